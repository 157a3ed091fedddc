/*
 * Base fragment for a paged, pull-to-refresh list of gift cards, whose subclasses pick the card
 * status and the query filters. After the view is created, it builds a presenter, sets up the list
 * and loads page 1. Results come back through the view-interface methods showGiftCards, showError
 * and showBalance. pageIndex is the page state shared by reload, refresh, loadNextPage and the
 * error rollback. Two SparseBooleanArrays record, per position, which explanation rows the user
 * has toggled and whether each is expanded, so recycled rows bind in the right state. Every
 * outcome reports the card status and a count to the host's MessageCallback.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.wallet.bean.GiftCardListModel;
import com.alsaria.mine.wallet.presenter.GiftCardListPresenter;
import com.alsaria.mine.wallet.view.GiftCardListView;
import com.alsaria.mine.wallet.view.activity.BindingGiftCardActivity;
import com.alsaria.mine.wallet.view.iview.MessageCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡列表
 */
public abstract class BaseGiftCardListFragment extends LvmmBaseFragment implements GiftCardListView {

    protected Context context;
    /**
     * May stay null, and every use checks for that, so the fragment also works without a host
     * listener.
     */
    private MessageCallback callback;
    private View rootView;
    /**
     * The adapter is built on this list, so replaceItems and addItems change the rows the list
     * shows.
     */
    private List<GiftCardListModel.GiftCardDetailResponse> cards = new ArrayList<>();
    // 第n页
    private int pageIndex = 1;
    private GiftCardListPresenter presenter;
    private CommonAdapterForRecycleView<GiftCardListModel.GiftCardDetailResponse> adapter;
    private LoadingLayout1 loadingLayout;
    private PullToRefreshRecyclerView pullToRefresh;
    private LoadMoreRecyclerView recyclerView;
    /**
     * A position's expanded flag is only read once that position is also marked in
     * toggledPositions.
     */
    private SparseBooleanArray expandedPositions = new SparseBooleanArray(); // 展开的position
    private SparseBooleanArray toggledPositions = new SparseBooleanArray(); // 进行点击操作的position

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            reload();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_gift_card_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before any load, because loadPage passes it to the presenter.
        context = getActivity();
        presenter = new GiftCardListPresenter(this);
        // The list views must exist before reload, because reload calls loadingLayout.showLoading.
        initRecyclerView();
        reload();
    }

    public void reload() {
        // Starting at page 1 makes showGiftCards replace the list instead of appending to it.
        pageIndex = 1;
        loadPage(1, false);
        loadingLayout.showLoading();
    }

    private void initRecyclerView() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setRetryListener(retryListener);
        pullToRefresh = rootView.findViewById(R.id.recycler_view);
        recyclerView = (LoadMoreRecyclerView) pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapterForRecycleView<GiftCardListModel.GiftCardDetailResponse>(cards, R.layout.item_gift_card_layout) {

            @Override
            public void bindData(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
                // The item view's tag is used as the position, and bindCardItem unboxes it with an
                // int cast, so it must hold an Integer.
                bindCardItem(holder, item, holder.getItemView().getTag());
                bindCardDetail(holder, item);
                bindCardAction(holder, item);
            }
        };
        recyclerView.setAdapter(adapter);

        // Reaching the end of the list requests the next page; the other scroll events are
        // ignored.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrolled(int what, int extra) {

            }

            @Override
            public void onScrollStarted() {

            }
        });
        // Only pull-down triggers a refresh; pull-up does nothing.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {

            }
        });
    }

    private void bindCardItem(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item, Object position) {

        holder.setText(R.id.tv_card_type, item.cardType);
        holder.setText(R.id.tv_balance, item.amountFloat);
        holder.setText(R.id.tv_account, item.balanceFloat);
        // The divider and the expiry text appear only when overTime is set; otherwise the term
        // text is cleared.
        String term = "";
        if (!TextUtils.isEmpty(item.overTime)) {
            holder.setVisible(R.id.item_line, true);
            term = "有效期至 " + item.overTime;
        } else {
            holder.setVisible(R.id.item_line, false);
        }
        holder.setText(R.id.tv_term, term);

        // 礼品卡状态
        TextView tvCardStatus = (TextView) holder.findView(R.id.tv_card_status);
        tvCardStatus.setText(item.status);
        // An empty status hides the badge entirely instead of showing an empty label.
        if (TextUtils.isEmpty(item.status)) {
            tvCardStatus.setVisibility(View.GONE);
        } else {
            tvCardStatus.setVisibility(View.VISIBLE);
        }

        // 展开说明布局
        RelativeLayout linearLayout = (RelativeLayout) holder.findView(R.id.item_used_rl);
        if (!TextUtils.isEmpty(item.categoryExplain)) {
            linearLayout.setVisibility(View.VISIBLE);
            // The clicked layout keeps its position as its tag, which ExpandToggleListener reads
            // back.
            linearLayout.setTag(position);
            TextView textView = (TextView) holder.findView(R.id.item_used_tv);
            textView.setText(item.categoryExplain);
            ImageView ivArrow = (ImageView) holder.findView(R.id.item_arrow_iv);

            // Rows the user never toggled always bind collapsed, so a recycled view that was
            // expanded elsewhere does not carry that state over.
            if (toggledPositions.get((int) position)) { // 若进行点击操作
                // 判断position对应的item是收缩还是展开
                boolean isExpanded = expandedPositions.get((int) position);
                if (!isExpanded) {
                    collapseItem(textView, ivArrow);
                } else {
                    expandItem(textView, ivArrow);
                }

            } else { // 若没有进行点击操作
                collapseItem(textView, ivArrow);
            }
            // A new listener is set on every bind, so it always points at this row's current text
            // and arrow views.
            linearLayout.setOnClickListener(new ExpandToggleListener(textView, ivArrow));

        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }



    private void expandItem(TextView expandExp, ImageView expandArrow) {
        // Removing the ellipsis and the single-line mode lets the whole explanation wrap across
        // several lines.
        expandExp.setEllipsize(null);
        expandExp.setSingleLine(false);
        DisplayUtils.setBackground(expandArrow, R.drawable.comm_top_arrow);
    }

    private void collapseItem(TextView shrinkExp, ImageView shrinkArrow) {
        // Collapsed means one line cut off with an ellipsis at the end.
        shrinkExp.setMaxLines(1);
        shrinkExp.setEllipsize(TextUtils.TruncateAt.END);
        DisplayUtils.setBackground(shrinkArrow, R.drawable.comm_bottom_down_arrow);
    }

    protected abstract void bindCardDetail(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item);

    protected abstract void bindCardAction(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item);

    /**
     * Resets the alpha and the badge background each time so that a recycled row starts from the
     * same look; styleText is applied only when cardStatus is "NEW".
     */
    protected void styleCardStatus(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        View itemView = holder.getItemView();
        itemView.setAlpha(1f);
        TextView tvCardStatus = (TextView) holder.findView(R.id.tv_card_status);
        DisplayUtils.setBackground(tvCardStatus, R.drawable.card_status_gradient_bg);
        if ("NEW".equals(item.cardStatus)) {
            DisplayUtils.styleText(tvCardStatus, "NEW");
        }
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Toggles one row's explanation and records the new state in the shared arrays.
     * expandedPositions is the source of truth: expanded is read back from it on each click.
     * Example: the first click at position 3 stores expanded true and toggled true, and the rebind
     * then sees both and calls expandItem; a second click stores false and the row collapses.
     */
    private class ExpandToggleListener implements View.OnClickListener {
        private boolean expanded;
        private ImageView arrowView;
        private TextView explainView;

        ExpandToggleListener(TextView explainView, ImageView arrowView) {
            this.explainView = explainView;
            this.arrowView = arrowView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = (int) v.getTag();
            expanded = expandedPositions.get(position);
            if (!expanded) {
                expanded = true;
                expandItem(explainView, arrowView);
                expandedPositions.put(position, true);
            } else {
                expanded = false;
                collapseItem(explainView, arrowView);
                expandedPositions.put(position, false);
            }
            toggledPositions.put(position, true);
            // A full rebind applies the stored states to every row that is visible.
            refreshAdapter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void showHelpUrl(String url) {
        if (callback != null) {
            callback.showError(url);
        }
    }

    @Override
    public void showError(String message) {
        // With no message, a generic error with the retry listener is shown; otherwise the message
        // text is shown.
        if (TextUtils.isEmpty(message)) {
            loadingLayout.setRetryListener(retryListener);
            loadingLayout.showError((Throwable) null);
        } else {
            loadingLayout.showMessage(message);
        }
        pullToRefresh.onRefreshComplete();
        // Undoes the increment from loadNextPage so that the next load-more asks for the same page
        // again. Example: a failed page 3 sets pageIndex to 2, and the next loadNextPage asks for
        // page 3.
        if (!isFirstPage()) {
            pageIndex--;
        }
        notifyCallback(0);
    }

    @Override
    public void showBalance(String balance) {
        if ("valid".equals(getCardStatus())) {
            loadingLayout.showMessageWithRetryAndBack("很遗憾，你暂无可用礼品卡", "建议绑定新卡再使用哦", R.drawable.bg_none_card, "绑定新卡", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openBindCard();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            loadingLayout.showMessageWithIcon("亲，你没有不可用卡哦~", R.drawable.bg_none_card);
        }
        notifyCallback(0);
    }

    /**
     * 绑定新卡
     */
    private void openBindCard() {
        Intent intent = new Intent(context, BindingGiftCardActivity.class);
        // Started from the host activity with request code 4112, so the result goes to the
        // activity, not to this fragment.
        getActivity().startActivityForResult(intent, 4112);
    }

    @Override
    public void showGiftCards(List<GiftCardListModel.GiftCardDetailResponse> newCards, boolean hasMore, int count, boolean shouldReload) {
        onPageLoaded(hasMore, newCards);
        // Page 1 replaces the rows and ends any pull-to-refresh; later pages are appended.
        if (isFirstPage()) {
            adapter.replaceItems(newCards);
            pullToRefresh.onRefreshComplete();
        } else {
            adapter.addItems(newCards);
        }
        // When shouldReload is false, further load-more is switched off.
        if (!shouldReload) {
            recyclerView.setNoMoreData(true);
        } else {
            recyclerView.setNoMoreData(false);
        }
        loadingLayout.hideLoading();
        // The count from the response goes to the host, while errors and empty states report 0.
        notifyCallback(count);
    }

    private void notifyCallback(int count) {
        if (callback != null) {
            callback.showErrorWithCode(getCardStatus(), count);
        }
    }

    /**
     * An empty hook that subclasses may override; it gets hasMore as its first argument.
     */
    public void onPageLoaded(boolean isEmpty, List<GiftCardListModel.GiftCardDetailResponse> newCards) {

    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Clearing both arrays makes every row bind collapsed again after the data is replaced.
        if (expandedPositions != null && expandedPositions.size() > 0) {
            expandedPositions.clear();
        }

        if (toggledPositions != null && toggledPositions.size() > 0) {
            toggledPositions.clear();
        }
        pageIndex = 1;
        // Unlike reload, this passes isRefresh true and shows no loading overlay, because the pull
        // indicator is already showing.
        loadPage(1, true);
    }

    protected abstract String getCardStatus();

    public void loadNextPage() {
        // The increment happens before the request, and showError takes it back if the request
        // fails.
        pageIndex++;
        loadPage(pageIndex, false);
    }

    public void loadPage(int pageIndex, boolean isRefresh) {
        // Uses the pageIndex parameter, not the field; the subclass hooks supply the status and
        // the three query filters.
        presenter.queryGiftCards(context, getCardStatus(), getQueryType(), getSubcompanyCode(), getOrderId(), pageIndex, isRefresh);
    }

    protected abstract String getQueryType();

    protected abstract String getSubcompanyCode();

    protected abstract String getOrderId();
}
