package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;

import unnamed.hq;

/**
 * Holds the config, user and security config without the token. Each getter returns null for a
 * field that was not set.
 */
public class LoginConfigResponse {
    private static final String logTag = LoginConfigResponse.class.getSimpleName();

    @hq(a = "mobileConfig")
    private MobileConfig mobileConfig;
    @hq(a = "user")
    private User user;
    @hq(a = "securityConfig")
    private Session securityConfig;

    public final MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public final User getUser() {
        return user;
    }

    public final Session getSecurityConfig() {
        return securityConfig;
    }
}
