/*
 * Gson-mapped device unit carrying its type, Bluetooth address, software version, settings, signal
 * configuration, firmware flag, product and battery level, and able to travel in a Parcel.
 * getVersionCode turns the version string into an integer, and getTxSignalIds reads through the
 * signal configuration. writeToParcel and the Parcel constructor share a fixed field order, with
 * the type encoded as its ordinal.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.model.settings.TxSignalStrengthConfig;

import java.util.List;


public class Unit implements Parcelable {
    @SerializedName("id")
    private Long unitId;

    /**
     * Stays null when the JSON has no type or one that matches no constant.
     */
    @SerializedName("type")
    private UnitType unitType = null;

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SerializedName("softwareVersion")
    private String softwareVersion;

    @SerializedName("unitSettings")
    private Settings unitSettings;

    @SerializedName("txSignalStrengthConfig")
    private TxSignalStrengthConfig txSignalStrengthConfig;

    @SerializedName("signalStrength")
    private String signalStrength;

    /**
     * Primitive, so it reads false when absent, while batteryStatus below is boxed and stays null.
     */
    @SerializedName("firmwareUpdateAvailable")
    private boolean firmwareUpdateAvailable;

    @SerializedName("product")
    private Product product;

    @SerializedName("batteryStatus")
    private Integer batteryStatus;

    public final String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public final void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public final Long getUnitId() {
        return unitId;
    }

    /**
     * The parcel stores each constant's ordinal, so the order of these constants is part of that
     * encoding; OTHER has no SerializedName and so maps from the JSON string "OTHER".
     */
    public enum UnitType {
        @SerializedName("MOTORLOCK_V2_BLE")
        MOTORLOCK_V2_BLE,
        @SerializedName("KEYBOX_PRIVATE_BLE")
        KEYBOX_PRIVATE_BLE,
        @SerializedName("PUBLIC")
        PUBLIC,
        @SerializedName("PUBLIC_MAX_POWER")
        PUBLIC_MAX_POWER,
        @SerializedName("KEYBOX_MOTORIZED_V2")
        KEYBOX_MOTORIZED_V2,
        OTHER,
    }

    public final String getSoftwareVersion() {
        return softwareVersion;
    }

    public final int getVersionCode() {
        // Null or empty versions give -1 without parsing, e.g. "" → -1, "2.5" → 205.
        return TextUtils.isEmpty(softwareVersion) ? -1 : getVersionNameCode(softwareVersion);
    }

    // "major" or "major.minor" becomes major * 100 + minor; anything else gives -1
    private int getVersionNameCode(String softwareVersion) {
        // The dot is escaped because split takes a regex; trailing empty parts are dropped, so
        // "2." gives 2, "1.2.3" gives -1, and a non-numeric part throws NumberFormatException.
        String[] versions = softwareVersion.split("\\.");
        if (versions.length == 1) {
            return Integer.parseInt(versions[0]);
        } else if (versions.length == 2) {
            return Integer.parseInt(versions[0]) * 100 + Integer.parseInt(versions[1]);
        }
        return -1;
    }

    public final UnitType getUnitType() {
        return unitType;
    }

    public final boolean hasUnitId() {
        // An id of 0 counts as no id, the same as null.
        return (unitId != null && unitId != 0);
    }

    public final Settings getUnitSettings() {
        return unitSettings;
    }

    public final TxSignalStrengthConfig getTxSignalStrengthConfig() {
        return txSignalStrengthConfig;
    }

    public final void setUnitSettings(Settings unitSettings) {
        this.unitSettings = unitSettings;
    }

    public final boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    public final Integer getBatteryStatus() {
        return batteryStatus;
    }

    public final List<Long> getTxSignalIds() {
        return txSignalStrengthConfig != null ? txSignalStrengthConfig.getLeValues() : null;
    }

    public final Product getProduct() {
        return product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in Unit(Parcel) exactly; moving one line shifts every
        // later field.
        dest.writeValue(unitId);
        dest.writeString(bluetoothAddress);
        dest.writeString(softwareVersion);
        dest.writeParcelable(unitSettings, flags);
        dest.writeParcelable(txSignalStrengthConfig, flags);
        // A null type is written as -1, otherwise as its ordinal, e.g. PUBLIC → 2.
        dest.writeInt(unitType == null ? -1 : unitType.ordinal());
        dest.writeString(signalStrength);
        // Booleans go as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(firmwareUpdateAvailable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(product, flags);
        dest.writeValue(batteryStatus);
    }

    public Unit() {}

    protected Unit(Parcel in) {
        unitId = (Long) in.readValue(Long.class.getClassLoader());
        bluetoothAddress = in.readString();
        softwareVersion = in.readString();
        unitSettings = in.readParcelable(Settings.class.getClassLoader());
        txSignalStrengthConfig  = in.readParcelable(TxSignalStrengthConfig.class.getClassLoader());
        int unitTypeIndex = in.readInt();
        // -1 turns back into null; any other index is looked up in values(), so an out-of-range
        // index throws.
        this.unitType = unitTypeIndex == -1 ? null : UnitType.values()[unitTypeIndex];
        this.signalStrength = in.readString();
        this.firmwareUpdateAvailable = in.readByte() != 0;
        this.product = in.readParcelable(Product.class.getClassLoader());
        batteryStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android reads this static CREATOR to rebuild units; UnitCreator calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Unit> CREATOR = new UnitCreator();
}
