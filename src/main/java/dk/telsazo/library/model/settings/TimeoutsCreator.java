/*
 * Rebuilds Timeouts from a parcel for the Android framework and makes typed arrays. A
 * ProtocolException from the Timeouts constructor is logged as a warning under the Timeouts tag
 * and does not propagate to the caller.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import unnamed.ProtocolException;

final class TimeoutsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createTimeouts(parcel);
    }

    // Returns null when the parcelled timeouts cannot be parsed.
    private static Timeouts createTimeouts(Parcel parcel) {
        try {
            return new Timeouts(parcel);
        } catch (ProtocolException e) {
            Log.w(Timeouts.TAG, "Could not parse parcelled timeouts", e);
            return null;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new Timeouts[size];
    }
}
