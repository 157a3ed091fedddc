/*
 * Converts between byte arrays and Base64 text for the cache, returning null and logging instead
 * of throwing when a conversion fails.
 */
package com.alsaria.storage;

import android.util.Base64;

/**
 * Base64 implementation of ByteCodec.
 *
 */
class Base64Codec implements ByteCodec {

    @Override
    public String encode(byte[] bytes) {
        return encodeBase64(bytes);
    }

    @Override
    public byte[] decode(String codes) {
        return decodeBase64(codes);
    }

    String encodeBase64(byte[] bytes) {
        String content = null;
        try {
            // DEFAULT flags wrap output lines and add a trailing newline; decoding uses the same
            // flags, so stored strings round-trip.
            content = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            CacheLog.logError("encodeBase64", e);
        }
        return content;
    }

    byte[] decodeBase64(String content) {
        byte[] bytes = null;
        try {
            // Malformed input throws IllegalArgumentException, which is caught here so callers see
            // null.
            bytes = Base64.decode(content, Base64.DEFAULT);
        } catch (Exception e) {
            CacheLog.logError("decodeBase64", e);
        }
        return bytes;
    }
}
