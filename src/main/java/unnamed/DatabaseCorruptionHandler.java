/*
 * Forwards SQLite corruption reports to a SupportSQLiteOpenHelper callback.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

final class DatabaseCorruptionHandler implements DatabaseErrorHandler {
  final DatabaseAdapter[] databases;
  final SupportSQLiteOpenHelper.Callback callback;

  DatabaseCorruptionHandler(final DatabaseAdapter[] databases, final SupportSQLiteOpenHelper.Callback callback) {
    this.databases = databases;
    this.callback = callback;
  }

  @Override
  public final void onCorruption(final SQLiteDatabase database) {
    // Reads the first array slot when corruption occurs, not at construction, so an adapter stored
    // there later is used; if the slot is still null the report is dropped, and the SQLiteDatabase
    // argument is never used.
    final DatabaseAdapter database2 = databases[0];
    if (database2 != null) {
      callback.onCorruption(database2);
    }
  }
}
