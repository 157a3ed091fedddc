/*
 * Holds one shared base URL, resolved through UrlUtils.resolveUrl when the class is initialized.
 */
package com.alsaria.android.foundation.business.constant;

import com.alsaria.android.foundation.network.UrlUtils;

/**
 * clutter通用url
 */
public class ClutterUrls {
    public static final String clutterBaseUrl = UrlUtils.resolveUrl("http://m.travel-site.example/clutter/");
}
