/*
 * Turns stored picture references into URLs that can be loaded. getImageUrl holds the whole rule,
 * and every other public method here just returns its result.
 */
package com.alsaria.android.foundation.network;

import android.text.TextUtils;

/**
 * Full picture URLs: absolute http, https and file URLs pass unchanged, a path is put behind the
 * picture host.
 */
public final class ImageUrlHelper {
    static final String PICS_HOST = "http://pics.travel.example/pics";

    private ImageUrlHelper() {
    }

    public static String getImageUrl(String url) {
        // Null and empty strings come back as given. The check runs before trimming, so a string
        // of only spaces is not empty here: it is trimmed to nothing and becomes the host plus
        // "/".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String image = url.trim();
        // The prefix checks are case-sensitive and run on the trimmed value, which is also the
        // value returned.
        if (image.startsWith("http://") || image.startsWith("https://") || image.startsWith("file://")) {
            return image;
        }
        // A leading slash is kept and no second one is added, so "a/b.jpg" and "/a/b.jpg" both end
        // as the host followed by "/a/b.jpg".
        return PICS_HOST + (image.startsWith("/") ? "" : "/") + image;
    }

    public static String buildImageUrl(String url) {
        return getImageUrl(url);
    }

    public static String toFullUrl(String url) {
        return getImageUrl(url);
    }

    public static String getFullUrl(String url) {
        return getImageUrl(url);
    }

    public static String getUrl(String url) {
        return getImageUrl(url);
    }

    public static String toImageUrl(String url) {
        return getImageUrl(url);
    }

    public static String getFullImageUrl(String url) {
        return getImageUrl(url);
    }

    public static String buildUrl(String url) {
        return getImageUrl(url);
    }

    public static String formatUrl(String url) {
        return getImageUrl(url);
    }
}
