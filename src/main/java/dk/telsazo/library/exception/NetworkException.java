/*
 * Carries a network failure as an IOException tagged with an ErrorType. The type is either no
 * internet or a general network error, and the exception can optionally chain the underlying
 * cause.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

/**
 * Exception for indicating network error.
 *
 */
public final class NetworkException extends IOException
{
    private ErrorType mErrorType;

    public NetworkException(final ErrorType errorType, final Throwable cause)
    {
        this(errorType);
        initCause(cause);
    }

    public NetworkException(final ErrorType errorType)
    {
        this.mErrorType = errorType;
    }

    public final ErrorType getErrorType()
    {
        return mErrorType;
    }

    public enum ErrorType
    {
        NoInternet, NetworkError
    }
}
