/*
 * Contract for a protocol message: a numeric id plus matching decode and encode steps against the
 * shared session state.
 */
package unnamed;

import java.io.IOException;

public interface Command {
    int getCommandId();

    void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException;

    void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException;
}
