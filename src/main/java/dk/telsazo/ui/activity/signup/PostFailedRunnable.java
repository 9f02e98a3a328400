/*
 * Posts a ScanFailedEvent on the default EventBus. BluetoothStateListener queues it when the
 * adapter is present but switched off.
 */
package dk.telsazo.ui.activity.signup;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.ScanFailedEvent;

final class PostFailedRunnable implements Runnable
{
    final BluetoothStateListener owner;

    PostFailedRunnable(BluetoothStateListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        EventBus.getDefault().post(new ScanFailedEvent());
    }
}
