/*
 * Logs in as a private user with the REST client's current token and then posts a sticky
 * KeysRefreshEvent, so subscribers that register later also receive it. No exceptions are caught
 * here.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.ui.activity.login.LoginType;

import unnamed.RestClient;

final class ShowLoginTask implements Runnable {
    final RegistrationManager manager;

    ShowLoginTask(RegistrationManager registrationManager) {
        this.manager = registrationManager;
    }

    @Override
    public final void run() {
        LoginManager.getInstance().loginWithId(this.manager.context, RestClient.getToken(), LoginType.PRIVATE);
        EventBus.getDefault().postSticky(new KeysRefreshEvent());
    }
}
