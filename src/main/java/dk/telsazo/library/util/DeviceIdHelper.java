/*
 * Returns a device identifier kept in KeyValueStorage, first copying any "DEVICE_ID" value from
 * the default shared preferences into it.
 */
package dk.telsazo.library.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.UUID;

import unnamed.KeyValueStorage;

public final class DeviceIdHelper {
    public static String getDeviceId(Context context) {
        String deviceId;

        if (PreferenceManager.getDefaultSharedPreferences(context).contains("DEVICE_ID")) {
            deviceId = PreferenceManager.getDefaultSharedPreferences(context).getString("DEVICE_ID", null);
            KeyValueStorage.getInstance(context).putString("DEVICE_ID", String.valueOf(deviceId));
        } else {
            deviceId = KeyValueStorage.getInstance(context).getString("DEVICE_ID");
        }

        // A null read, or a value equal to the key name in any case, is replaced by the MD5 hex of
        // a random UUID, which is saved for later calls.
        if ((deviceId == null) || deviceId.equalsIgnoreCase("DEVICE_ID")) {
            deviceId = Md5Util.md5(UUID.randomUUID().toString());
            KeyValueStorage.getInstance(context).putString("DEVICE_ID", deviceId);
        }

        return deviceId;
    }
}
