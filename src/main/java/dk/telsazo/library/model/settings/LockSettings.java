/*
 * Holds the lock type and rotation direction read by Gson and parcelled between Android
 * components. Settings uses isConfigured to judge whether the lock part is complete.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class LockSettings implements Parcelable {

    public static final Parcelable.Creator<LockSettings> CREATOR = new LockSettingsCreator();
    @SerializedName("lockType") private LockType lockType;
    @SerializedName("lockDirection") private LockDirection lockDirection;

    public LockSettings() {
    }

    protected LockSettings(Parcel in) {
        // Each enum is read as an ordinal, with -1 for null, in the same order writeToParcel wrote
        // them; for example, -1 then 1 yields a null type and CCW.
        int tmpLockType = in.readInt();
        this.lockType = tmpLockType == -1 ? null : LockType.values()[tmpLockType];
        int tmpLockDirection = in.readInt();
        this.lockDirection = tmpLockDirection == -1 ? null : LockDirection.values()[tmpLockDirection];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lockType == null ? -1 : this.lockType.ordinal());
        dest.writeInt(this.lockDirection == null ? -1 : this.lockDirection.ordinal());
    }

    public final LockType getLockType() {
        return lockType;
    }

    public final LockDirection getLockDirection() {
        return lockDirection;
    }

    public final void setLockType(LockType lockType) {
        this.lockType = lockType;
    }

    public final void setLockDirection(LockDirection lockDirection) {
        this.lockDirection = lockDirection;
    }

    /**
     * True only when both fields are set, so one null field is enough to make the settings count
     * as unconfigured.
     */
    public final boolean isConfigured() {
        return lockType != null && lockDirection != null;
    }
}
