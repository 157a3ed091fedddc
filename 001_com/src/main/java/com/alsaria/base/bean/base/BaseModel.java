package com.alsaria.base.bean.base;

import java.io.Serializable;

/**
 * Envelope of every reply: code 1 is success; message and errorMessage explain a failure.
 * Subclasses add their own data.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private String errorMessage;
    private String version;
    private double costTime;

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

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getCostTime() {
        return costTime;
    }

    public void setCostTime(double costTime) {
        this.costTime = costTime;
    }
}
