/*
 * Sets up process-wide state when the application starts: crash reporting, the REST client's base
 * URL, platform and key, the error manager and its sticky event subscription, a saved language, a
 * shared typeface and a one-time data migration. The instance and the typeface sit in statics, so
 * getInstance and applyFont serve callers without a context. An activity registers itself through
 * setSession, and getSession hands it back only while it reports being resumed.
 */
package dk.telsazo;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import dk.telsazo.manager.ErrorManager;

import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.CryptoKeys;
import unnamed.KeyValueStorage;
import unnamed.LogDatabase;
import unnamed.RestClient;

public class App extends Application {

    private BaseActivity session;
    private static App instance;
    private static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();

        CrashReporter.init(this, new Crashlytics());

        // Assigned before the setup calls below, so getInstance already returns this object while
        // they run.
        instance = this;

        // The telsazo.baseUrl system property overrides the default host when set.
        RestClient.setBaseUrl(System.getProperty("telsazo.baseUrl", "https://portal.lockapp.example"));
        RestClient.setPlatform("AndroidLite");
        RestClient.setApiKey("API_KEY_PLACEHOLDER");

        ErrorManager.init(this);
        // Sticky registration also delivers any sticky events already posted, so errors posted
        // before this point still reach the manager.
        EventBus.getDefault().registerSticky(ErrorManager.getInstance());

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The device language is copied only when no lang value exists yet, so a value saved later
        // is never overwritten here.
        if (!pref.contains("lang")) {

            String language = getResources().getConfiguration().locale.getLanguage();
            // Case-insensitive match; any other language falls back to en, e.g. a German device
            // stores "en" and a Swedish one stores "sv".
            if (!language.equalsIgnoreCase("da") &&
                    !language.equalsIgnoreCase("en") &&
                    !language.equalsIgnoreCase("sv")) {
                language = "en";
            }

            pref.edit().putString("lang", language).apply();
        }

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");

        upgradeKeyStoreIfNeeded();
    }

    /**
     * Brings stored data from the version saved under KEY_DATA_VERSION (0 when never saved) up to
     * version 1, running each step only while that value is below 1.
     */
    private void upgradeKeyStoreIfNeeded() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int dataVersion = preferences.getInt("KEY_DATA_VERSION", 0);

        if (dataVersion < 1) {
            try {
                CryptoKeys.KeySource oldKeys = CryptoKeys.getProviderForVersion(dataVersion, this);

                KeyValueStorage keyValueStorage = KeyValueStorage.getInstance(this);
                // Re-encrypts from the old version's keys to the current provider; if this throws,
                // the catch clears the store instead, so values are lost but the migration goes
                // on.
                keyValueStorage.reencryptAll(oldKeys, CryptoKeys.getProvider(this));

            } catch (Exception e) {
                // just clear what's there
                KeyValueStorage.getInstance(this).clearAll();
            }
        }

        if (dataVersion < 1) {

            LogDatabase logDb = LogDatabase.getInstance(this);
            // Not covered by the catch above; an exception here leaves the version unsaved, so the
            // migration runs again at the next start.
            logDb.reencryptLogs(dataVersion, this);
        }

        // forward migration
        if (dataVersion < 1) {
            // Written last, so later starts skip the steps above only once all of them have
            // finished.
            preferences.edit().putInt("KEY_DATA_VERSION", 1).apply();
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Walks the tree depth-first and sets the shared typeface on every TextView below rootView,
     * keeping each view's current style or NORMAL when it has none; a non-group root returns at
     * once, and nothing changes while the typeface is null.
     */
    public static void applyFont(View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        for (int i = 0; i < ((ViewGroup)rootView).getChildCount(); i++) {
            View child = ((ViewGroup)rootView).getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = ((TextView) child);
                if (textView != null && typeface != null) {
                    textView.setTypeface(typeface, textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL);
                }
            }

            if (child instanceof ViewGroup) {
                applyFont(child);
            }
        }
    }

    /**
     * Returns null both when no activity is set and when the stored one is not resumed.
     */
    public final BaseActivity getSession() {
        if (session != null && session.isActivityResumed()) {
            return session;
        }

        return null;
    }

    public final BaseActivity getCurrentSession() {
        return getSession();
    }

    /**
     * Stored without checks; resumed state is only tested later, in getSession.
     */
    public final void setSession(BaseActivity session) {
        this.session = session;
    }
}
