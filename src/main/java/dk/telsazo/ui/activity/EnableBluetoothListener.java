/*
 * Enable button of ENABLE_BLUETOOTH_BEFORE_LOGIN. When getAdapter2 finds an adapter, it calls
 * runWhenEnabled with a null second argument. With no adapter, the click only closes the alert.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class EnableBluetoothListener implements DialogInterface.OnClickListener {
    private final AlertDialogFragment fragment;

    EnableBluetoothListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (BluetoothHelper.getAdapter2((fragment).getActivity()) != null) {
            BluetoothHelper.runWhenEnabled(fragment.getActivity(), null);
        }
    }
}
