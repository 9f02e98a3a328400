/*
 * Shared base for options whose body is an opaque byte array. The id is fixed by the subclass
 * constructor, read replaces the array with all remaining input, and write emits it unchanged.
 */
package unnamed;

public abstract class EncryptedOptionBase implements Option {
    private int type;
    private byte[] data;

    public EncryptedOptionBase(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.data = messageInput.readBytes(messageInput.getRemaining());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeBytes(this.data);
    }

    @Override
    public String toString() {
        // Prints the runtime class name, so each subclass is identified without its own toString.
        return this.getClass().getName() + ": " + ByteUtils.bytesToHex(this.data);
    }
}
