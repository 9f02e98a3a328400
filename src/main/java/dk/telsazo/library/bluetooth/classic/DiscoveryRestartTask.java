/*
 * Background retry for when startDiscovery fails: it resets the adapter through BluetoothHelper
 * and tries discovery again, scheduling the scanner's timeout only on success; a second failure
 * leaves discovering false.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;

import dk.telsazo.library.bluetooth.BluetoothHelper;

final class DiscoveryRestartTask implements Runnable
{
	final ClassicScanner scanner;
	final BluetoothAdapter adapter;

	DiscoveryRestartTask(ClassicScanner scanner, BluetoothAdapter adapter)
	{
		this.scanner = scanner;
		this.adapter = adapter;
	}

	@Override public final void run()
	{
		BluetoothHelper.resetAdapter(scanner.context, adapter);
		scanner.discovering = adapter.startDiscovery();
		if (scanner.discovering)
		{
			scanner.scheduleTimeout();
		}
	}
}
