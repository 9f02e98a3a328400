/*
 * Converts between bytes and standard Base64 text that uses the "+/" alphabet and "=" padding.
 * decode skips any character outside the alphabet, so the CRLF breaks that encode adds when
 * lineBreaks is set are ignored. encode can put a CRLF after every 76 output characters.
 */
package dk.telsazo.library.util;

import java.util.Arrays;

public final class Base64Codec {
	private static final char ALPHABET[] =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/**
	 * Maps each character code below 256 to its 6-bit value, or to -1 for characters that decode
	 * skips; '=' maps to 0, so it counts as a data character.
	 */
	private static final int[] DECODE_TABLE = new int[256];

	static {
		Arrays.fill(DECODE_TABLE, -1);

		for (int array = 0, cnt = ALPHABET.length; array < cnt; array++) {
			DECODE_TABLE[ALPHABET[array]] = array;
		}

		DECODE_TABLE['='] = 0;
	}

	public static final byte[] decode(String encoded) {
		int encodedLength = encoded != null ? encoded.length() : 0;
		if (encodedLength == 0) {
			return new byte[0];
		}

		int n = 0;

		for (int array2 = 0; array2 < encodedLength; array2++) {
			if (DECODE_TABLE[encoded.charAt(array2)] < 0) {
				n++;
			}
		}

		int nb64 = encodedLength - n;
		// Counting the skipped characters first lets the group check ignore whitespace; a data
		// count that is not a multiple of four returns null instead of throwing.
		if (nb64 % 4 != 0) {
			return null;
		}

		int padding = 0;
		while (encodedLength > 1) {
			if (DECODE_TABLE[encoded.charAt(--encodedLength)] > 0) {
				break;
			} else if (encoded.charAt(encodedLength) == '=') {
				padding++;
			}

		}

		// Every four characters carry three bytes, less one byte for each trailing '='; for
		// "TWE=", nb64 is 4 and padding is 1, so nbytes is (24>>3)-1 = 2.
		int nbytes = ((6 * nb64) >> 3) - padding;
		byte[] array = new byte[nbytes];
		int b3 = 0;

		for (int index = 0; b3 < nbytes; ) {
			int b4 = 0;
			for (n = 0; n < 4; n++) {
				int pos = DECODE_TABLE[(int) encoded.charAt(index++)];
				if (pos >= 0) {
					b4 |= pos << (18 - n * 6);
				} else {
					n--;
				}
			}

			array[b3++] = (byte) (b4 >> 16);
			if (b3 < nbytes) {
				array[b3++] = (byte) (b4 >> 8);
				if (b3 < nbytes) {
					array[b3++] = (byte) b4;
				}
			}
		}

		return array;
	}

	private static char[] encodeChars(byte[] bDataOrig, boolean lineBreaks) {
		int iLen = bDataOrig != null ? bDataOrig.length : 0;
		if (iLen == 0) {
			return new char[0];
		}

		int n3 = (iLen / 3) * 3;
		int n4 = (1 + (iLen - 1) / 3) << 2;
		// Two extra characters are reserved for each full 76-character line except the last: 57
		// bytes give n4 76 and no break, while 58 bytes give n4 80 and nCR 2.
		int nCR = lineBreaks ? ((n4 - 1) / 76) << 1 : 0;
		char[] cResult = new char[n4 + nCR];

		int resultIndex = 0;
		int i = 0;
		int nCRCounter = 0;
		while (i < n3) {
			int b3 = (bDataOrig[i++] & 0xFF) << 16;
			b3 |= (bDataOrig[i++] & 0xFF) << 8;
			b3 |= bDataOrig[i++] & 0xFF;
			// '?' is 63, the six-bit mask.
			cResult[resultIndex++] = ALPHABET[b3 >>> 18 & '?'];
			cResult[resultIndex++] = ALPHABET[b3 >>> 12 & '?'];
			cResult[resultIndex++] = ALPHABET[b3 >>> 6 & '?'];
			cResult[resultIndex++] = ALPHABET[b3 & '?'];

			if (lineBreaks && ++nCRCounter == 19 && resultIndex < cResult.length - 2) {
				cResult[resultIndex++] = '\r';
				cResult[resultIndex++] = '\n';
				nCRCounter = 0;
			}

		}

		i = iLen - n3;
		if (i > 0) {
			// The one or two leftover bytes are shifted so their bits fill the last four slots,
			// which come after any line breaks; one byte yields two characters plus "==", and two
			// bytes yield three characters plus "=".
			int b3 = (bDataOrig[n3] & 0xFF) << 10;
			if (i == 2) {
				b3 |= (bDataOrig[iLen - 1] & 0xFF) << 2;
			}

			cResult[cResult.length - 4] = ALPHABET[b3 >> 12];
			cResult[cResult.length - 3] = ALPHABET[b3 >>> 6 & '?'];
			cResult[cResult.length - 2] = i == 2 ? ALPHABET[b3 & '?'] : '=';
			cResult[cResult.length - 1] = '=';
		}
		return cResult;
	}

	public static final String encode(byte[] bDataOrig, boolean lineBreaks) {
		return new String(encodeChars(bDataOrig, lineBreaks));
	}
}
