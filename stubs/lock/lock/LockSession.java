// Stand-in for the lock device, not an app class: the lock's side of the app's v3 session, written
// from the app's own protocol (ProtocolSession, MessageCodec, SecureMessageBuffer, the *Command
// classes) with BouncyCastle, without the app's classes, so that a fault on the app's side shows.
// The key payload it checks is the one the backend stand-in hands out (stubs/backend LockExchange.period).
package lock;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/** One link's session: takes each whole frame the peer wrote and gives the frame to answer with. */
final class LockSession {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int WAIT_CONNECT = 0, WAIT_PAIR = 1, WAIT_ACTIVATE = 2, COMMANDS = 3;

    private final StandInLock lock;
    private int stage = WAIT_CONNECT;
    private byte[] phone, mac, sessionKey;
    /**
     * The counter of the peer's last secured frame. The next must carry a greater one, and the answer
     * carries it + 1: after a refused open the app is one behind its usual n + 2 (OpenCommand's check
     * throws before its second increment) and still goes on to its readouts.
     */
    private int counter;

    LockSession(StandInLock lock) {
        this.lock = lock;
    }

    /** Throws IOException for a frame the lock does not accept; the lock then drops the link. */
    byte[] onFrame(byte[] f) throws IOException {
        int id = u16(f, 0);
        // A Connect starts a new handshake at any point, as each of the app's initialize calls does.
        if (id == 1) return connect(f);
        switch (stage) {
            case WAIT_PAIR: return pair(f);
            case WAIT_ACTIVATE: {
                if (u16(f, 6) != 1) throw new IOException("Activate with counter " + u16(f, 6));
                byte[] p = open(f, 5);
                if (p.length != 4 || ByteBuffer.wrap(p).getInt() != 1) throw new IOException("Activate without 1");
                stage = COMMANDS;
                return seal(6, 2, ByteBuffer.allocate(4).putInt(1).array());
            }
            case COMMANDS: return command(id, f);
            default: throw new IOException("Frame " + id + " before Connect");
        }
    }

    private byte[] connect(byte[] f) throws IOException {
        if (f.length != 26) throw new IOException("Connect of " + f.length + " bytes");
        phone = Arrays.copyOfRange(f, 4, 10);
        mac = random(16);
        counter = 0;
        ByteBuffer b = ByteBuffer.allocate(64).putShort((short) 2).putShort((short) 64)
                .put(lock.addressBytes()).put(random(16)).put(phone).put(mac);
        byte[] frame = b.array();
        System.arraycopy(cmac(lock.authKey, frame, 48), 0, frame, 48, 16);
        stage = WAIT_PAIR;
        lock.lastCommand = "Connect";
        return frame;
    }

    private byte[] pair(byte[] f) throws IOException {
        if (u16(f, 0) != 3 || f.length != 48) throw new IOException("Expected Pair, got frame " + u16(f, 0));
        if (!Arrays.equals(Arrays.copyOfRange(f, 4, 10), phone)) throw new IOException("Pair from another address");
        if (!Arrays.equals(Arrays.copyOfRange(f, 10, 26), mac)) throw new IOException("Pair with another mac");
        if (!MessageDigest.isEqual(cmac(lock.authKey, f, 32), Arrays.copyOfRange(f, 32, 48))) {
            throw new IOException("Pair CMAC does not match the authentication key");
        }
        sessionKey = aes(lock.deriveKey, mac);
        stage = WAIT_ACTIVATE;
        lock.lastCommand = "Pair";
        return new byte[]{0, 4, 0, 4};
    }

