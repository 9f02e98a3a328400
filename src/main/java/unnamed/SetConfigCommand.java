/*
 * A configuration write made of an int subcommand and a 48-byte data block, sent in an encrypted
 * frame. Each constructor picks the subcommand and packs its arguments at the start of data,
 * leaving the rest zero. ProtocolSession then expects a FunctionAckCommand repeating the
 * subcommand.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SetConfigCommand implements Command {
    private byte[] data;

    private int subcommand;

    public SetConfigCommand() {
        data = new byte[48];
    }

    public SetConfigCommand(int txSignalStrength, int rssi) throws IOException {
        data = new byte[48];
        subcommand = 1;
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream oas = new DataOutputStream(boas);
        // Two big-endian shorts fill data[0..3], each int cut to 16 bits, so -27 becomes 0xFF
        // 0xE5.
        oas.writeShort(txSignalStrength);
        oas.writeShort(rssi);
        System.arraycopy(boas.toByteArray(), 0, data, 0, boas.toByteArray().length);
    }

    public SetConfigCommand(LedMask cmd) throws IOException {
        data = new byte[48];
        subcommand = 10;
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream oas = new DataOutputStream(boas);
        // Builds a bit mask in which LED two sets 0x20, LED one 0x04 and LED three 0x08. LEDs one
        // and three together give 0x0C, written as a 4-byte big-endian int.
        int v = 0;
        if (cmd.getLedTwo()) {
            v |= 0x20;
        }
        if (cmd.getLedOne()) {
            v |= 0x04;
        }
        if (cmd.getLedThree()) {
            v |= 0x08;
        }
        oas.writeInt(v);
        System.arraycopy(boas.toByteArray(), 0, data, 0, boas.toByteArray().length);
    }

    public SetConfigCommand(ConfigRecord cmd) throws IOException {
        data = new byte[48];
        subcommand = 0xb;
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream oas = new DataOutputStream(boas);
        // Writes four shorts in the order open timeout, its divider, close timeout, its divider,
        // filling data[0..7].
        oas.writeShort(cmd.getOpenTimeout());
        oas.writeShort(cmd.getOpenTimeoutDivider());
        oas.writeShort(cmd.getCloseTimeout());
        oas.writeShort(cmd.getCloseTimeoutDivider());
        System.arraycopy(boas.toByteArray(), 0, data, 0, boas.toByteArray().length);
    }

    public SetConfigCommand(byte[] keys) throws ProtocolException {
        data = new byte[48];
        subcommand = 2;
        // The keys must fill data exactly, and any other length throws before anything is copied.
        if (keys.length != 48)
            throw new ProtocolException("Keys doesn't match expected size of 48 bytes.");
        System.arraycopy(keys, 0, data, 0, keys.length);

    }

    @Override
    public final void readFrom(SecureSessionState state, MessageReader reader) throws IOException, ProtocolException {
        reader.decryptMessage(state.getCounter(), state.getKey());
        subcommand = reader.readInt();
        // On read, data is whatever follows the subcommand, not necessarily 48 bytes.
        data = reader.readBytes(reader.getSize());
    }

    @Override
    public final void writeTo(SecureSessionState state, MessageWriter writer) throws IOException, ProtocolException {
        writer.writeInt(subcommand);
        writer.writeBytes(data);
        writer.writeFrame(state.getCounter(), state.getKey());
    }

    @Override
    public final int getCommandId() {
        return 13;
    }
}
