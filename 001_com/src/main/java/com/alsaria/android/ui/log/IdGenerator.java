package com.alsaria.android.ui.log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views and items made in code, unique in the process and clear of the ids aapt gives
 * (those start at 0x7f000000).
 */
public class IdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int generateViewId() {
        while (true) {
            int id = NEXT.get();
            int next = id + 1 > 0x00FFFFFF ? 1 : id + 1;
            if (NEXT.compareAndSet(id, next)) {
                return id;
            }
        }
    }

    public static int nextId() {
        return generateViewId();
    }

    public static int generateId() {
        return generateViewId();
    }
}
