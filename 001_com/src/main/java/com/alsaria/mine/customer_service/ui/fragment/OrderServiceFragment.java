/*
 * Lists the user's orders for customer-service queries in a pull-to-refresh, load-more
 * RecyclerView, and drives a LoadingLayout through loading, empty, error and logged-out states.
 * onViewCreated creates OrderServicePresenter before initViews and loadOrders, because both the
 * listeners and the first load call into it. Pull-down, the layout's button and a return from
 * login call presenter.refresh, and reaching the list end calls presenter.loadMore. The presenter
 * answers through showOrders, appendOrders, the load-more toggles and the message methods. When
 * logged out, the layout's button is restyled into a login button, and bindRetryButton restores it
 * for errors.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.OrderQuestionModel;
import com.alsaria.mine.customer_service.presenter.OrderServicePresenter;
import com.alsaria.mine.customer_service.ui.adapter.OrderServiceV2Adapter;
import com.alsaria.mine.customer_service.ui.view.OrderServiceView;

import java.util.List;

public class OrderServiceFragment extends LvmmBaseFragment implements OrderServiceView {
    private View rootView;
    private PullToRefreshRecyclerView pullRefreshView;
    private LoadMoreRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private OrderServiceV2Adapter adapter;
    /**
     * Taken from getActivity in onCreateView and used for the presenter calls and the resource
     * lookups.
     */
    private Context context;
    private OrderServicePresenter presenter;
    /**
     * Holds the button's original label so it can be restored after the login text has replaced
     * it.
     */
    private CharSequence retryButtonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_service, container, false);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OrderServicePresenter(this);
        initViews();
        loadOrders();
    }

    private void loadOrders() {
        // Logged-out users get the login prompt instead of a request, so the presenter is only
        // asked for data once there is a session.
        if (com.alsaria.android.foundation.business.LoginChecker.isLoggedIn(context)) {
            presenter.refresh(context);
            loadingLayout.showLoading();
        } else {
            showLoginRequired();
        }
    }


    private void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        pullRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler_view);
        // The refreshable view inside the pull-to-refresh wrapper is the load-more list that gets
        // the adapter and listeners.
        recyclerView = (LoadMoreRecyclerView) pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderServiceV2Adapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fires when the list reaches its end while load-more is enabled; showOrders and
                // enableLoadMore switch that on.
                presenter.loadMore(context);
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                // Pull-up is left empty, since paging is handled by the load-more listener rather
                // than the pull wrapper.
                presenter.refresh(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
            }
        });

        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh(context);
                loadingLayout.showLoading();
            }
        });
    }

    /**
     * Reuses the loading layout's refresh button as a login button by changing its background,
     * text, colour and click action.
     */
    public void showLoginRequired() {
        loadingLayout.showMessage("您还没有登录哦\n查看订单需要先登录哦");
        Button refreshBtn = loadingLayout.getRefreshButton();
        refreshBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_btn_bg));
        refreshBtn.setVisibility(View.VISIBLE);
        // The label is captured only once: on a second call the button already reads "登录", so
        // capturing it again would lose the original text.
        if (retryButtonText == null) {
            retryButtonText = refreshBtn.getText();
        }
        refreshBtn.setText("登录");
        refreshBtn.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Request code 281 ties this launch to the check in onActivityResult.
                ActivityRouter.startForResult(OrderServiceFragment.this, "account/LoginActivity", intent, 281);
            }
        });
    }


    @Override
    public void showEmptyMessage(String emptyMsg) {
        // Empty results only replace the list on the first page; an empty later page leaves the
        // loaded orders on screen.
        if (presenter.isFirstPage()) {
            loadingLayout.setMessageIcon(R.drawable.mine_icon_customer_nodata);
            loadingLayout.showMessage(emptyMsg);
        }
    }


    @Override
    public void showError(String msg) {
        loadingLayout.showError((Throwable) null);
        // Rebinding is needed because showLoginRequired may have turned the button into a login
        // button.
        bindRetryButton();
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.refresh(context);
            loadingLayout.showLoading();
        }
    };

    /**
     * Undoes the login restyling: restores the retry action, button colours and, if saved, the
     * original label, then shows the error state.
     */
    private void bindRetryButton() {
        loadingLayout.getRefreshButton().setOnClickListener(retryClickListener);
        loadingLayout.getRefreshButton().setBackground(ContextCompat.getDrawable(context, R.drawable.orderbook_button_bg));
        loadingLayout.getRefreshButton().setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        if (retryButtonText != null) {
            loadingLayout.getRefreshButton().setText(retryButtonText);
        }
        loadingLayout.showError((Throwable) null);
    }


    @Override
    public void showOrders(List<OrderQuestionModel.OrderQueryPackage> data) {
        adapter.setData(data);
        // A fresh first page turns load-more back on, so paging resumes after a refresh.
        recyclerView.setLoadMoreEnabled(true);
        loadingLayout.showContent();
        // Ends the pull-down spinner whether the refresh came from a pull or from a button.
        pullRefreshView.onRefreshComplete();
    }

    @Override
    public void appendOrders(List<OrderQuestionModel.OrderQueryPackage> data) {
        // Adds the next page after the existing rows instead of replacing them.
        adapter.appendData(data);
        loadingLayout.showContent();
        pullRefreshView.onRefreshComplete();
    }

    @Override
    public void enableLoadMore() {
        recyclerView.setLoadMoreEnabled(true);
        loadingLayout.showContent();
    }

    @Override
    public void disableLoadMore() {
        // Called when there are no more pages, so reaching the end no longer calls loadMore.
        recyclerView.setLoadMoreEnabled(false);
        loadingLayout.showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A refresh runs only if the login screen left the user logged in; otherwise the login
        // prompt stays.
        if (requestCode == 281) {
            if (com.alsaria.android.foundation.business.LoginChecker.isLoggedIn(context)) {
                presenter.refresh(context);
                loadingLayout.showLoading();
            }
        }
    }
}
