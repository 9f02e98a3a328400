/*
 * Drives login and logout: login, customer-update and session-refresh requests are handed to task
 * objects on the shared TaskExecutor. The static perform methods call RestClient, fill the
 * MobileConfig, SessionKeys, User and Session singletons, set the REST token and save login
 * details to KeyValueStorage. Results reach callers only as EventBus posts: a LoginCompleteEvent,
 * a RestError, an IOException, a PretokenResponse for two-step authentication, or a ReloadAction.
 * The loggedIn flag and the RestClient token together make up the logged-in state, and logout
 * clears both.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.library.model.login.SessionKeys;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.FullLoginResponse;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.model.PhoneNumber;
import dk.telsazo.model.StringTriple;
import dk.telsazo.ui.activity.login.LoginType;

import java.io.IOException;

import unnamed.ActivationFlag;
import unnamed.KeyValueStorage;
import unnamed.LoginCompleteEvent;
import unnamed.RestClient;

public class LoginManager {

    static final String TAG = LoginManager.class.getSimpleName();

    private static LoginManager instance;

    /**
     * Set only on the two-step path of performCredentialsLogin and returned by getResponse; it
     * stays null until that path gets a prelogin answer.
     */
    PretokenResponse lastResponse;

    /**
     * Volatile so that a write made on one thread is seen by isLoggedIn on another.
     */
    volatile boolean loggedIn = false;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void loginWithId(Context context, String mobileNumber, LoginType loginType) {
        TaskExecutor.getInstance().execute(new LoginTokenTask(this, true, context, mobileNumber, loginType));
    }

    public void loginWithCredentials(final Context context, final String login,
                                     final String number, final String code,
                                     final LoginType loginType) {
        TaskExecutor.getInstance().execute(new LoginTask(this, context, login, number, code, loginType));
    }


    public void loginWithCode(final Context context, final String code, final String button) {
        TaskExecutor.getInstance().execute(new PushTokenTask(this, context, code, button));
    }

    /**
     * Brackets the reset with events: ProgressEvent first, then a sticky ActivationFlag carrying
     * the caller's flag, which EventBus keeps for subscribers that register later.
     */
    public void logout(final boolean isChainLockerMapNeeded) {
        EventBus.getDefault().post(new ProgressEvent());

        loggedIn = false;
        RestClient.setToken(null);
        saveToken(null);
        Session.setInstance(null);
        User.setInstance(null);

        EventBus.getDefault().postSticky(new ActivationFlag(isChainLockerMapNeeded));
    }

    public void updateCustomer(final Customer customer, final Context context) {
        TaskExecutor.getInstance().execute(new ChangeCustomerTask(this, context, customer));
    }

    /**
     * True only when a perform method has set the flag and the REST token is still present; logout
     * resets both, so either one alone gives false.
     */
    public boolean isLoggedIn() {
        return loggedIn && RestClient.getToken() != null;
    }

    private static void saveLatestVersion(String lastVersion) {
        KeyValueStorage store = KeyValueStorage.getInstance();
        store.putString("latest_version", lastVersion);
    }

    /**
     * Only a prefixed mobile number changes the CountryManager selection, and storeLoginState
     * later saves that selection as the country.
     */
    private static void savePhoneNumber(User user) {

        if (user != null && user.getMobile() != null) {
            // select the country matching the number's calling code
            PhoneNumber number = new PhoneNumber(user.getMobile());
            if (number.isPrefixed()) {
                CountryManager.getInstance().selectByCallingCode(number.getCountryPrefix());
            }
        }
    }

    /**
     * On a non-null response the Session singleton is set before the persistence check reads it; a
     * null response changes no state but still posts LoginCompleteEvent. A TWO_STEP_AUTH_REQUIRED
     * error leads to a prelogin call whose response is posted, and every other failure is posted
     * as its RestError or IOException. ReloadAction is posted in finally, so it follows every
     * outcome.
     */
    static void performCredentialsLogin(LoginManager instance, Context context, String login, String number,
                                        String code, LoginType loginType, String pushToken) {
        try {
            FullLoginResponse response = RestClient.login(context, number, login,
                    code, pushToken);
            if (response != null) {
                instance.loggedIn = true;
                // Runs before storeLoginState so the stored country is the one picked from the
                // mobile prefix; private customers keep the current selection.
                if (!response.getUser().isPrivateCustomer()) {
                    savePhoneNumber(response.getUser());
                }
                MobileConfig.setInstance(response.getMobileConfig());
                SessionKeys.setInstance(response.getUdpConfig());
                User.setInstance(response.getUser());
                Session.setInstance(response.getSecurityConfig());

                RestClient.setToken(response.getToken());
                storeLoginState(login, number, loginType, CountryManager.getInstance().getSelected());
                // The token is stored only when the server's security config asks for a persistent
                // session; otherwise any stored token is removed, while RestClient still holds it
                // in memory.
                if (Session.getInstance().isUsePersistentSession()) {
                    saveToken(response.getToken());
                } else {
                    saveToken(null);
                }

                saveLatestVersion(response.getLastVersion());

            }

            // notify on success
            EventBus.getDefault().post(new LoginCompleteEvent());
        } catch (RestException e) {
            // handle rest error
            if (RestError.ErrorCode.TWO_STEP_AUTH_REQUIRED.equals(
                    e.getRestError().getErrorCode())) {
                // perform 2 step auth as requested
                try {
                    // Saved before prelogin so the entered values are kept even if prelogin fails.
                    storeLoginState(login, number, loginType, CountryManager.getInstance().getSelected());
                    instance.lastResponse = RestClient.prelogin(context, login, number, code);
                    EventBus.getDefault().post(instance.lastResponse);

                } catch (IOException ex) {
                    EventBus.getDefault().post(ex);
                } catch (RestException ex) {
                    EventBus.getDefault().post(ex.getRestError());
                }
            } else {
                // show the error from rest
                EventBus.getDefault().post(e.getRestError());
            }
        } catch (IOException e) {
            // show the exception
            EventBus.getDefault().post(e);
        } finally {
            // notify UI that a request has been completed
            EventBus.getDefault().post(new ReloadAction());
        }
    }

    /**
     * Sets up the same state as the credentials login, but stores no login state, has no two-step
     * branch and posts no ReloadAction.
     */
    static void performCodeLogin(LoginManager instance, Context context, String login, String number, String code) {
        try {
            FullLoginResponse response = RestClient.loginWithDevice(context,
                    login, number, code);
            if (response != null) {
                instance.loggedIn = true;
                if (!response.getUser().isPrivateCustomer()) {
                    savePhoneNumber(response.getUser());
                }
                MobileConfig.setInstance(response.getMobileConfig());
                SessionKeys.setInstance(response.getUdpConfig());
                User.setInstance(response.getUser());
                Session.setInstance(response.getSecurityConfig());

                RestClient.setToken(response.getToken());
                if (Session.getInstance().isUsePersistentSession()) {
                    saveToken(response.getToken());
                } else {
                    saveToken(null);
                }

                saveLatestVersion(response.getLastVersion());

            }

            // notify on success
            EventBus.getDefault().post(new LoginCompleteEvent());
        } catch (RestException e) {
            // show the error from rest
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            // show the exception
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Unlike the credentials path, savePhoneNumber runs for every customer type, and ReloadAction
     * is posted only after success.
     */
    static void performIdLogin(LoginManager instance, Context context, String mobileNumber, LoginType loginType) {
        try {
            FullLoginResponse response = RestClient.relogin(context, mobileNumber);
            instance.loggedIn = true;

            savePhoneNumber(response.getUser());
            MobileConfig.setInstance(response.getMobileConfig());
            SessionKeys.setInstance(response.getUdpConfig());
            User.setInstance(response.getUser());
            Session.setInstance(response.getSecurityConfig());

            RestClient.setToken(response.getToken());

            // A customer with id 42 and a type other than PRIVATE gives CORPORATE; a missing
            // customer, a null id or a PRIVATE type gives PRIVATE.
            if (loginType == null) {
                loginType = response.getUser().getCustomer() != null &&
                        response.getUser().getCustomer().getId() != null &&
                        !Customer.Type.PRIVATE.equals(
                                response.getUser().getCustomer().getType()) ?
                        LoginType.CORPORATE : LoginType.PRIVATE;
            }

            // The stored number is the customer id as text, for example "42", or an empty string
            // when there is no customer id.
            storeLoginState(response.getUser().getLogin(), response.getUser().getCustomer() != null &&
                            response.getUser().getCustomer().getId() != null ?
                            String.valueOf(response.getUser().getCustomer().getId()) : "",
                    loginType,
                    CountryManager.getInstance().getSelected());

            if (Session.getInstance().isUsePersistentSession()) {
                saveToken(response.getToken());
            } else {
                saveToken(null);
            }

            saveLatestVersion(response.getLastVersion());

            // notify on successful login
            EventBus.getDefault().post(new LoginCompleteEvent());
            // notify UI
            EventBus.getDefault().post(new ReloadAction());
        } catch (RestException e) {
            // show the error from the rest
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            // show the exception
            EventBus.getDefault().post(e);
        }
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * loginType must be non-null, since equals is called on it. EXTERNAL drops the corporate user
     * key and the number key, keeps the number only under external_auth_customer_number, and saves
     * no country. Other types store the login under "user" plus the type's text, the key
     * loadCredentials reads. CORPORATE also saves the number and privacy_accept and drops the
     * external key; any other type sets privacy_accept_private.
     */
    static void storeLoginState(String login, String number, LoginType loginType,
                                CountryInfo countryInfo) {
        {
            Object userData[] = { loginType, login, number };
        }

        KeyValueStorage store = KeyValueStorage.getInstance();
        if (loginType.equals(LoginType.EXTERNAL)) {
            store.remove("user" + LoginType.CORPORATE.toString());
            store.remove("number");
            store.putString("external_auth_customer_number", number);
        } else {
            store.putString("user" + loginType.toString(), login);
            if (loginType.equals(LoginType.CORPORATE)) {
                store.remove("external_auth_customer_number");
                store.putString("number", number);
                store.putString("privacy_accept", "true");
            } else {
                store.putString("privacy_accept_private", "true");
            }
            if (countryInfo != null) {
                store.putString("country",
                        countryInfo.getIsoCode());
            }
        }
    }

    /**
     * A null or empty value removes the stored token, which is how callers clear it.
     */
    public static void saveToken(String pushToken) {
        KeyValueStorage store = KeyValueStorage.getInstance();
        if (pushToken != null && pushToken.length() > 0) {
            store.putString("token", pushToken);
        } else {
            store.remove("token");
        }
    }

    public PretokenResponse getResponse() {
        return lastResponse;
    }

    public void refreshSession(Context context) {
        TaskExecutor.getInstance().execute(new RequestSmsCodeTask(this, context));
    }

    /**
     * Returns what storeLoginState wrote: the number key is written only for CORPORATE logins, and
     * the third value is the stored country ISO code.
     */
    public static StringTriple loadCredentials(LoginType loginType, Context context) {
        KeyValueStorage store = KeyValueStorage.getInstance(context);
        String login = store.getString("user" + loginType);
        String number = store.getString("number");
        String code = store.getString("country");
        return new StringTriple(login, number, code);
    }

    /**
     * Gives the country of the current mobile network, independent of the stored or selected
     * country.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = manager.getNetworkCountryIso();
        return countryCodeValue;
    }

}
