/*
 * Holds three lists of transmit strength numbers from JSON and parcels them as lists in a fixed
 * order: classic values, classic deltas, then LE values.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;


/**
 * Tx signal strength configuration: classic values and deltas, and LE values.
 */

public class TxSignalStrengthConfig implements Parcelable {

    public static final Parcelable.Creator<TxSignalStrengthConfig> CREATOR = new TxSignalStrengthConfigCreator();
    @SerializedName("classicValues") List<Long> classicValues;
    @SerializedName("classicDeltas") List<Long> classicDeltas;
    @SerializedName("leValues") List<Long> leValues;

    public final List<Long> getLeValues() {
        return leValues;
    }

    public TxSignalStrengthConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.classicValues);
        dest.writeList(this.classicDeltas);
        dest.writeList(this.leValues);
    }

    protected TxSignalStrengthConfig(Parcel in) {
        // Each list is created empty before readList appends to it, so after unparcelling none of
        // the fields is null. A null list written by writeList comes back as an empty list, and
        // the three reads must follow the write order.
        this.classicValues = new ArrayList<Long>();
        in.readList(this.classicValues, Long.class.getClassLoader());
        this.classicDeltas = new ArrayList<Long>();
        in.readList(this.classicDeltas, Long.class.getClassLoader());
        this.leValues = new ArrayList<Long>();
        in.readList(this.leValues, Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
