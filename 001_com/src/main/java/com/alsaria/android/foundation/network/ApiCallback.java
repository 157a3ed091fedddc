/*
 * Turns raw HTTP results into calls on the subclass's onSuccess(String), onFailure(int, Throwable)
 * or onIntercept, after optionally screening each body for an error code. The screening step,
 * interceptResponse, parses the body as BaseModel and, when a Context is still reachable,
 * dismisses an open LvmmBaseActivity dialog and shows toasts or logs the user out for negative
 * codes. After the subclass callback returns, normally or by exception, the request's statistics
 * entry in LvmmApi is filled in and completed. A page id set through setReqPageId during the
 * callback is therefore recorded.
 */
package com.alsaria.android.foundation.network;

import android.content.Context;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.network.data.NSData;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.a.ByteArrayCallback;
import com.alsaria.android.http.c.HttpResult;
import com.alsaria.android.http.c.SuccessResult;

import java.lang.ref.WeakReference;

/**
 * 用于接口响应结果分发
 *
 */
public abstract class ApiCallback extends ByteArrayCallback {

    private static final String TAG = "d";

    /**
     * When false, bodies go straight to onSuccess and no toasts or logout happen.
     */
    protected final boolean needIntercept;
    /**
     * Held weakly so a pending request does not keep an Activity alive; the public constructors
     * store null here, which makes contextValid false.
     */
    protected final WeakReference<Context> contextRef;
    /**
     * "-1" means no page id was set; the statistics methods then leave the entry's page id
     * untouched.
     */
    private String reqPageId;

    public ApiCallback() {
        this(true);
    }

    public ApiCallback(boolean needIntercept) {
        this(needIntercept, null);
    }

    ApiCallback(boolean needIntercept, Context context) {
        super();
        this.needIntercept = needIntercept;
        this.contextRef = new WeakReference<Context>(context);
        reqPageId = "-1";
    }

    ApiCallback(boolean needIntercept, Context context, boolean showLoading, boolean showError) {
        super(showLoading, showError);
        this.needIntercept = needIntercept;
        this.contextRef = new WeakReference<Context>(context);
        reqPageId = "-1";
    }

    @Override
    public final void onFailure(HttpResult httpResult) {
        // The interception result only affects logging here; the subclass always receives
        // onFailure with the status code and error.
        String content = httpResult.getBody();
        if (needIntercept) {
            if (interceptResponse(content)) {
                AppLogger.logWarnWithTag(TAG, "intercept response error:" + httpResult.getError());
            }
        }
        // Statistics are written in finally so they are recorded even when the subclass callback
        // throws.
        try {
            onFailure(httpResult.getCode(), httpResult.getError());
        } finally {
            insertNSDataOnFailure(httpResult.getId(), httpResult.getCode());
        }
    }

    @Override
    public final void onSuccess(SuccessResult httpResult) {
        String content = httpResult.getBody();

        try {
            // Worked case: a body with code -2 and a message, with the context alive, shows a
            // toast, interceptResponse returns true, and onIntercept runs instead of onSuccess.
            if (needIntercept && interceptResponse(content)) {
                AppLogger.logDebugWithTag(TAG, "intercept response:" + (content!=null? content : "null"));
                onIntercept();
            } else {
                onSuccess(content);
            }
        } finally {
            insertNSDataOnSuccess(httpResult.getId(), content);
        }
    }

    /**
     * intercept response, send error message if necessary
     *
     * @param content content of response
     * @return true if response is error
     */
    private boolean interceptResponse(String content) {
        // An empty body counts as an error and is intercepted.
        if (StringUtils.isEmpty(content)) {
            return true;
        } else {
            BaseModel model;
            // A body that is not valid JSON for BaseModel is not intercepted, so onSuccess still
            // receives it.
            try {
                model = JsonUtils.fromJson(content, BaseModel.class);
            } catch (Exception e) {
                if (FrameworkConfig.DebugConfig.enabled) {
                    e.printStackTrace();
                }
                return false;
            }
            if (model == null) {
                return true;
            }
            int code = model.getCode();
            boolean intercepted = false;
            // Only negative codes are examined; zero and positive codes return false.
            if (code < 0) {
                String message = model.getMessage();
                // Without a live Context no toast can be shown, so every negative code, including
                // ones the switch would ignore, is reported as intercepted.
                if (!contextValid()) {
                    return true;
                }
                if(contextRef.get() instanceof LvmmBaseActivity){
                    ((LvmmBaseActivity)contextRef.get()).dialogDismiss();
                }

                switch (code) {
                    case -3:
                        // Logout and the toast happen only when the body contains the literal text
                        // TO_LOGIN, but code -3 is intercepted either way.
                        if (content.contains("TO_LOGIN")) {
                            UserManager.logout(contextRef.get());
                            ToastUtils.showToast(contextRef.get(), R.drawable.comm_face_fail,
                                    "登录失效，请重新登录", 0);
                        }
                        intercepted = true;
                        break;

                    case -1:
                    case -2:
                        if (StringUtils.isNotEmpty(message)) {
                            ToastUtils.showToast(contextRef.get(), R.drawable.comm_face_fail,
                                    message, 0);
                        }
                        intercepted = true;
                        break;
                    // Other negative codes, such as -5, leave intercepted false and reach
                    // onSuccess.
                    default:
                        break;
                }
            }
            return intercepted;
        }
    }

    /**
     * Read by ApiProvider so its wrapping callbacks screen bodies the same way the caller's
     * callback would.
     */
    boolean needIntercept() {
        return needIntercept;
    }


    protected boolean contextValid() {
        return contextRef != null && contextRef.get() != null;
    }

    protected void setReqPageId(String reqPageId) {
        this.reqPageId = reqPageId;
    }

    public String getReqPageId() {
        return reqPageId;
    }

    public abstract void onSuccess(String content);

    public abstract void onFailure(int statusCode, Throwable error);

    /**
     * Default does nothing; override to react to intercepted successful responses.
     */
    public void onIntercept() {
    }

    /**
     * The entry exists only if LvmmApi recorded one under this request id; the body is parsed
     * again to copy cost time and result code, and completeRequest runs even if parsing gives
     * null.
     */
    private void insertNSDataOnSuccess(long requestId, String content) {
        NSData data =
                LvmmApi.getInstance().nsDataByRequestId.get(requestId);
        if (data != null) {

            BaseModel basemodel = JsonUtils.fromJson(content, BaseModel.class);

            if (basemodel != null) {

                // 网络日志, 响应时间
                data.setCostTime(Float.valueOf(basemodel.getCostTime()));

                // 接口返回code
                data.setResultCode(basemodel.getCode() + "");

                if (!"-1".equals(reqPageId)) {

                    data.setReqPageId(reqPageId);

                }
            }

            LvmmApi.getInstance().completeRequest(requestId);
        }
    }

    /**
     * Same as the success path, but the result code is the HTTP status code since no body is
     * parsed.
     */
    private void insertNSDataOnFailure(long requestId, int code) {

        NSData data =
                LvmmApi.getInstance().nsDataByRequestId.get(requestId);
        if (data != null) {
            // 接口返回code
            data.setResultCode(code + "");

            if (!"-1".equals(reqPageId)) {

                data.setReqPageId(reqPageId);

            }

            LvmmApi.getInstance().completeRequest(requestId);
        }
    }



}
