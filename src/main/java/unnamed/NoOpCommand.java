/*
 * Command id 4 with no body. Reading and writing touch neither the buffer nor the session state,
 * and ProtocolSession waits for it after pairing.
 */
package unnamed;

public class NoOpCommand implements Command {
    @Override
    public final int getCommandId() {
        return 4;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) {
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) {
    }
}
