package dk.telsazo;

import static dk.telsazo.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.password.ActivityForgotPassword;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import host.AppTest;
import host.Camera;

import org.junit.Test;

import unnamed.RegistrationFlowFragment;

/** Sign-up and the forgotten password, from the launcher, against the backend stand-in. */
public class SignupJobsTest extends AppTest {

    /** From the launcher past the permission prompt to the first-run choice; then the given button. */
    private void choose(String button) throws Exception {
        // The positive dialog button accepts the app's own prompt first, and only then are the
        // system permission requests answered with a grant.
        phone.launch(1000);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(500);
        phone.click(button);
        phone.run(500);
    }

    /** The phone step, shared by sign-up and the forgotten password. */
    private void enterPhone(String number) throws Exception {
        phone.type("phoneNr", number);
        phone.click("termsCheckbox");
        phone.click("phone_next");
        // Three outcomes end the wait: the code field for a new number, a popup for a refused
        // number, or the skip button that a number already registered gets with its password step.
        waitFor(phone, () -> phone.find("verification_code") != null || phone.find("popup_message_text") != null
                || phone.find("skip") != null);
    }

    /**
     * Returns on either view, so the caller still has to check which one arrived; the
     * wrong-password test, for example, waits for the last-name field but expects the popup.
     */
    private void then(String click, String shows) throws Exception {
        phone.click(click);
        waitFor(phone, () -> phone.find(shows) != null || phone.find("popup_message_text") != null);
    }

    /** The user taps the message away. */
    private void dismissMessage() throws Exception {
        // Does nothing when no overlay shows, so callers may call it after any step.
        if (phone.find("generic_blur_overlay") != null) {
            phone.click("generic_blur_overlay");
            phone.run(1000);
        }
    }

