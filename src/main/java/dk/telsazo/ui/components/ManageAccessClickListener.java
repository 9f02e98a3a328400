package dk.telsazo.ui.components;

import android.view.View;

import dk.telsazo.action.PageChangeAction;

/**
 * Helper class that handles the click of the "Manage access" button as page change event
 *
 */
final class ManageAccessClickListener implements View.OnClickListener {
    final AnimationViewMain main;

    ManageAccessClickListener(AnimationViewMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        // The pressed state is released 100 ms after the click, whatever the page change below
        // leads to.
        v.postDelayed(new ManageAccessPressResetTask(this, v), 100);

        de.greenrobot.event.EventBus.getDefault().post(
                new PageChangeAction(PageChangeAction.Type.MANAGE_ACCESS));
    }
}
