/*
 * Decrypts text sealed under a seed string in one of three schemes, but encrypts only in the AKEP
 * format. AKEP text is the Base64 of a four-byte nonce followed by ciphertext from OmacEaxCodec,
 * keyed by omacAlternate of the seed. The NEW and DEPRECATED schemes run javax AES over Base64
 * input, with a key from omacAlternate or from deriveKey respectively.
 */
package dk.telsazo.library.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import unnamed.CryptoProvider;
import unnamed.OmacEaxCodec;
import unnamed.ProtocolException;

public class StringCrypto {
    private static final String TAG = StringCrypto.class.getSimpleName();

    private static SecureRandom random = new SecureRandom();

    public static enum EncryptionAlgorithm {
        DEPRECATED,
        NEW,
        AKEP;
    }

    public static String decrypt(String seed, String keyStr, EncryptionAlgorithm e_algo) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ProtocolException {
        byte[] plainBytes;
        if (EncryptionAlgorithm.AKEP.equals(e_algo)) {
            // NOTE seed is drop down as <SHARED>, and keyStr drop down as <TO-BE-DECODED>
            if (keyStr.length() > 4) {
                byte[] sharedBytes = seed.getBytes();
                byte[] toBeDecodedBytes = Base64Codec.decode(keyStr);
                byte[] nonceBytes = Arrays.copyOfRange(toBeDecodedBytes, 0, 4);
                byte[] ciphertextBytes = Arrays.copyOfRange(toBeDecodedBytes, 4, toBeDecodedBytes.length);
                // The same four bytes are passed both raw and as a big-endian int, as encrypt
                // does.
                int nonceInt = ByteBuffer.wrap(nonceBytes).getInt();
                byte[] sharedBytesH = OmacEaxCodec.omacAlternate(sharedBytes);
                plainBytes = OmacEaxCodec.decrypt(sharedBytesH, nonceBytes, nonceInt, ciphertextBytes);
                return new String(plainBytes, "UTF-8");
            } else {
                return null;
            }
        } else {
            // Any value other than AKEP or NEW, including null, takes the deriveKey path.
            boolean newAlgo = EncryptionAlgorithm.NEW.equals(e_algo);
            byte[] seedBytes = seed.getBytes();
            byte[] seedBytes2 = newAlgo ? OmacEaxCodec.omacAlternate(seedBytes) : deriveKey(seedBytes);
            byte[] encoded = Base64Codec.decode(keyStr);
            SecretKeySpec skeySpec = new SecretKeySpec(seedBytes2, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            plainBytes = cipher.doFinal(encoded);
        }

        return plainBytes == null ? null : new String(plainBytes, "UTF-8");
    }

    public static String encrypt(String seed, String payload) {
        try {
            byte[] seedBytes = OmacEaxCodec.omacAlternate(seed.getBytes());
            byte[] nonceBytes = new byte[4];
            // A fresh random nonce on each call makes two encryptions of the same payload differ;
            // its four bytes are put in front of the output so decrypt can read them back.
            random.nextBytes(nonceBytes);
            int nonceInt = ByteBuffer.wrap(nonceBytes).getInt();
            byte[] plainTextBytes = payload.getBytes();
            byte[] buf2Bytes = OmacEaxCodec.encrypt(seedBytes, nonceBytes, nonceInt, plainTextBytes);

            // Output is the nonce followed by the ciphertext
            byte[][] bufArr = {nonceBytes, buf2Bytes};
            int bufLen = 0;

            for (int i = 0; i < bufArr.length; ++i) {
                bufLen += bufArr[i].length;
            }

            byte[] bufTmp = new byte[bufLen];
            int j = 0;
            for (int i = 0; i < bufArr.length; ++i) {
                System.arraycopy(bufArr[i], 0, bufTmp, j, bufArr[i].length);
                j += bufArr[i].length;
            }
            // The CRLF breaks in this output do not affect decrypt, because Base64Codec.decode
            // skips characters outside its alphabet.
            return Base64Codec.encode(bufTmp, true);
        } catch (Exception e) {
            Log.e(TAG, "Encryption failed", e);
        }
        return null;
    }

    /**
     * Builds a 128-bit AES key from a SHA1PRNG taken from CryptoProvider, whose seed is set from
     * the seed bytes before KeyGenerator.init; it logs and returns null on any failure.
     */
    private static byte[] deriveKey(byte[] seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            sr.setSeed(seed);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            byte[] skeyAsBytes = skey.getEncoded();
            return skeyAsBytes;
        } catch (Exception e) {
            Log.e(TAG, "Secret key generation failed", e);
        }
        return null;
    }
}
