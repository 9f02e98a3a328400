/*
 * Handles pairing requests while ClassicConnector has it registered. It acts only for the device
 * the connector is opening, matched by address, and for that device it posts a PairingTask that
 * confirms the pairing.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class PairingReceiver extends BroadcastReceiver
{
	final ClassicConnector connector;

	PairingReceiver(ClassicConnector connector)
	{
		this.connector = connector;
	}

	@Override public final void onReceive(Context context, Intent intent)
	{
		if (intent == null || intent.getAction() == null || !ClassicConnector.PAIRING_REQUEST_ACTION.equals(intent.getAction()))
		{
			return;
		}

		if (!intent.hasExtra(BluetoothDevice.EXTRA_DEVICE))
		{
			return;
		}
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		if (device != null && connector.isConnectingTo(device))
		{
			// new Handler() binds to the looper of the receiving thread, so the confirmation runs
			// after onReceive returns.
			new Handler().post(new PairingTask(this, device));
		}
	}
}
