/*
 * Runs a phone-registration and lock-setup flow as one shared manager. Most public submit, load
 * and confirm methods hand a task object, built with this manager, to the shared TaskExecutor,
 * while the manager keeps the flow state: step, user, customer, code, device, unit, lock settings
 * and session token. startRegistration instead queues a RegistrationTask on the manager's own
 * single-thread executor. That task fetches an encrypted packet over REST, opens a Bluetooth GATT
 * session to the lock, and relays packets between lock and server until the server stops sending
 * data. Results and failures reach listeners as EventBus events, not return values.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.registration.DeviceDetailsEvent;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.InstallationGuide;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.settings.LockDirection;
import dk.telsazo.library.model.settings.LockType;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BluetoothStateEvent;
import unnamed.DeviceInfo;
import unnamed.GattConnection;
import unnamed.PacketReceivedEvent;
import unnamed.PacketSentEvent;
import unnamed.ProtocolException;
import unnamed.ProtocolSession2;
import unnamed.RestClient;
import unnamed.ServerClock;
import unnamed.SessionFactory;

/**
 * Registration process flow manager
 */
public class RegistrationManager {

	/**
	 * Phases of the flow; within this class only hasStep and isScanning read the current value,
	 * and reset sets ENTER_PHONE.
	 */
	public enum Step {
		ENTER_PHONE,
		
		CONFIRM_BY_CODE,
		
		CONFIRM_BY_PASSWORD,
		SET_PASSWORD,
		SET_DETAILS,
		
		BT_SCAN_ONGOING,
		BT_SCAN_RESULT
	}
	
	static final String TAG = RegistrationManager.class.getSimpleName();
	
	/**
	 * Stays null until reset or setStep runs, so hasStep reports false before the flow has
	 * started.
	 */
	private Step step = null;

	String code;

	BluetoothDeviceInfo device;
	User user;

	Customer customer;
	boolean registered;
	Context context;
	/**
	 * One worker thread, so registration tasks run one at a time in submission order; a new
	 * startRegistration waits behind one still running.
	 */
	private ExecutorService executor;
	/**
	 * Holds only the most recently submitted task, so cancelTask cannot reach earlier queued ones.
	 */
	private RegistrationTask task;
	private Unit unit;

	private LockType lockType = LockType.BOLT;

	String sessionToken;

	private String phoneNumber;

	boolean ready = false;

	/**
	 * Retry counter for nextAttempt; setLockType clears it, reset does not.
	 */
	private int attempts = 0;

	private LockDirection lockDirection = LockDirection.CCW;

	private static RegistrationManager instance;

