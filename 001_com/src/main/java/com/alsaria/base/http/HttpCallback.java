/*
 * Turns a raw text reply from the network engine into calls on a screen's callback. onSuccess(int,
 * String) runs the intercept check when needIntercept() is true, then calls either onIntercept or
 * onSuccess(String), and calls onFinish afterwards in every case. The Context is held through a
 * WeakReference, so a pending request does not keep a closed screen reachable. Without a live
 * Context, intercepted replies are dropped silently.
 */
package com.alsaria.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.networksdk.TextHttpResponseHandler;
import com.alsaria.android.foundation.bean.BaseModel;

import java.lang.ref.WeakReference;

/**
 * Result of a base-layer request. With interception on, a reply of code -1/-2 (message shown)
 * or -3 (logged out when it says TO_LOGIN) goes to onIntercept instead of onSuccess.
 */
public abstract class HttpCallback extends TextHttpResponseHandler {
    private final boolean needIntercept;
    protected final WeakReference<Context> contextRef;
    protected final boolean isForm;
    protected final boolean needRegister;

    public HttpCallback() {
        this(true);
    }

    public HttpCallback(boolean needIntercept) {
        this(needIntercept, null);
    }

    public HttpCallback(Context context) {
        this(true, context);
    }

    public HttpCallback(boolean needIntercept, Context context) {
        this(needIntercept, context, false, false);
    }

    public HttpCallback(boolean needIntercept, Context context, boolean isForm, boolean needRegister) {
        this.needIntercept = needIntercept;
        this.contextRef = new WeakReference<>(context);
        this.isForm = isForm;
        this.needRegister = needRegister;
    }

    /**
     * Subclasses may override this to decide at call time, so the final field is only the default.
     */
    public boolean needIntercept() {
        return needIntercept;
    }

    protected boolean contextValid() {
        return contextRef.get() != null;
    }

    public abstract void onSuccess(String response);

    @Override
    public void onFailure(int statusCode, Throwable error) {
    }

    /**
     * Drops the content and reports status 0.
     */
    public void onFailure(Throwable error, String content) {
        onFailure(0, error);
    }

    public void onIntercept() {
    }

    public void onFinish() {
    }

    /** The reply's body, from the engine. */
    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            if (needIntercept() && interceptResponse(content)) {
                onIntercept();
            } else {
                onSuccess(content);
            }
        } finally {
            // Runs after either branch, and also when onSuccess or the intercept check throws.
            onFinish();
        }
    }


    /**
     * True when the reply is an error the user has been told about: an empty body, JSON null, or
     * code -1, -2 or -3. A body that is not JSON and other codes pass through.
     */
    protected boolean interceptResponse(String content) {
        // An empty or null body is intercepted without any message.
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        BaseModel model;
        try {
            model = JsonUtils.fromJson(content, BaseModel.class);
        } catch (Exception e) {
            return false;
        }
        if (model == null) {
            return true;
        }
        int code = model.getCode();
        // Zero and positive codes, for example 1 or 0, always pass.
        if (code >= 0) {
            return false;
        }
        Context context = contextRef.get();
        if (context == null) {
            // With no live Context nothing is shown. Codes -1 to -3 are still intercepted, while
            // -4 and below, for example -5, go to onSuccess.
            return code >= -3;
        }
        switch (code) {
            case -3:
                // Matches TO_LOGIN anywhere in the raw body; code -3 is intercepted whether or not
                // the logout happens.
                if (content.contains("TO_LOGIN")) {
                    UserManager.logout(context);
                    ToastUtils.showMessage(context, "登录失效，请重新登录", false);
                }
                return true;
            case -1:
            case -2:
                // Example: code -2 with a non-empty message shows that message and returns true,
                // so onIntercept runs. An empty message is intercepted with no toast.
                if (!TextUtils.isEmpty(model.getMessage())) {
                    ToastUtils.showMessage(context, model.getMessage(), false);
                }
                return true;
            default:
                // Other negative codes, for example -5, reach onSuccess.
                return false;
        }
    }
}
