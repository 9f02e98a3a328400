/*
 * Write side of the frame codec. It offers sequential writes, plus appending the OMAC of a written
 * range and encrypting a written range in place.
 */
package unnamed;

import java.util.Date;

public interface MessageOutput {
    int getPosition();

    void writeEncrypted(int start, int end, int adLength, int counter, byte[] key) throws ProtocolException;

    void writeDate(Date date) throws ProtocolException;

    void writeBytes(byte[] bytes);

    void writePartialBytes(byte[] bytes, int length);

    void writeByte(int value);

    void writeDecryptedRange(int start, int end, byte[] macKey);

    void writeShort(int value);

    void writeInt(int value);
}
