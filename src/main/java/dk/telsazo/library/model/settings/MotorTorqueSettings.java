/*
 * Holds a single torque percentage from JSON and parcels it with writeValue, so a null percentage
 * survives the round trip. Settings embeds it, and MotorTorqueSettingsCreator rebuilds it from a
 * parcel.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class MotorTorqueSettings implements Parcelable {

    public static final Parcelable.Creator<MotorTorqueSettings> CREATOR = new MotorTorqueSettingsCreator();
    @SerializedName("torquePercentage") private Long torquePercentage;

    public MotorTorqueSettings() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.torquePercentage);
    }

    protected MotorTorqueSettings(Parcel in) {
        this.torquePercentage = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
