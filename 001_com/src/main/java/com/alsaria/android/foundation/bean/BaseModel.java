package com.alsaria.android.foundation.bean;

import java.io.Serializable;

/**
 * The reply envelope every interface answers with: {code, message, errorMessage, version,
 * costTime, ...}; code 1 is success, a negative code an error that message describes.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private String errorMessage;
    private String version;
    private float costTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public float getCostTime() {
        return costTime;
    }
}
