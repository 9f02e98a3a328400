/*
 * IOException that carries another throwable as its cause, with an optional detail message; each
 * constructor sets the message, the cause or both.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

/**
 * IOException that wraps another throwable.
 *
 */
public final class WrappedIOException extends IOException
{

    public WrappedIOException(final String detailMessage, final Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public WrappedIOException(final Throwable throwable)
    {
        super();

        initCause(throwable);
    }

    public WrappedIOException(final String detailMessage)
    {
        super(detailMessage);
    }
}
