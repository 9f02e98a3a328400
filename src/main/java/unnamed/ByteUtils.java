/*
 * Static helpers for string splitting, hex conversion, big-endian integers, UTC timestamps and
 * random bytes. The date codecs pair up: encodeDateWithSeconds writes 7 bytes (a 2-byte year, then
 * month 1-12, day, hour, minute and second) and decodeDateWithSeconds reads them back, while
 * encodeDate and decodeDate use the same layout without the seconds byte. Both decoders rely on
 * readShort for the year and on TimeCalendar with "UTC", which applies no offset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Utility class for byte arrays and strings.
 */
public final class ByteUtils {

    /**
     * One shared SecureRandom instance is used by fillRandom.
     */
    private static SecureRandom RANDOM = new SecureRandom();

    /**
     * Split the string into array of strings
     */
    public static String[] split(final String content, final String delimiter) {
        // Keeps empty pieces: "a,,b" gives ["a", "", "b"], "a," gives ["a", ""] and "" gives [""].
        // The delimiter must be non-empty.
        final List<String> strings = new ArrayList<String>();
        int index = -1;
        int beginIndex = 0;
        final int length = content.length();
        final int delimLength = delimiter.length();
        do {
            index = content.indexOf(delimiter, beginIndex);
            if (index == -1) {
                index = length;
            }
            strings.add(content.substring(beginIndex, index));
            beginIndex = index + delimLength;
        } while (index < length);
        return strings.toArray(new String[strings.size()]);
    }

    /**
     * Converts the hexadecimal string into byte array.
     */
    public static byte[] hexToBytes(final String hexStr) {
        // Reads two characters per byte in either letter case and ignores an odd trailing
        // character ("abc" gives one byte). "ff" parses to 255 and is stored as -1. A non-hex pair
        // throws NumberFormatException.
        final byte[] result = new byte[hexStr.length() >> 1];
        for (int i = 0; i < (hexStr.length() >> 1); i++) {
            final int offset = i << 1;
            result[i] = (byte) Integer.parseInt(
                    hexStr.substring(offset, offset + 2), 16);
        }
        return result;
    }

    /**
     * Converts the byte array into a hexadecimal string
     */
    public static String bytesToHex(final byte[] bytes) {
        final StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String aByte = Integer
                    .toHexString(bytes[i] & 0xff);
            // Output is lowercase and padded to two digits per byte: 5 becomes "05", and -1 masks
            // to 255 and becomes "ff".
            if (aByte.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(aByte);
        }
        return stringBuffer.toString();
    }

    /**
     * Read two bytes from byte array to short.
     *
     * @param bytes the bytes
     * @param start the start position
     * @return the short value
     */
    public static short readShort(final byte[] bytes, final int start) {
        // Big-endian. The second byte is masked so that its sign bit does not spread. Example:
        // 0x07, 0xE4 gives 1792 | 228 = 2020.
        return (short) ((bytes[start] << 8) | (bytes[start + 1] & 0xFF));
    }

    /**
     * Checks if the first length bytes of the byte array equal the prefix.
     */
    public static boolean startsWithPrefix(final byte[] bytes, final int length, final byte[] prefix) {
        // Both arrays need at least length bytes; a length of 0 returns true.
        for (int i = 0; i < length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] encodeDateWithSeconds(final Date date) throws ProtocolException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bos);

        final TimeCalendar now = new TimeCalendar("UTC");
        now.setDate(date);

        try {
            // Example: 2020-03-05 14:07:09 UTC becomes 07 E4 03 05 0E 07 09. write(int) keeps only
            // the low 8 bits of each field.
            out.writeShort(now.getField(Calendar.YEAR));
            out.write(now.getField(Calendar.MONTH) + 1); // java uses 0-11, encoded as 1-12
            out.write(now.getField(Calendar.DAY_OF_MONTH));
            out.write(now.getField(Calendar.HOUR_OF_DAY));
            out.write(now.getField(Calendar.MINUTE));
            out.write(now.getField(Calendar.SECOND));
        } catch (final IOException e) {
            throw new ProtocolException("Failed contructing now field");
        }
        return bos.toByteArray();
    }

    public static Date decodeDateWithSeconds(final byte[] timestamp) {
        final TimeCalendar now = new TimeCalendar("UTC");
        // Needs at least 7 bytes. Each field overwrites the current time that TimeCalendar starts
        // with, and milliseconds are zeroed so equal inputs give equal dates.
        now.setField(Calendar.YEAR, readShort(timestamp, 0));
        now.setField(Calendar.MONTH, timestamp[2] - 1); // encoded as 1-12, java uses 0-11
        now.setField(Calendar.DAY_OF_MONTH, timestamp[3]);
        now.setField(Calendar.HOUR_OF_DAY, timestamp[4]);
        now.setField(Calendar.MINUTE, timestamp[5]);
        now.setField(Calendar.SECOND, timestamp[6]);
        now.setField(Calendar.MILLISECOND, 0);

        return now.getDate();
    }

    public static byte[] encodeDate(final Date date) throws ProtocolException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bos);

        final TimeCalendar now = new TimeCalendar("UTC");
        now.setDate(date);

        try {
            // Same layout as encodeDateWithSeconds but without the seconds byte, so it produces 6
            // bytes.
            out.writeShort(now.getField(Calendar.YEAR));
            out.write(now.getField(Calendar.MONTH) + 1); // java uses 0-11, encoded as 1-12
            out.write(now.getField(Calendar.DAY_OF_MONTH));
            out.write(now.getField(Calendar.HOUR_OF_DAY));
            out.write(now.getField(Calendar.MINUTE));
        } catch (final IOException e) {
            throw new ProtocolException("Failed contructing now field");
        }
        return bos.toByteArray();
    }

    public static Date decodeDate(final byte[] timestamp) {
        final TimeCalendar now = new TimeCalendar("UTC");
        now.setField(Calendar.YEAR, readShort(timestamp, 0));
        now.setField(Calendar.MONTH, timestamp[2] - 1); // encoded as 1-12, java uses 0-11
        now.setField(Calendar.DAY_OF_MONTH, timestamp[3]);
        now.setField(Calendar.HOUR_OF_DAY, timestamp[4]);
        now.setField(Calendar.MINUTE, timestamp[5]);
        // Seconds and milliseconds are forced to 0 because the 6-byte form carries neither.
        now.setField(Calendar.SECOND, 0);
        now.setField(Calendar.MILLISECOND, 0);

        return now.getDate();
    }

    /**
     * Fills buffer with random data.
     *
     * @param buffer to fill
     */
    public static void fillRandom(final byte[] buffer) {
        RANDOM.nextBytes(buffer);
    }

    /**
     * Converts int to big-endian byte array.
     *
     * @param value the int value
     * @return the byte array
     */
    public static byte[] intToBytes(final int value) {
        final byte[] buffer = new byte[4];

        for (int i = 0; i < 4; i++)
        {
            // Most significant byte first: i = 0 shifts by 24, so 0x01020304 gives {1, 2, 3, 4}.
            buffer[i] = (byte) (value >> 8*(3-i));
        }
        return buffer;
    }
}
