/*
 * Holds a default and a maximum transmit strength from JSON and parcels both with writeValue,
 * which keeps nulls, in the order default then maximum. Settings calls isConfigured to decide
 * whether this section is valid.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Tx signal strength: default and max values.
 */

public class TxSignalStrength implements Parcelable {

    public static final Parcelable.Creator<TxSignalStrength> CREATOR = new TxSignalStrengthCreator();
    @SerializedName("defaultStrength") private Long defaultStrength;
    @SerializedName("maxStrength") private Long maxStrength;

    public final Long getDefaultStrength() {
        return defaultStrength;
    }

    public final Long getMaxStrength() {
        return maxStrength;
    }

    public final void setDefaultStrength(Long defaultStrength) {
        this.defaultStrength = defaultStrength;
    }

    public final void setMaxStrength(Long maxStrength) {
        this.maxStrength = maxStrength;
    }

    public TxSignalStrength() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.defaultStrength);
        dest.writeValue(this.maxStrength);
    }

    /**
     * The order matches writeToParcel; swapping these two reads would silently exchange the
     * default and maximum values.
     */
    protected TxSignalStrength(Parcel in) {
        this.defaultStrength = (Long) in.readValue(Long.class.getClassLoader());
        this.maxStrength = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Both values must be present, so a null in either, for example a default of 4 with no
     * maximum, makes this false.
     */
    public final boolean isConfigured() {
        return defaultStrength != null && maxStrength != null;
    }
}
