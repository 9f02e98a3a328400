/*
 * Rebuilds QuestionsResponse objects from a Parcel and makes sized arrays of them, serving as that
 * class's CREATOR.
 */
package dk.telsazo.library.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionsResponseCreator implements Parcelable.Creator {
    @Override
    public final QuestionsResponse createFromParcel(Parcel source) {
        return new QuestionsResponse(source);
    }

    @Override
    public final QuestionsResponse[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new QuestionsResponse[size];
    }
}
