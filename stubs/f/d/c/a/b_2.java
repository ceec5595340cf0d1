package f.d.c.a;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Stand-in for the security provider the app puts first: a SHA1PRNG SecureRandom that reads the
 * kernel's /dev/urandom, so seeds never come from a weak built-in generator.
 */
public final class b_2 extends Provider {
    public b_2() {
        super("LinuxPRNG", "1.0", "SHA1PRNG reading /dev/urandom");
        put("SecureRandom.SHA1PRNG", UrandomSpi.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    public static final class UrandomSpi extends SecureRandomSpi {
        private static final String URANDOM = "/dev/urandom";

        @Override
        protected void engineSetSeed(byte[] seed) {
            // Mixing the seed into the kernel pool can only add entropy.
            try (FileOutputStream out = new FileOutputStream(URANDOM)) {
                out.write(seed);
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            try (FileInputStream in = new FileInputStream(URANDOM)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        throw new IOException("end of " + URANDOM);
                    }
                    read += n;
                }
            } catch (IOException e) {
                throw new SecurityException("Cannot read " + URANDOM, e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }
    }
}
