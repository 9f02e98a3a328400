/*
 * Carries one command's code, label, payload, length, mode, tag, timestamp, duration and
 * signature. Values are set only in the constructors and read through getters.
 */
package unnamed;

public class DeviceCommand {

    private int code;
    private String label;
    private byte[] payload;
    private int length;
    private int mode;
    private String tag;
    private long timestamp;
    private long duration;
    private String signature;

    /**
     * Leaves every field at zero or null.
     */
    public DeviceCommand(){
    }

    /**
     * Sets only code and label; the public full constructor calls this first and then fills in the
     * rest.
     */
    private DeviceCommand(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public DeviceCommand(int code, String label, byte[] payload, int length, int mode, String tag, long timestamp, long duration, String signature) {
        this(code, label);
        // The payload array is kept by reference, and length is stored as passed rather than taken
        // from payload.length.
        this.payload = payload;
        this.length = length;
        this.mode = mode;
        this.tag = tag;
        this.timestamp = timestamp;
        this.duration = duration;
        this.signature = signature;
    }

    public final String getLabel() { return this.label; }

    public final int getCode() { return this.code; }

    public final int getLength() {
        return length;
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final int getMode() {
        return mode;
    }

    public final String getTag() {
        return tag;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getSignature() {
        return signature;
    }
}
