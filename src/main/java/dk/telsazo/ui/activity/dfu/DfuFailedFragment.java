/*
 * Failure screen that FragmentDFUProgress shows when an update aborts or errors. It keeps the
 * Address so the retry button can launch the update again, while the cancel button closes the host
 * activity. Its root view is painted with a gradient made from two resource colours.
 */
package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.R;
import dk.telsazo.library.model.Address;
import dk.telsazo.ui.components.GradientCircleDrawable;

import unnamed.BaseFragment;

public final class DfuFailedFragment extends BaseFragment {
    /**
     * Set by FragmentDFUProgress before navigating here, and read by DfuFailedRetryListener.
     */
    Address address;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View cancel = findView(R.id.btn_cancel);
        View retry = findView(R.id.btn_start);


        getView().setBackgroundDrawable(new GradientCircleDrawable(getContext().getResources().getColor(R.color.oss_main_background_end), getContext().getResources().getColor(R.color.oss_status_dark)));

        cancel.setOnClickListener(new DfuFailedCloseListener(this));
        retry.setOnClickListener(new DfuFailedRetryListener(this));


    }


    /**
     * Must be called before the retry button is tapped, or the new activity gets a null address.
     */
    public final void setAddress(Address address) {
        this.address = address;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_dfu_failed;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }


}
