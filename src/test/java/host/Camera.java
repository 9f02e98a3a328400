package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's back camera, under Robolectric: the camera preview on the screen gets its surface,
 * the app's QR reader view opens the camera as it does on a phone, and the camera delivers one
 * preview frame (NV21) that shows a QR code with the given text, or nothing.
 */
public final class Camera {
    private Camera() {
    }

    /** Points the camera of the QR reader view on the current screen at a QR code (text null: at nothing). */
    public static void show(Phone phone, String text) throws Exception {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        SurfaceView view = find(phone.current().getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric's holder has no surface; the preview's surface is a texture's.
        Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder shown = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(holder, a));
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(shown);
            c.surfaceChanged(shown, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
        android.hardware.Camera camera = opened(view);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = code != null && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The reader decodes the frame on a background thread and reports on the main thread.
        Field task = QRCodeReaderView.class.getDeclaredField("decodeFrameTask");
        task.setAccessible(true);
        long end = System.nanoTime() + 20_000_000_000L;
        while (((AsyncTask<?, ?, ?>) task.get(view)).getStatus() != AsyncTask.Status.FINISHED && System.nanoTime() < end) {
            phone.run(50);
        }
        surface.release();
        phone.run(500);
    }

    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** The camera that the reader view's camera manager has opened. */
    private static android.hardware.Camera opened(SurfaceView view) throws Exception {
        Field manager = QRCodeReaderView.class.getDeclaredField("mCameraManager");
        manager.setAccessible(true);
        Object m = manager.get(view);
        Field open = m.getClass().getDeclaredField("openCamera");
        open.setAccessible(true);
        Object o = open.get(m);
        return (android.hardware.Camera) o.getClass().getMethod("getCamera").invoke(o);
    }
}
