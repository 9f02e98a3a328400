/*
 * Mutable set of motor timing and current values for two mechanisms, a bolt and a latch. Each has
 * the same seven settings: start delay, maximum run timeout, hold time, run timeout, clutch
 * release time, current limit and current limit time. serialize writes all fourteen as
 * semicolon-separated decimals, bolt values first. equals compares all fourteen, and hashCode
 * hashes the serialized text, so equal objects always hash alike.
 */
package unnamed;

public class MotorSettings {

    // bolt
    private int boltStartDelay;
    /**
     * The only bolt value held as a long; serialize prints it in full, so it is not limited to int
     * range.
     */
    private long boltMaxRunTimeout;
    private int boltMotorHoldTime;
    private int boltMotorRunTimeout;
    private int boltClutchReleaseTime;
    private int boltCurrentLimit;
    private int boltCurrentLimitTime;

    // latch
    private int latchStartDelay;
    /**
     * Also a long, matching the bolt maximum run timeout; every other latch value is an int.
     */
    private long latchMaxRunTimeout;
    private int latchMotorHoldTime;
    private int latchMotorRunTimeout;
    private int latchClutchReleaseTime;
    private int latchCurrentLimit;
    private int latchCurrentLimitTime;

    /**
     * Leaves all fourteen values at zero, so a fresh instance serializes to fourteen zeros joined
     * by semicolons.
     */
    public MotorSettings() {
    }

    /**
     * The getters and setters store and return values unchanged, with no range checks, so negative
     * or zero values pass straight through to serialize.
     */
    public final int getBoltStartDelay() {
        return boltStartDelay;
    }

    public final void setBoltStartDelay(final int boltStartDelay) {
        this.boltStartDelay = boltStartDelay;
    }

    public final long getBoltMaxRunTimeout() {
        return boltMaxRunTimeout;
    }

    /**
     * Takes a long, unlike the other bolt setters.
     */
    public final void setBoltMaxRunTimeout(final long boltMaxRunTimeout) {
        this.boltMaxRunTimeout = boltMaxRunTimeout;
    }

    public final int getBoltMotorHoldTime() {
        return boltMotorHoldTime;
    }

    public final void setBoltMotorHoldTime(final int boltMotorHoldTime) {
        this.boltMotorHoldTime = boltMotorHoldTime;
    }

    public final int getBoltMotorRunTimeout() {
        return boltMotorRunTimeout;
    }

    public final void setBoltMotorRunTimeout(final int boltMotorRunTimeout) {
        this.boltMotorRunTimeout = boltMotorRunTimeout;
    }

    public final int getBoltClutchReleaseTime() {
        return boltClutchReleaseTime;
    }

    public final void setBoltClutchReleaseTime(final int boltClutchReleaseTime) {
        this.boltClutchReleaseTime = boltClutchReleaseTime;
    }

    public final int getBoltCurrentLimit() {
        return boltCurrentLimit;
    }

    public final void setBoltCurrentLimit(final int boltCurrentLimit) {
        this.boltCurrentLimit = boltCurrentLimit;
    }

    public final int getBoltCurrentLimitTime() {
        return boltCurrentLimitTime;
    }

    public final void setBoltCurrentLimitTime(final int boltCurrentLimitTime) {
        this.boltCurrentLimitTime = boltCurrentLimitTime;
    }

    public final int getLatchStartDelay() {
        return latchStartDelay;
    }

    public final void setLatchStartDelay(final int latchStartDelay) {
        this.latchStartDelay = latchStartDelay;
    }

    public final long getLatchMaxRunTimeout() {
        return latchMaxRunTimeout;
    }

    /**
     * Takes a long, unlike the other latch setters.
     */
    public final void setLatchMaxRunTimeout(final long latchMaxRunTimeout) {
        this.latchMaxRunTimeout = latchMaxRunTimeout;
    }

    public final int getLatchMotorHoldTime() {
        return latchMotorHoldTime;
    }

    public final void setLatchMotorHoldTime(final int latchMotorHoldTime) {
        this.latchMotorHoldTime = latchMotorHoldTime;
    }

    public final int getLatchMotorRunTimeout() {
        return latchMotorRunTimeout;
    }

    public final void setLatchMotorRunTimeout(final int latchMotorRunTimeout) {
        this.latchMotorRunTimeout = latchMotorRunTimeout;
    }

    public final int getLatchClutchReleaseTime() {
        return latchClutchReleaseTime;
    }

    public final void setLatchClutchReleaseTime(final int latchClutchReleaseTime) {
        this.latchClutchReleaseTime = latchClutchReleaseTime;
    }

    public final int getLatchCurrentLimit() {
        return latchCurrentLimit;
    }

