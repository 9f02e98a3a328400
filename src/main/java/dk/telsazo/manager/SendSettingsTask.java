/*
 * Sends new unit settings to the server, which returns an encrypted packet; that packet is
 * exchanged with the unit and the settings are then posted in a SettingsHolder, followed by
 * ReloadAction.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.io.IOException;

import unnamed.ProtocolException;
import unnamed.RestClient;
import unnamed.SettingsHolder;

final class SendSettingsTask implements Runnable {
    final PacketManager manager;
    final String unitId;
    final Settings settings;

    SendSettingsTask(PacketManager packetManager, String unitId, Settings settings) {
        this.manager = packetManager;
        this.unitId = unitId;
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            BluetoothHelper.runWhenEnabled(this.manager.context, null);
            EventBus.getDefault().post(new ProgressEvent());
            EncryptedPacket encryptedPacket = null;
            try {
                // A failed request is posted as a raw IOException; encryptedPacket stays null, so
                // the exchange is skipped but the SettingsHolder is still posted with the
                // requested settings.
                encryptedPacket = RestClient.writeSettings(this.manager.context, this.unitId, this.settings);
            } catch (IOException e) {
                EventBus.getDefault().post(e);
            }
            if (encryptedPacket != null) {
                this.manager.exchangePackets(encryptedPacket);
            }
            // Carries the settings as the caller passed them, not values read back from the unit.
            EventBus.getDefault().post(new SettingsHolder(this.settings));
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            // I/O failures during the exchange are reported with the smart key timeout message.
            EventBus.getDefault().post(new WrappedIOException(this.manager.context.getString(R.string.texts_error_msg_smart_key_timeout), e));
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        }
        // Runs after the try, so it follows success and every caught failure.
        EventBus.getDefault().post(new ReloadAction());
    }
}
