/*
 * A mutable record of a sequence number, a length, a completion flag and a list of Frame objects.
 */
package unnamed;

import java.util.List;

public class FrameSequence {
  private int sequence;
  private int length;
  private boolean complete;
  /**
   * Stored by reference and null until setFrames is called; the ints start at 0 and complete
   * starts false.
   */
  private List<Frame> frames;

  public final int getSequence() {
    return sequence;
  }

  public final void setSequence(final int sequence) {
    this.sequence = sequence;
  }

  public final int getLength() {
    return length;
  }

  public final void setLength(final int length) {
    this.length = length;
  }

  public final boolean isComplete() {
    return complete;
  }

  public final void setComplete(final boolean complete) {
    this.complete = complete;
  }

  public final List<Frame> getFrames() {
    return frames;
  }

  public final void setFrames(final List<Frame> frames) {
    this.frames = frames;
  }
}
