/*
 * Handles a click for a BluetoothAddressFragment. If the fragment has a listener, the entered
 * address is checked, then either passed to that listener and followed by a back press, or
 * rejected with a toast.
 */
package dk.telsazo.ui.activity.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class BluetoothCodeClickListener implements View.OnClickListener {
    final BluetoothAddressFragment owner;

    BluetoothCodeClickListener(BluetoothAddressFragment bluetoothaddressfragment) {
        owner = bluetoothaddressfragment;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            String s = owner.getEnteredAddress();
            // Because && binds tighter than ||, an empty entry passes only when manualEntry is
            // set, and a non-empty entry passes only when its normalized form is valid. The raw
            // text is what gets applied.
            if (TextUtils.isEmpty(s) && owner.manualEntry || !TextUtils.isEmpty(s) && BluetoothHelper.isValidAddress(BluetoothHelper.normalizeAddress(s))) {
                owner.listener.applyAddress(s);
                owner.getActivity().onBackPressed();
                return;
            } else {
                Toast.makeText(owner.getContext(), 0x7f0b016a, 0).show();
                return;
            }
        } else {
            return;
        }
    }
}
