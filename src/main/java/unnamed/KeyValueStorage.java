/*
 * Provides an encrypted string store on top of the DataStorage shared preferences. Writes are
 * encrypted with the key from CryptoKeys.getProvider, and reads are decrypted by trying three
 * algorithms in turn. A value that only an older algorithm can read is rewritten, so stored data
 * migrates as it is read. reencryptAll moves every entry from one key source to another.
 * getInstance(Context) creates the single instance and must run before the no-argument
 * getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import dk.telsazo.library.util.StringCrypto;

import java.util.Map;

public class KeyValueStorage {

    private static final String TAG = KeyValueStorage.class.getSimpleName();
    private final Context context;
    private static KeyValueStorage instance = null;
    private static SharedPreferences prefs;

    public static KeyValueStorage getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStorage(context);
        }

        return instance;
    }

    private KeyValueStorage(Context context) {
        this.context = context;
    }


    public final synchronized String getString(String key) {
        String result = prefs().getString(key, null);
        // A key with no stored entry returns null without any decryption attempt.
        return result != null ? decrypt(key, result, CryptoKeys.getProvider(context)) : null;
    }

    /**
     * Tries AKEP first, then NEW, then DEPRECATED, moving on whenever a try throws or yields null.
     * Only a failure of the last try is logged, and a null result means no algorithm worked.
     */
    private String decrypt(String key, String encrypted, CryptoKeys.KeySource keySource) {
        String result = null;
        try {
            result = StringCrypto.decrypt(keySource.getKey(), encrypted, StringCrypto.EncryptionAlgorithm.AKEP);
        } catch (Exception ignored) {
        }

        if (result == null) {
            try {
                result = StringCrypto.decrypt(keySource.getKey(), encrypted, StringCrypto.EncryptionAlgorithm.NEW);
            } catch (Exception ignored) {
            }

            if (result == null) {
                try {
                    result = StringCrypto.decrypt(keySource.getKey(), encrypted, StringCrypto.EncryptionAlgorithm.DEPRECATED);
                } catch (Exception e1) {
                    Log.e(KeyValueStorage.TAG, String.format("Can't decrypt value for key %s", key), e1);
                }
            }

            // values read with an older algorithm are stored again with the current one
            if (result != null) {
                // Re-encrypts with the same keySource that decrypted the value. During
                // reencryptAll that is the old source, and encryptAndStore then overwrites this
                // entry with the new key.
                prefs().edit().putString(key, StringCrypto.encrypt(keySource.getKey(), result)).apply();
            }
        }

        return result;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("DataStorage", 0);
        }
        return prefs;
    }

    public final synchronized void putString(String key, String value) {
        encryptAndStore(key, value, CryptoKeys.getProvider(context));
    }

    private synchronized void encryptAndStore(String key, String value, CryptoKeys.KeySource keySource) {
        // A null value is stored unencrypted as null, and SharedPreferences treats putString with
        // null as removing the key.
        if (value != null) {
            value = StringCrypto.encrypt(keySource.getKey(), value);
        }
        prefs().edit().putString(key, value).apply();
    }


    public final synchronized void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Throws unless getInstance(Context) has already created the instance.
     */
    public static KeyValueStorage getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Run init() for KeyValueStorage first!");
        }
        return instance;
    }

    public final void reencryptAll(CryptoKeys.KeySource oldProvider, CryptoKeys.KeySource newProvider) {
        // Every entry is cast to String, so the file must hold only strings. An entry that no
        // algorithm can decrypt becomes null and is removed by encryptAndStore.
        Map<String, ?> vals = prefs().getAll();
        for (String key : vals.keySet()) {
            String oldValue = (String) vals.get(key);
            String value = decrypt(key, oldValue, oldProvider);
            encryptAndStore(key, value, newProvider);
        }
    }

    public final void clearAll() {
        prefs().edit().clear().apply();
    }
}
