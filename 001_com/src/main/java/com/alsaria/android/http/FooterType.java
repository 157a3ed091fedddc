package com.alsaria.android.http;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request ids: the requester's tag in the high 32 bits, a running number in the low 32 bits, so
 * the calls of one requester can be found from their ids alone.
 */
final class FooterType {

    private FooterType() {
    }

    static long nextId(AtomicInteger counter, Requester requester) {
        long tag = requester == null ? 0 : requester.getTag();
        return (tag << 32) | (counter.incrementAndGet() & 0xffffffffL);
    }

    static int tagOf(long id) {
        return (int) (id >>> 32);
    }
}
