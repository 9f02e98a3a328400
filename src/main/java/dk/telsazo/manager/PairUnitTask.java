/*
 * Pairs with a door unit: an open-lock packet is fetched from the server for the unit's Bluetooth
 * address, exchanged with the unit, and the unit's device details are then published as a sticky
 * event. Checked failures are posted on the bus instead.
 */
package dk.telsazo.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.event.registration.DeviceDetailsEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;

import java.io.IOException;

import unnamed.ProtocolException;
import unnamed.RestClient;

final class PairUnitTask implements Runnable {
    final PacketManager manager;
    final Context context;
    final Unit unit;

    PairUnitTask(PacketManager packetManager, Context context, Unit unit) {
        this.manager = packetManager;
        this.context = context;
        this.unit = unit;
    }

    @Override
    public final void run() {
        try {
            // Passes no follow-up action, and uses this task's own context rather than the
            // manager's, as do the calls below.
            BluetoothHelper.runWhenEnabled(this.context, null);
            EncryptedPacket packet = RestClient.openLock(this.context, this.unit.getBluetoothAddress());
            UnitConfig keyConfiguration = packet.getKeyConfiguration();
            // Resolved from the key configuration before the exchange, so the same device is
            // reported afterwards.
            BluetoothDevice device = BluetoothHelper.getDeviceByAddress(this.context, keyConfiguration.getNormalizedBluetoothAddress());
            this.manager.exchangePackets(packet);
            // Sticky, so subscribers that register after this point still receive the details; it
            // is posted only after a complete exchange.
            EventBus.getDefault().postSticky(new DeviceDetailsEvent(new BluetoothDeviceInfo(device, 0, null), keyConfiguration));
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        }
    }
}
