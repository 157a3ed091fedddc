/*
 * Carries out campaign actions for the presenter through HTTP and activity navigation.
 * loadCampaigns sends the device token, the requested page and a fixed page size to the
 * APP_CAMPAIGN endpoint and leaves the response to the given callback. openDetail records a click
 * and opens the entry's url and title in WebViewIndexActivity.
 */
package com.tellevio.android.userinfo.biz;

import android.content.Context;
import android.content.Intent;

import com.tellevio.android.webview.activity.WebViewIndexActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.resource.other.CmViews;

public class CampaignBiz implements ICampaignBiz {
    private Context context;
    public CampaignBiz(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {}
        this.context = context;
    }
    
    @Override
    public void openDetail(com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity entity) {
        // The click is recorded before the activity starts, with an empty extra value.
        CmViewTracker.trackClick(context, CmViews.CAMPAIGNLISTITEM_BTN750, "");
        Intent intent = new Intent(context, WebViewIndexActivity.class);
        intent.putExtra("url", entity.getUrl());
        intent.putExtra("title", entity.getTitle());
        context.startActivity(intent);
    }
    
    @Override
    public void loadCampaigns(HttpCallback callback, int i) {
        RequestParams params = new RequestParams();
        params.put("deviceToken", DeviceInfo.getDeviceToken(context));
        params.put("page", i);
        // The page size is sent as the string "7", so each page asks for seven entries.
        params.put("pageSize", "7");
        HttpClient.request(context, Urls.UrlEnum.APP_CAMPAIGN, params, callback);
    }
}
