// Stand-in for the speech SDK's app parameters (the in-tree com.quavador SDK ships without its core).
package com.quavador.param;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class AppParams {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "userId", userId);
        return json;
    }
}
