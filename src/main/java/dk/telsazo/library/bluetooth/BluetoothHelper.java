package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.regex.Pattern;

import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.util.MacAddressUtil;

/**
 * Global helper for working with Bluetooth locks.
 */
public class BluetoothHelper {

	private static final String TAG = BluetoothHelper.class.getSimpleName();

	/**
	 * resetAdapter waits on these for up to 5 s each; a wait ends early only when another thread
	 * notifies the matching lock.
	 */
	static final Object enableLock = new Object();
	static final Object disableLock = new Object();

	private static final BroadcastReceiver stateReceiver = new BluetoothStateReceiver();

	/**
	 * In API level 18 and above, get a reference to the BluetoothAdapter through
	 * BluetoothManager.<br>
	 * On older versions, if the default adapter reports no address
	 * ({@link BluetoothAdapter#getAddress()}) and is disabled, it is reset
	 * through {@link #resetAdapter(Context, BluetoothAdapter)}.
	 *
	 * @param context application context
	 * @return default bluetooth adapter.
	 */
	public static BluetoothAdapter getAdapter2(Context context) {
		// From API 18 the adapter comes from BluetoothManager. Below that, an adapter with no
		// address that is also disabled is reset first, blocking the caller for up to about 10 s.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			return bluetoothManager.getAdapter();
		} else {
			final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter.getAddress() == null && !adapter.isEnabled()) {
				resetAdapter(context, adapter);
			}
			return adapter;
		}
	}

	/**
	 * Returns {@link BluetoothDevice} for its MAC address.
	 *
	 * @param context application context
	 * @param address bluetooth device address
	 * @return bluetooth device
	 */
	public static BluetoothDevice getDeviceByAddress(Context context, String address) {
		// getRemoteDevice expects the colon-separated form, so bare hex addresses get colons
		// first.
		final String deviceAddress = ensureColons(address);
		return getAdapter2(context).getRemoteDevice(deviceAddress);
	}

	public static String ensureColons(String address) {
		// Input already containing ':' is returned unchanged. For even-length input,
		// "001122334455" becomes "00:11:22:33:44:55:" and the trailing colon is cut.
		if (!address.contains(":")) {
			address = insertSeparator(address, ":");
			address = address.substring(0, address.length() - 1);
		}
		return address;
	}

	private static String insertSeparator(String string, String delimiter) {
		// Every two characters are followed by the delimiter, and a leftover odd character gets
		// none, e.g. "ABCDE" becomes "AB:CD:E".
		final Pattern pattern = Pattern.compile("(.{2" + "})", Pattern.DOTALL);
		return pattern.matcher(string).replaceAll("$1" + delimiter);
	}

	/**
	 * Checks whether the device supports Bluetooth Low Energy.
	 *
	 * @return {@code true} if BLE is supported, {@code false} otherwise
	 */
	public static boolean isBleSupported(Context context) {
		// Tolerates a null context, and is always false below API 18.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context != null && context.getPackageManager() != null
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static void bondKnownDevices(Context context) {
		// Removes the bond of every bonded device whose address MacAddressUtil.isSupported
		// accepts.
		final Set<BluetoothDevice> devices = getAdapter2(context).getBondedDevices();
		for (BluetoothDevice device : devices) {
			if (MacAddressUtil.isSupported(device.getAddress())) {
				removeBond(device);
			}
		}
	}

	/**
	 * Initiate the bonding (pairing) process to a remote device. The method is
	 * called via reflection.
	 *
	 * @param device intended device
	 * @return true, if device is bonded successfully
	 */
	public static boolean createBond(final BluetoothDevice device) {
		// Check if pairing is needed
		if (device.getBondState() != BluetoothDevice.BOND_NONE) {
			// Only a device with no bond starts pairing; bonding or bonded devices return false.
			return false;
		}
		boolean result = false;
		try {
			Method createBond = BluetoothDevice.class.getDeclaredMethod("createBond");
			createBond.setAccessible(true);
			// Any reflection failure is logged and reported as false.
			result = (boolean) createBond.invoke(device);
		} catch (Exception e) {
			Log.e(TAG, "Can't create bond with a device", e);
		}
		return result;
	}

	/**
	 * Remove the bonding (pairing) with a remote device. The method is called
	 * via reflection.
	 *
	 * @param device intended device
	 * @return true, if the bond is removed successfully
	 */
	public static boolean removeBond(final BluetoothDevice device) {
		// Check if device is bonded
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			// Only bonded devices are unbonded; all others return false.
			return false;
		}
		boolean result = false;
		try {
			Method removeBond = BluetoothDevice.class.getDeclaredMethod("removeBond");
			removeBond.setAccessible(true);
			result = (boolean) removeBond.invoke(device);
		} catch (Exception e) {
			Log.e(TAG, "Can't remove bond with a device", e);
		}
		return result;
	}

	public static boolean setPairingConfirmation(final BluetoothDevice device) {
		boolean result = false;
		try {
			Method setPairingConfirmation = BluetoothDevice.class.getDeclaredMethod("setPairingConfirmation",
					new Class[]{boolean.class});
			setPairingConfirmation.setAccessible(true);
			// Always passes true, so the pairing cannot be declined through this method.
			result = (boolean) setPairingConfirmation.invoke(device, true);
		} catch (Exception e) {
			Log.e(TAG, "Can't set pairing confirmation", e);
		}
		return result;
	}

	/*
	 * Disables and re-enables the adapter, waiting up to 5 seconds for each state change.
	 */
	public static void resetAdapter(Context context, BluetoothAdapter adapter) {
		// The receiver is registered before disable() so that a state change happening at once is
		// not missed.
		final IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(stateReceiver, intentFilter);
		try {
			if (adapter.isEnabled()) {
				adapter.disable();
				synchronized (disableLock) {
					// Rechecked under the lock so no wait starts after the state has already
					// changed. An interrupt or timeout just lets the reset continue.
					if (adapter.isEnabled()) {
						try {
							disableLock.wait(5000L);
						} catch (InterruptedException e) {
							Log.e(TAG, "Disabling BluetoothAdapter interrupted", e);
						}
					}
				}
			}

			// enable() runs even when the disable wait timed out.
			adapter.enable();
			synchronized (enableLock) {
				if (!adapter.isEnabled()) {
					try {
						enableLock.wait(5000L);
					} catch (InterruptedException e) {
						Log.e(TAG, "Enabling BluetoothAdapter interrupted", e);
					}
				}
			}
		} finally {
			// Unregistering is wrapped because Android throws if the receiver is not registered.
			try {
				context.unregisterReceiver(stateReceiver);
			} catch (Exception ex) {
				// do nothing.
			}
		}
	}

	public static boolean isValidAddress(String input) {
		if (input != null) {
			Pattern macPattern = Pattern
					.compile("([0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2})",
							Pattern.CASE_INSENSITIVE);
			// find() passes any string containing six hex pairs of either case joined by any number of
			// ':' or '-'. Surrounding text still passes.
			return macPattern.matcher(input).find();
		} else {
			return false;
		}
	}

	private static String getStoredAddress(Context context, String key) {
		if (context == null) {
			return null;
		}
		final String address = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		// A missing or malformed stored value reads as null; a valid one comes back normalized.
		if (isValidAddress(address)) {
			return normalizeAddress(address);
		} else {
			return null;
		}
	}

	private static void storeAddress(Context context, String key, String address)
			throws WrappedIOException
	{
		if (context == null) {
			return;
		}
		// Null clears the key. Validation runs on the raw input before normalizing, and writes are
		// applied asynchronously.
		if (address == null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
		} else if (!isValidAddress(address)) {
			throw new WrappedIOException(String.format("Wrong Bluetooth address provided: %s", address));
		} else {
			PreferenceManager
					.getDefaultSharedPreferences(context)
					.edit()
					.putString(key, normalizeAddress(address))
					.apply();
		}
	}

	// Manually entered address. Takes precedence over the address read from the device.
	public static String getManualAddress(Context context) {
		// getBluetoothAddress checks the manual entry before the device and saved addresses.
		return getStoredAddress(context, "MANUAL_BLUETOOTH_ADDRESS");
	}

	public static void setManualAddress(Context context, String address) throws WrappedIOException {
		storeAddress(context, "MANUAL_BLUETOOTH_ADDRESS", address);
	}

	// Last address read from the device.
	public static String getSavedAddress(Context context) {
		return getStoredAddress(context, "BLUETOOTH_ADDRESS");
	}

	public static void clearSavedAddress(Context context, String address) throws WrappedIOException {
		// Removes the saved address key.
		storeAddress(context, "BLUETOOTH_ADDRESS", null);
	}

	public static String readDeviceAddress(Context context) {
		if (BluetoothAdapter.getDefaultAdapter() == null) {
			return null;
		}
		String deviceAddress = BluetoothAdapter.getDefaultAdapter().getAddress();

		// From Android M the secure setting replaces the adapter's address; if that value is
		// invalid, the reflection read is tried.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				deviceAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
			} catch (Throwable th) {
				// Any failure reading the setting returns null without touching stored values.
				return null;
			}
			if (!isValidAddress(deviceAddress)) {
				deviceAddress = readAdapterAddress();
			}
		}

		if (deviceAddress != null) {
			try {
				// An empty or invalid address makes storeAddress throw, so null is returned
				// instead of an unvalidated value. A valid one is also saved as the last known
				// address.
				deviceAddress = BluetoothHelper.normalizeAddress(deviceAddress);
				BluetoothHelper.storeAddress(context, "BLUETOOTH_ADDRESS", deviceAddress);
			} catch (WrappedIOException ex) {
				ex.getMessage();
				return null;
			}
		}
		return deviceAddress;
	}

	public static String getBluetoothAddress(Context context) {
		if (context == null) {
			return null;
		}

		// Builds with a null fingerprint, or one starting with "generic", always yield null.
		if (Build.FINGERPRINT != null && !Build.FINGERPRINT.startsWith("generic")) {

			String stored;

			stored = getManualAddress(context);
			if (stored != null) {
				return stored;
			}

			// Order is the manual entry, then a fresh read (which also saves), then the last saved
			// value.
			stored = readDeviceAddress(context);
			if (stored != null) {
				return stored;
			}

			stored = getSavedAddress(context);
			if (stored != null) {
				return stored;
			}
		}

		return null;
	}

	public static String getBluetoothAddressOrDefault(Context context) {
		final String address = getBluetoothAddress(context);
		// Fixed fallback used when no address can be found.
		return address == null ? "7C092B000000" : address;
	}

	/**
	 * Workaround for reading the bluetooth MAC address.
	 */
	private static String readAdapterAddress() {
		// Returns "" when reflection fails or the service is null, and readDeviceAddress then
		// rejects that as invalid.
		String btMacAddress = "";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				// Reads the adapter's private mService field and calls its getAddress through
				// reflection.
				Field mServiceField = adapter.getClass().getDeclaredField("mService");
				mServiceField.setAccessible(true);

				Object btManagerService = mServiceField.get(adapter);

				if (btManagerService != null) {
					Method method = btManagerService.getClass().getMethod("getAddress");
					method.setAccessible(true);
					btMacAddress = (String) method.invoke(btManagerService);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			btMacAddress = adapter.getAddress();
		}
		return btMacAddress;
	}

	public static String normalizeAddress(String input) {
		if (input == null) {
			throw new IllegalArgumentException("Bluetooth can not be null");
		} else {
			// Strips ':' and '-' and uppercases, e.g. "aa-bb:cc" becomes "AABBCC". Null throws
			// IllegalArgumentException.
			return input.replace(":", "").replace("-", "").toUpperCase();
		}
	}

	/**
	 * Runs the provided Runnable once bluetooth is enabled; if the adapter is disabled,
	 * it is reset on another thread first.
	 */
	public static void runWhenEnabled(Context context, Runnable callback) {
		BluetoothAdapter bluetoothAdapter = BluetoothHelper.getAdapter2(context);
		// When the adapter is already enabled, the callback runs on the caller's thread. Otherwise
		// it runs on a new thread after the reset, so callers must not rely on either thread.
		if (bluetoothAdapter.isEnabled()) {
			if (callback != null) {
				callback.run();
			}
		} else {
			Thread thread = new Thread(new EnableAdapterTask(context, bluetoothAdapter, callback));
			thread.start();
		}
	}

	public static void openDeviceInfoSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
		context.startActivity(intent);
	}

	// Inserts a colon after every two characters.
	public static String addColons(final String s) {
        // Capacity allows one colon per pair, e.g. 12 characters give 19. Unlike ensureColons, no
        // trailing colon is added, and an odd last character stands alone: "ABC" becomes "AB:C".
        StringBuilder retval = new StringBuilder(s.length() + s.length() / 2 * 1 + 1);

        String prefix = "";
        for (int i = 0; i < s.length(); i += 2)
        {
            retval.append(prefix).append(s.substring(i, Math.min(i + 2, s.length())));
            prefix = ":";
        }

        return retval.toString();
	}
}
