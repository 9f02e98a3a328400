package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import unnamed.hq;

public class UserCredentialsRequest {
    private static final String logTag = UserCredentialsRequest.class.getSimpleName();

    @hq(a = "user")
    private User user;
    @hq(a = "password")
    private String password;

    public UserCredentialsRequest() {
    }

    /**
     * Stores user and password as given; neither is checked for null.
     */
    public UserCredentialsRequest(User user, String password) {
        this.user = user;
        this.password = password;
    }
}
