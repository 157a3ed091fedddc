/*
 * A HashMap preloaded with the one key and value given, also kept as fields, for RequestParams'
 * two-string constructor.
 */
package com.alsaria.android.networksdk;

import java.util.HashMap;

class SingleEntryMap extends HashMap<String, String> {
    final String key;
    final String value;

    SingleEntryMap(String key, String value) {
        super();
        this.key = key;
        this.value = value;
        put(this.key, this.value);
    }
}
