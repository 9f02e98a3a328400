/*
 * Holds buzzer settings read by Gson and parcelled between Android components, and isConfigured
 * reports whether both values are present.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Buzzer settings: whether the buzzer is active and its volume.
 */

public class BuzzerSettings implements Parcelable {

    public static final Parcelable.Creator<BuzzerSettings> CREATOR = new BuzzerSettingsCreator();
    @SerializedName("buzzerActive") private BuzzerActiveType buzzerActive;
    @SerializedName("buzzerVolume") private Long buzzerVolume;

    public BuzzerSettings() {
    }

    protected BuzzerSettings(Parcel in) {
        // The enum travels as its ordinal, with -1 for null, so reordering BuzzerActiveType
        // constants changes what old parcels decode to. The read order must match writeToParcel.
        int tmpBuzzerActive = in.readInt();
        this.buzzerActive = tmpBuzzerActive == -1 ? null : BuzzerActiveType.values()[tmpBuzzerActive];
        this.buzzerVolume = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buzzerActive == null ? -1 : this.buzzerActive.ordinal());
        // writeValue tags the value with its type, which lets a null volume survive the round
        // trip.
        dest.writeValue(this.buzzerVolume);
    }

    public final Long getBuzzerVolume() {
        return buzzerVolume;
    }

    public final void setBuzzerVolume(Long buzzerVolume) {
        this.buzzerVolume = buzzerVolume;
    }

    public final boolean isConfigured() {
        return buzzerActive != null && buzzerVolume != null;
    }
}
