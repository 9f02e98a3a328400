/*
 * Connection callbacks for the GoogleApiClient that ActivityMain builds in
 * requestLocationSettings. Connecting and suspension lead to no further call from here; failures
 * go to ConnectionFailedListener.
 */
package dk.telsazo.ui.activity.main;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final ActivityMain activity;

    ConnectionCallbacks(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        String tag = ActivityMain.TAG;
    }

    @Override
    public final void onConnectionSuspended(int i) {
        String tag = ActivityMain.TAG;
    }
}
