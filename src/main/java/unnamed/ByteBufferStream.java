/*
 * Wraps a java.nio ByteBuffer as a cursor that can grow, for reading and writing big-endian
 * values. Each write first calls ensureCapacity, which may replace the buffer with a larger copy.
 * Reads take bytes at the current position and throw BufferUnderflowException past the limit.
 * Reads and writes share one position, so setPosition can rewind to read back what was written.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferStream {
  private ByteBuffer buffer;

  private ByteBufferStream(final ByteBuffer buffer) {
    this.buffer = buffer;
  }

  public static ByteBufferStream allocate(final int capacity) {
    return new ByteBufferStream(ByteBuffer.allocate(capacity));
  }

  public static ByteBufferStream wrap(final byte[] array) {
    return new ByteBufferStream(ByteBuffer.wrap(array));
  }

  /**
   * If you wrap a byte[] that is larger than the expected message, then you must set the desired
   * limit of the buffer
   *
   * @param array expected message byte array
   * @param length desired buffer size
   * @return ByteBufferStream
   */
  public static ByteBufferStream wrapLength(final byte[] array, final int length) {
    return new ByteBufferStream(ByteBuffer.wrap(array, 0, length));
  }

  public final void setPosition(final int newPosition) {
    buffer.position(newPosition);
  }

  public final int remaining() {
    return buffer.remaining();
  }

  public final int getPosition() {
    return buffer.position();
  }

  /**
   * Returns the whole backing array, including bytes past the position; once a write has grown the
   * buffer, an array fetched earlier no longer sees new writes.
   */
  public final byte[] getArray() {
    return buffer.array();
  }

  public final void writeShort(final short src) {
    ensureCapacity(2);
    buffer.putShort(src);
  }

  public final void writeInt(final int src) {
    ensureCapacity(4);
    buffer.putInt(src);
  }

  public final byte readByte() {
    return buffer.get();
  }

  /**
   * The short is sign-extended, so bytes 0xFF 0xFE read as -2, not 65534.
   */
  public final int readShort() {
    return buffer.getShort();
  }

  public final int readInt() {
    return buffer.getInt();
  }

  public final void readBytes(final byte[] dst) {
    buffer.get(dst);
  }

  public final void writeByte(final byte src) {
    ensureCapacity(1);
    buffer.put(src);
  }

  public final void writeBytes(final byte[] src) {
    ensureCapacity(src.length);
    buffer.put(src);
  }

  public final void writeSlice(final byte[] src, final int offset, final int length) {
    ensureCapacity(length);
    buffer.put(src, offset, length);
  }

  /**
   * When space is short, allocates the larger of double the old length and position plus need,
   * copies the old array and restores the position. For example, length 4, position 3 and need 2
   * give a new array of 8 with position 3. The new buffer's limit is its full capacity, so a limit
   * set by wrapLength no longer applies after growth.
   */
  private void ensureCapacity(final int neededSpace) {
    if (neededSpace <= buffer.remaining()) {
      return;
    }

    final byte[] oldArray = buffer.array();
    final int oldPosition = buffer.position();

    buffer = ByteBuffer.allocate(Math.max(oldArray.length * 2, oldPosition + neededSpace));
    buffer.put(oldArray);
    setPosition(oldPosition);
  }
}
