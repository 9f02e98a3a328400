/*
 * Builds single-thread executors, plain or scheduled, whose threads come from a NamedThreadFactory
 * made from the given name. Before returning each one, it registers a JVM shutdown hook that runs
 * ShutdownHookTask for that executor.
 */
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ExecutorUtils {
   public static ExecutorService buildSingleThreadExecutorService(String name) {
      ExecutorService service = Executors.newSingleThreadExecutor(getNamedThreadFactory(name));
      // The hook is added before the service is returned, so each call registers one more shutdown
      // hook with the runtime.
      addDelayedShutdownHook(name, service);
      return service;
   }

   public static ScheduledExecutorService buildSingleThreadScheduledExecutorService(String name) {
      ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(getNamedThreadFactory(name));
      addDelayedShutdownHook(name, service);
      return service;
   }

   private static ThreadFactory getNamedThreadFactory(String name) {
      // Each factory gets its own counter starting at 1, so no counter is shared between
      // executors.
      AtomicLong counter = new AtomicLong(1L);
      return new NamedThreadFactory(name, counter);
   }

   private static final void addDelayedShutdownHook(String name, ExecutorService service) {
      // The fixed timeout of 2 is read in seconds here.
      addDelayedShutdownHook(name, service, TimeUnit.SECONDS);
   }

   /**
    * Every executor created here adds its own shutdown hook. It passes a 2-second timeout to
    * ShutdownHookTask, and the hook thread is named after the executor.
    */
   private static void addDelayedShutdownHook(String name, ExecutorService service, TimeUnit unit) {
      long timeout = 2L;
      // String.valueOf turns a null name into "null", so concat never receives null.
      Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookTask(name, service, timeout, unit), "Crashlytics Shutdown Hook for ".concat(String.valueOf(name))));
   }
}
