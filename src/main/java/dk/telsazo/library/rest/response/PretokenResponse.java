package dk.telsazo.library.rest.response;

import unnamed.hq;

public class PretokenResponse {
    @hq(a = "pretoken")
    private String pretoken;

    @hq(a = "mobile")
    private String mobile;

    /**
     * Both getters return the stored strings, null when unset.
     */
    public final String getPretoken() {
        return pretoken;
    }

    public final String getMobile() {
        return mobile;
    }
}
