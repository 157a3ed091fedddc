package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * A base-layer reply read into the class the screen names: the reply's data, when its code is
 * success, as an object of getJsonResponseClazz(). Each reply is handed to
 * onResponseWithLoadingState (the object, or null), and one that carries data to
 * onSuccessWithNoEmpty.
 */
public abstract class RequestCallbackWithLoadingState extends HttpCallback {

    public RequestCallbackWithLoadingState() {
        super(false);
    }

    /** The class of the reply's data. */
    public abstract Class<?> getClazz();

    /** The class the reply's data is read into; the data's class by default. */
    public Class<?> getJsonResponseClazz() {
        return getClazz();
    }

    public abstract void onSuccessWithNoEmpty(String url, Object object);

    /** Every reply, read or not (null); nothing by default. */
    public void onResponseWithLoadingState(Context context, String url, Object object) {
    }

    @Override
    public void onSuccess(String response) {
        Object data = null;
        BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
        if (model != null && model.getCode() == 1) {
            JsonElement element = JsonParser.parseString(response).getAsJsonObject().get("data");
            if (element != null && !element.isJsonNull()) {
                data = JsonUtils.fromJson(element.toString(), getJsonResponseClazz());
            }
        }
        onResponseWithLoadingState(contextRef.get(), null, data);
        if (data != null) {
            onSuccessWithNoEmpty(null, data);
        }
    }
}
