package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.util.Base64Codec;
import dk.telsazo.library.util.StringCrypto;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.main.ActivityMain;

import host.AppTest;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CryptoKeys;
import unnamed.CryptoProvider;
import unnamed.KeyValueStorage;
import unnamed.LogDatabase;
import unnamed.LogRecord;
import unnamed.OmacEaxCodec;

/**
 * The stored values and their upgrade, the access logs' way to the server, the push
 * token, crash reporting; through the app's own classes against the backend stand-in.
 */
public class StoredDataJobsTest extends AppTest {
    private static final String PETER = "+4544444444";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<LogsSentEvent> sent = new CopyOnWriteArrayList<>();

    public void onEvent(LogsSentEvent event) {
        sent.add(event);
    }

    private void logIn(String number, String password) throws Exception {
        signInByPhone(number, password);
        waitFor(() -> phone.current() instanceof ActivityMain);
    }

    /** Runs the phone until the app's background work has done it (real time for the threads), at most a bound. */
    private boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.run(100);
        }
        return done.getAsBoolean();
    }

    /** How many entries with that message the server holds for the user (earlier tests of the class left theirs). */
    private long onServer(String mobile, String message) {
        return backend.accessLogs(mobile).stream().filter(e -> e.has("message") && message.equals(e.get("message").getAsString())).count();
    }

    private List<LogRecord> storedLogs() {
        return LogDatabase.getInstance(app).loadLogs(User.getInstance().getId());
    }

    /** The user presses back twice on the main screen: the app closes and logs it. */
    private void closeTheApp() throws Exception {
        if (phone.dialog() != null) {
            phone.click("md_buttonDefaultPositive");
            phone.answerPermissions(true);
            phone.run(500);
        }
        // (A press first closes what shows over the screen, which fades out in 500 ms.)
        for (int i = 0; i < 5 && phone.current() != null; i++) {
            phone.current().onBackPressed();
            phone.run(600);
        }
    }

    private void network(boolean on, NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static String pushToken() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    /** The log-in sends the phone's push token; the next start logs in with the stored session and sends the current token. */
    @Test
    public void thePushTokenReachesTheServerAtLogInAndAtTheNextStart() throws Exception {
        logIn("44444444", "peter123");
        String first = pushToken();
        assertEquals(first, backend.pushToken(PETER));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.crashlytics"));

        // The push service gives the phone a new token (the instance id stand-in keeps it in these preferences).
        app.getSharedPreferences("instance_id", 0).edit().clear().commit();
        phone.restart(1000);
        assertTrue(waitFor(() -> phone.current() instanceof ActivityMain));
        String renewed = pushToken();
        assertNotEquals(first, renewed);
        assertTrue(waitFor(() -> renewed.equals(backend.pushToken(PETER))));
    }

    /** What an older version left (data version 0, its key, its three formats, a log) is read after the update. */
    @Test
    public void theUpdateReencryptsTheStoredValuesAndLogsOfTheOldKey() throws Exception {
        logIn("44444444", "peter123");
        assertTrue(waitFor(() -> storedLogs().isEmpty() && onServer(PETER, "Keys received: 1") > 0));
        String session = KeyValueStorage.getInstance().getString("token");
        long userId = User.getInstance().getId();

        String oldKey = CryptoKeys.getProviderForVersion(0, app).getKey();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("KEY_DATA_VERSION").commit();
        app.getSharedPreferences("DataStorage", 0).edit().clear()
                .putString("token", StringCrypto.encrypt(oldKey, session))
                .putString("DEVICE_ID", aes(OmacEaxCodec.omacAlternate(oldKey.getBytes()), "0f1e2d3c"))
                .putString("LAST_AUTH_PROVIDER", aes(seededKey(oldKey), "google")).commit();
        SQLiteDatabase db = app.openOrCreateDatabase("logs.db", 0, null);
        db.insert("Logs", null, new LogRecord(userId, "{\"type\":32,\"message\":\"Before the update\"}").toContentValues(oldKey));
        db.close();

        phone.restart(1000);
        assertTrue(waitFor(() -> phone.current() instanceof ActivityMain));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("KEY_DATA_VERSION", 0));
        assertEquals(session, KeyValueStorage.getInstance().getString("token"));
        assertEquals("0f1e2d3c", KeyValueStorage.getInstance().getString("DEVICE_ID"));
        assertEquals("google", KeyValueStorage.getInstance().getString("LAST_AUTH_PROVIDER"));
        assertTrue(waitFor(() -> onServer(PETER, "Before the update") == 1));
        assertTrue(storedLogs().isEmpty());
    }

    /** A log table longer than one read of the database (a phone long offline) is re-encrypted whole at the update. */
    @Test
    public void theUpdateKeepsALongLogTable() throws Exception {
        logIn("44444444", "peter123");
        assertTrue(waitFor(() -> storedLogs().isEmpty() && onServer(PETER, "Keys received: 1") > 0));
        long userId = User.getInstance().getId();
        String oldKey = CryptoKeys.getProviderForVersion(0, app).getKey();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("KEY_DATA_VERSION").commit();
        SQLiteDatabase db = app.openOrCreateDatabase("logs.db", 0, null);
        db.beginTransaction();
        for (int i = 0; i < 15000; i++) {
            db.insert("Logs", null, new LogRecord(userId, "{\"type\":32,\"message\":\"Unlocked Front door " + i + "\"}").toContentValues(oldKey));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        phone.restart(1000);
        SQLiteDatabase after = app.openOrCreateDatabase("logs.db", 0, null);
        assertEquals(15000, DatabaseUtils.queryNumEntries(after, "Logs"));
        after.close();
        assertEquals(20, LogDatabase.getInstance(app).loadLogs(userId).size());
    }

    /** Without the old key (the phone state can't be read), the update clears the store and the logs: the log-in shows. */
    @Test
    public void anUpdateWithoutTheOldKeyClearsTheStoreAndTheLogs() throws Exception {
        logIn("44444444", "peter123");
        long userId = User.getInstance().getId();
        LogDatabase.getInstance(app).insertLog(new LogRecord(userId, "{\"type\":32,\"message\":\"Kept?\"}"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("KEY_DATA_VERSION").commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);

        phone.restart(1000);
        assertTrue(phone.current() instanceof ActivityLogin);
        assertNull(KeyValueStorage.getInstance().getString("token"));
        assertNull(KeyValueStorage.getInstance().getString("user" + LoginType.PRIVATE));
        assertTrue(LogDatabase.getInstance(app).loadLogs(userId).isEmpty());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("KEY_DATA_VERSION", 0));
    }

    /** The keys' log goes 10 s after log-in, the log of closing the app on the server's schedule (180 s); sent rows leave the database. */
    @Test
    public void logsReachTheServerOnTheirScheduleAndLeaveTheDatabase() throws Exception {
        String closed = "App closed by the user (back-button)";
        long keys = onServer(PETER, "Keys received: 1");
        long closes = onServer(PETER, closed);
        logIn("44444444", "peter123");
        EventBus.getDefault().register(this);
        assertTrue(waitFor(() -> !storedLogs().isEmpty()));
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertEquals(LogsSentEvent.AppStatus.ACTIVE, sent.get(0).getStatus());
        assertEquals(keys + 1, onServer(PETER, "Keys received: 1"));
        assertTrue(storedLogs().isEmpty());

        closeTheApp();
        assertEquals(1, storedLogs().size());
        phone.run(170_000);
        assertEquals(closes, onServer(PETER, closed));
        assertTrue(waitFor(() -> sent.size() == 2));
        assertEquals(closes + 1, onServer(PETER, closed));
        assertTrue(storedLogs().isEmpty());
    }

    /** A customer whose settings say sendLogsImmediately: the log of closing the app goes at once. */
    @Test
    public void logsGoAtOnceWhenTheServerSaysSo() throws Exception {
        backend.load(new StringReader("{\"customers\": [{\"ref\": \"ida\", \"name\": \"Ida Holm\", \"type\": \"PRIVATE\","
                + " \"mobileConfig\": {\"sendLogsImmediately\": true}}], \"users\": [{\"customer\": \"ida\", \"login\": \"+4547474747\","
                + " \"mobile\": \"+4547474747\", \"password\": \"ida123\", \"admin\": true}], \"units\": [{\"bluetoothAddress\": \"7C:09:2B:91:92:93\","
                + " \"type\": \"KEYBOX_PRIVATE_BLE\", \"firmware\": \"3.12\", \"qrCode\": \"TZ-919293\"}], \"addresses\": [{\"customer\": \"ida\", \"name\": \"Shed\","
                + " \"street\": \"Skovvej 9\", \"city\": \"Odense\", \"unit\": \"7C:09:2B:91:92:93\", \"keys\": [\"+4547474747\"]}]}"));
        logIn("47474747", "ida123");
        phone.run(15_000);

        long before = android.os.SystemClock.elapsedRealtime();
        closeTheApp();
        assertTrue(waitFor(() -> onServer("+4547474747", "App closed by the user (back-button)") == 1));
        assertTrue(android.os.SystemClock.elapsedRealtime() - before < 60_000); // not on the schedule (180 s)
    }

    /** Without a network the pending send is dropped and the logs wait; when it returns they go 5 s later. */
    @Test
    public void logsWaitForTheNetworkAndGoWhenItReturns() throws Exception {
        long keys = onServer(PETER, "Keys received: 1");
        logIn("44444444", "peter123");
        assertTrue(waitFor(() -> !storedLogs().isEmpty()));
        NetworkInfo wifi = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network(false, wifi);
        phone.run(20_000);
        assertEquals(keys, onServer(PETER, "Keys received: 1"));
        assertEquals(1, storedLogs().size());

        network(true, wifi);
        assertTrue(waitFor(() -> storedLogs().isEmpty()));
        assertEquals(keys + 1, onServer(PETER, "Keys received: 1"));
    }

    /** AES/ECB over the text, Base64: the stored form of an older app version (NEW: key from the seed's OMAC). */
    private static String aes(byte[] key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64Codec.encode(cipher.doFinal(text.getBytes("UTF-8")), true);
    }

    /** The key of the oldest form (DEPRECATED): an AES key drawn from SHA1PRNG seeded with the seed. */
    private static byte[] seededKey(String seed) throws Exception {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        random.setSeed(seed.getBytes());
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128, random);
        return generator.generateKey().getEncoded();
    }
}
