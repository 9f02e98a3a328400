/*
 * Watches page loads in the external-login WebView for any URL that contains /external_auth and
 * reads that URL's query parameters. A non-empty access_token posts a LoginAction of type
 * EXTERNAL, saves the start URL and finishes the activity. Otherwise a non-empty error schedules
 * an ErrorEventRunnable and finishes the activity.
 */
package dk.telsazo.ui.activity.login;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.LoginAction;

final class ExternalAuthClient extends WebViewClient {

    final ExternalAuthWebViewActivity activity;
    /**
     * The URL the login started from, passed to saveUrlIfNeeded; the url parameter of
     * shouldOverrideUrlLoading shadows this field.
     */
    final String url;

    ExternalAuthClient(ExternalAuthWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("/external_auth")) {
            Uri uri = Uri.parse(url);

            String token = uri.getQueryParameter("access_token");
            String error = uri.getQueryParameter("error");
            String errorDescription = uri.getQueryParameter("error_description");
            String errorToken = uri.getQueryParameter("error_token");
            if (!TextUtils.isEmpty(token)) {
                EventBus.getDefault().post(new LoginAction(token, LoginType.EXTERNAL));
                ExternalAuthWebViewActivity.saveUrlIfNeeded(activity, this.url);
                //complete login flow
                activity.finish();
            } else if (!TextUtils.isEmpty(error)) {//login error
                // A Handler created here binds to the calling thread's looper, which for WebView
                // callbacks is the UI thread, so the error event is posted about 100 ms after
                // finish() has been called.
                new Handler().postDelayed(new ErrorEventRunnable(this, error, errorDescription, errorToken), 100);
                activity.finish();
            }
        }

        // The superclass result is returned in every case, so the navigation is not reported as
        // handled even when the login has just completed or failed above.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
