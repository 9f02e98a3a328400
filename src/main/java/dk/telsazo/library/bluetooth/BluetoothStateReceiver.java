/*
 * Turns adapter state broadcasts into monitor wake-ups: threads waiting on BluetoothHelper's
 * enable lock wake on STATE_ON, those on its disable lock on STATE_OFF.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes BluetoothHelper.resetAdapter when the adapter reports that it is on or off.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		// A missing extra reads as ERROR, which, like the turning states, matches no branch and is
		// ignored.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			// notifyAll needs the lock's monitor held, or it throws IllegalMonitorStateException.
			synchronized (BluetoothHelper.enableLock) {
				BluetoothHelper.enableLock.notifyAll();
			}
		} else if (state == BluetoothAdapter.STATE_OFF) {
			synchronized (BluetoothHelper.disableLock) {
				BluetoothHelper.disableLock.notifyAll();
			}
		}
	}
}
