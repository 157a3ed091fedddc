package com.alsaria.util;

/**
 * Which set of server hosts the app talks to: 0 the live servers; other values pick the test
 * hosts the URL table lists.
 */
public final class AppEnvironment {

    public static int envType = 0;

    private AppEnvironment() {
    }
}
