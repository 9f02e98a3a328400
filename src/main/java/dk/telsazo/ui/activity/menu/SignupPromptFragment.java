/*
 * Signup prompt opened in place from the main menu. Back leaves the screen, and proceed starts
 * ActivitySignup at step 1 through SignupStartListener. A DisconnectAction event also closes it.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;

import dk.telsazo.R;
import dk.telsazo.action.DisconnectAction;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

public final class SignupPromptFragment extends BaseFragment implements BaseActivity.EventBusSubscriber {
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_signup_prompt;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup click listeners
        findView(R.id.back).setOnClickListener(new SignupPromptBackListener(this));
        findView(R.id.proceed).setOnClickListener(new SignupStartListener(this));
    }

    /**
     * Closes the prompt through back handling when a DisconnectAction arrives; the
     * onEventMainThread name makes EventBus deliver it on the main thread.
     */
    public final void onEventMainThread(final DisconnectAction action) {
        getActivity().onBackPressed();
    }
}
