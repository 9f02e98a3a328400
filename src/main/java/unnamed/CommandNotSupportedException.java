package unnamed;

/**
 * This exception is raised when a command is not supported by the connected
 * unit.
 */
public final class CommandNotSupportedException extends ProtocolException {

  /**
   * Constructs an instance of <code>CommandNotSupportedException</code> with no
   * details.
   */
  public CommandNotSupportedException() {
  }

  /**
   * Constructs an instance of <code>CommandNotSupportedException</code> with
   * the detail message is "Command {@code <cmdId>} is not supported".
   *
   * @param cmdId the id of the command that is not supported
   */
  public CommandNotSupportedException(final int cmdId) {
    // A ProtocolException subtype, so ProtocolException handlers catch it too. For example, cmdId
    // 42 yields "Command 42 is not supported".
    super("Command " + cmdId + " is not supported");
  }

  /**
   * Constructs an instance of <code>CommandNotSupportedException</code> with
   * the specified detail message.
   *
   * @param msg the detail message.
   */
  public CommandNotSupportedException(final String msg) {
    super(msg);
  }
}
