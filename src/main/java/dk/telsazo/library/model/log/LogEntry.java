/*
 * Models one log record that Gson serializes with a date, Bluetooth address, numeric type,
 * message, confirmation token, encrypted bytes and an optional list of AnyObject extras. The full
 * constructor normalizes a non-null address through BluetoothHelper before storing it, and
 * addAddendum creates the extras list on first use. A timestamp can be attached locally, but it is
 * transient, so Gson neither writes nor reads it.
 */
package dk.telsazo.library.model.log;

import com.google.gson.annotations.SerializedName;

import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;


/**
 * Log entry, model class
 */
public class LogEntry {
    public static final String TAG = LogEntry.class.getSimpleName();

    /**
     * Date of this log entry
     */
    @SerializedName("date")
    private Long date;

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    /**
     * Message type
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("message")
    private String message;

    @SerializedName("confirmationToken")
    private String confirmationToken;

    @SerializedName("encryptedValue")
    private byte[] encryptedValue;

    /**
     * Additional elements; {@code null} until one is added
     */
    @SerializedName("addendum")
    private List<AnyObject> addendum;

    /**
     * Non-serialized field.
     */
    private transient Long timestamp;

    public LogEntry() {
    }

    public LogEntry(long date, String bluetoothAddress, int type, String message, String confirmationToken,
                    byte[] encryptedValue) {
        this.date = date;
        // A null address is stored as null without calling the helper, so the helper only sees
        // non-null input.
        this.bluetoothAddress =
                (bluetoothAddress != null) ?
                        BluetoothHelper.normalizeAddress(bluetoothAddress) :
                        bluetoothAddress;
        this.type = type;
        this.message = message;
        this.confirmationToken = confirmationToken;
        this.encryptedValue = encryptedValue;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * A type of 0 counts like an absent type, so new LogEntry() and an entry built with type 0, a
     * null address and a null message are both empty. The date, token, encrypted value and
     * addendum are not checked.
     */
    public final boolean isEmpty() {
        return bluetoothAddress == null &&
                message == null &&
                (type == null || type == 0);
    }

    public final void addAddendum(AnyObject object) {
        if (addendum == null) {
            addendum = new ArrayList<AnyObject>();
        }
        addendum.add(object);
    }

}
