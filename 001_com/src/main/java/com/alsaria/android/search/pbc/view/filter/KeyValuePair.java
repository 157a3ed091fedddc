/*
 * Pairs a string key with a string value in two public mutable fields.
 */
package com.alsaria.android.search.pbc.view.filter;

public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
