// Stand-in for Google Play services' location (it needs Google's services app, which no machine
// here has), written from the app's calls: the answer that the location settings suffice.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}
