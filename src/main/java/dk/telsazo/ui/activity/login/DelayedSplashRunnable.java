/*
 * Shows the text of the parent callback's TextValue through the login activity's showMessage.
 */
package dk.telsazo.ui.activity.login;

final class DelayedSplashRunnable implements Runnable {
    final DelayedSplashCallback parent;

    DelayedSplashRunnable(DelayedSplashCallback dspCallback) {
        this.parent = dspCallback;
    }

    @Override
    public final void run() {
        parent.activity.showMessage(parent.response.getText());
    }
}
