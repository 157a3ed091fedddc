/*
 * Campaign screen contract: toggles a progress indicator and receives a loaded list of
 * push-message entries, alongside showMessage.
 */
package com.tellevio.android.userinfo.view;

public abstract interface ICampaignView extends IView {
    public abstract void hideProgress();
    
    public abstract void showCampaigns(java.util.List<com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity> entities);
    
    public abstract void showProgress();
}
