/*
 * Holds the mobile app's scanning, Bluetooth and display settings as read from JSON by Gson, with
 * one process-wide copy kept in a static field that callers set and read. Most getters return the
 * raw values, but getPostOpenDelay clamps its value. Both door-name checks combine their flag with
 * the mode string, so door names are never reported as shown in continuous mode. Continuous mode
 * is also assumed when no mode is given.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;


public final class MobileConfig {

    /**
     * This is null until setInstance is called, and replacing it affects every later getInstance
     * caller.
     */
    private static MobileConfig instance;
    @SerializedName("mobileMode")
    private String mobileMode;

    @SerializedName("btMode")
    private String btMode;

    @SerializedName("scanCycles")
    private Long scanCycles;

    @SerializedName("scantime")
    private Integer scantime;

    @SerializedName("keyReactivate")
    private Integer keyReactivate;

    @SerializedName("aeDumpLogtime")
    private Integer aeDumpLogtime;

    @SerializedName("bluetoothTimeout")
    private Integer bluetoothTimeout;

    @SerializedName("bluetoothCycle")
    private Integer bluetoothCycle;

    @SerializedName("postOpenDelay")
    private Long postOpenDelay;

    @SerializedName("leAdvertisingPacketLimit")
    private Integer leAdvertisingPacketLimit;

    @SerializedName("greylistPeriod")
    private Integer greylistPeriod;

    @SerializedName("showDoorNames")
    private Boolean showDoorNames;

    @SerializedName("showDoorNamesForce")
    private Boolean showDoorNamesForce;

    @SerializedName("showAllAccessibleAddresses")
    private Boolean showAllAccessibleAddresses;

    @SerializedName("showSignalStrengthIndicator")
    private Boolean showSignalStrengthIndicator;

    /**
     * Local override, not mapped from JSON.
     */
    private Boolean showDoorNamesOverride;


    @SerializedName("sendLogsImmediately")
    private Boolean sendLogsImmediately;

    @SerializedName("showDoorNameConfirmation")
    private Boolean showDoorNameConfirmation;

    @SerializedName("largeDoorSelector")
    private Boolean largeDoorSelector;

    @SerializedName("helpLink")
    private String helpLink;


    public static MobileConfig getInstance() {
        return instance;
    }

    public static void setInstance(MobileConfig instance) {
        MobileConfig.instance = instance;
    }

    public final Integer getAeDumpLogtime() {
        return aeDumpLogtime;
    }

    public final Integer getKeyReactivate() {
        return keyReactivate;
    }

    public final Integer getScantime() {
        return scantime;
    }

    /**
     * Negative values fall back to 2000, values above 3000 are capped at 3000.
     */
    public final Long getPostOpenDelay() {
        // postOpenDelay must be non-null because the comparisons unbox it. Worked values: -5 gives
        // 2000, 5000 gives 3000, 1500 is returned as is, and both 0 and 3000 pass through
        // unchanged.
        if (postOpenDelay < 0) {
            return 2000L;
        }
        if (postOpenDelay > 3000) {
            return 3000L;
        }

        return postOpenDelay;
    }

    public final boolean isContinuousMode() {
        // A missing mode counts as continuous. Otherwise the match ignores case, so "continuous"
        // and "CONTINUOUS" both qualify and any other string does not.
        return mobileMode == null || "CONTINUOUS".equalsIgnoreCase(mobileMode);
    }

    public final Long getScanCycles() {
        return scanCycles;
    }

    public final Integer getLeAdvertisingPacketLimit() {
        return leAdvertisingPacketLimit;
    }

    public final Integer getGreylistPeriod() {
        return greylistPeriod;
    }

    public final boolean shouldShowDoorNames() {
        // Only an explicit TRUE counts, so a null flag reads as false, and continuous mode
        // overrides the flag.
        return Boolean.TRUE.equals(showDoorNames) && !isContinuousMode();
    }

    public final boolean isShowDoorNamesOverride() {
        return Boolean.TRUE.equals(showDoorNamesOverride) && !isContinuousMode();
    }

    public final boolean isShowAllAccessibleAddresses() {
        // Returns the flag unboxed, so the field must have been set from JSON before this is
        // called. The same holds for the signal-strength and send-logs flags below.
        return showAllAccessibleAddresses;
    }

    public final void setShowDoorNamesOverride(boolean showDoorNamesOverride) {
        this.showDoorNamesOverride = showDoorNamesOverride;
    }

    public final boolean isShowSignalStrengthIndicator() {
        return showSignalStrengthIndicator;
    }

    public final boolean isSendLogsImmediately() {
        return sendLogsImmediately;
    }

    public final Boolean getShowDoorNameConfirmation() {
        return showDoorNameConfirmation;
    }

    public final Boolean getLargeDoorSelector() {
        return largeDoorSelector;
    }

    public enum Mode {
        CLASSIC,
        LE,
    }

}
