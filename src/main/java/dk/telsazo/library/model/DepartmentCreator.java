/*
 * Rebuilds Department objects from a Parcel via Department's parcel constructor and allocates
 * Department arrays of a given size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DepartmentCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Department[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Department(source);
    }
}
