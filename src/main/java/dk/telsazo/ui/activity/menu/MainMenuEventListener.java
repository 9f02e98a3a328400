/*
 * Click handler for the main menu's logs row; it posts a new ToggleAction on the default EventBus
 * and does not use its fragment.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ToggleAction;

final class MainMenuEventListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MainMenuEventListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        EventBus.getDefault().post(new ToggleAction());
    }
}
