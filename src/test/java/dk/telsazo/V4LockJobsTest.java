package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.components.AnimationView;

import host.AppTest;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import lock.StandInLock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CommunicationEvent;

/** Vera, with a key, opens, locks and reads a lock with firmware 4.x (world.json's unit C1C2C3 at her back door) from the dial. */
public class V4LockJobsTest extends AppTest {
    private static final String ADDRESS = "7C:09:2B:C1:C2:C3";
    private StandInLock lock;
    /** The dial's states and the texts that showed while the app talked to the lock. */
    private final Set<String> seen = new LinkedHashSet<>();

    @Before
    public void newLock() {
        byte[][] keys = backend.unitKeys(ADDRESS);
        lock = new StandInLock(ADDRESS, keys[0], keys[1], "4.65");
    }

    /** From the launcher through the log-in to the main screen, past the contacts prompt; then the lock comes in range. */
    private void logIn() throws Exception {
        signInByPhone("90909090", "vera123");
        waitFor(() -> phone.current() instanceof ActivityMain && phone.dialog() != null);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(1000);
        lock.putInRange();
    }

    /**
     * The user turns the dial: anticlockwise unlocks, clockwise locks. Then the app scans, talks to
     * the lock and is ready again.
     */
    private void turnDial(boolean unlock) throws Exception {
        View dial = phone.find("animation_view");
        waitFor(() -> ((AnimationView) dial).getState() == AnimationView.State.NONE); // the last turn's animation has played out
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f, r = dial.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        for (int degrees = 10; degrees <= 60; degrees += 10) {
            double a = Math.toRadians(unlock ? -degrees : degrees);
            int action = degrees < 60 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 2 * degrees, action, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), 0));
            phone.run(50);
        }
        seen.clear();
        EventBus.getDefault().register(this);
        waitFor(() -> state() != BluetoothCommunicationState.READY);
        waitFor(() -> state() == BluetoothCommunicationState.READY);
        EventBus.getDefault().unregister(this);
    }

    /** What the dial and the screen show each time the app's Bluetooth state changes (after MainScreen has shown it). */
    public void onEventMainThread(CommunicationEvent event) {
        seen.add(((AnimationView) phone.find("animation_view")).getState().name());
        seen.addAll(phone.texts());
    }

    private static BluetoothCommunicationState state() {
        return TelsazoService.getInstance().getBluetoothManager().getState();
    }

    /** Runs the looper until the app's background work is done (real time for the stand-ins), 30 s at most. */
    private void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.run(200);
        }
        phone.run(500);
    }

    @Test
    public void opensAndLocksWithTheKeysOnThePhone() throws Exception {
        logIn();
        // Offline: no fast open from the server; the app starts the session with the unit's keys it holds.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        turnDial(true);
        assertTrue(seen.toString(), seen.contains("OPENING"));
        assertEquals(1, lock.getOpenCount());
        turnDial(false);
        assertTrue(seen.toString(), seen.contains("OPENING"));
        assertEquals(1, lock.getLockCount());
        assertEquals(0, lock.getFastOpenCount());
    }

    @Test
    public void opensFastWithTheServersDataThenReadsTheBattery() throws Exception {
        lock.setBattery(3650);
        logIn();

        turnDial(true);
        assertTrue(seen.toString(), seen.contains("OPENING"));
        assertEquals(1, lock.getOpenCount());
        assertEquals(1, lock.getFastOpenCount());
        // The reading after the open reaches the server with the app's log.
        waitFor(() -> backend.unitBattery(ADDRESS) != null);
        assertEquals(Integer.valueOf(3650), backend.unitBattery(ADDRESS));
    }

    @Test
    public void aKeyTheLockRefusesLeavesTheDoorShut() throws Exception {
        // The lock's clock is a day ahead: the key's period has ended there.
        lock.setClockOffset(24 * 3600_000L);
        logIn();

        turnDial(true);
        assertTrue(seen.toString(), seen.contains("FAIL") && seen.contains("You have no key for this lock."));
        assertEquals(0, lock.getOpenCount());
        assertEquals(1, lock.getRefusedCount());
    }
}
