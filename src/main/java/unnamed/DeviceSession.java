package unnamed;

import java.io.IOException;

/**
 * Session for firmware 4 and later. It carries the exchanges that the server prepares: transceive
 * writes the server's frame as it is and reads back one MessageStream frame. The app's own
 * handshake and commands are not part of it yet, so initialize and the commands are refused.
 */
public final class DeviceSession extends AbstractSession {

    public DeviceSession(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public final void initialize() throws ProtocolException {
        throw new ProtocolException("The session handshake is not supported for firmware " + getDeviceInfo().getMajorVersion());
    }

    @Override
    public final String sendMessage(DeviceCommand command) throws ProtocolException {
        throw new CommandNotSupportedException(command.getCode());
    }

    @Override
    public final String sendMessageWithKeys(DeviceCommand command, byte[] sendKey, byte[] receiveKey) throws ProtocolException {
        return sendMessage(command);
    }

    @Override
    public final void reset() {
        closeConnection();
    }

    @Override
    protected final void write2(byte[] bytes) throws IOException {
        getOutput().write(bytes);
        getOutput().flush();
    }

    @Override
    protected final byte[] read() throws IOException {
        return MessageStream.readRawFrame(getInput());
    }
}
