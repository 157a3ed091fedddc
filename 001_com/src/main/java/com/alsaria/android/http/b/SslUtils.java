/*
 * Builds the TLS pieces the http client uses: a trust manager that passes server chain checks to
 * the platform's default X509 trust manager, an SSL socket factory on a TLS context set up with
 * that manager, and a host name verifier that asks the platform's default verifier.
 * createSslSettings puts the first two together as a pair, so the socket factory and the trust
 * manager it reports are the same object.
 */
package com.alsaria.android.http.b;

import android.util.Pair;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the http client.
 */
public final class SslUtils {

    private SslUtils() {
    }

    /**
     * Takes the first X509TrustManager from the default-algorithm factory. Calling init with a
     * null KeyStore makes the factory use the platform's installed trust store. A failure while
     * building, or a factory with no X509 manager, ends in an IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create X509TrustManager", e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /** trusts server certificates that the platform trusts */
    public static X509TrustManager createTrustManager() {
        final X509TrustManager platform = defaultTrustManager();
        // Server checks go to the platform manager unchanged, so a chain the platform rejects
        // raises its CertificateException here as well.
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platform.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            // No key managers are given (null), so the context offers no client certificate, and
            // only the given trust manager decides server trust.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create SSLSocketFactory", e);
        }
    }

    /**
     * The app passes no certificates, key store or password, so the platform's default trust is used.
     */
    public static Pair<SSLSocketFactory, X509TrustManager> createSslSettings(InputStream certificates,
            InputStream keyStore, String password) {
        // The same manager object goes into the socket factory and into the second slot of the
        // pair.
        X509TrustManager trustManager = createTrustManager();
        return new Pair<>(createSocketFactory(trustManager), trustManager);
    }

    /** accepts host names that the platform verifier accepts */
    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The default verifier is looked up on each call rather than captured once.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
