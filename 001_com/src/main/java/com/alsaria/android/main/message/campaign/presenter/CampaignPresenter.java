/*
 * Drives the campaign message list. It asks the repository for a page, parses the reply, toggles
 * load-more from the hasNext flag and hands the message list, or null, to the view. When a page
 * carries messages, the first one is also reported to a red-point callback endpoint before
 * display. attachView has to run before startLoading or loadCampaigns, since both the method and
 * the callbacks use the view field directly.
 */
package com.alsaria.android.main.message.campaign.presenter;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.message.campaign.bean.Campaign;
import com.alsaria.android.main.message.campaign.biz.CampaignRepository;
import com.alsaria.android.main.message.campaign.view.CampaignView;
import com.alsaria.android.main.message.campaign.view.ProgressView;

import java.util.List;

public class CampaignPresenter {
    private CampaignRepository biz;
    private CampaignView view;
    private Context context;

    public CampaignPresenter(CampaignRepository biz, Context context) {
        this.biz = biz;
        this.context = context;
    }

    /**
     * Takes a ProgressView but casts it to CampaignView, so the object passed must implement
     * CampaignView or the cast throws ClassCastException.
     */
    public void attachView(ProgressView view) {
        this.view = (CampaignView) view;
    }

    public void startLoading() {
        view.showProgress("start loading");
    }

    public void openPushMessage(Campaign.DataEntity.PushMsgListEntity campaignItem) {
        biz.openPushMessage(campaignItem);
    }
    public void loadCampaigns(int page) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                Campaign campaign = JsonUtils.fromJson(json, Campaign.class);

                // Load-more state changes only when the reply parses, its code is the string "1"
                // and data is present; otherwise the previous state stays as it was.
                if (campaign != null && campaign.getCode().equals("1") && campaign.getData() != null) {
                    Campaign.DataEntity data = campaign.getData();
                    if (data.isHasNext()) {
                        view.enableLoadMore();
                    } else {
                        view.disableLoadMore();
                    }
                }

                // Messages are shown only when the same code check passes and the list is
                // non-empty. Any other reply, including a parse failure, gives the view null.
                if (campaign != null && campaign.getCode().equals("1") && campaign.getData() != null
                        && campaign.getData().getPushMsgList()!=null && campaign.getData().getPushMsgList().size()>0) {
                    // Element zero of the list is the one reported, so the order of the server's
                    // list decides which message that is.
                    Campaign.DataEntity.PushMsgListEntity msgListEntity=campaign.getData().getPushMsgList().get(0);
                    // report the newest push message to the red-point callback
                    HttpRequestParams params = new HttpRequestParams();
                    params.addParam("deviceToken", CommonRequestParams.getUuid(context));
                    params.addParam("mipushMsgId", msgListEntity.getMipushMsgId());
                    AppLogger.logInfo("deviceToken is:"+CommonRequestParams.getUuid(context)+"  mipushMsgId is:"+msgListEntity.getMipushMsgId());
                    // The report's result is ignored in both callbacks, so the list is shown right
                    // after the request is started and does not depend on its outcome.
                    ApiProvider.post(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, params, new ApiCallback() {
                        @Override
                        public void onSuccess(String json) {
                        }

                        @Override
                        public void onFailure(int code, Throwable throwable) {
                        }
                    });
                    view.showPushMessages(campaign.getData().getPushMsgList());
                } else {
                    view.showPushMessages((List<Campaign.DataEntity.PushMsgListEntity>) null);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // A failed request also passes null, so the view gets the same signal as for an
                // empty or invalid reply.
                view.showPushMessages((List<Campaign.DataEntity.PushMsgListEntity>) null);
            }
        };
        // The page number goes to the repository unchanged, which sends it as the page parameter.
        biz.fetchCampaigns(callback, page);
    }
}
