/*
 * Holds option 43 as a single unsigned byte, 0 to 255, and write sends one byte back.
 */
package unnamed;

public class ShortValueOption implements Option {
    private int value;

    public final int getValue() {
        return this.value;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.value = messageInput.readUnsignedByte();
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeByte(this.value);
    }

    @Override
    public final int getType() {
        return 43;
    }
}
