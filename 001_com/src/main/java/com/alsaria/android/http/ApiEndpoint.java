package com.alsaria.android.http;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls in flight, by request id, so they can be cancelled by id or by requester. A call is
 * registered when issued and removed once its result has been delivered.
 */
public final class ApiEndpoint {
    private static final Map<Long, OkCallWrapper> CALLS = new ConcurrentHashMap<>();

    private ApiEndpoint() {
    }

    static void register(long id, OkCallWrapper callWrapper) {
        CALLS.put(id, callWrapper);
    }

    public static void finishRequest(long id) {
        CALLS.remove(id);
    }

    static OkCallWrapper find(long id) {
        return CALLS.get(id);
    }

    static List<Pair<Long, OkCallWrapper>> findByRequester(Requester requester) {
        List<Pair<Long, OkCallWrapper>> ret = new ArrayList<>();
        if (requester == null) {
            return ret;
        }
        int tag = requester.getTag();
        for (Map.Entry<Long, OkCallWrapper> entry : CALLS.entrySet()) {
            if (FooterType.tagOf(entry.getKey()) == tag) {
                ret.add(new Pair<>(entry.getKey(), entry.getValue()));
            }
        }
        return ret;
    }
}
