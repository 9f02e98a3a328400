package io.fabric.sdk.android.services.common;

import android.os.Process;

/**
 * A task that runs a() at background thread priority.
 */
abstract class i implements Runnable {
   protected abstract void a();

   public final void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      a();
   }
}
