package unnamed;

/**
 * The process-wide logger of the crash-reporting kit's classes.
 */
public final class LogProvider {
    private static final Logger logger = new AndroidLogger();

    private LogProvider() {
    }

    public static Logger getLogger() {
        return logger;
    }
}
