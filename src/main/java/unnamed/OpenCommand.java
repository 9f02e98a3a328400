/*
 * The reply to a validity-period message, carrying the sequence and counter the device expects,
 * read from an encrypted frame. verifyOpen compares them with the values the caller sent.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public class OpenCommand implements Command {
    private int expectedSequence;
    private int expectedCounter;

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        expectedSequence = reader.readInt();
        expectedCounter = reader.readInt();
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(expectedSequence);
        writer.writeInt(expectedCounter);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    /**
     * Throws InvalidValueException when either value differs, putting both given/expected pairs
     * and the timestamp in the message. For example, sequence 3 against an expected 4 fails even
     * if the counters match. The timestamp serves only that message.
     */
    public final void verifyOpen(int sequence, int counter, Date timestamp) throws InvalidValueException {
        if (expectedSequence != sequence || expectedCounter != counter) {
            throw new InvalidValueException("Error verifying open command:  (" +
                    sequence + "/" + expectedSequence +
                    " - " + counter + "/" + expectedCounter +
                    " - now: " + timestamp + ")");
        }
    }

    @Override
    public final int getCommandId() {
        return 8;
    }
}
