package unnamed;

/**
 * A ProtocolException subtype, so handlers for ProtocolException also catch it.
 */
public final class InvalidValueException extends ProtocolException
{
    /**
     * Default constructor.
     */
    public InvalidValueException() {
        super();
    }

    /**
     * Creates an invalid-value-exception with the given description.
     * @param msg the description information
     */
    public InvalidValueException(String msg)
    {
        super(msg);
    }
}
