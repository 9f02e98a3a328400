package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Entity class representing an online command for a Bluetooth unit.
 *
 */
public final class OnlineCommand
{
    /**
     * Only setters exist here. installJobId and installJobAddressId have none, and qrCode can only
     * be cleared.
     */
    @JsonName(value = "unitBluetoothAddress")
    private String unitBluetoothAddress;

    @JsonName(value = "clientBluetoothAddress")
    private String clientBluetoothAddress;

    /**
     * The Java field is sourceType, but its JSON name is onlineSourceType.
     */
    @JsonName(value = "onlineSourceType")
    private OnlineSourceType sourceType;

    @JsonName(value = "installJobId")
    private Long installJobId;

    @JsonName(value = "installJobAddressId")
    private Long installJobAddressId;

    @JsonName(value = "qrCode")
    private String qrCode;

    public final void setUnitBluetoothAddress(final String unitBluetoothAddress)
    {
        this.unitBluetoothAddress = unitBluetoothAddress;
    }

    public final void setClientBluetoothAddress(final String clientBluetoothAddress)
    {
        this.clientBluetoothAddress = clientBluetoothAddress;
    }

    public final void setSourceType(final OnlineSourceType sourceType)
    {
        this.sourceType = sourceType;
    }

    public final void clearQrCode(final String qrCode)
    {
        this.qrCode = null;
    }

    public enum OnlineSourceType
    {
        /**
         * JSON names equal the constant names.
         */
        @JsonName(value = "USER")
        USER, @JsonName(value = "LOCKSMITH")
        LOCKSMITH, @JsonName(value = "PRIVATE")
        PRIVATE, @JsonName(value = "DIRECT")
        DIRECT
    }
}
