/*
 * Adds Android parcelling to the timeouts type it extends. The value travels as the single string
 * from toDelimitedString, and the parcel constructor passes that string back to the superclass,
 * which may throw ProtocolException.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ProtocolException;

public class Timeouts extends unnamed.Timeouts implements Parcelable {
    static final String TAG = Timeouts.class.getSimpleName();

    public Timeouts() {
        super((byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toDelimitedString());
    }

    protected Timeouts(Parcel in) throws ProtocolException {
        super(in.readString());
    }

    public static final Parcelable.Creator<Timeouts> CREATOR = new TimeoutsCreator();


}
