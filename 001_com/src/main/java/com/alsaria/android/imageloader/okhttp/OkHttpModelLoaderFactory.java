package com.alsaria.android.imageloader.okhttp;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.k;
import com.bumptech.glide.load.model.l;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Loader that creates a new OkHttpStreamFetcher for each model. All fetchers share one call
 * factory.
 */
public class OkHttpModelLoaderFactory implements k<com.bumptech.glide.load.model.c, InputStream> {

    private final Call.Factory callFactory;

    public static class Factory implements l<com.bumptech.glide.load.model.c, InputStream> {
        /**
         * Volatile so the double-checked lock below never exposes a partly published factory to
         * another thread.
         */
        private static volatile Call.Factory defaultCallFactory;

        private Call.Factory callFactory;

        public Factory() {
            this(getDefaultCallFactory());
        }

        /**
         * Lazily shared by every Factory. CallFactoryProvider is called at most once, unless it
         * returns null.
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
        public k<com.bumptech.glide.load.model.c, InputStream> a(Context context,
                GenericLoaderFactory factory) {
            // Each call returns a new loader over the same call factory.
            return new OkHttpModelLoaderFactory(callFactory);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    private OkHttpModelLoaderFactory(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(com.bumptech.glide.load.model.c model, int width,
            int height) {
        // Width and height do not affect the request.
        return new OkHttpStreamFetcher(callFactory, model);
    }
}
