/*
 * Rebuilds ButtonSettings from a parcel through its protected constructor and makes typed arrays
 * for the Parcelable framework.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class ButtonSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ButtonSettings[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ButtonSettings(in);
    }
}
