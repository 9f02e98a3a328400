/*
 * Like FrameSequence but without the sequence number and length: a completion flag plus a Frame
 * list that starts null.
 */
package unnamed;

import java.util.List;

public class FrameSet {

  private boolean complete;
  private List<Frame> frames;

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
