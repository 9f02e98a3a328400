/*
 * Checks a list of door units against the server in one request and posts the result as a
 * UnitListEvent. No progress event is posted first.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.UnitListEvent;
import dk.telsazo.library.exception.RestException;

import java.io.IOException;
import java.util.List;

import unnamed.RestClient;

final class CheckUnitsTask implements Runnable {
    final RegistrationManager manager;
    final List units;

    CheckUnitsTask(RegistrationManager registrationManager, List list) {
        this.manager = registrationManager;
        this.units = list;
    }

    @Override
    public final void run() {
        try {
            // at most 20 units are checked per request
            List list;
            if (this.units.size() > 20) {
                // subList gives a view of the first twenty entries, so for 25 units indices 0 to
                // 19 are sent and the other five are not checked by this task; an empty list is
                // passed through as it is.
                list = this.units.subList(0, 20);
            } else {
                list = this.units;
            }
            EventBus.getDefault().post(new UnitListEvent(RestClient.checkUnits(this.manager.context, list)));
        } catch (RestException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't check available door units", e);
        }
    }
}
