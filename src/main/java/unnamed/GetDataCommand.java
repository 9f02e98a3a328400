/*
 * Pairs an int index with a data block inside an encrypted frame. ProtocolSession reads it as the
 * reply to a KeyIndexCommand and takes the bytes from getData.
 */
package unnamed;

import java.io.IOException;

public class GetDataCommand implements Command {
    private int index;
    private byte[] data;

    public GetDataCommand() {
        data = new byte[32];
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public final byte[] getData() {
        return data;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        index = reader.readInt();
        // The length is whatever remains after the index, which replaces the 32-byte default
        // array.
        data = reader.readBytes(reader.getSize());
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(index);
        writer.writeBytes(data);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 10;
    }
}
