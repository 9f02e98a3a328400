/*
 * Holds the settings fragment so a click can reach its hosting activity.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Navigates back when the back button is clicked.
 */
final class BackClickListener implements View.OnClickListener {

    final FragmentAccessSettings fragment;

    BackClickListener(final FragmentAccessSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        // The fragment must still be attached, because getActivity() returns null otherwise.
        fragment.getActivity().onBackPressed();
    }
}
