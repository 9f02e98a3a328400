/*
 * Holds four integer settings and writes them as a semicolon-delimited string in the order
 * delayTime;activeTime;periodDelay;pulseCount. equals requires the exact same class, so a
 * PrimaryRelaySettings and a SecondaryRelaySettings with equal values are not equal, though their
 * hash codes match.
 */
package unnamed;

public class RelaySettings {

  private int delayTime;
  private int activeTime;
  private int periodDelay;
  private int pulseCount;

  public final int getDelayTime() {
    return delayTime;
  }

  public final void setDelayTime(final int delayTime) {
    this.delayTime = delayTime;
  }

  public final int getActiveTime() {
    return activeTime;
  }

  public final void setActiveTime(final int activeTime) {
    this.activeTime = activeTime;
  }

  public final int getPeriodDelay() {
    return periodDelay;
  }

  public final void setPeriodDelay(final int periodDelay) {
    this.periodDelay = periodDelay;
  }

  public final int getPulseCount() {
    return pulseCount;
  }

  public final void setPulseCount(final int pulseCount) {
    this.pulseCount = pulseCount;
  }

  /**
   * For example, delay 100, active 500, period 0 and 3 pulses give 100;500;0;3.
   */
  public final String toDelimitedString() {
    return delayTime + ";" + activeTime + ";" + periodDelay + ";" + pulseCount;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final RelaySettings that = (RelaySettings) o;

    if (delayTime != that.delayTime) {
      return false;
    }
    if (activeTime != that.activeTime) {
      return false;
    }
    if (periodDelay != that.periodDelay) {
      return false;
    }
    return pulseCount == that.pulseCount;
  }

  /**
   * Built from the delimited string, which holds exactly the four fields equals compares, so equal
   * objects hash alike.
   */
  @Override
  public int hashCode() {
    return toDelimitedString().hashCode();
  }

  /**
   * Output is always labelled RelaySettings{...}; both subclasses reuse this text, so it does not
   * show which subclass printed it.
   */
  @Override
  public String toString() {
    return "RelaySettings{" +
        "delayTime=" + delayTime +
        ", activeTime=" + activeTime +
        ", periodDelay=" + periodDelay +
        ", pulseCount=" + pulseCount +
        '}';
  }
}
