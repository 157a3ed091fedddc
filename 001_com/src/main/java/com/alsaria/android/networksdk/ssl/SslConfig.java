/*
 * Pairs a socket factory with its trust manager so that NetworkClient can pass both to OkHttp at
 * once.
 */
package com.alsaria.android.networksdk.ssl;

import android.util.Pair;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS socket factory and the trust manager it was made with.
 */
public final class SslConfig {
    private final SSLSocketFactory socketFactory;
    private final X509TrustManager trustManager;

    /**
     * The pair's members are kept as given. A null trust manager makes NetworkClient ignore this
     * config.
     */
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
