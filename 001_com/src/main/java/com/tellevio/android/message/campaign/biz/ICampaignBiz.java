/*
 * Contract for opening one campaign and requesting one page of campaigns with a callback.
 */
package com.tellevio.android.message.campaign.biz;

import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.alsaria.base.http.HttpCallback;

public interface ICampaignBiz {

    void openCampaign(PushMsgListEntity campaign);

    void requestCampaigns(HttpCallback listener, int page);

}
