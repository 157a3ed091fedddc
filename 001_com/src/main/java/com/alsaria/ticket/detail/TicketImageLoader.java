/*
 * Displays an image in an ImageView. URLs ending in ".gif" go through Glide as animated drawables,
 * and all others go to the app ImageLoader unchanged. toFullImageUrl prefixes relative paths with
 * a fixed image host.
 */
package com.alsaria.ticket.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.alsaria.android.imageloader.ImageLoader;

public class TicketImageLoader {

    public static void loadImage(final String url, final ImageView view, int preferResId) {
        // gif 使用 glide 加载
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
            Glide.with(view.getContext().getApplicationContext()).load(toFullImageUrl(url))
                    .asGif().placeholder(preferResId).error(preferResId).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new ImageViewTarget<GifDrawable>(view) {
                        @Override
                        protected void setResource(GifDrawable resource) {
                            view.setImageDrawable(resource);
                            // The drawable is only set, not played, until start is called.
                            resource.start();
                        }
                    });
        } else {
            // Non-GIF URLs are passed as they are, without toFullImageUrl.
            ImageLoader.display(url, view, preferResId);
        }
    }

    /**
     * Null, empty and absolute http, https or file URLs come back unchanged. A relative path such
     * as "a/b.jpg" gets the fixed base prepended.
     */
    public static String toFullImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return url;
        } else {
            return "https://pics.cdn.example/pics/" + url;
        }
    }
}
