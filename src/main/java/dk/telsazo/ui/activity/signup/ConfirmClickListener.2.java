package dk.telsazo.ui.activity.signup;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

    final UserEditFragment owner;

    ConfirmClickListener(UserEditFragment usereditfragment) {
        owner = usereditfragment;
    }

    @Override
    public final void onClick(View view) {
        // Clicking shares onSubmit with the keyboard action.
        owner.onSubmit();
    }
}
