/*
 * Pairs a User with a password as a JSON body under the keys user and password.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.User;


public class UserCredentialsRequest {
    private static final String logTag = UserCredentialsRequest.class.getSimpleName();

    @SerializedName("user")
    private User user;
    @SerializedName("password")
    private String password;

    public UserCredentialsRequest() {
    }

    /**
     * Both values are stored as given, with no check for null.
     */
    public UserCredentialsRequest(User user, String password) {
        this.user = user;
        this.password = password;
    }
}
