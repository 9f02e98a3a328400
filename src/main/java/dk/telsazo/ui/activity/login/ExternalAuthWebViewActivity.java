/*
 * Hosts a web login with the external provider named by the AUTH_PROVIDER extra. The web view gets
 * JavaScript, the REST client's user agent and an ExternalAuthClient for that provider, then loads
 * the OAuth URL built by the REST client. Cache, history and all cookies are wiped on create and
 * again on destroy, so each visit starts without a prior web session. The static helpers store the
 * last provider in KeyValueStorage and build an error text from a string resource plus an optional
 * detail line.
 */
package dk.telsazo.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;
import unnamed.BaseActivity;
import unnamed.KeyValueStorage;
import unnamed.RestClient;

public class ExternalAuthWebViewActivity extends BaseActivity implements BaseActivity.ErrorHandlingActivity {
    private static final String TAG = ExternalAuthWebViewActivity.class.getSimpleName();
    private WebView webView;

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view_external_auth);
        clearWebData(webView);
        String provider = getIntent().getStringExtra("AUTH_PROVIDER");
        // Looks up the same view that is already held in webView.
        WebView wv = (WebView) findViewById(R.id.web_view_external_auth);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setUserAgentString(RestClient.getUserAgent(this));
        wv.setWebViewClient(new ExternalAuthClient(this, provider));
        wv.setWebChromeClient(new WebChromeClient());
        try {
            wv.loadUrl(RestClient.buildOAuthUrl(this, provider, "https://portal.example/external_auth"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error formatting auth url for WebView", e);
            new MessageEvent(R.string.service_unavailable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebData(webView);
    }

    private void clearWebData(WebView webView) {
        // With a null view, only the cookies below are cleared.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        // From Lollipop MR1 on, cookies are removed and flushed through CookieManager; earlier
        // releases use the CookieSyncManager sequence of start, remove, stop and sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            //noinspection deprecation
            cookieManager.removeAllCookie();
            //noinspection deprecation
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    static void saveUrlIfNeeded(ExternalAuthWebViewActivity activity, String s) {
        // Stores the given string under the LAST_AUTH_PROVIDER key of KeyValueStorage.
        KeyValueStorage.getInstance(activity).putString("LAST_AUTH_PROVIDER", s);
    }

    static String getErrorMessage(ExternalAuthWebViewActivity activity, String s) {
        // A null or empty detail gives only the resource text. Otherwise the detail follows on a
        // new line, so "timeout" gives the resource text, a line break and then "timeout".
        return new StringBuilder().append(activity.getString(2131427560))
                .append(TextUtils.isEmpty(s) ? "" : "\n".concat(String.valueOf(s))).toString();
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }
}
