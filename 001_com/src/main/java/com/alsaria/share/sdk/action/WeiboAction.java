/*
 * Shares to Weibo by starting WBShareActivity with the image path, a tagged product link, text and
 * image URL. Before that, it sets the "DO_SHARE" flag and registers a receiver for the
 * "SHARE_WEIBO" broadcast, which reports the result code to the listener and unregisters itself. A
 * ModuleClick analytics event is tracked after the screen is started.
 */
package com.alsaria.share.sdk.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.WBShareActivity;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到微博
 *
 */
public class WeiboAction extends ShareAction {
    private Context context;
    private BroadcastReceiver receiver;

    public WeiboAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(final ShareWhich mShareStyle, final ShareData shareData, final ShareStateListener stateListener) {

        String userId = UserManager.getUserId(context);
        SharedPreferences preferences = context.getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(userId + "PREFRENCES_SHARE" + shareData.getParentId(), true);
        editor.apply();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SHARE_WEIBO");
        // Each call assigns a new receiver to the field.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                if (null != intent) {
                    // As in WXAction, a missing code counts as success (1), -1 means cancel, and
                    // other codes are ignored.
                    int action = intent.getIntExtra("PARAM_CODE", 1);
                    if (null != stateListener) {
                        if (action == 1)
                            stateListener.onHide();
                        else if (action == -1)
                            stateListener.onCancel();
                    }
                }
                if (null != receiver && null != context) {
                    // The receiver unregisters itself through this; the field keeps pointing to it
                    // afterwards.
                    context.unregisterReceiver(this);
                }
            }
        };

        context.registerReceiver(receiver, filter);

        startWeiboShare(shareData);

        Map<String, Object> map = new HashMap<>(2);
        map.put("button_name", "新浪微博");
        map.put("module_name", context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);
    }

    /**
     * 启动微博分享页面
     *
     */
    private void startWeiboShare(ShareData shareData) {

        Intent intent = new Intent(context, WBShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();

        // The image-only flag and the local path are sent together on every share, and
        // WBShareActivity decides which to use.
        bundle.putBoolean("pureimage", shareData.isPurePic());
        bundle.putString("imagepath", shareData.getPicPath());

        String productUrl = TextUtils.isEmpty(shareData.getProductUrl()) ? "" : shareData.getProductUrl();
        // The shareUserId tag is added first and the https scheme second, so an empty link becomes
        // "https:?shareUserId=...".
        bundle.putString("productURL", toAbsoluteUrl(appendShareUserId(context,productUrl)));
        bundle.putString("shareContent", shareData.getContent());
        // An empty or null image URL is sent as "".
        bundle.putString("shareImage_url", toAbsoluteUrl(shareData.getImageUrl()));
        bundle.putString("productType", shareData.getProductType());

        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
