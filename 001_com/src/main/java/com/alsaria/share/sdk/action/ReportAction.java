/*
 * Opens the report web page inside the app's web view screen, passing the item's report source in
 * the query string. It also records a ModuleClick analytics event for the report button.
 */
package com.alsaria.share.sdk.action;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.sdk.ui.activity.SharePosterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */
public class ReportAction extends ShareAction {
    private Context context;

    public ReportAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareWhich mShareStyle, ShareData shareData, ShareStateListener stateListener) {
        // reportFrom is appended without encoding, so a null value becomes the literal text "null"
        // in the query.
        String url = "https://m.travel.example/webapp/zt/accusation?reportFrom=" + shareData.getReportFrom();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        // The web view is asked to hide its action bar for this page.
        intent.putExtra("isShowActionBar", false);
        // The router resolves the schema path to the web view screen and carries over the url and
        // action-bar extras.
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        Map<String, Object> map = new HashMap<>();
        map.put("button_name", "举报");
        map.put("module_name", context instanceof SharePosterActivity ? "分享海报" : "公共分享");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);
    }
}
