// Stand-in for the QQ open SDK, which no registry serves: the failures of an open API request.
package com.tencent.open.utils;

public class HttpUtils {
    private HttpUtils() {
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
