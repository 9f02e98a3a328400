package io.fabric.sdk.android.services.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the executor's threads, named after it with the counter (name1, name2, ...).
 */
final class o implements ThreadFactory {
   private final String a;
   private final AtomicLong b;

   o(String name, AtomicLong counter) {
      this.a = name;
      this.b = counter;
   }

   public final Thread newThread(Runnable runnable) {
      Thread thread = Executors.defaultThreadFactory().newThread(runnable);
      thread.setName(this.a + this.b.getAndIncrement());
      return thread;
   }
}
