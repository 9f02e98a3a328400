package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Listens for clicks on back arrows in the header
 */
final class HeaderBackListener implements View.OnClickListener {
    /**
     * The header back arrow acts like the system back button.
     */
    final AccessSearchFragment fragment;

    HeaderBackListener(AccessSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
