/*
 * Describes a device by name, firmware and protocol versions, and two key byte arrays. Version
 * strings become integers as major * 100 + minor. getMajorVersion recovers the major part, which
 * SessionFactory uses to choose a session class.
 */
package unnamed;

public final class DeviceInfo {

    private String name;
    private Integer firmwareVersion;
    private Integer protocolVersion;
    private byte[] primaryKey;
    private byte[] secondaryKey;

    public DeviceInfo() {
    }

    public DeviceInfo(String name, String firmwareVersion, String protocolVersion, byte[] primary, byte[] secondary) {
        this.name = name;
        setFirmwareVersion(firmwareVersion);

        if(protocolVersion != null) {
            // "2.5" gives 205 and "2.10" gives 210. A single token such as "12" gives 12, and with
            // more than two tokens only the first two are used. A non-numeric part throws
            // NumberFormatException.
            String[] tokens = ByteUtils.split(protocolVersion, ".");
            if(tokens.length > 1) {
                this.protocolVersion = Integer.parseInt(tokens[0])*100 + Integer.parseInt(tokens[1]);
            } else {
                this.protocolVersion = Integer.parseInt(tokens[0]);
            }
        } else {
            this.protocolVersion = null;
        }

        this.primaryKey = primary;
        this.secondaryKey = secondary;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setFirmwareVersion(String firmwareVersion) {
        if(firmwareVersion != null) {
            String[] tokens = ByteUtils.split(firmwareVersion, ".");

            if(tokens.length > 1) {
                this.firmwareVersion = Integer.parseInt(tokens[0])*100 + Integer.parseInt(tokens[1]);
            } else {
                this.firmwareVersion = Integer.parseInt(tokens[0]);
            }
        } else {
            this.firmwareVersion = null;
        }
    }

    public final int getMajorVersion() {
        // 205 gives 2, and a single-part version such as 12 gives 0. With no firmware version set,
        // the result is 3.
        return this.firmwareVersion != null ? firmwareVersion / 100 : 3;
    }

    public final int getFirmwareVersion() {
        return firmwareVersion;
    }

    public final byte[] getPrimaryKey() {
        return this.primaryKey;
    }

    public final byte[] getSecondaryKey() {
        return this.secondaryKey;
    }

}
