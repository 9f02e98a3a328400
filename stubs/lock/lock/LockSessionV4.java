// Stand-in for the lock device, not an app class: the lock's side of the app's own v4 session (units
// with firmware 4.x), written from the app's v4 frames (MessageStream, SessionMessage21,
// AuthRequestMessage, EncryptedMessage, NestedPayloadMessage and its payloads, SecureWrapperOption,
// the options) and the order DeviceSession takes, with BouncyCastle, without the app's classes.
// K = authentication key, S = key-derive key of the unit:
//   SessionMessage21 (0x15): clientKey16 serverKey16 clientIv16 serverIv16 | OMAC_K of those 64 bytes.
//     Session key = AES-ECB_S(serverKey). Answer AuthRequest (0x16): clientKey | serverIv | OMAC_K of
//     those 32 bytes | int 1 | EAX(session key, nonce = int 1, AD = bytes 0..51) of int flags 0.
//   BytesMessage240 (0xf0), the fast open: R16 | OMAC_K(unitRandom8 | R16), unitRandom the one this lock
//     advertises now (then renewed). Session key = AES-ECB_S(R); counter 1 as after AuthRequest; no answer.
//   NestedPayloadMessage (0x19): int counter | ciphertext | tag16, EAX(session key, nonce = the counter
//     bytes, AD = the 4 header bytes). Each must carry a counter above the last one either side used; the
//     answer, SecureWrapperOption (0x1a) in the same form, carries it + 1. Payload short type, then:
//     0 open / 3 lock: date7 iv16 int data = int mode, int length, period28 -> mode 0 / 3: short 8, both
//       ints echoed (refused key: both inverted), the period checked as in v3.
//     1 read: short option id -> mode 1: short 2 + n, u16 id, the option's n bytes.
//     2 write: short id, short n, n bytes -> mode 2, as mode 1 with the option's new value.
//   Options: 1 tx power (short txPower, short rssi = v3 index 1), 9 motor (4 u16 = v3 index 11),
//     11 LEDs (u16 bits 1, 2, 4 = v3 bits 0x04, 0x20, 0x08 of index 10; written as {0, bits}),
//     31 battery (u16 remaining, voltage mV = v3 index 4, type, capacity; only the voltage is kept).
package lock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/** One link's v4 session: takes each whole v4 frame the app wrote and gives the frame to answer with, or null. */
final class LockSessionV4 {
    private final StandInLock lock;
    private byte[] sessionKey;
    /** The counter of the last secured frame either side sent. */
    private int counter;

    LockSessionV4(StandInLock lock) {
        this.lock = lock;
    }

    /** Throws IOException for a frame the lock does not accept; the lock then drops the link. */
    byte[] onFrame(byte[] f) throws IOException {
        int id = LockSession.u16(f, 0);
        switch (id) {
            case 0x15: return start(f);
            case 0xf0: return fastOpen(f);
            case 0x19: return command(f);
            default: throw new IOException("Unexpected v4 frame " + id);
        }
    }

    private byte[] start(byte[] f) throws IOException {
        if (f.length != 84) throw new IOException("SessionMessage21 of " + f.length + " bytes");
        if (!MessageDigest.isEqual(omac(Arrays.copyOfRange(f, 4, 68)), Arrays.copyOfRange(f, 68, 84))) {
            throw new IOException("SessionMessage21 OMAC does not match the authentication key");
        }
        sessionKey = LockSession.aes(lock.deriveKey, Arrays.copyOfRange(f, 20, 36));
        counter = 1;
        byte[] nonces = LockSession.concat(Arrays.copyOfRange(f, 4, 20), Arrays.copyOfRange(f, 52, 68));
        byte[] head = ByteBuffer.allocate(56).putShort((short) 0x16).putShort((short) 76).put(nonces).put(omac(nonces))
                .putInt(counter).array();
        lock.lastCommand = "SessionMessage21";
        return LockSession.concat(head, LockSession.eax(true, sessionKey, Arrays.copyOfRange(head, 52, 56),
                Arrays.copyOf(head, 52), new byte[4]));
    }

    private byte[] fastOpen(byte[] f) throws IOException {
        byte[] unitRandom = lock.unitRandom();
        if (unitRandom == null) throw new IOException("No fast open below firmware 4");
        if (f.length != 36) throw new IOException("Fast-open data of " + (f.length - 4) + " bytes");
        byte[] r = Arrays.copyOfRange(f, 4, 20);
        if (!MessageDigest.isEqual(omac(LockSession.concat(unitRandom, r)), Arrays.copyOfRange(f, 20, 36))) {
            throw new IOException("Fast-open data not made for this lock's random");
        }
        lock.renewRandom();
        sessionKey = LockSession.aes(lock.deriveKey, r);
        counter = 1;
        lock.lastCommand = "Fast open";
        lock.fastOpenCount++;
        return null;
    }

