/*
 * Retry handler: starts a fresh ActivityDFU for the same address and finishes the current one. The
 * update restarts from the READY state instead of reusing the failed screen.
 */
package dk.telsazo.ui.activity.dfu;

import android.content.Intent;
import android.view.View;

final class DfuFailedRetryListener implements View.OnClickListener {
    final DfuFailedFragment fragment;

    DfuFailedRetryListener(DfuFailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ActivityDFU.class);
        intent.putExtra("EXTRA_ADDRESS", fragment.address);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
