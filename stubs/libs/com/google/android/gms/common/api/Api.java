// Stand-in for Google Play services (it needs Google's services app, which no machine here has),
// written from the app's calls: an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
