/*
 * Shows the campaign message list and pages through it with a presenter. onCreate sets the title,
 * records a page view tagged by where the user came from, and wires the list, its footer, the
 * adapter and the presenter. The presenter calls back through the ICampaignView methods:
 * showCampaigns appends each page and moves pageNum on, the load-more footer switches between
 * clickable and finished, and errors show the failed state. pageNum starts at 1 and grows only
 * when a page brings items.
 */
package com.tellevio.android.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.view.MessageLoadingLayout;
import com.tellevio.android.userinfo.bean.Campaign;
import com.tellevio.android.userinfo.biz.CampaignBiz;
import com.tellevio.android.userinfo.presenter.CampaignPresenter;
import com.tellevio.android.userinfo.view.ICampaignView;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 促销消息列表
 */
public class CampaignActivity extends LvmmBaseActivity implements ICampaignView {
    private ListView listView;
    private MessageLoadingLayout loadingLayout;
    private CampaignAdapter adapter;
    CampaignPresenter presenter;

    TextView loadMoreView;
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBarView.setTitleText("活动消息");

        trackPageView("_消息列表");
        initViews();
    }

    /**
     * 统计页面
     *
     * @param suffix 页面路径后缀
     */
    private void trackPageView(String suffix) {
        String pagePath = "";
        Intent intent = getIntent();
        LogUtil.log("initToolBar() getIntent()...intent:" + intent);
        if (intent != null) {
            // For example, a "from" extra of HOME with the suffix "_消息列表" gives the path
            // "_首页_消息列表". A missing extra, or no intent at all, leaves only the suffix.
            pagePath = intent.getStringExtra("from");
        }
        // HOME and MINE map to path labels; any other value adds no prefix.
        if ("HOME".equals(pagePath)) {
            pagePath = "_首页";
        } else if ("MINE".equals(pagePath)) {
            pagePath = "_我的";
        } else {
            pagePath = "";
        }
        EventTracker.trackEvent(this, EventIdsVo.WD178);
        EventTracker.trackPageViewWithProperty(this, CmViews.CAMPAIGNLIST_PAV750, null, null, "PagePath", new Object[]{pagePath + suffix});
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.campaignListView);
        loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);

        // 加载更多按钮
        View loadMoreButton = LayoutInflater.from(this).inflate(R.layout.view_load_complete, null);
        loadMoreView = (TextView) loadMoreButton.findViewById(R.id.tv_load_more);
        // The footer is added before any adapter is set and is not selectable; the adapter is
        // attached only once the first page arrives.
        listView.addFooterView(loadMoreButton, null, false);

        adapter = new CampaignAdapter(this);
        CampaignBiz biz = new CampaignBiz(this);
        presenter = new CampaignPresenter(biz, this);

        // The adapter gets the presenter before loading starts, so rows can reach it as soon as
        // they are shown.
        adapter.setPresenter(presenter);

        presenter.init(this);
        presenter.start();
        // The first request is always for page 1, because pageNum starts at 1.
        presenter.loadCampaigns(pageNum);

    }


    @Override
    public void showCampaigns(List<Campaign.DataEntity.PushMsgListEntity> list) {
        // An empty or null result on page 1 means there are no messages at all, so the empty state
        // is shown instead of the list.
        if ((list == null || list.size() < 1) && pageNum == 1) {// 无任何消息
            loadingLayout.showEmpty("暂无消息");
            return;
        }

        if (list == null || list.size() < 1) {// 加载更多，无更多消息
            loadingLayout.hideLoading();
            return;
        }

        // Incrementing pageNum only on a non-empty page means the next load-more asks for the page
        // after the last one that returned data.
        pageNum++;
        loadingLayout.hideLoading();

        if (adapter.getItems() != null) {
            adapter.getItems().addAll(list);
        } else {
            adapter.setItems(list);
        }

        // The adapter is set only once; later pages just append to its items and notify it.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreButton() {
        loadMoreView.setText("点击加载更多");
        loadMoreView.setClickable(true);

        // A new click listener is set each time this is called, replacing the previous one.
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
    }

    @Override
    public void showNoMoreData() {
        loadMoreView.setText("已无更多活动");
        // Turning clickable off stops the footer from starting further loads.
        loadMoreView.setClickable(false);
    }

    @Override
    public void showError(String message) {
        // The message is ignored, and the generic load-failed state is shown.
        loadingLayout.showLoadFailed();
    }

}
