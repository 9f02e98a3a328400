/*
 * Carries two unsigned 16-bit fields, a 4-byte body, for option id 32. They are stored in the
 * inherited BatteryCapacity through its two-argument constructor.
 */
package unnamed;

public class BatteryCapacityWriteOption extends BatteryCapacityOptionBase {
    public BatteryCapacityWriteOption() { }

    /**
     * Parses the given text through the base class, and a ProtocolException from BatteryCapacity
     * reaches the caller unchanged.
     */
    public BatteryCapacityWriteOption(String val) throws ProtocolException {
        super(val);
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        int batteryType = messageInput.readUnsignedShort();
        int batteryCapacity = messageInput.readUnsignedShort();
        this.setCapacity(new BatteryCapacity(batteryType, batteryCapacity));
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        BatteryCapacity capacity = this.getCapacity();
        messageOutput.writeShort(capacity.getLowCapacity());
        messageOutput.writeShort(capacity.getCriticalCapacity());
    }

    @Override
    public String toString() {
        BatteryCapacity capacity = this.getCapacity();
        return "BatteryCapacityWOption{batteryType=" + capacity.getLowCapacity() + ", batteryCapacity=" + capacity.getCriticalCapacity() + '}';
    }

    @Override
    public final int getType() {
        return 32;
    }
}
