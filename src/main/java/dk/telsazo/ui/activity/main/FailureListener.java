/*
 * Handles a failed location settings check from ActivityMain. The failure is logged, and if the
 * exception carries a resolution, that resolution is started under request code 1103.
 */
package dk.telsazo.ui.activity.main;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.tasks.OnFailureListener;

final class FailureListener implements OnFailureListener {
    final ActivityMain activity;

    FailureListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e(ActivityMain.TAG, "Unable to use location", e);
        if (e instanceof ResolvableApiException) {
            ResolvableApiException rae = (ResolvableApiException) e;
            try {
                // ActivityMain resumes the Bluetooth connection when 1103 returns OK; exceptions
                // of other types get no resolution at all.
                rae.startResolutionForResult(activity, 1103);
            } catch (IntentSender.SendIntentException sie) {
                sie.printStackTrace();
            }
        }
    }
}
