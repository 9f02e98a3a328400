/*
 * Asks the server what a scanned unit id refers to and posts the answer as a UnitNameEvent, after
 * a progress event.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.registration.UnitNameEvent;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;

import unnamed.RestClient;

final class CheckUnitTask implements Runnable {
    final RegistrationManager manager;
    final String unitId;

    CheckUnitTask(RegistrationManager registrationManager, String unitId) {
        this.manager = registrationManager;
        this.unitId = unitId;
    }

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new ProgressEvent());
            // The queried id travels in the event beside the server result, so the two arrive
            // together.
            EventBus.getDefault().post(new UnitNameEvent(RestClient.checkQrCode(this.manager.context, this.unitId), this.unitId));
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't check unit", e);
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        }
    }
}
