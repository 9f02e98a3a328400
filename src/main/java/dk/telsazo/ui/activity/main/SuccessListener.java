/*
 * Receives the success of ActivityMain's location settings check; unlike FailureListener, it
 * starts no resolution.
 */
package dk.telsazo.ui.activity.main;

import com.google.android.gms.tasks.OnSuccessListener;

final class SuccessListener implements OnSuccessListener {
    final ActivityMain activity;

    SuccessListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        String tag = ActivityMain.TAG;
    }
}
