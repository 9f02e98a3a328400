/*
 * Wraps the server's JSON REST API in static methods. Each public call builds a request model,
 * serializes it with a shared Gson, sends it through execute, reads the reply into a model and
 * closes the reader in a finally block. execute adds the session token, API key, time zone and
 * locale as query parameters and unzips gzip replies. It turns server-reported errors into
 * RestException and transport failures into NetworkException. All state is static and shared:
 * server URLs, API key, platform name and a volatile session token that a session-expired reply
 * clears, and setBaseUrl must run before any request because it alone sets the API URL.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestException;
import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.AddressGroup;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.FirmwarePackage;
import dk.telsazo.library.model.OnlineCommand;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.UserNotifier;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Permission;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.push.PushMessage;
import dk.telsazo.library.model.settings.LockDirection;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.library.model.settings.OnlineSettingsCommand;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.rest.request.AppLoginRequest;
import dk.telsazo.library.rest.request.ChangePasswordRequest;
import dk.telsazo.library.rest.request.CommandRequest;
import dk.telsazo.library.rest.request.CustomerLoginRequest;
import dk.telsazo.library.rest.request.DateRangeRequest;
import dk.telsazo.library.rest.request.MobileRegistrationRequest;
import dk.telsazo.library.rest.request.MobileRequest;
import dk.telsazo.library.rest.request.PretokenLoginRequest;
import dk.telsazo.library.rest.request.UnitRegistrationRequest;
import dk.telsazo.library.rest.request.UnregisterUnitConfirmationRequest;
import dk.telsazo.library.rest.request.UserCredentialsRequest;
import dk.telsazo.library.rest.request.VerifyCodeRequest;
import dk.telsazo.library.rest.response.CodeSentResponse;
import dk.telsazo.library.rest.response.FullLoginResponse;
import dk.telsazo.library.rest.response.KeysResponse;
import dk.telsazo.library.rest.response.LoginConfigResponse;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.library.rest.response.SessionDataResponse;
import dk.telsazo.library.util.DeviceIdHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Every field and method is static, so a setter call changes behaviour for all callers in the
 * process at once; there is no per-instance state.
 */
public class RestClient {

    /**
     * Log tag for the errors logged by execute and the version helpers.
     */
    private final static String TAG = RestClient.class.getSimpleName();
    /**
     * Monitor that uploadAccessLogs holds while it reads and updates lastAccessLogTime; it is
     * package-private, so other classes in the package can synchronize on the same object.
     */
    static final Object LOCK = new Object();
    /**
     * Sent as the app name in login, loginWithDevice and relogin requests; registerUser sends its
     * own literal instead of this field.
     */
    private static String platform = "Android";
    /**
     * Built once in the static block and used for nearly every request body and reply, so the
     * custom RestError and AnyObject deserializers apply wherever it parses; getUnitKeys and
     * getPrivateUserKeys build their own instances.
     */
    private static final Gson gson;
    /**
     * Prefix of every endpoint; the static initializer leaves it null, so it holds a value only
     * after setBaseUrl.
     */
    private static String apiUrl;
    /**
     * SystemClock.elapsedRealtime value in milliseconds of the last access-log upload attempt,
     * null before the first one; read and written only while holding LOCK.
     */
    private static Long lastAccessLogTime = null;

    static {
        // Both deserializers are registered before create(), because a built Gson instance cannot
        // take further adapters.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(RestError.class, new RestError.Deserializer());
        builder.registerTypeAdapter(AnyObject.class, new AnyObject.Deserializer());
        gson = builder.create();
    }

    /**
     * Default server root; only buildOAuthUrl reads it directly, while requests go through apiUrl,
     * which setBaseUrl derives from the root it is given.
     */
    private static String baseUrl = "https://api.service.example/api";

    /**
     * Sets the server root and the API prefix together by appending "/api", so for a root R the
     * endpoints become R/api/login, R/api/logout and so on; it has to be called before any request
     * method.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        apiUrl = String.format("%s/api", baseUrl);
    }

    /**
     * When non-null it goes out as the apikey query parameter on each request and as client_id in
     * buildOAuthUrl; null makes execute leave the parameter out.
     */
    private static String apiKey = null;
    /**
     * Session token shared by all threads; volatile so that a value set by setToken, or cleared by
     * a session-expired reply, is seen by other threads without locking.
     */
    private static volatile String token = null;

    /**
     * Affects only login requests built after the call.
     */
    public static void setPlatform(String platform) {
        RestClient.platform = platform;
    }

    /**
     * Authenticated shortcut for requestJson; a non-null token argument is sent instead of the
     * stored session token.
     */
    private static ConnectionJsonReader requestJson(Context context, String endpoint, String method, JsonElement body, Map<String, String> getParams, String token) throws IOException, RestException {
        return requestJson(context, endpoint, method, body, getParams, true, token);
    }

    /**
     * Turns the JSON tree into text for execute; a null body becomes an empty object, so the
     * server receives "{}" rather than no body.
     */
    private static ConnectionJsonReader requestJson(Context context, String endpoint, String method, JsonElement body, Map<String, String> getParams, boolean auth, String token) throws IOException, RestException {
        return execute(context, endpoint, method, (body == null ? new JsonObject() : body).toString(), getParams, auth, token);
    }

