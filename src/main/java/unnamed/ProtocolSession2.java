/*
 * Contract for a device session: open it with a connection, initialize it, send commands with or
 * without explicit keys, exchange raw bytes through transceive, reset it, and close the
 * connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public interface ProtocolSession2 {

    void open(String deviceId, StreamConnection conn, Date startDate) throws IOException, ProtocolException;

    void initialize() throws IOException, ProtocolException;

    String sendMessage(DeviceCommand command) throws IOException, ProtocolException;

    String sendMessageWithKeys(
            final DeviceCommand command, byte[] sendKey, byte[] receiveKey) throws IOException, ProtocolException;

    byte[] transceive(byte[] command, boolean hasResponse) throws IOException;

    void reset();

    void closeConnection();
}
