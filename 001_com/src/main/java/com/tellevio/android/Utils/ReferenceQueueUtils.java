package com.tellevio.android.Utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies of search requests kept by their URL while memory allows: each is held through a soft
 * reference, which the system clears before it runs out of memory.
 */
public final class ReferenceQueueUtils {

    private static final Map<String, SoftReference<String>> REPLIES = new HashMap<>();

    private ReferenceQueueUtils() {
    }

    public static synchronized void put(String url, String reply) {
        if (url != null) {
            REPLIES.put(url, new SoftReference<>(reply));
        }
    }
}