    /**
     * Joins the map into a form-encoded query string without the leading "?". Keys and values are
     * encoded as UTF-8, so {"q": "a b&c"} yields "q=a+b%26c". Order follows the map's iteration,
     * which is unspecified for a HashMap. An empty map yields an empty string, and a null key or
     * value makes URLEncoder throw.
     */
    private static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();

        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                query.append("&");
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Takes already-serialized JSON and always requires authentication; a null or empty string
     * sends no body at all.
     */
    private static ConnectionJsonReader request(Context context, String endpoint, String method, String json, Map<String, String> getParams, String token) throws IOException, RestException {
        return execute(context, endpoint, method, json, getParams, true, token);
    }

    /**
     * Runs one HTTP exchange and returns an open ConnectionJsonReader over a JSON reply body,
     * which the caller must close. It throws NetworkException for no network, an unreadable reply
     * or a non-JSON body, and RestException when the server reports an error. With auth true, the
     * stored token or _token must be non-empty. A getParams map passed in is modified, gaining
     * token, apikey, timezone and lang entries.
     */
    private static ConnectionJsonReader execute(Context context, String endpoint, String method, String json, Map<String, String> getParams, boolean auth, String _token) throws IOException, RestException {

        // Checked before anything else, so an offline call fails without opening a connection.
        if (!isNetworkAvailable(context)) {
            throw new NetworkException(NetworkException.ErrorType.NoInternet);
        }

        // Fails before any I/O when an authenticated call has no token at all; the RestError here
        // is built locally, not read from the server.
        if (auth && TextUtils.isEmpty(RestClient.token) && TextUtils.isEmpty(_token)) {
            throw new RestException(new RestError());
        }
        ConnectionJsonReader result = null;
        HttpURLConnection connection = null;

        try {
            // Null and empty json are treated alike: no body is written for either.
            boolean isEmpty = TextUtils.isEmpty(json);
            String body = isEmpty ? "" : json;

            // Full locale string, such as en_US, used both as the lang query parameter and in the
            // lang cookie.
            String lang = context.getResources().getConfiguration().locale.toString();

            // Callers may pass null; a fresh map is then created so the common parameters can
            // still be added.
            if (getParams == null) {
                getParams = new HashMap<String, String>();
            }

            // An explicit token wins over the stored one; when both are null no token parameter is
            // sent, which only unauthenticated calls can reach because of the check above.
            if (_token != null) {
                getParams.put("token", _token);
            } else if (token != null) {
                getParams.put("token", token);
            }

            if (apiKey != null) {
                getParams.put("apikey", apiKey);
            }

            // Every request carries the device's time zone ID, for example UTC, and the locale.
            getParams.put("timezone", TimeZone.getDefault().getID());
            getParams.put("lang", lang);

            // The query is appended after a "?", so endpoints passed in must not already contain
            // one; there is always a query, since timezone and lang are always present.
            endpoint += "?" + buildQuery(getParams);

            endpoint = Uri.parse(endpoint).toString();

            URL url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();

            // Ten seconds to connect and fifteen to read, in milliseconds; a timeout surfaces as
            // an IOException and ends up reported as NetworkException.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(15 * 1000);
            // A DELETE with a body is sent as POST, and the intended verb travels in the
            // X-Http-Method header added below. A DELETE without a body keeps its verb, so
            // deleteKeys goes out as POST with X-Http-Method: DELETE, while removeAdminRole goes
            // out as a plain DELETE that still carries the header.
            if ("DELETE".equalsIgnoreCase(method) && !isEmpty) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod(method);
            }

            // X-Status-Ok pairs with the X-Status-Code check below, which accepts an HTTP 200
            // reply only when that header also says 200; the gzip request is matched by the unzip
            // steps on both reply paths.
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Status-Ok", "true");
            connection.setRequestProperty("Cookie", "lang=" + lang);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Content-type", "application/json;charset=UTF-8");

            // The switch compares exact uppercase names, and any other method string throws
            // IllegalArgumentException, which the outer catch logs and rethrows. GET never sends a
            // body; POST, PUT and DELETE send one only when it is non-empty.
            switch (method) {
                case "GET":
                    break;
                case "DELETE":
                    connection.addRequestProperty("X-Http-Method", "DELETE");
                    // falls through: a DELETE also sends its body
                case "POST":
                case "PUT":
                    if (!isEmpty) {
                        // setDoOutput has to be set before getOutputStream, and the body is
                        // encoded as UTF-8 to match the charset named in the Content-type header.
                        connection.setDoOutput(true);
                        byte[] data = body.getBytes("UTF-8");
                        OutputStream os = null;
                        try {
                            os = connection.getOutputStream();
                            os.write(data);
                        } finally {
                            // The output stream is closed once the bytes are written, before the
                            // reply is read.
                            closeQuietly(os);
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Method " + method + " unsupported");
            }

            // Calling connect here has no further effect when getOutputStream has already opened
            // the connection.
            connection.connect();

            InputStream is = null;
            // Starts at 400 so that a status that cannot be read even on the second try sends the
            // reply down the error path.
            int responseCode = 400;
            try {
                // Asks for the status a second time after an IOException; if that also fails, the
                // status stays 400.
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                try {
                    responseCode = connection.getResponseCode();
                } catch (Exception e2) {
                }
            }
            // Stays 0 unless an HTTP 200 reply carries a numeric X-Status-Code header; a
            // non-numeric value is logged and also leaves 0.
            int responseCodeExtra = 0;
            // Example: HTTP 200 with X-Status-Code 200 is success. HTTP 200 with X-Status-Code
            // 401, or with no such header, leaves 401 or 0 here, and the body is then parsed as an
            // error below.
            if (responseCode == 200) {
                String header = connection.getHeaderField("X-Status-Code");
                if (!TextUtils.isEmpty(header)) {
                    try {
                        responseCodeExtra = Integer.valueOf(header);
                    } catch (Exception e) {
                        Log.e(TAG, "Can't read HTTP response code", e);
                    }
                }
            }

            try {
                // For a non-200 status the body comes from the error stream, is unzipped when the
                // reply says gzip, and is parsed as a RestError that is then thrown. Any other
                // failure here, including a missing error stream or malformed JSON, becomes a
                // NetworkException with the cause attached.
                if (responseCode != 200) {
                    ConnectionJsonReader json_reader = null;
                    try {
                        is = connection.getErrorStream();
                        if (is == null) {
                            throw new IOException("is is null");
                        }

                        if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
                            is = new GZIPInputStream(is);
                        }

                        json_reader = new ConnectionJsonReader(new InputStreamReader(is, "UTF-8"), connection);
                        RestError error = gson.fromJson(json_reader, RestError.class);
                        // Clearing the stored token means later authenticated calls without an
                        // explicit token fail the token check at the top of execute instead of
                        // reaching the server.
                        if (error.getErrorCode().equals(RestError.ErrorCode.SESSION_EXPIRED)) {
                            //in case of session_expired - reset session token here
                            RestClient.token = null;
                        }
                        throw new RestException(error);
                    } catch (Exception ee) {
                        if (ee instanceof RestException) {
                            throw ee;
                        } else {
                            throw new NetworkException(NetworkException.ErrorType.NetworkError, ee);
                        }
                    } finally {
                        // Closes the error stream through the reader whether or not parsing
                        // succeeded; if the reader was never built, the outer catch closes the raw
                        // stream.
                        closeQuietly(json_reader);
                    }
                } else {
                    // Opens the success stream; an IOException here reaches the outer catch and is
                    // reported as NetworkException.
                    try {
                        is = connection.getInputStream();
                    } catch (IOException e) {
                        throw e;
                    }

                    if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
                        is = new GZIPInputStream(is);
                    }
                }

                // Reached only for HTTP 200 replies. Unless X-Status-Code was 200, the success
                // body is parsed as a RestError and thrown just as on the error path, so a caller
                // never gets a reader for such a reply.
                if (responseCodeExtra != 200) {
                    ConnectionJsonReader json_reader = null;
                    try {
                        json_reader = new ConnectionJsonReader(new InputStreamReader(is, "UTF-8"), connection);
                        RestError error = gson.fromJson(json_reader, RestError.class);
                        // Same token reset as on the error path, here for errors reported inside
                        // an HTTP 200 reply.
                        if (error.getErrorCode().equals(RestError.ErrorCode.SESSION_EXPIRED)) {
                            //in case of session_expired - reset session token here
                            RestClient.token = null;
                        }
                        throw new RestException(error);
                    } catch (Exception ee) {
                        if (ee instanceof RestException) {
                            throw ee;
                        } else {
                            throw new NetworkException(NetworkException.ErrorType.NetworkError, ee);
                        }
                    } finally {
                        closeQuietly(json_reader);
                    }
                }
                String header;
                // The server's time from X-Unix-Date is handed to ServerClock on every reply that
                // gets this far; a value that does not parse as a long is logged and ignored.
                if (connection != null && !TextUtils.isEmpty(connection.getHeaderField("X-Unix-Date"))) {
                    header = connection.getHeaderField("X-Unix-Date");
                    if (!TextUtils.isEmpty(header)) {
                        try {
                            ServerClock.setServerTime(Long.valueOf(header));
                        } catch (Exception e) {
                            Log.e(TAG, "HTTP headers contain wrong X-Unix-Date", e);
                        }
                    }
                }
                // A reply is handed back only when its Content-Type contains application/json,
                // compared in lower case; any other type, or a missing header, fails with
                // NetworkException. Even endpoints whose reply is ignored must therefore answer
                // with JSON.
                if (connection != null && !TextUtils.isEmpty(header = connection.getHeaderField("Content-Type")) && header.toLowerCase().contains("application/json")) {
                    result = new ConnectionJsonReader(new InputStreamReader(is, "UTF-8"), connection);
                } else {
                    throw new NetworkException(NetworkException.ErrorType.NetworkError);
                }
            } catch (Throwable t) {
                // on success the reader is handed to the caller open, so streams are only closed on failure
                closeQuietly(result);
                // Closing both covers the case where the reader was never created and only the raw
                // stream is open.
                closeQuietly(is);
                throw t;
            }
        } catch (RestException f) {
            // Server-reported errors pass through unchanged.
            throw f;
        } catch (IOException e) {
            // Any remaining IOException, such as a timeout, a malformed URL or an unreadable gzip
            // header, is reported as NetworkException with the cause attached.
            throw new NetworkException(NetworkException.ErrorType.NetworkError, e);
        } catch (Exception e) {
            // Unchecked failures, such as the IllegalArgumentException for an unsupported method,
            // are logged and rethrown unchanged.
            Log.e(TAG, "Request execution failed with exception", e);
            throw e;
        }

