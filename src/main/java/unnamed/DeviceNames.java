package unnamed;

import android.text.TextUtils;

/**
 * Display name of the phone for the about screens.
 */
public final class DeviceNames {

    private DeviceNames() {
    }

    /**
     * Gives the fallback, the maker and model the callers build, or the bare model when the
     * fallback is empty.
     */
    public static String format(String model, String fallback) {
        return TextUtils.isEmpty(fallback) ? model : fallback;
    }
}
