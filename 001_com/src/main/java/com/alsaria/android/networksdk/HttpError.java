package com.alsaria.android.networksdk;

/**
 * A failed request: the HTTP status (0 when no reply came) and the cause.
 */
public class HttpError extends Exception {
    private final int statusCode;

    public HttpError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
