/*
 * Carries a mobile number together with the Bluetooth address and the app type, name and version
 * as one JSON body.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;


public class MobileRegistrationRequest {
    private static final String logTag = MobileRegistrationRequest.class.getSimpleName();

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("appType")
    private String appType;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appVersion")
    private String appVersion;

    /**
     * The empty constructor leaves every field null.
     */
    public MobileRegistrationRequest() {
    }

    /**
     * All five values are set at once and any passed as null stay null; the parameter order
     * follows the field order, mobile first and app version last.
     */
    public MobileRegistrationRequest(String mobile, String bluetoothAddress, String appType, String appName, String appVersion) {
        this.mobile = mobile;
        this.bluetoothAddress = bluetoothAddress;
        this.appType = appType;
        this.appName = appName;
        this.appVersion = appVersion;
    }
}
