package dk.telsazo.library.rest.request;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;

import unnamed.hq;

public class CustomerLoginRequest {
    private final String logTag = CustomerLoginRequest.class.getSimpleName();

    @hq(a = "username")
    private String username;
    @hq(a = "customer")
    private Customer customer;
    @hq(a = "password")
    private String password;

    public CustomerLoginRequest() {
    }

    public CustomerLoginRequest(String username, String customer, String password) {
        this.username = username;
        try {
            // Null, non-numeric or zero customer leaves customer null. A parse failure is logged,
            // not rethrown.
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
