package dk.telsazo.library.rest.request;

import unnamed.hq;

public final class PretokenLoginRequest {
    @hq(a = "pretoken")
    private String pretoken;
    @hq(a = "password")
    private String password;

    /**
     * Only constructor, so pretoken and password are always set together.
     */
    public PretokenLoginRequest(String pretoken, String password) {
        this.pretoken = pretoken;
        this.password = password;
    }
}
