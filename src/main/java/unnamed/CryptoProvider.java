package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * The old "Crypto" provider's SHA1PRNG, which Android no longer ships: seeded before its first
 * use it is deterministic, so a key derived from a seed (StringCrypto's DEPRECATED format) can be
 * derived again. Output block i is SHA-1 over the seed bytes followed by the 64-bit counter i.
 */
public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG that is deterministic when seeded before first use");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private byte[] seed = new byte[0];
        private boolean seeded;
        private long counter;
        private byte[] block = new byte[0];
        private int used;

        @Override
        protected void engineSetSeed(byte[] more) {
            byte[] joined = new byte[seed.length + more.length];
            System.arraycopy(seed, 0, joined, 0, seed.length);
            System.arraycopy(more, 0, joined, seed.length, more.length);
            seed = joined;
            seeded = true;
        }

        @Override
        protected void engineNextBytes(byte[] out) {
            if (!seeded) {
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            for (int i = 0; i < out.length; i++) {
                if (used == block.length) {
                    block = nextBlock();
                    used = 0;
                }
                out[i] = block[used++];
            }
        }

        private byte[] nextBlock() {
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(seed);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    sha1.update((byte) (counter >>> shift));
                }
                counter++;
                return sha1.digest();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int length) {
            return new SecureRandom().generateSeed(length);
        }
    }
}
