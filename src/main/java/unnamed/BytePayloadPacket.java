/*
 * Message of type 52: readFrom reads an int followed by every remaining byte as the payload, and
 * writeTo writes the same two fields in that order; cipherState is not used.
 */
package unnamed;

public class BytePayloadPacket implements Message {

    private int type;
    private byte[] data;

    public BytePayloadPacket() {
    }

    @Override
    public final void readFrom(final CipherState cipherState, final MessageInput message) {
        type = message.readInt();
        data = message.readBytes(message.getRemaining());
    }

    @Override
    public final void writeTo(final CipherState cipherState, final MessageOutput message) {
        message.writeInt(type);
        message.writeBytes(data);
    }

    @Override
    public final int getType() {
        return 52;
    }
}
