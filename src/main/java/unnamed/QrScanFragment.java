/*
 * Runs the QR scan step of registration. It finds the camera view, lets LayoutRunnable size it
 * after layout, and hands decoded text to QrResultListener, which submits the first serial read to
 * RegistrationManager. The camera follows the fragment lifecycle, starting in onResume and
 * stopping in onPause. QrViewReadyListener wires a further button once preview frames arrive.
 */
package unnamed;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.event.generic.RestartEvent;
import dk.telsazo.event.registration.UnitNameEvent;
import dk.telsazo.ui.components.MyQRCodeReaderView;

public final class QrScanFragment extends BaseFragment implements BaseActivity.ScanPage {
   MyQRCodeReaderView qrView;
   /**
    * QrResultListener sets this flag after a submit, and a RestartEvent clears it so that another
    * code can be submitted.
    */
   boolean scanned = false;
   boolean scanningEnabled = true;

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Set again on every creation, and a UnitNameEvent turns it off.
      this.scanningEnabled = true;
      this.qrView = (MyQRCodeReaderView)this.findView(2131231107);
      this.qrView.post(new LayoutRunnable(this));
      this.qrView.setOnQRCodeReadListener(new QrResultListener(this));
      this.qrView.setPreviewFrameListener(new QrViewReadyListener(this));
      this.qrView.setBackCamera();
      EventBus.getDefault().post(new IntValueAction(-16777216));
   }

   @Override
   public final void onResume() {
      super.onResume();
      if(this.qrView != null) {
         this.qrView.startCamera();
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      if(this.qrView != null) {
         this.qrView.stopCamera();
      }

   }

   public final void onEventMainThread(RestartEvent event) {
      this.scanned = false;
   }

   public final void onEventMainThread(UnitNameEvent event) {
      this.scanningEnabled = false;
   }

   @Override
   protected final int getLayoutId() {
      return 2131361900;
   }

   @Override
   public final int getContainerId() {
      return 2131230844;
   }
}
