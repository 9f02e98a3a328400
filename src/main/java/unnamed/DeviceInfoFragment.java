package unnamed;

import dk.telsazo.R;

/**
 * Information screen shown on a DeviceInfoEvent during registration and pairing.
 */
public final class DeviceInfoFragment extends BaseFragment {
   @Override
   protected final int getLayoutId() {
      return R.layout.fragment_device_info;
   }

   @Override
   public final int getContainerId() {
      return 0;
   }
}
