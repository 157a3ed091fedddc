package com.alsaria.util;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * The name that part of the app calls {@link DisplayUtils} by for setting images and
 * backgrounds; it has all of its members.
 */
public final class ImageLoader extends DisplayUtils {

    private ImageLoader() {
    }
}
