/*
 * Adapts the platform SQLiteOpenHelper to the androidx SupportSQLiteOpenHelper interface. Each
 * platform lifecycle callback is forwarded to the androidx Callback with the database wrapped in a
 * DatabaseAdapter. One wrapper is cached in a one-slot array that is also handed to the corruption
 * handler, so both see the same slot.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

final class OpenHelperAdapter implements SupportSQLiteOpenHelper {

    private final SqliteHelper helper;

    OpenHelperAdapter(Context context, String name, Callback callback) {
        // A fresh one-element array serves as the shared cache slot and starts empty.
        helper = new SqliteHelper(context, name, new DatabaseAdapter[1], callback);
    }

    @Override public final void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override public final SupportSQLiteDatabase getWritableDatabase() {
        return helper.openDatabase();
    }

    @Override public final SupportSQLiteDatabase getReadableDatabase() {
        // Readable requests also open the writable database, so both calls return the same wrapper
        // while it stays open.
        return helper.openDatabase();
    }

    @Override public final String getDatabaseName() {
        return helper.getDatabaseName();
    }

    @Override public final void close() {
        helper.close();
    }

    static final class SqliteHelper extends SQLiteOpenHelper {

        final Callback callback;
        final DatabaseAdapter[] cachedWrapper;

        /**
         * Set by onUpgrade and onDowngrade during an open, and read by onOpen and openDatabase to
         * decide whether to reopen.
         */
        private boolean upgrading;

        SqliteHelper(Context context, String name, DatabaseAdapter[] cachedWrapper,
                     Callback callback) {
            // No cursor factory is passed, and the schema version comes from the callback.
            super(context, name, null, callback.version,
                    new DatabaseCorruptionHandler(cachedWrapper, callback));
            this.callback = callback;
            this.cachedWrapper = cachedWrapper;
        }

        /**
         * Opens the writable database. If an upgrade or downgrade ran while opening,
         * the helper is closed and the database is opened again.
         */
        final synchronized SupportSQLiteDatabase openDatabase() {
            // Reset before each open, so a flag left by an earlier open cannot force another
            // reopen.
            upgrading = false;
            SQLiteDatabase database = super.getWritableDatabase();
            if (upgrading) {
                close();
                // The second open finds the schema at the current version, so onOpen now reaches
                // the callback with upgrading false.
                return openDatabase();
            } else {
                return wrapDatabase(database);
            }
        }

        private DatabaseAdapter wrapDatabase(SQLiteDatabase sqLiteDatabase) {
            // One wrapper per open database, reused until close clears the slot or another
            // database object is passed in.
            if (cachedWrapper[0] == null || cachedWrapper[0].db != sqLiteDatabase) {
                cachedWrapper[0] = new DatabaseAdapter(sqLiteDatabase);
            }
            return cachedWrapper[0];
        }

        @Override public final void onCreate(SQLiteDatabase sqLiteDatabase) {
            callback.onCreate(wrapDatabase(sqLiteDatabase));
        }

        @Override public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            upgrading = true;
            callback.onUpgrade(wrapDatabase(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override public final void onConfigure(SQLiteDatabase sqLiteDatabase) {
            wrapDatabase(sqLiteDatabase); // creates the wrapper
        }

        @Override public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            upgrading = true;
            callback.onDowngrade(wrapDatabase(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override public final void onOpen(SQLiteDatabase sqLiteDatabase) {
            // Skipped after an upgrade or downgrade; the reopen in openDatabase delivers onOpen
            // instead.
            if (!upgrading) {
                callback.onOpen(wrapDatabase(sqLiteDatabase));
            }
        }

        @Override public final synchronized void close() {
            super.close();
            // Clearing the slot makes the next open build a new wrapper instead of reusing one
            // around the closed database.
            cachedWrapper[0] = null;
        }

    }
}
