/*
 * Holds button settings read by Gson and passed between Android components as a Parcelable, with
 * CREATOR rebuilding instances from a parcel through the protected constructor.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Button settings: whether the buttons are active and the button lock delay.
 * Only the lock delay is written to a parcel.
 */

public class ButtonSettings implements Parcelable {
    @SerializedName("buttonActive") private ButtonActiveType buttonActive;
    @SerializedName("buttonLockDelay") private Long buttonLockDelay;

    protected ButtonSettings(Parcel in) {
        // Reads the presence byte that writeToParcel wrote first: 0 means the delay was null, and
        // anything else means a long follows, so 1 then 500 gives a delay of 500.
        if (in.readByte() == 0) {
            buttonLockDelay = null;
        } else {
            buttonLockDelay = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Long cannot go through writeLong directly, so a flag byte comes first, and
        // the reader must consume it in the same order.
        if (buttonLockDelay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(buttonLockDelay);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ButtonSettings> CREATOR = new ButtonSettingsCreator();

    public final ButtonActiveType getButtonActive() {
        return buttonActive;
    }

    public final void setButtonActive(ButtonActiveType buttonActiveType) {
        this.buttonActive = buttonActiveType;
    }

    public ButtonSettings() {
    }

}
