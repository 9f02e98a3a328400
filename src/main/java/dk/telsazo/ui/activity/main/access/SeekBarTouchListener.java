package dk.telsazo.ui.activity.main.access;

import android.view.MotionEvent;
import android.view.View;

import dk.telsazo.R;

final class SeekBarTouchListener implements View.OnTouchListener {

    final FragmentAccessSettings fragment;

    SeekBarTouchListener(FragmentAccessSettings fragmentAccessSettings) {
        fragment = fragmentAccessSettings;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // add a tag for the seek bar state so that other processes can
        // determine if the touch finger was lifted
        if (event.getAction() == 0 || event.getAction() == 1) {
            // Only DOWN (0) and UP (1) are recorded, so the tag reads 1 once the finger is lifted.
            this.fragment.seekBar.setTag(R.id.seekBarState, Integer.valueOf(event.getAction()));
        }

        // the finger was lifted with the slider at the end
        if (event.getAction() == 1 && this.fragment.seekBar.getProgress() == this.fragment.seekBar.getMax()) {
            // Covers a lift at max, where onProgressChanged still saw the finger down and did not
            // post.
            FragmentAccessSettings.postClearAction();
        }

        // Returning false lets the SeekBar handle the drag itself.
        return false;
    }
}
