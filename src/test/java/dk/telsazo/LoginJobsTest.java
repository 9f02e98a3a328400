package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.ActivityTwoStepAuth;
import dk.telsazo.ui.activity.login.ExternalAuthWebViewActivity;
import dk.telsazo.ui.activity.main.ActivityMain;

import host.AppTest;
import host.Phone;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import unnamed.KeyValueStorage;

/** The log-in jobs from the launcher, against the backend stand-in. */
public class LoginJobsTest extends AppTest {

    /**
     * Waits until the app has left the log-in screen or shown a popup message. Either one ends the
     * wait, so a refused password returns as soon as its message shows, not after the full 30 s.
     */
    private void logIn(String number, String password) throws Exception {
        submitPhoneLogIn(number, password);
        phone.run(1000);
        waitFor(() -> !(phone.current() instanceof ActivityLogin) || phone.find("popup_message_text") != null);
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        waitFor(phone, done);
    }

    /** Runs the looper until the app's background call has answered (real time for the stand-in). */
    static void waitFor(Phone phone, BooleanSupplier done) throws Exception {
        // Runs the looper in 200 ms steps until the condition holds or 30 s of wall-clock time
        // have passed. It does not fail on timeout, so each caller asserts the condition itself
        // afterwards.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.run(200);
        }
        // One more second lets the screen that the answer opened finish starting before the caller
        // inspects it.
        phone.run(1000);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void phoneLogInOpensMainAndStoresTheSession() throws Exception {
        toPhoneLogIn();
        // The form starts with the Danish calling code.
        assertEquals("+45", text("sign_in_private_code"));
        logIn("44444444", "peter123");

        assertTrue(phone.current() instanceof ActivityMain);
        assertNotNull(KeyValueStorage.getInstance().getString("token"));
    }

    @Test
    public void theCountryPickerSetsTheCallingCode() throws Exception {
        toPhoneLogIn();
        phone.click("sign_in_private_country_picker");
        phone.run(500);
        ArrayList<View> rows = new ArrayList<>();
        // The picker's list lives in a dialog window, so the row is found by its text in that
        // window rather than through phone.find.
        phone.dialog().getWindow().getDecorView().findViewsWithText(rows, "Austria", View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        // The matched view is the label; the loop climbs to the nearest ancestor with a click
        // listener, which is the row that can be picked.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The choice takes effect through the dialog's positive button; the code field then shows
        // Austria's +43.
        phone.click("md_buttonDefaultPositive");
        phone.run(500);
        assertEquals("+43", text("sign_in_private_code"));
    }

    @Test
    public void emptyFieldsTermsAndAWrongPasswordAreRefused() throws Exception {
        toPhoneLogIn();
        phone.type("sign_in_private_phone", "44444444");
        assertFalse(phone.find("sign_in_private_button").isEnabled());

        phone.type("sign_in_private_auth_code", "peter123");
        // Both fields are filled now, but the unchecked terms box stops the log-in and carries an
        // error instead.
        phone.click("sign_in_private_button");
        phone.run(1000);
        assertNotNull(((TextView) phone.find("terms_check_private")).getError());

        logIn("44444444", "wrong");
        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.texts().contains("Wrong user name, customer number or password"));
        assertNull(KeyValueStorage.getInstance().getString("token"));
    }

    @Test
    public void theNextStartLogsInWithTheStoredToken() throws Exception {
        toPhoneLogIn();
        logIn("44444444", "peter123");

        // The restart keeps stored values, so the saved token alone must lead to the main screen.
        phone.restart(1000);
        waitFor(() -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
    }

    @Test
    public void anExpiredSessionAtTheNextStartClearsTheTokenAndShowsTheLogIn() throws Exception {
        toPhoneLogIn();
        logIn("44444444", "peter123");
        // A lifetime of zero makes the token stored by this log-in count as expired at the next
        // start.
        backend.setSessionLifetimeMinutes(0);
        try {
            phone.restart(1000);
            waitFor(() -> phone.find("sign_in_private_button") != null);
        } finally {
            backend.setSessionLifetimeMinutes(30L * 24 * 60);
        }
        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.find("sign_in_private_button").isShown());
        assertNull(KeyValueStorage.getInstance().getString("token"));
    }

