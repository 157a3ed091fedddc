package com.alsaria.base.http;

/**
 * One backend call: its full URL (router and method), the method name and the version it is sent
 * with.
 */
public interface ApiEndpoint {
    String getUrl();

    String getMethod();

    String getVersion();
}
