/*
 * Start button handler: asks PacketManager to begin the firmware update on the unit's Bluetooth
 * address, uppercased. It switches the progress screen to PREPARING at once instead of waiting for
 * the first DFU callback.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

import dk.telsazo.manager.PacketManager;

final class DfuStartListener implements View.OnClickListener {
    final FragmentDFUProgress fragment;

    DfuStartListener(FragmentDFUProgress fragment) {
        this.fragment = fragment;
    };

    @Override
    public final void onClick(View view) {
        PacketManager.getInstance(fragment.getActivity()).startDfu(fragment.address.getUnit().getBluetoothAddress().toUpperCase());
        fragment.setState(FragmentDFUProgress.DFUState.PREPARING);
    }
}