    @Test
    public void twoStepLogInAsksForTheSmsCode() throws Exception {
        toPhoneLogIn();
        logIn("55555555", "eva123");
        assertTrue(phone.current() instanceof ActivityTwoStepAuth);
        // The two-step screen masks the number, showing only the calling code and the last two
        // digits.
        assertEquals("+45****55", text("mobileNumber_twoStep"));

        // The expected error is the fixed text followed by the app's remaining-attempts message
        // for 2 tries left.
        String wrong = "Wrong code" + String.format(App.getInstance().getString(R.string.msg_invalid_code_with_remain_param), 2);
        phone.type("authCode_twoStep", "0000".equals(backend.lastSms("+4555555555")) ? "1111" : "0000");
        phone.click("confirmCode_twoStep");
        waitFor(() -> phone.texts().contains(wrong));
        assertTrue(phone.texts().contains(wrong));

        String sent = App.getInstance().getString(R.string.sms_code_sent);
        phone.click("resendAuthCode");
        waitFor(() -> phone.texts().contains(sent));
        assertTrue(phone.texts().contains(sent));

        // After the resend, the last SMS holds the current code, which the confirm accepts.
        phone.type("authCode_twoStep", backend.lastSms("+4555555555"));
        phone.click("confirmCode_twoStep");
        waitFor(() -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
    }

    /** What the phone's WebView does with the stand-in's sign-in page: loads it, posts its form, gets the redirect. */
    private static String postSignInForm(String pageUrl, String user, long customer, String password) throws Exception {
        String page;
        try (InputStream in = new URL(pageUrl).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page carries the redirect target in a hidden field, and the regex takes its quoted
        // value.
        Matcher redirect = Pattern.compile("name='redirect_uri' value='([^']*)'").matcher(page);
        assertTrue(redirect.find());
        // Resolving "/oauth" against the page URL posts to the same host and port that served the
        // page.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(pageUrl), "/oauth").openConnection();
        // Redirects are not followed, so the Location header that carries the sign-in result can
        // be read and handed to the app.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Writing a body turns the request into a POST. Only the redirect URI is URL-encoded.
        post.getOutputStream().write(("redirect_uri=" + URLEncoder.encode(redirect.group(1), StandardCharsets.UTF_8)
                + "&username=" + user + "&customer=" + customer + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        return post.getHeaderField("Location");
    }

    /** Nothing in the app starts the external log-in screen: it opens over the log-in screen as an intent with a provider would. */
    private WebView openExternalLogIn(String provider) throws Exception {
        phone.current().startActivity(new Intent(phone.current(), ExternalAuthWebViewActivity.class).putExtra("AUTH_PROVIDER", provider));
        phone.run(500);
        assertTrue(phone.current() instanceof ExternalAuthWebViewActivity);
        return (WebView) phone.find("web_view_external_auth");
    }

    @Test
    public void externalLogInThroughTheOAuthPage() throws Exception {
        long customer = backend.addCustomer("Havnegade A/S", "B2B");
        backend.addUser(customer, "jonas", "+4566666666", "jonas123", false, false);
        toPhoneLogIn();

        // The page's redirect reaches the app's WebViewClient, as under a phone's WebView.
        WebView web = openExternalLogIn("ADFS");
        String redirect = postSignInForm(shadowOf(web).getLastLoadedUrl(), "jonas", customer, "wrong");
        // Calls the app's WebViewClient directly with the redirect, as a WebView would when the
        // page redirects.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        phone.run(1000);
        assertTrue(phone.current() instanceof ActivityLogin);
        assertTrue(phone.texts().contains("Log-in failed.\nWrong user name, customer number or password"));

        web = openExternalLogIn("ADFS");
        redirect = postSignInForm(shadowOf(web).getLastLoadedUrl(), "jonas", customer, "jonas123");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        waitFor(() -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
        // A successful external log-in stores the customer number and the provider for the next
        // start.
        assertEquals(String.valueOf(customer), KeyValueStorage.getInstance().getString("external_auth_customer_number"));
        assertEquals("ADFS", KeyValueStorage.getInstance().getString("LAST_AUTH_PROVIDER"));

        // The next start logs in with the stored token as an external log-in.
        phone.restart(1000);
        waitFor(() -> phone.current() instanceof ActivityMain);
        assertTrue(phone.current() instanceof ActivityMain);
    }
}
