/*
 * Actions the campaign presenter needs: fetch one page of campaigns into a callback, and open one
 * entry's detail.
 */
package com.tellevio.android.userinfo.biz;

import com.alsaria.base.http.HttpCallback;

public abstract interface ICampaignBiz {
    public abstract void loadCampaigns(HttpCallback callback, int i);
    
    public abstract void openDetail(com.tellevio.android.userinfo.bean.Campaign.DataEntity.PushMsgListEntity entity);
}
