// Stand-in for the app maker's backend server, written from the app's own calls (RestClient, the
// tasks that call it and the request/response model classes). A small working server on the JDK's
// HTTP server: real state (World), real rules, and the /ep/* exchanges with the lock (LockExchange).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.World.o;
import static backend.World.obj;
import static backend.World.str;
import static backend.World.lng;

public final class BackendServer {
    private static final Pattern PATH_ID = Pattern.compile("(.*?)/(\\d+|UNIT_OWNER|USER_EDIT)(/[a-z/]+)?");
    private static final JsonObject MOBILE_CONFIG = o("mobileMode", "CONTINUOUS", "btMode", "LE", "scanCycles", 3,
            "scantime", 20000, "keyReactivate", 10000, "aeDumpLogtime", 180000, "bluetoothTimeout", 10000, "bluetoothCycle", 0,
            "postOpenDelay", 2000, "leAdvertisingPacketLimit", 4, "greylistPeriod", 10000, "showDoorNames", false,
            "showDoorNamesForce", false, "showAllAccessibleAddresses", false, "showSignalStrengthIndicator", false,
            "sendLogsImmediately", false, "showDoorNameConfirmation", false, "largeDoorSelector", false);

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final World world = new World();
    private final JsonObject mobileConfig = MOBILE_CONFIG.deepCopy();

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    /** What RestClient.setBaseUrl takes; the client adds "/api". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: the port, then optionally the data file of the start state (see world.json). */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.parseInt(args[0]));
        if (args.length > 1) {
            try (Reader r = Files.newBufferedReader(Paths.get(args[1]))) {
                s.load(r);
            }
        }
        System.out.println("[backend] listening on " + s.baseUrl());
    }

    // ---- provisioning: the maker's factory and administrators ----

    public synchronized long addCustomer(String name, String type) {
        return world.addCustomer(name, type).id;
    }

    /** customerId null: a private user who has no customer yet. An admin gets the customer's admin role. */
    public synchronized long addUser(Long customerId, String login, String mobile, String password, boolean admin, boolean twoStep) {
        World.User u = world.addUser(customerId, login, mobile);
        u.password = password;
        u.twoStep = twoStep;
        if (admin && customerId != null) u.roles.put(customerId, "PRIVATE".equals(world.customers.get(customerId).type) ? "PRIVATE_ADMIN" : "ADMIN");
        return u.id;
    }

    /** A lock as it leaves the factory, with two random 16-byte keys. */
    public synchronized long addUnit(String bluetoothAddress, String type, String firmwareVersion, String qrCode) {
        return world.addUnit(bluetoothAddress, type, firmwareVersion, qrCode).id;
    }

    /** An address of the customer with the unit installed (bluetoothAddress may be null). */
    public synchronized long addAddress(long customerId, String name, String bluetoothAddress) {
        return world.addAddress(customerId, name, bluetoothAddress == null ? null : world.unitByBt(World.bt(bluetoothAddress)).id).id;
    }

    /** A key without time limits. */
    public synchronized long addKey(long userId, long addressId) {
        return world.addKey(userId, addressId, null).id;
    }

    /** Gives the user with that mobile the customer's admin role, as the customer's administrators do. */
    public synchronized void addAdmin(String mobile, long customerId) {
        world.userByMobile(World.mobile(mobile)).roles.put(customerId, "PRIVATE".equals(world.customers.get(customerId).type) ? "PRIVATE_ADMIN" : "ADMIN");
    }

    /** A push message to the user with that mobile (signal NEW_MESSAGE, REFRESH_KEYS or LOGOUT_NOW), as the maker's staff send one. */
    public synchronized void sendPush(String mobile, String signal, String text) {
        world.push(world.userByMobile(World.mobile(mobile)).id, signal, text, o("type", "String", "value", text));
    }

    /** Asks the user with that mobile to change the password at the next log-in, as after a password sent by SMS. */
    public synchronized void askToChangePassword(String mobile) {
        world.userByMobile(World.mobile(mobile)).changePassword = true;
    }

    /** A key that ends at toDate (epoch ms). */
    public synchronized long addKey(long userId, long addressId, long toDate) {
        return world.addKey(userId, addressId, o("toDate", toDate)).id;
    }

    public synchronized void addFirmware(String unitType, String version, byte[] image) {
        World.Firmware f = new World.Firmware();
        f.type = unitType; f.version = version; f.image = image;
        world.firmware.add(f);
    }

    /** {authenticationKey, keyDeriveKey} of the unit, as the lock holds them. */
    public synchronized byte[][] unitKeys(String bluetoothAddress) {
        World.Unit u = world.unitByBt(World.bt(bluetoothAddress));
        return new byte[][]{u.authKey.clone(), u.deriveKey.clone()};
    }

    /** The unit's battery as the app last logged it (a code 17 reading), or null. */
    public synchronized Integer unitBattery(String bluetoothAddress) {
        return world.unitByBt(World.bt(bluetoothAddress)).battery;
    }

    /** The last code sent by SMS to the mobile, or null. */
    public synchronized String lastSms(String mobile) {
        return world.lastSms.get(World.mobile(mobile));
    }

    /** A setting of the app's mobile configuration, as log-ins get it from now on (e.g. showDoorNames). */
    public synchronized void setMobileConfig(String name, Object value) {
        mobileConfig.add(name, World.GSON.toJsonTree(value));
    }

    /** A shorter lifetime holds for the open sessions too, counted from now. */
    public synchronized void setSessionLifetimeMinutes(long minutes) {
        world.sessionLifetimeMinutes = minutes;
        for (World.Session s : world.sessions.values()) s.expires = Math.min(s.expires, System.currentTimeMillis() + minutes * 60_000L);
    }

    /** The server ends the user's open sessions (a forced log-out): the next call with one answers logout-now. */
    public synchronized void endSessions(String mobile) {
        World.User u = world.userByMobile(World.mobile(mobile));
        for (World.Session s : world.sessions.values()) if (s.userId == u.id) s.ended = true;
    }

    /** Reads a start state: customers (a mobileConfig sets their own app settings), users, units, firmware and addresses with their key holders. */
    public synchronized void load(Reader reader) {
        JsonObject w = JsonParser.parseReader(reader).getAsJsonObject();
        Map<String, Long> ref = new HashMap<>();
        for (JsonElement e : w.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            ref.put(str(c, "ref"), addCustomer(str(c, "name"), str(c, "type")));
            world.customers.get(ref.get(str(c, "ref"))).mobileConfig = obj(c, "mobileConfig");
        }
        for (JsonElement e : w.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            ref.put(str(u, "login"), addUser(ref.get(str(u, "customer")), str(u, "login"), str(u, "mobile"), str(u, "password"),
                    u.has("admin") && u.get("admin").getAsBoolean(), u.has("twoStep") && u.get("twoStep").getAsBoolean()));
            World.User user = world.users.get(ref.get(str(u, "login")));
            user.changePassword = u.has("changePassword") && u.get("changePassword").getAsBoolean();
            for (JsonElement c : u.has("adminOf") ? u.getAsJsonArray("adminOf") : new JsonArray()) {
                World.Customer customer = world.customers.get(ref.get(c.getAsString()));
                user.roles.put(customer.id, "PRIVATE".equals(customer.type) ? "PRIVATE_ADMIN" : "ADMIN");
            }
        }
        for (JsonElement e : w.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            World.Unit unit = world.units.get(addUnit(str(u, "bluetoothAddress"), str(u, "type"), str(u, "firmware"), str(u, "qrCode")));
            if (u.has("authenticationKey")) unit.authKey = Base64.getDecoder().decode(str(u, "authenticationKey"));
            if (u.has("keyDeriveKey")) unit.deriveKey = Base64.getDecoder().decode(str(u, "keyDeriveKey"));
        }
        for (JsonElement e : w.has("firmware") ? w.getAsJsonArray("firmware") : new JsonArray()) {
            JsonObject f = e.getAsJsonObject();
            addFirmware(str(f, "type"), str(f, "version"), Base64.getDecoder().decode(str(f, "image")));
        }
        for (JsonElement e : w.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            long id = addAddress(ref.get(str(a, "customer")), str(a, "name"), str(a, "unit"));
            world.addresses.get(id).street = str(a, "street");
            world.addresses.get(id).city = str(a, "city");
            for (JsonElement k : a.getAsJsonArray("keys")) addKey(ref.get(k.getAsString()), id);
        }
    }

    // ---- HTTP ----

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String token;
        final JsonArray parameters = new JsonArray();

        ApiError(int status, String token, String message, Object... parameters) {
            super(message);
            this.status = status;
            this.token = token;
            for (Object p : parameters) this.parameters.add(World.GSON.toJsonTree(p));
        }
    }

    private static ApiError missing(String name) {
        return new ApiError(400, "missing-parameter", "Missing parameter: " + name, name);
    }

    private static ApiError invalid(String name) {
        return new ApiError(400, "invalid-parameter", "Invalid parameter: " + name, name);
    }

    private static ApiError notFound(String name) {
        return new ApiError(404, "entity-not-found", "Not found: " + name, name);
    }

    private static ApiError denied() {
        return new ApiError(403, "access-denied", "Access denied");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-Http-Method");
        if (override != null) method = override.toUpperCase();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/oauth")) {
            oauth(ex, method, q, form(body));
            return;
        }
        int status = 200;
        JsonElement out;
        try {
            if (!path.startsWith("/api/")) throw notFound(path);
            JsonElement in = body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            synchronized (this) {
                out = route(method, path.substring(4), q, in);
            }
        } catch (ApiError e) {
            status = e.status;
            out = o("errorToken", e.token, "errorMessage", e.getMessage(), "parameters", e.parameters);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            // A body of the wrong shape: gson's parse and cast exceptions, bad numbers.
            status = 400;
            out = o("errorToken", "invalid-parameter", "errorMessage", "Malformed request: " + e.getMessage(), "parameters", new JsonArray());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = o("errorToken", "server-error", "errorMessage", "Server error: " + e, "parameters", new JsonArray());
        }
        byte[] bytes = World.GSON.toJson(out == null ? new JsonObject() : out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("X-Status-Code", String.valueOf(status));
        ex.getResponseHeaders().set("X-Unix-Date", String.valueOf(System.currentTimeMillis()));
        // With X-Status-Ok the client wants HTTP 200 and the real status in X-Status-Code.
        ex.sendResponseHeaders("true".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-Status-Ok")) ? 200 : status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonElement route(String m, String p, Map<String, String> q, JsonElement in) {
        JsonObject b = in.isJsonObject() ? in.getAsJsonObject() : null;
        switch (m + " " + p) {
            case "POST /login": return login(b);
            case "POST /prelogin": return prelogin(b);
            case "POST /relogin": return relogin(q);
            case "POST /code/request": world.sendCode(pretoken(q, "LOGIN")); return null;
            case "POST /changePassword": return changePassword(q, b);
            case "POST /logout": world.sessions.remove(session(q).token); return null;
            case "POST /users/accesslogs": return accessLogs(user(session(q)), in.getAsJsonArray());
            case "GET /units/keys": return o("leScanInterval", 0, "keys", unitKeys(user(session(q))));
            case "GET /private/users/keys": return unitKeys(user(session(q)));
            case "POST /private/user/register": return registerUser(b);
            case "POST /private/confirm/code": return confirmCode(q, in.getAsString());
            case "POST /private/confirm/password": return confirmPassword(q, in.getAsString());
            case "POST /private/confirm/request": world.sendCode(pretoken(q, "SIGNUP")); return null;
            case "POST /private/customer/register": return registerCustomer(q, b);
            case "POST /private/unit/check": return checkUnits(q, in.getAsJsonArray());
            case "POST /private/unit/checkqrcode": return checkQrCode(q);
            case "POST /private/unit/register": return registerUnit(q, b);
            case "POST /private/unit/unregister/": return unregister(q, b);
            case "POST /private/unit/unregister/confirm": return confirmUnregister(q, b);
            case "GET /private/users": return users(session(q));
            case "GET /private/keys": return keys(session(q));
            case "POST /private/keys": return saveKeys(session(q), in.getAsJsonArray());
            case "DELETE /private/keys": return deleteKeys(session(q), in.getAsJsonArray());
            case "POST /private/key": return saveKeys(session(q), array(b)).get(0);
            case "POST /private/n/users": return syncUsers(session(q), in.getAsJsonArray());
            case "GET /private/users/notifications": return notifications(session(q));
            case "PUT /private/users/notification": return setNotification(session(q), b);
            case "GET /users/accesslist": return accessList(user(session(q)));
            case "GET /private/addresses": return addresses(session(q));
            case "POST /users/profile": return updateProfile(user(session(q)), b);
            case "POST /remind": return remind(b);
            case "POST /remind/confirm": return confirmRemind(b);
            case "POST /remind/change": return changeRemind(b);
            case "POST /changeCustomer": return changeCustomer(session(q), b);
            case "POST /pushnotification": return pushMessages(user(session(q)), b);
            case "POST /pushnotification/confirm": return confirmPush(user(session(q)), b);
            case "POST /pushnotification/pushtoken":
                world.pushTokens.put(user(session(q)).id, in.getAsString());
                System.out.println("[backend] push token of " + user(session(q)).login + ": " + in.getAsString());
                return null;
            case "POST /ep/fastauth": return fastAuth(user(session(q)), b);
            case "POST /ep/open": return startExchange(q, b, "open");
            case "POST /ep/close": return startExchange(q, b, "close");
            case "POST /ep/configure/lockSettings": return startExchange(q, b, "lockSettings");
            case "POST /ep/configure": return startExchange(q, b, "configure");
            case "POST /ep/reprogram": return startExchange(q, b, "reprogram");
            case "POST /ep/settings/read": return startExchange(q, b, "settings/read");
            case "POST /ep/settings/write": return startExchange(q, b, "settings/write");
            case "POST /ep/continue": return continueExchange(q, b);
            case "GET /ep/firmware": return firmware(q);
            default:
        }
        Matcher mt = PATH_ID.matcher(p);
        if (mt.matches()) {
            String at = mt.group(1), id = mt.group(2), tail = mt.group(3) == null ? "" : mt.group(3);
            switch (m + " " + at + "/{}" + tail) {
                case "PUT /private/users/{}/roles/admin": return adminRole(session(q), Long.parseLong(id), true);
                case "DELETE /private/users/{}/roles/admin": return adminRole(session(q), Long.parseLong(id), false);
                case "POST /private/addresses/{}/label": return setLabel(session(q), Long.parseLong(id), in.getAsString());
                case "GET /customers/search/by/permission/{}": return customersByPermission(user(session(q)));
                case "GET /private/unit/settings/{}": return unitSettings(q, Long.parseLong(id));
                default:
            }
        }
        throw new ApiError(404, "entity-not-found", "No such endpoint: " + m + " /api" + p);
    }

    // ---- who is calling ----

    private World.Session session(Map<String, String> q) {
        World.Session s = world.sessions.get(q.get("token"));
        if (s != null && (s.ended || s.expires < System.currentTimeMillis())) world.sessions.remove(s.token);
        if (s != null && s.ended) throw new ApiError(401, "logout-now", "The session was ended");
        if (s == null || s.expires < System.currentTimeMillis()) throw new ApiError(401, "session-expired", "The session has expired");
        return s;
    }

    private World.Pretoken pretoken(String token, String purpose) {
        World.Pretoken p = token == null ? null : world.pretokens.get(token);
        if (p == null || !p.purpose.equals(purpose) || p.expires < System.currentTimeMillis()) {
            throw new ApiError(401, "session-expired", "The " + purpose.toLowerCase() + " token has expired");
        }
        return p;
    }

    private World.Pretoken pretoken(Map<String, String> q, String purpose) {
        return pretoken(q.get("token"), purpose);
    }

    private World.User user(World.Session s) {
        return world.users.get(s.userId);
    }

    /** The user behind a session, or behind a sign-up token once its mobile is confirmed. */
    private World.User principal(Map<String, String> q) {
        if (world.sessions.containsKey(q.get("token"))) return user(session(q));
        World.Pretoken p = pretoken(q, "SIGNUP");
        if (!p.confirmed) throw denied();
        return world.users.get(p.userId);
    }

    private long customer(World.Session s) {
        if (s.customerId == null) throw new ApiError(403, "no-customer-session", "No customer is selected");
        return s.customerId;
    }

    private long adminCustomer(World.Session s) {
        long c = customer(s);
        if (!world.isAdmin(user(s), c)) throw denied();
        return c;
    }

    private void checkCode(World.Pretoken p, String code) {
        if (code == null) throw missing("code");
        if (p.attempts <= 0 || !code.equals(p.code)) {
            p.attempts = Math.max(0, p.attempts - 1);
            throw new ApiError(400, "invalid-code", "Wrong code", p.attempts);
        }
    }

    private static String need(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.isEmpty()) throw missing(key);
        return v;
    }

    private static long id(JsonObject b, String key) {
        Long id = lng(obj(b, key), "id");
        if (id == null) throw missing(key);
        return id;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    // ---- login ----

    private World.User credentials(JsonObject b) {
        String username = need(b, "username"), password = need(b, "password");
        Long customer = lng(obj(b, "customer"), "id");
        for (World.User u : world.users.values()) {
            boolean name = username.equalsIgnoreCase(u.login) || World.mobile(username).equals(u.mobile);
            boolean inCustomer = customer == null ? world.isPrivate(u) : customer.equals(u.customerId);
            if (name && inCustomer && password.equals(u.password)) return u;
        }
        throw new ApiError(401, "login-invalid-credentials", "Wrong user name, customer number or password");
    }

    private JsonObject login(JsonObject b) {
        World.User u;
        if (str(b, "pretoken") != null) {
            World.Pretoken p = pretoken(str(b, "pretoken"), "LOGIN");
            checkCode(p, str(b, "code"));
            world.pretokens.remove(p.token);
            u = world.users.get(p.userId);
        } else {
            u = credentials(b);
            if (u.twoStep) throw new ApiError(401, "two-step-auth-required", "Two-step authentication is required");
        }
        if (str(b, "pushToken") != null) world.pushTokens.put(u.id, str(b, "pushToken"));
        return fullLogin(world.newSession(u));
    }

    private JsonObject prelogin(JsonObject b) {
        World.User u = credentials(b);
        if (u.mobile == null) throw invalid("mobile");
        World.Pretoken p = world.newPretoken("LOGIN", u.mobile, u.id);
        world.sendCode(p);
        return o("pretoken", p.token, "mobile", u.mobile.substring(0, Math.min(3, u.mobile.length())) + "****"
                + u.mobile.substring(Math.max(0, u.mobile.length() - 2)));
    }

    /** A session renews itself; a confirmed sign-up, a finished reset or an OAuth token becomes a session. */
    private JsonObject relogin(Map<String, String> q) {
        if (world.sessions.containsKey(q.get("token"))) {
            World.Session s = session(q);
            s.expires = System.currentTimeMillis() + world.sessionLifetimeMinutes * 60_000L;
            return fullLogin(s);
        }
        World.Pretoken p = world.pretokens.get(q.get("token"));
        boolean ok = p != null && p.expires >= System.currentTimeMillis() && p.userId != null
                && (p.purpose.equals("SIGNUP") && p.confirmed || p.purpose.equals("RESET") && p.changed || p.purpose.equals("OAUTH"));
        if (!ok) throw new ApiError(401, "session-expired", "The session has expired");
        world.pretokens.remove(p.token);
        return fullLogin(world.newSession(world.users.get(p.userId)));
    }

    private JsonObject securityConfig(World.Session s) {
        World.User u = user(s);
        JsonArray permissions = new JsonArray();
        if (s.customerId != null && world.isAdmin(u, s.customerId)) {
            permissions.add(o("id", 1, "type", "UNIT_OWNER"));
            permissions.add(o("id", 2, "type", "USER_EDIT"));
        }
        return o("usePersistentSession", true, "sessionLifetime", world.sessionLifetimeMinutes, "sessionExpirationDate", s.expires,
                "changePasswordNotification", u.changePassword, "showPushMessages", true, "customerChoice", u.roles.size() > 1,
                "customer", world.customerJson(s.customerId), "permissions", permissions);
    }

    private JsonObject fullLogin(World.Session s) {
        return o("token", s.token, "user", world.userJson(user(s), null), "mobileConfig", mobileConfig(s), "securityConfig", securityConfig(s),
                "udpConfig", o("c2sKey", World.b64(World.random(16)), "s2cKey", World.b64(World.random(16)), "etoken", World.token()));
    }

    private JsonObject changePassword(Map<String, String> q, JsonObject b) {
        String password = need(b, "newPassword");
        World.User u;
        if (world.sessions.containsKey(q.get("token"))) {
            u = user(session(q));
            if (!need(b, "oldPassword").equals(u.password)) throw invalid("oldPassword");
        } else {
            u = principal(q); // a new user sets the first password with the sign-up token
        }
        u.password = password;
        u.changePassword = false;
        return null;
    }

    private JsonObject changeCustomer(World.Session s, JsonObject b) {
        long c = lng(b, "id") == null ? -1 : lng(b, "id");
        World.User u = user(s);
        if (!world.customers.containsKey(c)) throw notFound("customer");
        if (!world.isMember(u, c)) throw denied();
        s.customerId = c;
        return o("mobileConfig", mobileConfig(s), "user", world.userJson(u, null), "securityConfig", securityConfig(s));
    }

    /** The app's settings: the defaults, and what the session's customer sets instead. */
    private JsonObject mobileConfig(World.Session s) {
        JsonObject config = mobileConfig.deepCopy();
        World.Customer c = s.customerId == null ? null : world.customers.get(s.customerId);
        for (Map.Entry<String, JsonElement> e : c == null || c.mobileConfig == null ? new JsonObject().entrySet() : c.mobileConfig.entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        return config;
    }

    private JsonArray customersByPermission(World.User u) {
        JsonArray out = new JsonArray();
        for (Long c : u.roles.keySet()) out.add(world.customerJson(c));
        return out;
    }

    /** The sign-in page that ExternalAuthWebViewActivity loads; it answers with the app's redirect. */
    private void oauth(HttpExchange ex, String method, Map<String, String> q, Map<String, String> f) throws IOException {
        String redirect = method.equals("POST") ? f.get("redirect_uri") : q.get("redirect_uri");
        if (redirect == null) redirect = "";
        if (method.equals("GET")) {
            String page = "<html><body><form method='post' action='/oauth'><input type='hidden' name='redirect_uri' value='"
                    + redirect.replace("'", "&#39;") + "'>User <input name='username'> Customer <input name='customer'> Password "
                    + "<input name='password' type='password'> <input type='submit' value='Sign in'></form></body></html>";
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } else {
            String location;
            synchronized (this) {
                try {
                    String customer = f.get("customer");
                    World.User u = credentials(o("username", f.get("username"), "password", f.get("password"),
                            "customer", customer == null || customer.isEmpty() ? null : o("id", Long.parseLong(customer))));
                    World.Pretoken p = world.newPretoken("OAUTH", null, u.id);
                    location = redirect + "?access_token=" + p.token;
                } catch (RuntimeException e) {
                    location = redirect + "?error=access_denied&error_description=" + URLEncoder.encode(e.getMessage(), StandardCharsets.UTF_8)
                            + "&error_token=" + (e instanceof ApiError ? ((ApiError) e).token : "invalid-parameter");
                }
            }
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
        }
        ex.close();
    }

    // ---- sign-up and password reset ----

    private JsonObject registerUser(JsonObject b) {
        String mobile = World.mobile(need(b, "mobile"));
        if (!mobile.matches("\\+?\\d{6,15}")) throw invalid("mobile");
        World.User u = world.userByMobile(mobile);
        World.Pretoken p = world.newPretoken("SIGNUP", mobile, u == null ? null : u.id);
        // A user who already has a password confirms with it; anyone else gets a code.
        boolean codeSent = u == null || u.password == null;
        if (codeSent) world.sendCode(p);
        return o("pretoken", p.token, "codeSent", codeSent);
    }

    private JsonObject confirmCode(Map<String, String> q, String code) {
        World.Pretoken p = pretoken(q, "SIGNUP");
        checkCode(p, code);
        World.User u = p.userId != null ? world.users.get(p.userId) : world.userByMobile(p.mobile);
        if (u == null) u = world.addUser(null, p.mobile, p.mobile);
        p.userId = u.id;
        p.confirmed = true;
        return world.userJson(u, null);
    }

    private JsonObject confirmPassword(Map<String, String> q, String password) {
        World.Pretoken p = pretoken(q, "SIGNUP");
        World.User u = p.userId == null ? null : world.users.get(p.userId);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new ApiError(401, "login-invalid-credentials", "Wrong password");
        }
        p.confirmed = true;
        return world.userJson(u, null);
    }

    private JsonObject registerCustomer(Map<String, String> q, JsonObject b) {
        World.User u = principal(q);
        JsonObject profile = obj(b, "user");
        if (profile != null) updateProfile(u, profile);
        if (str(b, "password") != null) u.password = str(b, "password");
        if (u.customerId == null) {
            String name = (u.firstName == null ? "" : u.firstName) + " " + (u.lastName == null ? "" : u.lastName);
            World.Customer c = world.addCustomer(name.isBlank() ? u.mobile : name.trim(), "PRIVATE");
            u.customerId = c.id;
            u.roles.put(c.id, "PRIVATE_ADMIN");
        }
        return world.customerJson(u.customerId);
    }

    private JsonObject updateProfile(World.User u, JsonObject b) {
        if (b.has("firstName")) u.firstName = str(b, "firstName");
        if (b.has("lastName")) u.lastName = str(b, "lastName");
        if (b.has("email")) u.email = str(b, "email");
        return world.userJson(u, null);
    }

    private List<World.User> withMobile(String mobile) {
        List<World.User> out = new ArrayList<>();
        for (World.User u : world.users.values()) if (mobile.equals(u.mobile) && u.password != null) out.add(u);
        return out;
    }

    private JsonObject remind(JsonObject b) {
        String mobile = World.mobile(need(b, "mobile"));
        if (withMobile(mobile).isEmpty()) throw notFound("mobile");
        World.Pretoken p = world.newPretoken("RESET", mobile, null);
        world.sendCode(p);
        return o("pretoken", p.token, "mobile", mobile);
    }

    private JsonObject confirmRemind(JsonObject b) {
        World.Pretoken p = pretoken(need(b, "pretoken"), "RESET");
        checkCode(p, str(b, "code"));
        List<World.User> matches = withMobile(p.mobile);
        World.User chosen = matches.size() == 1 ? matches.get(0) : null;
        if (obj(b, "user") != null) {
            chosen = world.users.get(id(b, "user"));
            if (!matches.contains(chosen)) throw invalid("user");
        }
        if (chosen == null) {
            JsonArray list = new JsonArray();
            for (World.User u : matches) list.add(world.userJson(u, null));
            throw new ApiError(409, "multiple-user-account", "The mobile belongs to several accounts", list);
        }
        p.userId = chosen.id;
        p.confirmed = true;
        return null;
    }

    private JsonObject changeRemind(JsonObject b) {
        World.Pretoken p = pretoken(need(b, "pretoken"), "RESET");
        if (!p.confirmed) throw denied();
        world.users.get(p.userId).password = need(b, "password");
        p.changed = true;
        return null;
    }

    // ---- keys and access ----

    private JsonArray unitKeys(World.User u) {
        long now = System.currentTimeMillis();
        Map<Long, JsonArray> commands = new java.util.LinkedHashMap<>();
        for (World.Key k : world.keys.values()) {
            World.Address a = world.addresses.get(k.addressId);
            long[] w = World.window(k.accessDate, now);
            if (k.userId != u.id || a.unitId == null || w == null) continue;
            World.Unit unit = world.units.get(a.unitId);
            JsonArray c = commands.computeIfAbsent(unit.id, x -> new JsonArray());
            c.add(command(unit, 1, k, w));
            if (unit.type.startsWith("MOTORLOCK") || unit.type.equals("KEYBOX_MOTORIZED_V2")) c.add(command(unit, 2, k, w));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : commands.entrySet()) {
            e.getValue().add(o("type", 17, "value", "battery", "validFrom", 0, "validTo", 0));
            out.add(world.unitConfig(world.units.get(e.getKey()), true, e.getValue()));
        }
        return out;
    }

    /**
     * A fast open for a key valid now (/work/tools/v4-protocol.md): data = R | OMAC_K(lock's random | R)
     * and the session key AES-ECB_S(R), for a fresh random R.
     */
    private JsonObject fastAuth(World.User u, JsonObject b) {
        World.Unit unit = world.unitByBt(World.bt(need(b, "bluetoothAddress")));
        if (unit == null) throw notFound("bluetoothAddress");
        long command = lng(b, "command") == null ? 1 : lng(b, "command");
        boolean valid = false;
        for (JsonElement e : unitKeys(u)) {
            JsonObject config = e.getAsJsonObject();
            if (!unit.bt.equals(World.bt(str(config, "bluetoothAddress")))) continue;
            for (JsonElement c : config.getAsJsonArray("commands")) {
                JsonObject cmd = c.getAsJsonObject();
                valid |= lng(cmd, "type") == command && lng(cmd, "validFrom") <= System.currentTimeMillis();
            }
        }
        if (!valid) throw denied();
        byte[] r = new byte[16];
        World.RANDOM.nextBytes(r);
        byte[] random = Base64.getDecoder().decode(need(b, "random"));
        try {
            return o("data", World.b64(LockExchange.cat(r, LockExchange.cmac(unit.authKey, LockExchange.cat(random, r)))),
                    "sessionKey", World.b64(LockExchange.aes(unit.deriveKey, r)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Code 1 opens for 5 s, code 2 locks; the confirmation token comes back in the access log. */
    private static JsonObject command(World.Unit unit, int type, World.Key k, long[] w) {
        return o("type", type, "value", type == 1 ? "open" : "lock", "validFrom", w[0], "validTo", w[1],
                "confirmationToken", "K" + k.id + "-" + w[0] / 1000, "beforeDoorOpenDelay", 0, "doorOpenTime", type == 1 ? 5 : 0,
                "encryptValidPeriod", World.b64(LockExchange.period(unit.deriveKey, w[0], w[1])));
    }

    private JsonArray users(World.Session s) {
        long c = customer(s);
        if (!world.isMember(user(s), c)) throw denied();
        JsonArray out = new JsonArray();
        for (World.User u : world.people(c)) out.add(world.userJson(u, c));
        return out;
    }

    private JsonArray keys(World.Session s) {
        long c = customer(s);
        if (!world.isMember(user(s), c)) throw denied();
        JsonArray out = new JsonArray();
        for (World.Key k : world.keys.values()) if (world.addresses.get(k.addressId).customerId == c) out.add(world.keyJson(k));
        return out;
    }

    /** Creates keys, or replaces the access dates of a user's existing key to the address. */
    private JsonArray saveKeys(World.Session s, JsonArray list) {
        long c = adminCustomer(s);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject k = e.getAsJsonObject();
            World.Address a = world.addresses.get(id(k, "address"));
            World.User u = world.users.get(id(k, "user"));
            if (a == null) throw notFound("address");
            if (u == null) throw notFound("user");
            if (a.customerId != c) throw denied();
            JsonObject accessDate = obj(k, "accessDate");
            World.Key key = world.addKey(u.id, a.id, accessDate);
            world.push(u.id, "NEW_MESSAGE", "You have a key to " + a.name, o("type", "AccessKey", "value", world.keyJson(key)));
            out.add(world.keyJson(key));
        }
        return out;
    }

    private JsonObject deleteKeys(World.Session s, JsonArray list) {
        long c = adminCustomer(s);
        for (JsonElement e : list) {
            World.Key k = world.keys.get(lng(e.getAsJsonObject(), "id"));
            if (k == null) throw notFound("id");
            if (world.addresses.get(k.addressId).customerId != c) throw denied();
            world.keys.remove(k.id);
            String text = "Your key to " + world.addresses.get(k.addressId).name + " was revoked";
            world.push(k.userId, "NEW_MESSAGE", text, o("type", "String", "value", text));
        }
        return null;
    }

    /** Finds users by mobile, creating those the server does not know yet. */
    private JsonArray syncUsers(World.Session s, JsonArray list) {
        long c = adminCustomer(s);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            String mobile = World.mobile(need(e.getAsJsonObject(), "mobile"));
            if (!mobile.matches("\\+?\\d{6,15}")) throw invalid("mobile");
            World.User u = world.userByMobile(mobile);
            out.add(world.userJson(u != null ? u : world.addUser(null, mobile, mobile), c));
        }
        return out;
    }

    private World.Notifier notifier(long notifierId, long userId) {
        for (World.Notifier n : world.notifiers.values()) if (n.notifierId == notifierId && n.userId == userId) return n;
        World.Notifier n = new World.Notifier();
        n.id = world.seq++; n.notifierId = notifierId; n.userId = userId;
        world.notifiers.put(n.id, n);
        return n;
    }

    private JsonObject notifierJson(World.Notifier n, long c) {
        return o("id", n.id, "user", world.userJson(world.users.get(n.userId), c),
                "notifier", world.userJson(world.users.get(n.notifierId), c), "enabled", n.enabled);
    }

    private JsonArray notifications(World.Session s) {
        long c = adminCustomer(s);
        JsonArray out = new JsonArray();
        for (World.User u : world.people(c)) if (u.id != s.userId) out.add(notifierJson(notifier(s.userId, u.id), c));
        return out;
    }

    private JsonObject setNotification(World.Session s, JsonObject b) {
        long c = adminCustomer(s);
        World.User u = world.users.get(id(b, "user"));
        if (u == null || !world.people(c).contains(u)) throw notFound("user");
        World.Notifier n = notifier(s.userId, u.id);
        n.enabled = b.has("enabled") && b.get("enabled").getAsBoolean();
        return notifierJson(n, c);
    }

    private JsonObject adminRole(World.Session s, long userId, boolean admin) {
        long c = adminCustomer(s);
        World.User u = world.users.get(userId);
        if (u == null || !world.people(c).contains(u)) throw notFound("user");
        if (admin) u.roles.put(c, "PRIVATE".equals(world.customers.get(c).type) ? "PRIVATE_ADMIN" : "ADMIN");
        else u.roles.remove(c);
        return null;
    }

    private JsonArray accessList(World.User u) {
        long now = System.currentTimeMillis();
        Map<Long, JsonArray> reasons = new java.util.LinkedHashMap<>();
        for (World.Key k : world.keys.values()) {
            if (k.userId != u.id) continue;
            long[] w = World.window(k.accessDate, now);
            reasons.computeIfAbsent(k.addressId, x -> new JsonArray()).add(o("key", world.keyJson(k), "activeNow", w != null && w[0] <= now));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : reasons.entrySet()) {
            out.add(o("address", world.addressJson(world.addresses.get(e.getKey()), true), "reasons", e.getValue()));
        }
        return out;
    }

    private JsonArray addresses(World.Session s) {
        long c = customer(s);
        if (!world.isMember(user(s), c)) throw denied();
        JsonArray out = new JsonArray();
        for (World.Address a : world.addresses.values()) if (a.customerId == c) out.add(world.addressJson(a, true));
        return out;
    }

    private JsonObject setLabel(World.Session s, long addressId, String label) {
        World.Address a = world.addresses.get(addressId);
        if (a == null) throw notFound("address");
        if (!world.isAdmin(user(s), a.customerId)) throw denied();
        if (label == null || label.isBlank()) throw missing("label");
        a.name = a.shortName = label;
        return world.addressJson(a, true);
    }

    // ---- access logs and push messages ----

    /** The access-log entries that the app uploaded for the user with that mobile, oldest first. */
    public synchronized List<JsonObject> accessLogs(String mobile) {
        long id = world.userByMobile(World.mobile(mobile)).id;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : world.logs) if (lng(log, "user") == id) out.add(obj(log, "entry"));
        return out;
    }

    /** The push token that the server holds for the user with that mobile, or null. */
    public synchronized String pushToken(String mobile) {
        return world.pushTokens.get(world.userByMobile(World.mobile(mobile)).id);
    }

    /** Stores the logs; a door opened or locked notifies the administrators who asked for it. */
    private JsonObject accessLogs(World.User u, JsonArray list) {
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            world.logs.add(o("user", u.id, "entry", entry));
            System.out.println("[backend] access log from " + u.login + ": " + str(entry, "message"));
            World.Unit unit = str(entry, "bluetoothAddress") == null ? null : world.unitByBt(World.bt(str(entry, "bluetoothAddress")));
            World.Address a = unit == null ? null : world.addressOf(unit);
            long type = lng(entry, "type") == null ? 0 : lng(entry, "type");
            if (type == 17 && unit != null) {
                try {
                    unit.battery = Integer.parseInt(str(entry, "message"));
                } catch (NumberFormatException ignored) {
                    // not a reading
                }
            }
            if ((type == 1 || type == 2) && a != null) {
                String action = type == 1 ? "OPEN" : "LOCK";
                for (World.Notifier n : world.notifiers.values()) {
                    if (n.userId != u.id || !n.enabled || !world.isAdmin(world.users.get(n.notifierId), a.customerId)) continue;
                    JsonObject value = o("type", action, "address", world.addressJson(a, false), "user", world.userJson(u, a.customerId),
                            "customer", world.customerJson(a.customerId), "date", lng(entry, "date"));
                    String who = u.firstName == null ? u.mobile : (u.firstName + " " + (u.lastName == null ? "" : u.lastName)).trim();
                    world.push(n.notifierId, "NEW_MESSAGE", who + (type == 1 ? " opened " : " locked ") + a.name,
                            o("type", "DoorActionEvent", "value", value));
                }
            }
        }
        return null;
    }

    private JsonArray pushMessages(World.User u, JsonObject b) {
        long until = lng(b, "date") == null ? Long.MAX_VALUE : lng(b, "date");
        long max = lng(b, "maxCount") == null ? 50 : lng(b, "maxCount");
        List<World.Push> mine = new ArrayList<>();
        for (World.Push p : world.pushes.values()) if (p.userId == u.id && p.created <= until) mine.add(0, p);
        JsonArray out = new JsonArray();
        for (World.Push p : mine.subList(0, (int) Math.min(max, mine.size()))) {
            out.add(o("id", p.id, "user", o("id", p.userId), "content", p.content, "body", p.body, "createdDate", p.created,
                    "pushSignalType", p.signal, "status", p.status));
        }
        return out;
    }

    private JsonObject confirmPush(World.User u, JsonObject b) {
        long until = lng(b, "date") == null ? Long.MAX_VALUE : lng(b, "date");
        for (World.Push p : world.pushes.values()) if (p.userId == u.id && p.created <= until) p.status = "PROCESSED";
        return null;
    }

    // ---- units ----

    private boolean mayRegister(World.User u, World.Unit unit) {
        return unit.ownerId == null || world.isAdmin(u, unit.ownerId);
    }

    private JsonArray checkUnits(Map<String, String> q, JsonArray list) {
        World.User u = principal(q);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            World.Unit unit = world.unitByBt(World.bt(need(e.getAsJsonObject(), "bluetoothAddress")));
            if (unit != null && mayRegister(u, unit)) out.add(world.unitJson(unit));
        }
        return out;
    }

    private JsonObject checkQrCode(Map<String, String> q) {
        World.User u = principal(q);
        String qr = q.get("qrCode");
        if (qr == null || qr.isEmpty()) throw missing("qrCode");
        for (World.Unit unit : world.units.values()) {
            if (qr.equals(unit.qr)) {
                if (!mayRegister(u, unit)) throw denied();
                return world.unitJson(unit);
            }
        }
        // A code no unit has: a unit without an id, which the app reports as a lock it doesn't know.
        return new JsonObject();
    }

    /** Needs the exchange (its token) in which this user reached the lock; gives the new address. */
    private JsonObject registerUnit(Map<String, String> q, JsonObject b) {
        World.User u = principal(q);
        World.Unit unit = world.unitByBt(World.bt(need(b, "bluetoothAddress")));
        if (unit == null) throw notFound("bluetoothAddress");
        Long c = lng(obj(b, "customer"), "id") != null ? lng(obj(b, "customer"), "id") : u.customerId;
        if (c == null) throw new ApiError(403, "no-customer-session", "No customer to register the unit to");
        LockExchange x = world.exchanges.get(need(b, "token"));
        if (!world.isAdmin(u, c) || x == null || !x.finished || x.unit != unit || x.userId != u.id
                || !List.of("open", "close", "lockSettings").contains(x.kind)) throw denied();
        if (unit.ownerId != null) {
            if (unit.ownerId.longValue() != c) throw denied();
            return world.addressJson(world.addressOf(unit), true);
        }
        World.Address a = world.addAddress(c, "Lock " + unit.bt.substring(6), unit.id);
        world.addKey(u.id, a.id, null);
        return world.addressJson(a, true);
    }

    private JsonObject unregister(Map<String, String> q, JsonObject b) {
        World.User u = user(session(q));
        World.Address a = world.addresses.get(lng(b, "id"));
        if (a == null) throw notFound("address");
        if (!world.isAdmin(u, a.customerId)) throw denied();
        if (u.mobile == null) throw invalid("mobile");
        World.Pretoken p = world.newPretoken("UNREGISTER", u.mobile, u.id);
        p.addressId = a.id;
        world.sendCode(p);
        return null;
    }

    /** With the code sent by SMS, the address and its keys go and the unit is free again. */
    private JsonObject confirmUnregister(Map<String, String> q, JsonObject b) {
        World.User u = user(session(q));
        long addressId = id(b, "address");
        need(b, "reason");
        World.Pretoken p = null;
        for (World.Pretoken t : world.pretokens.values()) {
            if (t.purpose.equals("UNREGISTER") && t.userId == u.id && t.addressId == addressId && t.expires >= System.currentTimeMillis()) p = t;
        }
        if (p == null) throw notFound("address");
        checkCode(p, str(b, "code"));
        world.pretokens.remove(p.token);
        World.Address a = world.addresses.remove(addressId);
        world.keys.values().removeIf(k -> k.addressId == addressId);
        World.Unit unit = a.unitId == null ? null : world.units.get(a.unitId);
        if (unit == null) return null;
        unit.ownerId = null;
        return world.unitJson(unit);
    }

    private JsonObject unitSettings(Map<String, String> q, long unitId) {
        World.User u = principal(q);
        World.Unit unit = world.units.get(unitId);
        if (unit == null) throw notFound("unit");
        if (unit.ownerId == null || !world.isAdmin(u, unit.ownerId)) throw denied();
        return unit.settings;
    }

    // ---- exchanges with the lock ----

    private JsonObject startExchange(Map<String, String> q, JsonObject b, String kind) {
        World.User u = principal(q);
        JsonObject command = kind.equals("settings/write") ? obj(b, "onlineCommand") : b;
        World.Unit unit = world.unitByBt(World.bt(need(command, "unitBluetoothAddress")));
        if (unit == null) throw notFound("unitBluetoothAddress");
        boolean registration = List.of("open", "close", "lockSettings").contains(kind);
        if (unit.ownerId == null ? !registration : !world.isAdmin(u, unit.ownerId)) throw denied();
        LockExchange x = new LockExchange(kind, unit, u.id, str(command, "clientBluetoothAddress"));
        switch (kind) {
            case "open": x.addOpen(5); break;
            case "close": x.addOpen(0); break;
            case "lockSettings": {
                String type = q.get("lockType"), direction = q.get("direction");
                if (!List.of("BOLT", "LATCH").contains(type)) throw invalid("lockType");
                if (!List.of("CW", "CCW").contains(direction)) throw invalid("direction");
                x.addSettings(o("lockSettings", o("lockType", type, "lockDirection", direction)));
                x.addOpen(5);
                break;
            }
            case "settings/read": for (int index : new int[]{1, 37, 38, 39}) x.addRead(index); break;
            case "settings/write": {
                JsonObject settings = obj(b, "settings");
                if (settings == null) throw missing("settings");
                x.addSettings(settings);
                break;
            }
            case "configure": x.addRead(12); x.addSettings(unit.settings); break;
            default: { // reprogram
                x.firmware = world.updateFor(unit);
                if (x.firmware == null) throw notFound("firmware");
                x.addWrite(0, java.nio.ByteBuffer.allocate(4).putInt(World.versionCode(x.firmware.version)).array());
            }
        }
        world.exchanges.put(x.token, x);
        return o("token", x.token, "data", World.b64(x.start()), "nextAction", "READ", "keyConfiguration", world.unitConfig(unit, false, null));
    }

    /** Passes the lock's answer on; the last answer applies the exchange's outcome and ends with CLOSE. */
    private JsonObject continueExchange(Map<String, String> q, JsonObject b) {
        World.User u = principal(q);
        LockExchange x = world.exchanges.get(need(b, "token"));
        if (x == null || x.userId != u.id) throw notFound("token");
        if (x.finished) return o("token", x.token, "nextAction", "CLOSE");
        byte[] frame;
        try {
            frame = x.next(str(b, "data") == null ? null : Base64.getMimeDecoder().decode(str(b, "data")));
        } catch (GeneralSecurityException | RuntimeException e) {
            world.exchanges.remove(x.token);
            throw new ApiError(400, "invalid-parameter", "The lock's answer was rejected: " + e.getMessage(), "data");
        }
        if (frame != null) return o("token", x.token, "data", World.b64(frame), "nextAction", "READ");
        JsonObject settings = x.kind.equals("settings/read") ? x.readSettings() : x.written;
        for (String section : settings.keySet()) x.unit.settings.add(section, settings.get(section));
        byte[] version = x.reads.get(12);
        if (version != null) x.unit.version = ((version[0] & 0xff) << 8 | version[1] & 0xff) / 100 + "." + ((version[0] & 0xff) << 8 | version[1] & 0xff) % 100;
        return o("token", x.token, "nextAction", "CLOSE");
    }

    /** The image for the lock that a finished reprogram exchange has put into firmware update. */
    private JsonObject firmware(Map<String, String> q) {
        World.User u = principal(q);
        LockExchange x = q.get("epToken") == null ? null : world.exchanges.get(q.get("epToken"));
        if (x == null || x.userId != u.id || x.firmware == null) throw notFound("epToken");
        if (!x.finished) throw denied();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(x.firmware.image);
            return o("version", World.versionCode(x.firmware.version), "image", World.b64(x.firmware.image),
                    "hash", String.format("%064x", new java.math.BigInteger(1, hash)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
