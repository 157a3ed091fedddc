/*
 * Callbacks a campaign list screen implements to receive a page of campaigns and to switch its
 * load-more footer.
 */
package com.tellevio.android.message.campaign.view;

import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;

import java.util.List;

public interface ICampaignView extends IView {

    void showCampaigns(List<PushMsgListEntity> campaignList);

    void showLoadMore();

    void showNoMore();

}