	/**
	 * Creates the manager on first call; the context passed then is kept, and contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized RegistrationManager getInstance(Context ctx) {

		if (instance == null) {
			instance = new RegistrationManager(ctx);
		}

		return instance;
	}

	private RegistrationManager(Context ctx) {
		this.executor = Executors.newSingleThreadExecutor();
		this.context = ctx;
	}

	/**
	 * Leaves sessionToken, phoneNumber and attempts as they are and does not cancel a running
	 * registration task.
	 */
	public final void reset() {
		
		registered = false;
		user = null;
		customer = null;
		code = null;
		step = Step.ENTER_PHONE;
		ready = false;
		
		lockType = LockType.BOLT;
		lockDirection = LockDirection.CCW;

		device = null;
		unit = null;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final User getUser() {
		return user;
	}
	
	public final void setStep(Step s) {
		step = s;
	}

	public final void submitPhone(final String phone) {
		TaskExecutor.getInstance().execute(new ConfirmMobileTask(this, phone));
	}

	public final void submitCode(final String code) {
		TaskExecutor.getInstance().execute(new ConfirmActivationTask(this, code));
	}

	public final void submitPassword(final String password) {
		TaskExecutor.getInstance().execute(new ConfirmPasswordTask(this, password));
	}

	public final void loadDetails() {
		TaskExecutor.getInstance().execute(new RequestCodeTask(this));
	}

	public final void submitName(final String name) {
		TaskExecutor.getInstance().execute(new ChangePasswordTask(this, name));
	}

	public final void submitUser(final User u) {
		TaskExecutor.getInstance().execute(new CreateProfileTask(this, u));
	}

	/**
	 * Makes sure the flow holds a user for the details form: the confirmed one, else the current
	 * one, else a new one.
	 */
	static void refreshUser(RegistrationManager manager) {
		if (manager.user == null) {
			manager.user = User.getInstance() != null ? User.getInstance() : new User();
		}
	}

	public static void postDevice(BluetoothDeviceInfo device) {
		// Posted sticky so a subscriber that registers later still receives the last device.
		EventBus.getDefault().postSticky(new BluetoothStateEvent(device));
	}

	/**
	 * Perform bluetooth unit configuration and registration for the current unit or the given device.
	 */
	public final void startRegistration(BluetoothDeviceInfo device) {

		// A null argument keeps the previously stored device, but the task is built from the
		// argument itself, so it then works from unit alone.
		if (device != null) {
			this.device = device;
		}

		// The task snapshots unit and lock settings now; later setLockType or nextAttempt changes
		// only affect the next call.
		task = new RegistrationTask(unit, device, lockType, lockDirection);
		executor.submit(task);

	}

	public final void cancelTask() {
		if (task != null) {
			task.cancel();
		}
	}

	public final void submitDevices(List<BluetoothDeviceInfo> devices) {
		TaskExecutor.getInstance().execute(new CheckUnitsTask(this, devices));
	}

	public final void confirmLock() {
		TaskExecutor.getInstance().execute(new ShowLoginTask(this));
	}

	public final void submitSerial(String serial) {
		TaskExecutor.getInstance().execute(new CheckUnitTask(this, serial));
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final boolean hasStep() {
		return step != null;
	}

	public final void setLockType(LockType lockType) {
		this.lockType = lockType;
		this.attempts = 0;
	}

	public final boolean isScanning() {
		// False when step is still null.
		return Step.BT_SCAN_ONGOING.equals(step) || Step.BT_SCAN_RESULT.equals(step);
	}

	public final boolean isMotorlock52(Unit unit) {
		// Uses the argument, else the stored device's unit; for example, isMotorlock52(null) with
		// no device gives false.
		Unit u = null == unit ? (null == device ? null : device.getUnit()) : unit;
		InstallationGuide.Type t = null;
		InstallationGuide.Subtype s = null;
		if (null != u && null != u.getProduct() && null != u.getProduct().getInstallationGuide()) {
			t = u.getProduct().getInstallationGuide().getType();
			s = u.getProduct().getInstallationGuide().getSubtype();
		}

		// Calling equals on the constants lets a null type or subtype yield false without an
		// exception.
		return InstallationGuide.Type.MOTORLOCK.equals(t) &&
				InstallationGuide.Subtype._5_2.equals(s)
		;
	}

	public final LockType getLockType() {
		return lockType;
	}

	public final void markReady() {
		ready = true;
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setUnit(Unit u) {
		unit = u;
	}

	public final void refreshUnit() {
		TaskExecutor.getInstance().execute(new RegisterDoorUnitTask(this));
	}

	/**
	 * Example on a MOTORLOCK_V2_BLE unit with attempts at 0: three calls each flip the direction
	 * and return true, true, then false once attempts reaches 3. Without a unit it returns false
	 * and changes nothing.
	 */
	public final boolean nextAttempt() {

		if (null != unit) {
			if (Unit.UnitType.MOTORLOCK_V2_BLE.equals(unit.getUnitType())) {
				lockDirection = lockDirection.reverse();
			}

			++attempts;
			if (attempts < 3) {
				return true;
			}
		}

		return false;
	}

	public final void setUser(User u) {
		user = u;
	}

	public final Unit getUnit() {
		return unit;
	}

	public final void setDevice(BluetoothDeviceInfo d) {
		device = d;
	}

	public final boolean isCurrentMotorlock52() {
		return isMotorlock52(unit);
	}

	/**
	 * Works on a snapshot of unit, device and lock settings. The cancelled flag, guarded by lock,
	 * is checked before connecting, after building the session, before each packet round and
	 * before posting the result; cancel only sets the flag, so a blocking call already in progress
	 * runs on.
	 */
	final class RegistrationTask implements Runnable {
		final RegistrationManager manager = RegistrationManager.this;
		private final LockType lockType;
		private final LockDirection lockDirection;
		private Unit unit;
		private BluetoothDeviceInfo device;
		private boolean cancelled = false;
		private Object lock = new Object();

		public RegistrationTask(Unit unit, BluetoothDeviceInfo device, LockType lockType, LockDirection direction) {
			this.unit = unit;
			this.device = device;
			this.lockType = lockType;
			this.lockDirection = direction;
		}

		public final void cancel() {
			synchronized (lock) {
				cancelled = true;
			}
		}
		
		@Override
		public final void run() {

			// With neither target the task ends silently, posting no event.
			if (null == unit && null == device)	{
				return;
			}

			synchronized (lock) {
				if (cancelled) {
					return;
				}
			}

            GattConnection connection = null;
			try {

				if (null == unit) {
					if (null != device) {
						unit = device.getUnit();
					}
					else {
						EventBus.getDefault().post(new WrappedIOException("Neither device nor targetDeviceCode specified"));
						return;
					}
				}

				EncryptedPacket response;
				// Picks the first server packet: a motorlock 5.2 with versionCode 465 or higher
				// gets the lock-settings configuration. The keybox test reads the manager's
				// current unit rather than this task's snapshot, and every other unit gets an open
				// request.
				if (unit.getVersionCode() >= 465 && isMotorlock52(unit)) {
					response = RestClient.configureLockSettings(context, unit.getBluetoothAddress(), lockType, lockDirection);
				}
				else if (null != RegistrationManager.this.unit && RegistrationManager.this.unit.getUnitType().equals(Unit.UnitType.KEYBOX_MOTORIZED_V2)) {
					response = RestClient.closePacket(context, unit.getBluetoothAddress());
				}
				else {
					response = RestClient.openLock(context, unit.getBluetoothAddress());
				}
				
				// When only a unit was given, the device is built from the Bluetooth address in
				// the server's key configuration, with colons added.
				if (null == device) {
					device = new BluetoothDeviceInfo(
						BluetoothHelper
							.getAdapter2(context)
							.getRemoteDevice(BluetoothHelper.addColons(response.getKeyConfiguration().getNormalizedBluetoothAddress())), 0, null
					);
					
					device.setUnit(unit);
				}

				// The token is stored on the manager, outside this task.
				sessionToken = response.getToken();
				UnitConfig unitConfig = response.getKeyConfiguration();

                connection = new GattConnection(context, device.getDevice(), unitConfig);

				DeviceInfo deviceInfo = new DeviceInfo();
				// Firmware and address decide which protocol session SessionFactory returns.
				deviceInfo.setFirmwareVersion(device.getUnit().getSoftwareVersion());
				deviceInfo.setName(device.getAddressString());
				ProtocolSession2 session = SessionFactory.create(deviceInfo);
				synchronized (lock) {
					if (cancelled) {
						return;
					}
				}

				try {
					session.open(BluetoothHelper.getBluetoothAddressOrDefault(context), connection, ServerClock.currentDate());
				} catch (IOException e) {
					// On a failed open, a BluetoothTask is started on its own thread, and the
					// exception is rethrown to the IOException handler below, which posts it.
					new Thread(new BluetoothTask(this)).start();
					throw e;
				}

				// Each round sends the server's data to the lock, reading a reply when the next
				// action is READ, and returns the reply under the same token. The loop ends when
				// the server answers with null or no data.
				while (null != response && null != response.getDataBytes()) {
					synchronized (lock) {
						if (cancelled) {
							return;
						}
					}

					EventBus.getDefault().post(new PacketSentEvent());

					EncryptedPacket request = new EncryptedPacket();
					byte[] resultBytes = session.transceive(response.getDataBytes(), EncryptedPacket.NextAction.READ.equals(response.getNextAction()));
					request.setDataBytes(resultBytes);
					request.setToken(response.getToken());
					
					EventBus.getDefault().post(new PacketReceivedEvent());
					response = RestClient.continuePacket(context, request);
				}
				// Posting inside the lock means a concurrent cancel lands either before the check,
				// so nothing is posted, or after the event is out.
				synchronized (lock) {
					if (cancelled) {
						return;
					}

					EventBus.getDefault().postSticky(new DeviceDetailsEvent(device, unitConfig));
				}

			} catch (RestException e) {
				// REST failures are posted as the server's error object; I/O and protocol failures
				// are wrapped in WrappedIOException.
				EventBus.getDefault().post(e.getRestError());
			} catch (IOException e) {
				EventBus.getDefault().post(new WrappedIOException(e));
			} catch (ProtocolException e) {
				EventBus.getDefault().post(new WrappedIOException(e));
			} finally {
                // Runs on every exit, including the early returns on cancellation, so an opened
                // connection is always closed.
                if (null != connection) {
                    connection.close();
                }
			}
		}
	}
}
