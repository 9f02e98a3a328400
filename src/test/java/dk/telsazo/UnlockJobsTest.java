package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;
import dk.telsazo.ui.activity.main.ActivityEnterBluetoothAddress;
import dk.telsazo.ui.components.AnimationView;

import host.AppTest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lock.StandInLock;

import org.junit.Before;
import org.junit.Test;

import unnamed.CommunicationEvent;
import unnamed.LogDatabase;
import unnamed.LowVoltageEvent;

/**
 * Opening a door over Bluetooth: the stand-in lock of Main entrance (firmware 3.12, v3) is in range
 * with the keys that the backend holds for it; private users sign in and turn the dial on MainScreen.
 */
public class UnlockJobsTest extends AppTest {
    private static final String MAIN_ENTRANCE = "7C:09:2B:A1:A2:A3";
    private StandInLock lock;
    /** What the app posts on its bus while the test runs: communication states and low voltage. */
    private final List<Object> seen = new CopyOnWriteArrayList<>();

    @Before
    public void lockAtMainEntrance() {
        lock = inRange(MAIN_ENTRANCE, "3.12");
    }

    public void onEvent(CommunicationEvent event) {
        if (event.getUnit() == null) { // not one of the units that a scan reports for registration
            seen.add(event.getState());
        }
    }

    public void onEvent(LowVoltageEvent event) {
        seen.add(event);
    }

    /** Carl has a key for Main entrance: the dial opens it, MainScreen shows the opening, the battery is read after. */
    @Test
    public void turningTheDialOpensTheDoor() throws Exception {
        logIn("77777777", "carl123");
        assertTrue(phone.texts().contains("1")); // keys: Main entrance

        phone.turn("animation_view", -45);
        answerPrompts();

        AnimationView dial = (AnimationView) phone.find("animation_view");
        assertTrue(seen.toString(), runUntil(() -> dial.getState() == AnimationView.State.OPENING, 60000)); // MainScreen's success
        assertEquals(1, lock.getOpenCount());
        assertTrue(runUntil(() -> seen.contains(BluetoothCommunicationState.COM_FINISHED), 60000));
        assertTrue(seen.indexOf(BluetoothCommunicationState.MAJOR_SUCCESS) < seen.indexOf(BluetoothCommunicationState.MINOR_SUCCESS));
        assertEquals("Disconnect", lock.getLastCommand());
        // The open's access log reaches the server and leaves the phone's database.
        assertTrue(runUntil(() -> backend.accessLogs("+4577777777").stream().anyMatch(e -> e.has("message") && "Door opened".equals(e.get("message").getAsString()))
                && LogDatabase.getInstance(App.getInstance()).loadLogs(User.getInstance().getId()).isEmpty(), 300_000));
    }

    /** Ida's only key is for another lock: at Main entrance the dial finds no door of hers and says so. */
    @Test
    public void aUserWithoutAKeyForTheLockIsRefused() throws Exception {
        long customer = backend.addCustomer("Ida Lund", "PRIVATE");
        long ida = backend.addUser(customer, "+4586868686", "+4586868686", "ida123", false, false);
        backend.addKey(ida, backend.addAddress(customer, "Garage", "7C:09:2B:B1:B2:B3"));
        logIn("86868686", "ida123");

        phone.turn("animation_view", -45);

        assertTrue(runUntil(() -> phone.texts().contains(text(R.string.unlock_no_key)), 60000));
        assertTrue(seen.contains(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS));
        assertFalse(seen.contains(BluetoothCommunicationState.COM_STARTED));
        assertEquals(0, lock.getOpenCount() + lock.getRefusedCount());
    }

    /**
     * With door names shown, the dial lists the doors in range (UnitDiscovery); Carl picks Main
     * entrance, confirms the key's use (BluetoothAccessEvent), and it opens.
     */
    @Test
    public void pickingADoorFromTheListOpensIt() throws Exception {
        backend.setMobileConfig("mobileMode", "MANUAL");
        backend.setMobileConfig("showDoorNames", true);
        backend.setMobileConfig("showDoorNameConfirmation", true);
        try {
            logIn("77777777", "carl123");

            phone.turn("animation_view", -45);
            assertTrue(runUntil(() -> phone.popup() != null && phone.texts().contains("Main entrance"), 60000));
            assertTrue(phone.texts().contains(text(R.string.title_activity_door_selection_unlock)));
            phone.tap("Main entrance");
            confirmKeyUse();
            declineUpdate();
            confirmKeyUse();
            giveAddress();

            assertTrue(runUntil(() -> lock.getOpenCount() == 1 && seen.contains(BluetoothCommunicationState.COM_FINISHED), 60000));
            assertTrue(seen.contains(BluetoothCommunicationState.MAJOR_SUCCESS));
        } finally {
            backend.setMobileConfig("mobileMode", "CONTINUOUS");
            backend.setMobileConfig("showDoorNames", false);
            backend.setMobileConfig("showDoorNameConfirmation", false);
        }
    }

