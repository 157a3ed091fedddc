/*
 * Two shortcuts to ImageUrlHelper.getImageUrl that return its result unchanged: empty input comes
 * back as it is, and paths gain the picture host.
 */
package com.alsaria.android.foundation.network;

/**
 * Picture URLs, as {@link ImageUrlHelper} makes them.
 */
public final class ImageUrlUtil {

    private ImageUrlUtil() {
    }

    public static String getImageUrl(String url) {
        return ImageUrlHelper.getImageUrl(url);
    }

    public static String format(String url) {
        return ImageUrlHelper.getImageUrl(url);
    }
}
