package com.alsaria.base.http;

import com.alsaria.android.foundation.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request callback that hands over the reply as T: the body itself when T is String, else the
 * body read as JSON into T (the type argument the subclass gives). Failures and unreadable replies
 * go to onError. LvmmApi and HttpClient send it through asHttpCallback.
 */
public abstract class LvmmRequestCallBack<T> {
    private final boolean needIntercept;

    public LvmmRequestCallBack() {
        this(true);
    }

    public LvmmRequestCallBack(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public abstract void onError(Throwable t);

    protected abstract void onSuccess(T result);

    /** The reply as T, or onError when it can't be read. */
    @SuppressWarnings("unchecked")
    void deliver(String response) {
        Type type = replyType();
        if (type == String.class) {
            onSuccess((T) response);
            return;
        }
        T result;
        try {
            result = JsonUtils.fromJson(response, type);
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (result == null) {
            onError(new IllegalStateException("empty reply"));
        } else {
            onSuccess(result);
        }
    }

    HttpCallback asHttpCallback() {
        return new HttpCallback(needIntercept) {
            @Override
            public void onSuccess(String response) {
                deliver(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                onError(error);
            }
        };
    }

    private Type replyType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
