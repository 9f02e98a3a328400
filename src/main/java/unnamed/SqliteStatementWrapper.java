/*
 * Adapts a platform SQLiteStatement to the androidx SupportSQLiteStatement interface. Each
 * execution method forwards directly to the wrapped statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

// Statement backed by an SQLiteStatement; binding is handled by SqliteProgramBinder
final class SqliteStatementWrapper extends SqliteProgramBinder implements SupportSQLiteStatement {

    /**
     * This is the same statement the superclass binds arguments on, so bindings made there apply
     * to the executions below.
     */
    private final SQLiteStatement statement;

    SqliteStatementWrapper(android.database.sqlite.SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long simpleQueryForLong() {
        // The platform statement throws SQLiteDoneException when the query returns no rows.
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
