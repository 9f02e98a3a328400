/*
 * Message of type 50 with no body: readFrom and writeTo read and write nothing, so only its type
 * tells it apart.
 */
package unnamed;

public class EmptyPacket implements Message {

    public EmptyPacket() {
    }

    @Override
    public final void readFrom(final CipherState cipherState, final MessageInput message) {
    }

    @Override
    public final void writeTo(final CipherState cipherState, final MessageOutput message) {
    }

    @Override
    public final int getType() {
        return 50;
    }
}
