/*
 * Rebuilds Product objects from a Parcel via Product's parcel constructor and allocates Product
 * arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Product[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Product(source);
    }
}
