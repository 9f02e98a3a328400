package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.ActivityTwoStepAuth;
import dk.telsazo.ui.activity.main.ActivityMain;

import host.AppTest;

import org.junit.Test;

import unnamed.KeyValueStorage;

/** Issue 7: the log-in jobs from the launcher, against the backend stand-in. */
public class LoginJobsTest extends AppTest {

    /** From the launcher past the permission prompt and the first-run choice to the phone log-in form. */
    private void toPhoneLogIn() throws Exception {
        phone.launch(1000);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(500);
        phone.click("signinButton");
        phone.run(500);
    }

    private void logIn(String number, String password) throws Exception {
        phone.type("sign_in_private_phone", number);
        phone.type("sign_in_private_auth_code", password);
        if (!((CompoundButton) phone.find("terms_check_private")).isChecked()) {
            phone.click("terms_check_private");
        }
        phone.click("sign_in_private_button");
        phone.run(3000);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void phoneLogInOpensMainAndStoresTheSession() throws Exception {
        toPhoneLogIn();
        assertEquals("+45", text("sign_in_private_code"));
        logIn("44444444", "peter123");

        assertTrue(phone.current() instanceof ActivityMain);
        assertNotNull(KeyValueStorage.getInstance().getString("token"));
    }

    @Test
    public void emptyFieldsTermsAndAWrongPasswordAreRefused() throws Exception {
        toPhoneLogIn();
        phone.type("sign_in_private_phone", "44444444");
        assertFalse(phone.find("sign_in_private_button").isEnabled());

        phone.type("sign_in_private_auth_code", "peter123");
        phone.click("sign_in_private_button");
        phone.run(1000);
        assertNotNull(((TextView) phone.find("terms_check_private")).getError());

        logIn("44444444", "wrong");
        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.texts().contains("Wrong user name, customer number or password"));
        assertNull(KeyValueStorage.getInstance().getString("token"));
    }

    @Test
    public void theNextStartLogsInWithTheStoredToken() throws Exception {
        toPhoneLogIn();
        logIn("44444444", "peter123");

        phone.restart(3000);
        assertTrue(phone.current() instanceof ActivityMain);
    }
}
