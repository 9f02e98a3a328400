package dk.telsazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.ui.activity.dfu.ActivityDFU;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;

import host.AppTest;

import java.util.Random;

import lock.StandInLock;

import org.junit.Test;

/**
 * Firmware update: a private user's own lock (firmware 3.12) has an update on the backend (3.15); at
 * the lock the app offers it, and the stand-in lock takes the image through the served Nordic DFU
 * library (legacy DFU).
 */
public class DfuJobsTest extends AppTest {
    private static final byte[] IMAGE = new byte[2048];

    static {
        new Random(315).nextBytes(IMAGE);
    }

    /** Otto turns the dial at his lock, starts the update on offer, and it runs to the finished screen. */
    @Test
    public void anUpdateOnOfferRunsToTheFinishedScreen() throws Exception {
        StandInLock lock = startUpdate("+4571000001", "7C:09:2B:71:00:01", -1);
        ProgressBar progress = (ProgressBar) phone.find("progress");

        assertTrue(runUntil(() -> phone.find("message") != null, 120000)); // DfuFinishedFragment
        assertEquals(100, progress.getProgress());
        assertArrayEquals(IMAGE, lock.getFirmwareImage());
        // /ep/configure read the new version from the lock; the keys refreshed on the finished screen carry it.
        assertTrue(runUntil(() -> KeyRefreshManager.getInstance().getUnits().stream()
                .anyMatch(u -> "3.15".equals(u.getSoftwareVersion()) && !u.isFirmwareUpdateAvailable()), 30000));
    }

    /** A lock that breaks off in mid-upload keeps its firmware: the failed screen shows, and its retry runs the update anew. */
    @Test
    public void anUpdateTheLockBreaksOffFailsAndIsRetried() throws Exception {
        StandInLock lock = startUpdate("+4571000002", "7C:09:2B:71:00:02", 1000);

        assertTrue(runUntil(() -> phone.current() instanceof ActivityDFU && phone.find("btn_start") != null, 120000)); // DfuFailedFragment
        assertNull(lock.getFirmwareImage());
        lock.breakOffDfuAt(-1);
        phone.click("btn_start"); // retry
        assertTrue(runUntil(() -> phone.find("start") != null && phone.find("start").isShown(), 10000));
        phone.click("start");
        assertTrue(runUntil(() -> phone.find("message") != null, 120000));
        assertArrayEquals(IMAGE, lock.getFirmwareImage());
    }

    /**
     * A private customer with its own lock in range (breaking off the update after so many bytes; -1
     * never); its user logs in, turns the dial, starts the update on offer and on the update screen.
     */
    private StandInLock startUpdate(String mobile, String bluetoothAddress, int breakOffAt) throws Exception {
        long customer = backend.addCustomer("Otto Dal", "PRIVATE");
        long user = backend.addUser(customer, mobile, mobile, "otto123", true, false);
        backend.addUnit(bluetoothAddress, "KEYBOX_PRIVATE_BLE", "3.12", null);
        backend.addFirmware("KEYBOX_PRIVATE_BLE", "3.15", IMAGE);
        backend.addKey(user, backend.addAddress(customer, "Cellar", bluetoothAddress));
        StandInLock lock = inRange(bluetoothAddress, "3.12");
        lock.breakOffDfuAt(breakOffAt);

        signInByPhone(mobile.substring(3), "otto123");
        assertTrue(runUntil(() -> KeyRefreshManager.getInstance() != null && phone.find("splash_view") == null
                && KeysStatusEvent.KeysStatus.RECEIVED.equals(KeyRefreshManager.getInstance().getStatus()), 60000));
        phone.click("md_buttonDefaultPositive"); // an administrator's users page asks for the contacts
        phone.answerPermissions(true);
        phone.turn("animation_view", -45);
        assertTrue(runUntil(() -> phone.current() instanceof ActivityMenuDFUPrompt, 60000));
        phone.click("btn_start");
        assertTrue(runUntil(() -> phone.current() instanceof ActivityDFU, 5000));
        phone.click("start");
        return lock;
    }
}
