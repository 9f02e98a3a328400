/*
 * Thread factory for one executor; it takes threads from the default factory and only renames
 * them.
 */
package io.fabric.sdk.android.services.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the executor's threads, named after it with the counter (name1, name2, ...).
 */
final class NamedThreadFactory implements ThreadFactory {
   private final String name;
   private final AtomicLong counter;

   NamedThreadFactory(String name, AtomicLong counter) {
      this.name = name;
      this.counter = counter;
   }

   public final Thread newThread(Runnable runnable) {
      Thread thread = Executors.defaultThreadFactory().newThread(runnable);
      // getAndIncrement reads and then bumps the shared counter, so with ExecutorUtils' start of 1
      // the threads of "x" are named "x1", "x2", and so on, with no repeats even under concurrent
      // calls.
      thread.setName(this.name + this.counter.getAndIncrement());
      return thread;
   }
}
