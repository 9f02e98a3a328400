/*
 * Sends a pretoken and a code, with an optional User, as a JSON body.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.User;


public final class VerifyCodeRequest {
    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("code")
    private String code;
    @SerializedName("user")
    private User user;

    public VerifyCodeRequest(String pretoken, String code, User user) {
        this.pretoken = pretoken;
        this.code = code;
        this.user = user;
    }

    /**
     * Leaves user null; the three-argument constructor sets it as well.
     */
    public VerifyCodeRequest(String pretoken, String code) {
        this.pretoken = pretoken;
        this.code = code;
    }
}
