/*
 * Drives the search container's visibility around the keys activity's two fades. It matches each
 * animation by identity against the activity's fields.
 */
package dk.telsazo.ui.activity.main.keys;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import dk.telsazo.R;

final class SearchAnimationListener implements Animation.AnimationListener {

    final ActivityKeys activity;

    SearchAnimationListener(ActivityKeys activity) {
        this.activity = activity;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Made visible as fade-in starts, so the fade is seen rising from transparent.
        if (animation.equals(activity.fadeInAnimation)) {
            activity.findViewById(R.id.title_search_container).setVisibility(View.VISIBLE);
        }
    }

    @Override public void onAnimationEnd(Animation animation) {
        // Hidden only after fade-out ends, so the fade plays first. INVISIBLE keeps the
        // container's layout space.
        if (animation.equals(activity.fadeOutAnimation)) {
            activity.findViewById(R.id.title_search_container).setVisibility(View.INVISIBLE);
        } else if (animation.equals(activity.fadeInAnimation)) {
            // Focus and the soft keyboard come only once the field is fully shown.
            activity.searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
