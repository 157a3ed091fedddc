package com.alsaria.android.lego.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.g;
import com.alsaria.android.imageloader.ImageLoader;

/**
 * 图片下载工具类
 */
public class ImageLoaders {
    public static void loadImage(String url, final ImageView imageView, int defaultImageResId) {
        // The check is case-insensitive, but a url with a query after ".gif" does not match and
        // takes the plain path.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
            i.b(imageView.getContext().getApplicationContext())
                    .a(url)
                    .k()
                    .a(defaultImageResId)
                    .b(defaultImageResId)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(new g<com.bumptech.glide.load.resource.gif.b>() {
                        @Override
                        public void a(com.bumptech.glide.load.resource.gif.b resource,
                                com.bumptech.glide.request.a.c<? super com.bumptech.glide.load.resource.gif.b> transition) {
                            // The drawable is set on the view first, then start() is called on it.
                            imageView.setImageDrawable(resource);
                            resource.start();
                        }
                    });
        } else {
            // Non-GIF urls and empty or null urls go through ImageLoader with the default image.
            ImageLoader.display(url, imageView, defaultImageResId);
        }
    }

    /**
     * An empty or null url leaves the current background unchanged; no placeholder is set.
     */
    public static void loadBackground(String url, final View view) {
        if(!TextUtils.isEmpty(url)) {
            final Context context = view.getContext().getApplicationContext();
            i.b(context)
                    .a(url)
                    .j()
                    .a(DiskCacheStrategy.SOURCE)
                    .a(new g<Bitmap>() {
                        @Override
                        public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> transition) {
                            // Wrapping with the app's Resources lets the drawable use the display
                            // density.
                            view.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
        }
    }
}
