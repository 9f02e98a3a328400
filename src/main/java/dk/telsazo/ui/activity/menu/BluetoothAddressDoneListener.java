/*
 * Back button handler for BluetoothAddressFragment: it notifies the callback, then triggers the
 * activity's normal back handling.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

final class BluetoothAddressDoneListener implements View.OnClickListener {
    final BluetoothAddressFragment fragment;

    BluetoothAddressDoneListener(final BluetoothAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Notify the listener before going back
        if (fragment.listener != null) {
            // onFailure is called on every exit through this button, not only after a failed save;
            // BluetoothAddressInputListener uses it to make AboutFragment re-read its address.
            fragment.listener.onFailure();
        }
        fragment.getActivity().onBackPressed();
    }
}
