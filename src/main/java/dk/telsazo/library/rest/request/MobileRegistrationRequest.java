package dk.telsazo.library.rest.request;

import unnamed.hq;

public class MobileRegistrationRequest {
    private static final String logTag = MobileRegistrationRequest.class.getSimpleName();

    @hq(a = "mobile")
    private String mobile;
    @hq(a = "bluetoothAddress")
    private String bluetoothAddress;
    @hq(a = "appType")
    private String appType;
    @hq(a = "appName")
    private String appName;
    @hq(a = "appVersion")
    private String appVersion;

    public MobileRegistrationRequest() {
    }

    /**
     * Stores all five values as given in the matching fields. None is checked, so a null argument
     * leaves its field null.
     */
    public MobileRegistrationRequest(String mobile, String bluetoothAddress, String appType, String appName, String appVersion) {
        this.mobile = mobile;
        this.bluetoothAddress = bluetoothAddress;
        this.appType = appType;
        this.appName = appName;
        this.appVersion = appVersion;
    }
}
