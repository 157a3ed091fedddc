/*
 * Splits a URL's query and fragment into a Bundle of decoded string pairs; parseUrlParams runs
 * parseQueryString on each part and merges the results.
 */
package com.alsaria.android.foundation.business.webview;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Url 参数解析类
 */
public class UrlParamParser {

    private static char[] ENCODE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static byte[] DECODE_TABLE = new byte[256];

    /**
     * 解析 Url 参数
     */
    public static Bundle parseUrlParams(String url) {
        try {
            URL u = new URL(url);
            Bundle b = parseQueryString(u.getQuery());
            // Fragment pairs go in last, so a key present in both the query and the fragment keeps
            // the fragment's value.
            b.putAll(parseQueryString(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            // A malformed or null URL gives an empty Bundle, not an exception.
            return new Bundle();
        }
    }

    /**
     * 解析 Url 中 ? 后的参数
     */
    public static Bundle parseQueryString(String query) {
        Bundle b = new Bundle();
        if (query != null) {
            String array[] = query.split("&");
            for (String parameter : array) {
                // The limit of 2 keeps later '=' signs in the value: "a=b=c" gives key "a", value
                // "b=c". A pair without '=' is dropped.
                String v[] = parameter.split("=", 2);
                if (v.length == 2) {
                    try {
                        b.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                    } catch (IllegalArgumentException e) {
                        // 跳过无法解码的参数
                    }
                }
            }
        }
        return b;
    }
}
