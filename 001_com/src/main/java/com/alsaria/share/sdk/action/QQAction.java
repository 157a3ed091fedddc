/*
 * Shares either a local picture or a titled web link to QQ friends through the Tencent SDK. It
 * first marks in the "DO_SHARE" preferences that the user shared this item, builds a parameter
 * Bundle that depends on whether the share is image-only, and then hands it to the SDK. SDK
 * callbacks show a toast and, for errors and successes, notify the caller's ShareStateListener.
 */
package com.alsaria.share.sdk.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.R;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到QQ好友
 */
public class QQAction extends ShareAction {
    private Context context;

    public QQAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareWhich mShareStyle, ShareData shareData, final ShareStateListener stateListener) {

        // The flag key joins the user id, a fixed marker and the parent id; user "42" with parent
        // "7" gives "42PREFRENCES_SHARE7". The flag is written before the SDK is called, so it is
        // set even if the share later fails or is cancelled.
        String userId = UserManager.getUserId(context);
        SharedPreferences preferences = context.getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(userId + "PREFRENCES_SHARE" + shareData.getParentId(), true);
        editor.apply();

        Bundle params = buildBundle(shareData);
        // The analytics event is tracked right after the SDK call starts, not after a result
        // arrives.
        shareToQQ2(params, stateListener);
        Map<String, Object> map = new HashMap<>();
        map.put("button_name", "QQ好友");
        map.put("module_name", context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);
    }

    /**
     * Image-only shares carry just the local file path. Link shares carry a title, a summary, a
     * target URL and an image URL. The numeric request types and flags are passed to the SDK
     * unchanged.
     */
    private Bundle buildBundle(ShareData shareData) {
        Bundle params = new Bundle();
        if (shareData.isPurePic()) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareData.getPicPath());
            params.putString("appName", "示例旅行");
            params.putInt("cflag", 2);
        } else {
            params.putInt("req_type", 1);
            params.putString("appName", "示例旅行");
            params.putInt("cflag", 2);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getContent());
            String productUrl = TextUtils.isEmpty(shareData.getProductUrl()) ? "" : shareData.getProductUrl();
            String url = appendShareUserId(context, productUrl);
            // The link gets the shareUserId parameter first and is then given an https scheme if
            // it lacks one.
            params.putString("targetUrl", toAbsoluteUrl(url));
            // A null or empty image URL is sent as "" because toAbsoluteUrl returns "" for it.
            params.putString("imageUrl", toAbsoluteUrl(shareData.getImageUrl()));
        }
        return params;
    }

    private void shareToQQ2(Bundle params, final ShareStateListener stateListener) {
        // A fresh SDK instance is created for every share, tied to the action's context.
        Tencent oTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        // The context is cast to Activity, so the action must be built with an Activity; any other
        // Context throws a ClassCastException here.
        oTencent.shareToQQ((Activity) context, params, new IUiListener() {

            @Override
            public void onError(UiError e) {
                // An SDK error is reported to the listener as a cancel.
                Toast.makeText(context, "分享错误", Toast.LENGTH_SHORT).show();
                if (stateListener != null)
                    stateListener.onCancel();
            }

            @Override
            public void onComplete(Object response) {
                // Success is reported to the listener as onHide.
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                if (stateListener != null)
                    stateListener.onHide();
            }

            @Override
            public void onCancel() {
                // A user cancel only shows a toast; the listener is not notified.
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "用户取消", 0);
            }

        });
    }
}
