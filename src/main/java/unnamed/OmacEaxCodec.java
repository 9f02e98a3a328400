/*
 * Wraps Bouncy Castle's AES primitives for a message protocol: omac computes a 16-byte AES-CMAC
 * over a leading slice of a buffer, and encrypt and decrypt run AES in EAX mode with a 128-bit
 * tag. In EAX the messageId is used as the nonce and the omac argument as associated data, so the
 * omac bytes are authenticated but not encrypted and must be identical on both sides. The int
 * overloads turn the message id into bytes with ByteUtils.intToBytes before delegating. The
 * 16-byte key arrays are fixed AES-128 keys, and defaultKey and alternateKey back the two shortcut
 * CMAC helpers.
 */
package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * AES helpers: CMAC over a message, and EAX encryption or decryption keyed by key, messageId and
 * omac.
 */
public final class OmacEaxCodec {

    public static final byte[] keyAlpha = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyBravo = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyCharlie = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyDelta = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyEcho = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyFoxtrot = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] defaultKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyHotel = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] alternateKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] keyJuliet = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * MACs always start at offset 0, so length selects a prefix of source. A length of 0 or less,
     * or more than source holds, is rejected before the key is used. For a 40-byte buffer and
     * length 32, only bytes 0 to 31 enter the MAC.
     */
    public static byte[] omac(byte[] source, int length, byte[] key) {
        byte[] omac = new byte[16];
        int start = 0;

        if (length <= start)
            throw new IllegalArgumentException("OMAC source length too small");
        if (source.length < start + length)
            throw new IllegalArgumentException("OMAC start position and length is larger than source");

        CMac mac = new CMac(new AESEngine());
        mac.init(new KeyParameter(key));
        mac.update(source, start, length);
        mac.doFinal(omac, 0);

        return omac;
    }

    public static byte[] encrypt(byte[] key, byte[] omac, int messageId, byte[] content) throws ProtocolException {
        return encrypt(key, omac, ByteUtils.intToBytes(messageId), content);
    }

    public static byte[] encrypt(byte[] key, byte[] omac, byte[] messageId, byte[] content) throws ProtocolException {
        // Encrypt the content
        AESEngine cipherEngine = new AESEngine();
        EAXBlockCipher encryptor = new EAXBlockCipher(cipherEngine);

        KeyParameter keyParam = new KeyParameter(key);
        // The tag size is given in bits: 128 gives a 16-byte tag written after the ciphertext.
        AEADParameters params = new AEADParameters(keyParam, 128, messageId, omac);
        encryptor.init(true, params);

        // For encryption the size covers the ciphertext plus the tag, so 10 content bytes give a
        // 26-byte buffer.
        int outputSize = encryptor.getOutputSize(content.length);
        byte[] output = new byte[outputSize];

        int processed = encryptor.processBytes(content, 0, content.length, output, 0);

        try {
            // doFinal appends the tag. Bouncy Castle failures are rethrown as ProtocolException so
            // callers deal with a single exception type.
            processed += encryptor.doFinal(output, processed);

        } catch (IllegalStateException ex) {
            throw new ProtocolException(ex);
        } catch (InvalidCipherTextException ex) {
            throw new ProtocolException(ex);
        }

        // Trims the buffer to the bytes actually written when the size estimate was larger.
        if (processed < outputSize) {
            byte[] outputAltered = new byte[processed];
            System.arraycopy(output, 0, outputAltered, 0, processed);
            output = outputAltered;
        }

        return output;
    }

    public static byte[] decrypt(byte[] key, byte[] omac, int messageId, byte[] content) throws ProtocolException {
        return decrypt(key, omac, ByteUtils.intToBytes(messageId), content);
    }

    public static byte[] decrypt(byte[] key, byte[] omac, byte[] messageId, byte[] content) throws ProtocolException {
        // Decrypt the content
        AESEngine cipherEngine = new AESEngine();
        EAXBlockCipher encryptor = new EAXBlockCipher(cipherEngine);

        KeyParameter keyParam = new KeyParameter(key);
        AEADParameters params = new AEADParameters(keyParam, 128, messageId, omac);
        encryptor.init(false, params);

        // For decryption the estimate leaves out the 16-byte tag, so a 26-byte message yields at
        // most 10 plaintext bytes. A negative estimate is refused before an array is allocated.
        int outputSize = encryptor.getOutputSize(content.length);

        if (outputSize < 0)
            throw new ProtocolException("negative size: " + (outputSize) + "/" + content.length);

        byte[] output = new byte[outputSize];

        int processed = encryptor.processBytes(content, 0, content.length, output, 0);

        try {
            // doFinal checks the tag against the key, nonce, associated data and ciphertext. Any
            // mismatch surfaces as InvalidCipherTextException and becomes the OMAC doesn't match
            // error, so the caller receives no plaintext for altered input.
            processed += encryptor.doFinal(output, processed);
        } catch (IllegalStateException e) {
            throw new ProtocolException("OMAC calculation failed");
        } catch (InvalidCipherTextException e) {
            throw new ProtocolException("OMAC doesn't match");
        }

        if (processed < outputSize) {
            byte[] result = new byte[processed];
            System.arraycopy(output, 0, result, 0, processed);
            output = result;
        }

        return output;
    }

    /**
     * Shortcut that MACs the whole message with defaultKey. An empty message is rejected by omac's
     * length check.
     */
    public static byte[] omacDefault(byte[] message) {
        return omac(message, message.length, defaultKey);
    }

    /**
     * Same as omacDefault but keyed with alternateKey.
     */
    public static byte[] omacAlternate(byte[] message) {
        return omac(message, message.length, alternateKey);
    }

}
