package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.ActivityMain;

import host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.KeyValueStorage;

/**
 * The forced log-outs while the main screen shows (the server's LOGOUT_NOW on a call, an
 * expired session); TelsazoService tries the remaining logs first. The menu's log-out is the menu's
 * job; here only the next user's log-in after it, in the same process.
 */
public class LogoutJobsTest extends AppTest {

    /** Peter signs in with his phone number, as in LoginJobsTest; the main screen opens. */
    private void logInAsPeter() throws Exception {
        signInByPhone("44444444", "peter123");
        LoginJobsTest.waitFor(phone, () -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
    }

    /** The session is gone in the app and on the phone, the service has ended, and the log-in form shows. */
    private void assertLoggedOut() {
        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.find("sign_in_private_button").isShown());
        assertNull(KeyValueStorage.getInstance().getString("token"));
        assertNull(User.getInstance());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(TelsazoService.getInstance());
    }

    @Test
    public void theServersLogOutNowOnACallLogsOut() throws Exception {
        logInAsPeter();
        backend.endSessions("+4544444444");
        // The next call, the logs that the app sends 10 s after the keys came, answers logout-now.
        LoginJobsTest.waitFor(phone, () -> phone.current() instanceof ActivityLogin);
        assertLoggedOut();
    }

    @Test
    public void aSessionThatExpiredWhileAwayLogsOutOnReturn() throws Exception {
        backend.setSessionLifetimeMinutes(1);
        try {
            logInAsPeter();
            backend.setSessionLifetimeMinutes(0);
        } finally {
            backend.setSessionLifetimeMinutes(30L * 24 * 60);
        }
        // Back after the session's minute: the main screen finds it expired.
        phone.away(61_000);
        LoginJobsTest.waitFor(phone, () -> phone.current() instanceof ActivityLogin);
        assertLoggedOut();
    }

    /** Peter logs out from the menu and Sofie logs in in the same process: the main screen counts her two keys. */
    @Test
    public void theNextUserAfterTheMenusLogOutGetsHerOwnKeys() throws Exception {
        logInAsPeter();
        phone.run(1000);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(3000);
        phone.click("buttons_bar_menu");
        phone.run(500);
        phone.click("logs_row");
        LoginJobsTest.waitFor(phone, () -> phone.current() instanceof ActivityLogin);
        submitPhoneLogIn("88888888", "sofie123");
        LoginJobsTest.waitFor(phone, () -> phone.current() instanceof ActivityMain);
        TextView counter = (TextView) phone.find("title_bar_notification_counter");
        runUntil(() -> "2".equals(counter.getText().toString()), 10_000);
        assertEquals("2", counter.getText().toString());
        assertFalse(phone.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.bluetooth_error_no_card)));
    }
}
