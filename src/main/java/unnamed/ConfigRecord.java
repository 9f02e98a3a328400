/*
 * Holds four motor control integers and converts them to and from the text form "a;b;c;d". The
 * string constructor parses that form field by field, and toDelimitedString writes the same order
 * back, so a parsed record gives its input again, minus any spaces.
 */
package unnamed;

/**
 * Four motor control values: open timeout, its divider, close timeout, its divider, exchanged as
 * "a;b;c;d" in that order.
 */
public final class ConfigRecord {
  private int openTimeout;
  private int openTimeoutDivider;
  private int closeTimeout;
  private int closeTimeoutDivider;

  public ConfigRecord(final int openTimeout, final int openTimeoutDivider, final int closeTimeout, final int closeTimeoutDivider) {
    this.openTimeout = openTimeout;
    this.openTimeoutDivider = openTimeoutDivider;
    this.closeTimeout = closeTimeout;
    this.closeTimeoutDivider = closeTimeoutDivider;
  }

  /**
   * A null string fails with IllegalArgumentException, while bad content fails with
   * ProtocolException.
   */
  public ConfigRecord(final String str) throws ProtocolException {
    if (str == null) {
      throw new IllegalArgumentException("Null passed as a parameter");
    }
    final String parts[] = ByteUtils.split(str, ";");
    // Exactly four parts are needed, so "1;2;3" or "1;2;3;4;5" is rejected.
    if (parts.length != 4) {
      throw new ProtocolException("Wrong number of parameters");
    }
    try {
      // trim lets " 500 ; 10" parse; a value past the int range also fails below.
      openTimeout = Integer.valueOf(parts[0].trim());
      openTimeoutDivider = Integer.valueOf(parts[1].trim());
      closeTimeout = Integer.valueOf(parts[2].trim());
      closeTimeoutDivider = Integer.valueOf(parts[3].trim());
    } catch (final NumberFormatException exception) {
      throw new ProtocolException("Wrong MotorControls value format");
    }
  }

  public final int getOpenTimeout() {
    return openTimeout;
  }

  public final int getOpenTimeoutDivider() {
    return openTimeoutDivider;
  }

  public final int getCloseTimeout() {
    return closeTimeout;
  }

  public final int getCloseTimeoutDivider() {
    return closeTimeoutDivider;
  }

  public final String toDelimitedString() {
    return openTimeout + ";" + openTimeoutDivider + ";" + closeTimeout + ";" + closeTimeoutDivider;
  }
}
