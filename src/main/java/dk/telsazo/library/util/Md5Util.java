/*
 * Returns the lowercase 32-character hex MD5 of a string's bytes in the platform default charset,
 * or null when MD5 is unavailable.
 */
package dk.telsazo.library.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            String h = bigInt.toString(16);
            // BigInteger drops leading zero digits, so the hex is padded back to 32 characters.
            while (h.length() < 32) {
                h = "0" + h;
            }
            return h;
        } catch (NoSuchAlgorithmException ignored) {
        }
        return null;
    }
}
