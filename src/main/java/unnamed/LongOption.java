/*
 * Holds option 14 as an unsigned 32-bit value in a long, 0 to 4294967295. write keeps the low 32
 * bits, so the four bytes match what read consumed.
 */
package unnamed;

public class LongOption implements Option {

    private long value;

    public final long getValue() {
        return value;
    }

    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.value = messageInput.readUnsignedInt();
    }

    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeInt((int)(this.value & 4294967295L));
    }

    public final int getType() {
        return 14;
    }
}
