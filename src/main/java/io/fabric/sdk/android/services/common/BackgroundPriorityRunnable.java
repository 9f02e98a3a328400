package io.fabric.sdk.android.services.common;

import android.os.Process;

/**
 * A task that runs onRun() at background thread priority.
 */
abstract class BackgroundPriorityRunnable implements Runnable {
   protected abstract void onRun();

   public final void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      onRun();
   }
}
