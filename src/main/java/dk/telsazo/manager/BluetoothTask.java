/*
 * Resets the Bluetooth adapter when run; both the adapter lookup and the reset use the context of
 * the owning registration task's manager.
 */
package dk.telsazo.manager;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class BluetoothTask implements Runnable {
    final RegistrationManager.RegistrationTask source;

    BluetoothTask(RegistrationManager.RegistrationTask registrationTask) {
        this.source = registrationTask;
    }

    @Override
    public final void run() {
        BluetoothHelper.resetAdapter(this.source.manager.context, BluetoothHelper.getAdapter2(this.source.manager.context));
    }
}
