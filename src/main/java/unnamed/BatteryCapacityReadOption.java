/*
 * Decodes and encodes an 8-byte body of four unsigned 16-bit fields, held in the inherited
 * BatteryCapacity, under option id 31.
 */
package unnamed;

public class BatteryCapacityReadOption extends BatteryCapacityOptionBase {
    public BatteryCapacityReadOption() { }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        // The four shorts must be read in this order because they go by position into the
        // four-argument BatteryCapacity constructor. write emits four shorts in the same slot
        // order, 8 bytes in all.
        int estimatedRem = messageInput.readUnsignedShort();
        int batteryVoltage = messageInput.readUnsignedShort();
        int batteryType = messageInput.readUnsignedShort();
        int batteryCapacity = messageInput.readUnsignedShort();
        this.setCapacity(new BatteryCapacity(estimatedRem, batteryVoltage, batteryType, batteryCapacity));
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        BatteryCapacity capacity = this.getCapacity();
        messageOutput.writeShort(capacity.getFullCapacity());
        messageOutput.writeShort(capacity.getReserveCapacity());
        messageOutput.writeShort(capacity.getLowCapacity());
        messageOutput.writeShort(capacity.getCriticalCapacity());
    }

    @Override
    public String toString() {
        BatteryCapacity batteryCapacity = this.getCapacity();
        // A default-constructed option has no capacity until read runs, so this branch keeps
        // toString from dereferencing null.
        if (batteryCapacity == null) return "BatteryCapacityROption{batteryCapacity=null}";
        return "BatteryCapacityROption{estimatedRemainingCapacity=" + batteryCapacity.getFullCapacity() + ", batteryVoltage=" + batteryCapacity.getReserveCapacity() + ", batteryType=" + batteryCapacity.getLowCapacity() + ", batteryCapacity=" + batteryCapacity.getCriticalCapacity() + '}';
    }

    @Override
    public final int getType() {
        return 31;
    }
}
