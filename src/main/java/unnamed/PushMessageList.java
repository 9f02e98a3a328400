/*
 * Wraps a list of push messages given at construction, with a read-only getter.
 */
package unnamed;

import dk.telsazo.library.model.push.PushMessage;

import java.util.List;

public final class PushMessageList {

  private List<PushMessage> messages;

  public PushMessageList(final List<PushMessage> messages) {
    this.messages = messages;
  }

  public final List<PushMessage> getMessages() {
    return messages;
  }
}
