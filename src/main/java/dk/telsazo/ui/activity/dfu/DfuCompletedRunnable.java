/*
 * Reconnects PacketManager to the unit behind the fragment's address. FragmentDFUProgress
 * schedules it after the update completes.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.manager.PacketManager;

final class DfuCompletedRunnable implements Runnable{
    final FragmentDFUProgress fragment;

    DfuCompletedRunnable(FragmentDFUProgress progress) {
        fragment = progress;
    }

    @Override
    public final void run() {
        PacketManager.getInstance(fragment.getActivity()).connectUnit(fragment.address.getUnit().getBluetoothAddress());
    }
}
