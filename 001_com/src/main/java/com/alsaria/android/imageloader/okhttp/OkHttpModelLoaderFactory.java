/*
 * A Glide model loader that turns a GlideUrl into an InputStream by way of OkHttp. Its nested
 * Factory holds one Call.Factory, which Glide uses to build loaders. Each loader passes that call
 * factory, with the requested URL, to a new OkHttpStreamFetcher, which runs the request.
 */
package com.alsaria.android.imageloader.okhttp;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpModelLoaderFactory implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Shared by every Factory made with the no-argument constructor. It is volatile so that
         * the double-checked setup in getDefaultCallFactory shows the fully assigned reference to
         * other threads.
         */
        private static volatile Call.Factory defaultCallFactory;

        private Call.Factory callFactory;

        public Factory() {
            this(getDefaultCallFactory());
        }

        /**
         * The outer check skips locking once the value is set. The inner check, under the lock,
         * stops two racing threads from both asking CallFactoryProvider.
         */
        private static Call.Factory getDefaultCallFactory() {
            if (defaultCallFactory == null) {
                synchronized (Factory.class) {
                    if (defaultCallFactory == null) {
                        defaultCallFactory = CallFactoryProvider.getCallFactory();
                    }
                }
            }
            return defaultCallFactory;
        }

        /**
         * Constructor for a new Factory that runs requests using given call
         * factory.
         *
         * @param client
         *            the call factory used for requests
         */
        Factory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                GenericLoaderFactory factory) {
            // Every loader built by one Factory shares its call factory.
            return new OkHttpModelLoaderFactory(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private OkHttpModelLoaderFactory(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width,
            int height) {
        // Width and height are ignored, and each fetch gets its own fetcher.
        return new OkHttpStreamFetcher(callFactory, model);
    }
}
