/*
 * Hosts the firmware update progress screen for the Address passed as EXTRA_ADDRESS. Failure
 * messages move the progress fragment to FAILED, whether they come as a MessageEvent or through
 * showMessage. Back presses go to the fragment first.
 */
package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.library.model.Address;

import unnamed.BaseActivity;

public class ActivityDFU extends BaseActivity implements BaseActivity.PermissionAware {


    FragmentDFUProgress progressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dfu);

        progressFragment = new FragmentDFUProgress();
        Address address = (Address) getIntent().getParcelableExtra("EXTRA_ADDRESS");
        progressFragment.setAddress(address);
        replaceFragment(progressFragment, false, null);
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        progressFragment.setState(FragmentDFUProgress.DFUState.FAILED);
    }

    @Override
    public final void showMessage(CharSequence message) {
        // The message text itself is not shown. The state change is posted to the UI thread, where
        // the fragment's views may be touched.
        runOnUiThread(new ShowFailureRunnable(this));
    }

    @Override
    public void onBackPressed() {


        // popBackStack returns true while an update is preparing or uploading, which swallows the
        // back press. In READY, FAILED or FINISHED the activity handles it normally.
        if ( !progressFragment.popBackStack()) {
            super.onBackPressed();
        }

    }

    @Override
    public final int getLayoutId() {
        return R.id.activity_main_background;
    }
}
