package com.alsaria.base.http;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.JsonUtils;

/**
 * A base-layer reply read whole into the screen's model class: a reply of code 1 goes to
 * onSuccess, another code to onFailure with its message, as does a request that failed (its
 * status and error).
 */
public abstract class JsonCallback<T> extends HttpCallback {
    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        super(false);
        this.clazz = clazz;
    }

    public abstract void onSuccess(T model);

    /** The failure's code and message; nothing by default. */
    public void onFailure(int code, String message) {
    }

    @Override
    public void onSuccess(String response) {
        BaseModel envelope = JsonUtils.fromJson(response, BaseModel.class);
        if (envelope == null) {
            onFailure(0, (String) null);
        } else if (envelope.getCode() == 1) {
            onSuccess(JsonUtils.fromJson(response, clazz));
        } else {
            onFailure(envelope.getCode(), envelope.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        onFailure(statusCode, error == null ? null : error.getMessage());
    }
}
