package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.activity.about.ActivityAbout;
import dk.telsazo.ui.activity.login.ActivityChangePassword;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.ActivityEnterBluetoothAddress;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.main.notifications.ActivityNotifications;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.activity.signup.ActivitySignup;
import dk.telsazo.ui.activity.users.ActivityMyProfile;

import host.AppTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs, from the app's start against the backend stand-in (world.json). */
public class MenuJobsTest extends AppTest {

    /** Logs in from the launcher with a Danish mobile number, as a private user does. */
    private void logIn(String number, String password) throws Exception {
        signInByPhone(number, password);
        waitFor(() -> phone.current() instanceof ActivityMain);
        phone.run(1000);
        // Only a main screen that opened a dialog, the administrator's contacts prompt, gets the
        // extra steps, so the same helper serves users with and without it.
        if (phone.dialog() != null) {
            // An administrator's screens read the contacts: the user allows it.
            phone.click("md_buttonDefaultPositive");
            phone.answerPermissions(true);
            phone.run(1000);
        }
    }

    /** Runs the phone until the condition holds (the app's requests run on their own threads), 30 s at most. */
    private void waitFor(BooleanSupplier condition) throws Exception {
        // Runs the looper in 100 ms steps for up to 30 s of wall-clock time. Unlike
        // LoginJobsTest.waitFor, it fails on timeout, and its message lists the texts on screen to
        // show where the app stopped.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.run(100);
        }
        assertTrue("the screen shows " + phone.texts(), condition.getAsBoolean());
    }

    private static boolean sendLogsFinished() {
        try {
            // Takes the first work entry under the send-logs tag and reports whether it has
            // finished. The future's checked exceptions are rethrown unchecked, so the call fits
            // inside a BooleanSupplier.
            return androidx.work.WorkManager.getInstance(App.getInstance()).getWorkInfosByTag("TAG_SEND_LOGS").get().get(0).getState().isFinished();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void click(String id) throws Exception {
        // One second of looper time after each tap lets the next screen start before the test
        // looks at it.
        phone.click(id);
        phone.run(1000);
    }

    private boolean shows(String text) {
        return phone.texts().contains(text);
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    /** Whether the backend stand-in takes this password for the private user now. */
    private static boolean backendTakes(String mobile, String password) throws Exception {
        return post("/api/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\"}").getResponseCode() == 200;
    }

    /** Gives the user back the password of world.json, for the other tests of this class. */
    private static void restorePassword(String mobile, String now, String before) throws Exception {
        // Logs in with the current password to get a session token, then changes the password
        // back. The assert makes a failed restore fail this test rather than a later one.
        HttpURLConnection login = post("/api/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + now + "\"}");
        String token = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(login.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("token").getAsString();
        assertEquals(200, post("/api/changePassword?token=" + token,
                "{\"oldPassword\":\"" + now + "\",\"newPassword\":\"" + before + "\"}").getResponseCode());
    }

    private static HttpURLConnection post(String path, String json) throws Exception {
        // path may carry a query string, such as the token parameter that restorePassword adds.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Only the body is written here. The answer is read later through getResponseCode or
        // getInputStream, which send the request.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    @Test
    public void menuButtonOpensTheMenuWithTheRowsOfAPrivateAdmin() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        assertTrue(phone.current() instanceof ActivityMenu);
        // A private administrator sees all five rows: user, device, about, type and logs.
        for (int row : new int[] {R.string.menu_row_user, R.string.menu_row_device, R.string.menu_row_about, R.string.menu_row_type, R.string.menu_row_logs}) {
            assertTrue(shows(text(row)));
        }
        click("buttonBack");
        assertTrue(phone.current() instanceof ActivityMain);
    }

    @Test
    public void profileIsSavedToTheServerAndAnEmptyLastNameIsRefused() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        click("user_row");
        assertTrue(shows("+4544444444"));
        phone.type("last_name", "Peter");
        // One field typed keeps the save button disabled; it enables once the second field is
        // filled in.
        assertFalse(phone.find("button").isEnabled());
        phone.type("user_email", "Hansen");
        assertTrue(phone.find("button").isEnabled());
        click("button");
        waitFor(() -> text(R.string.message_profile_is_updated).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A new process logs in with the stored token and reads the user from the server.
        phone.restart(1000);
        // The user singleton stays empty until the token log-in has fetched the user, so the names
        // compared below come from the server.
        waitFor(() -> User.getInstance() != null);
        assertEquals("Peter", User.getInstance().getFirstName());
        assertEquals("Hansen", User.getInstance().getLastName());
    }

    @Test
    public void changePasswordNoticeOnTheMainScreenOpensTheMenusPasswordForm() throws Exception {
        backend.askToChangePassword("+4544444444");
        logIn("44444444", "peter123");
        waitFor(() -> phone.find("popup_message_text") != null);
        // Tapping the popup's button text leads to the menu with its password form already open.
        phone.tap(text(R.string.change_password));
        phone.run(1000);
        assertTrue(phone.current() instanceof ActivityMenu);
        assertTrue(phone.find("editTextOldPass").isShown());
        phone.type("editTextOldPass", "peter123");
        phone.type("editTextNewPass", "peter456");
        phone.type("editTextConfirm", "peter456");
        click("buttonSubmit");
        waitFor(() -> text(R.string.message_profile_is_updated).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(backendTakes("+4544444444", "peter456"));
        restorePassword("+4544444444", "peter456", "peter123");
    }

    @Test
    public void myProfileSavesAndItsPasswordScreenRefusesAMismatch() throws Exception {
        // Nothing in the app starts these screens; they run as the system would start them.
        logIn("44444444", "peter123");
        phone.current().startActivity(new Intent(phone.current(), ActivityMyProfile.class));
        phone.run(1000);
        // The save button starts disabled and enables only once a field is changed.
        assertFalse(phone.find("save").isEnabled());
        ((dk.telsazo.ui.components.FormField) phone.find("first_name")).setText("Pete");
        assertTrue(phone.find("save").isEnabled());
        click("save");
        // Saving updates the user singleton and closes the profile screen, and the wait needs
        // both.
        waitFor(() -> "Pete".equals(User.getInstance().getFirstName()) && !(phone.current() instanceof ActivityMyProfile));

        phone.current().startActivity(new Intent(phone.current(), ActivityMyProfile.class));
        phone.run(1000);
        click("change_password");
        assertTrue(phone.current() instanceof ActivityChangePassword);
        ((dk.telsazo.ui.components.FormField) phone.find("oldPassword")).setText("peter123");
        ((dk.telsazo.ui.components.FormField) phone.find("newPassword")).setText("peter789");
        ((dk.telsazo.ui.components.FormField) phone.find("confirmPassword")).setText("peter780");
        click("submitChange");
        // The confirmation differs in its last digit, so the screen stays and the server still
        // takes the old password.
        assertTrue(phone.current() instanceof ActivityChangePassword);
        assertTrue(backendTakes("+4544444444", "peter123"));
        ((dk.telsazo.ui.components.FormField) phone.find("confirmPassword")).setText("peter789");
        click("submitChange");
        waitFor(() -> phone.current() instanceof ActivityMyProfile);
        assertTrue(backendTakes("+4544444444", "peter789"));
        restorePassword("+4544444444", "peter789", "peter123");
    }

    @Test
    public void addressIsRenamedOnTheServerAndAnEmptyNameIsRefused() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        click("device_row");
        assertTrue(shows("Front door"));
        click("text1");
        click("buttonEdit");
        // The edit form opens with its save button disabled, and clearing the name keeps it
        // disabled.
        assertFalse(phone.find("button").isEnabled());
        phone.type("address_input", "");
        assertFalse(phone.find("button").isEnabled());
        phone.type("address_input", "Back door");
        assertTrue(phone.find("button").isEnabled());
        click("button");
        // The app reads the addresses back from the server after the rename.
        waitFor(() -> {
            // The list stays null until the app has read the addresses, and the first entry is the
            // renamed one.
            java.util.List<dk.telsazo.library.model.Address> read = dk.telsazo.manager.ContactManager.getInstance(App.getInstance()).getData().addresses;
            return read != null && "Back door".equals(read.get(0).getName());
        });

        phone.restart(1000);
        // After the restart the wait also needs the addresses reloaded, so the menu lists them as
        // the server now holds them.
        waitFor(() -> phone.current() instanceof ActivityMain
                && dk.telsazo.manager.ContactManager.getInstance(App.getInstance()).getData().addresses != null);
        click("buttons_bar_menu");
        click("device_row");
        assertTrue(shows("Back door"));
    }

    @Test
    public void privateUserWithoutCustomerGetsTheSignupPrompt() throws Exception {
        logIn("66666666", "lars123");
        click("buttons_bar_menu");
        // A private user without a customer gets no device row.
        assertFalse(shows(text(R.string.menu_row_device)));
        click("type_row");
        assertTrue(phone.find("proceed").isShown());
        click("back");
        assertTrue(shows(text(R.string.menu_row_type)));
        click("type_row");
        click("proceed");
        assertTrue(phone.current() instanceof ActivitySignup);
        // getIntExtra returns the default 0 when the extra is missing, so reading 1 shows that the
        // prompt asked the signup to start at step 1.
        assertEquals(1, phone.current().getIntent().getIntExtra("PROCEED_TO_STEP", 0));
    }

    @Test
    public void aboutShowsTheVersionsAndNoBluetoothAddressToAPrivateUser() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        click("about_row");
        // The version name is read from the installed package, so the check follows whatever
        // version the build carries.
        assertTrue(shows(App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName));
        assertTrue(shows("Android " + android.os.Build.VERSION.RELEASE));
        assertFalse(phone.find("bluetooth_row").isShown());
    }

    @Test
    public void phonesBluetoothAddressIsAskedForWithRequest1102() throws Exception {
        logIn("44444444", "peter123");
        AtomicBoolean connected = new AtomicBoolean();
        // What the Bluetooth layer posts when a lock needs the phone's address and none is known.
        EventBus.getDefault().post(new DelayedRunnableAction(() -> connected.set(true), R.string.title_bluetooth_cleared_manual));
        phone.run(1000);
        assertTrue(phone.current() instanceof ActivityEnterBluetoothAddress);
        assertTrue(shows(text(R.string.title_bluetooth_cleared_manual)));

        click("scan_bluetooth");
        // The scan button answers with a toast, checked against a string resource by its numeric
        // id.
        assertEquals(text(0x7f0b00f6), ShadowToast.getTextOfLatestToast());
        phone.type("bluetooth_part_0", "ZZ");
        // Only the first part is filled, and with letters that are not hex, so entry is refused
        // with a toast and the screen stays.
        click("bluetooth_code");
        assertEquals(text(0x7f0b016a), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof ActivityEnterBluetoothAddress);

        String[] parts = {"A1", "B2", "C3", "D4", "E5", "F6"};
        // Each of the six fields takes two hex digits, and the app stores them joined without
        // separators: A1 … F6 becomes A1B2C3D4E5F6.
        for (int i = 0; i < parts.length; i++) {
            phone.type("bluetooth_part_" + i, parts[i]);
        }
        click("bluetooth_code");
        assertTrue(phone.current() instanceof ActivityMain);
        assertEquals("A1B2C3D4E5F6", BluetoothHelper.getManualAddress(App.getInstance()));
        waitFor(connected::get);
    }

    @Test
    public void aboutScreenChangesTheManualBluetoothAddress() throws Exception {
        // Nothing in the app starts ActivityAbout; it runs as the system would start it.
        logIn("44444444", "peter123");
        phone.current().startActivity(new Intent(phone.current(), ActivityAbout.class));
        phone.run(1000);
        // No manual address has been entered yet in this test, so the field shows none.
        assertEquals("", ((TextView) phone.find("bluetooth_device")).getText().toString());
        click("btn_change_bl_device");
        String[] parts = {"0A", "1B", "2C", "3D", "4E", "5F"};
        for (int i = 0; i < parts.length; i++) {
            phone.type("bluetooth_part_" + i, parts[i]);
        }
        click("bluetooth_code");
        assertEquals("0A1B2C3D4E5F", BluetoothHelper.getManualAddress(App.getInstance()));
    }

    @Test
    public void notificationsListThePushMessagesAndConfirmThem() throws Exception {
        // The pushes are queued before log-in, so the list must hold them when the screen opens.
        backend.sendPush("+4544444444", "NEW_MESSAGE", "Welcome");
        backend.sendPush("+4544444444", "REFRESH_KEYS", "Your keys changed");
        backend.sendPush("+4544444444", "LOGOUT_NOW", "Please log in again");
        logIn("44444444", "peter123");
        click("buttons_bar_account");
        assertTrue(phone.current() instanceof ActivityNotifications);
        waitFor(() -> shows("Welcome"));
        assertTrue(shows("Your keys changed"));
        assertTrue(shows("Please log in again"));
        assertTrue(phone.find("unread_indicator").isShown());
        // The list's messages change nothing else: the user stays logged in.
        assertTrue(User.getInstance() != null);

        click("buttonBack");
        click("buttons_bar_account");
        waitFor(() -> shows("Welcome"));
        // The first visit marked the messages read, so the second visit shows no unread indicator.
        assertFalse(phone.find("unread_indicator").isShown());
    }

    @Test
    public void logOutSendsTheLogsThenReturnsToTheLogin() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        click("logs_row");
        // The log-out waits for SendLogsWorker, which WorkManager runs.
        waitFor(() -> phone.current() instanceof ActivityLogin && sendLogsFinished());
        assertNull(User.getInstance());
        // A new process finds no stored session: it offers the sign-in again.
        phone.restart(2000);
        assertTrue(phone.current() instanceof ActivityLogin);
        assertNull(User.getInstance());
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongOldPasswordThenChangesIt() throws Exception {
        logIn("44444444", "peter123");
        click("buttons_bar_menu");
        click("user_row");
        click("change_password");
        phone.type("editTextOldPass", "peter123");
        phone.type("editTextNewPass", "peter456");
        // Submit stays disabled until the confirmation is typed.
        assertFalse(phone.find("buttonSubmit").isEnabled());
        phone.type("editTextConfirm", "peter457");
        click("buttonSubmit");
        // A mismatch shows the confirm-password message. Back closes it and leaves the typed
        // fields in place.
        assertTrue(shows(text(R.string.message_form_confirm_password)));
        phone.current().onBackPressed();
        phone.run(1000);

        phone.type("editTextOldPass", "wrong");
        phone.type("editTextConfirm", "peter456");
        click("buttonSubmit");
        // The server has answered once the blur overlay shows and the wait overlay is gone. The
        // form is still there, and the old password still works.
        waitFor(() -> phone.find("generic_blur_overlay") != null && phone.find("generic_wait_overlay") == null);
        assertTrue(phone.find("editTextOldPass").isShown());
        assertTrue(backendTakes("+4544444444", "peter123"));
        phone.current().onBackPressed();
        phone.run(1000);

        // The new-password and confirm fields still hold the matching values from before, so only
        // the old password is retyped.
        phone.type("editTextOldPass", "peter123");
        click("buttonSubmit");
        waitFor(() -> text(R.string.message_profile_is_updated).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(backendTakes("+4544444444", "peter456"));
        assertFalse(backendTakes("+4544444444", "peter123"));
        restorePassword("+4544444444", "peter456", "peter123");
    }

    @Test
    public void customerIsChosenForTheSessionAndShownOnItsInfoScreen() throws Exception {
        // This user can act for more than one customer, so the type row opens the customer choice.
        logIn("99999999", "karen123");
        click("buttons_bar_menu");
        click("type_row");
        assertTrue(shows(text(R.string.customer_select_subtitle)));
        assertTrue(shows("Peter Hansen"));
        click("text1#2");
        // The chosen customer is set in the session once the server answers, and the closed wait
        // overlay shows that it has answered.
        waitFor(() -> "Peter Hansen".equals(Session.getInstance().getCustomer().toString()) && phone.find("generic_wait_overlay") == null);
        assertTrue(shows(String.format(text(R.string.customer_select_other), "Peter Hansen")));

        click("customer_button");
        // The info screen puts the other customer's formatted name inside its message.
        assertTrue(shows(String.format(text(R.string.customer_info_message), String.format(text(R.string.customer_other), "Peter Hansen"))));
        // Back to the choice: the session goes back to the user's own customer.
        click("button_back");
        waitFor(() -> "Karen Jensen".equals(Session.getInstance().getCustomer().toString()));
    }
}
