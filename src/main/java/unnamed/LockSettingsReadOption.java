/*
 * Reads option 37 as two unsigned bytes, lock type then lock direction, into a LockSettings2 held
 * from construction. write sends the two bytes in the same order, so values 0 to 255 round-trip.
 */
package unnamed;

public class LockSettingsReadOption implements Option {
    private LockSettings2 lockSettings;

    public LockSettingsReadOption() {
        this.lockSettings = new LockSettings2();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.lockSettings.setLockType(messageInput.readUnsignedByte());
        this.lockSettings.setLockDirection(messageInput.readUnsignedByte());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeByte(this.lockSettings.getLockType());
        messageOutput.writeByte(this.lockSettings.getLockDirection());
    }

    public final LockSettings2 getLockSettings() {
        return this.lockSettings;
    }

    @Override
    public String toString() {
        return "LockSettingsROption{lockSettings=" + this.lockSettings + '}';
    }

    @Override
    public final int getType() {
        return 37;
    }
}
