package unnamed;

import java.io.IOException;

/**
 * Carries one int status in an encrypted frame keyed by the session's counter and key. The status
 * stays 0 until activate() sets it to 1.
 */
public class ActivateCommand implements Command {
    private int status;

    public final void activate() {
        this.status = 1;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        status = reader.readInt();
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        // The payload goes into the buffer before writeFrame, because in SecureMessageBuffer
        // writeFrame encrypts whatever is already there.
        writer.writeInt(status);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 5;
    }
}
