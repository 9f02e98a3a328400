/*
 * Holds one push message, set at construction and read through a getter.
 */
package unnamed;

import dk.telsazo.library.model.push.PushMessage;

public final class PushMessageHolder {

  private PushMessage message;

  public PushMessageHolder(final PushMessage message) {
    this.message = message;
  }

  public final PushMessage getMessage() {
    return message;
  }
}
