package com.alsaria.android.imageloader.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The HTTP client that image downloads run on. */
final class CallFactoryProvider {

    private CallFactoryProvider() {
    }

    static Call.Factory getCallFactory() {
        return new OkHttpClient();
    }
}
