/*
 * An empty message. Its read side only decrypts and verifies the frame for the current counter and
 * key, and its write side only frames the buffer contents.
 */
package unnamed;

import java.io.IOException;

public class DisconnectCommand implements Command {
    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 0x0b;
    }
}
