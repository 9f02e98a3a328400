/*
 * Mutable pair of a button-active value and a lock delay, compared on both fields and written as
 * "active;delay".
 */
package unnamed;

public class ButtonSettings2 {

    private int buttonActive;
    private long buttonLockDelay;

    public final int getButtonActive() {
        return buttonActive;
    }

    public final void setButtonActive(final int buttonActive) {
        this.buttonActive = buttonActive;
    }

    public final long getButtonLockDelay() {
        return buttonLockDelay;
    }

    public final void setButtonLockDelay(final long buttonLockDelay) {
        this.buttonLockDelay = buttonLockDelay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ButtonSettings2 that = (ButtonSettings2) o;

        return this.buttonActive == that.buttonActive && this.buttonLockDelay == that.buttonLockDelay;
    }

    @Override
    public int hashCode() {
        int result = this.buttonActive;
        // The long delay is folded into an int by XORing its high and low halves, as Long.hashCode
        // does. For active 1 and delay 5, the result is 31 * 1 + 5 = 36.
        result = 31 * result + (int) (this.buttonLockDelay ^ (this.buttonLockDelay >>> 32));
        return result;
    }

    public final String serialize() {
        // For example, active 1 and delay 500 give "1;500".
        return this.buttonActive + ";" + this.buttonLockDelay;
    }

    @Override
    public String toString() {
        return "ButtonSettings{" +
                "buttonActive=" + this.buttonActive +
                ", buttonLockDelay=" + this.buttonLockDelay +
                '}';
    }
}
