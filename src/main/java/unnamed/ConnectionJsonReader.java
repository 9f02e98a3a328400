/*
 * A Gson JsonReader that also owns the HTTP connection it reads from, so closing the reader
 * releases both.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.net.HttpURLConnection;

public final class ConnectionJsonReader extends JsonReader {
    private final HttpURLConnection connection;

    public ConnectionJsonReader(Reader in, HttpURLConnection connection) {
        super(in);
        this.connection = connection;
    }

    /**
     * Closes the stream first, then disconnects. Failures in either step are swallowed, so close
     * never throws, and a failed stream close still disconnects.
     */
    @Override
    public final void close() {
        try {
            super.close();
        } catch (IOException ignore) {
        }

        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable ignore) {
            }
        }
    }
}
