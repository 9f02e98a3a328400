/*
 * Holds battery thresholds in one of two forms: a short form with low and critical values, or an
 * extended form that adds full and reserve values. hasExtended records which form is in use. The
 * string constructor parses the same semicolon-separated text that serialize writes, and equals,
 * hashCode and toString all follow that form. So a short and an extended capacity never compare
 * equal, even when full and reserve are zero.
 */
package unnamed;

public final class BatteryCapacity {

    private boolean hasExtended = false;
    private int fullCapacity;
    private int reserveCapacity;
    private int lowCapacity;
    private int criticalCapacity;

    public BatteryCapacity(int lowCapacity, int criticalCapacity) {
        this.hasExtended = false;
        this.lowCapacity = lowCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    public BatteryCapacity(int full, int reserve, int lowCapacity, int criticalCapacity) {
        this.hasExtended = true;
        this.fullCapacity = full;
        this.reserveCapacity = reserve;
        this.lowCapacity = lowCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    /**
     * A null input is an IllegalArgumentException, and so is any token count other than two or
     * four. A token that is not an integer becomes a ProtocolException.
     */
    public BatteryCapacity(String params) throws ProtocolException {
        this.hasExtended = false;
        if (params == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        int offset = 0;
        String[] tokens = ByteUtils.split(params, ";");

        if (tokens.length != 2 && tokens.length != 4) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            if(tokens.length == 4) {
                this.hasExtended = true;
                this.fullCapacity = Integer.valueOf(tokens[0]);
                this.reserveCapacity = Integer.valueOf(tokens[1]);
                // With four tokens, the low and critical values start at index 2; with two tokens,
                // they start at index 0.
                offset = 2;
            }

            this.lowCapacity = Integer.valueOf(tokens[offset++]);
            this.criticalCapacity = Integer.valueOf(tokens[offset]);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Wrong BatteryCapacity value format");
        }
    }

    /**
     * Zero for a capacity built in the short form.
     */
    public final int getFullCapacity() {
        return fullCapacity;
    }

    /**
     * Zero for a capacity built in the short form.
     */
    public final int getReserveCapacity() {
        return reserveCapacity;
    }

    public final int getLowCapacity() {
        return lowCapacity;
    }

    public final int getCriticalCapacity() {
        return criticalCapacity;
    }

    public final String serialize() {
        // For example, full 100, reserve 20, low 10 and critical 5 give "100;20;10;5". The short
        // form with low 10 and critical 5 gives "10;5".
        StringBuffer strBuf = new StringBuffer();
        if(this.hasExtended) {
            strBuf.append(this.fullCapacity)
                    .append(";")
                    .append(this.reserveCapacity)
                    .append(";");
        }
        strBuf.append(this.lowCapacity)
                .append(";")
                .append(this.criticalCapacity);
        return strBuf.toString();
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BatteryCapacity that = (BatteryCapacity) o;

        if (this.hasExtended != that.hasExtended) {
            return false;
        }
        if (this.fullCapacity != that.fullCapacity) {
            return false;
        }
        if (this.reserveCapacity != that.reserveCapacity) {
            return false;
        }
        if (this.lowCapacity != that.lowCapacity) {
            return false;
        }
        return this.criticalCapacity == that.criticalCapacity;
    }

    @Override
    public final int hashCode() {
        // Equal capacities serialize alike.
        return serialize().hashCode();
    }

    @Override
    public final String toString() {
        return serialize();
    }
}
