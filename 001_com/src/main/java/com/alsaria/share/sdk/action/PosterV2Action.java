/*
 * Opens the second poster screen with the given ShareData and records a ModuleClick analytics
 * event under the same button name as PosterAction. It differs from PosterAction only in which
 * activity class it targets, so analytics cannot tell the two apart.
 */
package com.alsaria.share.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;
import com.alsaria.share.sdk.ui.activity.SharePosterActivityV2;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动生成海报页面
 */
public class PosterV2Action extends ShareAction {
    private Context context;

    public PosterV2Action (Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareWhich mShareStyle, ShareData shareData, ShareStateListener stateListener) {
        startPosterActivityV2(shareData);
        Map<String,Object> map = new HashMap<>();
        map.put("button_name","分享海报");
        // The module name depends only on whether the context is a SharePosterActivity instance.
        map.put("module_name",context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(),map);
    }

    private void startPosterActivityV2(ShareData shareData) {
        Intent intent = new Intent(context, SharePosterActivityV2.class);
        Bundle bundle = new Bundle();
        // The target screen must read the Serializable extra back under the "shareData" key.
        bundle.putSerializable("shareData", shareData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
