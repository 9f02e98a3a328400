/*
 * Drives one cold start and checks it twice: first the process-wide state that App.onCreate sets,
 * then the login activity's path from the permission warning to the first-run choice.
 */
package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import de.greenrobot.event.EventBus;

import dk.telsazo.manager.ErrorManager;
import dk.telsazo.ui.activity.login.ActivityLogin;

import host.AppTest;

import org.junit.Test;

public class AppStartTest extends AppTest {

    /** App.onCreate sets up the app; the launcher asks for the permissions, then offers the first-run choice. */
    @Test
    public void startsAtTheLauncherWithPermissionPromptThenChoice() throws Exception {
        phone.launch(1000);

        assertNotNull(App.getInstance());
        assertTrue(EventBus.getDefault().isRegistered(ErrorManager.getInstance()));
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("lang", null));
        // getInt falls back to 0, so reading 1 shows that the data version was actually stored.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("KEY_DATA_VERSION", 0));

        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.texts().contains(App.getInstance().getString(R.string.permission_not_granted_warning)));

        // The warning's positive button is pressed before the permissions are answered, and the
        // choice message is only checked after both steps and further running.
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(1000);
        assertTrue(phone.texts().contains(App.getInstance().getString(R.string.login_choice_message)));
    }
}
