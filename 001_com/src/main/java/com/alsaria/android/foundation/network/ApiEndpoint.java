package com.alsaria.android.foundation.network;

/**
 * One backend interface: its full URL (host, router and method), the method name and the interface
 * version sent as the "version" parameter.
 */
public interface ApiEndpoint {
    String getUrl();

    String getMethod();

    String getVersion();
}
