/*
 * Rebuilds RestError objects from a Parcel through the Parcel constructor and allocates RestError
 * arrays, serving as the CREATOR that Android unparcelling uses.
 */
package dk.telsazo.library.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RestError Parcelable Creator implementation.
 *
 */
final class RestErrorCreator implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(final int size)
    {
        return new RestError[size];
    }

    @Override
    public final Object createFromParcel(final Parcel in)
    {
        return new RestError(in);
    }
}
