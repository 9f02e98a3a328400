package unnamed;

public final class UncheckedProtocolException extends RuntimeException
{
    public  UncheckedProtocolException() {
        super();
    }
    /**
     * Wraps the given throwable, keeping only its message.
     * @param ex the exception to wrap
     */
    public UncheckedProtocolException(Throwable ex)
    {
        // The cause's type and stack trace are dropped, and a null argument throws
        // NullPointerException.
        super(ex.getMessage());
    }
}
