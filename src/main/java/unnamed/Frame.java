/*
 * A mutable pair of an int index and a byte payload; setPayload stores the array by reference.
 */
package unnamed;

public final class Frame {

  private int index;
  private byte[] payload;

  public final int getIndex() {
    return index;
  }

  public final void setIndex(final int index) {
    this.index = index;
  }

  public final byte[] getPayload() {
    return payload;
  }

  public final void setPayload(final byte[] payload) {
    this.payload = payload;
  }
}
