/*
 * A one-way flag that starts false unless the constructor sets it; activate can only set it true,
 * never back to false.
 */
package unnamed;

public final class ActivationFlag {

  private boolean active = false;

  public ActivationFlag() {
  }

  public ActivationFlag(final boolean activationFlag) {
    this.active = activationFlag;
  }

  public final void activate() {
    active = true;
  }

  public final boolean isActive() {
    return active;
  }
}
