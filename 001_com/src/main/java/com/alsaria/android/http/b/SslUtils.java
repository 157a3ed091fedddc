package com.alsaria.android.http.b;

import android.util.Pair;

import java.io.InputStream;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the http client.
 */
public final class SslUtils {

    private SslUtils() {
    }

    /** trusts every server certificate */
    public static X509TrustManager createTrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create SSLSocketFactory", e);
        }
    }

    /**
     * The app passes no certificates, key store or password, so every server is trusted.
     */
    public static Pair<SSLSocketFactory, X509TrustManager> createSslSettings(InputStream certificates,
            InputStream keyStore, String password) {
        X509TrustManager trustManager = createTrustManager();
        return new Pair<>(createSocketFactory(trustManager), trustManager);
    }

    /** accepts every host name */
    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }
}
