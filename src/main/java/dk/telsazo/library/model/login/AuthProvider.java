package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;


/**
 * Describes one login provider as read from JSON: its id, names, icon URL, kind from the nested
 * enum, and primary and local flags.
 */
public final class AuthProvider {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("iconURL")
    private String iconURL;

    @SerializedName("type")
    private AuthProviderType type;

    @SerializedName("primary")
    private Boolean primary;

    @SerializedName("local")
    private Boolean local;

    /**
     * Returns only the name, which is null when the JSON had none.
     */
    @Override
    public final String toString() {
        return name;
    }

    public enum AuthProviderType {
        CREDENTIALS,
        OAUTH2,
        YUBICO,
        SAML2,
        GOOGLE,
    }
}
