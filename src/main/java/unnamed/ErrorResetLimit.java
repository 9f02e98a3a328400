/*
 * Wraps one int limit with value equality. asString gives its bare decimal form, such as "5",
 * while toString gives a labelled form.
 */
package unnamed;

public class ErrorResetLimit {

    private int errorResetLimit;

    public final int getErrorResetLimit() {
        return errorResetLimit;
    }

    public final void setErrorResetLimit(final int errorResetLimit) {
        this.errorResetLimit = errorResetLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        ErrorResetLimit that = (ErrorResetLimit) o;

        return this.errorResetLimit == that.errorResetLimit;
    }

    @Override
    public int hashCode() {
        // The value itself is the hash, so equal limits hash alike.
        return this.errorResetLimit;
    }

    public final String asString() {
        return errorResetLimit + "";
    }

    @Override
    public String toString() {
        return "ErrorResetLimit{" +
               "errorResetLimit=" + errorResetLimit +
               '}';
    }
}
