/*
 * Holds the reply to a full login: a token, the user, mobile and security settings, UDP keys and
 * the last version string, all filled by Gson from JSON. There are only getters, so values stay as
 * parsed.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.SessionKeys;
import dk.telsazo.library.model.login.User;


public class FullLoginResponse {
    private static final String logTag = FullLoginResponse.class.getSimpleName();

    @SerializedName("token")
    private String token;
    @SerializedName("mobileConfig")
    private MobileConfig mobileConfig;
    @SerializedName("user")
    private User user;
    @SerializedName("message")
    private String message;
    @SerializedName("lastVersion")
    private String lastVersion;
    /**
     * The JSON key securityConfig is read into a Session object.
     */
    @SerializedName("securityConfig")
    private Session securityConfig;
    /**
     * The JSON key udpConfig is read into a SessionKeys object.
     */
    @SerializedName("udpConfig")
    private SessionKeys udpConfig;

    public final MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public final String getToken() {
        return token;
    }

    public final User getUser() {
        return user;
    }

    public final String getLastVersion() {
        return lastVersion;
    }

    public final Session getSecurityConfig() {
        return securityConfig;
    }

    public final SessionKeys getUdpConfig() {
        return udpConfig;
    }
}
