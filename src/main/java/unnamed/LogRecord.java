/*
 * Represents one log entry: its row id, customer id and plain text. fromCursor reads a Logs row
 * and decrypts KEY_LOG, trying the AKEP, NEW and DEPRECATED algorithms in that order.
 * toContentValues encrypts the text again with the given key for an insert or an update.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import dk.telsazo.library.util.StringCrypto;

public class LogRecord {
    private static final String TAG = LogRecord.class.getSimpleName();
    private final long customerId;
    private final String text;
    /**
     * Stays 0 for records made with the public constructor, and is set only when a record is read
     * from a row.
     */
    private long id;

    public final long getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    /**
     * Uses the current key source, while LogDatabase.reencryptLogs passes an older source through
     * the other overload.
     */
    public static LogRecord fromCursor(Cursor cursor, Context context) {
        return fromCursor(cursor, CryptoKeys.getProvider(context));
    }

    public static LogRecord fromCursor(Cursor cursor, CryptoKeys.KeySource cryptoKeySource) {
        String cryptoKey = cryptoKeySource.getKey();
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long customerId = cursor.getLong(cursor.getColumnIndex("KEY_CUSTOMER_ID"));
        String text = cursor.getString(cursor.getColumnIndex("KEY_LOG"));
        // Stays null if every algorithm throws or returns null. Only the last failure is logged,
        // and the record is still returned with null text.
        String decryptedText = null;
        // try the current algorithm first, then fall back to the older ones
        try {
            decryptedText = StringCrypto.decrypt(cryptoKey, text, StringCrypto.EncryptionAlgorithm.AKEP);
        } catch (Exception ignored) {
        }

        if (decryptedText == null) {
            try {
                decryptedText = StringCrypto.decrypt(cryptoKey, text, StringCrypto.EncryptionAlgorithm.NEW);
            } catch (Exception ignored) {
            }

            if (decryptedText == null) {
                try {
                    decryptedText = StringCrypto.decrypt(cryptoKey, text, StringCrypto.EncryptionAlgorithm.DEPRECATED);
                } catch (Exception e1) {
                    Log.e(TAG, "Can't decrypt log record", e1);
                }
            }
        }

        return new LogRecord(id, customerId, decryptedText);
    }

    public LogRecord(long customerId, String text) {
        this.customerId = customerId;
        this.text = text;
    }

    private LogRecord(long id, long customerId, String text) {
        this.id = id;
        this.customerId = customerId;
        this.text = text;
    }

    public final ContentValues toContentValues(String cryptoKey) {
        if (cryptoKey == null) throw new IllegalArgumentException("Crypto key must be defined");

        ContentValues initialValues = new ContentValues();
        // New records have id 0, so _id is left out and SQLite assigns one. Records read from a
        // row keep their id so an update can target them.
        if (id > 0) initialValues.put("_id", id);
        initialValues.put("KEY_CUSTOMER_ID", customerId);
        initialValues.put("KEY_LOG", StringCrypto.encrypt(cryptoKey, text));
        return initialValues;
    }
}
