/*
 * Sends an address, unit id, timeout and value to the server's confirmUnregister call and posts
 * RegistrationDoneEvent when it succeeds.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.RegistrationDoneEvent;
import unnamed.RestClient;

final class WriteUnitSettingsTask implements Runnable {
    final PacketManager manager;
    final Address address;
    final String unitId;
    final int timeout;
    final String value;

    WriteUnitSettingsTask(PacketManager packetManager, Address address, String unitId, int timeout, String value) {
        this.manager = packetManager;
        this.address = address;
        this.unitId = unitId;
        this.timeout = timeout;
        this.value = value;
    }

    @Override
    public final void run() {
        // Posted outside the try, before any request, so it is posted even when the call fails at
        // once.
        EventBus.getDefault().post(new ProgressEvent());
        try {
            // Server errors become RestError events and I/O errors are posted wrapped in
            // WrappedIOException.
            RestClient.confirmUnregister(this.manager.context, this.address, this.unitId, this.timeout, this.value);
            EventBus.getDefault().post(new RegistrationDoneEvent());
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } finally {
            // Posted in finally, so a reload follows success and failure alike.
            EventBus.getDefault().post(new ReloadAction());
        }
    }
}
