/*
 * Encrypted message whose body is a 2-byte count followed by one byte per value. writeByte keeps
 * only the low 8 bits, so a value of 300 is sent as 44. Values read back always fall in 0 to 255.
 */
package unnamed;

public class IntArrayMessage extends EncryptedMessage {
    private int[] values;

    @Override
    public final int getType() {
        return 0x18;
    }

    @Override
    public final void readBody(CipherState cipherState, MessageInput codec) {
        int count = codec.readShort();
        values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = codec.readUnsignedByte();
        }
    }

    @Override
    public final void writeBody(CipherState cipherState, MessageOutput codec) {
        codec.writeShort(values.length);
        for (int i = 0; i < values.length; i++) {
            codec.writeByte(values[i]);
        }
    }
}
