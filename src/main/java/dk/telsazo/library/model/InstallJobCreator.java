/*
 * Rebuilds InstallJob objects from a Parcel via InstallJob's parcel constructor and allocates
 * InstallJob arrays of a given size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallJobCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new InstallJob[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new InstallJob(source);
    }
}
