/*
 * Loads an image URL into an ImageView. URLs ending in ".gif", compared case-insensitively, go
 * through Glide's GIF path so the image animates; every other URL, including an empty or null one,
 * goes to ImageLoader.
 */
package com.alsaria.android.main.extensions;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.alsaria.android.imageloader.ImageLoader;

public class ImageHelper {

    public static void display(String url, final ImageView imageView, int placeHolder){
        if(!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")){
            // Glide is given the application context, so the request is not tied to an activity's
            // lifecycle. DiskCacheStrategy.SOURCE caches the original downloaded data.
            Glide.with(imageView.getContext().getApplicationContext()).load(url)
                    .asGif()
                    .placeholder(placeHolder).error(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new ImageViewTarget<com.bumptech.glide.load.resource.gif.GifDrawable>(imageView){
                                @Override
                                protected void setResource(com.bumptech.glide.load.resource.gif.GifDrawable drawable) {
                                    imageView.setImageDrawable(drawable);
                                    // The custom target puts the GifDrawable into the view and
                                    // starts it, because the animation does not play until start
                                    // is called.
                                    drawable.start();
                                }
                            });
        } else{
            ImageLoader.display(url, imageView, placeHolder);
        }
    }

}
