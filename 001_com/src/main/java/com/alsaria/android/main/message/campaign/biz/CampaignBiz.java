/*
 * Implements the campaign repository on top of the shared network and routing helpers. One call
 * posts a paged campaign-list request keyed by the device UUID. The other opens a push message's
 * URL and title through the hybrid web view route.
 */
package com.alsaria.android.main.message.campaign.biz;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.message.campaign.bean.Campaign;

public class CampaignBiz implements CampaignRepository {
    /**
     * Used for the routing call, for reading the device UUID and for the POST request.
     */
    private Context context;

    public CampaignBiz(Context context) {
        this.context = context;
    }


    @Override
    public void openPushMessage(Campaign.DataEntity.PushMsgListEntity campaignItem) {
        Intent intent = new Intent();
        // The URL and title are passed as Intent extras named url and title, so the screen behind
        // the route string reads them under these keys.
        intent.putExtra("url", campaignItem.getUrl());
        intent.putExtra("title", campaignItem.getTitle());
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    @Override
    public void fetchCampaigns(ApiCallback callback, int page) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("deviceToken", CommonRequestParams.getUuid(context));
        params.addIntParam("page", page);
        // Page size is fixed at seven and sent as a string, while page goes as an int parameter.
        // The raw reply goes to the caller's callback for parsing.
        params.addParam("pageSize", "7");

        ApiProvider.post(context, Urls.UrlEnum.APP_CAMPAIGN, params, callback);
    }
}
