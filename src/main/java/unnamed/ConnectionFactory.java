package unnamed;

public final class ConnectionFactory implements OpenHelper.Factory {

  @Override
  public final OpenHelper create(final OpenHelper.Config configuration) {
    // Passes name, version and callback straight through; no other config is read.
    return new OpenHelperAdapter(
        configuration.databaseName,
        configuration.version,
        configuration.callback
    );
  }


}
