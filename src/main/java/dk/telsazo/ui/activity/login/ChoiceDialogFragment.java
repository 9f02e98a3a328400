/*
 * Fragment that offers signup or sign-in. Its signup button goes through ConfirmClickListener to
 * onConfirm, and its sign-in button goes through CancelClickListener to popBackStack. The listener
 * is given with setListener; while it is null, neither button reaches a listener, and only the
 * no-BLE error can still be posted.
 */
package dk.telsazo.ui.activity.login;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.R;
import unnamed.BaseFragment;

public final class ChoiceDialogFragment extends BaseFragment {
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_login_choice;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View confirm = findView(R.id.signupButton);
        View cancel = findView(R.id.signinButton);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    ChoiceDialogFragment.ChoiceListener listener;

    public final void setListener(ChoiceDialogFragment.ChoiceListener l) {
        listener = l;
    }

    public interface ChoiceListener {
        void onConfirm();
        void popBackStack();
    }
}
