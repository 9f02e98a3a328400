/*
 * Message of type 53 with a fixed 8-byte body: an int followed by two unsigned shorts, each in the
 * range 0-65535, read and written in the same order; cipherState is unused.
 */
package unnamed;

public class TriplePacket implements Message {

    private int handle;
    private int flags;
    private int count;

    public TriplePacket() {
    }

    @Override
    public final void readFrom(final CipherState cipherState, final MessageInput message) {
        handle = message.readInt();
        flags = message.readUnsignedShort();
        count = message.readUnsignedShort();
    }

    @Override
    public final void writeTo(final CipherState cipherState, final MessageOutput message) {
        message.writeInt(handle);
        message.writeShort(flags);
        message.writeShort(count);
    }

    @Override
    public final int getType() {
        return 53;
    }
}
