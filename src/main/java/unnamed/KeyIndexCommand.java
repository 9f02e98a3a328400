/*
 * Sends one int index in an encrypted frame, and ProtocolSession expects a GetDataCommand in
 * reply. The no-argument constructor leaves index 0, to be filled when decoding.
 */
package unnamed;

import java.io.IOException;

public class KeyIndexCommand implements Command {
    private int index;

    public KeyIndexCommand() {
    }

    public KeyIndexCommand(int i) {
        this.index = i;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        index = reader.readInt();
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(index);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 9;
    }
}
