package dk.telsazo.action;

import dk.telsazo.ui.activity.login.LoginType;

/**
 * Asks for a login, either with an id (a stored or external token) or with credentials. The
 * customer number goes before the password. A null login type lets the login work it out.
 */
public final class LoginAction {

    private String id;

    private String username;

    private String customerNumber;

    private String password;

    private LoginType loginType;

    private boolean handled = false;

    public LoginAction(String id) {
        this.id = id;
    }

    public LoginAction(String id, LoginType loginType) {
        this.id = id;
        this.loginType = loginType;
    }

    public LoginAction(String username, String customerNumber, String password, LoginType loginType) {
        this.username = username;
        this.customerNumber = customerNumber;
        this.password = password;
        this.loginType = loginType;
    }

    public final String getId() {
        return id;
    }

    public final String getUsername() {
        return username;
    }

    public final String getCustomerNumber() {
        return customerNumber;
    }

    public final String getPassword() {
        return password;
    }

    public final LoginType getLoginType() {
        return loginType;
    }

    public final boolean isHandled() {
        return handled;
    }

    public final void markHandled() {
        handled = true;
    }
}
