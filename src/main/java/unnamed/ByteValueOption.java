/*
 * Holds option id 8 as a single unsigned 16-bit value, 0 to 65535, read and written as two bytes.
 */
package unnamed;

public class ByteValueOption implements Option {

    private int value;

    public final int getValue() {
        return value;
    }

    public final void read(CipherState cipherState, MessageInput reader) {
        this.value = reader.readUnsignedShort();
    }

    public final void write(CipherState cipherState, MessageOutput writer) {
        writer.writeShort(this.value);
    }

    public final int getType() {
        return 8;
    }
}
