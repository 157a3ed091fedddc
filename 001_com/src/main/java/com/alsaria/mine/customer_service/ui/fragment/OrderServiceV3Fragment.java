/*
 * Shows the logged-in user's orders in a pull-to-refresh list that pages as it scrolls, and loads
 * only when the page is visible and the list is empty. onViewCreated creates the presenter and
 * wires the views. refreshData is guarded by the initialized flag, so a visibility change that
 * arrives before the views exist does nothing. The presenter answers through the OrderListView
 * callbacks, which fill the adapter and end the pull-to-refresh. When no user is logged in, the
 * list is cleared and the loading layout's button becomes a login button; returning from login
 * with a session starts a fresh load.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.OrderListItemBean;
import com.alsaria.mine.customer_service.presenter.OrderListPresenter;
import com.alsaria.mine.customer_service.ui.adapter.OrderServiceV3Adapter;
import com.alsaria.mine.customer_service.ui.feedback.OrderListView;

import java.util.List;

/**
 * 选择订单以提交给售后客服，支持下拉刷新与分页加载
 */
public class OrderServiceV3Fragment extends LvmmBaseFragment implements OrderListView {

    private View rootView;

    private OrderListPresenter presenter;

    private LoadingLayout loadingLayout;
    private PullToRefreshRecyclerView refreshView;
    private LoadMoreRecyclerView recyclerView;
    private OrderServiceV3Adapter adapter;
    /**
     * User id seen by the last isUserChanged call, used to tell whether the rows in the adapter
     * belong to a different account.
     */
    private String cachedUserId;
    /**
     * Set at the end of initViews. Until then refreshData returns at once, because
     * setUserVisibleHint can arrive before the views have been found.
     */
    private boolean initialized;

    /**
     * Captured in onCreateView and used as the Context for presenter calls, login checks and
     * resource lookups.
     */
    private Context activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_service, container, false);
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OrderListPresenter(this);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshData();
        }
    }

    private void refreshData() {
        if (!initialized) return;

        if (UserManager.isLoggedIn(activity)) {
            if (isUserChanged()) {
                // 当用户改变时，清空旧数据并刷新
                adapter.clear();
            }

            if (adapter.getItemCount() == 0) {
                // 列表为空时才请求
                loadingLayout.showLoading();
                presenter.refresh(activity);
            }
        } else {
            // When logged out, old rows are dropped so another account's orders are not left on
            // screen, and the loading layout turns into a login prompt.
            adapter.clear();
            showLoginPrompt();
        }
    }

    /**
     * On the first call (empty cache) it stores the id and returns true; otherwise it returns true
     * only if the id differs. The cache is updated either way. Example: cached "a", current "b"
     * gives true and the cache becomes "b"; the next call then returns false.
     */
    private boolean isUserChanged() {
        String userId = UserManager.getUserId(activity);
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = userId;
            return true;
        } else {
            boolean equals = TextUtils.equals(cachedUserId, userId);
            cachedUserId = userId;
            return !equals;
        }
    }

    private void initViews() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        refreshView = rootView.findViewById(R.id.recycler_view);
        // The pull-to-refresh wrapper holds the real list, and this cast relies on the layout
        // giving a LoadMoreRecyclerView.
        recyclerView = (LoadMoreRecyclerView) refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created once per fragment instance, so rows loaded earlier are attached
        // again to a recreated RecyclerView.
        if (adapter == null) {
            adapter = new OrderServiceV3Adapter(activity);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public void onStateChanged(int hlvState, int footerViewState) { }

            public void onReachTop() { }

            @Override
            public void onLoadMore() {
                // Reaching the bottom asks the presenter for the next page; the answer comes back
                // through appendOrders or showLoadMoreError.
                presenter.loadNextPage(activity);
            }

            public void onScrollIdle() { }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                // Pull-down asks the presenter to refresh; the reply arrives in showOrders, which
                // replaces the rows.
                presenter.refresh(activity);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) { }
        });
        // Default action of the shared button. showLoginPrompt and showRetryButton later replace
        // this listener, so what the button does depends on the last state shown.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)  {
                presenter.refresh(activity);
                loadingLayout.showLoading();
            }
        });
        // The flag is set before the check so that the refreshData call below gets past its guard
        // when the page was already visible before the views were built.
        initialized = true;
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    public void showLoginPrompt() {
        loadingLayout.showLoadingText("您还没有登录哦\n查看订单需要先登录哦");
        Button button = loadingLayout.getRefreshButton();
        button.setBackground(ContextCompat.getDrawable(activity, R.drawable.gray_btn_bg));
        button.setVisibility(View.VISIBLE);
        button.setText("登录");
        button.setTextColor(ContextCompat.getColor(activity, R.color.color_606060));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This request code must match the one checked in onActivityResult, which reloads
                // after a successful login.
                SchemaRouter.openSchemaForResult(OrderServiceV3Fragment.this, "account/LoginActivity", intent, 281);
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // 仅第一页时展示空状态
        if (presenter.isFirstPage()) {
            loadingLayout.setEmptyImage(R.drawable.bg_none_history);
            loadingLayout.showLoadingText(errorMsg);
        }
    }

    @Override
    public void showLoadMoreError(String errorMsg) {
        loadingLayout.showNetworkError(null);
        showRetryButton();
        refreshView.onRefreshComplete();
    }

    private void showRetryButton() {
        // Rebinds the shared button from login to retry, restyles it and shows the network-error
        // state.
        loadingLayout.getRefreshButton().setOnClickListener(retryClickListener);
        loadingLayout.getRefreshButton().setText("重新加载");
        loadingLayout.getRefreshButton().setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_gradient_red_radius));
        loadingLayout.getRefreshButton().setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        loadingLayout.showNetworkError(null);
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.refresh(activity);
            loadingLayout.showLoading();
        }
    };

    @Override
    public void showOrders(@NonNull List<OrderListItemBean> orders) {
        // setItems replaces the rows. Load-more is switched back on because hideLoading may have
        // turned it off.
        adapter.setItems(orders);
        recyclerView.setLoadMoreEnabled(true);
        loadingLayout.hideLoading();
        // Stops the pull-down header; the paging and error callbacks do the same so the header
        // does not stay open.
        refreshView.onRefreshComplete();
    }

    @Override
    public void appendOrders(@NonNull List<OrderListItemBean> orders) {
        // The next page's rows go after the existing ones.
        adapter.addItems(orders);
        loadingLayout.hideLoading();
        refreshView.onRefreshComplete();
    }

    @Override
    public void showLoading() {
        recyclerView.setLoadMoreEnabled(true);
        loadingLayout.hideLoading();
    }

    @Override
    public void hideLoading() {
        recyclerView.setLoadMoreEnabled(false);
        loadingLayout.hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request started by showLoginPrompt is handled here. If login did not
        // complete, the prompt stays in place.
        if (requestCode == 281) {
            if (UserManager.isLoggedIn(activity)) {
                presenter.refresh(activity);
                loadingLayout.showLoading();
            }
        }
    }

}
