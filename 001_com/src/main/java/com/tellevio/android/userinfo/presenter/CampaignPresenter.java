/*
 * Sits between a campaign view and an ICampaignBiz. attachView must run before startLoading, which
 * writes to the view. loadPage wraps the presenter in a new CampaignCallback and asks the biz for
 * that page, while openDetail passes an entry straight to the biz.
 */
package com.tellevio.android.userinfo.presenter;

import android.content.Context;

import com.tellevio.android.userinfo.biz.ICampaignBiz;
import com.tellevio.android.userinfo.view.ICampaignView;
import com.tellevio.android.userinfo.view.IView;
import com.alsaria.base.util.ClassVerifier;

public class CampaignPresenter implements IPresenter {
    private ICampaignBiz biz;
    ICampaignView view;
    Context context;
    
    public CampaignPresenter(ICampaignBiz biz, Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {}
        this.biz = biz;
        this.context = context;
    }
    
    public void attachView(IView view) {
        // The cast requires the attached view to implement ICampaignView; any other IView throws
        // ClassCastException.
        this.view = (ICampaignView)view;
    }
    
    public void startLoading() {
        view.showMessage("start loading");
    }
    
    public void openDetail(com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity entity) {
        biz.openDetail(entity);
    }
    
    public void loadPage(int i) {
        CampaignCallback callback = new CampaignCallback(this);
        biz.loadCampaigns(callback, i);
    }
}
