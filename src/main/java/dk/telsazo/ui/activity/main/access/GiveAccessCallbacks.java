/*
 * Handles the access fragment's two buttons for FragmentGiveAccess. Each button first checks that
 * the contact data is complete, and posts the settings_access_contact_none message if it is not.
 * Otherwise it replaces the parent's access settings and passes address selection to
 * FragmentGiveAccess.selectAddress with a callback specific to that button.
 */
package dk.telsazo.ui.activity.main.access;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.manager.ContactManager;

final class GiveAccessCallbacks implements AccessFragment.AccessListener {

    final FragmentGiveAccess fragment;

    GiveAccessCallbacks(FragmentGiveAccess fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSecondButtonClick() {
        if (ContactManager.getInstance(this.fragment.getActivity()).getData().isComplete()) {
            this.fragment.accessSettings = new KeyAccessSettings();
            // Only this button also builds a new AccessDate from the fresh settings, so the record
            // and the settings start out paired.
            this.fragment.accessRecord = new AccessDate(this.fragment.accessSettings);

            // let the user choose the address for these access settings
            FragmentGiveAccess.selectAddress(this.fragment, new FullAccessAddressListener(this));
            return;
        }
        EventBus.getDefault().post(new MessageEvent(R.string.settings_access_contact_none));
    }

    @Override
    public final void onFirstButtonClick() {
        if (ContactManager.getInstance(this.fragment.getActivity()).getData().isComplete()) {
            // Here the existing accessRecord is kept; only the settings object is replaced.
            this.fragment.accessSettings = new KeyAccessSettings();

            // let the user choose the address for these access settings
            FragmentGiveAccess.selectAddress(this.fragment, new AddressUpdateListener(this));
            return;
        }
        EventBus.getDefault().post(new MessageEvent(R.string.settings_access_contact_none));
    }
}