    /**
     * Keys come through WorkManager (RefreshKeysWorker, /private/users/keys) at log-in, and the next
     * refresh is due when the first key ends: then the ended key is gone from the app.
     */
    @Test
    public void aKeyThatEndsIsDroppedAtTheNextRefresh() throws Exception {
        long customer = backend.addCustomer("Fred Holm", "PRIVATE");
        long fred = backend.addUser(customer, "+4589898989", "+4589898989", "fred123", false, false);
        backend.addKey(fred, backend.addAddress(customer, "Shed", MAIN_ENTRANCE), System.currentTimeMillis() + 30_000);
        logIn("89898989", "fred123");
        assertEquals(1, KeyRefreshManager.getInstance().getUnits().size());

        assertTrue(runUntil(() -> KeyRefreshManager.getInstance().getUnits().isEmpty()
                && KeysStatusEvent.KeysStatus.RECEIVED.equals(KeyRefreshManager.getInstance().getStatus()), 600_000));
        assertTrue(runUntil(() -> phone.texts().contains("0"), 5000));
    }

    /**
     * The lock refuses a key that its own clock finds expired: the open fails and MainScreen says so;
     * the readouts still run, and a battery below the unit's critical voltage is reported.
     */
    @Test
    public void aKeyTheLockRefusesFailsAndALowBatteryIsReported() throws Exception {
        lock.setClockOffset(2 * 86_400_000L);
        lock.setBattery(3500); // the backend's critical voltage is 4000 mV
        logIn("77777777", "carl123");

        phone.turn("animation_view", -45);
        answerPrompts();

        assertTrue(runUntil(() -> seen.contains(BluetoothCommunicationState.COM_FINISHED), 60000));
        assertEquals(1, lock.getRefusedCount());
        assertEquals(0, lock.getOpenCount());
        assertTrue(seen.contains(BluetoothCommunicationState.MAJOR_FAIL));
        assertTrue(seen.stream().anyMatch(e -> e instanceof LowVoltageEvent));
        assertTrue(runUntil(() -> phone.texts().contains(text(R.string.unlock_no_key)), 5000));
    }

    /** The user signs in with a phone number and password; the keys are then loaded. */
    private void logIn(String phoneDigits, String password) throws Exception {
        EventBus.getDefault().register(this);
        signInByPhone(phoneDigits, password);
        assertTrue(runUntil(() -> KeyRefreshManager.getInstance() != null && phone.find("splash_view") == null
                && KeysStatusEvent.KeysStatus.RECEIVED.equals(KeyRefreshManager.getInstance().getStatus()), 60000));
    }

    /**
     * What a private user meets at a lock below firmware 4: the firmware update on offer is declined,
     * and the phone's own Bluetooth address, which the app can't read, is typed in.
     */
    private void answerPrompts() throws Exception {
        declineUpdate();
        giveAddress();
    }

    private void declineUpdate() throws Exception {
        assertTrue(runUntil(() -> phone.current() instanceof ActivityMenuDFUPrompt, 60000));
        phone.click("btn_cancel");
    }

    private void giveAddress() throws Exception {
        assertTrue(runUntil(() -> phone.current() instanceof ActivityEnterBluetoothAddress, 10000));
        phone.type("bluetooth_part_0", "A0B1C2D3E4F5");
        phone.run(500);
        phone.click("bluetooth_code");
        assertTrue(phone.texts().toString(), runUntil(() -> !(phone.current() instanceof ActivityEnterBluetoothAddress), 10000));
    }

    private void confirmKeyUse() throws Exception {
        String question = App.getInstance().getString(R.string.card_confirmation, "Main entrance");
        assertTrue(runUntil(() -> phone.dialog() != null && phone.texts().contains(question), 10000));
        phone.click("button1");
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }
}
