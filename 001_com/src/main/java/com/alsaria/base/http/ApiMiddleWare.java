package com.alsaria.base.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks every base-layer call for a JSON reply (formate=json), as the current network layer does.
 */
public class ApiMiddleWare implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder().setQueryParameter("formate", "json").build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
