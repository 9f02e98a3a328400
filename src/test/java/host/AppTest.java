package host;

import android.widget.CompoundButton;

import backend.BackendServer;

import lock.StandInLock;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The app on a phone under Robolectric, against the backend stand-in with the world of
 * stubs/backend/world.json (fresh for each test class). Each test starts as a new process does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "androidx.work")
public abstract class AppTest {
    protected static BackendServer backend;
    protected Phone phone;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        try (Reader world = Files.newBufferedReader(Paths.get("stubs/backend/world.json"))) {
            backend.load(world);
        }
        System.setProperty("telsazo.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void newPhone() {
        phone = new Phone();
    }

    @After
    public void endProcess() throws Exception {
        Phone.forgetStatics();
        Phone.endAnimations();
    }

    /** The stand-in lock of a unit that the backend knows, with the unit's keys, in range. */
    protected static StandInLock inRange(String address, String firmware) {
        byte[][] keys = backend.unitKeys(address);
        StandInLock lock = new StandInLock(address, keys[0], keys[1], firmware);
        lock.putInRange();
        return lock;
    }

    /** From the launcher past the permission prompt and the first-run choice to the phone log-in form. */
    protected void toPhoneLogIn() throws Exception {
        phone.launch(1000);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(500);
        phone.click("signinButton");
        phone.run(500);
    }

    /** On the phone log-in form (the phone's country, Denmark, chosen): the number, the password, the terms, Sign in. */
    protected void submitPhoneLogIn(String number, String password) {
        phone.type("sign_in_private_phone", number);
        phone.type("sign_in_private_auth_code", password);
        if (!((CompoundButton) phone.find("terms_check_private")).isChecked()) {
            phone.click("terms_check_private");
        }
        phone.click("sign_in_private_button");
    }

    /** From the launcher through the phone log-in form; the app then logs in. */
    protected void signInByPhone(String number, String password) throws Exception {
        toPhoneLogIn();
        submitPhoneLogIn(number, password);
    }

    /** Runs the main looper in steps of 100 ms until done, for at most that much of its time; then whether it is done. */
    protected boolean runUntil(BooleanSupplier done, long millis) throws Exception {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            phone.run(100);
        }
        return done.getAsBoolean();
    }
}
