/*
 * An acknowledgement carrying a function code and the rest of the decrypted body as data. Callers
 * decode it and then use checkFunction to confirm it names the subcommand they sent.
 */
package unnamed;

import java.io.IOException;

public class FunctionAckCommand implements Command {
    private int function;
    private byte[] data = new byte[32];

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        function = reader.readInt();
        // Takes reader.getSize() bytes, which in SecureMessageBuffer is whatever follows the int.
        // The data length therefore follows the frame, not the initial 32.
        data = reader.readBytes(reader.getSize());
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(function);
        writer.writeBytes(data);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    public final void checkFunction(int code) throws ProtocolException {
        if (function != code) {
            throw new ProtocolException("Function doesn't match in MeChangeCommandAck");
        }
    }

    @Override
    public final int getCommandId() {
        return 14;
    }
}
