/*
 * Loads a remote image as a Bitmap through Glide, caching the source on disk, and hands the
 * outcome to a ShareImageListener. A successful load passes the bitmap and a failure passes null.
 * In both cases the listener's setImage is followed by send, so the share goes ahead even without
 * an image.
 */
package com.alsaria.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.share.ShareImageListener;

/**
 * 分享图片异步加载工具类
 */
public class ShareBitmapLoader {

    /** 图片加载完成回调 */
    private ShareImageListener callback;

    /**
     * 构造函数
     *
     * @param callback 图片加载完成回调
     */
    public ShareBitmapLoader(ShareImageListener callback) {
        this.callback = callback;
    }

    /**
     * 加载网络图片
     *
     * @param context  上下文环境
     * @param imageUrl 图片地址
     */
    public void loadBitmap(final Context context, String imageUrl) {
        // The application context binds the request to the application rather than to an
        // activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        deliverBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load still reaches the listener, with null as the image.
                        deliverBitmap(null);
                    }
                });
    }

    /**
     * 将加载结果投递到回调
     *
     * @param bitmap 加载成功的图片，失败时为 null
     */
    private void deliverBitmap(Bitmap bitmap) {
        // A null callback drops the result silently; setImage comes before send so the listener
        // sends with the image just loaded.
        if (callback != null) {
            callback.setImage(bitmap);
            callback.send();
        }
    }
}
