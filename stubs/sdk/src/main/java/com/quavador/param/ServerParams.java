// Stand-in for the speech SDK's server parameters (the in-tree com.quavador SDK ships without its
// core).
package com.quavador.param;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class ServerParams {
    private String coreType;
    private boolean vadEnable;
    private boolean volEnable;

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public boolean getVadEnable() {
        return vadEnable;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public boolean isVolEnable() {
        return volEnable;
    }

    public void setVolEnable(boolean volEnable) {
        this.volEnable = volEnable;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "coreProvideType", coreType);
        JSONUtil.putQuietly(json, "vadEnable", vadEnable ? 1 : 0);
        JSONUtil.putQuietly(json, "volumeEnable", volEnable ? 1 : 0);
        return json;
    }
}
