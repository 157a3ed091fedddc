/*
 * Shows a paged list of gift card income and spending records, with pull-down refresh and
 * scroll-to-load-more. GiftCardDetailPresenter fetches the pages and answers through
 * GiftCardBalanceView: showDetails replaces the items after a refresh, and appendDetails refills
 * the backing list from the presenter's accumulated details. Errors go to the LoadingLayout1
 * overlay. The first refresh is started in onCreate after all views and listeners exist, and
 * pull-down and the overlay's retry button run the same refresh.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.wallet.bean.GiftCardBalanceDetailModel;
import com.alsaria.mine.wallet.presenter.GiftCardDetailPresenter;
import com.alsaria.mine.wallet.view.iview.GiftCardBalanceView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡明细.
 */

public class GiftCardBalanceDetailActivity extends LvmmBaseActivity implements GiftCardBalanceView {

    /**
     * Created in loadData, which onCreate calls after initViews. The listeners that use it are
     * registered earlier but cannot fire before onCreate returns.
     */
    private GiftCardDetailPresenter presenter;

    private LoadingLayout1 loadingLayout;
    private CommonAdapterForRecycleView<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> adapter;
    private LoadMoreRecyclerView recyclerView;
    private PullToRefreshRecyclerView pullToRefresh;
    /**
     * Passed to the adapter's constructor. appendDetails refills this same list and then notifies
     * the adapter.
     */
    private List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> details = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_detail);
        initActionBar();
        initViews();
        loadData();
    }

    private void loadData() {
        presenter = new GiftCardDetailPresenter(this);
        presenter.refresh(this);
        // The loading state is shown after the request has been issued.
        loadingLayout.showLoading();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        pullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapterForRecycleView<GiftCardBalanceDetailModel.GiftCardPayDetailResponse>(details,
                R.layout.item_gift_balance_detail_layout) {
            @Override
            public void bindData(ViewHolderForRecyclerView holder, GiftCardBalanceDetailModel.GiftCardPayDetailResponse item) {
                // A row is a time header only when isShowTime is set and cardId equals "A". Any
                // other item, for example one with isShowTime true and cardId "B", is drawn as a
                // record row with type, amount, date and card type.
                if (item.isShowTime && item.cardId.equals("A")) {
                    holder.setText(R.id.tv_time, item.createTime);
                    // Each branch sets the visibility of both views, because rows are recycled. A
                    // holder that showed a header must hide tv_time when it is reused for a
                    // record.
                    holder.findView(R.id.tv_time).setVisibility(View.VISIBLE);
                    holder.findView(R.id.rl_detail).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.tv_type, item.usageType);
                    // The amount is joined with the yuan sign, so 12.5 is shown as "12.5元".
                    holder.setText(R.id.tv_amount, item.amountFloat + "元");
                    holder.setText(R.id.tv_date, item.createTime);
                    holder.setText(R.id.tv_card_type, item.cardType);
                    holder.findView(R.id.tv_time).setVisibility(View.GONE);
                    holder.findView(R.id.rl_detail).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; the result arrives through appendDetails.
                presenter.loadNextPage(GiftCardBalanceDetailActivity.this);
            }

            @Override
            public void onScrolled(int totalItemCount, int lastVisibleItemPosition) {

            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollStopped() {

            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                presenter.refresh(GiftCardBalanceDetailActivity.this);
            }

            // Pull-up does nothing here, so further pages come only from the recycler's load-more
            // listener.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {

            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Retry runs the same refresh as pull-down.
                presenter.refresh(GiftCardBalanceDetailActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("收支明细");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDetails(List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> detailList) {
        // A refresh replaces all items and ends the pull-down animation; the load-more path does
        // not touch the animation.
        adapter.replaceItems(detailList);
        pullToRefresh.onRefreshComplete();
    }

    @Override
    public void appendDetails(List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> nextPageList) {
        // The passed page is not added directly. The list is cleared and rebuilt from
        // presenter.getDetails(), and then the adapter is notified.
        details.clear();
        details.addAll(presenter.getDetails());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // The message is shown with the empty-history icon.
        loadingLayout.showMessageWithIcon(message, R.drawable.bg_none_history);
    }

    @Override
    public void showEmpty(String message) {
        loadingLayout.showError(null);
    }

    @Override
    public void showLoading() {
        // setLoadMoreState(true) is paired with setLoadMoreState(false) in hideLoading, which
        // bracket a presenter request.
        recyclerView.setLoadMoreState(true);
        loadingLayout.hideLoading();
    }

    @Override
    public void hideLoading() {
        recyclerView.setLoadMoreState(false);
        loadingLayout.hideLoading();
    }
}
