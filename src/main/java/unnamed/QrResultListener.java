/*
 * Receives decoded QR text from the camera view and submits it to RegistrationManager as a serial.
 */
package unnamed;

import android.graphics.PointF;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import dk.telsazo.manager.RegistrationManager;

final class QrResultListener implements QRCodeReaderView.OnQRCodeReadListener {
   final QrScanFragment owner;

   QrResultListener(QrScanFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onQRCodeRead(String text, PointF[] points) {
      // The fragment's scanned flag drops every read after the first, and a RestartEvent in
      // QrScanFragment clears it.
      if(!this.owner.scanned) {
         this.owner.scanned = true;
         RegistrationManager.getInstance(this.owner.getActivity()).submitSerial(text);
      }

   }
}
