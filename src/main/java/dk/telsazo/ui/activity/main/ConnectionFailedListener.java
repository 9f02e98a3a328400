/*
 * Handles a failed connection of the GoogleApiClient built in
 * ActivityMain.requestLocationSettings. A resolvable failure launches its resolution under request
 * code 1105, and an OK result for that code makes ActivityMain run the check again.
 */
package dk.telsazo.ui.activity.main;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final ActivityMain activity;

    ConnectionFailedListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, 1105);
            } catch (IntentSender.SendIntentException e) {
                // A resolution that cannot be sent is only logged.
                Log.e(ActivityMain.TAG, "Exception while starting resolution activity", e);
            }
        } else {
            // Without a resolution, Google Play services' error dialog for the error code is
            // shown, also tied to request code 1105.
            GoogleApiAvailability.getInstance().getErrorDialog(activity, result.getErrorCode(), 1105).show();
        }
    }
}
