package dk.telsazo.library.model.login;

import unnamed.JsonName;

public final class MobileConfig {

    private static MobileConfig instance;
    @JsonName(value = "mobileMode")
    private String mobileMode;

    @JsonName(value = "btMode")
    private String btMode;

    @JsonName(value = "scanCycles")
    private Long scanCycles;

    @JsonName(value = "scantime")
    private Integer scantime;

    @JsonName(value = "keyReactivate")
    private Integer keyReactivate;

    @JsonName(value = "aeDumpLogtime")
    private Integer aeDumpLogtime;

    @JsonName(value = "bluetoothTimeout")
    private Integer bluetoothTimeout;

    @JsonName(value = "bluetoothCycle")
    private Integer bluetoothCycle;

    @JsonName(value = "postOpenDelay")
    private Long postOpenDelay;

    @JsonName(value = "leAdvertisingPacketLimit")
    private Integer leAdvertisingPacketLimit;

    @JsonName(value = "greylistPeriod")
    private Integer greylistPeriod;

    @JsonName(value = "showDoorNames")
    private Boolean showDoorNames;

    @JsonName(value = "showDoorNamesForce")
    private Boolean showDoorNamesForce;

    @JsonName(value = "showAllAccessibleAddresses")
    private Boolean showAllAccessibleAddresses;

    @JsonName(value = "showSignalStrengthIndicator")
    private Boolean showSignalStrengthIndicator;

    /**
     * Local override, not mapped from JSON.
     */
    private Boolean showDoorNamesOverride;


    @JsonName(value = "sendLogsImmediately")
    private Boolean sendLogsImmediately;

    @JsonName(value = "showDoorNameConfirmation")
    private Boolean showDoorNameConfirmation;

    @JsonName(value = "largeDoorSelector")
    private Boolean largeDoorSelector;

    @JsonName(value = "helpLink")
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
        if (postOpenDelay < 0) {
            return 2000L;
        }
        if (postOpenDelay > 3000) {
            return 3000L;
        }

        return postOpenDelay;
    }

    public final boolean isContinuousMode() {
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
        return showDoorNames && !isContinuousMode();
    }

    public final boolean isShowDoorNamesOverride() {
        return Boolean.TRUE.equals(showDoorNamesOverride) && !isContinuousMode();
    }

    public final boolean isShowAllAccessibleAddresses() {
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
