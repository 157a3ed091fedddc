package com.alsaria.android.foundation.network;

/**
 * URL helpers of the foundation Urls: interface URLs through {@link UrlUtils}, pictures through
 * {@link ImageUrlHelper}.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String appendParams(String url, String... params) {
        return UrlUtils.appendParams(url, params);
    }

    public static String getImageUrl(String url) {
        return ImageUrlHelper.getImageUrl(url);
    }

    public static String getFullUrl(String url) {
        return ImageUrlHelper.getImageUrl(url);
    }

    public static String imageUrl(String url) {
        return ImageUrlHelper.getImageUrl(url);
    }
}
