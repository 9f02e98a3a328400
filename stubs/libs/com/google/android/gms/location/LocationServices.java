// Stand-in for Google Play services' location (it needs Google's services app, which no machine
// here has), written from the app's calls.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
