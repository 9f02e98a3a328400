/*
 * Rebuilds Address objects from a Parcel through Address's parcel constructor and allocates
 * Address arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Address[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Address(source);
    }
}
