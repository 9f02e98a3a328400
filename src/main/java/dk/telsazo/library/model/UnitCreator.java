/*
 * Supplies Unit.CREATOR: rebuilds a Unit by passing the Parcel to its protected constructor and
 * allocates Unit arrays.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UnitCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Unit[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Unit(source);
    }
}
