/*
 * Posts a WrappedIOException carrying the BLE-not-supported message on the bus. ActivityMain
 * schedules it 500 ms after onCreate for private users whose device lacks BLE.
 */
package dk.telsazo.ui.activity.main;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.library.exception.WrappedIOException;

final class ErrorToastRunnable implements Runnable {
    final ActivityMain activity;

    ErrorToastRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new WrappedIOException(activity.getString(R.string.message_ble_not_supported)));
    }
}
