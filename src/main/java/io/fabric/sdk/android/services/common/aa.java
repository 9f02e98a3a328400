package io.fabric.sdk.android.services.common;

import android.os.SystemClock;
import android.util.Log;

public final class aa {
   private final String a;
   private final String b;
   private final boolean c;
   private long d;
   private long e;

   public aa(String name, String tag) {
      this.a = name;
      this.b = tag;
      // The flag is true when the tag is not loggable at verbose level. Both methods then do
      // nothing.
      this.c = !Log.isLoggable(tag, Log.VERBOSE);
   }

   public final synchronized void a() {
      if (this.c) {
         return;
      }
      this.d = SystemClock.elapsedRealtime();
      this.e = 0L;
   }

   public final synchronized void b() {
      if (this.c) {
         return;
      }
      // A nonzero e means this interval was already measured, so only the first call after a()
      // records. A 0 ms interval allows a repeat.
      if (this.e != 0L) {
         return;
      }
      this.e = SystemClock.elapsedRealtime() - this.d;
      StringBuilder builder = new StringBuilder();
      builder.append(this.a);
      builder.append(": ");
      builder.append(this.e);
      builder.append("ms");
      Log.v(this.b, builder.toString());
   }
}
