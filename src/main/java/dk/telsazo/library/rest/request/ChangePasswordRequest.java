/*
 * Carries a new password, and optionally the old one, as a JSON body under the names newPassword
 * and oldPassword.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;


public class ChangePasswordRequest {
    private static final String logTag = ChangePasswordRequest.class.getSimpleName();

    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("oldPassword")
    private String oldPassword;

    public ChangePasswordRequest() {
    }

    /**
     * Leaves oldPassword null.
     */
    public ChangePasswordRequest(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * The old password comes first here, then the new one.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
