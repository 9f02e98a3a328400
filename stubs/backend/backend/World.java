// Stand-in for the app maker's backend server, written from the app's own calls (RestClient and its
// request/response model classes). This file holds the server's in-memory state and the JSON views
// of it that the endpoints return.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class World {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final long DAY = 86_400_000L;

    static final class Customer { long id; String name, type; JsonObject mobileConfig; } // mobileConfig: what the customer sets instead of the defaults
    static final class User {
        long id; Long customerId; String login, mobile, password, firstName, lastName, email; boolean twoStep;
        boolean changePassword; // asked to change the password at the next log-in, until it is changed
        final Map<Long, String> roles = new TreeMap<>(); // customer id -> ADMIN | PRIVATE_ADMIN
    }
    static final class Session { String token; long userId; Long customerId; long expires; boolean ended; }
    /** A short-lived token for one purpose: LOGIN (two-step), SIGNUP, RESET, UNREGISTER or OAUTH. */
    static final class Pretoken {
        String token, purpose, mobile, code; int attempts = 3; Long userId, addressId; boolean confirmed, changed; long expires;
    }
    static final class Address { long id, customerId; String name, shortName, street, houseNumber, city, country = "DK"; Long unitId; }
    static final class Unit {
        long id; String bt, type, version, qr, hardware = "1"; byte[] authKey, deriveKey; Long ownerId; Integer battery;
        // A unit leaves the factory with its settings unknown; the sections fill in once read from the lock.
        JsonObject settings = o("lockSettings", new JsonObject(), "buttonSettings", new JsonObject(),
                "buzzerSettings", new JsonObject(), "txSignalStrength", new JsonObject());
    }
    static final class Key { long id, userId, addressId; JsonObject accessDate; }
    static final class Notifier { long id, notifierId, userId; boolean enabled; }
    static final class Push { long id, userId, created; String content, signal, status = "WAIT_RESPONSE"; JsonObject body; }
    static final class Firmware { String type, version; byte[] image; }

    long seq = 1, sessionLifetimeMinutes = 30L * 24 * 60;
    final Map<Long, Customer> customers = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Pretoken> pretokens = new LinkedHashMap<>();
    final Map<Long, Address> addresses = new LinkedHashMap<>();
    final Map<Long, Unit> units = new LinkedHashMap<>();
    final Map<Long, Key> keys = new LinkedHashMap<>();
    final Map<Long, Notifier> notifiers = new LinkedHashMap<>();
    final Map<Long, Push> pushes = new LinkedHashMap<>();
    final Map<Long, String> pushTokens = new LinkedHashMap<>();
    final Map<String, String> lastSms = new LinkedHashMap<>();
    final Map<String, LockExchange> exchanges = new LinkedHashMap<>();
    final List<Firmware> firmware = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();

    // ---- creation ----

    Customer addCustomer(String name, String type) {
        Customer c = new Customer();
        c.id = seq++; c.name = name; c.type = type;
        customers.put(c.id, c);
        return c;
    }

    User addUser(Long customerId, String login, String mobile) {
        User u = new User();
        u.id = seq++; u.customerId = customerId; u.login = login; u.mobile = mobile == null ? null : mobile(mobile);
        users.put(u.id, u);
        return u;
    }

    Unit addUnit(String bluetoothAddress, String type, String version, String qr) {
        Unit u = new Unit();
        u.id = seq++; u.bt = bt(bluetoothAddress); u.type = type; u.version = version; u.qr = qr;
        u.authKey = random(16); u.deriveKey = random(16);
        units.put(u.id, u);
        return u;
    }

    Address addAddress(long customerId, String name, Long unitId) {
        Address a = new Address();
        a.id = seq++; a.customerId = customerId; a.name = name; a.shortName = name; a.unitId = unitId;
        addresses.put(a.id, a);
        if (unitId != null) units.get(unitId).ownerId = customerId;
        return a;
    }

    Key addKey(long userId, long addressId, JsonObject accessDate) {
        for (Key k : keys.values()) {
            if (k.userId == userId && k.addressId == addressId) { k.accessDate = accessDate; return k; }
        }
        Key k = new Key();
        k.id = seq++; k.userId = userId; k.addressId = addressId; k.accessDate = accessDate;
        keys.put(k.id, k);
        return k;
    }

    Session newSession(User u) {
        Session s = new Session();
        s.token = token(); s.userId = u.id; s.customerId = u.customerId;
        s.expires = System.currentTimeMillis() + sessionLifetimeMinutes * 60_000L;
        sessions.put(s.token, s);
        return s;
    }

    Pretoken newPretoken(String purpose, String mobile, Long userId) {
        Pretoken p = new Pretoken();
        p.token = token(); p.purpose = purpose; p.mobile = mobile; p.userId = userId;
        p.expires = System.currentTimeMillis() + 15 * 60_000L;
        pretokens.put(p.token, p);
        return p;
    }

    /** Sends a new code by SMS: this server's SMS is its console. */
    void sendCode(Pretoken p) {
        p.code = String.format("%04d", RANDOM.nextInt(10000));
        lastSms.put(p.mobile, p.code);
        System.out.println("[backend] SMS to " + p.mobile + ": your " + p.purpose.toLowerCase() + " code is " + p.code);
    }

    void push(long userId, String signal, String content, JsonObject body) {
        Push p = new Push();
        p.id = seq++; p.userId = userId; p.signal = signal; p.content = content; p.body = body;
        p.created = System.currentTimeMillis();
        pushes.put(p.id, p);
    }

    // ---- queries ----

    User userByMobile(String mobile) {
        User found = null;
        for (User u : users.values()) {
            if (mobile.equals(u.mobile) && (found == null || found.password == null)) found = u;
        }
        return found;
    }

    Unit unitByBt(String bt) {
        for (Unit u : units.values()) if (u.bt.equals(bt)) return u;
        return null;
    }

    Address addressOf(Unit unit) {
        for (Address a : addresses.values()) if (unit.id == (a.unitId == null ? -1 : a.unitId)) return a;
        return null;
    }

    boolean isPrivate(User u) {
        return u.customerId == null || "PRIVATE".equals(customers.get(u.customerId).type);
    }

    boolean isMember(User u, long customerId) {
        return u.customerId != null && u.customerId == customerId || u.roles.containsKey(customerId);
    }

    boolean isAdmin(User u, long customerId) {
        return u.roles.containsKey(customerId);
    }

    /** Everyone a customer's administrator deals with: its members and the holders of keys to its addresses. */
    List<User> people(long customerId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            boolean holder = false;
            for (Key k : keys.values()) holder |= k.userId == u.id && addresses.get(k.addressId).customerId == customerId;
            if (holder || isMember(u, customerId)) out.add(u);
        }
        return out;
    }

    Firmware updateFor(Unit u) {
        Firmware best = null;
        for (Firmware f : firmware) {
            if (f.type.equals(u.type) && versionCode(f.version) > versionCode(u.version)
                    && (best == null || versionCode(f.version) > versionCode(best.version))) best = f;
        }
        return best;
    }

    /**
     * The next time window, in ms, in which a key opens: today's if it has not ended, else the first
     * allowed day within a week. Weekdays are a mask with 'X' on allowed days, Monday first; an
     * all-lowercase mask allows every day. Times are minutes since midnight in the key's zone.
     */
    static long[] window(JsonObject ad, long now) {
        Long fromDate = ad == null ? null : lng(ad, "fromDate"), toDate = ad == null ? null : lng(ad, "toDate");
        Long fromTime = ad == null ? null : lng(ad, "fromTime"), toTime = ad == null ? null : lng(ad, "toTime");
        String weekdays = ad == null ? null : str(ad, "weekdays"), tz = ad == null ? null : str(ad, "timezone");
        ZoneId zone = tz == null ? ZoneOffset.UTC : ZoneId.of(tz);
        LocalDate day = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        for (int i = 0; i < 8; i++, day = day.plusDays(1)) {
            if (weekdays != null && !weekdays.equals(weekdays.toLowerCase())
                    && (weekdays.length() < 7 || weekdays.charAt(day.getDayOfWeek().getValue() - 1) != 'X')) continue;
            long start = day.atStartOfDay(zone).toInstant().toEpochMilli();
            long from = start + (fromTime == null ? 0 : fromTime * 60_000L);
            long to = toTime == null ? start + DAY - 1 : start + toTime * 60_000L + (toTime <= (fromTime == null ? 0 : fromTime) ? DAY : 0);
            // The start date counts from its day's start: the app sends it with the time of day its calendar held.
            if (fromDate != null) from = Math.max(from, Instant.ofEpochMilli(fromDate).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli());
            if (toDate != null) to = Math.min(to, toDate);
            if (to > now && from < to) return new long[]{from, to};
        }
        return null;
    }

    // ---- JSON views ----

    JsonObject customerJson(Long id) {
        Customer c = id == null ? null : customers.get(id);
        return c == null ? null : o("id", c.id, "name", c.name, "type", c.type);
    }

    /** With forCustomer set, only the roles held in that customer are listed. */
    JsonObject userJson(User u, Long forCustomer) {
        JsonArray roles = new JsonArray();
        for (Map.Entry<Long, String> r : u.roles.entrySet()) {
            if (forCustomer == null || forCustomer.equals(r.getKey())) {
                roles.add(o("id", r.getKey(), "name", r.getValue(), "customer", o("id", r.getKey())));
            }
        }
        return o("id", u.id, "customer", customerJson(u.customerId), "login", u.login, "firstName", u.firstName,
                "lastName", u.lastName, "email", u.email, "mobile", u.mobile, "roles", roles);
    }

    JsonObject unitJson(Unit u) {
        JsonObject guide = u.type.startsWith("MOTORLOCK") ? o("type", "motorlock", "subtype", "5.2")
                : u.type.startsWith("KEYBOX") ? o("type", "keybox") : null;
        JsonArray le = new JsonArray();
        for (int v = -20; v <= 4; v += 4) le.add(v);
        return o("id", u.id, "type", u.type, "bluetoothAddress", u.bt, "softwareVersion", u.version,
                "unitSettings", u.settings, "firmwareUpdateAvailable", updateFor(u) != null, "batteryStatus", u.battery,
                "txSignalStrengthConfig", o("classicValues", new JsonArray(), "classicDeltas", new JsonArray(), "leValues", le),
                "product", o("id", (long) u.type.hashCode() & 0xffff, "btMode", "LE", "installationGuide", guide));
    }

    JsonObject addressJson(Address a, boolean withUnit) {
        return o("id", a.id, "country", a.country, "city", a.city, "street", a.street, "houseNumber", a.houseNumber,
                "name", a.name, "shortName", a.shortName,
                "type", "PRIVATE".equals(customers.get(a.customerId).type) ? "PRIVATE" : "APPBLOCK",
                "unit", withUnit && a.unitId != null ? unitJson(units.get(a.unitId)) : null);
    }

    JsonObject keyJson(Key k) {
        Address a = addresses.get(k.addressId);
        return o("id", k.id, "user", userJson(users.get(k.userId), a.customerId), "customer", customerJson(a.customerId),
                "address", addressJson(a, true), "accessDate", k.accessDate);
    }

    /** The unit as the app's key store and the relay see it; the keys themselves only with withKeys. */
    JsonObject unitConfig(Unit u, boolean withKeys, JsonArray commands) {
        Address a = addressOf(u);
        JsonArray list = new JsonArray();
        if (a != null) list.add(addressJson(a, false));
        return o("bluetoothAddress", u.bt, "hardwareVersion", u.hardware, "softwareVersion", u.version,
                "criticalVoltage", 4000, "classicScanTimeout", 3000, "leScanInterval", 0, "leAdvertisingPeriod", 20,
                "leWriteBufferSize", 90, "leConnectionRetryTimeout", 5000, "leConnectionRetryTimes", 3, "btMode", "LE",
                "doorOpenRepetitions", 0, "doorOpenRepetitionDelay", 0, "firmwareUpdateAvailable", updateFor(u) != null,
                "unitType", u.type, "address", a == null ? null : addressJson(a, false), "addresses", list,
                "authenticationKey", withKeys ? b64(u.authKey) : null, "keyDeriveKey", withKeys ? b64(u.deriveKey) : null,
                "commands", commands);
    }

    // ---- helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    static String str(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Long lng(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static JsonObject obj(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    /** Bluetooth addresses are kept as the app normalizes them: upper case, no separators. */
    static String bt(String address) {
        return address.replace(":", "").replace("-", "").toUpperCase();
    }

    static String mobile(String mobile) {
        return mobile.replaceAll("[\\s\\-()]", "");
    }

    /** "4.65" gives 465, as the app reads versions. */
    static int versionCode(String v) {
        String[] p = v == null ? new String[0] : v.split("\\.");
        return p.length == 1 ? Integer.parseInt(p[0]) : p.length == 2 ? Integer.parseInt(p[0]) * 100 + Integer.parseInt(p[1]) : -1;
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String token() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(random(24));
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
