/*
 * Pairs an SSL socket factory with its X509 trust manager so the two travel together. The Pair is
 * unpacked once at construction and must not be null; either half may still be null.
 */
package com.alsaria.android.http.b;

import android.util.Pair;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslConfig {
    private final SSLSocketFactory socketFactory;
    private final X509TrustManager trustManager;

    public SslConfig(Pair<SSLSocketFactory, X509TrustManager> pair) {
        this.socketFactory = pair.first;
        this.trustManager = pair.second;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
