/*
 * Glide setup module: it enlarges the memory cache and bitmap pool, prefers ARGB_8888 decoding,
 * places a 100 MB disk cache in an "images" folder in external or internal cache storage, and
 * routes GlideUrl loads through an OkHttp-based loader.
 */
package com.alsaria.android.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.alsaria.android.imageloader.okhttp.OkHttpModelLoaderFactory;

import java.io.InputStream;

/**
 * 自定义的glide module，作用如下：
 * 1、改变glide的Bitmap pool和内存缓存的大小
 * 2、更改对glide的解码格式为{@link DecodeFormat#PREFER_ARGB_8888}
 * 3、更改glide的网络下载实现
 */
public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Both sizes come from Glide's own calculation for this device; e.g. a default memory
        // cache of 20,000,000 bytes becomes 24,000,000 after the int cast.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 内存缓存和Bitmap池放大为默认值的1.2倍
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize))).setBitmapPool(
                new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        String diskCachePath;
        // 外部存储可用时使用外部缓存目录，否则使用内部缓存目录，大小为100M
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            diskCachePath = "images";
            // 1024 * 1024 * 100 = 104,857,600 bytes; both branches use the same name and size,
            // only the storage location differs.
            int diskCacheSize = 1024 * 1024 * 100;
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCachePath, diskCacheSize));
        } else {
            diskCachePath = "images";
            int diskCacheSize = 1024 * 1024 * 100;
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCachePath, diskCacheSize));
        }

        // Glide keeps its request on each view under this id instead of the plain view tag, so
        // code calling setTag on the same views doesn't clash with it.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces the loader for GlideUrl models so network streams are fetched by the OkHttp
        // factory.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpModelLoaderFactory.Factory());
    }
}
