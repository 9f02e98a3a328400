package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dk.telsazo.library.model.UnitConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * One GATT link exposed as a pair of streams. open() blocks its caller while connectGatt is posted
 * to the main looper, so calling it on the main thread would stall every attempt until its
 * timeout.
 */
public class GattConnection implements StreamConnection {

    static final String TAG = GattConnection.class.getSimpleName();
    public static UUID SERVICE_UUID = UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b");

    /**
     * List of characteristics collected when services are discovered.
     */
    public static List<BluetoothGattCharacteristic> characteristics = null;

    // Gatt connection states
    private static int STATE_DISCONNECTED = 0;
    static int STATE_CONNECTING = 1;
    static int STATE_CONNECTED = 2;
    /**
     * Guarded by lock. CONNECTING while an attempt runs, CONNECTED only once discovery found the
     * service, DISCONNECTED after close().
     */
    int state = STATE_DISCONNECTED;

    final Object lock = new Object();

    Context context;

    /**
     * Bluetooth communication device. Set in constructor.
     */
    BluetoothDevice device;

    /**
     * Bluetooth GATT communication device. Is set when connecting. Set to null when closed.
     */
    BluetoothGatt gatt;

    /**
     * Stream to read data from. Open it by calling {@link #open()}
     * in background thread.
     */
    CharacteristicInputStream inputStream = null;

    /**
     * Stream to write data to. Open it by calling {@link #open()}
     * in background thread.
     */
    SendStream outputStream = null;

    /**
     * Set by the GATT callback once connected to device.
     */
    boolean connected = false;

    /**
     * Maximum number of attempts to open
     */
    private int maxAttempts;

    /**
     * Timeout for each connection attempt [ms]
     */
    private int connectTimeout;

    /**
     * Size of the buffer for writing to GATT.
     */
    private int chunkSize;

    /**
     * One handler serves every connectGatt call of this connection, so its counters carry over
     * between attempts.
     */
    final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

    private GattConnection(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        // With the defaults, open() waits at most about 3 × 5000 = 15000 ms before giving up.
        this.connectTimeout = 5000;
        this.maxAttempts = 3;
        this.chunkSize = 90;
    }

    /**
     * Create a connection to given device. Reads configuration
     * and defaults which are propagated to underlying classes.
     *
     * @param context android context
     * @param device  device to connect to
     * @param config  client's configuration for connection
     */
    public GattConnection(Context context, BluetoothDevice device, UnitConfig config) {
        this(context, device);
        // A null config keeps all defaults. Each value below is replaced only when its getter
        // returns non-null.
        if (config == null) return;

        // Timeout for connection in milliseconds. Waiting for confirmation of connection.
        if (config.getLeConnectionRetryTimeout() != null) {
            this.connectTimeout = config.getLeConnectionRetryTimeout();
        }

        // Number of attempts. Will retry if connection is not established
        // with very first attempt.
        if (config.getLeConnectionRetryTimes() != null) {
            this.maxAttempts = config.getLeConnectionRetryTimes();
        }

        // Size of data chunk in bytes.
        if (config.getLeWriteBufferSize() != null) {
            this.chunkSize = config.getLeWriteBufferSize();
        }
    }

    @Override
    public final void open() throws IOException {
        // The do-while makes one attempt even when maxAttempts is zero or negative.
        int tryno = 0;
        connected = false;
        boolean ready = false;

        do {
            tryno++;
            // close() also sets the state to DISCONNECTED, so CONNECTING must be set after it.
            close(); // clean up remainings from previous connections
            synchronized (lock) {
                // onServicesDiscovered ignores results unless the state is CONNECTING, so this is
                // set before connectGatt is posted.
                state = STATE_CONNECTING;
                lock.notifyAll();
            }

            // connectGatt leads to onConnectionStateChange which starts
            // service discovery; discovery sets state to CONNECTED
            new Handler(Looper.getMainLooper()).post(new ConnectGattTask(this));

            // wait until notified or timeout occurs
            synchronized (lock) {
                // Discovery may already have finished before this thread gets the lock. A close()
                // from a callback also notifies, which ends the wait early.
                if (state != STATE_CONNECTED) {
                    try {
                        lock.wait(connectTimeout);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts this attempt short. The loop still decides
                        // whether to retry.
                        Log.e(TAG, "Waiting for connect - interrupted", e);
                    }
                }
                ready = state == STATE_CONNECTED;
            }

            // check connected state, will retry if not successful
        } while (!ready && tryno < maxAttempts);

        // connected turns true when the link is up, before discovery. The loop retries until
        // discovery sets CONNECTED, and the checks below confirm the final state.
        int currentState;
        synchronized (lock) {
            currentState = state;
        }

        // All three must hold. A failed discovery closes the connection and nulls gatt even though
        // connected may still be true.
        if (connected && gatt != null && currentState == STATE_CONNECTED) { // we have connection to the HW

            // input stream
            inputStream = GattStreamFactory.createInputStream(gatt, characteristics);

            // If notifications cannot be enabled, fall back to the read based stream.
            if (!inputStream.hasMore()) {
                // release the failed stream
                try {
                    // The rejected stream is closed before it is replaced. A failure while closing
                    // is ignored.
                    inputStream.close();
                } catch (IOException ignored) {
                }

                inputStream = new GattNotifyInputStream(gatt, characteristics);
            }

            // output stream
            outputStream = GattStreamFactory.createOutputStream(gatt, characteristics, chunkSize);

        } else {
            // release the resources
            close();
        }

        // Read again because a callback may close the connection while the streams are set up, for
        // example during the descriptor write in hasMore().
        synchronized (lock) {
            currentState = state;
        }

        // check if we are really connected
        if (currentState != STATE_CONNECTED || inputStream == null || outputStream == null) {
            // close() nulls both streams, so a close during setup also ends here.
            throw new IOException("not connected");
        }
    }

    @Override
    public final InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public final OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public final void close() {

        // wake up threads waiting for the connection
        synchronized (lock) {
            // Set and signalled before resources are released, so a thread waiting in open() wakes
            // at once and sees DISCONNECTED.
            state = STATE_DISCONNECTED;
            lock.notifyAll();
        }

        // gently close if not null
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        // Each stream is closed on its own and nulled in finally. A failing close leaves nothing
        // half open, and close() can be repeated, as open() and the callbacks do.
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException ignored) {

        } finally {
            inputStream = null;
        }

        try {
            if (outputStream != null) outputStream.close();
        } catch (IOException ignored) {

        } finally {
            outputStream = null;
        }
    }
}
