/*
 * Request body for registering a unit; Gson writes each field under its SerializedName value, so
 * renaming a Java field leaves the JSON unchanged.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.Customer;


public final class UnitRegistrationRequest {
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    /**
     * The token of the finished packet exchange with the unit.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("name")
    private String name;

    /**
     * Takes the four values in field order, with no null checks.
     */
    public UnitRegistrationRequest(Customer customer, String bluetoothAddress, String token, String name) {
        this.customer = customer;
        this.bluetoothAddress = bluetoothAddress;
        this.token = token;
        this.name = name;
    }
}
