/*
 * Picks an image loading path from the URL suffix. A URL ending in ".gif", in any letter case, is
 * loaded through Glide as an animated GIF into the view. Any other URL goes to
 * ImageLoader.display, and so do null and empty URLs. loadBackground fetches a bitmap through
 * Glide and sets it as the view's background rather than its image content. Both Glide requests
 * are bound to the application context, so they are not tied to the lifecycle of the view's
 * activity.
 */
package com.alsaria.android.lego.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.imageloader.ImageLoader;

/**
 * 图片下载工具类
 */
public class ImageLoaders {
    public static void loadImage(String url, final ImageView imageView, int defaultImageResId) {
        // The empty check runs first, so toLowerCase is never called on null. Lowercasing sends
        // both "A.GIF" and "a.gif" to the GIF branch.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
            Glide.with(imageView.getContext().getApplicationContext())
                    .load(url)
                    .asGif()
                    .placeholder(defaultImageResId)
                    .error(defaultImageResId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new ImageViewTarget<com.bumptech.glide.load.resource.gif.GifDrawable>(imageView) {
                        @Override
                        protected void setResource(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                            imageView.setImageDrawable(resource);
                        }

                        // Overriding onResourceReady replaces ImageViewTarget's own handling, so
                        // setResource is not reached through this path; the drawable is set and
                        // started here directly.
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                            imageView.setImageDrawable(resource);
                            // Starting the drawable is what makes the GIF animate once it is
                            // shown.
                            resource.start();
                        }
                    });
        } else {
            // Null and empty URLs also end up here, so their handling is left to
            // ImageLoader.display.
            ImageLoader.display(url, imageView, defaultImageResId);
        }
    }

    public static void loadBackground(String url, final View view) {
        // A null or empty URL leaves the view's current background as it is. No placeholder is
        // applied on this path.
        if(!TextUtils.isEmpty(url)) {
            final Context context = view.getContext().getApplicationContext();
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            view.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
        }
    }
}
