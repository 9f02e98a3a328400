package io.fabric.sdk.android.services.common;

/**
 * Equality uses both fields, and a null a equals a null a.
 */
final class b {
   public final String a;
   public final boolean b;

   b(String id, boolean flag) {
      this.a = id;
      this.b = flag;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj != null && this.getClass() == obj.getClass()) {
         b other = (b)obj;
         if(this.b != other.b) {
            return false;
         } else {
            String ownValue = this.a;
            String otherValue = other.a;
            boolean result;
            if(ownValue != null) {
               result = ownValue.equals(otherValue);
            } else if(otherValue == null) {
               result = true;
            } else {
               result = false;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      String value = this.a;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // For example, a null and b true give 0 * 31 + 1 = 1. Values equal by equals always hash the
      // same.
      return hash * 31 + (this.b?1:0);
   }
}
