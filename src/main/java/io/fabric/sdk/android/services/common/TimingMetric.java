package io.fabric.sdk.android.services.common;

import android.os.SystemClock;
import android.util.Log;

public final class TimingMetric {
   private final String name;
   private final String tag;
   private final boolean disabled;
   private long start;
   private long duration;

   public TimingMetric(String name, String tag) {
      this.name = name;
      this.tag = tag;
      // The flag is true when the tag is not loggable at verbose level. Both methods then do
      // nothing.
      this.disabled = !Log.isLoggable(tag, Log.VERBOSE);
   }

   public final synchronized void startMeasuring() {
      if (this.disabled) {
         return;
      }
      this.start = SystemClock.elapsedRealtime();
      this.duration = 0L;
   }

   public final synchronized void stopMeasuring() {
      if (this.disabled) {
         return;
      }
      // A nonzero duration means this interval was already measured, so only the first call after
      // startMeasuring() records. A 0 ms interval allows a repeat.
      if (this.duration != 0L) {
         return;
      }
      this.duration = SystemClock.elapsedRealtime() - this.start;
      StringBuilder builder = new StringBuilder();
      builder.append(this.name);
      builder.append(": ");
      builder.append(this.duration);
      builder.append("ms");
      Log.v(this.tag, builder.toString());
   }
}
