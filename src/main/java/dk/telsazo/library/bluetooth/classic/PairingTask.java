/*
 * Runnable posted by PairingReceiver that confirms the system pairing request for one device
 * through BluetoothHelper.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class PairingTask implements Runnable
{
	final PairingReceiver receiver;
	final BluetoothDevice device;

	PairingTask(PairingReceiver receiver, BluetoothDevice device)
	{
		this.receiver = receiver;
		this.device = device;
	}

	@Override public final void run()
	{
		BluetoothHelper.setPairingConfirmation(device);
	}
}
