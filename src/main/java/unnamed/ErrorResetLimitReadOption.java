/*
 * Reads option 26 as one unsigned 16-bit value into an ErrorResetLimit that is created up front
 * and updated in place, so getErrorResetLimit never returns null. write emits the same two bytes
 * back.
 */
package unnamed;

public class ErrorResetLimitReadOption implements Option {
    private ErrorResetLimit errorResetLimit;

    public ErrorResetLimitReadOption() {
        this.errorResetLimit = new ErrorResetLimit();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.errorResetLimit.setErrorResetLimit(messageInput.readUnsignedShort());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort(this.errorResetLimit.getErrorResetLimit());
    }

    public final ErrorResetLimit getErrorResetLimit() {
        return this.errorResetLimit;
    }

    @Override
    public String toString() {
        return "ErrorResetLimitROption{errorResetLimit=" + this.errorResetLimit + '}';
    }

    @Override
    public final int getType() {
        return 26;
    }
}
