package dk.telsazo.library.model.login;

import unnamed.JsonName;

public final class AuthProvider {

    @JsonName(value = "id")
    private Long id;

    @JsonName(value = "name")
    private String name;

    @JsonName(value = "displayName")
    private String displayName;

    @JsonName(value = "iconURL")
    private String iconURL;

    @JsonName(value = "type")
    private AuthProviderType type;

    @JsonName(value = "primary")
    private Boolean primary;

    @JsonName(value = "local")
    private Boolean local;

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
