package com.alsaria.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * By default, Glide will use the external cache if it is mounted and
 * available, otherwise it will fall back to internal cache.
 * If you want to for example always use the internal cache,
 * you can overwrite this behavior.
 */
public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        // External cache is chosen only when the state is exactly MEDIA_MOUNTED; any other state,
        // read-only mounts included, uses internal cache.
        String state;
        state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Both branches cap the "images" cache at 100 * 1024 * 1024 = 104,857,600 bytes (100
            // MiB).
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "images", 100 * 1024 * 1024));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "images", 100 * 1024 * 1024));
        }
        // Store Glide's requests on views under a dedicated tag id
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Register components here.
    }
}
