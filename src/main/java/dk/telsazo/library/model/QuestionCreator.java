/*
 * Rebuilds Question objects from a Parcel via Question's parcel constructor and allocates Question
 * arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Question[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Question(source);
    }
}
