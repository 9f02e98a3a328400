/*
 * Holds an rssi and a txPower value that convert to and from the text form rssi;txPower.
 */
package unnamed;

public final class TxSignalStrength2 {
  private int rssi;
  private int txPower;

  /**
   * Takes its arguments in txPower, rssi order, the reverse of the string form.
   */
  public TxSignalStrength2(final int txPower, final int rssi) {
    this.rssi = rssi;
    this.txPower = txPower;
  }

  /**
   * Parses text such as "-60; 4" into rssi -60 and txPower 4. Each part is trimmed, so the spaced
   * toString output parses too. Null throws IllegalArgumentException, and a wrong part count or a
   * non-numeric part throws ProtocolException.
   */
  public TxSignalStrength2(final String str) throws ProtocolException {
    if (str == null) {
      throw new IllegalArgumentException("Null passed as a parameter");
    }

    final String parts[] = ByteUtils.split(str, ";");
    if (parts.length != 2) {
      throw new ProtocolException("Wrong number of parameters");
    }

    try {
      rssi = Integer.valueOf(parts[0].trim());
      txPower = Integer.valueOf(parts[1].trim());
    } catch (final NumberFormatException exception) {
      throw new ProtocolException("Wrong TxSignalStrength value format");
    }
  }

  public final int getRssi() {
    return rssi;
  }

  public final int getTxPower() {
    return txPower;
  }

  public final String toDelimitedString() {
    return rssi + ";" + txPower;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final TxSignalStrength2 that = (TxSignalStrength2) o;

    if (rssi != that.rssi) {
      return false;
    }
    return txPower == that.txPower;
  }

  @Override
  public final int hashCode() {
    return toDelimitedString().hashCode();
  }

  /**
   * Adds a space after the semicolon, unlike toDelimitedString; hashCode uses the unspaced form.
   */
  @Override
  public final String toString() {
    return rssi + "; " + txPower;
  }
}
