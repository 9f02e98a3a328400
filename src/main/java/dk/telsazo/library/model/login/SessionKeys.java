package dk.telsazo.library.model.login;

import unnamed.JsonName;

/**
 * Keys of the user session
 */
public final class SessionKeys {

    private static SessionKeys instance;

    /**
     * Client-to-server key
     */
    @JsonName(value = "c2sKey")
    private String c2sKey;

    @JsonName(value = "s2cKey")
    private String s2cKey;

    @JsonName(value = "etoken")
    private String etoken;

    public static void setInstance(SessionKeys instance) {
        SessionKeys.instance = instance;
    }
}
