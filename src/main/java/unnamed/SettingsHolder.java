/*
 * Holds one Settings object, given at construction and read through a getter.
 */
package unnamed;

import dk.telsazo.library.model.settings.Settings;

public final class SettingsHolder {
  private Settings settings;

  public SettingsHolder(final Settings settings) {
    this.settings = settings;
  }

  public final Settings getSettings() {
    return settings;
  }
}
