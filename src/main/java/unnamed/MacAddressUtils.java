package unnamed;

public final class MacAddressUtils {

    /**
     * Normalizes MAC address in the HEX format
     *
     * @param macAddress the mac address
     * @return the normalized mac address in upper case without colons
     */
    public static final String normalizeMac(final String macAddress) {
        // null becomes a fixed twelve-character value, so normalizeMac never returns null.
        final String macAddressNotNull =
                macAddress == null ? "111111111111" : macAddress;
        return macAddressNotNull.replaceAll(":", "").toUpperCase();
    }

    public static final String formatMac(final String macAddress) {
        if (macAddress == null)
            return null;
        // Adds a colon after every two characters, then drops the trailing one: "aa:bb:cc" becomes
        // "AABBCC", then "AA:BB:CC:", then "AA:BB:CC".
        String mac = normalizeMac(macAddress).replaceAll("(.{2})", "$1:");
        mac = mac.substring(0, mac.length() - 1);
        return mac;
    }
}
