package com.alsaria.imageloader;

import android.widget.ImageView;

import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;

/**
 * Static shortcuts for showing an image URL in an image view, with a default image while it
 * loads or when it fails. Loading goes through {@link ImageLoader} (Glide).
 */
public final class ImageLoader2 {

    /** Told whether the image of a URL was shown. */
    public interface LoadListener {
        void onLoadComplete(String url);

        void onLoadFailed(String url);
    }

    private ImageLoader2() {
    }

    public static void displayImage(String url, ImageView imageView, int defaultImageRes) {
        ImageLoader.display(url, imageView, defaultImageRes);
    }

    public static void display(String url, ImageView imageView, int defaultImageRes) {
        displayImage(url, imageView, defaultImageRes);
    }

    public static void load(String url, ImageView imageView, int defaultImageRes) {
        displayImage(url, imageView, defaultImageRes);
    }

    public static void loadImage(String url, ImageView imageView, int defaultImageRes) {
        displayImage(url, imageView, defaultImageRes);
    }

    /** The processor puts the loaded bitmap on the view itself. */
    public static void displayImage(String url, ImageView imageView, BitmapProcessor processor, int defaultImageRes) {
        ImageLoader.displayWithOptions(url, imageView, processor, defaultImageRes);
    }

    public static void displayImage(String url, ImageView imageView, BitmapProcessor processor, Integer defaultImageRes,
                                    int cache, ImageLoader.LoadCallback callback) {
        ImageLoader.displayWithCallback(url, imageView, processor, defaultImageRes, cache, callback);
    }

    /** Shows the image and tells the listener whether it came; defaultImageRes may be null. */
    public static void displayImage(final String url, ImageView imageView, final LoadListener listener, Integer defaultImageRes) {
        ImageLoader.displayWithCallback(url, imageView, null, defaultImageRes, 2, listener == null ? null : new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                listener.onLoadComplete(url);
            }

            @Override
            public void onFailure() {
                listener.onLoadFailed(url);
            }
        });
    }

    public static void display(String url, ImageView imageView, LoadListener listener, Integer defaultImageRes) {
        displayImage(url, imageView, listener, defaultImageRes);
    }

    public static void load(String url, ImageView imageView, LoadListener listener, Integer defaultImageRes) {
        displayImage(url, imageView, listener, defaultImageRes);
    }

    public static void loadImage(String url, ImageView imageView, LoadListener listener, Integer defaultImageRes) {
        displayImage(url, imageView, listener, defaultImageRes);
    }
}
