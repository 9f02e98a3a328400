package unnamed;

import android.view.View;

/**
 * The QR screen's button: registers a lock found by a Bluetooth search instead of by its QR
 * code.
 */
final class QrButtonClickListener implements View.OnClickListener {
   final QrViewReadyListener owner;

   QrButtonClickListener(QrViewReadyListener listener) {
      this.owner = listener;
   }

   @Override
   public final void onClick(View view) {
      this.owner.owner.navigateFromChild(new BluetoothSearchFragment(), true, null);
   }
}
