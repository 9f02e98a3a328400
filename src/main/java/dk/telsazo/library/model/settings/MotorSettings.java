/*
 * Carries fourteen nullable timing and current values, seven for the bolt motor and seven for the
 * latch motor, between JSON and Android parcels. Gson fills the fields by their annotated keys.
 * writeToParcel and the protected constructor move the fields in one fixed sequence, and
 * MotorSettingsCreator calls that constructor to rebuild an instance.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Motor settings: delays, timeouts and current limits for the bolt and latch motors.
 */

public class MotorSettings implements Parcelable {

    public static final Parcelable.Creator<MotorSettings> CREATOR = new MotorSettingsCreator();
    // "Bolt"
    @SerializedName("boltStartDelay") private Long boltStartDelay;
    @SerializedName("boltMaxRunTimeout") private Long boltMaxRunTimeout;
    @SerializedName("boltMotorHoldTime") private Long boltMotorHoldTime;

    /**
     * Gson takes the JSON key from the annotation, not the field name, so it only matches payload
     * keys spelled exactly as written here.
     */
    @SerializedName("boltMotorRunTimout") private Long boltMotorRunTimeout;
    @SerializedName("boltClutchReleaseTime") private Long boltClutchReleaseTime;
    @SerializedName("boltCurrentLimit") private Long boltCurrentLimit;
    @SerializedName("boltCurrentLimitTime") private Long boltCurrentLimitTime;

    // "Latch"
    @SerializedName("latchStartDelay") private Long latchStartDelay;

    @SerializedName("latchMaxRunTimeout") private Long latchMaxRunTimeout;
    @SerializedName("latchMotorHoldTime") private Long latchMotorHoldTime;

    @SerializedName("latchMotorRunTimout") private Long latchMotorRunTimeout;
    @SerializedName("latchClutchReleaseTime") private Long latchClutchReleaseTime;
    @SerializedName("latchCurrentLimit") private Long latchCurrentLimit;
    @SerializedName("latchCurrentLimitTime") private Long latchCurrentLimitTime;

    public MotorSettings() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag, so null fields are written too and every
        // slot keeps its place. A new field must go at the same position here and in the
        // constructor.
        dest.writeValue(this.boltStartDelay);
        dest.writeValue(this.boltMaxRunTimeout);
        dest.writeValue(this.boltMotorHoldTime);
        dest.writeValue(this.boltMotorRunTimeout);
        dest.writeValue(this.boltClutchReleaseTime);
        dest.writeValue(this.boltCurrentLimit);
        dest.writeValue(this.boltCurrentLimitTime);
        dest.writeValue(this.latchStartDelay);
        dest.writeValue(this.latchMaxRunTimeout);
        dest.writeValue(this.latchMotorHoldTime);
        dest.writeValue(this.latchMotorRunTimeout);
        dest.writeValue(this.latchClutchReleaseTime);
        dest.writeValue(this.latchCurrentLimit);
        dest.writeValue(this.latchCurrentLimitTime);
    }

    protected MotorSettings(Parcel in) {
        // Reads back in exactly the order written, from bolt start delay first to latch current
        // limit time last. A mismatch would shift every later value into the wrong field with no
        // error, because every slot is a Long.
        this.boltStartDelay = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMaxRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMotorHoldTime = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMotorRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.boltClutchReleaseTime = (Long) in.readValue(Long.class.getClassLoader());
        this.boltCurrentLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.boltCurrentLimitTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchStartDelay = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMaxRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMotorHoldTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMotorRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.latchClutchReleaseTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchCurrentLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.latchCurrentLimitTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
