/*
 * Holds a 6-byte address and a 16-byte key and moves them through the buffer as plain bytes, with
 * no frame encryption or MAC.
 */
package unnamed;

import java.io.IOException;

public class ConnectCommand implements Command {
    private byte[] address;
    private byte[] key;

    public ConnectCommand() {
        address = new byte[6];
        key = new byte[16];
    }

    /**
     * Parses the first 12 characters of addrStr as six hex pairs, so "0A1B…" gives 0x0A, 0x1B and
     * "FF" becomes byte -1 through byteValue. Shorter input throws StringIndexOutOfBoundsException
     * and non-hex text throws NumberFormatException.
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
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException {
        address = reader.readBytes(6);
        key = reader.readBytes(16);
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException {
        writer.writeBytes(address);
        writer.writeBytes(key);
    }

    @Override
    public final int getCommandId() {
        return 1;
    }
}
