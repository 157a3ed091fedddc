/*
 * Creates threads named "NS-", the given prefix, a dash and a per-factory counter from 0; prefix
 * "io" gives NS-io-0, then NS-io-1.
 */
package com.alsaria.android.foundation.statistic.network.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final AtomicInteger counter;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = "NS-" + namePrefix;
        this.counter = new AtomicInteger();
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement keeps the numbers unique when threads are created concurrently.
        return new Thread(r, namePrefix + "-" + counter.getAndIncrement());
    }
}
