/*
 * Rebuilds QuestionOption objects from a Parcel via their parcel constructor and allocates
 * QuestionOption arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionOptionCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new QuestionOption[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new QuestionOption(source);
    }
}
