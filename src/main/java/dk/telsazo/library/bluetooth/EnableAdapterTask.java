/*
 * Runnable that resets a Bluetooth adapter off the calling thread, announces the start and the
 * finish on the default EventBus, then runs an optional callback. BluetoothHelper.runWhenEnabled
 * starts it on a new thread when the adapter is disabled.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import unnamed.BluetoothResetDoneEvent;
import unnamed.BluetoothResetStartedEvent;

final class EnableAdapterTask implements Runnable {

	final Context context;
	final BluetoothAdapter adapter;
	final Runnable callback;

	EnableAdapterTask(Context context, BluetoothAdapter adapter, Runnable callback) {
		this.context = context;
		this.adapter = adapter;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Bluetooth needs to be reset
		de.greenrobot.event.EventBus.getDefault().post(new BluetoothResetStartedEvent());
		// Blocks this thread, since resetAdapter waits up to five seconds for each state change.
		BluetoothHelper.resetAdapter(context, adapter);
		// Posted sticky so that subscribers registering later still see that the reset finished.
		de.greenrobot.event.EventBus.getDefault().postSticky(new BluetoothResetDoneEvent());
		// The callback runs even if the adapter did not become enabled within the wait.
		if (callback != null) {
			callback.run();
		}
	}
}
