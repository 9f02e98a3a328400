/*
 * Implements both reading and writing over one ByteBufferStream, moving its position back and
 * forth to re-read regions. Outgoing frames are sealed with AES-EAX: the two counter bytes at
 * offset 6 are the nonce and the 8 header bytes are associated data. decryptMessage reverses this
 * in place and checks the counter. A separate AES-CMAC path authenticates unencrypted handshake
 * messages. Buffer underflow and overflow are rethrown as IOException.
 */
package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.util.Date;

public final class SecureMessageBuffer implements MessageReader, MessageWriter {
    private ByteBufferStream buffer;

    public SecureMessageBuffer(ByteBufferStream buffer) {
        this.buffer = buffer;
    }

    private int readShort() throws IOException {
        try {
            return buffer.readShort();
        } catch (BufferUnderflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final byte[] readBytes(int i) throws IOException {
        byte[] bytes = new byte[i];
        try {
            buffer.readBytes(bytes);
            return bytes;
        } catch (BufferUnderflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final byte[] computeCmac(int countFrom, int countTo, byte[] key) throws IOException {
        // The MAC always covers the buffer from its start up to countTo
        int pos = buffer.getPosition();
        buffer.setPosition(0);
        byte[] idata = readBytes(countTo);
        // Restores the caller's position, so computing the MAC consumes no input.
        buffer.setPosition(pos);
        CMac server_omac = new CMac(new AESEngine());
        server_omac.init(new KeyParameter(key));
        // CMac over AES gives 16 bytes by default, matching the 16-byte tags the commands read.
        byte[] output = new byte[server_omac.getMacSize()];
        server_omac.update(idata, 0, idata.length);
        server_omac.doFinal(output, 0);
        return output;
    }

    @Override
    public final void decryptMessage(int nonce, byte[] key) throws IOException, ProtocolException {
        // The whole 8-byte header is taken as received and used as an EAX parameter alongside the
        // two counter bytes, in the same order as writeFrame.
        buffer.setPosition(0);
        byte[] prefix = readBytes(8);
        // Offset 6 is read twice: once as raw bytes for the EAX nonce and once as a short compared
        // with the expected counter, so counter 2 must appear as 0x0002.
        buffer.setPosition(6);
        byte[] subnonceBytes = readBytes(2);
        buffer.setPosition(6);
        if (nonce != readShort()) {
            throw new ProtocolException("Nonce does not match");
        }
        // The 16-byte tag follows the header at offset 8, ahead of the ciphertext.
        byte[] omac = readBytes(16);
        // The rest is read as ciphertext, then the position rewinds to mark, where the plaintext
        // is written back.
        int mark = buffer.getPosition();
        int remaining = buffer.remaining();
        byte[] body = readBytes(remaining);
        buffer.setPosition(mark);
        EAXBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        cipher.init(false, new AEADParameters(new KeyParameter(key), 128, subnonceBytes, prefix));
        byte[] out = new byte[body.length];
        // EAX decryption expects the tag after the ciphertext, so the stored tag is fed last. out
        // holds exactly body.length bytes because the tag is stripped, and a tag mismatch surfaces
        // as ProtocolException.
        int i = cipher.processBytes(body, 0, body.length, out, 0);
        i += cipher.processBytes(omac, 0, omac.length, out, i);
        try {
            cipher.doFinal(out, i);
        } catch (InvalidCipherTextException e) {
            throw new ProtocolException(e);
        }
        // The plaintext overwrites the ciphertext from mark, and the position returns to mark so
        // the command's reads start at its first byte.
        buffer.writeBytes(out);
        buffer.setPosition(mark);
    }

    @Override
    public final Date readDate() throws IOException {
        return ByteUtils.decodeDate(readBytes(6));
    }

    @Override
    public final int readInt() throws IOException {
        try {
            return buffer.readInt();
        } catch (BufferUnderflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void writeBytes(byte[] bytes) throws IOException {
        try {
            buffer.writeBytes(bytes);
        } catch (BufferOverflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void writeDate(Date date) throws IOException, ProtocolException {
        writeBytes(ByteUtils.encodeDate(date));
    }

    @Override
    public final void writeInt(int value) throws IOException {
        try {
            buffer.writeInt(value);
        } catch (BufferOverflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void writeEncrypted(int count, byte[] key) throws IOException {
        // Appends the CMAC of the first count bytes. When count is the current position, the tag
        // sits right after the bytes it covers.
        writeBytes(computeCmac(0, count, key));
    }

    @Override
    public final void writeFrame(int counter, byte[] key) throws IOException, ProtocolException {
        // Copies everything from offset 4 up to the position as plaintext, then overwrites offsets
        // 4–7 with a zero short and the counter. For example, position 12 gives 8 plaintext bytes;
        // the tag then fills offsets 8–23 and 8 ciphertext bytes follow from 24.
        int msgSize = buffer.getPosition() - 4;
        buffer.setPosition(4);
        byte[] input = readBytes(msgSize);
        buffer.setPosition(4);
        buffer.writeShort((short) 0);
        // The cast keeps only the low 16 bits, so counter 65537 goes out as 1.
        buffer.writeShort((short) counter);
        buffer.setPosition(0);
        byte[] nonceBytes = readBytes(8);
        buffer.setPosition(6);
        byte[] subnonceBytes = readBytes(2);
        EAXBlockCipher encCipher = new EAXBlockCipher(new AESEngine());
        encCipher.init(true, new AEADParameters(new KeyParameter(key), 128, subnonceBytes, nonceBytes));
        // doFinal places the 16-byte tag after the ciphertext in encrypted. Only the first
        // input.length bytes are copied below, and the tag is taken from getMac instead.
        byte[] encrypted = new byte[encCipher.getOutputSize(input.length)];
        int len = encCipher.processBytes(input, 0, input.length, encrypted, 0);
        try {
            encCipher.doFinal(encrypted, len);
        } catch (InvalidCipherTextException e) {
            throw new ProtocolException(e.getMessage());
        }
        // The MAC precedes the ciphertext in the frame
        writeBytes(encCipher.getMac());
        try {
            buffer.writeSlice(encrypted, 0, input.length);
        } catch (BufferOverflowException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final int getRemaining() {
        // Returns the current position, which callers pass as the CMAC length.
        return buffer.getPosition();
    }

    @Override
    public final int getSize() {
        // Delegates to buffer.remaining(), and commands pass the result to readBytes to take the
        // rest of the message.
        return buffer.remaining();
    }
}
