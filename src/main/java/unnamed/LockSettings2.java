/*
 * Mutable pair of lock type and lock direction, compared field by field and written by serialize
 * as "type;direction", for example "1;0".
 */
package unnamed;

public class LockSettings2 {

    private int lockType;
    private int lockDirection;

    public final int getLockType() {
        return lockType;
    }

    public final void setLockType(final int lockType) {
        this.lockType = lockType;
    }

    public final int getLockDirection() {
        return lockDirection;
    }

    public final void setLockDirection(final int lockDirection) {
        this.lockDirection = lockDirection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        // Both fields must match: the type is checked first, and the direction decides the rest.
        LockSettings2 that = (LockSettings2) o;

        if (this.lockType != that.lockType) {
            return false;
        }

        return lockDirection == that.lockDirection;
    }

    @Override
    public String toString() {
        // Labelled form for logs; serialize gives the bare values instead.
        return "LockSettings{" +
                "lockType=" + lockType +
                ", lockDirection=" + lockDirection +
                '}';
    }

    public final String serialize() {
        return this.lockType + ";" + this.lockDirection;
    }
}
