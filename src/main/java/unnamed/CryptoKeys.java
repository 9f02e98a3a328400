/*
 * Supplies the per-install string used as the encryption key. Version 0 reads or creates a random
 * UUID in a file under the app's files directory and appends the phone's device id when telephony
 * returns one. Version 1 keeps the UUID in shared preferences. Both append the suffix
 * "android_id". getProvider always returns the version-1 source, built lazily once, and
 * getProviderForVersion lets callers rebuild an older key so stored data can be re-encrypted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class CryptoKeys {
    /**
     * The cached version-1 source is shared by getProvider and getProviderForVersion(1), and it
     * keeps the Context of whichever call built it first.
     */
    private static PrefsKeySource provider = null;

    public static KeySource getProvider(Context context) {
        if (provider == null) {
            provider = new CryptoKeys.PrefsKeySource(context);
        }

        return provider;
    }

    public static KeySource getProviderForVersion(int version, Context context) {
        KeySource result;
        switch (version) {
            case 0:
                // The version-0 source is built anew on each call and is never cached, so each
                // call rereads the file.
                result = new FileKeySource(context);
                break;
            case 1:
                if (provider == null) {
                    provider = new CryptoKeys.PrefsKeySource(context);
                }

                result = provider;
                break;
            default:
                throw new IllegalArgumentException(String.format("version %d of CryptoKey is not supported", version));
        }

        return result;
    }


    private static final class FileKeySource implements KeySource {
        private String key = null;

        FileKeySource(Context context) {
            File uuidFile = new File(context.getFilesDir(), "device_unique_uuid");
            try {
                // The UUID is written only once, and later runs reuse the file, so the key stays
                // the same across launches.
                if (!uuidFile.exists()) {
                    FileOutputStream outputStream = new FileOutputStream(uuidFile);
                    outputStream.write(UUID.randomUUID().toString().getBytes());
                    outputStream.close();
                }

                RandomAccessFile randomAccessFile = new RandomAccessFile(uuidFile, "r");
                byte[] buffer = new byte[(int) randomAccessFile.length()];
                randomAccessFile.readFully(buffer);
                randomAccessFile.close();
                this.key = new String(buffer);
                String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                // When there is no device id, the key is just the UUID followed by the suffix.
                if (deviceId != null) {
                    this.key = this.key + deviceId;
                }

                this.key = this.key + "android_id";
            } catch (Exception e) {
                // Any I/O or service failure while building the key becomes an unchecked
                // RuntimeException with the same message.
                throw new RuntimeException(e.getMessage(), e);
            }
        }

        @Override
        public final String getKey() {
            return key;
        }
    }

    private static final class PrefsKeySource implements KeySource {
        private String key;

        PrefsKeySource(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("device_unique_uuid", 0);
            String uuid = prefs.getString("device_unique_uuid", null);
            // On first run a UUID is generated and saved. apply() writes asynchronously, but this
            // instance already holds the value in memory.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("device_unique_uuid", uuid).apply();
            }

            this.key = uuid;
            this.key = this.key + "android_id";
        }

        @Override
        public final String getKey() {
            return key;
        }
    }

    public interface KeySource {
        String getKey();
    }
}
