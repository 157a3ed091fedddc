/*
 * Hashes text as UTF-8 with MD5 and writes the 16 bytes as 32 lower-case hex digits; encode is the
 * same call.
 */
package com.tellevio.android.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text, for cache keys, file names and request signatures.
 */
public final class MD5 {

    private MD5() {
    }

    public static String hexDigest(String text) {
        try {
            // A null text is hashed as the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first; & 0xf drops the sign: byte -1 gives (b >> 4) = -1, which is
                // masked to 15 and written as 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return hexDigest(text);
    }
}
