package unnamed;

/**
 * Reports protocol processing and value format problems.
 */
public class ProtocolException extends Exception
{
    /**
     * Default constructor.
     */
    public ProtocolException() {
        super();
    }

    /**
     * Creates a protocol-exception with the given description.
     * @param msg the description information
     */
    public ProtocolException(String msg)
    {
        super(msg);
    }

    /**
     * Wraps an exception, keeping only its message.
     * @param cause the exception to wrap
     */
    public ProtocolException(Throwable cause) {
        // The cause is not chained, so its type and stack trace cannot be reached from here. A
        // null cause throws NullPointerException.
        super(cause.getMessage());
    }
}
