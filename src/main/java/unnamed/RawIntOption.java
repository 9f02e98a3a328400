/*
 * Message of type 27 whose body, handled through readBody and writeBody, is one 4-byte int;
 * setValue supplies the int to send.
 */
package unnamed;

public class RawIntOption extends EncryptedMessage {
    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final void readBody(CipherState cipherState, MessageInput messageInput) {
        this.value = messageInput.readInt();
    }

    @Override
    public final void writeBody(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeInt(this.value);
    }

    @Override
    public final int getType() {
        return 27;
    }
}