    /**
     * Requires the current activity to be a FragmentActivity; otherwise the cast throws rather
     * than returning false.
     */
    private boolean atTheLockRegistration() {
        return ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RegistrationFlowFragment);
    }

    /** Sign-up ends with the new user's first lock: once it is registered, the app logs in by itself. */
    @Test
    public void signUpWithTheSmsCodeThenPasswordAndNameRegistersALockAndLogsIn() throws Exception {
        inRange("7C:09:2B:B1:B2:B3", "3.12");
        choose("signupButton");
        assertTrue(phone.current() instanceof ActivitySignup);
        enterPhone("12345678");
        phone.type("verification_code", backend.lastSms("+4512345678"));
        then("submit", "confirmPassword");
        phone.type("password", "secret1");
        phone.type("confirmPassword", "secret1");
        then("password_next", "user_last_name");
        phone.type("user_last_name", "Jensen");
        then("next", "qr_reader");
        assertTrue(atTheLockRegistration());

        Camera.show(phone, "TZ-B1B2B3");
        // Each button is clicked only once it exists and no wait overlay covers it, in order: the
        // bolt's notice, declining the firmware update, then the search.
        for (String step : new String[] {"next_button", "btn_cancel", "search_button"}) { // the bolt's notice, no update now, search
            waitFor(phone, () -> phone.find(step) != null && phone.find("generic_wait_overlay") == null);
            phone.click(step);
        }
        // Logged in with the sign-up's session: the main screen asks for the contacts, the new lock among the keys.
        for (int i = 0; i < 2; i++) { // the registration and the keys take a minute at most
            // Two rounds of the same bound: the second round returns at once if the first already
            // saw the unit.
            waitFor(phone, () -> KeyRefreshManager.getInstance() != null && KeyRefreshManager.getInstance().hasUnit("7C092BB1B2B3", 1));
        }
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertTrue(KeyRefreshManager.getInstance().hasUnit("7C092BB1B2B3", 1));
    }

    @Test
    public void anInvalidNumberAndAWrongCodeAreRefusedAndResendSendsANewCode() throws Exception {
        choose("signupButton");
        phone.type("phoneNr", "87654321");
        // Eight digits without the terms checkbox leave the button disabled, and so does an empty
        // number with the checkbox clicked.
        assertFalse(phone.find("phone_next").isEnabled());
        phone.type("phoneNr", "");
        phone.click("termsCheckbox");
        assertFalse(phone.find("phone_next").isEnabled());
        phone.type("phoneNr", "87");
        phone.click("termsCheckbox");
        // "87" gets past the button's enabled check but is refused with the popup asserted below.
        phone.click("phone_next");
        waitFor(phone, () -> phone.find("popup_message_text") != null);
        assertTrue(phone.texts().contains("Enter a valid mobile number."));

        dismissMessage();
        enterPhone("87654321");
        String first = backend.lastSms("+4587654321");
        // Types a code sure to differ from the real one: "1111" if the SMS held "0000", otherwise
        // "0000".
        phone.type("verification_code", first.equals("0000") ? "1111" : "0000");
        then("submit", "confirmPassword");
        // One wrong attempt leaves two.
        assertTrue(phone.texts().contains("Wrong code\nAttempts left: 2"));

        dismissMessage();
        // Resend replaces the code field, so the wait below ends when the view found is no longer
        // this instance.
        View before = phone.find("verification_code");
        phone.click("resend");
        waitFor(phone, () -> phone.find("verification_code") != before);
        dismissMessage();
        phone.type("verification_code", backend.lastSms("+4587654321"));
        then("submit", "confirmPassword");
        assertTrue(phone.find("confirmPassword") != null);
    }

    @Test
    public void aKnownNumberConfirmsWithItsPassword() throws Exception {
        choose("signupButton");
        enterPhone("44444444");
        phone.type("password", "wrong");
        then("next", "user_last_name");
        // The wrong password gives the popup instead of the last-name step.
        assertTrue(phone.texts().contains("Wrong password"));
        dismissMessage();

        phone.type("password", "peter123");
        then("next", "user_last_name");
        phone.type("user_last_name", "Hansen");
        then("next", "qr_reader");
        assertTrue(atTheLockRegistration());
    }

    @Test
    public void aKnownNumberMaySkipItsPasswordForACode() throws Exception {
        choose("signupButton");
        enterPhone("44444444");
        // Skip swaps the password check for an SMS code sent to the known number.
        then("skip", "verification_code");
        phone.type("verification_code", backend.lastSms("+4544444444"));
        then("submit", "confirmPassword");
        assertTrue(phone.find("confirmPassword") != null);
    }

    @Test
    public void forgottenPasswordSetsANewOneAndLogsIn() throws Exception {
        choose("signinButton");
        phone.click("sign_in_private_help");
        phone.run(500);
        assertTrue(phone.current() instanceof ActivityForgotPassword);
        enterPhone("55555555");
        phone.type("verification_code", backend.lastSms("+4555555555"));
        then("submit", "confirmPassword");

        phone.type("password", "eva456");
        // The confirmation differs by one character, so the mismatch message is shown and the flow
        // stays on this step.
        phone.type("confirmPassword", "eva457");
        phone.click("password_next");
        phone.run(1000);
        assertTrue(phone.texts().contains(App.getInstance().getString(R.string.password_mismatch)));

        phone.type("confirmPassword", "eva456");
        phone.click("password_next");
        waitFor(phone, () -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
    }

    @Test
    public void aNumberOfSeveralAccountsAsksWhichOne() throws Exception {
        // A second account, login "anna.home" without a customer, on the same mobile, so that the
        // list below holds two entries.
        backend.addUser(null, "anna.home", "+4522222222", "home123", false, false);
        choose("signinButton");
        phone.click("sign_in_private_help");
        phone.run(500);
        enterPhone("22222222");
        phone.type("verification_code", backend.lastSms("+4522222222"));
        then("submit", "dropdown_list");
        ListView users = (ListView) phone.find("dropdown_list");
        assertEquals(2, users.getCount());

        // Clicks the second entry (position 1, id 1); choosing an account leads on to setting its
        // new password.
        users.performItemClick(users.getChildAt(1), 1, 1);
        waitFor(phone, () -> phone.find("confirmPassword") != null);
        assertTrue(phone.find("confirmPassword") != null);
    }
}
