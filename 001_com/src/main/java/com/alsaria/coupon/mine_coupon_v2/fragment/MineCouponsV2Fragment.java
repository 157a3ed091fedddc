/*
 * Shows one tab of usable coupons as a paged, pull-to-refresh list inside MineCouponV2Activity.
 * Loads start from lazyLoad, onResume, onRefresh and the recycler's load-more callback, and each
 * one calls CouponLoader with the current pageIndex. The loader sends its requests back through
 * requestData and reports the outcome to onCouponsLoaded or onCouponsLoadFailed. Those callbacks
 * fill the adapter, advance pageIndex and set noMoreData from the server's hasNext flag, which
 * also drives the footer. The coupon-center tip is stored on the host activity, so a tab with no
 * tip of its own can fall back to the last non-empty value.
 */
package com.alsaria.coupon.mine_coupon_v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.mine.utils.MineTrackUtils;
import com.alsaria.coupon.mine_coupon_v2.presenter.CouponLoader;
import com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2Activity;
import com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2UnusableActivity;
import com.alsaria.coupon.mine_coupon_v2.adapter.MineCouponV2MultiAdapter;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponEvents;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponFootView;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MineCouponsV2Fragment extends MineCouponLazyLoadFragment
        implements View.OnClickListener, SpringView.OnRefreshListener, MineCouponEvents.Listener {
    private Context context;

    private LoadingLayout1 loadingLayout;

    private MineCouponV2MultiAdapter adapter;

    /**
     * Set only by newInstance; it picks which coupon list both the loader and the adapter work
     * with.
     */
    public String couponType;
    /**
     * Position of this fragment among the host activity's tabs, compared with the activity's
     * initial and current tab in onResume.
     */
    private int tabIndex;

    /**
     * Cleared by the first lazyLoad; only while it is still true does initViews put the layout
     * into its loading state.
     */
    private boolean firstLoad = true;//网络请求，第一次加载

    public CouponLoader couponLoader;
    private SpringView springView;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Set by the first lazyLoad so that the onResume which follows on the initial tab skips a
     * duplicate reload; onResume clears it.
     */
    boolean needRefresh = false;

    /**
     * Holds the negation of the last page's hasNext and is forced to true by any failed load; it
     * stops further page requests and lets the footer open the used/expired list.
     */
    private boolean noMoreData;
    /**
     * Next page to request; a value of 1 means the next result replaces the list instead of being
     * appended to it.
     */
    public int pageIndex = 1;

    public static MineCouponsV2Fragment newInstance(String type, int tabIndex) {
        MineCouponsV2Fragment mineCouponsV2Fragment = new MineCouponsV2Fragment();
        mineCouponsV2Fragment.couponType = type;
        mineCouponsV2Fragment.tabIndex = tabIndex;
        return mineCouponsV2Fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // The views and the loader are created before the base class receives the view together
        // with the coupon type as its tag.
        initViews(view);
        super.onViewCreatedWithTag(view, savedInstanceState, couponType);
    }

    private void initViews(View view) {
        couponLoader = new CouponLoader(this, getActivity());
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.mine2_coupons_list_loading_layout);
        loadingLayout.setLoadingColor("#f5f5f5");
        // A view rebuilt after the first lazyLoad does not show the loading state again.
        if (firstLoad) {
            loadingLayout.showLoading();
        }
        adjustLoadingPadding();
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.mine2_coupons_list_lmrv_usable_coupons);

        springView = (SpringView) view.findViewById(R.id.mine2_coupons_list_sv_header_view);
        springView.setHeader(new AliHeader(getContext(), 0, true));
        springView.setListener(this);
        setupAdapter();
    }

    private void adjustLoadingPadding() {
        if(loadingLayout == null || loadingLayout.getLoadingView() == null){
            return;
        }
        // Adds 70dp of bottom padding to the loading view; the guard above skips this when the
        // layout or its loading view is absent.
        loadingLayout.getLoadingView().setPadding(0,0,0, DisplayUtils.dpToPx(70));
    }

    private void setupAdapter() {
        final MineCouponFootView footView = new MineCouponFootView(context);
        adapter = new MineCouponV2MultiAdapter(context, couponType);
        // Overrides the default child params so that rows created without explicit params span the
        // full width and wrap their height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                 return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setFooterView((LoadMoreRecyclerView.FooterView) footView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        setupLoadMore();
        footView.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (footView.tvContent != null) {
                    // The footer opens the used/expired coupons screen only after the last page
                    // has been reached; earlier taps are only tracked.
                    if (noMoreData) {
                        Intent intent = new Intent(context, MineCouponV2UnusableActivity.class);
                        startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupLoadMore() {
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onLoadMore() {
                // Once paging has finished no request is made, and the footer is set back to its
                // no-more-data state instead.
                if (!noMoreData) {
                    couponLoader.loadCoupons(pageIndex, couponType, false, false);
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
        expandAppBar();
        // Pull-to-refresh always restarts from page 1, so onCouponsLoaded replaces the list rather
        // than appending to it.
        pageIndex = 1;
        couponLoader.loadCoupons(pageIndex, couponType, true, false);
    }


    @Override
    int getLayoutId() {
        return R.layout.fragment_mine2_coupon_list;
    }


    @Override
    void lazyLoad() {
        if (!firstLoad) {
            // On later calls the list is reloaded only when MineCouponPrefs.markCouponClicked
            // returns true; otherwise the current list is kept.
            if (!MineCouponPrefs.markCouponClicked(context, couponType))
                return;
        } else {
            firstLoad = false;
            needRefresh = true;
        }

        // The fourth loader argument is true while needRefresh is still set, which after the first
        // call lasts until onResume clears it.
        if (needRefresh) {
            pageIndex = 1;
            couponLoader.loadCoupons(pageIndex, couponType, true, true);
        } else {
            pageIndex = 1;
            couponLoader.loadCoupons(pageIndex, couponType, true, false);
        }
    }

    @Override
    void onInvisible() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null restores the tip stored on the activity, or hides the tip when none is
        // stored.
        updateCenterTip((String) null);
        MineCouponV2Activity activity = (MineCouponV2Activity) this.activity;
        // Example: on the initial tab the first lazyLoad sets needRefresh, so the next onResume
        // only clears the flag instead of loading page 1 a second time; on any other tab, or once
        // the flag is cleared, page 1 is reloaded only if this tab is currently selected.
        if (!needRefresh || activity.getInitialTab() != tabIndex) {
            if (activity.getCurrentTab() == tabIndex) {
                pageIndex = 1;
                couponLoader.loadCoupons(pageIndex, couponType, true, false);
            }
        } else {
            needRefresh = false;
        }
    }

    @Override
    public void requestData(ApiEndpoint apiEndPoint, HttpRequestParams params, ApiCallback apiCallback) {
        // CouponLoader's requests go through the loading layout's fetchData with the given
        // endpoint, params and callback.
        loadingLayout.fetchData(apiEndPoint, params, apiCallback);
    }

    public void expandAppBar() {
        if (getActivity() instanceof MineCouponV2Activity) {
            ((MineCouponV2Activity) getActivity()).appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void onCouponsLoaded(MineCouponInfo mineCouponInfo, MineCouponInfo horizontalCouponInfo) {
        springView.finishRefresh();
        updateCenterTip(mineCouponInfo.data.couponCenter);
        expandAppBar();

        // On page 1 the list is replaced; when a horizontal list arrives with it, both lists are
        // cleared and refreshAll is used instead of a plain notify.
        if (pageIndex == 1) {
            if (horizontalCouponInfo == null) {
                adapter.clearCoupons();
                adapter.setCoupons(mineCouponInfo.data.list, null);
                adapter.notifyDataSetChanged();
            } else {
                adapter.clearCoupons();
                adapter.clearHorizontalCoupons();
                adapter.setCoupons(mineCouponInfo.data.list, horizontalCouponInfo.data.list);
                adapter.refreshAll();
            }
        } else {
            // Later pages are appended in place to the list the adapter itself holds.
            adapter.getCoupons().addAll(mineCouponInfo.data.list);
            if (horizontalCouponInfo == null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.refreshAll();
            }
        }
        noMoreData = !mineCouponInfo.data.hasNext;
        // Example: the first load runs with pageIndex 1, replaces the list and leaves pageIndex at
        // 2, so the next load-more asks for page 2.
        pageIndex++;
        updateLoadMore();

    }

    private void updateLoadMore() {
        recyclerView.setNoMoreData(noMoreData);
    }

    /**
     * 优惠券中心文字调整
     */
    private void updateCenterTip(String centerTip) {
        String centerTipSticky = ((MineCouponV2Activity) getActivity()).getCouponCenterTip();
        // An empty tip from the server falls back to the one stored on the activity; a non-empty
        // tip replaces the stored one and is shown.
        if (StringUtils.isEmpty(centerTip)) {
            if (!StringUtils.isEmpty(centerTipSticky)) {
                showEmptyTip(centerTipSticky);
            } else {
                hideEmptyTip();
            }
        } else {
            ((MineCouponV2Activity) getActivity()).setCouponCenterTip(centerTip);
            showEmptyTip(centerTip);
        }
    }

    private void showEmptyTip(String centerTip) {
        if (getActivity() instanceof MineCouponV2Activity) {
            ((MineCouponV2Activity) getActivity()).showCouponCenterTip(centerTip);
            ((MineCouponV2Activity) getActivity()).emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyTip() {
        if (getActivity() instanceof MineCouponV2Activity) {
            ((MineCouponV2Activity) getActivity()).emptyTipView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCouponsLoadFailed(String emptyString, String horizontalError) {

        // Any failure stops paging; on a later page nothing else changes here, and the footer
        // picks up the state at the next load-more call.
        noMoreData = true;

        if (pageIndex == 1) {

            updateCenterTip(emptyString);

            springView.finishRefresh();
            expandAppBar();
            SpannableString garyText = new SpannableString("查看已使用/ 已过期券");
            garyText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, garyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ImageSpan span = new ImageSpan(context, R.drawable.mine2_coupon_right_hand_button, DynamicDrawableSpan.ALIGN_BASELINE);
            // The whole label is drawn grey first, then its last character is covered by the arrow
            // image, aligned to the baseline.
            garyText.setSpan(span, garyText.length() - 1, garyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The empty state carries an action that tracks the tap and opens the used/expired
            // coupons screen.
            loadingLayout.showMessageWithBackAction("亲，暂无可用优惠券哦~", R.drawable.bg_none_coupon, garyText, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    trackCouponClick("查看已使用/已过期", null);
                    Intent intent = new Intent(context, MineCouponV2UnusableActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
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

    private void trackCouponClick(String tag, String label) {
        MineTrackUtils.trackEvent("", tag, label);
    }

    @Override
    public void onLoadMore() {

    }
}
