/*
 * Online command request for a Bluetooth unit, sent as JSON by Gson. It carries the unit and
 * client Bluetooth addresses, a source type, and optional install job ids and a QR code.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;


/**
 * Entity class representing an online command for a Bluetooth unit.
 *
 */
public final class OnlineCommand
{
    @SerializedName("unitBluetoothAddress")
    private String unitBluetoothAddress;

    @SerializedName("clientBluetoothAddress")
    private String clientBluetoothAddress;

    @SerializedName("onlineSourceType")
    private OnlineSourceType sourceType;

    /**
     * This class has no setters for the install job ids or the QR code, so they hold only what
     * Gson assigns or their default null.
     */
    @SerializedName("installJobId")
    private Long installJobId;

    @SerializedName("installJobAddressId")
    private Long installJobAddressId;

    @SerializedName("qrCode")
    private String qrCode;

    public final void setUnitAddress(final String unitBluetoothAddress)
    {
        this.unitBluetoothAddress = unitBluetoothAddress;
    }

    public final void setMobileAddress(final String clientBluetoothAddress)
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
         * JSON names match the constant names.
         */
        @SerializedName("USER")
        USER, @SerializedName("LOCKSMITH")
        LOCKSMITH, @SerializedName("PRIVATE")
        PRIVATE, @SerializedName("DIRECT")
        DIRECT
    }
}
