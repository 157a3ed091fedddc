/*
 * Shows one tab of used or expired coupons as a paged, pull-to-refresh list inside
 * MineCouponV2UnusableActivity. Loads come from lazyLoad, onResume, onRefresh and load-more, each
 * calling CouponLoader with pageIndex; requests go out through requestData. The results come back
 * to onCouponsLoaded or onCouponsLoadFailed, which update the adapter, pageIndex and noMoreData.
 * Here lazyLoad loads only on its first call, any horizontal coupon list is ignored and the list
 * has no custom footer. The coupon-center tip is kept on the host activity so it can survive
 * reloads that return no tip.
 */
package com.alsaria.coupon.mine_coupon_v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.presenter.CouponLoader;
import com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2UnusableActivity;
import com.alsaria.coupon.mine_coupon_v2.adapter.MineCouponV2UnusableAdapter;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponEvents;

public class MineCouponsV2UnusableFragment extends MineCouponLazyLoadFragment
        implements  SpringView.OnRefreshListener, MineCouponEvents.Listener {
    private Context context;

    private LoadingLayout1 loadingLayout;

    private MineCouponV2UnusableAdapter adapter;

    /**
     * Set only by newInstance and passed to both the adapter and every loader call.
     */
    private String couponType;
    /**
     * Compared with the host activity's initial and current tab in onResume.
     */
    private int tabIndex;

    private boolean firstLoad = true;//网络请求，第一次加载

    private CouponLoader couponLoader;
    private SpringView springView;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Set by the first lazyLoad so that the onResume which follows on the initial tab skips
     * loading page 1 again.
     */
    boolean needRefresh = false;

    /**
     * Becomes the negation of the last page's hasNext, or true after any failure; while it is
     * true, load-more only updates the recycler's state.
     */
    private boolean noMoreData;
    /**
     * Next page to request; 1 means the next result replaces the list.
     */
    private int pageIndex = 1;

    public static MineCouponsV2UnusableFragment newInstance(String type, int tabIndex) {
        MineCouponsV2UnusableFragment mineCouponsV2UnusableFragment = new MineCouponsV2UnusableFragment();
        mineCouponsV2UnusableFragment.couponType = type;
        mineCouponsV2UnusableFragment.tabIndex = tabIndex;
        return mineCouponsV2UnusableFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // The views and the loader must exist before the base class receives the view.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        couponLoader = new CouponLoader(this, getActivity());
        loadingLayout = view.findViewById(R.id.mine2_coupons_list_loading_layout);
        loadingLayout.setLoadingColor("#f5f5f5");
        // Only a view built before the first lazyLoad starts in the loading state.
        if (firstLoad) {
            loadingLayout.showLoading();
        }
        recyclerView = view.findViewById(R.id.mine2_coupons_list_lmrv_usable_coupons);

        springView = view.findViewById(R.id.mine2_coupons_list_sv_header_view);
        springView.setHeader(new AliHeader(getContext(), 0, true));
        springView.setListener(this);
        setupAdapter();
    }


    private void setupAdapter() {
        adapter = new MineCouponV2UnusableAdapter(context, couponType);
        // Rows created without explicit params span the full width and wrap their height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        setupLoadMore();
    }

    private void setupLoadMore() {
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onLoadMore() {
                // No request is sent once the last page is reached; the recycler is only told
                // again that there is no more data.
                if (!noMoreData) {
                    couponLoader.loadCoupons(pageIndex, couponType, false);
                } else {
                    updateLoadMore();
                }
            }

            @Override
            public void onScrolled(int i, int i1) {

            }

            @Override
            public void onScrollStopped() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 so the result replaces the list.
        pageIndex = 1;
        couponLoader.loadCoupons(pageIndex, couponType, true);
    }


    @Override
    int getLayoutId() {
        return R.layout.fragment_mine2_coupon_list;
    }


    @Override
    void lazyLoad() {
        // Only the first call loads anything; after that, reloads come from onResume,
        // pull-to-refresh or load-more.
        if (firstLoad) {
            firstLoad = false;
            needRefresh = true;
                pageIndex = 1;
                couponLoader.loadCoupons(pageIndex, couponType, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Null restores the tip stored on the activity, or hides it when none is stored.
        updateCenterTip((String) null);
        MineCouponV2UnusableActivity activity = (MineCouponV2UnusableActivity) this.activity;

        // Example: on the initial tab the first lazyLoad sets needRefresh, so the following
        // onResume just clears it; otherwise page 1 reloads only when this tab is currently
        // selected.
        if (!needRefresh || activity.getInitialTab() != tabIndex) {
            if (activity.getCurrentTab() == tabIndex) {
                pageIndex = 1;
                couponLoader.loadCoupons(pageIndex, couponType, true);
            }
        } else {
            needRefresh = false;
        }
    }

    @Override
    public void requestData(ApiEndpoint apiEndPoint, HttpRequestParams params, ApiCallback apiCallback) {
        loadingLayout.fetchData(apiEndPoint, params, apiCallback);
    }


    @Override
    public void onCouponsLoaded(MineCouponInfo mineCouponInfo, MineCouponInfo horizontalCouponInfo) {
        springView.finishRefresh();
        updateCenterTip(mineCouponInfo.data.couponCenter);
        // Page 1 replaces the list through replaceCoupons; later pages are appended to the
        // adapter's own list; the horizontal result is not used.
        if (pageIndex == 1) {
            adapter.clearCoupons();
            adapter.replaceCoupons(mineCouponInfo.data.list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.getCoupons().addAll(mineCouponInfo.data.list);
        }
        adapter.notifyDataSetChanged();
        // Example: after page 1 loads with hasNext true, pageIndex becomes 2 and the next
        // load-more requests page 2.
        noMoreData = !mineCouponInfo.data.hasNext;
        pageIndex++;
        updateLoadMore();

    }

    /**
     * 更新优惠券中心
     */
    private void updateCenterTip(String centerTip) {
        String centerTipSticky = ((MineCouponV2UnusableActivity) getActivity()).getCouponCenterTip();
        // An empty tip falls back to the stored one; a non-empty tip is stored on the activity and
        // shown.
        if (StringUtils.isEmpty(centerTip)) {
            if (!StringUtils.isEmpty(centerTipSticky)) {
                showEmptyTip(centerTipSticky);
            } else {
                hideEmptyTip();
            }
        } else {
            ((MineCouponV2UnusableActivity) getActivity()).setCouponCenterTip(centerTip);
            showEmptyTip(centerTip);
        }
    }
    private void showEmptyTip(String centerTip) {
        ((MineCouponV2UnusableActivity) getActivity()).showCouponCenterTip(centerTip);
        if (getActivity() instanceof MineCouponV2UnusableActivity) {
            ((MineCouponV2UnusableActivity) getActivity()).emptyTipView.setVisibility(View.VISIBLE);
        }
    }
    private void hideEmptyTip() {
        if (getActivity() instanceof MineCouponV2UnusableActivity) {
            ((MineCouponV2UnusableActivity) getActivity()).emptyTipView.setVisibility(View.GONE);
        }
    }
    private void updateLoadMore() {
        recyclerView.setNoMoreData(noMoreData);
    }


    @Override
    public void onCouponsLoadFailed(String emptyString, String horizontalError) {

        // Any failure stops paging, but the empty state is shown only when the first page fails.
        noMoreData = true;

        if (pageIndex == 1) {

            updateCenterTip(emptyString);

            springView.finishRefresh();

            // Unlike the usable tab, this empty state shows only a message and icon, with no
            // action.
            loadingLayout.showMessageWithIcon("亲，暂无可用优惠券哦~", R.drawable.bg_none_coupon);
        }
    }


    @Override
    public void showLoadingDialog() {
        dialogShow();
    }

    @Override
    public void dismissLoadingDialog() {
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    void onInvisible() {
    }
}
