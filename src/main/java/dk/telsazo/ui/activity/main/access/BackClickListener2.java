package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Handles clicks on up navigation elements in header
 */
final class BackClickListener2 implements View.OnClickListener {
    final TimedAccessFragment fragment;

    BackClickListener2(TimedAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same as pressing the system back button; getActivity() is null if the fragment is
        // detached.
        fragment.getActivity().onBackPressed();
    }
}
