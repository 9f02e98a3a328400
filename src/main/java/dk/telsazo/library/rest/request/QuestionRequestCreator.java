/*
 * Creates QuestionRequest objects from a Parcel and sized arrays of them, serving as that class's
 * CREATOR.
 */
package dk.telsazo.library.rest.request;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class QuestionRequestCreator implements Parcelable.Creator {
    @Override
    public final QuestionRequest createFromParcel(Parcel source) {
        return new QuestionRequest(source);
    }

    @Override
    public final QuestionRequest[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new QuestionRequest[size];
    }
}
