/*
 * Carries one int version in an encrypted frame. ProtocolSession reads it as the last handshake
 * reply and calls checkVersion, which accepts only 1 and otherwise throws ProtocolException.
 */
package unnamed;

import java.io.IOException;

public class ProtocolVersionCommand implements Command {
    private int version;

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        version = reader.readInt();
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(version);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    public final void checkVersion() throws ProtocolException {
        if (version != 1) {
            throw new ProtocolException("Client protocol version is not correct.");
        }
    }

    @Override
    public final int getCommandId() {
        return 6;
    }
}
