/*
 * Declares a final IOException subtype that adds no fields, constructors or methods.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

public final class IOFailureException extends IOException
{

}
