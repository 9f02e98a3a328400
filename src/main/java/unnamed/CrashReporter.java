package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts crash reporting: hands the kit on with the application's context.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void init(Context context, Crashlytics kit) {
        kit.start(context.getApplicationContext());
    }
}
