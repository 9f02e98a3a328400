/*
 * Rebuilds InstallJobAddress objects from a Parcel via their parcel constructor and allocates
 * InstallJobAddress arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallJobAddressCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new InstallJobAddress[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new InstallJobAddress(source);
    }
}
