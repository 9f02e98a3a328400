/*
 * Encrypted message with type 0x1d whose plaintext body is one 4-byte int, wrapped by
 * EncryptedMessage's sequence number and ciphertext.
 */
package unnamed;

public class IntMessage29 extends EncryptedMessage {
    private int value;

    @Override
    public final int getType() {
        return 0x1d;
    }

    @Override
    public final void readBody(CipherState cipherState, MessageInput codec) {
        value = codec.readInt();
    }

    @Override
    public final void writeBody(CipherState cipherState, MessageOutput codec) {
        codec.writeInt(value);
    }
}
