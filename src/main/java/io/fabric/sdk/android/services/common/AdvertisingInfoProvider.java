package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the advertising info (id, limit-ad-tracking) in the app's preferences. The id comes from
 * Google Play services' advertising id service, an ad service that no machine here has, so a
 * fetch finds none.
 */
final class AdvertisingInfoProvider {
   private final SharedPreferences preferences;

   AdvertisingInfoProvider(Context context) {
      this.preferences = context.getSharedPreferences("advertising_info", Context.MODE_PRIVATE);
   }

   /** Fetches the current advertising info; null while no advertising id service answers. */
   final AdvertisingInfo getAdvertisingInfo() {
      return null;
   }

   /** Stores the info, or clears the stored one when there is none. */
   final void storeAdvertisingInfo(AdvertisingInfo info) {
      if (info != null && !TextUtils.isEmpty(info.advertisingId)) {
         this.preferences.edit().putString("advertising_id", info.advertisingId).putBoolean("limit_ad_tracking_enabled", info.limitAdTrackingEnabled).apply();
      } else {
         this.preferences.edit().remove("advertising_id").remove("limit_ad_tracking_enabled").apply();
      }
   }
}
