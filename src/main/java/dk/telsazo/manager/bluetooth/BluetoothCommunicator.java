/*
 * Runs one complete command exchange with a Bluetooth lock unit and reports each step to a
 * BluetoothStateListener and a result handler. The connect method starts a ConnectTask thread to
 * open the protocol session. Depending on the advertised data, it may also start an UploadTask, or
 * wait for a UnitState event, to get a fast-open response from the server. It then waits on the
 * shared lock until those threads fill in connected, reply, response and lastError. Finally it
 * sends the command by the FAST or PLAIN path and closes the session.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.action.FlagAction;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.BluetoothStateListener;
import dk.telsazo.library.bluetooth.classic.ClassicConnector;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.rest.response.SessionDataResponse;
import dk.telsazo.R;
import dk.telsazo.manager.ServerLogger;

import java.io.IOException;

import unnamed.AdvertisementData;
import unnamed.DeviceCommand;
import unnamed.GattConnection;
import unnamed.InvalidValueException;
import unnamed.ProtocolException;
import unnamed.ProtocolSession2;
import unnamed.SessionFactory;
import unnamed.ServerClock;
import unnamed.StreamConnection;
import unnamed.UnitState;

/**
 * Class for communicating with devices.
 *
 */
public class BluetoothCommunicator {
    /**
     * Also used as the log tag by ConnectTask.
     */
    static final String TAG = BluetoothCommunicator.class.getSimpleName();
    Context context;
    private BluetoothStateListener listener;
    /**
     * The device whose UnitState events onEvent accepts. This is not the ProtocolSession2 local
     * that connect also names session.
     */
    private BluetoothDeviceInfo session;
    /**
     * Guards connected and reply. Worker threads and onEvent call notifyAll on it, and connect
     * waits on it.
     */
    final Object lock = new Object();
    Boolean reply;
    /**
     * Set from the caller's response holder or by UploadTask. Non-empty data here selects the FAST
     * open method.
     */
    SessionDataResponse response;
    /**
     * Null while ConnectTask is still opening the session. ConnectTask sets it to true on success
     * and to false on failure.
     */
    Boolean connected;
    Exception lastError;

    /**
     * FAST sends with data and a session key taken from the server response. PLAIN initializes the
     * protocol session and sends the command itself.
     */
    enum OpenMethod {
        FAST,
        PLAIN
    }

