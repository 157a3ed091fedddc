/*
 * Static entry points that hand TLS setup to com.alsaria.android.http.b.SslUtils, so both clients
 * share one implementation.
 */
package com.alsaria.android.networksdk.ssl;

import android.util.Pair;

import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the network sdk, the same as the http client's.
 */
public final class SslUtils {

    private SslUtils() {
    }

    public static Pair<SSLSocketFactory, X509TrustManager> createSslParams(InputStream certificates,
            InputStream keyStore, String password) {
        // The result fits SslConfig's constructor directly; the password is passed to the keystore
        // loading unchanged.
        return com.alsaria.android.http.b.SslUtils.createSslSettings(certificates, keyStore, password);
    }

    public static HostnameVerifier getSslEngine() {
        return com.alsaria.android.http.b.SslUtils.createHostnameVerifier();
    }
}
