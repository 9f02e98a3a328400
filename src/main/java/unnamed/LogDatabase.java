/*
 * Keeps log entries in the Logs table of the SQLite file logs.db, each row holding a customer id
 * and text encrypted with the CryptoKeys key taken when the singleton was built. Every public
 * operation locks on the open helper, opens the database and closes it when done. insertLog
 * encrypts through LogRecord.toContentValues, and loadLogs decrypts through LogRecord.fromCursor.
 * reencryptLogs rewrites every row from an older key version to the current one, and drops and
 * recreates the table if that fails.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class LogDatabase {
    private static LogDatabase instance = null;
    private final Context context;
    private final LogOpenHelper helper;
    /**
     * Read once in the constructor from the version-1 key source, and used for every insert and
     * re-encryption.
     */
    private final String cryptoKey;

    public static LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }

        return instance;
    }

    private LogDatabase(Context context) {
        helper = new LogOpenHelper(context);
        this.cryptoKey = CryptoKeys.getProvider(context).getKey();
        this.context = context;
    }

    public final void deleteLogs(List<Long> ids) {
        // An empty list returns early, so no "_id in ()" clause is ever built.
        if (ids.size() == 0) return;

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // Ids are joined into the SQL text rather than bound, so [3, 7] gives "_id in (3,
                // 7)".
                db.delete("Logs", "_id in (" + TextUtils.join(", ", ids) + ")", null);
            } finally {
                db.close();
            }
        }
    }

    public final List<LogRecord> loadLogs(long userId) {
        List<LogRecord> logs = new ArrayList<>();

        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                // Returns at most 20 rows for this customer, and the query gives no ordering.
                Cursor cursor = db.query("Logs", null, "KEY_CUSTOMER_ID = ?", new String[]{String.valueOf(userId)}, null, null, null, "20");
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            LogRecord logRecord = LogRecord.fromCursor(cursor, context);
                            // Rows whose text decrypts to null or to an empty string are left out
                            // of the result.
                            if (!TextUtils.isEmpty(logRecord.getText())) {
                                logs.add(logRecord);
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }

        return logs;
    }

    public final void insertLog(LogRecord log) {
        synchronized (helper) {
            ContentValues contentValues = log.toContentValues(cryptoKey);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.insert("Logs", null, contentValues);
            } finally {
                db.close();
            }
        }
    }

    public final void reencryptLogs(int oldVersion, Context context) {
        synchronized (helper) {
            try {
                // An unsupported version throws here and lands in the catch below, which empties
                // the table.
                CryptoKeys.KeySource oldKeySource = CryptoKeys.getProviderForVersion(oldVersion, context);
                SQLiteDatabase db = helper.getReadableDatabase();
                try {
                    Cursor cursor = db.query("Logs", null, null, null, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                // Decrypts with the old key. Rows that no algorithm can read come
                                // back with null text, are skipped, and stay in the table
                                // unchanged.
                                LogRecord logRecord = LogRecord.fromCursor(cursor, oldKeySource);
                                if (!TextUtils.isEmpty(logRecord.getText())) {
                                    synchronized (helper) {
                                        // Encrypts with the current key and keeps the row's _id,
                                        // which fromCursor set, so the update targets the same
                                        // row.
                                        ContentValues contentValues = logRecord.toContentValues(cryptoKey);
                                        // The helper hands out one database, shared with the
                                        // open cursor, so the finally below closes it.
                                        SQLiteDatabase writableDb = helper.getWritableDatabase();
                                        writableDb.update("Logs", contentValues, "_id=" + logRecord.getId(), null);
                                    }
                                }
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        try {
                            cursor.close();
                        } catch (Exception ignore) {
                        }
                    }
                } finally {
                    db.close();
                }
            } catch (Exception e) {
                // the stored logs can't be migrated, so the table is recreated empty
                SQLiteDatabase db = helper.getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS Logs");
                helper.createTable(db);
            }
        }
    }

    private final class LogOpenHelper extends SQLiteOpenHelper {
        /**
         * _id autoincrements, loadLogs matches rows on KEY_CUSTOMER_ID, and KEY_LOG holds the
         * encrypted text.
         */
        private String createSql = "CREATE TABLE Logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, KEY_CUSTOMER_ID INTEGER, KEY_LOG TEXT);";

        public LogOpenHelper(Context context) {
            // Schema version 2: a file at an older version goes through onUpgrade, which discards
            // all rows.
            super(context, "logs.db", null, 2);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Drops any existing Logs table before creating it, as onUpgrade also does.
            db.execSQL("DROP TABLE IF EXISTS Logs");
            createTable(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data, because the table is dropped and recreated empty.
            db.execSQL("DROP TABLE IF EXISTS Logs");
            createTable(db);
        }
    }
}
