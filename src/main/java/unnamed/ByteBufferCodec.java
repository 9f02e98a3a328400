/*
 * Adapts a ByteBufferStream to MessageInput and MessageOutput, turning buffer underflow and
 * overflow into an IOException that is thrown without being declared. The range and encryption
 * methods take absolute offsets in the wrapped buffer, so for frames built by MessageStream offset
 * 0 is the start of the 4-byte type-and-length header. These methods move the position around and
 * leave it where the next sequential read or write should continue.
 */
package unnamed;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.util.Date;

public final class ByteBufferCodec implements MessageInput, MessageOutput {
    protected ByteBufferStream buffer;

    protected ByteBufferCodec(ByteBufferStream buffer) {
        this.buffer = buffer;
    }

    @Override
    public final byte readByte() {
        try {
            return buffer.readByte();
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final int readByteAsInt() {
        // Sign-extends the byte, so 0xFF gives -1, while readUnsignedByte gives 255.
        return readByte();
    }

    @Override
    public final int readUnsignedByte() {
        return readByte() & 0xFF;
    }

    @Override
    public final int readShort() {
        try {
            return buffer.readShort();
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final int readUnsignedShort() {
        return readShort() & 0xFFFF;
    }

    @Override
    public final int readInt() {
        try {
            return buffer.readInt();
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final long readUnsignedInt() {
        long result;
        try {
            result = buffer.readInt();
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
        // The mask keeps the int's bits as an unsigned value, so -1 becomes 4294967295.
        return result & 0xFFFFFFFFL;
    }

    @Override
    public final byte[] readBytes(int size) {
        byte[] buf = new byte[size];
        try {
            buffer.readBytes(buf);
        } catch (BufferUnderflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
        return buf;
    }

    @Override
    public final byte[] readDecryptedRange(int start, int end, byte[] macKey) {
        // Computes an OMAC over bytes start to end with the given key, then restores the saved
        // position, so the call leaves the read position where it was.
        int currentPos = buffer.getPosition();
        buffer.setPosition(start);
        int length = end - start;
        byte[] result = OmacEaxCodec.omac(readBytes(length), length, macKey);
        buffer.setPosition(currentPos);
        return result;
    }

    @Override
    public final void readEncrypted(int sumRangeMax, int adLength, int counter, byte[] decryptionKey) throws ProtocolException {
        // The counter becomes the nonce. The associated data is always taken from offset 0, which
        // covers the frame header when the buffer holds a whole frame.
        byte[] nonce = ByteUtils.intToBytes(counter);
        int currentPos = buffer.getPosition();
        buffer.setPosition(0);
        byte[] ad = readBytes(adLength - 0);
        buffer.setPosition(currentPos);
        // Reads the ciphertext, which is sumRangeMax bytes plus 16 more.
        byte[] encryptedData = readBytes(sumRangeMax + 16);
        byte[] decrypted = OmacEaxCodec.decrypt(decryptionKey, ad, nonce, encryptedData);
        // Writes the plaintext over the last bytes of the ciphertext region and points the
        // position at its start, so the following reads see plaintext and end exactly where the
        // ciphertext ended. For example, reading 20 bytes from offset 8 to 28 and getting 4 bytes
        // back places the plaintext at 24 to 28, with the position at 24.
        buffer.setPosition(buffer.getPosition() - decrypted.length);
        writeBytes(decrypted);
        buffer.setPosition(buffer.getPosition() - decrypted.length);
    }

    @Override
    public final Date readDate() {
        byte[] dateBytes = readBytes(7);
        return ByteUtils.decodeDateWithSeconds(dateBytes);
    }

    @Override
    public final void writeByte(int data) {
        try {
            // The cast keeps only the low 8 bits, so 300 is written as 44.
            buffer.writeByte((byte) data);
        } catch (BufferOverflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final void writeShort(int data) {
        try {
            buffer.writeShort((short) data);
        } catch (BufferOverflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final void writeInt(int data) {
        try {
            buffer.writeInt(data);
        } catch (BufferOverflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final void writeBytes(byte[] bytes) {
        try {
            buffer.writeBytes(bytes);
        } catch (BufferOverflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final void writePartialBytes(byte[] bytes, int length) {
        try {
            buffer.writeSlice(bytes, 0, length);
        } catch (BufferOverflowException e) {
            throw sneakyThrow(new IOException(e.getMessage()));
        }
    }

    @Override
    public final void writeDate(Date date) throws ProtocolException {
        byte[] dateBytes = ByteUtils.encodeDateWithSeconds(date);
        writeBytes(dateBytes);
    }

    @Override
    public final void writeDecryptedRange(int start, int end, byte[] macKey) {
        // Appends, at the current position, the OMAC of a range that has already been written.
        byte[] omacResult = readDecryptedRange(start, end, macKey);
        writeBytes(omacResult);
    }

    @Override
    public final void writeEncrypted(int sumRangeMax, int cipherTextLength, int adLength, int counter, byte[] encryptionKey) throws ProtocolException {
        byte[] nonceBytes = ByteUtils.intToBytes(counter);
        buffer.setPosition(0);
        byte[] associatedData = readBytes(adLength - 0);
        buffer.setPosition(sumRangeMax);
        byte[] plainText = readBytes(cipherTextLength - sumRangeMax);
        buffer.setPosition(sumRangeMax);
        byte[] encrypted = OmacEaxCodec.encrypt(encryptionKey, associatedData, nonceBytes, plainText);
        writeBytes(encrypted);
    }

    @Override
    public final int getPosition() {
        return buffer.getPosition();
    }

    @Override
    public final int getRemaining() {
        return buffer.remaining();
    }

    // Lets a checked exception pass through methods that do not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
