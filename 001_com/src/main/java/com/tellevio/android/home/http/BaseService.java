/*
 * Declares an empty generic interface for HTTP service types, with no members.
 */
package com.tellevio.android.home.http;

public interface BaseService<T> {

}
