package dk.telsazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.Spinner;

import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.menu.ActivityMenu;

import host.AppTest;
import host.Camera;

import java.util.concurrent.Callable;

import lock.StandInLock;

import org.junit.Test;

/**
 * Register a new lock (by its QR code or over Bluetooth), pair it, set it up and remove
 * it, from the app's start, against the backend stand-in and the stand-in lock (3.x units).
 */
public class RegisterJobsTest extends AppTest {
    private static final String PASSWORD = "secret123";

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    /** Runs the phone until the condition holds, for at most that many seconds of real time (the server and the lock's radio take real time). */
    private void until(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!condition.call() && System.nanoTime() < end) {
            phone.run(500);
        }
        assertTrue("still " + phone.current().getClass().getSimpleName() + " " + phone.texts(), condition.call());
    }

    /** Until a text on the screen starts with the given one, and no wait overlay covers it. */
    private void shows(String start) throws Exception {
        until(() -> phone.find("generic_wait_overlay") == null && phone.texts().stream().anyMatch(t -> t.startsWith(start)), 60);
    }

    /** A private customer whose user (mobile +45 digits) administers it: {customer id, user id}. */
    private long[] owner(String digits) {
        long customer = backend.addCustomer("Owner " + digits, "PRIVATE");
        return new long[] {customer, backend.addUser(customer, "+45" + digits, "+45" + digits, PASSWORD, true, false)};
    }


    /** A new owner's lock, installed at the address Garage with a key for the owner, in range. */
    private StandInLock installed(String digits, String address) {
        long[] owner = owner(digits);
        backend.addUnit(address, "KEYBOX_PRIVATE_BLE", "3.14", null);
        backend.addKey(owner[1], backend.addAddress(owner[0], "Garage", address));
        return inRange(address, "3.14");
    }

    /** From the launcher through the phone log-in to the main screen, until it shows the text. */
    private void logIn(String digits, String password, String shown) throws Exception {
        signInByPhone(digits, password);
        until(() -> phone.current() instanceof ActivityMain && phone.dialog() != null, 30);
        phone.click("md_buttonDefaultPositive"); // the contacts
        phone.answerPermissions(true);
        shows(shown);
    }

    /** Menu, Addresses: the list with the Sign up button (registration). */
    private void toAddresses() throws Exception {
        step("buttons_bar_menu");
        step("device_row");
    }

    /** The owner of the installed lock opens its settings: the lock menu, once loaded. */
    private void toLockMenu(String digits) throws Exception {
        logIn(digits, PASSWORD, "Garage");
        toAddresses();
        step("text1");
        step("buttonSharing");
        step("remove_button");
        shows(text(R.string.lock_menu_tx_power));
    }

    private void step(String id) throws Exception {
        assertTrue(id + " not on " + phone.texts(), phone.find(id) != null);
        phone.click(id);
        phone.run(1000);
    }

    /** The user drags the slider to the position. */
    private void drag(String id, int progress) {
        SeekBar bar = (SeekBar) phone.find(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Saves a setting; the lock's notice follows; back to the lock menu. */
    private void save(String id) throws Exception {
        step(id);
        shows(text(R.string.address_message_2_bolt));
        phone.current().onBackPressed();
        phone.run(1000);
    }

    @Test
    public void registersANewLockByItsQrCode() throws Exception {
        StandInLock lock = inRange("7C:09:2B:B1:B2:B3", "3.12");
        logIn("44444444", "peter123", "Front door");
        toAddresses();
        step("buttonSignup");

        Camera.show(phone, "TZ-B1B2B3");
        shows(text(R.string.address_message_2_bolt));
        step("next_button");
        step("btn_cancel"); // the firmware update that the unit offers: not now
        step("search_button");

        until(() -> phone.current() instanceof ActivityMain && phone.texts().contains("Lock B1B2B3"), 60);
        phone.run(8000); // no turn of the dial: no open and no message
        assertFalse(phone.texts().toString(), phone.texts().contains(text(R.string.unlock_no_key)));
        assertEquals(1, lock.getOpenCount());
        assertTrue(KeyRefreshManager.getInstance().hasUnit("7C092BB1B2B3", 1));
    }

    @Test
    public void registersALockFoundOverBluetooth() throws Exception {
        owner("70000001");
        backend.addUnit("7C:09:2B:E4:E5:E6", "KEYBOX_PRIVATE_BLE", "3.14", "TZ-E4E5E6");
        StandInLock lock = inRange("7C:09:2B:E4:E5:E6", "3.14");
        logIn("70000001", PASSWORD, text(R.string.no_addresses));
        toAddresses();
        step("buttonSignup");

        Camera.show(phone, null);
        step("qr_button");
        step("search_button");

        until(() -> phone.current() instanceof ActivityMain && phone.texts().contains("Lock E4E5E6"), 60);
        assertEquals(1, lock.getOpenCount());
    }

    @Test
    public void loadsAndSavesTheLockSettings() throws Exception {
        StandInLock lock = installed("70000002", "7C:09:2B:F4:F5:F6");
        lock.setValue(39, new byte[] {1, 30});
        // The server's copy is incomplete: the settings are read from the lock.
        toLockMenu("70000002");
        step("name_row");
        assertEquals(3, ((SeekBar) phone.find("fragment_buzzer_settings_slider")).getProgress());
        drag("fragment_buzzer_settings_slider", 8);
        save("settings_send");
        assertArrayEquals(new byte[] {1, 80}, lock.getValue(39));

        step("lock_setting_row");
        step("fragment_lock_direction_ccw_button");
        save("settings_send");
        assertEquals(1, lock.getValue(37)[1]);

        step("remove_row");
        step("fragment_button_settings_disabled_button");
        save("settings_send");
        assertEquals(0, lock.getValue(38)[0]);

        step("tx_power_row");
        drag("control_view", 2);
        save("next_button");
        assertEquals(-12, lock.getValue(1)[1]);
        assertTrue(phone.current() instanceof ActivityMenu);
    }

    @Test
    public void pairsTheLockAfterSettingItsType() throws Exception {
        StandInLock lock = installed("70000003", "7C:09:2B:A4:A5:A6");
        toLockMenu("70000003");
        step("lock_type_row");
        step("latch_lock_image_container");
        step("next_button");
        shows(text(R.string.address_message_2_presser));
        assertEquals(1, lock.getValue(37)[0]);

        step("next_button");
        step("search_button");
        shows(text(R.string.registration_done));
        assertEquals(1, lock.getOpenCount());
        shows(text(R.string.lock_menu_tx_power));
    }

    @Test
    public void removesALockWithTheCodeSentBySms() throws Exception {
        installed("70000004", "7C:09:2B:A7:A8:A9");
        logIn("70000004", PASSWORD, "Garage");
        assertTrue(KeyRefreshManager.getInstance().hasUnit("7C092BA7A8A9", 1));
        toAddresses();
        step("text1");
        step("buttonPermissions");
        ((Spinner) phone.find("spinner")).setSelection(4);
        phone.type("name_edit_text", "Moving");
        step("next_button");
        until(() -> phone.find("code_edit_text") != null, 30);
        phone.type("code_edit_text", "0000");
        step("next_button");
        shows("Wrong code");

        phone.current().onBackPressed();
        phone.run(1000);
        phone.type("code_edit_text", backend.lastSms("+4570000004"));
        step("next_button");
        shows(text(R.string.registration_exiting));
        until(() -> phone.current() instanceof ActivityMain && phone.texts().contains(text(R.string.no_addresses)), 30);
        assertFalse(KeyRefreshManager.getInstance().hasUnit("7C092BA7A8A9", 1));
    }

    @Test
    public void refusesUnknownOrForeignCodesAndALockNotFound() throws Exception {
        owner("70000005");
        backend.addUnit("7C:09:2B:AA:AB:AC", "KEYBOX_PRIVATE_BLE", "3.14", "TZ-AAABAC");
        logIn("70000005", PASSWORD, text(R.string.no_addresses));
        toAddresses();
        step("buttonSignup");

        Camera.show(phone, "TZ-NOSUCH");
        shows(text(R.string.phone_number_not_registered));
        phone.current().onBackPressed();
        phone.run(1000);
        Camera.show(phone, "TZ-A1A2A3"); // another customer's lock
        shows("Access denied.");
        phone.current().onBackPressed();
        phone.run(1000);

        Camera.show(phone, "TZ-AAABAC"); // known, but not in range
        shows(text(R.string.address_message_2_bolt));
        step("next_button");
        step("search_button");
        shows(text(R.string.error_bluetooth_message));
        assertTrue(phone.find("search_button").isEnabled());
    }
}
