package dk.telsazo.ui.activity.signup;

import android.os.Handler;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import unnamed.PendingTask;

/**
* Reports a failed scan when the Bluetooth adapter is present but turned off
*
*/
final class BluetoothStateListener implements PendingTask
{
    final ActivitySignup owner;

    BluetoothStateListener(ActivitySignup activity)
    {
        owner = activity;
    }

    @Override
    public final void execute()
    {

        if (BluetoothHelper.getAdapter2(owner) != null && !BluetoothHelper.getAdapter2(owner).isEnabled()) {
            // post the event through the message queue
            new Handler().post(new PostFailedRunnable(this));
        }
    }
} //~BluetoothStateListener
