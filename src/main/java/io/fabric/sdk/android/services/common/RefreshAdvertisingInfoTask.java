package io.fabric.sdk.android.services.common;

import unnamed.LogProvider;

final class RefreshAdvertisingInfoTask extends BackgroundPriorityRunnable {
   final AdvertisingInfoProvider provider;
   final AdvertisingInfo advertisingInfo;

   RefreshAdvertisingInfoTask(AdvertisingInfoProvider provider, AdvertisingInfo info) {
      this.provider = provider;
      this.advertisingInfo = info;
   }

   /**
    * The current value from the provider is stored back only when it differs from the one captured at
    * construction.
    */
   public final void onRun() {
      AdvertisingInfo current = this.provider.getAdvertisingInfo();
      if(!this.advertisingInfo.equals(current)) {
         LogProvider.getLogger().debug("Fabric", "Asychronously getting Advertising Info and storing it to preferences");
         this.provider.storeAdvertisingInfo(current);
      }

   }
}