        // Never null here: every path that does not throw has assigned the reader at the
        // Content-Type check.
        return result;
    }

    /**
     * May be null before setToken is called or after a session-expired reply has cleared it.
     */
    public static String getToken() {
        return token;
    }

    /**
     * The value is used by every later call that does not pass its own token; setting null makes
     * authenticated calls without a token fail before any request.
     */
    public static void setToken(String token) {
        RestClient.token = token;
    }

    /**
     * Takes effect from the next request; null removes the apikey parameter.
     */
    public static void setApiKey(String apiKey) {
        RestClient.apiKey = apiKey;
    }

    /**
     * Unauthenticated login that sends the credentials with the phone's Bluetooth address, push
     * token, app name, app version and user-agent string; this method does not change the stored
     * token.
     */
    public static FullLoginResponse login(Context context, String customer, String username, String password, String pushToken) throws IOException, RestException {
        AppLoginRequest req = new AppLoginRequest(username, customer, password, BluetoothHelper.getBluetoothAddressOrDefault(context), pushToken);
        req.setAppName(platform);
        applyAppVersion(req, context);
        applyUserAgent(req, context);
        ConnectionJsonReader connection_reader = null;
        try {
            // auth is false and no token is given, so this works before any session exists;
            // execute still adds apikey, timezone and lang.
            connection_reader = execute(context, String.format("%s/login", apiUrl), "POST", gson.toJson(req), null, false, null);
            FullLoginResponse res = gson.fromJson(connection_reader, FullLoginResponse.class);
            return res;
        } finally {
            closeQuietly(connection_reader);
        }
    }
    /**
     * Same endpoint as login, but the request is built from a pretoken and a code instead of a
     * user name and password.
     */
    public static FullLoginResponse loginWithDevice(Context context, String pretoken, String code, String pushToken) throws IOException, RestException {
        AppLoginRequest req = new AppLoginRequest(BluetoothHelper.getBluetoothAddressOrDefault(context), pretoken, code, pushToken);
        req.setAppName(platform);
        applyAppVersion(req, context);
        applyUserAgent(req, context);
        ConnectionJsonReader connection_reader = null;
        try {
            connection_reader = execute(context, String.format("%s/login", apiUrl), "POST", gson.toJson(req), null, false, null);
            FullLoginResponse res = gson.fromJson(connection_reader, FullLoginResponse.class);
            return res;
        } finally {
            closeQuietly(connection_reader);
        }
    }

    /**
     * Unauthenticated first step that exchanges customer, user name and password for a
     * PretokenResponse; no app metadata is attached.
     */
    public static PretokenResponse prelogin(Context context, String username, String customerId, String password) throws IOException, RestException {
        CustomerLoginRequest req = new CustomerLoginRequest(username, customerId, password);
        ConnectionJsonReader connection_reader = null;
        try {
            connection_reader = execute(context, String.format("%s/prelogin", apiUrl), "POST", gson.toJson(req), null, false, null);
            PretokenResponse res = gson.fromJson(connection_reader, PretokenResponse.class);
            return res;
        } finally {
            closeQuietly(connection_reader);
        }
    }

    /**
     * Sends only app metadata and the Bluetooth address. The pretoken is passed as this call's
     * token, so it replaces the stored session token in the query; a null pretoken falls back to
     * the stored one.
     */
    public static FullLoginResponse relogin(Context context, String pretoken) throws IOException, RestException {
        AppLoginRequest req = new AppLoginRequest();
        req.setAppName(platform);
        applyAppVersion(req, context);
        applyUserAgent(req, context);
        req.setBluetoothAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));

        String endpoint = String.format("%s/relogin", apiUrl);
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, endpoint, "POST", gson.toJson(req), null, pretoken);
            FullLoginResponse res = gson.fromJson(reader, FullLoginResponse.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * POST with no body, authenticated by the pretoken; the reply is not read, but it still has to
     * pass the status and Content-Type checks in execute.
     */
    public static void requestCode(Context context, String pretoken) throws IOException, RestException {
        String endpoint = String.format("%s/code/request", apiUrl);
        ConnectionJsonReader reader = null;
        try {
            reader = execute(context, endpoint, "POST", null, null, true, pretoken);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Sends the old and new password under the stored session token; a rejection arrives as
     * RestException, and the reply body is not read.
     */
    public static void changePassword(Context context, String oldPassword, String newPassword) throws IOException, RestException {
        ChangePasswordRequest requestItem = new ChangePasswordRequest(oldPassword, newPassword);
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/changePassword", apiUrl), "POST", gson.toJson(requestItem), null, null);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same endpoint as changePassword, but the request is built from the new password alone.
     */
    public static void resetPassword(Context context, String newPassword) throws IOException, RestException {
        ChangePasswordRequest requestItem = new ChangePasswordRequest(newPassword);
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/changePassword", apiUrl), "POST", gson.toJson(requestItem), null, null);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * The given token replaces the stored one for this call, so a specific session can be named;
     * when it is null the stored token is used.
     */
    public static void logout(Context context, String token) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            new StringBuilder("Logout with token=").append(token).append(" context is ").append(context.toString());
            reader = request(context, String.format("%s/logout", apiUrl), "POST", null, null, token);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Uploads access-log entries under the given session token. An empty list is sent at most once
     * per 10 seconds: after an upload at 20000 ms of elapsed time, an empty call at 25000 ms
     * returns without a request, while one at 31000 ms goes out. A non-empty list always goes out
     * and restarts the window.
     */
    public static void uploadAccessLogs(Context context, List<LogEntry> list, String session_token) throws IOException, RestException {

        synchronized (LOCK) {
            if (list.size() == 0) {
                // elapsedRealtime counts on through device sleep and ignores wall-clock changes,
                // so the 10000 ms window is not affected by the user changing the time.
                if (lastAccessLogTime != null && SystemClock.elapsedRealtime() - lastAccessLogTime < 10000) {
                    return;
                }
            }
            // The time is recorded before the request is made, so an upload that then fails still
            // starts the window.
            lastAccessLogTime = SystemClock.elapsedRealtime();
        }

        // The network call runs outside the lock; only the throttle check and timestamp update are
        // serialized.
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/users/accesslogs", apiUrl), "POST", gson.toJson(list), null, session_token);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Reads unit keys with a Gson that handles DeviceCommand through UnitConfig.createAdapter. Any
     * exception is caught and logged and null is returned, so callers check for null instead of
     * catching.
     */
    public static KeysResponse getUnitKeys(Context context) {
        KeysResponse res;
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/units/keys", apiUrl), "GET", null, null, (String) null);
            GsonBuilder ret = new GsonBuilder();
            // This builder starts from defaults, so the RestError and AnyObject deserializers
            // registered on the shared gson do not apply to it.
            ret.registerTypeAdapter(DeviceCommand.class, UnitConfig.createAdapter(gson));
            res = ret.create().fromJson(reader, KeysResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "Obtaining keys from server failed", e);
            res = null;
        } finally {
            closeQuietly(reader);
        }

        return res;
    }

    /**
     * Reads a bare JSON array of UnitConfig and wraps it in a KeysResponse; any failure, including
     * a network or server error, is logged and yields null.
     */
    public static KeysResponse getPrivateUserKeys(Context context) {
        KeysResponse res;
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/users/keys", apiUrl), "GET", null, null, (String) null);
            GsonBuilder ret = new GsonBuilder();
            Type listType = new ModelListToken().getType();
            ret.registerTypeAdapter(DeviceCommand.class, UnitConfig.createAdapter(gson));
            List<UnitConfig> list = ret.create().fromJson(reader, listType);
            res = new KeysResponse(list);
        } catch (Exception e) {
            Log.e(TAG, "Obtaining keys from server failed", e);
            res = null;
        } finally {
            closeQuietly(reader);
        }

        return res;
    }

    /**
     * Unauthenticated registration by phone number. The version joins versionName and versionCode
     * with a dot, so "2.1" and 17 give "2.1.17", and it stays empty if the package lookup fails.
     * The user-agent has the form model/release(deviceId;bluetoothAddress), and the platform is a
     * fixed literal here rather than the platform field.
     */
    public static CodeSentResponse registerUser(Context context, String phone) throws IOException, RestException {

        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
        }

        String userAgent = String.format("%s/%s(%s;%s)"
                , android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, DeviceIdHelper.getDeviceId(context), BluetoothHelper.getBluetoothAddressOrDefault(context)//bluetooth address here
        );
        MobileRegistrationRequest requestItem = new MobileRegistrationRequest(phone, BluetoothHelper.getBluetoothAddressOrDefault(context), userAgent, "Android", version);
        ConnectionJsonReader reader = null;
        try {
            reader = execute(context, String.format("%s/private/user/register", apiUrl), "POST", gson.toJson(requestItem), null, false, null);
            CodeSentResponse res = gson.fromJson(reader, CodeSentResponse.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * The code is serialized as a JSON string, so the text 1234 goes out as a quoted JSON string,
     * not as a number or an object; the reply is read as the User.
     */
    public static User confirmCode(Context context, String codeNumber) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/confirm/code", apiUrl), "POST", gson.toJson(codeNumber), null, null);
            User res = gson.fromJson(reader, User.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same shape as confirmCode: the password travels as a bare JSON string body and the reply is
     * read as a User.
     */
    public static User confirmPassword(Context context, String password) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/confirm/password", apiUrl), "POST", gson.toJson(password), null, null);
            User res = gson.fromJson(reader, User.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Sends "{}" as the body under the stored token; the reply body is not read.
     */
    public static void requestConfirmation(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = requestJson(context, String.format("%s/private/confirm/request", apiUrl), "POST", new JsonObject(), null, null);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Puts the user and password into one UserCredentialsRequest and reads the created Customer
     * from the reply.
     */
    public static Customer registerCustomer(Context context, User user, String password) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            UserCredentialsRequest credentialsRequest = new UserCredentialsRequest(user, password);
            reader = request(context, String.format("%s/private/customer/register", apiUrl), "POST", gson.toJson(credentialsRequest), null, null);
            Customer res = gson.fromJson(reader, Customer.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Asks the server for an encrypted packet that opens a unit. The unit address is normalized
     * only when it is non-empty; otherwise no unit address is set. The QR code is cleared and the
     * source set to private before the command is sent.
     */
    public static EncryptedPacket openLock(Context context, String bluetoothAddress) throws IOException, RestException {
        OnlineCommand command = new OnlineCommand();
        command.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            command.setUnitAddress(BluetoothHelper.normalizeAddress(bluetoothAddress));
        }
        command.clearQrCode(null);
        command.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);

        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/open", apiUrl), "POST", gson.toJson(command), null, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Built like openLock, but the lock type and direction go as query parameters under their enum
     * names; a null type or direction throws NullPointerException before any request is made.
     */
    public static EncryptedPacket configureLockSettings(Context context, String bluetoothAddress, LockType type, LockDirection direction) throws IOException, RestException {
        OnlineCommand command = new OnlineCommand();
        command.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            command.setUnitAddress(BluetoothHelper.normalizeAddress(bluetoothAddress));
        }
        command.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("lockType", type.name());
        getParams.put("direction", direction.name());
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/configure/lockSettings", apiUrl), "POST", gson.toJson(command), getParams, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Unlike openLock, the unit address is used exactly as given, without normalization or an
     * emptiness check.
     */
    public static EncryptedPacket closePacket(Context context, String bluetoothAddress) throws IOException, RestException {
        OnlineCommand command = new OnlineCommand();
        command.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        command.setUnitAddress(bluetoothAddress);
        command.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/close", apiUrl), "POST", gson.toJson(command), null, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same command shape as closePacket, sent to the configure endpoint.
     */
    public static EncryptedPacket configurePacket(Context context, String bluetoothAddress) throws IOException, RestException {
        OnlineCommand command = new OnlineCommand();
        command.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        command.setUnitAddress(bluetoothAddress);
        command.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/configure", apiUrl), "POST", gson.toJson(command), null, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same command shape again, with force=true added to the query.
     */
    public static EncryptedPacket reprogramPacket(Context context, String bluetoothAddress) throws IOException, RestException {
        OnlineCommand command = new OnlineCommand();
        command.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        command.setUnitAddress(bluetoothAddress);
        command.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("force", "true");
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/reprogram", apiUrl), "POST", gson.toJson(command), getParams, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Sends the packet back as received and returns the packet the server answers with.
     */
    public static EncryptedPacket continuePacket(Context context, EncryptedPacket packet) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/ep/continue", apiUrl), "POST", gson.toJson(packet), null, null);
            EncryptedPacket res = gson.fromJson(reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * The token argument goes out as the epToken query parameter, not as the session token;
     * authentication still uses the stored token.
     */
    public static FirmwarePackage getFirmware(Context context, String token) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            HashMap<String, String> getParams = new HashMap<String, String>();
            getParams.put("epToken", token);
            reader = request(context, String.format("%s/ep/firmware", apiUrl), "GET", null, getParams, null);
            FirmwarePackage res = gson.fromJson(reader, FirmwarePackage.class);
            return res;
        } finally {
            if (reader != null)
                reader.close();
        }
    }

    /**
     * The device's address is normalized and combined with the customer and token in a
     * UnitRegistrationRequest; the reply is read as the resulting Address.
     */
    public static Address registerUnit(Context context, BluetoothDevice device, Customer customer, String token) throws IOException, RestException {
        UnitRegistrationRequest item = new UnitRegistrationRequest(customer, BluetoothHelper.normalizeAddress(device.getAddress()), token, "");
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/unit/register", apiUrl), "POST", gson.toJson(item), null, null);
            Address res = gson.fromJson(reader, Address.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Builds a JSON array with one bluetoothAddress object per scanned device, using normalized
     * addresses. An empty list is sent as "[]", and the reply is parsed as a list of Unit.
     */
    public static List<Unit> checkUnits(Context context, List<BluetoothDeviceInfo> list) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            JsonArray array = new JsonArray();
            for (BluetoothDeviceInfo device : list) {
                JsonObject object = new JsonObject();
                object.addProperty("bluetoothAddress", BluetoothHelper.normalizeAddress(device.getDevice().getAddress()));
                array.add(object);
            }

            reader = requestJson(context, String.format("%s/private/unit/check", apiUrl), "POST", array, null, null);

            Type listType = new UnitListToken().getType();
            List<Unit> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * The list type comes from UserListToken because a plain List class would lose the element
     * type, and Gson would then not know to build User objects.
     */
    public static List<User> getUsers(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/users", apiUrl), "GET", null, null, (String) null);
            Type listType = new UserListToken().getType();
            List<User> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * GET of all keys; an empty JSON array gives an empty list, while a JSON null gives null.
     */
    public static List<AccessKey> getKeys(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/keys", apiUrl), "GET", null, null, (String) null);
            Type listType = new ModelKListToken().getType();
            List<AccessKey> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same list pattern for address groups, read from the users path rather than a private one.
     */
    public static List<AddressGroup> getAccessList(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/users/accesslist", apiUrl), "GET", null, null, (String) null);
            Type listType = new ModelCListToken().getType();
            List<AddressGroup> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same list pattern for the private addresses.
     */
    public static List<Address> getAddresses(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/addresses", apiUrl), "GET", null, null, (String) null);
            Type listType = new AddressListToken().getType();
            List<Address> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same list pattern for the user's notification settings.
     */
    public static List<UserNotifier> getNotifications(Context context) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/users/notifications", apiUrl), "GET", null, null, (String) null);
            Type listType = new ModelFListToken().getType();
            List<UserNotifier> result = gson.fromJson(reader, listType);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Posts one key and returns the key as the server sends it back.
     */
    public static AccessKey createKey(Context context, AccessKey key) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/key", apiUrl), "POST", gson.toJson(key), null, null);
            AccessKey res = gson.fromJson(reader, AccessKey.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Sends the whole list in one POST and reads the reply with its own list type.
     */
    public static List<AccessKey> saveKeys(Context context, List<AccessKey> keyList) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/keys", apiUrl), "POST", gson.toJson(keyList), null, null);
            List<AccessKey> res = gson.fromJson(reader, new ModelKArrayListToken().getType());
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * A DELETE with a body, so execute sends it as POST with X-Http-Method: DELETE; the reply is
     * not read.
     */
    public static void deleteKeys(Context context, List<AccessKey> keyList) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/keys", apiUrl), "DELETE", gson.toJson(keyList), null, null);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * The only PUT here that carries a body; the updated notifier is read back.
     */
    public static UserNotifier updateNotification(Context context, UserNotifier userNotifier) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/users/notification", apiUrl), "PUT", gson.toJson(userNotifier), null, null);
            UserNotifier result = gson.fromJson(reader, UserNotifier.class);
            return result;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Posts the edited user and reads the stored profile from the reply.
     */
    public static User updateProfile(Context context, User user) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/users/profile", apiUrl), "POST", gson.toJson(user), null, null);
            User res = gson.fromJson(reader, User.class);
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Posts a list of users and reads a list of users back.
     */
    public static List<User> syncUsers(Context context, List<User> users) throws IOException, RestException {
        ConnectionJsonReader reader = null;
        try {
            reader = request(context, String.format("%s/private/n/users", apiUrl), "POST", gson.toJson(users), null, null);
            List<User> res = gson.fromJson(reader, new UserArrayListToken().getType());
            return res;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * PUT with no body, so no output stream is opened; the user id is placed in the path with %d.
     */
    public static void addAdminRole(Context context, User user) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/private/users/%d/roles/admin", apiUrl, user.getId()), "PUT", null, null, (String) null);
            closeQuietly(json_reader);
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * DELETE without a body keeps the DELETE verb and still carries the X-Http-Method header.
     */
    public static void removeAdminRole(Context context, User user) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/private/users/%d/roles/admin", apiUrl, user.getId()), "DELETE", null, null, (String) null);
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Unauthenticated start of the remind flow; this method, confirmRemind and changeRemind all
     * pass auth false, so they run without a session token.
     */
    public static PretokenResponse requestRemind(Context context, MobileRequest requestItem) throws IOException, RestException {

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = execute(context, String.format("%s/remind", apiUrl), "POST", gson.toJson(requestItem), null, false, null);
            PretokenResponse res = gson.fromJson(json_reader, PretokenResponse.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Second remind step; the reply is not read.
     */
    public static void confirmRemind(Context context, VerifyCodeRequest requestItem) throws IOException, RestException {

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = execute(context, String.format("%s/remind/confirm", apiUrl), "POST", gson.toJson(requestItem), null, false, null);
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Final remind step; the reply is not read.
     */
    public static void changeRemind(Context context, PretokenLoginRequest requestItem) throws IOException, RestException {

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = execute(context, String.format("%s/remind/change", apiUrl), "POST", gson.toJson(requestItem), null, false, null);
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * The label is sent as a bare JSON string, and the address id goes into the path with %d.
     */
    public static Address setAddressLabel(Context context, Long addressId, String label) throws IOException, RestException {

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/private/addresses/%d/label", apiUrl, addressId), "POST", gson.toJson(label), null, null);
            Address res = gson.fromJson(json_reader, Address.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }


    /**
     * The permission type's toString is placed in the path without URL encoding; the reply is a
     * JSON array read as a Customer array.
     */
    public static Customer[] searchCustomersByPermission(Context context, Permission.Type type) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/customers/search/by/permission/%s", apiUrl, type.toString()), "GET", null, null, (String) null);
            Customer[] res = gson.fromJson(json_reader, Customer[].class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Posts the chosen customer and returns the login configuration the server sends for it.
     */
    public static LoginConfigResponse changeCustomer(Context context, Customer customer) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/changeCustomer", apiUrl), "POST", gson.toJson(customer), null, null);
            LoginConfigResponse res = gson.fromJson(json_reader, LoginConfigResponse.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Posts the command request under the stored token and reads the session data from the reply.
     */
    public static SessionDataResponse fastAuth(Context context, CommandRequest requestItem) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/ep/fastauth", apiUrl), "POST", gson.toJson(requestItem), null, null);
            SessionDataResponse res = gson.fromJson(json_reader, SessionDataResponse.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * POST with no body; the QR code travels only as a query parameter, encoded by buildQuery.
     */
    public static Unit checkQrCode(Context context, String qrCode) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            Map<String, String> getParams = new HashMap<String, String>();
            getParams.put("qrCode", qrCode);
            json_reader = request(context, String.format("%s/private/unit/checkqrcode", apiUrl), "POST", null, getParams, (String) null);
            Unit res = gson.fromJson(json_reader, Unit.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * GET with the unit id in the path, read as Settings.
     */
    public static Settings getUnitSettings(Context context, long unitId) throws IOException, RestException {

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/private/unit/settings/%d", apiUrl, unitId), "GET", null, null, (String) null);
            Settings res = gson.fromJson(json_reader, Settings.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Combines the online command and the settings in one body and returns the encrypted packet
     * the server builds from them.
     */
    public static EncryptedPacket writeSettings(Context context, String bluetoothAddress, Settings settings) throws IOException, RestException {

        OnlineCommand onlineCommand = new OnlineCommand();
        onlineCommand.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        onlineCommand.setUnitAddress(bluetoothAddress);
        onlineCommand.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);

        OnlineSettingsCommand requestItem = new OnlineSettingsCommand();
        requestItem.setOnlineCommand(onlineCommand);
        requestItem.setSettings(settings);

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/ep/settings/write", apiUrl), "POST", gson.toJson(requestItem), null, null);
            EncryptedPacket res = gson.fromJson(json_reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Same command shape as closePacket, without settings, sent to the settings read endpoint.
     */
    public static EncryptedPacket readSettings(Context context, String bluetoothAddress) throws IOException, RestException {
        OnlineCommand requestItem = new OnlineCommand();
        requestItem.setMobileAddress(BluetoothHelper.getBluetoothAddressOrDefault(context));
        requestItem.setUnitAddress(bluetoothAddress);
        requestItem.setSourceType(OnlineCommand.OnlineSourceType.PRIVATE);

        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/ep/settings/read", apiUrl), "POST", gson.toJson(requestItem), null, null);
            EncryptedPacket res = gson.fromJson(json_reader, EncryptedPacket.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * The reason is mapped from a selection index by UnregisterUnitReason.fromSpinnerSelection,
     * and the reply is read as the Unit.
     */
    public static Unit confirmUnregister(Context context, Address address, String code, int reasonSelectedIndex, String reasonMessage) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            UnregisterUnitConfirmationRequest requestItem = new UnregisterUnitConfirmationRequest();
            requestItem.setAddress(address);
            requestItem.setCode(code);
            requestItem.setReason(UnregisterUnitConfirmationRequest.UnregisterUnitReason.fromSpinnerSelection(reasonSelectedIndex));
            requestItem.setReasonMessage(reasonMessage);

            json_reader = request(context, String.format("%s/private/unit/unregister/confirm", apiUrl), "POST", gson.toJson(requestItem), null, null);
            Unit res = gson.fromJson(json_reader, Unit.class);
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Posts the address to the unregister path, which ends in a slash; the reply is not read.
     */
    public static void unregisterUnit(Context context, Address address) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/private/unit/unregister/", apiUrl), "POST", gson.toJson(address), null, null);
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * count may be null and is passed on as it is; since is boxed into a Long for the request.
     */
    public static List<PushMessage> getPushMessages(Context context, Long count, long since) throws IOException, RestException {

        DateRangeRequest requestItem = new DateRangeRequest(count, Long.valueOf(since));
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/pushnotification", apiUrl), "POST", gson.toJson(requestItem), null, null);
            List<PushMessage> res = gson.fromJson(json_reader, new PushMessageArrayListToken().getType());
            return res;
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Builds the range from its end time alone.
     */
    public static void confirmPush(Context context, long till) throws IOException, RestException {
        DateRangeRequest requestItem = new DateRangeRequest(till);
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/pushnotification/confirm", apiUrl), "POST", gson.toJson(requestItem), null, null);
            // we don't process any reply here
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * The body is the push token wrapped in double quotes, so abc goes out as the JSON string
     * "abc"; it is not passed through Gson.
     */
    public static void registerPushToken(Context context, String pushToken) throws IOException, RestException {
        ConnectionJsonReader json_reader = null;
        try {
            json_reader = request(context, String.format("%s/pushnotification/pushtoken", apiUrl), "POST", String.format("\"%s\"", pushToken), null, null);
            // we don't process any reply here
        } finally {
            closeQuietly(json_reader);
        }
    }

    /**
     * Builds a URL without contacting the server. It uses baseUrl rather than apiUrl, and the bare
     * language code, so an en_US locale gives lang=en here while requests send en_US. The query
     * asks for the token response type and uses apiKey as client_id.
     */
    public static String buildOAuthUrl(Context context, String provider, String redirectUrl) throws UnsupportedEncodingException {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        Map<String, String> query = new HashMap<String, String>();
        query.put("response_type", "token");
        query.put("client_id", apiKey);
        query.put("redirect_uri", redirectUrl);
        query.put("provider", provider);
        query.put("lang", lang);
        return String.format("%s/oauth?%s", baseUrl, buildQuery(query));
    }

    /**
     * Returns a string made of the app version, device model and Android release; the version is
     * versionName.versionCode, or empty if the package lookup fails.
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
        }
        return String.format("DOORAPP/%s %s Android/%s", version, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE);
    }

    /**
     * Returns true while the active network is connected or still connecting, so execute may go
     * ahead on a connection still being set up; returns false when there is no ConnectivityManager
     * or no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the same model/release(deviceId;bluetoothAddress) string as registerUser and stores
     * it as the request's app type.
     */
    private static void applyUserAgent(AppLoginRequest request, Context context) {

        String userAgent = String.format("%s/%s(%s;%s)"
                , android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, DeviceIdHelper.getDeviceId(context), BluetoothHelper.getBluetoothAddressOrDefault(context)
        );
        request.setAppType(userAgent);
    }

    /**
     * Sets versionName.versionCode as the request's app version, or an empty string if the package
     * lookup fails.
     */
    private static void applyAppVersion(AppLoginRequest request, Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
        }
        request.setAppVersion(version);
    }

    /**
     * Null-safe close that swallows IOException; used in finally blocks so that closing cannot
     * replace an exception already being thrown.
     */
    private static void closeQuietly(Closeable item) {
        if (item != null) {
            try {
                item.close();
            } catch (IOException e) {
            }
        }
    }

}
