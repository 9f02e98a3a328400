/*
 * Normalizes a MAC string by dropping colons and upper-casing it, with null becoming a fixed
 * value, and checks it against two six-digit prefixes.
 */
package dk.telsazo.library.util;

public final class MacAddressUtil {
    public static String normalize(String mac) {
        if (mac == null) {
            return "111111111111";
        }
        return mac.replaceAll(":", "").toUpperCase();
    }

    public static boolean isSupported(String mac) {
        mac = normalize(mac);
        return mac.startsWith("7C092B") || mac.startsWith("00A096");
    }
}
