/*
 * Starts ActivityDFU with the detail screen's Address in the EXTRA_ADDRESS extra, which requires
 * Address to be Serializable or Parcelable. The button this listener serves is visible only when
 * the address has an active unit.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.dfu.ActivityDFU;

final class StartDfuClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    StartDfuClickListener(AddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), ActivityDFU.class);
        intent.putExtra("EXTRA_ADDRESS", this.fragment.address);
        this.fragment.getActivity().startActivity(intent);
    }
}
