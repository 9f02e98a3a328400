package dk.telsazo.ui.activity.main.access;

import android.widget.SeekBar;

import dk.telsazo.R;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class AccessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FragmentAccessSettings fragment;

    AccessSeekBarListener(FragmentAccessSettings fragment) {
        this.fragment = fragment;
    }

    /**
     * The seekBarState tag is written by SeekBarTouchListener and must exist before progress
     * changes. A non-zero value means the last recorded action was ACTION_UP.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

        // send the access once the slider reaches the end while not held down
        if(progress == bar.getMax() && ((Integer) bar.getTag(R.id.seekBarState)).intValue() != 0) {

            // disable the slider now
            bar.setEnabled(false);
            FragmentAccessSettings.postClearAction();
        }

        // Example: a 600 px track with max 10000 gives factor 0.03, so full progress moves the
        // track 300 px, half its width. A width of 0 gives factor 0.5.
        double factor = (double)(this.fragment.slideTrack.getWidth() == 0 ? bar.getMax() : this.fragment.slideTrack.getWidth()) / (double)bar.getMax() * 0.5D;
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(this.fragment.slideTrack);
        animator.translationX((float)((double)progress * factor)).setDuration(0L).start();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {

        // animate the progress forward to max or backward to zero, depending on the seek bar location
        if((double)bar.getProgress() < (double)bar.getMax() * 0.7D) {

            // animate the progress from its current value to zero
            ObjectAnimator backAnim;
            (backAnim = ObjectAnimator.ofInt(bar, "progress", new int[]{0})).setDuration((long)(bar.getProgress() / 100));
            // Below 70% of max the slider snaps back to zero, at progress / 100 ms.
            backAnim.start();
        } else {

            // animate the remaining progress
            ObjectAnimator forwardAnim;
            (forwardAnim = ObjectAnimator.ofInt(bar, "progress", new int[]{bar.getMax()})).setDuration((long)((bar.getMax() - bar.getProgress()) / 100));
            // At 70% or more it runs on to max. Reaching max with the finger up then posts
            // ClearAction in onProgressChanged.
            forwardAnim.start();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }
}
