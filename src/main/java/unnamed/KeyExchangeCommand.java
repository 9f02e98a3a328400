/*
 * A handshake message carrying a device address, a device key, a host address and a 16-byte mac.
 * It is authenticated by an AES-CMAC under the transport's primary key rather than by frame
 * encryption. ProtocolSession passes getMac back in PairCommand and derives the session key from
 * it.
 */
package unnamed;

import java.io.IOException;

public class KeyExchangeCommand implements Command {
    private byte[] deviceAddress = new byte[6];
    private byte[] deviceKey = new byte[16];
    private byte[] hostAddress = new byte[6];
    private byte[] mac = new byte[16];

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        deviceAddress = reader.readBytes(6);
        deviceKey = reader.readBytes(16);
        hostAddress = reader.readBytes(6);
        mac = reader.readBytes(16);
        // The CMAC covers offset 0 up to the current position, which is everything just read. It
        // is computed before the trailing 16-byte tag is consumed, so the tag itself is outside
        // it.
        byte[] calculated = reader.computeCmac(0, reader.getRemaining(), state.getTransport().getPrimaryKey());
        byte[] omac = reader.readBytes(16);
        if (!ByteUtils.startsWithPrefix(calculated, calculated.length, omac)) {
            throw new ProtocolException("Invalid omac");
        }
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException {
        writer.writeBytes(deviceAddress);
        writer.writeBytes(deviceKey);
        writer.writeBytes(hostAddress);
        writer.writeBytes(mac);
        writer.writeEncrypted(writer.getRemaining(), state.getTransport().getPrimaryKey());
    }

    public final byte[] getMac() {
        return mac;
    }

    @Override
    public final int getCommandId() {
        return 2;
    }
}
