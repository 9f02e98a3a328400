package unnamed;

import android.database.sqlite.SQLiteStatement;

// Statement backed by an SQLiteStatement; binding is handled by SqliteProgramBinder
final class SqliteStatementWrapper extends SqliteProgramBinder implements Statement {

    private final SQLiteStatement statement;

    /**
     * The same statement backs both the binder and the execute calls, so bound values apply to
     * them.
     */
    SqliteStatementWrapper(android.database.sqlite.SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows changed.
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // Returns the new row id, or -1 if the insert failed.
        return statement.executeInsert();
    }
}
