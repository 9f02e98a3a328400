/*
 * A mutable pair of ints with value equality and a semicolon-delimited form, such as 4;7.
 */
package unnamed;

public class IntPair {
  private int first;
  private int second;

  public final int getFirst() {
    return first;
  }

  public final void setFirst(final int first) {
    this.first = first;
  }

  public final int getSecond() {
    return second;
  }

  public final void setSecond(final int second) {
    this.second = second;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final IntPair intPair = (IntPair) o;

    return first == intPair.first && second == intPair.second;
  }

  /**
   * XOR of both values, so (3,5) and (5,3) both hash to 6 and any pair (n,n) hashes to 0, while
   * equals still tells them apart.
   */
  @Override
  public int hashCode() {
    return first ^ second;
  }

  public final String toDelimitedString() {
    return first + ";" + second;
  }
}
