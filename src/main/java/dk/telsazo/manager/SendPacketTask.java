/*
 * Fetches a configuration packet for a unit from the server and runs it through the packet
 * exchange, posting PacketDoneEvent on success and ReloadAction in every case.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.PacketDoneEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;

import java.io.IOException;

import unnamed.ProtocolException;
import unnamed.RestClient;

final class SendPacketTask implements Runnable {
    final PacketManager manager;
    final String unitId;

    SendPacketTask(PacketManager packetManager, String unitId) {
        this.manager = packetManager;
        this.unitId = unitId;
    }

    @Override
    public final void run() {
        try {
            // Called with no follow-up action before any network or Bluetooth work.
            BluetoothHelper.runWhenEnabled(this.manager.context, null);
            EventBus.getDefault().post(new ProgressEvent());
            this.manager.exchangePackets(RestClient.configurePacket(this.manager.context, this.unitId));
            // Only reached after the whole exchange completes, ended by a CLOSE packet or an empty
            // one.
            EventBus.getDefault().post(new PacketDoneEvent());
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } finally {
            // Posted in finally, so a reload follows success and any failure, caught or not.
            EventBus.getDefault().post(new ReloadAction());
        }
    }
}
