// Stand-in for the app maker's backend server, written from the app's own calls (RestClient, the
// relay loops in PacketManager and RegistrationManager, and the lock protocol classes). This file is
// the server's side of one /ep/* exchange: the server talks to the lock in the lock's own frames,
// and the app only relays them.
//
// Frames are those of the app's ProtocolSession (v3): id u16 | length u16 (whole frame) | body.
//   Handshake: server Connect(1) phone6+nonce16 -> lock KeyExchange(2) 44 bytes + AES-CMAC under the
//   authentication key -> server Pair(3) phone6+mac16+zero6 + CMAC -> lock NoOp(4). The session key is
//   AES-ECB(keyDeriveKey, mac). Then server Activate(5) int 1 (counter 1) -> lock ProtocolVersion(6)
//   int 1 (counter 2). Secure frames: header 8 (id, length, 00 00, counter u16), EAX tag 16, ciphertext;
//   EAX nonce = the 2 counter bytes, associated data = the 8 header bytes.
//   Each step after that: the server sends with counter n, the lock answers with n+1, the next step
//   uses n+2 (the first step uses 2, as the app does).
// Steps: ValidityPeriod(7) int doorOpenTime, int beforeDoorOpenDelay, date6, period28 -> Open(8) echoing
//   both ints (doorOpenTime 0 locks); KeyIndex(9) int index -> GetData(10) int index + data;
//   SetConfig(13) int sub + 48 bytes -> FunctionAck(14) int sub; Disconnect(11) -> Abort(12), the last.
// Indexes and subcommands beyond the app's own (1 tx power) take the ids of the app's lock options:
//   1 tx power: short max, short default; 37 lock: u8 type (0 BOLT, 1 LATCH), u8 direction (0 CW, 1 CCW);
//   38 button: u8 active, u32 lock delay; 39 buzzer: u8 active, u8 volume; 12 (read only): u16 firmware
//   version code; sub 0 (write only): int version code of the firmware the lock is to take by DFU.
// The 28-byte period: 00 00 | nonce u16 | tag16 | EAX(keyDeriveKey) of u32 validFrom, u32 validTo in
//   epoch seconds, with associated data the first 4 bytes.
package backend;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class LockExchange {
    record Op(int id, byte[] plain) { }

    final String token, kind;
    final World.Unit unit;
    final long userId;
    final List<Op> ops = new ArrayList<>();
    final Map<Integer, byte[]> reads = new HashMap<>();
    /** Settings sections the exchange writes, stored on the unit once the lock has taken them. */
    final JsonObject written = new JsonObject();
    World.Firmware firmware;
    boolean finished;
    private final byte[] phone, nonce = World.random(16);
    private byte[] mac, sessionKey;
    private int stage, counter;

    LockExchange(String kind, World.Unit unit, long userId, String phoneAddress) {
        this.token = World.token();
        this.kind = kind;
        this.unit = unit;
        this.userId = userId;
        String p = phoneAddress == null ? "" : World.bt(phoneAddress);
        this.phone = hex(p.matches("[0-9A-F]{12}") ? p : "7C092B000000");
    }

    byte[] start() {
        ops.add(new Op(11, new byte[0]));
        stage = 0;
        return frame(1, cat(phone, nonce));
    }

    /** Takes the lock's answer to the last frame; gives the next frame, or null once the lock has closed. */
    byte[] next(byte[] r) throws GeneralSecurityException {
        if (r == null || r.length < 4 || ((r[2] & 0xff) << 8 | r[3] & 0xff) != r.length) throw new GeneralSecurityException("Not a frame");
        int id = (r[0] & 0xff) << 8 | r[1] & 0xff;
        switch (stage) {
            case 0: {
                if (id != 2 || r.length != 64 || !Arrays.equals(cmac(unit.authKey, Arrays.copyOf(r, 48)), Arrays.copyOfRange(r, 48, 64))) {
                    throw new GeneralSecurityException("Key exchange rejected");
                }
                mac = Arrays.copyOfRange(r, 32, 48);
                byte[] f = frame(3, new byte[44]);
                System.arraycopy(phone, 0, f, 4, 6);
                System.arraycopy(mac, 0, f, 10, 16);
                System.arraycopy(cmac(unit.authKey, Arrays.copyOf(f, 32)), 0, f, 32, 16);
                stage = 1;
                return f;
            }
            case 1:
                if (id != 4 || r.length != 4) throw new GeneralSecurityException("Pairing rejected");
                sessionKey = aes(unit.deriveKey, mac);
                counter = 1;
                stage = 2;
                return seal(5, ByteBuffer.allocate(4).putInt(1).array());
            case 2:
                if (!Arrays.equals(open(r, 6), ByteBuffer.allocate(4).putInt(1).array())) throw new GeneralSecurityException("Protocol version");
                break;
            default: {
                Op op = ops.get(stage - 3);
                byte[] plain = open(r, op.id + 1);
                int echo = op.id == 7 ? 8 : op.id == 11 ? 0 : 4;
                if (plain.length < echo || !Arrays.equals(Arrays.copyOf(plain, echo), Arrays.copyOf(op.plain, echo))
                        || op.id == 7 && plain.length != 8 || op.id == 11 && plain.length != 0 || op.id == 9 && plain.length < 6) {
                    throw new GeneralSecurityException("Unexpected answer to step " + op.id);
                }
                if (op.id == 9) reads.put(ByteBuffer.wrap(plain).getInt(), Arrays.copyOfRange(plain, 4, plain.length));
                counter++;
                if (stage - 3 == ops.size() - 1) {
                    finished = true;
                    return null;
                }
            }
        }
        Op op = ops.get(++stage - 3);
        return seal(op.id, op.plain);
    }

    // ---- steps ----

    /** Opens for doorOpenTime seconds, or locks with 0, for a period the server grants now. */
    void addOpen(int doorOpenTime) {
        long now = System.currentTimeMillis();
        ZonedDateTime d = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC);
        ops.add(new Op(7, ByteBuffer.allocate(42).putInt(doorOpenTime).putInt(0).putShort((short) d.getYear())
                .put(new byte[]{(byte) d.getMonthValue(), (byte) d.getDayOfMonth(), (byte) d.getHour(), (byte) d.getMinute()})
                .put(period(unit.deriveKey, now - 60_000, now + 300_000)).array()));
    }

    void addRead(int index) {
        ops.add(new Op(9, ByteBuffer.allocate(4).putInt(index).array()));
    }

    void addWrite(int sub, byte[] data) {
        ops.add(new Op(13, ByteBuffer.allocate(52).putInt(sub).put(data).array()));
    }

    /** Adds a write for each configured section that the lock holds; every given section is stored. */
    void addSettings(JsonObject s) {
        JsonObject tx = World.obj(s, "txSignalStrength"), lock = World.obj(s, "lockSettings");
        JsonObject button = World.obj(s, "buttonSettings"), buzzer = World.obj(s, "buzzerSettings");
        if (tx != null && tx.has("maxStrength") && tx.has("defaultStrength")) {
            addWrite(1, ByteBuffer.allocate(4).putShort(tx.get("maxStrength").getAsShort()).putShort(tx.get("defaultStrength").getAsShort()).array());
        }
        if (lock != null && lock.has("lockType") && lock.has("lockDirection")) {
            addWrite(37, new byte[]{(byte) (World.str(lock, "lockType").equals("BOLT") ? 0 : 1), (byte) (World.str(lock, "lockDirection").equals("CW") ? 0 : 1)});
        }
        if (button != null && button.has("buttonActive") && button.has("buttonLockDelay")) {
            addWrite(38, ByteBuffer.allocate(5).put((byte) ("ENABLED".equals(World.str(button, "buttonActive")) ? 1 : 0))
                    .putInt(button.get("buttonLockDelay").getAsInt()).array());
        }
        if (buzzer != null && buzzer.has("buzzerActive") && buzzer.has("buzzerVolume")) {
            addWrite(39, new byte[]{(byte) ("ENABLED".equals(World.str(buzzer, "buzzerActive")) ? 1 : 0), buzzer.get("buzzerVolume").getAsByte()});
        }
        for (String section : s.keySet()) if (s.get(section).isJsonObject()) written.add(section, s.get(section).deepCopy());
    }

    /** The settings sections the lock reported. */
    JsonObject readSettings() {
        JsonObject s = new JsonObject();
        byte[] tx = reads.get(1), lock = reads.get(37), button = reads.get(38), buzzer = reads.get(39);
        if (tx != null && tx.length >= 4) s.add("txSignalStrength", World.o("maxStrength", ByteBuffer.wrap(tx).getShort(0), "defaultStrength", ByteBuffer.wrap(tx).getShort(2)));
        if (lock != null) s.add("lockSettings", World.o("lockType", lock[0] == 0 ? "BOLT" : "LATCH", "lockDirection", lock[1] == 0 ? "CW" : "CCW"));
        if (button != null && button.length >= 5) s.add("buttonSettings", World.o("buttonActive", button[0] != 0 ? "ENABLED" : "DISABLED", "buttonLockDelay", ByteBuffer.wrap(button).getInt(1) & 0xffffffffL));
        if (buzzer != null) s.add("buzzerSettings", World.o("buzzerActive", buzzer[0] != 0 ? "ENABLED" : "DISABLED", "buzzerVolume", buzzer[1] & 0xff));
        return s;
    }

    // ---- frames ----

    static byte[] frame(int id, byte[] body) {
        return ByteBuffer.allocate(4 + body.length).putShort((short) id).putShort((short) (4 + body.length)).put(body).array();
    }

    private byte[] seal(int id, byte[] plain) throws GeneralSecurityException {
        byte[] head = ByteBuffer.allocate(8).putShort((short) id).putShort((short) (24 + plain.length)).putShort((short) 0).putShort((short) counter).array();
        byte[][] tc = eax(sessionKey, Arrays.copyOfRange(head, 6, 8), head, plain, null);
        counter++;
        return cat(head, cat(tc[0], tc[1]));
    }

    private byte[] open(byte[] r, int id) throws GeneralSecurityException {
        if (((r[0] & 0xff) << 8 | r[1] & 0xff) != id || r.length < 24 || r[4] != 0 || r[5] != 0 || ((r[6] & 0xff) << 8 | r[7] & 0xff) != (counter & 0xffff)) {
            throw new GeneralSecurityException("Expected frame " + id + " with counter " + counter);
        }
        return eax(sessionKey, Arrays.copyOfRange(r, 6, 8), Arrays.copyOf(r, 8), Arrays.copyOfRange(r, 24, r.length), Arrays.copyOfRange(r, 8, 24))[1];
    }

    /** The encrypted validity period handed to the app with each key, and sent with each open. */
    static byte[] period(byte[] deriveKey, long fromMs, long toMs) {
        try {
            byte[] head = {0, 0, 0, 0};
            World.RANDOM.nextBytes(head);
            head[0] = head[1] = 0;
            byte[][] tc = eax(deriveKey, Arrays.copyOfRange(head, 2, 4), head,
                    ByteBuffer.allocate(8).putInt((int) (fromMs / 1000)).putInt((int) (toMs / 1000)).array(), null);
            return cat(head, cat(tc[0], tc[1]));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- AES-CMAC and AES-EAX (128-bit tag) ----

    static byte[] aes(byte[] key, byte[] block) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return c.doFinal(block);
    }

    static byte[] cmac(byte[] key, byte[] m) throws GeneralSecurityException {
        byte[] k1 = dbl(aes(key, new byte[16])), k2 = dbl(k1);
        int n = Math.max(1, (m.length + 15) / 16);
        boolean whole = m.length > 0 && m.length % 16 == 0;
        byte[] x = new byte[16];
        for (int i = 0; i < n; i++) {
            byte[] block = new byte[16];
            int len = Math.min(16, m.length - i * 16);
            System.arraycopy(m, i * 16, block, 0, Math.max(0, len));
            if (i == n - 1) {
                if (!whole) block[Math.max(0, len)] = (byte) 0x80;
                xor(block, whole ? k1 : k2);
            }
            xor(block, x);
            x = aes(key, block);
        }
        return x;
    }

    /** Seals plain (tag == null) giving {tag, ciphertext}, or opens it giving {tag, plaintext}. */
    static byte[][] eax(byte[] key, byte[] nonce, byte[] ad, byte[] data, byte[] tag) throws GeneralSecurityException {
        byte[] n = cmac(key, cat(tweak(0), nonce)), h = cmac(key, cat(tweak(1), ad));
        Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
        ctr.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(n));
        byte[] out = ctr.doFinal(data);
        byte[] t = cmac(key, cat(tweak(2), tag == null ? out : data));
        xor(t, n);
        xor(t, h);
        if (tag != null && !java.security.MessageDigest.isEqual(t, tag)) throw new GeneralSecurityException("Bad tag");
        return new byte[][]{t, out};
    }

    private static byte[] tweak(int t) {
        byte[] b = new byte[16];
        b[15] = (byte) t;
        return b;
    }

    private static byte[] dbl(byte[] b) {
        byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) r[i] = (byte) (b[i] << 1 | (i < 15 ? (b[i + 1] & 0xff) >>> 7 : 0));
        if ((b[0] & 0x80) != 0) r[15] ^= (byte) 0x87;
        return r;
    }

    private static void xor(byte[] a, byte[] b) {
        for (int i = 0; i < 16; i++) a[i] ^= b[i];
    }

    static byte[] cat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
