/*
 * Screen for entering a Bluetooth address as six two-character fields. The caller sets the title,
 * address, manual-entry flag and callback before the screen opens. onActivityCreated builds the
 * list of fields, chains each field to its neighbours, wires the back, detect, code and scan
 * buttons, and prefills the fields through fillParts. getEnteredAddress joins the fields back into
 * one string in the same form. BluetoothAddressCallback.applyAddress saves that string as the
 * manual address and logs the change on the event bus.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.ui.components.BluetoothPartEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ServerClock;

public final class BluetoothAddressFragment extends BaseFragment {
    private String title;
    private String address;
    boolean manualEntry;
    /**
     * Receives the result. It may be null, which BluetoothAddressDoneListener checks before
     * calling it.
     */
    BluetoothAddressCallback listener;
    /**
     * Six fields in address order, built in onActivityCreated; fillParts and getEnteredAddress
     * depend on this order and count.
     */
    List<BluetoothPartEditText> parts;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_bluetooth_address;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBus.getDefault().post(new CodeAction(8));

        // Recreated on each onActivityCreated, so a rebuilt view never keeps fields from a
        // previous layout.
        parts = new ArrayList<>();
        BaseActivity.setGreyBackground(findView(R.id.header));
        final TextView titleView = (TextView) findView(R.id.fragment_title);
        final View detectButton = findView(R.id.bluetooth_detect);
        final View codeButton = findView(R.id.bluetooth_code);
        final View scanButton = findView(R.id.scan_bluetooth);
        // The list index equals the position in the address: part 0 holds characters 0-1 and part
        // 5 holds characters 10-11.
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_0));
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_1));
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_2));
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_3));
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_4));
        parts.add((BluetoothPartEditText) findView(R.id.bluetooth_part_5));

        // Link each part to its previous and next part
        for (int index = 0; index < parts.size(); index++) {
            // The first field gets no previous field and the last gets no next field, so the chain
            // stops at both ends.
            if (index > 0) {
                parts.get(index).setPrevious(parts.get(index - 1));
            }
            if (index < parts.size() - 1) {
                parts.get(index).setNext(parts.get(index + 1));
            }
        }

        // Add page state handlers
        findView(R.id.back).setOnClickListener(new BluetoothAddressDoneListener(this));
        detectButton.setOnClickListener(new BluetoothAddressDetectListener(this));
        codeButton.setOnClickListener(new BluetoothCodeClickListener(this));
        scanButton.setOnClickListener(new ScanBluetoothClickListener(this));
        // The title comes from setTitle, so it must be set before this runs; otherwise the view is
        // given null.
        titleView.setText(title);

        // Fill parts if address already set
        if (!TextUtils.isEmpty(address)) {
            // Here address is expected as an unseparated string of at least 12 characters, as
            // fillParts requires.
            fillParts(address);
        }
    }

    // Fill parts with 2-digit segments
    final void fillParts(final String address) {
        for (int index = 0; index < parts.size(); index++) {
            final BluetoothPartEditText part = parts.get(index);
            part.setText(address.substring(index * 2, index * 2 + 2));
            // Puts the cursor after the two characters in each field.
            part.setSelection(2);
        }
        // Focus ends on the last field, so further typing starts at the end of the address.
        parts.get(parts.size() - 1).requestFocus();
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final void setManualEntry(final boolean manualEntry) {
        this.manualEntry = manualEntry;
    }

    public final void setListener(final BluetoothAddressCallback listener) {
        this.listener = listener;
    }

    // Join the entered parts into a single address string
    final String getEnteredAddress() {
        final StringBuilder builder = new StringBuilder();
        for (final BluetoothPartEditText part : parts) {
            builder.append(part.getText().toString());
        }
        return builder.toString();
    }

    /**
     * Base callback. applyAddress saves and logs the address; onFailure is an empty hook that
     * subclasses such as BluetoothAddressInputListener override.
     */
    public static class BluetoothAddressCallback {
        private Context context;

        // Default callback that stores the address as the manual address
        public BluetoothAddressCallback(final Context context) {
            this.context = context;
        }

        // Address is already combined into single string
        public boolean applyAddress(final String address) {
            // Returns true on both the success path and the IO-failure path. On failure the user
            // sees a toast and onFailure runs before the method returns.
            try {
                // Save address first
                if (TextUtils.isEmpty(address)) {
                    // An empty entry clears the manual address by storing null, so
                    // AboutFragment.updateAddress falls back to the detected or saved address.
                    BluetoothHelper.setManualAddress(context, null);
                } else {
                    BluetoothHelper.setManualAddress(context, address);
                }

                // Log the change
                final String logMessage = String.format(
                        "Bluetooth address changed: %s / %s / %s (manual / detected / stored)",
                        BluetoothHelper.getManualAddress(context),
                        BluetoothHelper.readDeviceAddress(context),
                        BluetoothHelper.getSavedAddress(context)
                );
                // The timestamp comes from ServerClock. The message above reads all three
                // addresses back after the save, so the manual value in it is the new one.
                final LogEntry logEntry = new LogEntry(
                        ServerClock.currentTimeMillis(),
                        "",
                        32,
                        logMessage,
                        null,
                        null
                );
                // The log entry is delivered as a LogEntryAction through the default EventBus, not
                // written here.
                EventBus.getDefault().post(new LogEntryAction(logEntry));
            } catch (final WrappedIOException exception) {
                // Warn user if data not saved
                exception.printStackTrace();
                // The toast uses the context given to the constructor, not a fragment.
                Toast.makeText(context, R.string.generic_io_error, Toast.LENGTH_SHORT).show();
                onFailure();
            }
            return true;
        }

        public void onFailure() {
            // Do nothing by default
        }
    }
}
