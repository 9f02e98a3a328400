/*
 * Runs on the activity's UI thread after a password change succeeds: it shows a short toast
 * through the task's activity and then calls its handleBackPress.
 */
package dk.telsazo.manager;

import android.widget.Toast;

import dk.telsazo.R;

final class ChangePasswordNotifier implements Runnable {

    final ChangePasswordTask2 task;

    ChangePasswordNotifier(ChangePasswordTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.callback, R.string.message_profile_is_updated, Toast.LENGTH_SHORT).show();
        task.callback.handleBackPress();
    }
}
