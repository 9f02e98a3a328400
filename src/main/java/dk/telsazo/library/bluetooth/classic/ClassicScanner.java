/*
 * Runs classic Bluetooth discovery and passes each found device with a supported address, together
 * with its RSSI, to a BluetoothDataListener. startScan registers the scanner as a broadcast
 * receiver and starts discovery with a timeout posted on the main looper. When discovery fails to
 * start, it hands a DiscoveryRestartTask to a background thread instead. A scan ends through the
 * timeout, stopScan, or the adapter's finished broadcast, and notifyScanStopped unregisters the
 * receiver and reports the end either on the EventBus or to the callback.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothDataListener;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.util.MacAddressUtil;

import unnamed.CommunicationModeHolder;

public class ClassicScanner extends BroadcastReceiver
{
	static final String TAG = ClassicScanner.class.getSimpleName();
	private final Object lock = new Object();
	/**
	 * Package-visible so DiscoveryRestartTask can set it from its thread.
	 */
	boolean discovering;
	/**
	 * Tracks whether the receiver is registered, which prevents double registration and guards the
	 * unregister call.
	 */
	private boolean scanning;
	private Handler handler = new Handler(Looper.getMainLooper());
	ContextWrapper context;
	private BluetoothDataListener callback;
	private Runnable timeoutTask;
	private boolean ignoreNextFinish = false;

	public ClassicScanner(ContextWrapper context, BluetoothDataListener callback)
	{
		this.context = context;
		this.callback = callback;
		this.timeoutTask = new ScanTimeoutTask(this);
	}

	public final void startScan()
	{
		// A repeated call skips registration but still restarts discovery and reschedules the
		// timeout.
		if (!scanning)
		{
			final IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(this, filter);
			scanning = true;
		}

		BluetoothAdapter adapter = BluetoothHelper.getAdapter2(context);
		if (adapter == null)
		{
			discovering = false;
			return;
		}
		if (adapter.isDiscovering())
		{
			adapter.cancelDiscovery();
		}

		discovering = adapter.startDiscovery();

		if (!discovering)
		{
			// discovery did not start, retry in the background
			(new Thread(new DiscoveryRestartTask(this, adapter))).start();
		}
		else
		{
			scheduleTimeout();
		}
	}

	final void scheduleTimeout()
	{
		// set a timeout for scanning
		synchronized (lock)
		{
			// Any pending timeout is removed first, so at most one is queued. The lock matters
			// because DiscoveryRestartTask calls this from a background thread.
			if (timeoutTask != null)
			{
				handler.removeCallbacks(timeoutTask);
			}
			// Default to 20 seconds timeout
			long timeout = 20000L;
			// Without a MobileConfig scan time the delay is 20000 ms; otherwise the configured
			// value is passed to postDelayed.
			if (MobileConfig.getInstance() != null && MobileConfig.getInstance().getScantime() != null)
			{
				timeout = MobileConfig.getInstance().getScantime();
			}
			handler.postDelayed(timeoutTask, timeout);
		}
	}

	private void notifyScanStopped(boolean viaBus)
	{
		discovering = false;

		if (scanning)
		{
			try
			{
				context.unregisterReceiver(this);
			}
			catch (Exception e)
			{
				//ignore
			}
			scanning = false;
		}

		BluetoothAdapter adapter = BluetoothHelper.getAdapter2(context);
		// With no adapter the scan is marked stopped but no end is reported.
		if (adapter == null)
		{
			Log.e(TAG, "BluetoothAdapter is null");
			return;
		}

		if (viaBus)
		{
			de.greenrobot.event.EventBus.getDefault().post(new CommunicationModeHolder(BluetoothCommunicationMode.CLASSIC));
		}
		else
		{
			callback.onModeChanged(BluetoothCommunicationMode.CLASSIC);
		}
	}

	public final void stopScan(boolean viaBus)
	{
		// Does nothing when not discovering, so the end of a scan is not reported twice.
		if (discovering)
		{
			cancelDiscovery();
			notifyScanStopped(viaBus);
		}
	}

	private void cancelDiscovery()
	{
		synchronized (lock)
		{
			// remove timeout (in case this was triggered by it)
			if (timeoutTask != null)
			{
				handler.removeCallbacks(timeoutTask);
			}
		}
		BluetoothAdapter adapter = BluetoothHelper.getAdapter2(context);
		if (adapter == null)
		{
			Log.e(TAG, "BluetoothAdapter is null");
			return;
		}
		if (adapter.isDiscovering())
		{
			adapter.cancelDiscovery();
		}
	}

	public final boolean isDiscovering()
	{
		return discovering;
	}

	@Override public void onReceive(Context context, Intent intent)
	{
		// Broadcasts that arrive after the receiver is marked unregistered are ignored.
		if (intent == null || intent.getAction() == null || !scanning)
		{
			return;
		}

		String action = intent.getAction();

		switch (action)
		{
			case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
				break;
			case BluetoothDevice.ACTION_FOUND:
				if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE))
				{
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Devices whose address MacAddressUtil rejects are dropped; the RSSI is 0 when
					// the extra is missing.
					if (!MacAddressUtil.isSupported(device.getAddress()))
					{
						return;
					}

					short rssi = 0;
					if (intent.hasExtra(BluetoothDevice.EXTRA_RSSI))
					{
						rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
					}
					callback.onDataReceived(device, rssi, null, BluetoothCommunicationMode.CLASSIC);
				}
				break;
			case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
				// Consumes the single finish broadcast caused by stopScanIgnoringFinish, so that
				// cancellation is not reported as the end of the scan.
				if (ignoreNextFinish)
				{
					ignoreNextFinish = false;
					return;
				}
				discovering = false;
				// The end is reported on the EventBus when MobileConfig says door names should be
				// shown, and to the callback otherwise.
				notifyScanStopped(MobileConfig.getInstance() != null && MobileConfig.getInstance().shouldShowDoorNames());
				break;
		}
	}

	/**
	 * Cancels discovery and the timeout but leaves discovering and scanning set, with the receiver
	 * still registered.
	 */
	public final void stopScanIgnoringFinish()
	{
		ignoreNextFinish = true;
		cancelDiscovery();
	}
}
