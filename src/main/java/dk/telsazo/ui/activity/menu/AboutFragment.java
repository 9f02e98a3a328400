/*
 * Shows the app version, the device model, the Android release and, for users who are not private,
 * the Bluetooth address together with its source. onActivityCreated fills the fixed rows first.
 * updateAddress then takes the address from three BluetoothHelper sources in a fixed order and
 * stores it in bluetoothAddress. BluetoothAddressClickListener passes that field to the entry
 * screen, and BluetoothAddressInputListener calls updateAddress again after an edit. addressView
 * and sourceView are bound only in the non-private branch, so updateAddress must run only after
 * that branch.
 */
package dk.telsazo.ui.activity.menu;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.login.User;

import unnamed.BaseFragment;
import unnamed.DeviceNames;
import unnamed.MacAddressUtils;

public class AboutFragment extends BaseFragment {
    private static final String tag = AboutFragment.class.getSimpleName();
    /**
     * Last address picked by updateAddress. It is package-private so the click listener can
     * prefill the entry screen and the input listener can write it.
     */
    String bluetoothAddress;
    private TextView addressView;
    private TextView sourceView;

    @Override
    public final int getContainerId() {
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBus.getDefault().post(new CodeAction(0));

        final TextView versionView = (TextView) findView(R.id.app_version);
        final TextView modelView = (TextView) findView(R.id.model_name);
        final TextView androidView = (TextView) findView(R.id.android_version);

        // Fallback text shown when the package lookup throws NameNotFoundException.
        String versionName = "4.3.16";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // Can't obtain version name, application package not found
            Log.e(tag, "Can't obtain application version name", e);
        }
        versionView.setText(versionName);

        final String manufacturer = Build.MANUFACTURER + " " + Build.MODEL;
        modelView.setText(DeviceNames.format(Build.MODEL, manufacturer));
        androidView.setText(String.format("Android %s", Build.VERSION.RELEASE));

        // Private users get no Bluetooth row at all, so addressView and sourceView stay null for
        // them.
        if (User.isCurrentUserPrivate()) {
            findView(R.id.bluetooth_row).setVisibility(View.GONE);
        } else {
            final View bluetoothRow = findView(R.id.bluetooth_address);
            addressView = (TextView) findView(R.id.bluetooth_address_value);
            sourceView = (TextView) findView(R.id.bluetooth_address_source);

            // The address is filled before the click listener is attached, so bluetoothAddress is
            // set before any click can read it.
            updateAddress();

            bluetoothRow.setOnClickListener(new BluetoothAddressClickListener(this));
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_about_app;
    }

    /**
     * Takes the first non-empty address in this order: manual, read from the device, saved. It
     * shows that address with a label for its source. For example, with no manual address but a
     * device address, the device one is shown with the hardcoded label. If all three are empty,
     * both views are cleared and bluetoothAddress keeps the last empty value read.
     */
    final void updateAddress() {
        bluetoothAddress = BluetoothHelper.getManualAddress(getContext());
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            addressView.setText(MacAddressUtils.formatMac(bluetoothAddress));
            sourceView.setText(R.string.manual_bluetooth_address);
        } else {
            bluetoothAddress = BluetoothHelper.readDeviceAddress(getContext());
            if (!TextUtils.isEmpty(bluetoothAddress)) {
                addressView.setText(MacAddressUtils.formatMac(bluetoothAddress));
                sourceView.setText(R.string.hardcoded_bluetooth_address);
            } else {
                bluetoothAddress = BluetoothHelper.getSavedAddress(getContext());
                if (!TextUtils.isEmpty(bluetoothAddress)) {
                    addressView.setText(MacAddressUtils.formatMac(bluetoothAddress));
                    sourceView.setText(R.string.saved_bluetooth_address);
                } else {
                    // Nothing found in any source, so stale text from an earlier call is removed.
                    addressView.setText("");
                    sourceView.setText("");
                }
            }
        }
    }
}
