/*
 * Holds the user, mobile settings and security settings from a login configuration reply, read
 * through getters only.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;


public class LoginConfigResponse {
    private static final String logTag = LoginConfigResponse.class.getSimpleName();

    @SerializedName("mobileConfig")
    private MobileConfig mobileConfig;
    @SerializedName("user")
    private User user;
    /**
     * The JSON key securityConfig maps to a Session object, the same mapping FullLoginResponse
     * uses.
     */
    @SerializedName("securityConfig")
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
