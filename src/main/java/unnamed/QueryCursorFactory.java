package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Reports every query to the listener and then builds a standard SQLiteCursor for it.
 */
final class QueryCursorFactory implements android.database.sqlite.SQLiteDatabase.CursorFactory {
    final DatabaseHelper databaseHelper;
    final QueryListener queryListener;

    QueryCursorFactory(DatabaseHelper db, QueryListener queryListener) {
        this.databaseHelper = db;
        this.queryListener = queryListener;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // The listener runs before the cursor exists, so an exception thrown here means no cursor
        // is returned.
        queryListener.onQuery(new QueryLogEntry(query));
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
