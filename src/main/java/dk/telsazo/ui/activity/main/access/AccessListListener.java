/*
 * Hands each access list delivered through the callback to the static
 * FragmentGiveAccess.showAccessSettings, together with the fragment this listener was created for.
 */
package dk.telsazo.ui.activity.main.access;

import java.util.List;

import dk.telsazo.model.KeyValueText;
import dk.telsazo.ui.activity.main.ResultCallback;

/**
 * Listens for updates of the access list
 */
final class AccessListListener implements ResultCallback<List<KeyValueText>> {
    final FragmentGiveAccess fragment;

    AccessListListener(FragmentGiveAccess fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<KeyValueText> result) {
        FragmentGiveAccess.showAccessSettings(fragment, result);
    }
}
