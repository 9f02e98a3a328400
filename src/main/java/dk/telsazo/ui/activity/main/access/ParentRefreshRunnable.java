/*
 * Runs after a delay from the settings fragment and asks the parent fragment to dismiss its blur
 * overlay.
 */
package dk.telsazo.ui.activity.main.access;

import unnamed.BaseFragment;

final class ParentRefreshRunnable implements Runnable {

    final FragmentAccessSettings fragment;

    ParentRefreshRunnable(FragmentAccessSettings fragmentAccessSettings) {
        fragment = fragmentAccessSettings;
    }

    @Override
    public final void run() {
        // If the parent is missing or is not a BaseFragment, the exception is caught here and the
        // run ends quietly.
        try {

            // dismiss the overlay of the parent fragment
            ((BaseFragment) fragment.getParentFragment()).dismissBlurOverlay();

        } catch (final Exception e) {
            String tag = FragmentAccessSettings.TAG4;
        }
    }
}
