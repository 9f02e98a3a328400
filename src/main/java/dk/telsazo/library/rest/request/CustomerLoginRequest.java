/*
 * Holds username, customer and password as a JSON login body, turning the customer text into a
 * Customer object when built.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;


public class CustomerLoginRequest {
    private final String logTag = CustomerLoginRequest.class.getSimpleName();

    @SerializedName("username")
    private String username;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("password")
    private String password;

    public CustomerLoginRequest() {
    }

    public CustomerLoginRequest(String username, String customer, String password) {
        this.username = username;
        // Parsing works as follows: "17" yields a Customer with id 17, "0" leaves customer null,
        // and text that is not a whole number, null included, is logged and also leaves it null.
        try {
            long customerId = Long.parseLong(customer);
            if (customerId != 0) {
                this.customer = new Customer(customerId);
            }
        } catch (Exception exception) {
            Log.e(logTag, "Invalid login parameter: customer", exception);
        }
        this.password = password;
    }
}
