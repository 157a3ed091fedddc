package com.tellevio.android.view;

import java.util.Map;

/**
 * 请求信息
 */
public class RequestInfo {
    // 1:post with param map
    // 2:post content
    // 3:get
    public int type;
    /**
     * requestFinished(String, String) is called on this object by reflection with the result and
     * apiName.
     */
    public Object target;
    public String apiName;
    public String url;
    public Map<String, String> paramMap;
    public String body;
    public int timeout;
}
