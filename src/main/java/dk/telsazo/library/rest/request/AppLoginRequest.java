package dk.telsazo.library.rest.request;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;

import unnamed.hq;

public class AppLoginRequest {
    private static final String logTag = AppLoginRequest.class.getSimpleName();

    @hq(a = "appType")
    private String appType;
    @hq(a = "appName")
    private String appName;
    @hq(a = "appVersion")
    private String appVersion;
    @hq(a = "bluetoothAddress")
    private String bluetoothAddress;
    @hq(a = "pretoken")
    private String pretoken;
    @hq(a = "code")
    private String code;
    @hq(a = "pushToken")
    private String pushToken;
    @hq(a = "username")
    private String username;
    @hq(a = "customer")
    private Customer customer;
    @hq(a = "password")
    private String password;

    public AppLoginRequest() {
    }

    /**
     * Pretoken and code form; username, password and customer stay null.
     */
    public AppLoginRequest(String bluetoothAddress, String pretoken, String code, String pushToken) {
        this.bluetoothAddress = bluetoothAddress;
        this.pretoken = pretoken;
        this.code = code;
        this.pushToken = pushToken;
    }

    /**
     * Username and password form; customer arrives as a string id.
     */
    public AppLoginRequest(String username, String customer, String password, String bluetoothAddress, String pushToken) {
        this.username = username;
        try {
            // A null or non-numeric customer throws here and is only logged, so the request keeps
            // customer null. An id of 0 also leaves it null, e.g. "0" sends no customer.
            long customerId = Long.parseLong(customer);
            if (customerId != 0) {
                this.customer = new Customer(customerId);
            }
        } catch (Exception exception) {
            Log.e(logTag, "Invalid login parameter: customer", exception);
        }
        this.password = password;
        this.bluetoothAddress = bluetoothAddress;
        this.pushToken = pushToken;
    }

    /**
     * Neither constructor sets app type, name or version, so these setters must be called
     * afterwards.
     */
    public final void setAppType(String appType) {
        this.appType = appType;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }
}
