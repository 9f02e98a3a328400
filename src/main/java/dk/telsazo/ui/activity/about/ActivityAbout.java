/*
 * Shows the app version, phone model, Android release and the chosen Bluetooth device address, and
 * lets the user change that address. onCreate binds the views and fills them. loadDeviceName picks
 * the address from three BluetoothHelper sources in turn. The deviceAddress field is shared:
 * OpenMenuListener reads it to prefill the address editor, and MenuCallback calls loadDeviceName
 * again after an edit succeeds or fails, so both text views stay current.
 */
package dk.telsazo.ui.activity.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.bluetooth.BluetoothHelper;

import unnamed.BaseActivity;
import unnamed.DeviceNames;
import unnamed.MacAddressUtils;

public class ActivityAbout extends BaseActivity implements BaseActivity.PermissionAware {

    public static final String TAG2 = ActivityAbout.class.getSimpleName();
    final String versionFormat = "Android %s";
    private TextView deviceNameView;
    private TextView statusView;
    /**
     * Holds the value from the last source loadDeviceName checked, and is empty when none had an
     * address. It is package-private so OpenMenuListener can read it.
     */
    String deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        TextView phoneModel = (TextView) findViewById(R.id.phone_model);
        TextView appOS = (TextView) findViewById(R.id.app_os);
        deviceNameView = (TextView) findViewById(R.id.bluetooth_device);
        statusView = (TextView) findViewById(R.id.bluetooth_status);
        View changeBtButton = findViewById(R.id.btn_change_bl_device);
        // This must run after deviceNameView and statusView are bound above, because it writes to
        // both.
        loadDeviceName();
        changeBtButton.setOnClickListener(new OpenMenuListener(this));
        String appVersionName;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG2, "Can't obtain application version name", e);
            // This fixed text is shown when the package manager cannot find this package.
            appVersionName = "4.3.16";
        }
        appVersion.setText(appVersionName);
        String phoneManufacturerModel = Build.MANUFACTURER + " " + Build.MODEL;
        // Both the bare model and the "manufacturer model" string are passed in, and whatever
        // DeviceNames.format returns is what the view shows.
        phoneModel.setText(DeviceNames.format(Build.MODEL, phoneManufacturerModel));
        appOS.setText(String.format(versionFormat, Build.VERSION.RELEASE));

        findViewById(R.id.toolbar_close).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Checks the manual address first, then the address read from the device, then the saved one.
     * The first non-empty value wins and sets both the formatted address and a status string
     * matching its source. If all three are empty, both views are cleared. Each step overwrites
     * deviceAddress, so after this call the field holds the last source checked.
     */
    final void loadDeviceName() {
        deviceAddress = BluetoothHelper.getManualAddress(this);
        if (!TextUtils.isEmpty(deviceAddress)) {
            deviceNameView.setText(MacAddressUtils.formatMac(deviceAddress));
            statusView.setText(R.string.settings_bluetooth_manual_set);
            return;
        }
        deviceAddress = BluetoothHelper.readDeviceAddress(this);
        if (!TextUtils.isEmpty(deviceAddress)) {
            deviceNameView.setText(MacAddressUtils.formatMac(deviceAddress));
            statusView.setText(R.string.settings_bluetooth_permission_needed);
            return;
        }
        deviceAddress = BluetoothHelper.getSavedAddress(this);
        if (!TextUtils.isEmpty(deviceAddress)) {
            deviceNameView.setText(MacAddressUtils.formatMac(deviceAddress));
            statusView.setText(R.string.settings_bluetooth_off_on);
            return;
        }
        deviceNameView.setText("");
        statusView.setText("");

    }

    @Override
    public final int getLayoutId() {
        return R.id.activity_overlay;
    }
}