    private byte[] command(byte[] f) throws IOException {
        if (sessionKey == null || f.length < 26) throw new IOException("NestedPayloadMessage without a session");
        int ctr = ByteBuffer.wrap(f).getInt(4);
        if (ctr <= counter) throw new IOException("NestedPayloadMessage with counter " + ctr + " after " + counter);
        byte[] plain = LockSession.eax(false, sessionKey, Arrays.copyOfRange(f, 4, 8), Arrays.copyOf(f, 4),
                Arrays.copyOfRange(f, 8, f.length));
        if (plain == null) throw new IOException("NestedPayloadMessage not sealed with the session key");
        counter = ctr;
        ByteBuffer in = ByteBuffer.wrap(plain);
        int type = in.getShort();
        ByteBuffer out;
        switch (type) {
            case 0:
            case 3: { // open, lock: date7 iv16 int, then int mode, int length, period
                if (in.remaining() < 35) throw new IOException("Door payload too short");
                in.position(in.position() + 27);
                int mode = in.getInt(), length = in.getInt();
                byte[] period = new byte[in.remaining()];
                in.get(period);
                String refusal = lock.checkPeriod(period);
                lock.recordOpen(type == 3 ? 0 : mode, refusal);
                // A refused key gets both values back changed, which the app's check reports.
                out = ByteBuffer.allocate(12).putShort((short) type).putShort((short) 8)
                        .putInt(refusal == null ? mode : ~mode).putInt(refusal == null ? length : ~length);
                break;
            }
            case 1: { // read an option
                int id = in.getShort();
                if (in.hasRemaining()) throw new IOException("Read of option " + id + " with a body");
                lock.lastCommand = "Read option " + id;
                out = option(1, id);
                break;
            }
            case 2: { // write an option
                int id = in.getShort(), n = in.getShort();
                if (n != in.remaining()) throw new IOException("Write of option " + id + " with " + in.remaining() + " of " + n + " bytes");
                byte[] value = new byte[n];
                in.get(value);
                setOption(id, value);
                lock.lastCommand = "Write option " + id;
                out = option(2, id);
                break;
            }
            default:
                throw new IOException("Payload type " + type);
        }
        return seal(0x1a, ++counter, out.array());
    }

    /** The answer body of the given mode carrying the option's value. */
    private ByteBuffer option(int mode, int id) throws IOException {
        byte[] v;
        switch (id) {
            case 1: v = lock.getValue(1); break;
            case 9: v = lock.getValue(11); break;
            case 11: {
                int leds = ByteBuffer.wrap(lock.getValue(10)).getInt();
                v = new byte[]{0, (byte) (((leds & 0x04) != 0 ? 1 : 0) | ((leds & 0x20) != 0 ? 2 : 0) | ((leds & 0x08) != 0 ? 4 : 0))};
                break;
            }
            case 31: v = ByteBuffer.allocate(8).putShort((short) 0).put(lock.getValue(4)).putInt(0).array(); break;
            default: throw new IOException("No option " + id);
        }
        return ByteBuffer.allocate(6 + v.length).putShort((short) mode).putShort((short) (2 + v.length)).putShort((short) id).put(v);
    }

    private void setOption(int id, byte[] v) throws IOException {
        if (id == 1 && v.length == 4) {
            lock.setValue(1, v);
        } else if (id == 9 && v.length == 8) {
            lock.setValue(11, v);
        } else if (id == 11 && v.length == 2) {
            lock.setValue(10, ByteBuffer.allocate(4).putInt(((v[1] & 1) != 0 ? 0x04 : 0) | ((v[1] & 2) != 0 ? 0x20 : 0) | ((v[1] & 4) != 0 ? 0x08 : 0)).array());
        } else {
            throw new IOException("Option " + id + " of " + v.length + " bytes is not writable");
        }
    }

    /** id u16 | length u16 | counter int | EAX ciphertext | tag16, AD = the first 4 bytes. */
    private byte[] seal(int id, int ctr, byte[] plain) {
        byte[] head = ByteBuffer.allocate(8).putShort((short) id).putShort((short) (24 + plain.length)).putInt(ctr).array();
        return LockSession.concat(head, LockSession.eax(true, sessionKey, Arrays.copyOfRange(head, 4, 8), Arrays.copyOf(head, 4), plain));
    }

    private byte[] omac(byte[] data) {
        return LockSession.cmac(lock.authKey, data, data.length);
    }
}
