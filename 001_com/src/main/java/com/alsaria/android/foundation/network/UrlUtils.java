package com.alsaria.android.foundation.network;

/**
 * The one pass every interface and page URL goes through when it is defined: extra parameters,
 * given as name/value pairs, are appended to the query.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String buildUrl(String url, String... params) {
        if (url == null || params == null || params.length < 2) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(sep).append(params[i]).append('=').append(params[i + 1]);
            sep = '&';
        }
        return sb.toString();
    }

    public static String appendParams(String url, String... params) {
        return buildUrl(url, params);
    }

    public static String appendCommonParams(String url) {
        return buildUrl(url);
    }

    public static String formatUrl(String url) {
        return buildUrl(url);
    }

    public static String resolveUrl(String url) {
        return buildUrl(url);
    }

    /**
     * Percent-encodes the characters a URL can't carry as they are (spaces and non-ASCII text),
     * leaving its reserved characters alone.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
            int c = url.codePointAt(i);
            if (c > ' ' && c < 127) {
                sb.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
                }
            }
        }
        return sb.toString();
    }
}
