package com.tellevio.android.view;

import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.bean.BaseModel;

import java.lang.reflect.Method;

/**
 * 请求结果处理回调类
 */
public class LoadingLayout$RequestResultHandler {
    /**
     * layout is read only for its cancelled flag, while owner gets all view updates and
     * pending-list removal. Every caller passes the same LoadingLayout for both.
     */
    public LoadingLayout$RequestResultHandler(LoadingLayout layout, LoadingLayout owner,
            RequestInfo refInfo) {
        this.layout = layout;
        this.info = refInfo;
        this.owner = owner;
    }

    private RequestInfo info;
    private LoadingLayout owner;
    private boolean skipHide = false;

    final LoadingLayout layout;

    /**
     * 成功时跳过隐藏加载界面
     */
    public LoadingLayout$RequestResultHandler(LoadingLayout layout, LoadingLayout owner,
            RequestInfo refInfo, byte t) {
        this.layout = layout;
        this.info = refInfo;
        this.owner = owner;
        // The byte argument only selects this constructor; its value is ignored.
        this.skipHide = true;
    }

    private void invokeCallback(String result) {
        S.p("http requestFinished is:" + result);
        // Finds requestFinished(String, String) only if it is declared on the target's own class,
        // not inherited. Any failure shows a load-failed message.
        Class targetClass = info.target.getClass();
        Method method;
        try {
            method = targetClass.getDeclaredMethod("requestFinished",
                    new Class[] {
                            String.class, String.class
                    });
            method.invoke(info.target, result, info.apiName);
        }
        catch (Exception e) {
            owner.showMessage("亲,信息未加载成功");
            S.p("请实现 requestFinished 方法,className is:"
                    + targetClass.getName() + " method is:" + info.apiName);
            e.printStackTrace();
        }
    }

    public void requestFailure(Throwable e, String content) {
        // 全局错误
        e.printStackTrace();
        synchronized (owner) {
            owner.showError(e);
        }
    }

    /**
     * 处理公共错误
     */
    public void requestFinished(String result, String apiName) {
        // Removed first, so even an empty or error response drops the request and retry will not
        // resend it.
        owner.pendingRequests.remove(info);
        if (result == null || result.trim().equals("")) {
            owner.showError(null);
            return;
        }

        // 不处理，直接返回
        if (LoadingLayout.excludedApis.contains(apiName)
                || this.layout.cancelled) {
            owner.hideLoading();
            invokeCallback(result);
            return;
        }

        // Code -1 or -2 shows the server message and skips the callback. Any code other than 1, -1
        // and -2 leaves the loading view as is and calls nothing.
        BaseModel model = JsonUtil.parseJson(result, BaseModel.class);
        int code = model.getCode();
        String msg = model.getMessage();
        synchronized (owner) {
            // 正常处理
            if (code == 1) {
                if(!skipHide)
                    owner.hideLoading();
                invokeCallback(result);
            }
            else if (code == -1) {
                owner.showMessage(msg);
            }
            else if (code == -2) {
                owner.showMessage(msg);
            }
        }
    }

}
