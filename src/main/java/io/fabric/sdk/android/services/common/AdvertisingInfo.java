package io.fabric.sdk.android.services.common;

/**
 * Equality uses both fields, and a null id equals a null id.
 */
final class AdvertisingInfo {
   public final String advertisingId;
   public final boolean limitAdTrackingEnabled;

   AdvertisingInfo(String advertisingId, boolean limitAdTrackingEnabled) {
      this.advertisingId = advertisingId;
      this.limitAdTrackingEnabled = limitAdTrackingEnabled;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj != null && this.getClass() == obj.getClass()) {
         AdvertisingInfo other = (AdvertisingInfo)obj;
         if(this.limitAdTrackingEnabled != other.limitAdTrackingEnabled) {
            return false;
         } else {
            String ownValue = this.advertisingId;
            String otherValue = other.advertisingId;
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
      String value = this.advertisingId;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // For example, a null id with limit-ad-tracking on gives 0 * 31 + 1 = 1. Values equal by equals always hash the
      // same.
      return hash * 31 + (this.limitAdTrackingEnabled?1:0);
   }
}
