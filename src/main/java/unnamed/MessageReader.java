/*
 * Decoding operations a command uses on an incoming message: integrity checking and decryption
 * first, then sequential reads of ints, dates and raw bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public interface MessageReader {
    int getRemaining();

    void decryptMessage(int counter, byte[] key) throws IOException, ProtocolException;

    byte[] readBytes(int length) throws IOException;

    byte[] computeCmac(int countFrom, int countTo, byte[] key) throws IOException;

    int getSize();

    int readInt() throws IOException;

    Date readDate() throws IOException;
}
