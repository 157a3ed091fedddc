package com.alsaria.android.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Handles a loaded bitmap in place of the loader: it puts the bitmap (or what it makes of it, a
 * circle crop for example) on the image view itself.
 */
public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap, ImageView imageView);
}
