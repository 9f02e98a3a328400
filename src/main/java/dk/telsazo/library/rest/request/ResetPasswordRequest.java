package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.Customer;

import unnamed.hq;

public final class ResetPasswordRequest {
    @hq(a = "customer")
    private Customer customer;
    @hq(a = "bluetoothAddress")
    private String bluetoothAddress;
    @hq(a = "code")
    private String code;
    @hq(a = "password")
    private String password;
    @hq(a = "resetPassword")
    private boolean resetPassword;

    public ResetPasswordRequest() {
    }

    public ResetPasswordRequest(Customer customer, String bluetoothAddress, String code, String password) {
        this.customer = customer;
        this.bluetoothAddress = bluetoothAddress;
        this.code = code;
        this.password = password;
        // Always false from this constructor. The no-argument constructor also leaves it false,
        // the boolean default.
        this.resetPassword = false;
    }
}
