package dk.telsazo.ui.activity.signup;

import android.support.v4.app.FragmentManager;
import android.view.View;

import unnamed.BaseFragment;
import unnamed.RegistrationFlowFragment;

/**
* Customizes the behaviour of the back button in the registration activity
*
*/
final class BackClickListener implements View.OnClickListener
{
    final ActivitySignup owner;

    BackClickListener(ActivitySignup activity)
    {
        owner = activity;
    }

    @Override
    public final void onClick(View v)
    {
        FragmentManager fragmentManager = owner.getSupportFragmentManager();

        BaseFragment rootFragment = (BaseFragment) fragmentManager.findFragmentByTag(PasswordFragment.TAG);

        // in the registration flow fragment, restart it while it has child back stack entries
        if (rootFragment instanceof RegistrationFlowFragment) {
            if (rootFragment.getChildFragmentManager()
                            .getBackStackEntryCount() > 0) {
                fragmentManager.beginTransaction()
                        .remove(rootFragment)
                        .commit();

                rootFragment = new RegistrationFlowFragment();
                owner.replaceFragment(rootFragment, false, PasswordFragment.TAG);
                return;
            }

            fragmentManager.beginTransaction()
                    .remove(rootFragment)
                    .commit();

            owner.onBackPressed();
            return;
        }

        if (rootFragment != null) {
            // drill up the fragment list
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }

        // default action
        owner.onBackPressed();

    }
} //~BackClickListener
