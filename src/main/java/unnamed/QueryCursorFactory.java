package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Binds the query's arguments to the compiled program and then builds a standard SQLiteCursor for it.
 */
final class QueryCursorFactory implements android.database.sqlite.SQLiteDatabase.CursorFactory {
    final DatabaseAdapter databaseHelper;
    final SupportSQLiteQuery queryListener;

    QueryCursorFactory(DatabaseAdapter db, SupportSQLiteQuery queryListener) {
        this.databaseHelper = db;
        this.queryListener = queryListener;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // The arguments are bound before the cursor exists, so an exception thrown here means no
        // cursor is returned.
        queryListener.bindTo(new SqliteProgramBinder(query));
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
