/*
 * Carries out the campaign actions for the presenter. openCampaign records a click and opens the
 * campaign url in the web view activity, passing its title. requestCampaigns sends one paged
 * request whose response goes to the given callback.
 */
package com.tellevio.android.message.campaign.biz;

import android.content.Context;
import android.content.Intent;

import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.tellevio.android.webview.activity.WebViewIndexActivity;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.http.Urls;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.DeviceTokenUtil;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.resource.other.CmViews;

public class CampaignBiz implements ICampaignBiz {

    private Context context;

    public CampaignBiz(Context context) {
        this.context = context;
    }

    @Override
    public void openCampaign(PushMsgListEntity campaign) {
        TrackUtil.trackClick(context, CmViews.CAMPAIGNLISTITEM_BTN750, "");

        Intent intent = new Intent(context, WebViewIndexActivity.class);
        intent.putExtra("url", campaign.getUrl());
        intent.putExtra("title", campaign.getTitle());
        context.startActivity(intent);

    }

    @Override
    public void requestCampaigns(HttpCallback listener, int pageIndex) {
        HttpRequestParams params = new HttpRequestParams();
        params.put("deviceToken", DeviceTokenUtil.getDeviceToken(context));
        params.addIntParam("page", pageIndex);
        // Asks for 7 items per page; the page number is the 1-based index the activity tracks.
        params.addParam("pageSize", "7");
        HttpClient.request(context, Urls.UrlEnum.APP_CAMPAIGN, params, listener);
    }
}
