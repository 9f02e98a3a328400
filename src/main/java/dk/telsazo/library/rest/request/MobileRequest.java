package dk.telsazo.library.rest.request;

import unnamed.hq;

public final class MobileRequest {
    @hq(a = "mobile")
    private String mobile;

    /**
     * Carries only the mobile value, stored as given.
     */
    public MobileRequest(String mobile) {
        this.mobile = mobile;
    }
}
