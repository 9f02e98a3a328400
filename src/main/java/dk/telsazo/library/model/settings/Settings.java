/*
 * Groups seven settings sections, read from JSON under their annotated keys, and moves them
 * between Android components as one parcel. writeParcelable writes each section, and the protected
 * constructor, which SettingsCreator calls, reads them back in the same order. The three validity
 * checks let callers reject a section that is present but only partly filled.
 */
package dk.telsazo.library.model.settings;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Settings implements Parcelable {
    public static final Parcelable.Creator<Settings> CREATOR = new SettingsCreator();
    @SerializedName("motorSettings") private MotorSettings motorSettings;
    @SerializedName("lockSettings") private LockSettings lockSettings;
    @SerializedName("buttonSettings") private ButtonSettings buttonSettings;
    @SerializedName("buzzerSettings") private BuzzerSettings buzzerSettings;
    @SerializedName("motorTorqueSettings") private MotorTorqueSettings motorTorqueSettings;
    @SerializedName("timeouts") private Timeouts timeouts;
    @SerializedName("txSignalStrength") private TxSignalStrength txSignalStrength;

    public final LockSettings getLockSettings() {
        return lockSettings;
    }

    public final ButtonSettings getButtonSettings() {
        return buttonSettings;
    }

    public final BuzzerSettings getBuzzerSettings() {
        return buzzerSettings;
    }

    public final TxSignalStrength getTxSignalStrength() {
        return txSignalStrength;
    }

    public final void setTxSignalStrength(TxSignalStrength tss) {
        this.txSignalStrength = tss;
    }

    public Settings() {
    }

    public final void setLockSettings(LockSettings lockSettings) {
        this.lockSettings = lockSettings;
    }

    public final void setButtonSettings(ButtonSettings buttonSettings) {
        this.buttonSettings = buttonSettings;
    }

    public final void setBuzzerSettings(BuzzerSettings buzzerSettings) {
        this.buzzerSettings = buzzerSettings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, so a null section is written
        // as a null marker and comes back null. The seven sections must stay in this order to
        // match the constructor.
        dest.writeParcelable(this.motorSettings, flags);
        dest.writeParcelable(this.lockSettings, flags);
        dest.writeParcelable(this.buttonSettings, flags);
        dest.writeParcelable(this.buzzerSettings, flags);
        dest.writeParcelable(this.motorTorqueSettings, flags);
        dest.writeParcelable(this.timeouts, flags);
        dest.writeParcelable(this.txSignalStrength, flags);
    }

    protected Settings(Parcel in) {
        this.motorSettings = in.readParcelable(MotorSettings.class.getClassLoader());
        this.lockSettings = in.readParcelable(LockSettings.class.getClassLoader());
        this.buttonSettings = in.readParcelable(ButtonSettings.class.getClassLoader());
        this.buzzerSettings = in.readParcelable(BuzzerSettings.class.getClassLoader());
        this.motorTorqueSettings = in.readParcelable(MotorTorqueSettings.class.getClassLoader());
        // TimeoutsCreator returns null when the parcelled text fails to parse, so timeouts can be
        // null here even if it was set before parcelling.
        this.timeouts = in.readParcelable(Timeouts.class.getClassLoader());
        this.txSignalStrength = in.readParcelable(TxSignalStrength.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing section counts as valid, and only a present but unconfigured one fails; for
     * example, lock settings with a type but no direction make this false.
     */
    public final boolean isLockSettingsValid() {
        return lockSettings == null || lockSettings.isConfigured();
    }

    public final boolean isBuzzerSettingsValid() {
        return buzzerSettings == null || buzzerSettings.isConfigured();
    }

    public final boolean isTxSignalStrengthValid() {
        return (txSignalStrength == null || txSignalStrength.isConfigured());
    }
}
