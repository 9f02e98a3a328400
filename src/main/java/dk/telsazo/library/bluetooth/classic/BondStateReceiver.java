/*
 * Watches bond-state broadcasts and, when a bonding attempt falls back from bonding to no bond,
 * asks BluetoothHelper to create the bond again. ClassicConnector registers it in open() and
 * unregisters it in close(), so it only acts while a connection is being set up or held.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class BondStateReceiver extends BroadcastReceiver
{
	final ClassicConnector connector;

	BondStateReceiver(ClassicConnector connector)
	{
		this.connector = connector;
	}

	@Override public final void onReceive(Context context, Intent intent)
	{
        if (intent == null || intent.getAction() == null || !BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction()))
        {
            return;
        }

        if (!intent.hasExtra(BluetoothDevice.EXTRA_DEVICE))
        {
            return;
        }

        if (!intent.hasExtra(BluetoothDevice.EXTRA_BOND_STATE))
        {
            return;
        }

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A missing extra yields -1, which matches no BluetoothDevice bond constant, so the retry
        // below cannot fire on incomplete broadcasts.
        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
        // Only the BONDING to NONE step counts, which is a failed or cancelled bonding attempt; a
        // BONDED to NONE change, such as the one close() causes through removeBond, is left alone.
        if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_NONE)
        {
            BluetoothHelper.createBond(device);
        }
	}
}
