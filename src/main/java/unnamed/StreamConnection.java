/*
 * Declares open, which may throw IOException, the two stream getters, and a close that throws no
 * checked exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamConnection {
  void open() throws IOException;

  InputStream getInputStream();

  OutputStream getOutputStream();

  void close();
}
