/*
 * Shares to WeChat friends, Moments or favourites by starting the WeChat entry screen with a
 * Bundle describing the content. Before starting it, the method sets the "DO_SHARE" flag and
 * registers a one-shot receiver for the "SHARE_WEIXIN" broadcast. That receiver maps the result
 * code to the listener and then unregisters itself. The receiver field is shared state between
 * calls, so a repeat share replaces the pending receiver.
 */
package com.alsaria.share.sdk.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tellevio.android.wxapi.WXEntryActivity;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到微信
 */
public class WXAction extends ShareAction {
    private Context context;
    /**
     * Holds the receiver registered by the latest share; it is null when no result is pending.
     */
    private BroadcastReceiver receiver;

    public WXAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(final ShareWhich mShareStyle, final ShareData shareData, final ShareStateListener stateListener) {

        // Uses the same flag key scheme as QQAction and WeiboAction, user id + marker + parent id.
        String userId = UserManager.getUserId(context);
        SharedPreferences preferences = context.getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(userId + "PREFRENCES_SHARE" + shareData.getParentId(), true);
        editor.apply();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SHARE_WEIXIN");
        // Any receiver left from an earlier share is unregistered first, so only one result
        // callback stays active per action.
        if (null != receiver) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                if (null != intent) {
                    // A missing code defaults to 1 and counts as success. A code of -1 means
                    // cancel, and any other code is ignored.
                    int action = intent.getIntExtra("PARAM_CODE", 1);
                    if (null != stateListener) {
                        if (action == 1)
                            stateListener.onHide();
                        else if (action == -1)
                            stateListener.onCancel();
                    }
                }
                // The outer context is used for unregistering, and clearing the field lets the
                // next share skip the cleanup.
                if (null != receiver && null != context) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        };

        context.registerReceiver(receiver, filter);

        boolean isPureImg = shareData.isPurePic();
        Intent intent = new Intent(context, WXEntryActivity.class);
        // NEW_TASK lets the screen start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        // A static flag on the entry screen is set before launch, so the screen can treat this
        // launch as a share.
        WXEntryActivity.isShare = true;

        bundle.putString("title", shareData.getTitle());
        // appendShareUserId accepts null, so a missing product URL still becomes
        // "https:?shareUserId=..." after toAbsoluteUrl.
        String url = appendShareUserId(context,shareData.getProductUrl());
        bundle.putString("productURL", toAbsoluteUrl(url));
        bundle.putString("shareContent", shareData.getContent());
        bundle.putString("productType", shareData.getProductType());

        // Image-only shares send local paths, while link shares send the remote image URL and
        // mini-program target.
        if (isPureImg) {
            bundle.putBoolean("pureimage", true);
            bundle.putString("imagepath", shareData.getPicPath());
            bundle.putString("thumb_imagepath", shareData.getPicThumbPath());
        } else {
            bundle.putBoolean("pureimage", false);
            bundle.putString("shareImage_url", toAbsoluteUrl(shareData.getImageUrl()));
            bundle.putString("mini_project_name", shareData.getMiniProjectName());//跳转小程序
            bundle.putString("mini_project_path", shareData.getMiniProjectPath());
        }

        // The default name covers Moments and any style not listed, which also send no
        // weixinSendTo value.
        String buttonName = "朋友圈";
        // Switching on a null style throws a NullPointerException.
        switch (mShareStyle) {

            case ShareWeixin:
                buttonName = "微信好友";
                //分享给好友
                bundle.putInt("weixinSendTo", 0);
                break;
            case ShareWeixinTimeLine:
                //分享到朋友圈
                bundle.putInt("weixinSendTo", 1);
                break;
            case ShareWeixinFavourite:
                buttonName = "微信收藏";
                //分享到收藏
                bundle.putInt("weixinSendTo", 2);
                break;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("button_name", buttonName);
        map.put("module_name", context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);

        intent.putExtras(bundle);
        // The result arrives later through the "SHARE_WEIXIN" broadcast handled above.
        context.startActivity(intent);
    }
}
