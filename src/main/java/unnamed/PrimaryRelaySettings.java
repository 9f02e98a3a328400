/*
 * A RelaySettings subclass that adds no state; its toString gives the parent's text.
 */
package unnamed;

public final class PrimaryRelaySettings extends RelaySettings {
  @Override
  public final String toString() {
    return super.toString();
  }
}
