package host;

import backend.BackendServer;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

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
}
