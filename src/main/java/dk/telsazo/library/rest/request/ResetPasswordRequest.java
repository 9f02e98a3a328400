/*
 * Holds customer, Bluetooth address, code and a new password for a password reset, plus a
 * resetPassword flag.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.Customer;


public final class ResetPasswordRequest {
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("code")
    private String code;
    @SerializedName("password")
    private String password;
    @SerializedName("resetPassword")
    private boolean resetPassword;

    /**
     * The empty constructor leaves the objects null and the flag false, the default for a boolean.
     */
    public ResetPasswordRequest() {
    }

    public ResetPasswordRequest(Customer customer, String bluetoothAddress, String code, String password) {
        this.customer = customer;
        this.bluetoothAddress = bluetoothAddress;
        this.code = code;
        this.password = password;
        // This constructor always sets the flag to false.
        this.resetPassword = false;
    }
}
