/*
 * Stores an object in a Bundle as JSON bytes. The bytes are gzipped once they reach 128 KiB, and a
 * companion boolean key marks that they were compressed.
 */
package com.alsaria.android.foundation.business.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.utils.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class BundleCompression {

    /**
     * 对bundle put压缩数据
     *
     * @param bundle
     * @param key
     * @param value
     * @return 返回大小
     */
    public static <T> long putCompressed(Bundle bundle, String key, T value) {
        // Returns -1 for a null bundle, an empty key or a null value, and leaves the bundle
        // untouched. Otherwise the return is the number of bytes stored.
        if (bundle == null || TextUtils.isEmpty(key) || value == null) {
            return -1;
        }
        String toJson = JsonUtils.toJson(value);
        if (TextUtils.isEmpty(toJson)) {
            return -1;
        }
        byte[] bytes = toJson.getBytes();
        // Example: 200,000 JSON bytes reach the limit of 131,072, so they are gzipped. If the
        // result is still at least 131,072 bytes, nothing is stored and -1 is returned.
        if (bytes.length >= 128L * 1024) {
            bytes = gzip(bytes);
            if (bytes != null && bytes.length >= 128L * 1024) {
                return -1;
            } else {
                bundle.putBoolean("$_bulk_key_$_" + key, true);
            }
        } else {
            // Clears any flag left by an earlier compressed put under this key, so the plain bytes
            // are not read as gzip.
            bundle.remove("$_bulk_key_$_" + key);
        }
        if (bytes != null) {
            bundle.putByteArray(key, bytes);
            return bytes.length;
        } else {
            return -1;
        }
    }

    private static byte[] gzip(byte[] value) {
        if (value == null || value.length <= 0) {
            return value;
        }
        byte[] out_bytes = null;
        ByteArrayInputStream bsrc = new ByteArrayInputStream(value);
        ByteArrayOutputStream bdst = new ByteArrayOutputStream();
        GZIPOutputStream zos = null;
        try {
            zos = new GZIPOutputStream(bdst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = bsrc.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            // Closing before toByteArray flushes the remaining compressed data and writes the gzip
            // trailer. On IOException the method yields null.
            zos.close();
            out_bytes = bdst.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            out_bytes = null;
        }
        return out_bytes;
    }

}
