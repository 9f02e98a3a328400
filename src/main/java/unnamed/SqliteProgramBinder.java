/*
 * Lets code written against the androidx SupportSQLiteProgram interface bind arguments on a
 * platform SQLiteProgram, with no state beyond that program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Passes each SupportSQLiteProgram call straight to the wrapped SQLiteProgram. Indexes follow SQLite's
 * 1-based numbering.
 */
class SqliteProgramBinder implements SupportSQLiteProgram {
    /**
     * Fixed at construction. Closing the binder closes this program too, so the binder owns its
     * lifetime.
     */
    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram p) {
        program = p;
    }

    @Override
    public final void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public final void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public final void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public final void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public final void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
