/*
 * Click handler on the phone login fragment that opens signup when the device supports BLE. The
 * BLE check uses the fragment's host activity, which is also the context of the signup intent.
 */
package dk.telsazo.ui.activity.login;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.ui.activity.signup.ActivitySignup;

/**
 * Signup needs BLE. Without it, a WrappedIOException with the no_ble text is posted.
 */
final class SignupClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    SignupClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (BluetoothHelper.isBleSupported(fragment.getActivity())) {
            fragment.startActivity(new Intent(fragment.getActivity(), ActivitySignup.class));
        } else {
            EventBus.getDefault().post(new WrappedIOException(fragment.getString(R.string.no_ble)));
        }
    }
}
