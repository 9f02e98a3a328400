/*
 * Read side of the frame codec. It offers sequential reads of fixed-width values, plus an OMAC
 * over a range and in-place decryption, both addressed by absolute offsets in the frame.
 */
package unnamed;

import java.util.Date;

public interface MessageInput {
    int getPosition();

    void readEncrypted(int length, int adLength, int counter, byte[] key) throws ProtocolException;

    byte[] readBytes(int size);

    byte[] readDecryptedRange(int start, int end, byte[] macKey);

    int getRemaining();

    byte readByte();

    int readByteAsInt();

    int readUnsignedByte();

    int readShort();

    int readUnsignedShort();

    long readUnsignedInt();

    int readInt();

    Date readDate();
}
