/*
 * Has no fields of its own. Reading only decrypts and verifies the frame under the session counter
 * and key, and writing only seals whatever the buffer already holds into a frame.
 */
package unnamed;

import java.io.IOException;

/**
 * Sent or received as command id 0x0c.
 */
public class AbortCommand implements Command {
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
        return 0x0c;
    }
}
