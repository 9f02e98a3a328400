/*
 * Holds a list of access keys in a public final field, stored by reference.
 */
package unnamed;

import dk.telsazo.library.model.AccessKey;

import java.util.List;

public final class ItemList {

  public final List<AccessKey> items;

  public ItemList(final List<AccessKey> items) {
    this.items = items;
  }

}
