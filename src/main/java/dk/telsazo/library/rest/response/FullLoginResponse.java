package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.SessionKeys;
import dk.telsazo.library.model.login.User;

import unnamed.hq;

/**
 * Every getter returns the stored field as is, so any field not set stays null.
 */
public class FullLoginResponse {
    private static final String logTag = FullLoginResponse.class.getSimpleName();

    @hq(a = "token")
    private String token;
    @hq(a = "mobileConfig")
    private MobileConfig mobileConfig;
    @hq(a = "user")
    private User user;
    @hq(a = "message")
    private String message;
    @hq(a = "lastVersion")
    private String lastVersion;
    @hq(a = "securityConfig")
    private Session securityConfig;
    @hq(a = "udpConfig")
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

    /**
     * Returns a Session despite the securityConfig name; getUdpConfig likewise returns
     * SessionKeys.
     */
    public final Session getSecurityConfig() {
        return securityConfig;
    }

    public final SessionKeys getUdpConfig() {
        return udpConfig;
    }
}
