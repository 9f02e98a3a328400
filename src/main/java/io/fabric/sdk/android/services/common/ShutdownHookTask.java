/*
 * Stops one executor at process exit, in two steps.
 */
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.LogProvider;

/**
 * The shutdown hook of an executor: lets running tasks finish within the timeout, then stops it.
 */
final class ShutdownHookTask implements Runnable {
   private final String name;
   private final ExecutorService service;
   private final long timeout;
   private final TimeUnit unit;

   ShutdownHookTask(String name, ExecutorService service, long timeout, TimeUnit unit) {
      this.name = name;
      this.service = service;
      this.timeout = timeout;
      this.unit = unit;
   }

   public final void run() {
      try {
         // shutdown refuses new tasks but lets queued and running ones go on.
         this.service.shutdown();
         // False means the timeout passed first; with ExecutorUtils' 2 seconds, tasks still
         // running then are interrupted by shutdownNow.
         if (!this.service.awaitTermination(this.timeout, this.unit)) {
            LogProvider.getLogger().debug("Fabric", this.name + " did not shut down in time; forcing shutdown");
            this.service.shutdownNow();
         }
      } catch (InterruptedException e) {
         // An interrupted wait forces the stop at once.
         this.service.shutdownNow();
      }
   }
}
