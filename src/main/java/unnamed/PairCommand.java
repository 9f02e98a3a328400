/*
 * A pairing message with an address, a key and a local address, protected by an AES-CMAC under the
 * transport's primary key rather than by frame encryption. ProtocolSession fills the key with the
 * mac from KeyExchangeCommand, and on read the third field is discarded.
 */
package unnamed;

import java.io.IOException;

public class PairCommand implements Command {
    private byte[] address;
    private byte[] key;
    private byte[] localAddress;

    public PairCommand() {
        address = new byte[6];
        key = new byte[16];
        localAddress = new byte[6];
    }

    /**
     * Uses the same hex parsing as ConnectCommand: the first 12 characters become six bytes of two
     * hex digits each.
     */
    public final void setAddress(String addrStr) {
        for (int i = 0; i < address.length * 2; i += 2) {
            address[i / 2] = Integer.valueOf(
                    Character.toString(addrStr.charAt(i)) +
                            Character.toString(addrStr.charAt(i + 1)), 16).byteValue();
        }
    }

    public final void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        address = reader.readBytes(6);
        key = reader.readBytes(16);
        // Reading these six bytes moves the position to the tag offset, so the CMAC computed next
        // covers offset 0 up to here.
        reader.readBytes(6);
        byte[] mac2 = reader.computeCmac(0, reader.getRemaining(), state.getTransport().getPrimaryKey());
        byte[] omac = reader.readBytes(16);
        if (!ByteUtils.startsWithPrefix(mac2, mac2.length, omac)) {
            throw new ProtocolException("Invalid omac");
        }
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException {
        writer.writeBytes(address);
        writer.writeBytes(key);
        writer.writeBytes(localAddress);
        writer.writeEncrypted(writer.getRemaining(), state.getTransport().getPrimaryKey());
    }

    @Override
    public final int getCommandId() {
        return 3;
    }
}
