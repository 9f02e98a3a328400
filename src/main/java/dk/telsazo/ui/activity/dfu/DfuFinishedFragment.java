/*
 * Success screen shown once an update has finished. It fills a completion message with the address
 * text. When User.getInstance() is non-null, it also posts KeysRefreshEvent and asks
 * ContactManager to reload. A tap on the content view sends the host activity a back press.
 */
package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ContactManager;

import unnamed.BaseFragment;

public final class DfuFinishedFragment extends BaseFragment {
    private Address address;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView textView = (TextView) findView(R.id.message);
        // setAddress must have been called first. An empty address text fills the message
        // placeholder with an empty string.
        if (!TextUtils.isEmpty(address.toString())) {
            textView.setText(String.format(getString(R.string.update_completed_message), address.toString()));
        } else {
            textView.setText(String.format(getString(R.string.update_completed_message), ""));
        }
        contentView.setOnClickListener(new DfuFinishedBackListener(this));

        // Both refreshes are skipped when User.getInstance() returns null.
        if (User.getInstance() != null) {
            de.greenrobot.event.EventBus.getDefault().post(new KeysRefreshEvent());
            ContactManager.getInstance(getActivity()).loadAllIfLoggedIn();
        }
    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_dfu_finished;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }


}
