/*
 * View contract for the campaign list: toggling load-more and showing a page of push messages,
 * which may be null.
 */
package com.alsaria.android.main.message.campaign.view;

import com.alsaria.android.main.message.campaign.bean.Campaign;

import java.util.List;

public interface CampaignView extends ProgressView {
    void enableLoadMore();

    void disableLoadMore();

    void showPushMessages(List<Campaign.DataEntity.PushMsgListEntity> items);
}
