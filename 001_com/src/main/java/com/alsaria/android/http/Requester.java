package com.alsaria.android.http;

/**
 * The owner of a group of requests; requests with the same tag are cancelled together.
 */
public interface Requester {
    int getTag();
}
