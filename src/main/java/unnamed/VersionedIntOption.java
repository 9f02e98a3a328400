/*
 * Holds option 12 as an unsigned 16-bit value that is on the wire only when the device firmware
 * version is at least 482.
 */
package unnamed;

public class VersionedIntOption implements Option {
    private int value;

    public VersionedIntOption() {
        // -1 marks a value that was not sent. With firmware 481, read consumes nothing, getValue
        // returns -1 and write emits no bytes.
        this.value = -1;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        // Only present from version 482 on
        if (cipherState.getDeviceInfo().getFirmwareVersion() >= 482) {
            this.value = messageInput.readUnsignedShort();
        }
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        if (cipherState.getDeviceInfo().getFirmwareVersion() >= 482) {
            messageOutput.writeShort(this.value);
        }
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final int getType() {
        return 12;
    }
}
