/*
 * An encrypted message holding two ints, a 6-byte date and a 28-byte payload. ProtocolSession
 * sends it with the request's mode and length and expects an OpenCommand echoing them.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public class ValidityPeriodCommand implements Command {
    private int startIndex;
    private int endIndex;
    private Date timestamp;
    private byte[] encryptedPeriod;

    public ValidityPeriodCommand() {
    }

    public ValidityPeriodCommand(int startIndex, int endIndex, byte[] period, Date timestamp) throws ProtocolException {
        // Fields are assigned before the length check, but a failed check throws, so no object is
        // returned.
        this.timestamp = timestamp;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Length is checked only here, while readFrom accepts whatever bytes remain, of any
        // length.
        if (period.length != 28) {
            throw new ProtocolException("Incorrect encrypted validity period length");
        }
        this.encryptedPeriod = period;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        startIndex = reader.readInt();
        endIndex = reader.readInt();
        timestamp = reader.readDate();
        encryptedPeriod = reader.readBytes(reader.getSize());
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(startIndex);
        writer.writeInt(endIndex);
        writer.writeDate(timestamp);
        writer.writeBytes(encryptedPeriod);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 7;
    }
}