    public final void setLatchCurrentLimit(final int latchCurrentLimit) {
        this.latchCurrentLimit = latchCurrentLimit;
    }

    public final int getLatchCurrentLimitTime() {
        return latchCurrentLimitTime;
    }

    public final void setLatchCurrentLimitTime(final int latchCurrentLimitTime) {
        this.latchCurrentLimitTime = latchCurrentLimitTime;
    }

    /**
     * For example, bolt values 10, 5000, 200, 3000, 50, 800, 100 and latch values 20, 6000, 250,
     * 3500, 60, 900, 120 serialize to "10;5000;200;3000;50;800;100;20;6000;250;3500;60;900;120".
     */
    public final String serialize() {
        // The text carries no labels, only positions: values 1 to 7 are the bolt settings and 8 to
        // 14 the latch settings, each group in declaration order. Reordering here changes both the
        // format and the hash.
        return this.boltStartDelay + ";"
                + this.boltMaxRunTimeout + ";"
                + this.boltMotorHoldTime + ";"
                + this.boltMotorRunTimeout + ";"
                + this.boltClutchReleaseTime + ";"
                + this.boltCurrentLimit + ";"
                + this.boltCurrentLimitTime + ";"
                + this.latchStartDelay + ";"
                + this.latchMaxRunTimeout + ";"
                + this.latchMotorHoldTime + ";"
                + this.latchMotorRunTimeout + ";"
                + this.latchClutchReleaseTime + ";"
                + this.latchCurrentLimit + ";"
                + this.latchCurrentLimitTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a MotorSettings even
        // with the same values.
        if (getClass() != o.getClass()) {
            return false;
        }
        // Comparison runs field by field in serialize order and stops at the first difference; the
        // two timeouts are compared as longs.
        MotorSettings that = (MotorSettings) o;
        
        if (this.boltStartDelay != that.boltStartDelay) {
            return false;
        }
        if (this.boltMaxRunTimeout != that.boltMaxRunTimeout) {
            return false;
        }
        if (this.boltMotorHoldTime != that.boltMotorHoldTime) {
            return false;
        }
        if (this.boltMotorRunTimeout != that.boltMotorRunTimeout) {
            return false;
        }
        if (this.boltClutchReleaseTime != that.boltClutchReleaseTime) {
            return false;
        }
        if (this.boltCurrentLimit != that.boltCurrentLimit) {
            return false;
        }
        if (this.boltCurrentLimitTime != that.boltCurrentLimitTime) {
            return false;
        }
        if (this.latchStartDelay != that.latchStartDelay) {
            return false;
        }
        if (this.latchMaxRunTimeout != that.latchMaxRunTimeout) {
            return false;
        }
        if (this.latchMotorHoldTime != that.latchMotorHoldTime) {
            return false;
        }
        if (this.latchMotorRunTimeout != that.latchMotorRunTimeout) {
            return false;
        }
        if (this.latchClutchReleaseTime != that.latchClutchReleaseTime) {
            return false;
        }
        if (this.latchCurrentLimit != that.latchCurrentLimit) {
            return false;
        }

        // Once all thirteen earlier fields match, the last latch field decides the result.
        return this.latchCurrentLimitTime == that.latchCurrentLimitTime;
    }

    @Override
    public int hashCode() {
        // The string is rebuilt on every call, so any setter call changes the hash. An instance
        // should not be modified while it is held in a hash-based collection.
        return serialize().hashCode();
    }

    @Override
    public String toString() {
        // Holds the same fourteen values in the same order as serialize, but labelled with field
        // names for logs; it is not the format serialize produces.
        return "MotorSettings{" +
                "boltStartDelay=" + this.boltStartDelay +
                ", boltMaxRunTimeout=" + this.boltMaxRunTimeout +
                ", boltMotorHoldTime=" + this.boltMotorHoldTime +
                ", boltMotorRunTimout=" + this.boltMotorRunTimeout +
                ", boltClutchReleaseTime=" + this.boltClutchReleaseTime +
                ", boltCurrentLimit=" + this.boltCurrentLimit +
                ", boltCurrentLimitTime=" + this.boltCurrentLimitTime +
                ", latchStartDelay=" + this.latchStartDelay +
                ", latchMaxRunTimeout=" + this.latchMaxRunTimeout +
                ", latchMotorHoldTime=" + this.latchMotorHoldTime +
                ", latchMotorRunTimout=" + this.latchMotorRunTimeout +
                ", latchClutchReleaseTime=" + this.latchClutchReleaseTime +
                ", latchCurrentLimit=" + this.latchCurrentLimit +
                ", latchCurrentLimitTime=" + this.latchCurrentLimitTime +
                '}';
    }
}
