/*
 * Wraps one torque percentage with value equality and hashing. asString gives the bare decimal,
 * such as "80", and toString a labelled form.
 */
package unnamed;

public class MotorTorqueSettings {

    private int torquePercentage;

    public final int getTorquePercentage() {
        return torquePercentage;
    }

    /**
     * Any int is stored; no 0 to 100 range is enforced here.
     */
    public final void setTorquePercentage(final int torquePercentage) {
        this.torquePercentage = torquePercentage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        MotorTorqueSettings that = (MotorTorqueSettings) o;

        return this.torquePercentage == that.torquePercentage;
    }

    @Override
    public int hashCode() {
        // The value itself serves as the hash, matching equals.
        return this.torquePercentage;
    }

    public final String asString() {
        return torquePercentage + "";
    }

    @Override
    public String toString() {
        return "MotorTorqueSettings{" +
                "torquePercentage=" + this.torquePercentage +
                '}';
    }
}
