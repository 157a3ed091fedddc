package com.alsaria.travelnote.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * A travel-note reply: the envelope's code and message with its data.
 */
public class BaseResponse<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }
}
