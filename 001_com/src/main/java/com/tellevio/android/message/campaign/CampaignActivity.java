/*
 * Shows a paged list of campaign messages. On creation it records a page view whose path depends
 * on the launching screen, adds a footer that serves as the load-more control, wires the adapter
 * and presenter, and asks for page 1. Each page arrives in showCampaigns, which appends it to the
 * adapter's list and advances pageIndex. showLoadMore and showNoMore switch the footer between a
 * clickable and an inert state, and onError puts the loading layout back into its loading state.
 */
package com.tellevio.android.message.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.campaign.bean.Campaign.DataEntity.PushMsgListEntity;
import com.tellevio.android.message.campaign.biz.CampaignBiz;
import com.tellevio.android.message.campaign.presenter.CampaignPresenter;
import com.tellevio.android.message.campaign.view.ICampaignView;
import com.tellevio.android.message.view.MessageLoadingLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.List;

public class CampaignActivity extends LvmmBaseActivity implements ICampaignView {

    private ListView listView;
    private CampaignAdapter adapter;
    private MessageLoadingLayout loadingLayout;

    /**
     * Incremented only when a non-empty page arrives, and compared with 1 to tell the first load
     * apart from later ones.
     */
    int pageIndex = 1;

    CampaignPresenter presenter;

    TextView loadMoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBarView.setTitleText("活动消息");

        trackPage("_消息列表");
        initViews();
    }

    private void trackPage(String s) {
        String from = "";
        Intent intent = getIntent();
        AppLogger.debug("initToolBar() getIntent()...intent:" + intent);
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        // Any other value, including a missing extra, adds no prefix to the page path.
        if ("HOME".equals(from)) {
            from = "_首页";
        } else if ("MINE".equals(from)) {
            from = "_我的";
        } else {
            from = "";
        }

        TrackUtil.onEvent(this, EventIdsVo.WD178);
        // The page path is the source prefix followed by s, e.g. from "HOME" with s "_消息列表" gives
        // "_首页_消息列表".
        TrackUtil.trackPageView(this, CmViews.CAMPAIGNLIST_PAV750, null, null, "PagePath", new Object[]{from+s});

    }


    private void initViews() {
        listView = (ListView)findViewById(R.id.campaignListView);
        loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);

        View view = LayoutInflater.from(this).inflate(R.layout.view_load_complete, null);
        loadMoreText = (TextView)view.findViewById(R.id.tv_load_more);
        // false makes the footer non-selectable; it is added here, before showCampaigns sets any
        // adapter, as older platform versions require.
        listView.addFooterView(view, null, false);
        adapter = new CampaignAdapter(this);
        CampaignBiz biz = new CampaignBiz(this);
        presenter = new CampaignPresenter(biz, this);
        adapter.setPresenter(presenter);

        // The view must be attached before startLoading, which calls back into it.
        presenter.attachView(this);
        presenter.startLoading();
        presenter.loadPage(pageIndex);
    }


    @Override
    public void showCampaigns(List<PushMsgListEntity> pushMsgList) {
        // A null or empty first page shows the empty state; a null or empty later page leaves the
        // rows already loaded in place.
        if ((pushMsgList == null || pushMsgList.size()<1) && pageIndex == 1) {
            loadingLayout.showEmpty("暂无消息");
        } else {
            if (pushMsgList != null && pushMsgList.size() >= 1) {
                pageIndex++;
                loadingLayout.showContent();
                // The first page's list becomes the adapter's list itself and later pages are
                // appended to it, so that list must accept addAll.
                if (adapter.getCampaigns() != null) {
                    adapter.getCampaigns().addAll(pushMsgList);
                } else {
                    adapter.setCampaigns(pushMsgList);
                }
                // The adapter is set only on the first non-empty page.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else {
                loadingLayout.showContent();
            }
        }
    }

    @Override
    public void showLoadMore() {
        loadMoreText.setText("点击加载更多");
        loadMoreText.setClickable(true);
        loadMoreText.setOnClickListener(new LoadMoreListener(this));
    }

    @Override
    public void showNoMore() {
        loadMoreText.setText("已无更多活动");
        loadMoreText.setClickable(false);
    }

    @Override
    public void onError(String message) {
        loadingLayout.showLoading();
    }
}
