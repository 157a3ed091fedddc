/*
 * Abstracts campaign loading and message opening so a presenter can work with any implementation,
 * such as CampaignBiz.
 */
package com.alsaria.android.main.message.campaign.biz;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.main.message.campaign.bean.Campaign;

public interface CampaignRepository {
    void fetchCampaigns(ApiCallback callback,int page);
    void openPushMessage(Campaign.DataEntity.PushMsgListEntity campaignItem);
}
