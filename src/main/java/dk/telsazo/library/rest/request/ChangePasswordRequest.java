package dk.telsazo.library.rest.request;

import unnamed.hq;

public class ChangePasswordRequest {
    private static final String logTag = ChangePasswordRequest.class.getSimpleName();

    @hq(a = "newPassword")
    private String newPassword;
    @hq(a = "oldPassword")
    private String oldPassword;

    public ChangePasswordRequest() {
    }

    /**
     * Leaves oldPassword null, so only the new password is set.
     */
    public ChangePasswordRequest(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Argument order is old password first, then new.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
