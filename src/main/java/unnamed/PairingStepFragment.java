/*
 * Tells BaseFragment which layout the pairing hint step uses, and returns zero as its container
 * id.
 */
package unnamed;

import dk.telsazo.R;

/**
 * Pairing instruction step that follows PairingFragment2.
 */
public final class PairingStepFragment extends BaseFragment {
   @Override
   protected final int getLayoutId() {
      return R.layout.fragment_pairing_hint;
   }

   @Override
   public final int getContainerId() {
      return 0;
   }
}
