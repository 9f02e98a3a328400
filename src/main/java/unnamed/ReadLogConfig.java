/*
 * Pairs a start index with a count, either set through setters or parsed from text such as 10;5.
 */
package unnamed;

public final class ReadLogConfig {

  private int startIndex;
  private int count;

  public ReadLogConfig() {
  }

  /**
   * Needs exactly two parts. Null or any other part count throws IllegalArgumentException, while
   * non-numeric text throws ProtocolException. Parts are not trimmed, so "10; 5" is rejected.
   * Negative numbers are accepted.
   */
  public ReadLogConfig(final String str) throws ProtocolException {
    if (str == null) {
      throw new IllegalArgumentException("Null passed as a parameter");
    }
    final String parts[] = ByteUtils.split(str, ";");
    if (parts.length != 2) {
      throw new IllegalArgumentException("Wrong number of parameters");
    }

    try {
      startIndex = Integer.valueOf(parts[0]);
      count = Integer.valueOf(parts[1]);
    } catch (final NumberFormatException exception) {
      throw new ProtocolException("Wrong ReadLogConfig value format");
    }
  }

  public final int getStartIndex() {
    return startIndex;
  }

  public final void setStartIndex(final int startIndex) {
    this.startIndex = startIndex;
  }

  public final int getCount() {
    return count;
  }

  public final void setCount(final int count) {
    this.count = count;
  }
}
