package io.fabric.sdk.android.services.common;

import unnamed.LogProvider;

final class d extends i {
   final c b;
   final b a;

   d(c provider, b info) {
      this.b = provider;
      this.a = info;
   }

   /**
    * The current value from this.b is stored back only when it differs from the one captured at
    * construction.
    */
   public final void a() {
      b current = this.b.d();
      if(!this.a.equals(current)) {
         LogProvider.getLogger().debug("Fabric", "Asychronously getting Advertising Info and storing it to preferences");
         this.b.a(current);
      }

   }
}
