// Stand-in for Crashlytics, a crash-reporting service that can't be had: a plain kit that logs an
// uncaught exception before the default handler runs, so the app's start-up runs as written.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
    public void start(Context context) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("Crashlytics", "crash in " + thread.getName(), e);
                if (next != null) {
                    next.uncaughtException(thread, e);
                }
            }
        });
    }
}
