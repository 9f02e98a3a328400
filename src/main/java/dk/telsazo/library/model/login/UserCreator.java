package dk.telsazo.library.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds User objects from a Parcel through the protected constructor, which it can call because
 * it shares the package.
 */
final class UserCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new User[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new User(source);
    }
}
