package com.alsaria.android.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.i;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.f;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.a;
import com.bumptech.glide.request.b.k;
import com.alsaria.android.imageloader.okhttp.OkHttpModelLoaderFactory;

import java.io.InputStream;

/**
 * 自定义的glide module，作用如下：
 * 1、改变glide的Bitmap pool和内存缓存的大小
 * 2、更改对glide的解码格式为{@link DecodeFormat#PREFER_ARGB_8888}
 * 3、更改glide的网络下载实现
 */
public class CustomGlideModule implements a {

    @Override
    public void a(Context context, GlideBuilder builder) {
        // Both sizes are scaled by 1.2 and truncated to int, e.g. a default of 20,000,000 becomes
        // 24,000,000.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();

        // 内存缓存和Bitmap池放大为默认值的1.2倍
        builder.a(new com.bumptech.glide.load.engine.cache.f((int) (1.2 * defaultMemoryCacheSize))).a(
                new f((int) (1.2 * defaultBitmapPoolSize)));
        builder.a(DecodeFormat.PREFER_ARGB_8888);

        String diskCachePath;
        // 外部存储可用时使用外部缓存目录，否则使用内部缓存目录，大小为100M
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Both branches use the same folder name and 1024 * 1024 * 100 = 104,857,600 bytes;
            // only the cache root differs.
            diskCachePath = "images";
            int diskCacheSize = 1024 * 1024 * 100;
            builder.a(new ExternalCacheDiskCacheFactory(context, diskCachePath, diskCacheSize));
        } else {
            diskCachePath = "images";
            int diskCacheSize = 1024 * 1024 * 100;
            builder.a(new InternalCacheDiskCacheFactory(context, diskCachePath, diskCacheSize));
        }

        k.a(R.id.glide_tag);
    }

    @Override
    public void a(Context context, i glide) {
        glide.a(com.bumptech.glide.load.model.c.class, InputStream.class, new OkHttpModelLoaderFactory());
    }
}
