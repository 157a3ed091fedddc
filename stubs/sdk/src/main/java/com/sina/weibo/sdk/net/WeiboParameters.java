// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: the parameters of a Weibo API
// request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, android.graphics.Bitmap value) {
        params.put(key, value);
    }
}
