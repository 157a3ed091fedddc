/*
 * Opens the poster screen, passing the whole ShareData to it, and records a ModuleClick analytics
 * event for the poster button. The platform and the listener are ignored, and the result is
 * reported only through the screen that is opened.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 启动生成海报页面
 */
public class PosterAction extends ShareAction {
    private Context context;

    public PosterAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareWhich mShareStyle, ShareData shareData, ShareStateListener stateListener) {
        // The screen is started before the event is tracked, so a failure in startActivity means
        // no event is recorded.
        startPosterActivity(shareData);
        Map<String,Object> map = new HashMap<>();
        map.put("button_name","分享海报");
        map.put("module_name",context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(),map);
    }

    private void startPosterActivity(ShareData shareData) {
        Intent intent = new Intent(context, SharePosterActivity.class);
        Bundle bundle = new Bundle();
        // ShareData is Serializable, so it can be passed under the "shareData" key, and the poster
        // screen must read it back under that same key.
        bundle.putSerializable("shareData", shareData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
