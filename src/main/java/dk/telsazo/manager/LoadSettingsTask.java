/*
 * Loads a unit's settings from the server and posts them. When the server copy reports invalid
 * buzzer, lock or transmit signal strength settings, the unit is first read over Bluetooth through
 * a packet exchange and the settings are fetched again. A ReloadAction is posted at the end
 * whatever happens.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.settings.Settings;

import java.io.IOException;

import unnamed.ProtocolException;
import unnamed.RestClient;

final class LoadSettingsTask implements Runnable {
    final PacketManager manager;
    final Unit unit;

    LoadSettingsTask(PacketManager packetManager, Unit unit) {
        this.manager = packetManager;
        this.unit = unit;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ProgressEvent());
        try {
            Settings settings = null;
            try {
                settings = RestClient.getUnitSettings(this.manager.context, this.unit.getUnitId().longValue());
            } catch (IOException e) {
                EventBus.getDefault().post(e);
            }
            if (settings != null) {
                // read the settings from the unit itself when the server copy is incomplete
                if (!(settings.isBuzzerSettingsValid() && settings.isLockSettingsValid() && settings.isTxSignalStrengthValid())) {
                    this.manager.exchangePackets(RestClient.readSettings(this.manager.context, this.unit.getBluetoothAddress()));
                }
                // Second fetch, made after any read from the unit; an IOException here or in the
                // exchange reaches the outer handler and is reported with the smart key timeout
                // message.
                EventBus.getDefault().post(RestClient.getUnitSettings(this.manager.context, this.unit.getUnitId().longValue()));
            }
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(this.manager.context.getString(R.string.texts_error_msg_smart_key_timeout), e));
        } catch (ProtocolException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } finally {
            EventBus.getDefault().post(new ReloadAction());
        }
    }
}
