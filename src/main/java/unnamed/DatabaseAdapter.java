/*
 * Adapts a platform SQLiteDatabase to SupportSQLiteDatabase through the single db field. Most
 * methods pass straight through. Queries given as strings are wrapped in SimpleSQLiteQuery and
 * follow the SupportSQLiteQuery path. Binding happens in QueryCursorFactory, which is given both
 * this adapter and the query. delete and update build their SQL text and then run it through
 * execute, which compiles, binds, runs and closes a single statement.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.Locale;

/**
 * The SupportSQLiteDatabase that OpenHelperAdapter hands out: each call goes to the wrapped
 * SQLiteDatabase; statements come as SqliteStatementWrapper and queries bind through
 * QueryCursorFactory.
 */
final class DatabaseAdapter implements SupportSQLiteDatabase {
    /**
     * Indexed by update's conflictAlgorithm: indices 1 to 5 insert an OR clause with its own
     * spaces. A value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] CONFLICT = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};
    final SQLiteDatabase db;

    DatabaseAdapter(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The wrapped statement is what execute binds and runs.
     */
    @Override public final SupportSQLiteStatement compileStatement(String sql) {
        return new SqliteStatementWrapper(db.compileStatement(sql));
    }

    /**
     * Transaction calls go straight through, so nesting and the success mark follow
     * SQLiteDatabase's own rules.
     */
    @Override public final void beginTransaction() { db.beginTransaction(); }
    @Override public final void beginTransactionNonExclusive() { db.beginTransactionNonExclusive(); }
    @Override public final void beginTransactionWithListener(SQLiteTransactionListener listener) { db.beginTransactionWithListener(listener); }
    @Override public final void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) { db.beginTransactionWithListenerNonExclusive(listener); }
    @Override public final void endTransaction() { db.endTransaction(); }
    @Override public final void setTransactionSuccessful() { db.setTransactionSuccessful(); }
    @Override public final boolean inTransaction() { return db.inTransaction(); }
    @Override public final boolean isDbLockedByCurrentThread() { return db.isDbLockedByCurrentThread(); }
    @Override public final boolean yieldIfContendedSafely() { return db.yieldIfContendedSafely(); }
    @Override public final boolean yieldIfContendedSafely(long sleepAfterYieldDelay) { return db.yieldIfContendedSafely(sleepAfterYieldDelay); }
    @Override public final int getVersion() { return db.getVersion(); }
    @Override public final void setVersion(int version) { db.setVersion(version); }
    @Override public final long getMaximumSize() { return db.getMaximumSize(); }
    @Override public final long setMaximumSize(long numBytes) { return db.setMaximumSize(numBytes); }
    @Override public final long getPageSize() { return db.getPageSize(); }
    @Override public final void setPageSize(long numBytes) { db.setPageSize(numBytes); }

    /**
     * Both string forms reuse the SupportSQLiteQuery overload, so every query binds its arguments
     * in one way.
     */
    @Override public final Cursor query(String query) { return query(new SimpleSQLiteQuery(query)); }
    @Override public final Cursor query(String query, Object[] bindArgs) { return query(new SimpleSQLiteQuery(query, bindArgs)); }

    @Override public final Cursor query(SupportSQLiteQuery query) {
        // An empty selection array is passed because the arguments are bound by the factory, which
        // holds the query, not by rawQueryWithFactory.
        return db.rawQueryWithFactory(new QueryCursorFactory(this, query), query.getSql(), new String[0], null);
    }

    /**
     * Same as above, with a signal that can cancel the query.
     */
    @Override public final Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        return db.rawQueryWithFactory(new QueryCursorFactory(this, query), query.getSql(), new String[0], null, cancellationSignal);
    }

    @Override public final long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        // conflictAlgorithm goes through unchanged as one of SQLiteDatabase's CONFLICT_ values.
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override public final int delete(String table, String whereClause, Object[] whereArgs) {
        // For example, delete("t", "id=?", [5]) runs "DELETE FROM t WHERE id=?" with 5 bound. A
        // null or empty whereClause deletes every row. The result is the number of rows affected.
        return execute("DELETE FROM " + table + (TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause), whereArgs);
    }

    @Override public final int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        // For example, with conflictAlgorithm 5, values name="a" then age=3, "id=?" and [7], the
        // SQL is "UPDATE  OR REPLACE t SET name=?,age=? WHERE id=?" and args are ["a", 3, 7].
        StringBuilder sql = new StringBuilder("UPDATE ").append(CONFLICT[conflictAlgorithm]).append(table).append(" SET ");
        // Value arguments come first, because the SET placeholders come before the WHERE
        // placeholders.
        Object[] args = new Object[values.size() + (whereArgs == null ? 0 : whereArgs.length)];
        int i = 0;
        for (String column : values.keySet()) {
            // A comma goes only before the second and later columns.
            sql.append(i > 0 ? "," : "").append(column).append("=?");
            args[i++] = values.get(column);
        }
        // The where arguments are placed right after the last value argument, at offset i.
        if (whereArgs != null) System.arraycopy(whereArgs, 0, args, i, whereArgs.length);
        if (!TextUtils.isEmpty(whereClause)) sql.append(" WHERE ").append(whereClause);
        return execute(sql.toString(), args);
    }

    /**
     * Returns the number of rows changed. The finally block closes the statement even when binding
     * or running throws. An IOException from close is dropped, so it can't replace the result or
     * the first exception.
     */
    private int execute(String sql, Object[] args) {
        SupportSQLiteStatement statement = compileStatement(sql);
        try {
            // delete passes whereArgs as given, and SimpleSQLiteQuery.bind binds nothing when args
            // is null.
            SimpleSQLiteQuery.bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            try { statement.close(); } catch (java.io.IOException ignored) { }
        }
    }

    @Override public final void execSQL(String sql) throws SQLException { db.execSQL(sql); }
    @Override public final void execSQL(String sql, Object[] bindArgs) throws SQLException { db.execSQL(sql, bindArgs); }
    @Override public final boolean isReadOnly() { return db.isReadOnly(); }
    @Override public final boolean isOpen() { return db.isOpen(); }
    @Override public final boolean needUpgrade(int newVersion) { return db.needUpgrade(newVersion); }
    @Override public final String getPath() { return db.getPath(); }
    @Override public final void setLocale(Locale locale) { db.setLocale(locale); }
    @Override public final void setMaxSqlCacheSize(int cacheSize) { db.setMaxSqlCacheSize(cacheSize); }
    @Override public final void setForeignKeyConstraintsEnabled(boolean enable) { db.setForeignKeyConstraintsEnabled(enable); }
    @Override public final boolean enableWriteAheadLogging() { return db.enableWriteAheadLogging(); }
    @Override public final void disableWriteAheadLogging() { db.disableWriteAheadLogging(); }
    @Override public final boolean isWriteAheadLoggingEnabled() { return db.isWriteAheadLoggingEnabled(); }
    @Override public final List<Pair<String, String>> getAttachedDbs() { return db.getAttachedDbs(); }
    @Override public final boolean isDatabaseIntegrityOk() { return db.isDatabaseIntegrityOk(); }
    /**
     * Closes the wrapped database itself, the only resource the adapter holds.
     */
    @Override public final void close() { db.close(); }
}
