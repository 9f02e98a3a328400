/*
 * A mutable boolean setting held in a public field and set at construction.
 */
package unnamed;

public final class ToggleSetting {
  public boolean enabled = true;

  public ToggleSetting(final boolean enabled) {
    this.enabled = enabled;
  }
}
