/*
 * Carries a username and password pair exactly as given, with no checks, readable through its
 * getters.
 */
package dk.telsazo.action;

public final class CredentialsAction {

    private String username;

    private String password;

    public CredentialsAction(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }
}
