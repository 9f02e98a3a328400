package io.fabric.sdk.android.services.common;

/**
 * Immutable key/value pair. The nested a is a concrete subclass that adds nothing.
 */
public abstract class k {
   private final String a;
   private final String b;

   public k(String key, String value) {
      this.a = key;
      this.b = value;
   }

   public final String a() {
      return this.a;
   }

   public final String b() {
      return this.b;
   }

   public static final class a extends k {
      public a(String key, String value) {
         super(key, value);
      }
   }
}
