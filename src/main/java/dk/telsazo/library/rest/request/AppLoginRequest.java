/*
 * Holds the body of an app login call, which Gson writes as JSON under the names given in each
 * @SerializedName annotation. One constructor fills the pretoken, code and push token path; the
 * other fills username, customer, password and push token. The setters add the app type, name and
 * version, which neither constructor sets, and can replace the Bluetooth address.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;


public class AppLoginRequest {
    private static final String logTag = AppLoginRequest.class.getSimpleName();

    @SerializedName("appType")
    private String appType;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("code")
    private String code;
    @SerializedName("pushToken")
    private String pushToken;
    @SerializedName("username")
    private String username;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("password")
    private String password;

    public AppLoginRequest() {
    }

    /**
     * Used for login by pretoken and code; username, customer and password stay null.
     */
    public AppLoginRequest(String bluetoothAddress, String pretoken, String code, String pushToken) {
        this.bluetoothAddress = bluetoothAddress;
        this.pretoken = pretoken;
        this.code = code;
        this.pushToken = pushToken;
    }

    /**
     * The customer text is parsed as a long: "42" gives a Customer with id 42, while "0" leaves
     * customer null.
     */
    public AppLoginRequest(String username, String customer, String password, String bluetoothAddress, String pushToken) {
        this.username = username;
        // A parse failure, such as for "abc" or null, is logged and leaves customer null, while
        // the remaining fields are still assigned.
        try {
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
