/*
 * Unregisters the unit at the given address through RestClient, using PacketManager's context.
 * Success posts NameSubmitEvent. A REST failure posts its error object, and an IO failure is
 * wrapped in WrappedIOException before posting. ReloadAction is posted from finally, so it follows
 * every outcome, including unchecked exceptions.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;

import java.io.IOException;

import unnamed.NameSubmitEvent;
import unnamed.RestClient;

final class RemoveAddressTask implements Runnable {
    final PacketManager manager;

    final Address address;

    RemoveAddressTask(PacketManager manager, Address addr) {
        this.manager = manager;
        this.address = addr;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ProgressEvent());
        try {
            RestClient.unregisterUnit(manager.context, this.address);
            EventBus.getDefault().post(new NameSubmitEvent());

        } catch (RestException restException) {

            EventBus.getDefault().post(restException.getRestError());

        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } finally {
            EventBus.getDefault().post(new ReloadAction());
        }
    }
}
