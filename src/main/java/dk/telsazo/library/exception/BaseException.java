/*
 * Declares a final checked exception that adds no fields, constructors or methods.
 */
package dk.telsazo.library.exception;

public final class BaseException extends Exception {
}
