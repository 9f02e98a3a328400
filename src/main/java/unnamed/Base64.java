/*
 * Decodes standard Base64 text into bytes. decode collects the output of decodeTo in an in-memory
 * stream and rethrows any IOException as an unchecked exception. decodeTo reads the text in groups
 * of four symbols, skipping any characters at or below the space character before each group,
 * packs each group into 24 bits and writes up to three bytes, stopping at the first padding group.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one symbol to its 6-bit value: A-Z give 0-25, a-z give 26-51 and 0-9 give 52-61. '='
     * counts as 0 so that a padded group still packs, and any other character throws.
     */
    private static int decodeSymbol(char x) {
        if (x >= 'A' && x <= 'Z') return (x - 'A');
        if (x >= 'a' && x <= 'z') return (x - 'a' + 26);
        if (x >= '0' && x <= '9') return (x - '0' + 26 + 26);
        switch (x) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + x);
        }
    }

    public static byte[] decode(final String s) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        final byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            throw new IllegalArgumentException("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeTo(final String s, final OutputStream out) throws IOException {
        int i = 0;
        final int len = s.length();

        while (true) {
            while (i < len && s.charAt(i) <= ' ') i++;
            if (i == len) break;
            // Each group must hold four symbols, or charAt throws StringIndexOutOfBoundsException.
            // Example: "TWE=" gives 19, 22, 4 and 0, so tri is 5071104 and the bytes written are
            // 77 and 97.
            int tri = (decodeSymbol(s.charAt(i)) << 18)
                    + (decodeSymbol(s.charAt(i + 1)) << 12)
                    + (decodeSymbol(s.charAt(i + 2)) << 6)
                    + (decodeSymbol(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // '=' in the third slot leaves one byte and in the fourth slot two bytes; either case
            // ends decoding, so anything after a padded group is ignored.
            if (s.charAt(i + 2) == '=') break;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') break;
            out.write(tri & 255);

            i += 4;
        }
    }
}
