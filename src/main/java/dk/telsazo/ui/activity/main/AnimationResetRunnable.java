/*
 * Clears the main animation's label once it is back to idle, so a delayed run leaves the label of
 * any newer state untouched.
 */
package dk.telsazo.ui.activity.main;

import dk.telsazo.ui.components.AnimationView;

final class AnimationResetRunnable implements Runnable {
    AnimationResetRunnable(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    final MainScreen mainScreen;

    @Override
    public final void run() {
        if (AnimationView.State.NONE.equals(this.mainScreen.animationView.getState())) {
            this.mainScreen.animationView.setLabel("");
        }
    }
}
