/*
 * A mutable holder for an attempts count that starts at zero.
 */
package unnamed;

public class AttemptCounter {
  private int attempts;

  public final int getAttempts() {
    return attempts;
  }

  public final void setAttempts(final int attempts) {
    this.attempts = attempts;
  }

}
