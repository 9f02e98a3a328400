/*
 * Carries the session's key strings and token as read from JSON. setInstance stores one copy in a
 * static field shared by the process.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;


/**
 * Keys of the user session
 */
public final class SessionKeys {

    private static SessionKeys instance;

    /**
     * Client-to-server key
     */
    @SerializedName("c2sKey")
    private String c2sKey;

    @SerializedName("s2cKey")
    private String s2cKey;

    @SerializedName("etoken")
    private String etoken;

    public static void setInstance(SessionKeys instance) {
        SessionKeys.instance = instance;
    }
}
