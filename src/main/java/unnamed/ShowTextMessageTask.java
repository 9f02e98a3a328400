/*
 * Same overlay as the other message tasks, for showMessage(CharSequence): the text is set as given
 * on the plain message layout, without LinkMovementMethod, so link spans do not react to taps. If
 * the window has a size, a grey-scale snapshot of the screen becomes the background, the view is
 * added full-screen to the window root and faded in over 500 ms; the generic_blur_overlay id lets
 * a later message, Back or a tap remove it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import dk.telsazo.R;

final class ShowTextMessageTask implements Runnable {
    final BaseActivity activity;
    final CharSequence message;

    ShowTextMessageTask(BaseActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        long startTime = SystemClock.elapsedRealtime();

        Bitmap icon = null;
        Bitmap bitmap = null;
        try {

            LayoutInflater inflater = activity.getLayoutInflater();
            final View view = inflater.inflate(R.layout.popup_message, null);
            TextView text = (TextView) view.findViewById(R.id.popup_message_text);
            // A null text shows an empty overlay; styled text keeps its spans.
            text.setText(message);


            final ViewGroup container = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            // Removes any earlier message overlay right away, without a fade, so messages never
            // stack.
            if (container.findViewById(R.id.generic_blur_overlay) != null) {
                container.removeView(container.findViewById(R.id.generic_blur_overlay));
            }
            // Before the first layout the root is 0 wide or high; the message is then skipped and
            // createBitmap never sees a zero size.
            if (container.getWidth() > 0 && container.getHeight() > 0) {
                // grey-scale snapshot of the screen as the overlay background
                View v = container;
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.draw(c);

                int scaledWidth = b.getWidth();
                int scaledHeight = b.getHeight();

                icon = b;
                // 2 bytes per pixel without alpha: on 1080×1920 the snapshot takes 8,294,400 bytes
                // and this grey copy 4,147,200.
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);

                ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorMatrixFilter);
                canvas.drawBitmap(icon, 0, 0, paint);

                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // dismissBlurOverlay and the next message task look the overlay up by this id.
                view.setId(R.id.generic_blur_overlay);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
                fadeAnim.setDuration(500L);
                fadeAnim.start();

                // A tap reverses the 500 ms fade once it has finished, then the overlay is removed
                // and a RestartEvent posted.
                view.setOnClickListener(new OverlayClickListener(activity, fadeAnim, container, view));
            }
        }
        finally {
            long totalTime = SystemClock.elapsedRealtime() - startTime;
            (new Object[1])[0] = totalTime;
        }
    }
}
