/*
 * Full-screen host for the Bluetooth address fragment, set up from the intent extras that
 * createIntent writes. The fragment's callback sets RESULT_OK or RESULT_CANCELED and finishes the
 * activity, and ActivityMain reads that result under request code 1102.
 */
package dk.telsazo.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dk.telsazo.R;
import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

import unnamed.BaseActivity;

public class ActivityEnterBluetoothAddress extends BaseActivity {

    /**
     * Empty input is always disallowed, because the allow-empty extra is written as false here.
     */
    public static Intent createIntent(Context ctx, String address, String title) {
        Intent intent = new Intent(ctx, ActivityEnterBluetoothAddress.class);
        intent.putExtra(KEY_ALLOW_EMPTY, false);
        intent.putExtra(KEY_BLUETOOTH_ADDRESS, address);
        intent.putExtra(KEY_TEXT, title);
        return intent;
    }

    private static final String KEY_ALLOW_EMPTY = "KEY_ALLOW_EMPTY";
    private static final String KEY_BLUETOOTH_ADDRESS = "KEY_BLUETOOTH_ADDRESS";
    private static final String KEY_TEXT = "KEY_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        boolean allowEmpty = getIntent().getBooleanExtra(KEY_ALLOW_EMPTY, false);
        String address = getIntent().getStringExtra(KEY_BLUETOOTH_ADDRESS);
        String title = getIntent().getStringExtra(KEY_TEXT);

        BluetoothAddressFragment fragment = new BluetoothAddressFragment();
        // The allow-empty extra is passed on as the fragment's manual-entry setting.
        fragment.setManualEntry(allowEmpty);
        fragment.setAddress(address);
        // EnterAddressCallback closes this activity with a result once an address is applied or
        // the entry fails.
        fragment.setListener(new EnterAddressCallback(this, this));
        fragment.setTitle(title);
        replaceFragment(fragment, true, null);
    }

    @Override
    public final int getLayoutId() {
        return R.id.activity_overlay;
    }
}
