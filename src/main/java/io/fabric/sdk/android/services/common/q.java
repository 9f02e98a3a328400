package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.LogProvider;

/**
 * The shutdown hook of an executor: lets running tasks finish within the timeout, then stops it.
 */
final class q implements Runnable {
   private final String a;
   private final ExecutorService b;
   private final long c;
   private final TimeUnit d;

   q(String name, ExecutorService service, long timeout, TimeUnit unit) {
      this.a = name;
      this.b = service;
      this.c = timeout;
      this.d = unit;
   }

   public final void run() {
      try {
         this.b.shutdown();
         if (!this.b.awaitTermination(this.c, this.d)) {
            LogProvider.getLogger().debug("Fabric", this.a + " did not shut down in time; forcing shutdown");
            this.b.shutdownNow();
         }
      } catch (InterruptedException e) {
         this.b.shutdownNow();
      }
   }
}
