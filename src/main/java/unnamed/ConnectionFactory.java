package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ConnectionFactory implements SupportSQLiteOpenHelper.Factory {

  @Override
  public final SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration configuration) {
    // Passes context, name and callback straight through; no other config is read.
    return new OpenHelperAdapter(
        configuration.context,
        configuration.name,
        configuration.callback
    );
  }


}
