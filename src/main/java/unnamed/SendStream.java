/*
 * An abstract OutputStream that adds a finish method for implementations to define.
 */
package unnamed;

import java.io.OutputStream;

public abstract class SendStream extends OutputStream {
  public abstract void finish();
}
