/*
 * Gson-mapped configuration for one unit: Base64 credentials, versions, scan and connection
 * settings, door-open repetition values, address, type and a list of commands read through the
 * deserializer that createAdapter returns. Alongside the JSON it keeps local state: a counter and
 * repeat count, creation times, an active flag and a DeviceInfo built lazily from the credentials.
 * findCommand picks the first command of a given code that isValidAt accepts for a time.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;

import java.util.Date;
import java.util.List;

import unnamed.DeviceCommand;
import unnamed.DeviceInfo;

public final class UnitConfig {
    @SerializedName("authenticationKey")
    private String authenticationKey;

    @SerializedName("keyDeriveKey")
    private String keyDeriveKey;

    @SerializedName("criticalVoltage")
    private Integer criticalVoltage;

    @SerializedName("hardwareVersion")
    private String hardwareVersion;

    @SerializedName("softwareVersion")
    private String softwareVersion;

    @SerializedName("pincode")
    private String pincode;

    /**
     * Gson builds this class through its no-arg constructor, so these initial values survive when
     * the JSON omits the field.
     */
    @SerializedName("classicScanTimeout")
    private int classicScanTimeout = 3000;

    /**
     * No initializer, so an absent value reads as 0.
     */
    @SerializedName("leScanInterval")
    private int leScanInterval;

    @SerializedName("leAdvertisingPeriod")
    private int leAdvertisingPeriod = 20;

    /**
     * Boxed, so a setting missing from the JSON stays null rather than 0.
     */
    @SerializedName("leWriteBufferSize")
    private Integer leWriteBufferSize;

    @SerializedName("leConnectionRetryTimeout")
    private Integer leConnectionRetryTimeout;

    @SerializedName("leConnectionRetryTimes")
    private Integer leConnectionRetryTimes;

    @SerializedName("btMode")
    private BluetoothUnitMode btMode;

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SerializedName("encryptValidPeriod")
    private String encryptValidPeriod;

    @SerializedName("commands")
    private List<DeviceCommand> commands;

    @SerializedName("doorOpenRepetitions")
    private int doorOpenRepetitions;

    @SerializedName("doorOpenRepetitionDelay")
    private int doorOpenRepetitionDelay;

    @SerializedName("address")
    private Address address;

    @SerializedName("addresses")
    private List<Address> addresses;

    @SerializedName("firmwareUpdateAvailable")
    private boolean firmwareUpdateAvailable;

    @SerializedName("unitType")
    private Unit.UnitType unitType;

    /**
     * These fields carry no SerializedName mapping. createdAt and updatedAt take the time of
     * construction.
     */
    private int counter;
    private int repeatCount;

    private Date createdAt = new Date();
    private Date updatedAt = new Date();
    private boolean active = true;
    /**
     * Filled on the first getCachedCredentials call.
     */
    private DeviceInfo cachedCredentials = null;

    public UnitConfig() {
    }

    /**
     * The returned deserializer parses each element as AccessCode with the given Gson, then builds
     * a DeviceCommand from it.
     */
    public static com.google.gson.JsonDeserializer<DeviceCommand> createAdapter(com.google.gson.Gson gson) {
        return new UnitKeyAdapterFactory(gson);
    }

    public final int getCounter() {
        return counter;
    }

    public final void resetCounter() {
        counter = 0;
    }

    public final void incrementCounter() {
        counter++;
    }

    public final String getNormalizedBluetoothAddress() {
        // Upper-cases with the default locale, e.g. "aa:bb" → "AA:BB"; bluetoothAddress must not
        // be null.
        return bluetoothAddress.toUpperCase();
    }

    public final List<DeviceCommand> getCommands() {
        return commands;
    }

    public final DeviceCommand findCommand(int type, long time) {
        // Scans in list order and returns the first command whose code matches and that isValidAt
        // accepts, or null if none; commands must be non-null.
        for (DeviceCommand command : commands) {
            if (command.getCode() == type && isValidAt(command, time)) {
                return command;
            }
        }
        return null;
    }

    public static boolean isValidAt(DeviceCommand command, long time) {
        if (command == null) {
            return false;
        }
        // A command with zero timestamp and zero duration is valid at any time, but only for codes
        // 10 and up; code 5 with both zero is rejected.
        if (command.getTimestamp() == 0 && command.getDuration() == 0 && command.getCode() >= 10) {
            return true;
        }
        // Otherwise duration acts as an end instant on the same scale as timestamp, both ends
        // inclusive: timestamp 1000 with duration 2000 accepts 1000, 1500 and 2000 but not 2001.
        return command.getTimestamp() > 0 && command.getDuration() >= command.getTimestamp() && time >= command.getTimestamp() && time <= command.getDuration();
    }

    public final int getDoorOpenRepetitionDelay() {
        return doorOpenRepetitionDelay;
    }

    public final int getDoorOpenRepetitions() {
        return doorOpenRepetitions;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public final String getSoftwareVersion() {
        return softwareVersion;
    }

    public final int getSoftwareVersionCode() {
        // Same rule as Unit's version code but with no empty check: "3.1" → 301, "4" → 4, "1.2.3"
        // → -1, and a null version throws.
        String[] versions = softwareVersion.split("\\.");
        if (versions.length == 1) {
            return Integer.parseInt(versions[0]);
        } else if (versions.length == 2) {
            return Integer.parseInt(versions[0]) * 100 + Integer.parseInt(versions[1]);
        }
        return -1;
    }

    public final BluetoothUnitMode getBtMode() {
        return btMode;
    }

    public final Integer getLeWriteBufferSize() {
        return leWriteBufferSize;
    }

    public final Integer getLeConnectionRetryTimeout() {
        return leConnectionRetryTimeout;
    }

    public final Integer getLeConnectionRetryTimes() {
        return leConnectionRetryTimes;
    }

    public final DeviceInfo getCachedCredentials() {
        // The first call decodes both Base64 keys and builds DeviceInfo; later calls return that
        // same object without decoding again.
        if (cachedCredentials == null) {
            cachedCredentials = new DeviceInfo(
                    bluetoothAddress,
                    softwareVersion,
                    hardwareVersion,
                    Base64Codec.decode(authenticationKey),
                    Base64Codec.decode(keyDeriveKey)
            );
        }
        return cachedCredentials;
    }

    public final int getClassicScanTimeout() {
        return classicScanTimeout;
    }

    public final int getLeAdvertisingPeriod() {
        return leAdvertisingPeriod;
    }

    public final int getLeScanInterval() {
        return leScanInterval;
    }

    public final Address getAddress() {
        return address;
    }

    public final boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    @Override
    public final String toString() {
        // Shows the address's short name when an address is set, else the raw Bluetooth address,
        // which may be null.
        return address == null ? bluetoothAddress : address.getShortName();
    }

    public final Integer getCriticalVoltage() {
        return criticalVoltage;
    }

    public final Unit.UnitType getUnitType() {
        return unitType;
    }
}