    public BluetoothCommunicator(Context context, BluetoothStateListener listener) {
        this.context = context;
        this.listener = listener;
        // Registration makes the bus deliver posted UnitState events to onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Blocks the calling thread through lock waits and a closing sleep. Once the try block is
     * entered, COM_FINISHED is always reported from finally.
     */
    public final void connect(
            BluetoothDeviceInfo device,
            BluetoothCommunicationMode communicationMode,
            UnitConfig unitConfig,
            int keyIndex,
            SessionDataResponse.ResponseHolder responseHolder) {
        if (communicationMode == BluetoothCommunicationMode.CLASSIC) {
            // Cancel discovery, because it will slow down the connection
            BluetoothHelper.getAdapter2(context).cancelDiscovery();
        }
        // Start time; the elapsed milliseconds from here are passed to every onSuccess call.
        long timeElapsed = SystemClock.elapsedRealtime();

        // Initialize
        connected = null;
        reply = null;
        lastError = null;
        BluetoothDevice bluetoothDevice = device.getDevice();
        listener.onStateChanged(BluetoothCommunicationState.COM_STARTED, device.getDevice());
        ProtocolSession2 session = SessionFactory.create(unitConfig.getCachedCredentials());
        StreamConnection connection;
        if (BluetoothHelper.isBleSupported(context)) {
            // GATT is used only when BLE is supported and either the device reports LE type or LE
            // mode was requested. Otherwise the classic connector is used.
            if (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE || communicationMode == BluetoothCommunicationMode.LE) {
                connection = new GattConnection(context, bluetoothDevice, unitConfig);
            } else {
                connection = new ClassicConnector(context, bluetoothDevice, unitConfig);
            }
        } else {
            connection = new ClassicConnector(context, bluetoothDevice, unitConfig);
        }
        ConnectionResultHandler resultHandler = new LoggingConnectionHandler(listener, unitConfig);
        DeviceCommand command = null;
        DeviceCommand fastCommand = null;
        long timeStandard = 0;
        try {
            // command is used by the PLAIN path and in failure reports; fastCommand is sent by the
            // FAST path.
            command = unitConfig.findCommand(keyIndex, ServerClock.currentTimeMillis());
            fastCommand = unitConfig.findCommand(keyIndex, ServerClock.currentTimeMillis());
            // Connect to device
            new Thread(new ConnectTask(BluetoothCommunicator.this, session, connection)).start();
            // ConnectTask now runs on its own thread and reports only through connected and
            // lastError under the lock.
            byte[] advertisingPacket;
            // Wait for result
            response = null;
            boolean updateUser = false;
            // A response the caller already holds replaces the server upload, and its data may
            // later be read again from the holder.
            if (responseHolder != null && responseHolder.isPresent()) {
                updateUser = true;
                response = responseHolder.getResponse();
            }
            advertisingPacket = device.getData();
            // No advertising packet means device doesn't support it
            if (advertisingPacket != null) {
                if (updateUser) {
                    // Storing the device lets onEvent match incoming UnitState events and set
                    // reply.
                    this.session = new BluetoothDeviceInfo(bluetoothDevice);
                } else {
                    // The unit random from the advertisement is sent to the server by UploadTask,
                    // which fills response and reply.
                    AdvertisementData bleData = AdvertisementData.parse(advertisingPacket);
                    if (bleData != null && bleData.getUnitRandom() != null) {
                        byte[] unitRandom = bleData.getUnitRandom();
                        new Thread(new UploadTask(BluetoothCommunicator.this, keyIndex, unitRandom, device)).start();
                    }
                }
                // Wait for the connection and, if still pending, briefly for the server reply
                while (true) {
                    // Exits once the connection result and a reply are both known, or the
                    // connection result is known and a holder was given. If only the connection
                    // result is known, it waits at most one more second for the reply. Example:
                    // the connection succeeds and no reply arrives, so after one 1000 ms wait the
                    // loop ends with reply still null.
                    synchronized (lock) {
                        if (this.connected != null) {
                            if (reply != null) {
                                break;
                            }
                            if (updateUser) {
                                response = responseHolder.getResponse();
                                break;
                            }
                        }
                        Boolean isConnected = this.connected;
                        try {
                            lock.wait(1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                        if (isConnected != null) {
                            break;
                        }
                    }
                }
                // Failures recorded by ConnectTask are rethrown here so the outer catch blocks
                // report them.
                if (this.lastError != null) {
                    if (this.lastError instanceof IOException) {
                        throw (IOException) this.lastError;
                    }
                    if (this.lastError instanceof ProtocolException) {
                        throw (ProtocolException) this.lastError;
                    }
                }
            }
            // Send command and read response
            OpenMethod method;
            // A null response or empty data falls back to PLAIN.
            if (response != null && response.getData() != null && response.getData().length > 0) {
                method = OpenMethod.FAST;
            } else {
                method = OpenMethod.PLAIN;
            }
            if (OpenMethod.FAST.equals(method)) {
                try {
                    String result = session.sendMessageWithKeys(fastCommand, response.getData(), response.getSessionKey());
                    resultHandler.onSuccess(bluetoothDevice, fastCommand, result, method, SystemClock.elapsedRealtime() - timeElapsed, response.getData());
                } catch (InvalidValueException e) {
                    resultHandler.handleFailure(bluetoothDevice, command, e);
                } catch (Exception e) {
                    resultHandler.onConnectionFailure(bluetoothDevice, command, e);
                    return;
                }
            } else {
                // The wait has no timeout because, when no advertising packet was present, nothing
                // has waited for ConnectTask yet.
                synchronized (lock) {
                    while (connected == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                try {
                    session.initialize();
                } catch (ProtocolException | IOException e) {
                    // For units below major version 4, a failed initialize clears a stale saved
                    // address or tells the user about a manual one, and then the error is
                    // rethrown.
                    int telsazoVersion = unitConfig.getCachedCredentials().getMajorVersion();
                    if (telsazoVersion < 4) {
                        if (BluetoothHelper.getManualAddress(context) == null) {
                            if (BluetoothHelper.readDeviceAddress(context) == null) {
                                if (BluetoothHelper.getSavedAddress(context) != null) {
                                    BluetoothHelper.clearSavedAddress(context, null);
                                    EventBus.getDefault().post(new DelayedRunnableAction(null, R.string.title_bluetooth_cleared_outdated));
                                }
                            }
                        } else {
                            EventBus.getDefault().post(new DelayedRunnableAction(null, R.string.title_bluetooth_cleared_manual));
                        }
                    }
                    throw e;
                }

                int telsazoVersion = unitConfig.getCachedCredentials().getMajorVersion();
                // Units below version 4 get one retry on a protocol error. Example: with version
                // 3, replays is 2; the first ProtocolException lowers it to 1 and retries, and the
                // second lowers it to 0 and throws.
                int replays = 1;
                if (telsazoVersion < 4) {
                    replays = 2;
                }
                while (replays > 0) {
                    try {
                        String result = session.sendMessage(command);
                        resultHandler.onSuccess(bluetoothDevice, command, result, method, SystemClock.elapsedRealtime() - timeElapsed, command.getPayload());
                    } catch (InvalidValueException e) {
                        resultHandler.handleFailure(bluetoothDevice, command, e);
                    } catch (ProtocolException e) {
                        replays--;
                        if (replays != 0)
                            continue;
                        throw e;
                    }
                    // Success or an invalid-value failure ends the loop without a retry.
                    replays = 0;
                }
            }
            // Marks when the closing delay starts counting.
            timeStandard = ServerClock.currentTimeMillis();
            for (DeviceCommand deviceCommand : unitConfig.getCommands()) {
                try {
                    // Only commands with code 10 or higher that are valid at the current server
                    // time are sent. Their results are reported with the main command's payload.
                    if (deviceCommand.getCode() < 10) continue;
                    if (UnitConfig.isValidAt(deviceCommand, ServerClock.currentTimeMillis())) {
                        String result = session.sendMessage(deviceCommand);
                        resultHandler.onSuccess(
                                bluetoothDevice,
                                deviceCommand,
                                result,
                                method, SystemClock.elapsedRealtime() - timeElapsed,
                                command.getPayload());
                    }
                } catch (Exception e) {
                    // The first failing command stops the remaining ones
                    resultHandler.onConnectionFailure(bluetoothDevice, deviceCommand, e);
                    // The first failing command stops the remaining ones.
                    break;
                }
            }
            session.reset();
            // The pending count rises by one per completed exchange until it reaches 5, and a
            // FlagAction is posted each time it rises.
            int failedCount = ServerLogger.getInstance().getPendingCount();
            if (failedCount < 5) {
                EventBus.getDefault().post(new FlagAction());
                ServerLogger.getInstance().setPendingCount(++failedCount);
            }
        } catch (ProtocolException e) {
            resultHandler.onConnectionFailure(bluetoothDevice, command, e);
            timeStandard = ServerClock.currentTimeMillis();
        } catch (IOException e) {
            resultHandler.onConnectionFailure(bluetoothDevice, command, e);
            timeStandard = ServerClock.currentTimeMillis();
        } finally {
            session.closeConnection();
            // The post-open delay defaults to 2000 ms and is shortened by the time already spent
            // since timeStandard. Example: with a 2000 ms delay and 500 ms elapsed, the thread
            // sleeps 1500 ms; a negative result means no sleep.
            long unconfiguredWaitTime = 2000;
            if (MobileConfig.getInstance() != null) {
                unconfiguredWaitTime = MobileConfig.getInstance().getPostOpenDelay();
            }
            if (timeStandard > 0) {
                unconfiguredWaitTime -= ServerClock.currentTimeMillis() - timeStandard;
            }
            if (unconfiguredWaitTime > 0) {
                try {
                    Thread.sleep(unconfiguredWaitTime);
                } catch (InterruptedException ignored) {}
            }
            listener.onStateChanged(BluetoothCommunicationState.COM_FINISHED, bluetoothDevice);
        }
    }

    /**
     * Called by the event bus for UnitState posts. Only events for the stored device set reply and
     * wake the waiting connect call.
     */
    public void onEvent(UnitState event) {
        if (event.getUnit().equals(session)) {
            synchronized (lock) {
                reply = event.isConnected();
                lock.notifyAll();
            }
        }
    }
}
