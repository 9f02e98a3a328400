/*
 * Encoding operations: commands append ints, dates and bytes, then finish with writeEncrypted (a
 * CMAC in SecureMessageBuffer) or writeFrame (encryption).
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public interface MessageWriter {
    int getRemaining();

    void writeDate(Date date) throws IOException, ProtocolException;

    void writeBytes(byte[] bytes) throws IOException;

    void writeInt(int value) throws IOException;

    void writeEncrypted(int countTo, byte[] key) throws IOException;

    void writeFrame(int counter, byte[] key) throws IOException, ProtocolException;
}
