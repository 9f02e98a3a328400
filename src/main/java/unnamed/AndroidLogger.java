package unnamed;

import android.util.Log;

/**
 * Logger for android.
 */
public final class AndroidLogger implements Logger {

    /**
     * Levels at or above this value print without consulting Log.isLoggable. DEBUG by default.
     */
    private int level = Log.DEBUG;

    /**
     * Instantiates a new Android logger.
     */
    public AndroidLogger() {

    }

    /**
     * Instantiates a new Android logger with info level; the argument is not used.
     *
     * @param debugLevel unused
     */
    public AndroidLogger(final byte debugLevel) {
        // Only raises the threshold to INFO; the argument changes nothing.
        this.level = Log.INFO;
    }

    /**
     * Checks if tag has log level enabled.
     *
     * @param tag   the tag for logging
     * @param level the log level
     * @return true if loglevel is enabled, false otherwise
     */
    @Override
    public final boolean isLoggable(final String tag, final int level) {
        // Passes if level meets the threshold or the platform enables it for tag. With an INFO
        // threshold, WARN always passes, but DEBUG passes only when Log.isLoggable(tag, DEBUG) is
        // true.
        return this.level <= level || Log.isLoggable(tag, level);
    }

    /**
     * Checks debug level for the tag; nothing is logged.
     *
     * @param tag the tag
     */
    @Override
    public final void debug(final String tag) {
        isLoggable(tag, Log.DEBUG);
    }

    /**
     * Warning log.
     *
     * @param tag  the tag
     * @param msg   the message
     * @param throwable the throwable
     */
    @Override
    public final void warn(final String tag, final String msg, final Throwable throwable) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, throwable);
        }
    }

    /**
     * Error log.
     *
     * @param tag  the tag
     * @param msg   the message
     * @param throwable the throwable
     */
    @Override
    public final void error(final String tag, final String msg, final Throwable throwable) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * Warning log
     * @param tag the tag
     * @param msg the message
     */
    @Override
    public final void warn(final String tag, final String msg) {
       // A null throwable prints the message alone.
       warn(tag, msg, null);
    }

    /**
     * Error log
     * @param tag the tag
     * @param msg the message
     */
    @Override
    public final void error(final String tag, final String msg) {
        error(tag, msg, null);
    }

    /**
     * Checks debug level for the tag; the message is not logged.
     *
     * @param tag the tag
     * @param msg  the message
     */
    @Override
    public final void debug(final String tag, final String msg) {
        isLoggable(tag, Log.DEBUG);
    }

    /**
     * Checks verbose level for the tag; the message is not logged.
     *
     * @param tag the tag
     * @param msg  the message
     */
    @Override
    public final void verbose(final String tag, final String msg) {
        isLoggable(tag, Log.VERBOSE);
    }

    /**
     * Prints information message.
     *
     * @param tag the tag
     * @param msg  the message
     */
    @Override
    public final void info(final String tag, final String msg) {
        if (isLoggable(tag, Log.INFO)) {
           Log.i(tag, msg, null);
        }
    }

    /**
     * Prints the message at info level; the given priority is ignored.
     *
     * @param priority the priority
     * @param tag      the tag is the entity that logging
     * @param message  the message
     */
    @Override
    public final void log(int priority, final String tag, final String message) {
        // Gated and printed at INFO whatever priority is given, so a message filtered out at INFO
        // is dropped even when priority is higher.
        if (isLoggable(tag, Log.INFO)) {
            Log.println(Log.INFO, tag, message);
        }
    }
}
