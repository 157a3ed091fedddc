/*
 * Connects the campaign view to its business object. A view must be attached before startLoading
 * or loadPage is called. Each loadPage hands a new CampaignPageCallback, built around this
 * presenter, to the request.
 */
package com.tellevio.android.message.campaign.presenter;

import android.content.Context;

import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.tellevio.android.message.campaign.biz.ICampaignBiz;
import com.tellevio.android.message.campaign.view.ICampaignView;
import com.tellevio.android.message.campaign.view.IView;

public class CampaignPresenter implements IPresenter {

    ICampaignView view;

    private ICampaignBiz biz;

    Context context;

    public CampaignPresenter(ICampaignBiz biz, Context context) {
        this.biz = biz;
        this.context = context;
    }

    public void attachView(IView iView) {
        view = (ICampaignView)iView;
    }

    public void startLoading() {
        // Signals the loading state through onError, which the campaign activity maps to showing
        // its loading layout.
        view.onError("start loading");
    }

    public void openCampaign(PushMsgListEntity campaign) {
        biz.openCampaign(campaign);
    }


    public void loadPage(int pageIndex) {
        CampaignPageCallback listener = new CampaignPageCallback(this);
        biz.requestCampaigns(listener, pageIndex);
    }


}
