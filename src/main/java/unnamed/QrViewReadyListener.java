/*
 * Sets a click listener on a button of QrScanFragment whenever the camera view reports an
 * available preview frame. Until then the button has no listener from here.
 */
package unnamed;

import dk.telsazo.ui.components.MyQRCodeReaderView;

final class QrViewReadyListener implements MyQRCodeReaderView.PreviewFrameListener {
   final QrScanFragment owner;

   QrViewReadyListener(QrScanFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onFrameAvailable() {
      this.owner.findView(2131230819).setOnClickListener(new QrButtonClickListener(this));
   }
}
