package com.alsaria.util;

/**
 * The app's pages are asked for over HTTPS.
 */
public final class HttpsUtils {

    private HttpsUtils() {
    }

    /** The URL with http:// turned into https://; other URLs stay as they are. */
    public static String httpsTransform(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
