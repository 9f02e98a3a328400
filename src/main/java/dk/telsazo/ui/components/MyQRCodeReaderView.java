/*
 * Extends the QR code reader view so that each camera preview frame, once the library has handled
 * it, also notifies an optional listener, which can be set or cleared with null at any time.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class MyQRCodeReaderView extends QRCodeReaderView {

    private PreviewFrameListener listener;

    public MyQRCodeReaderView(Context context) {
        super(context);
    }

    public MyQRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cameraParam) {
        // Super runs first so the library processes the frame before the listener hears of it.
        super.onPreviewFrame(data, cameraParam);
        if (listener != null) {
            listener.onFrameAvailable();
        }
    }

    public final void setPreviewFrameListener(PreviewFrameListener listener) {
        this.listener = listener;
    }

    public interface PreviewFrameListener {
        void onFrameAvailable();
    }
}
