/*
 * Lists campaign push messages one page at a time, using CampaignPresenter and CampaignBiz to load
 * the data. The presenter calls back through CampaignView: showProgress shows the loading layout,
 * showPushMessages adds a page, and enableLoadMore or disableLoadMore set the footer text. The
 * page counter moves forward only when a non-empty page arrives. A retry or a load-more tap
 * therefore asks for the same page again after an empty or failed result.
 */
package com.alsaria.android.main.message.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.alsaria.android.main.message.campaign.biz.CampaignBiz;
import com.alsaria.android.main.message.campaign.presenter.CampaignPresenter;
import com.alsaria.android.main.message.campaign.view.CampaignView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 活动消息列表页
 */
public class CampaignActivity extends LvmmBaseActivity implements CampaignView {

    private ListView listView;
    private CampaignAdapter adapter;
    private CampaignPresenter presenter;
    private LoadingLayout1 loadingLayout;
    private TextView loadMoreText;

    /**
     * Next page to request; it starts at 1 and is advanced only in showPushMessages.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        LvmmToolBarView mToolbar2 = (LvmmToolBarView) findViewById(R.id.toolBar);
        mToolbar2.setTitle("活动消息");
        reportPageView("_消息列表");
        initViews();
    }

    private void reportPageView(String pagename) {
        EventTracker.trackEvent(this, EventIdsVo.WD178);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.campaignListView);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_load_complete, null);
        loadMoreText = (TextView) inflate.findViewById(R.id.tv_load_more);
        // The footer is added with isSelectable false, so tapping it is not treated as a list item
        // click; only its text view's own listener reacts.
        listView.addFooterView(inflate, null, false);
        adapter = new CampaignAdapter(this);
        CampaignBiz biz = new CampaignBiz(this);
        presenter = new CampaignPresenter(biz, this);
        adapter.setPresenter(presenter);
        // The view is attached before the first load so that the presenter's callbacks have a
        // target.
        presenter.attachView(this);
        presenter.startLoading();
        presenter.loadCampaigns(page);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                presenter.startLoading();
                presenter.loadCampaigns(page);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showPushMessages(List<PushMsgListEntity> pushMsgList) {
        // An empty first page shows the empty-state message, while an empty later page just hides
        // the spinner and keeps the rows already shown.
        if ((pushMsgList == null || pushMsgList.size() < 1) && page == 1) {
            loadingLayout.showMessageWithIcon("亲，你还没有到任何消息哦~", R.drawable.bg_none_msg);
            return;
        }
        if (pushMsgList == null || pushMsgList.size() < 1) {
            loadingLayout.hideLoading();
            return;
        }
        page++;
        loadingLayout.hideLoading();
        // After the first page, new items are appended to the list the adapter already holds. For
        // example, 10 existing rows plus a page of 10 gives 20 rows, with page advanced to 3.
        if (adapter.getCampaigns() != null)
            adapter.getCampaigns().addAll(pushMsgList);
        else
            adapter.setCampaigns(pushMsgList);
        // The adapter is attached only once it has a list, because its getCount reads
        // campaigns.size().
        if (listView.getAdapter() == null)
            listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableLoadMore() {
        loadMoreText.setText("点击加载更多");
        loadMoreText.setClickable(true);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The footer stays unclickable after a tap until the presenter calls
                // enableLoadMore again, which blocks duplicate page requests.
                presenter.loadCampaigns(page);
                loadMoreText.setClickable(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void disableLoadMore() {
        loadMoreText.setText("已无更多活动");
        loadMoreText.setClickable(false);
    }

    @Override
    public void showProgress(String text) {
        loadingLayout.showLoading();
    }


}
