/*
 * Carries a list of UserNotifier entries in a public field that can be reassigned.
 */
package unnamed;

import dk.telsazo.library.model.UserNotifier;

import java.util.List;

public final class EntryList {

  public List<UserNotifier> entries;

  public EntryList(final List<UserNotifier> entries) {
    this.entries = entries;
  }
}
