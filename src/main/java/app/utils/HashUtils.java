/*
 * Exposes one shared Md5Hasher that turns a string's UTF-8 bytes into a 32-character lowercase hex
 * MD5 digest.
 */
package app.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Utils class providing utility functions for hashing
 */
public final class HashUtils {

    public static final Md5Hasher md5 = new Md5Hasher();

    public static final class Md5Hasher {

        private Md5Hasher() {
        }

        public final String hash(String input) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // Signum 1 keeps the number positive, but leading zero bytes produce no digits, so
                // padStart restores them to the full 32.
                String digest = new BigInteger(1, md.digest(input.getBytes(Charsets.UTF_8))).toString(16);
                return StringsKt.padStart(digest, 32, '0');
            } catch (Throwable thrown) {
                // Failures, such as a NullPointerException for null input, propagate unwrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any exception unchecked, without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
