/*
 * Stores new timed access settings on the fragment, builds an AccessDate from them, and shows the
 * TIMED access-type step.
 */
package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.ui.activity.main.ResultCallback;

/**
 * Listens for changed user access settings
 */
final class SettingsListener implements ResultCallback<KeyAccessSettings> {
    final FragmentGiveAccess fragment;

    SettingsListener(FragmentGiveAccess fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResult(KeyAccessSettings result) {
        // The settings are stored first, because the AccessDate is built from the stored field.
        fragment.accessSettings = result;
        fragment.accessRecord = new AccessDate(fragment.accessSettings);
        FragmentGiveAccess.showAccessTypeFragment(fragment, FragmentGiveAccess.AccessType.TIMED);
    }
}
