package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import unnamed.hq;

public final class VerifyCodeRequest {
    @hq(a = "pretoken")
    private String pretoken;
    @hq(a = "code")
    private String code;
    @hq(a = "user")
    private User user;

    public VerifyCodeRequest(String pretoken, String code, User user) {
        this.pretoken = pretoken;
        this.code = code;
        this.user = user;
    }

    /**
     * Leaves user null; the three-argument form adds a user to the same pretoken and code.
     */
    public VerifyCodeRequest(String pretoken, String code) {
        this.pretoken = pretoken;
        this.code = code;
    }
}
