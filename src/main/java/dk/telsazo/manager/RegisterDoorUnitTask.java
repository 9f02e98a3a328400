/*
 * Registers the manager's current device as a door unit for its customer and session token, and
 * announces the returned address. The DoorUnitRegisteredEvent is posted sticky, so subscribers
 * that register later, such as ContactManager, still receive it and reload. REST failures post the
 * error payload and I/O failures the exception. No progress or reload events are sent.
 */
package dk.telsazo.manager;

import android.util.Log;

import dk.telsazo.event.registration.DoorUnitRegisteredEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.RestClient;

final class RegisterDoorUnitTask implements Runnable {
    final RegistrationManager manager;

    RegisterDoorUnitTask(RegistrationManager registrationManager) {
        this.manager = registrationManager;
    }

    @Override
    public final void run() {
        try {
            Address address = RestClient.registerUnit(manager.context, manager.device.getDevice(),
                    manager.customer, manager.sessionToken);
            DoorUnitRegisteredEvent e = new DoorUnitRegisteredEvent(manager.device.getDevice(),
                    manager.sessionToken,
                    address);
            de.greenrobot.event.EventBus.getDefault().postSticky(e);
        } catch (RestException e) {
            de.greenrobot.event.EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            de.greenrobot.event.EventBus.getDefault().post(e);
            Log.e(RegistrationManager.TAG, "Can't register a door unit", e);
        }
    }
}
