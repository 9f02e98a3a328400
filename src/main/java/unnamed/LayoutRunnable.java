/*
 * Sizes the QR camera preview of QrScanFragment, which posts this runnable to the view so that it
 * runs once the parent height is known.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

final class LayoutRunnable implements Runnable {
   final QrScanFragment owner;

   LayoutRunnable(QrScanFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void run() {
      QRCodeReaderView qr = this.owner.qrView;
      View parent = (View)qr.getParent();
      DisplayMetrics metrics = this.owner.getResources().getDisplayMetrics();
      // Sizes the preview 4:3 from the longer screen side and centers it vertically in the parent
      int height;
      int width;
      if(metrics.widthPixels > metrics.heightPixels) {
         width = metrics.widthPixels;
         // Division comes first: for 1920x1080 landscape, 1920 / 4 = 480 and 480 * 3 = 1440, and
         // any remainder below 4 is dropped.
         height = metrics.widthPixels / 4 * 3;
      } else {
         height = metrics.heightPixels;
         width = metrics.heightPixels / 4 * 3;
      }

      FrameLayout.LayoutParams params;
      (params = new FrameLayout.LayoutParams(width, height)).topMargin = -(height - parent.getHeight()) / 2;
      params.bottomMargin = params.topMargin;
      qr.setLayoutParams(params);
   }
}
