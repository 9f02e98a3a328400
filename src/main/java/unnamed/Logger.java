package unnamed;

/**
 * A log sink with a level check; AndroidLogger writes to android.util.Log.
 */
public interface Logger {
    boolean isLoggable(String tag, int level);

    void debug(String tag);

    void debug(String tag, String msg);

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void log(int priority, String tag, String message);
}
