package com.alsaria.base.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures of the base layer: sign(content) is the lower-case MD5 hex of the content
 * (sent as lvtukey); sign(url, names) adds the signature of the listed query parameters to url.
 */
public class UrlSigner {

    public static String sign(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends "&sign=" with the signature of the values of the named query parameters, in the
     * given order; with no names there is nothing to sign and url is returned unchanged.
     */
    public static String sign(String url, String... names) {
        if (url == null || names == null || names.length == 0) {
            return url;
        }
        StringBuilder values = new StringBuilder();
        int query = url.indexOf('?');
        String[] pairs = query < 0 ? new String[0] : url.substring(query + 1).split("&");
        for (String name : names) {
            for (String pair : pairs) {
                if (pair.startsWith(name + "=")) {
                    values.append(pair.substring(name.length() + 1));
                }
            }
        }
        return url + (query < 0 ? "?" : "&") + "sign=" + sign(values.toString());
    }
}
