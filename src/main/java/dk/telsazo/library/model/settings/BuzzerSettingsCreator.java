/*
 * Rebuilds BuzzerSettings from a parcel through its protected constructor and makes typed arrays
 * for the Parcelable framework.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class BuzzerSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new BuzzerSettings[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new BuzzerSettings(in);
    }
}
