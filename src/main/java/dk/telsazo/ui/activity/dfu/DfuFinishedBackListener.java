/*
 * A tap anywhere on the finished screen triggers back, which ActivityDFU passes to default
 * handling because popBackStack returns false in FINISHED.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

final class DfuFinishedBackListener implements View.OnClickListener {
    final DfuFinishedFragment fragment;

    DfuFinishedBackListener(DfuFinishedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
