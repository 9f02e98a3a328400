/*
 * Routes the progress screen's cancel button through the host activity's back handling, so the
 * same popBackStack check applies.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

final class DfuBackListener implements View.OnClickListener {
    final FragmentDFUProgress fragment;

    DfuBackListener(FragmentDFUProgress fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