    private byte[] command(int id, byte[] f) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(open(f, id));
        ByteBuffer out;
        switch (id) {
            case 7: { // ValidityPeriod -> Open
                if (in.remaining() < 14) throw new IOException("ValidityPeriod too short");
                int doorOpenTime = in.getInt(), delay = in.getInt();
                byte[] date = new byte[6], period = new byte[in.remaining() - 6];
                in.get(date).get(period);
                String refusal = lock.checkPeriod(period);
                lock.recordOpen(doorOpenTime, refusal);
                // A refused key gets both values back changed, which the app's check reports.
                out = refusal == null ? ByteBuffer.allocate(8).putInt(doorOpenTime).putInt(delay)
                        : ByteBuffer.allocate(8).putInt(~doorOpenTime).putInt(~delay);
                break;
            }
            case 9: { // KeyIndex -> GetData
                if (in.remaining() != 4) throw new IOException("KeyIndex of " + in.remaining() + " bytes");
                int index = in.getInt();
                byte[] value = lock.getValue(index);
                if (value == null) throw new IOException("No value " + index);
                lock.lastCommand = "KeyIndex " + index;
                out = ByteBuffer.allocate(4 + value.length).putInt(index).put(value);
                break;
            }
            case 13: { // SetConfig -> FunctionAck
                if (in.remaining() < 4) throw new IOException("SetConfig too short");
                int sub = in.getInt();
                byte[] data = new byte[in.remaining()];
                in.get(data);
                lock.write(sub, data);
                lock.lastCommand = "SetConfig " + sub;
                out = ByteBuffer.allocate(4).putInt(sub);
                break;
            }
            case 11: // Disconnect -> Abort, the end of the session
                if (in.remaining() != 0) throw new IOException("Disconnect with a body");
                stage = WAIT_CONNECT;
                lock.lastCommand = "Disconnect";
                out = ByteBuffer.allocate(0);
                break;
            default:
                throw new IOException("Unexpected frame " + id);
        }
        return seal(id + 1, counter + 1, out.array());
    }

    // ---- frames: id u16 | length u16 | 00 00 | counter u16 | EAX tag 16 | ciphertext ----

    /** Checks a secured frame's id, counter and tag under the session key; gives its plaintext. */
    private byte[] open(byte[] f, int id) throws IOException {
        if (u16(f, 0) != id || f.length < 24 || f[4] != 0 || f[5] != 0) throw new IOException("Expected frame " + id + ", got " + u16(f, 0));
        int ctr = u16(f, 6);
        if (ctr <= counter) throw new IOException("Frame " + id + " with counter " + ctr + " after " + counter);
        byte[] plain = eax(false, sessionKey, Arrays.copyOfRange(f, 6, 8), Arrays.copyOf(f, 8),
                concat(Arrays.copyOfRange(f, 24, f.length), Arrays.copyOfRange(f, 8, 24)));
        if (plain == null) throw new IOException("Frame " + id + " not sealed with the session key");
        counter = ctr;
        return plain;
    }

    private byte[] seal(int id, int ctr, byte[] plain) throws IOException {
        byte[] head = ByteBuffer.allocate(8).putShort((short) id).putShort((short) (24 + plain.length))
                .putShort((short) 0).putShort((short) ctr).array();
        byte[] sealed = eax(true, sessionKey, Arrays.copyOfRange(head, 6, 8), head, plain); // ciphertext | tag
        int n = plain.length;
        return concat(head, concat(Arrays.copyOfRange(sealed, n, n + 16), Arrays.copyOf(sealed, n)));
    }

    // ---- AES, AES-CMAC, AES-EAX (128-bit tag) ----

    static byte[] aes(byte[] key, byte[] block) {
        AESEngine e = new AESEngine();
        e.init(true, new KeyParameter(key));
        byte[] out = new byte[16];
        e.processBlock(block, 0, out, 0);
        return out;
    }

    static byte[] cmac(byte[] key, byte[] data, int length) {
        CMac m = new CMac(new AESEngine());
        m.init(new KeyParameter(key));
        m.update(data, 0, length);
        byte[] out = new byte[16];
        m.doFinal(out, 0);
        return out;
    }

    /** Seals (ciphertext then tag) or opens (input ciphertext then tag); null if the tag fails. */
    static byte[] eax(boolean seal, byte[] key, byte[] nonce, byte[] ad, byte[] in) {
        EAXBlockCipher c = new EAXBlockCipher(new AESEngine());
        c.init(seal, new AEADParameters(new KeyParameter(key), 128, nonce, ad));
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        try {
            n += c.doFinal(out, n);
        } catch (InvalidCipherTextException e) {
            return null;
        }
        return Arrays.copyOf(out, n);
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | b[at + 1] & 0xff;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
