/*
 * Singleton that queues background work for door units and drives the encrypted packet exchange
 * between the server and a unit over Bluetooth. Each public method queues one task on
 * TaskExecutor; several of those tasks call back into exchangePackets, which opens a GATT
 * connection, relays each server packet to the unit and sends each reply back to the server until
 * a CLOSE packet or an empty packet ends the run. The context given to the first getInstance call
 * is shared by all tasks.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.settings.Settings;

import java.io.IOException;

import unnamed.DeviceInfo;
import unnamed.GattConnection;
import unnamed.PacketReceivedEvent;
import unnamed.PacketSentEvent;
import unnamed.ProtocolException;
import unnamed.ProtocolSession2;
import unnamed.RestClient;
import unnamed.ServerClock;
import unnamed.SessionFactory;
import unnamed.ByteUtils;

public class PacketManager {
    private static PacketManager instance;
    private static final String TAG = PacketManager.class.getSimpleName();
    /**
     * Context captured by the first getInstance call; tasks use it for REST calls, Bluetooth
     * lookups and string resources.
     */
    Context context;

    /**
     * Called only from the tasks that TaskExecutor runs. The GATT connection is closed in the
     * finally block whatever the outcome, and REST, I/O and protocol failures propagate to the
     * calling task.
     */
    void exchangePackets(EncryptedPacket encryptedPacket) throws IOException, ProtocolException, RestException {
        UnitConfig keyConfiguration = encryptedPacket.getKeyConfiguration();
        // The unit is found by the normalized Bluetooth address carried in the packet's key
        // configuration, not by any address the task was given.
        GattConnection gattConnection = new GattConnection(this.context, BluetoothHelper.getDeviceByAddress(this.context, keyConfiguration.getNormalizedBluetoothAddress()), keyConfiguration);
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setFirmwareVersion(keyConfiguration.getSoftwareVersion());
            deviceInfo.setName(keyConfiguration.getNormalizedBluetoothAddress());
            // The session is chosen by the unit's firmware version and named with its address,
            // then opened with this device's own Bluetooth address or a default, the GATT link and
            // the server clock's current date.
            ProtocolSession2 session = SessionFactory.create(deviceInfo);
            session.open(BluetoothHelper.getBluetoothAddressOrDefault(this.context), gattConnection, ServerClock.currentDate());
            EncryptedPacket packet = encryptedPacket;
            // A null packet or one with no data ends the exchange, so the loop may not run at all.
            while (packet != null && packet.getDataBytes() != null) {
                // hex dump of the outgoing packet; the result is not used
                ByteUtils.bytesToHex(packet.getDataBytes());
                EventBus.getDefault().post(new PacketSentEvent());
                EncryptedPacket response = new EncryptedPacket();
                // The reply is read back only when the packet's next action is READ; the response
                // carries the outgoing packet's token back to the server.
                response.setDataBytes(session.transceive(packet.getDataBytes(), EncryptedPacket.NextAction.READ.equals(packet.getNextAction())));
                response.setToken(packet.getToken());
                ByteUtils.bytesToHex(response.getDataBytes());
                EventBus.getDefault().post(new PacketReceivedEvent());
                // CLOSE is checked after the packet is sent, so the closing packet still reaches
                // the unit but its reply is not forwarded to the server.
                if (packet.getNextAction().equals(EncryptedPacket.NextAction.CLOSE)) {
                    break;
                }
                // The server answers each reply with the next packet; for example READ, READ,
                // CLOSE makes three transceive calls and two continuePacket calls.
                packet = RestClient.continuePacket(this.context, response);
            }
        } finally {
            gattConnection.close();
        }
    }

    private PacketManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized PacketManager getInstance(Context context) {
        PacketManager packetManager;
        synchronized (PacketManager.class) {
            if (instance == null) {
                instance = new PacketManager(context);
            }
            packetManager = instance;
        }
        return packetManager;
    }

    public final void startDfu(String address) {
        TaskExecutor.getInstance().execute(new FirmwareUpdateTask(this, address));
    }

    public final void connectUnit(String unitId) {
        TaskExecutor.getInstance().execute(new SendPacketTask(this, unitId));
    }

    public final void sendSettings(String unitId, Settings settings) {
        TaskExecutor.getInstance().execute(new SendSettingsTask(this, unitId, settings));
    }

    public final void loadSettings(Unit unit) {
        TaskExecutor.getInstance().execute(new LoadSettingsTask(this, unit));
    }

    public final void pairUnit(Unit unit, Context context) {
        TaskExecutor.getInstance().execute(new PairUnitTask(this, context, unit));
    }

    /**
     * Queues a WriteUnitSettingsTask, which passes these values to the server's confirmUnregister
     * call.
     */
    public final void writeUnitSettings(Address address, String unitId, int timeout, String value) {
        TaskExecutor.getInstance().execute(new WriteUnitSettingsTask(this, address, unitId, timeout, value));
    }

    /**
     * Queues a RemoveAddressTask for the given address.
     */
    public final void connect(Address address) {
        TaskExecutor.getInstance().execute(new RemoveAddressTask(this, address));
    }
}
