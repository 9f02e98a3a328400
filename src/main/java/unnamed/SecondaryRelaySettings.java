/*
 * A RelaySettings subclass with no extra state; it prints the parent's text.
 */
package unnamed;

public final class SecondaryRelaySettings extends RelaySettings {
  @Override
  public final String toString() {
    return super.toString();
  }
}
