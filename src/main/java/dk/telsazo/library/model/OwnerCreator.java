/*
 * Rebuilds Owner objects from a Parcel via Owner's parcel constructor and allocates Owner arrays
 * of a given size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OwnerCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Owner[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Owner(source);
    }
}
