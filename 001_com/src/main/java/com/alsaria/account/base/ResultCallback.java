/*
 * Callback with one method, through which one object hands a value of type T to another.
 */
package com.alsaria.account.base;

public interface ResultCallback<T> {
    void onResult(T v);
}
