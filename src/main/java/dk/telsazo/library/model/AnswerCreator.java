/*
 * Rebuilds Answer objects from a Parcel via Answer's parcel constructor and allocates Answer
 * arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Answer[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Answer(source);
    }
}
