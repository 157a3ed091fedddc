package com.alsaria.android.main.extensions;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.g;
import com.alsaria.android.imageloader.ImageLoader;

public class ImageHelper {

    /**
     * GIF URLs, matched case-insensitively on the ".gif" suffix, take a separate load path. Null,
     * empty and all other URLs go to ImageLoader.display.
     */
    public static void display(String url, final ImageView imageView, int placeHolder){
        if(!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")){
            i.b(imageView.getContext().getApplicationContext()).a(url)
                    .k()
                    .a(placeHolder).b(placeHolder)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(new g<com.bumptech.glide.load.resource.gif.b>(){
                                @Override
                                public void a(com.bumptech.glide.load.resource.gif.b drawable, com.bumptech.glide.request.a.c<? super com.bumptech.glide.load.resource.gif.b> thisAnimation) {
                                    imageView.setImageDrawable(drawable);
                                    // The drawable is started right after it is set, so the GIF
                                    // animates.
                                    drawable.start();
                                }
                            });
        } else{
            ImageLoader.display(url, imageView, placeHolder);
        }
    }

}
