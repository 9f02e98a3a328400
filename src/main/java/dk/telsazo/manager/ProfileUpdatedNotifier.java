/*
 * Follow-up for UpdateProfileTask, posted to the main looper. It shows a short toast using the
 * manager's context and calls handleBackPress only when the task was given an activity; a null
 * callback just skips that step.
 */
package dk.telsazo.manager;

import android.widget.Toast;

import dk.telsazo.R;

final class ProfileUpdatedNotifier implements Runnable {
    final UpdateProfileTask task;

    ProfileUpdatedNotifier(UpdateProfileTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(task.manager.context, R.string.message_profile_is_updated, Toast.LENGTH_SHORT).show();
        if (task.callback != null) task.callback.handleBackPress();
    }
}
