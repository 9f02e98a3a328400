/*
 * Checked exception that wraps a RestError and uses its display message as the exception message.
 */
package dk.telsazo.library.exception;

/**
 * Exception carrying a {@link RestError}.
 *
 */
public final class RestException extends Exception {
    private final RestError mError;

    public RestException(RestError error)
    {
        this.mError = error;
    }

    public final RestError getRestError()
    {
        return mError;
    }

    @Override
    public final String getMessage()
    {
        // A null error or a null display message gives a null message.
        if (mError != null && mError.getDisplayMessage() != null)
        {
            return mError.getDisplayMessage();
        } else
        {
            return null;
        }
    }
}
