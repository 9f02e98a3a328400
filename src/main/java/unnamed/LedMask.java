/*
 * Three on/off LED flags, built either from booleans or from the semicolon text that serialize
 * produces, with equality and hashing over all three flags.
 */
package unnamed;

public final class LedMask {
    private boolean ledOne;
    private boolean ledTwo;
    private boolean ledThree;

    public LedMask(boolean ledOne, boolean ledTwo, boolean ledThree) {
        this.ledOne = ledOne;
        this.ledTwo = ledTwo;
        this.ledThree = ledThree;
    }

    /**
     * A null input, or any token count other than three, is an IllegalArgumentException.
     */
    public LedMask(String params) throws ProtocolException {
        if (params == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        String[] tokens = ByteUtils.split(params, ";");

        if (tokens.length != 3) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        try {
            // A token counts as on only if it equals "true" ignoring case. So "TRUE" is on, while
            // "1" or "yes" are off rather than an error.
            this.ledOne = tokens[0].equalsIgnoreCase("true");
            this.ledTwo = tokens[1].equalsIgnoreCase("true");
            this.ledThree = tokens[2].equalsIgnoreCase("true");
        } catch (NumberFormatException e) {
            throw new ProtocolException("Wrong LEDMask value format");
        }
    }

    public final String serialize() {
        // For example, on, off, on gives "true;false;true", which the string constructor reads
        // back to the same flags.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.ledOne).append(";")
                .append(this.ledTwo).append(";")
                .append(this.ledThree);
        return strBuf.toString();
    }

    public final boolean getLedOne() {
        return ledOne;
    }

    public final boolean getLedTwo() {
        return ledTwo;
    }

    public final boolean getLedThree() {
        return ledThree;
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
        LedMask that = (LedMask) o;

        if (this.ledThree != that.ledThree) {
            return false;
        }
        if (this.ledOne != that.ledOne) {
            return false;
        }
        return this.ledTwo == that.ledTwo;
    }

    @Override
    public final int hashCode() {
        // Each flag adds 1 or 0 in base 31, so on, off, on gives (1 * 31 + 0) * 31 + 1 = 962.
        int result = ledOne ? 1 : 0;
        result = 31 * result + (ledTwo ? 1 : 0);
        result = 31 * result + (ledThree ? 1 : 0);
        return result;
    }
}
