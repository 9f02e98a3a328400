/*
 * Opens an RFCOMM serial-port connection to one Bluetooth device and exposes its streams through
 * StreamConnection. open() cancels discovery, registers the pairing and bond-state receivers, and
 * asks createSocket for a connected socket. createSocket tries the CreateSocketMethod strategies,
 * starting with the one remembered in SharedPreferences. Each attempt runs connect() on its own
 * thread in a SocketConnectTask while the caller waits on a shared lock, for a timeout that
 * depends on the unit's major version. close() releases the streams and socket, removes the bond
 * and unregisters both receivers, so every open() should be paired with a close().
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.UnitConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import unnamed.StreamConnection;

public class ClassicConnector implements StreamConnection
{
	static final String TAG = ClassicConnector.class.getSimpleName();
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // Serial Port Profile
	private final BluetoothDevice device;
	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
    /**
     * Both receivers are built once per connector and hold a reference back to it; the same
     * instances are registered in open() and unregistered in close().
     */
    private BroadcastReceiver bondStateReceiver = new BondStateReceiver(this);
    private BroadcastReceiver pairingReceiver = new PairingReceiver(this);
	/**
	 * Shared by createSocketWithMethod, which waits on it, and each SocketConnectTask, which sets
	 * its flag and notifies under it.
	 */
	private final Object lock = new Object();
	private Context context;
	private final UnitConfig config;

	static String PAIRING_REQUEST_ACTION;

	/**
	 * From KitKat the public constant is used; on older releases the same action is matched by its
	 * literal string.
	 */
	static
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			PAIRING_REQUEST_ACTION = BluetoothDevice.ACTION_PAIRING_REQUEST;

		}
		else
		{
			PAIRING_REQUEST_ACTION = "android.bluetooth.device.action.PAIRING_REQUEST";
		}
	}

	public ClassicConnector(Context context, BluetoothDevice device, UnitConfig config)
    {
        this.device = device;
	    this.context = context;
	    this.config = config;
    }

	final boolean isConnectingTo(BluetoothDevice other)
	{
		// Compares MAC addresses without regard to case, and is false when either device or this
		// connector's address is null; PairingReceiver uses it to ignore pairing requests for
		// other devices.
		return other != null && device != null && device.getAddress() != null && device.getAddress().equalsIgnoreCase(other.getAddress());
	}

	@Override
    public final InputStream getInputStream()
    {
        return inputStream;
    }

	@Override
    public final OutputStream getOutputStream()
    {
        return outputStream;
    }

	@Override
    public final void open()
    {
        final BluetoothAdapter adapter = BluetoothHelper.getAdapter2(context);

        // Discovery is cancelled first because an ongoing inquiry interferes with a socket
        // connect.
        if (adapter != null && adapter.isDiscovering())
        {
            adapter.cancelDiscovery();
        }

        try
        {
            // The inner catch turns any failure, including a null socket, into an IOException that
            // keeps the original as its cause; the outer catch rethrows it unchecked, because
            // open() declares no checked exceptions. On failure both receivers stay registered
            // until close() is called.
            try
            {
	            // listen for the system pairing request and confirm it
	            context.registerReceiver(pairingReceiver, new IntentFilter(PAIRING_REQUEST_ACTION));

	            context.registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

                socket = createSocket();
	            if (socket == null)
	            {
		            // A null socket means every strategy failed or timed out, and this forces that
		            // case into the catch above.
		            throw new NullPointerException();
	            }
            }
            catch (Throwable throwable)
            {
	            Log.e(TAG, "Can not connect to unit", throwable);
	            IOException exception = new IOException("Can not connect to unit");
	            exception.initCause(throwable);
	            throw exception;
            }

            // The streams are only set once a connected socket exists, so they stay null after a
            // failed open().
            outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

	@Override
    public final void close()
    {
        // Each close error is ignored and each field is set to null, so close() may be called
        // repeatedly or after a failed open().
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
            }
            inputStream = null;
        }

        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
            }

            outputStream = null;
        }

        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }

            socket = null;
        }

	    BluetoothHelper.removeBond(device);

	    // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	    // registered, for example when close() runs without a prior open() or runs twice.
	    try
	    {
		    context.unregisterReceiver(pairingReceiver);
	    }
	    catch (IllegalArgumentException e)
	    {
		    // already unregistered
	    }
		try
		{
			context.unregisterReceiver(bondStateReceiver);
		}
		catch (IllegalArgumentException e)
		{
			// already unregistered
		}
    }

	/**
	 * Builds the socket through the hidden BluetoothSocket constructor. The arguments are the
	 * RFCOMM type constant read by reflection, -1, the isSecure flag twice, the device, channel 1
	 * and the SPP UUID. Any reflection failure is logged and gives null.
	 */
	private static BluetoothSocket createSocketForDevice(BluetoothDevice device, boolean isSecure)
	{
		Constructor<BluetoothSocket> constructor = null;
		Field         type = null;
		BluetoothSocket socket = null;
		try
		{
			constructor = BluetoothSocket.class.getDeclaredConstructor(int.class, int.class, boolean.class, boolean.class, BluetoothDevice.class, int.class, ParcelUuid.class);
			constructor.setAccessible(true);
			type = BluetoothSocket.class.getDeclaredField("TYPE_RFCOMM");
			type.setAccessible(true);
			int value = type.getInt(null);
			socket = constructor.newInstance(value, -1, isSecure, isSecure, device, 1, new ParcelUuid(SPP_UUID));
		}
		catch (Throwable e)
		{
			Log.e(TAG, "Exception", e);
		}
		return socket;
	}

	private BluetoothSocket createSocketByName(String methodName)
	{
		// create socket
		BluetoothSocket socket = null;
		try
		{
			// Looks up a device method that takes one int and calls it with channel 1; a missing
			// method or a failed call is logged and gives null.
			Method m = device.getClass().getMethod(methodName, int.class);
			 socket = (BluetoothSocket) m.invoke(device, 1);
		}
		catch (Throwable e)
		{
			Log.e(TAG, "Exception", e);
		}
		return socket;
	}

	/**
	 * Tries a number of ways to connect via {@link CreateSocketMethod}. Uses Shared preferences to store what worked last time, so next time it should connect
	 * right away.
	 *
	 * @return a connected socket to the unit
	 */
	private BluetoothSocket createSocket()
	{
		// The preference file and the key are both the enum's class name, and the stored value is
		// the enum index of the last strategy that connected.
		SharedPreferences preferences = context.getSharedPreferences(CreateSocketMethod.class.getName(), 0);
		BluetoothSocket socket = null;

		// The default -1 is out of range, so fromInt gives null and the first run goes straight to
		// the full loop.
		CreateSocketMethod method = CreateSocketMethod.fromInt(preferences.getInt(CreateSocketMethod.class.getName(), -1));
		if (method != null)
		{
			try
			{
				socket = createSocketWithMethod(method);
			}
			catch (Exception e)
			{
				method = null;
			}
		}

		// For example, a stored 2 (THIRD) that now fails leaves the socket null. The loop then
		// tries FIRST through FOURTH, including THIRD again, and stores the index of the first
		// that connects, such as 0 for FIRST.
		if (method == null || socket == null)
		{
			try
			{
				for (CreateSocketMethod m : CreateSocketMethod.values())
				{
					socket = createSocketWithMethod(m);
					if (socket != null)
					{
						preferences.edit().putInt(CreateSocketMethod.class.getName(), m.toInt()).apply();
						return socket;
					}
				}
			}
			catch (IOException e)
			{
				Log.e(TAG, "Failed to open Bluetooth socket", e);
			}
		}

		return socket;
	}

	private BluetoothSocket createSocketWithMethod(CreateSocketMethod method) throws IOException
	{
		// The task starts before the lock is taken, so checking its flag under the lock before
		// waiting ensures a notify sent first is not missed.
		SocketConnectTask task = new SocketConnectTask(method, lock);
		new Thread(task).start();
		synchronized (lock)
		{
			try
			{
				final long timeout;
				// The wait is 10 s for units whose cached major version is 4 or higher, and 20 s
				// for all others.
				if (config.getCachedCredentials().getMajorVersion() >= 4)
				{
					timeout = V4_BOND_TIMEOUT;
				}
				else
				{
					timeout = V3_BOND_TIMEOUT;
				}

				if (!task.connected)
				{
					lock.wait(timeout);
				}
			}
			catch (InterruptedException e)
			{
				Log.e(TAG, "getSocket interrupted", e);
			}
		}
		// The task sets connected in its finally block whether connect worked or not, so a false
		// flag means the attempt is still running after the timeout. Closing its socket aborts
		// that attempt, and null is returned. A finished attempt that failed has already nulled
		// its socket.
		if (!task.connected && task.socket != null)
		{
			// timeout occurred
			task.socket.close();
			return null;
		}
		return task.socket;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, and the cast is erased at run time,
		// so the original checked exception propagates unchanged; the return type lets callers
		// write throw rethrow(t).
		throw (T) thrown;
	}

	private static void closeQuietly(BluetoothSocket socket)
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// ignore
			}
		}
	}

	/**
	 * Order matters, because the enum index is what createSocket stores; reordering would make
	 * stored values select a different strategy.
	 */
	enum CreateSocketMethod
	{
		FIRST, // hidden RFCOMM socket constructor with the SPP UUID
		SECOND, // hidden socket constructor without a UUID
		THIRD, // createInsecureRfcommSocket via reflection
		FOURTH; // createInsecureRfcommSocketToServiceRecord

		public static CreateSocketMethod fromInt(int method)
		{
			// Any value out of range, including the default -1, gives null.
			if (method >= values().length || method < 0)
			{
				return null;
			}

			return values()[method];
		}

		public int toInt()
		{
			// The index found in values() equals the ordinal, which fromInt reverses.
			return Arrays.asList(CreateSocketMethod.values()).indexOf(this);
		}
	}

	private static final long V3_BOND_TIMEOUT = 20000L;

	private static final long V4_BOND_TIMEOUT = 10000L;

	/**
	 * Runs one connect attempt off the calling thread, using the enclosing connector's device and
	 * helpers; socket and connected are written here and read by the waiting thread.
	 */
	final class SocketConnectTask implements Runnable
	{
		BluetoothSocket socket = null;
		boolean connected = false;
		CreateSocketMethod method;
		private final Object lock;

		SocketConnectTask(CreateSocketMethod method, Object lock)
		{
			this.method = method;
			this.lock = lock;
		}

		@Override public final void run()
		{
			try
			{
				// Every case either leaves a socket whose connect() returned normally, or closes
				// it and leaves null.
				switch (method)
				{
					case FIRST:
						try
						{
							socket = createSocketForDevice(device, false);
							socket.connect();
						}
						catch (Throwable e)
						{
							closeQuietly(socket);
							socket = null;
						}
						break;
					case SECOND:
						try
						{
							Constructor<BluetoothSocket> m = BluetoothSocket.class.getDeclaredConstructor(Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, BluetoothDevice.class, Integer.TYPE, ParcelUuid.class);
							m.setAccessible(true);
							final Integer type = 1;

							socket = m.newInstance(/* constructor arguments: */type, -1, Boolean.FALSE, Boolean.FALSE, device, 1, null);
							socket.connect();
						}
						catch (Throwable e)
						{
							closeQuietly(socket);
							socket = null;
						}
						break;
					case THIRD:
						try
						{
							socket = createSocketByName("createInsecureRfcommSocket");
							socket.connect();
						}
						catch (Throwable e)
						{
							closeQuietly(socket);
							socket = null;
						}
						break;
					case FOURTH:
						// FOURTH is only tried from API 10; below that the socket stays null.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
						{
							try
							{
								socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
								socket.connect();
							}
							catch (Throwable e)
							{
								// make sure we dont have a open handle
								closeQuietly(socket);
								socket = null;
							}
						}
						break;
				}
			}
			finally
			{
				// The finally block always wakes the waiter, so connected means the attempt has
				// finished, not that it succeeded.
				synchronized (lock)
				{
					connected = true;
					lock.notifyAll();
				}
			}
		}
	}
}
