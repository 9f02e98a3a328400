package io.fabric.sdk.android.services.common;

/**
 * Immutable key/value pair. The nested Simple is a concrete subclass that adds nothing.
 */
public abstract class KeyValuePair {
   private final String key;
   private final String value;

   public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getValue() {
      return this.value;
   }

   public static final class Simple extends KeyValuePair {
      public Simple(String key, String value) {
         super(key, value);
      }
   }
}
