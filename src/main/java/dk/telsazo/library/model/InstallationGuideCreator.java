/*
 * Rebuilds InstallationGuide objects from a Parcel via their parcel constructor and allocates
 * InstallationGuide arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallationGuideCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new InstallationGuide[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new InstallationGuide(source);
    }
}
