/*
 * Mutable pair of primary and secondary ints, compared on both and written as "primary;secondary",
 * for example "3;7".
 */
package unnamed;

public class DualSetting {

    private int primary;
    private int secondary;

    public final int getPrimary() {
        return primary;
    }

    public final void setPrimary(final int primary) {
        this.primary = primary;
    }

    public final int getSecondary() {
        return secondary;
    }

    public final void setSecondary(final int secondary) {
        this.secondary = secondary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        DualSetting that = (DualSetting) o;

        return this.primary == that.primary && this.secondary == that.secondary;
    }

    @Override
    public int hashCode() {
        // Hashing only primary still gives equal objects equal hashes, because equals requires
        // matching primary values.
        return this.primary;
    }

    public final String serialize() {
        return this.primary + ";" + this.secondary;
    }
}
