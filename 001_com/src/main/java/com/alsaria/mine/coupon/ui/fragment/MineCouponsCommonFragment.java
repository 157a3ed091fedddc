/*
 * Shared base for the coupon list pages. A subclass supplies a status string, a layout, an empty
 * hint and an adapter, and this class loads coupons of that status in pages of ten through
 * CouponListPresenter. Pull-down replaces the list and resets the page counter, pull-up requests
 * the next page and appends it, and the presenter answers through the CouponListView callbacks.
 * Tapping a row opens a bottom popup whose view is inflated once and refilled for each coupon.
 */
package com.alsaria.mine.coupon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.coupon.bean.MineCouponInfo;
import com.alsaria.mine.coupon.presenter.CouponListPresenter;
import com.alsaria.mine.coupon.ui.adapter.CouponListAdapter;
import com.alsaria.mine.coupon.ui.view.CouponListView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Fragment
 *
 */
public abstract class MineCouponsCommonFragment extends MineBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, CouponListView {

    private View rootView;

    private LoadingLayout1 loadingLayout;

    private CouponListPresenter presenter;

    private CouponListAdapter adapter;

    PullToRefreshListView listView;

    com.alsaria.base.view.CommonPopupWindow detailPopup;

    private View detailView;

    /**
     * Number of the last page requested; reset to 1 on refresh and raised before each load-more
     * request.
     */
    private int pageIndex = 1;

    /**
     * Coupons shown so far; the adapter is handed this list after every load.
     */
    private List<MineCouponInfo.MineCouponBean> coupons = new ArrayList<>();

    /**
     * Status string passed to the presenter and the adapter to choose which coupons are listed.
     */
    public abstract String getStatus();

    public abstract int getLayoutId();

    public abstract String getEmptyHint();

    public abstract CouponListAdapter createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackView(getActivity(), CmViews.MINECOUPON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews must run first, since initData passes loadingLayout to the presenter.
        initViews();
        initData();
        return rootView;
    }

    private void initData() {
        presenter = new CouponListPresenter(getActivity(), this);
        // only load coupons when the user is logged in
        if (SharedPrefsUtil.getString(getActivity(),"session_id")!=null) {
            // The first load asks for a page size of ten with the subclass's status; results come
            // back through this fragment's CouponListView callbacks.
            presenter.loadCoupons(loadingLayout, getStatus(), 10);
        }
    }

    private void initViews() {

        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_coupon);
        adapter = createAdapter();

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up load-more, which are handled by the two
        // OnRefreshListener2 methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter's coupons,
                // so a click reported at position 1 opens the coupon at index 0.
                showDetailAt(position - 1);
            }
        });
    }

    private void showDetailAt(int index) {
        MineCouponInfo.MineCouponBean coupon = (MineCouponInfo.MineCouponBean) adapter.getCoupons().get(index);
        showDetailPopup(coupon);
    }


    @Override
    public void onMoreLoaded(List<MineCouponInfo.MineCouponBean> couponList) {
        // A new page is appended to what is already shown instead of replacing it.
        coupons.addAll(couponList);
        adapter.setCoupons(coupons);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void onRefreshLoaded(List<MineCouponInfo.MineCouponBean> couponList) {
        coupons.clear();
        // A refresh starts again from page 1, so the next pull-up asks for page 2;
        // setNoMoreData(false) lets load-more run again after an earlier end.
        pageIndex = 1;
        coupons.addAll(couponList);
        adapter.setCoupons(coupons);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.setNoMoreData(false);
    }

    @Override
    public void showEmptyView() {
        loadingLayout.showEmptyMessage(getEmptyHint());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.refreshCoupons(10,getStatus());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is raised before the request, for example from 1 to 2 after the first page.
        pageIndex++;
        presenter.loadMoreCoupons(pageIndex, 10, getStatus());
    }

    @Override
    public void onNoMoreData() {
        // Marks the list as fully loaded until the next refresh clears the flag.
        listView.setNoMoreData(true);
    }

    private void showDetailPopup(MineCouponInfo.MineCouponBean coupon) {
        if (coupon != null) {
            // fillDetailView must run first, because it inflates detailView, which the popup is
            // built around the first time.
            fillDetailView(coupon);
            if (detailPopup == null) {
                detailPopup = new com.alsaria.base.view.CommonPopupWindow(getActivity(), detailView);
            }
            detailPopup.showAtLocation(rootView,Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Detail text views are looked up once, when detailView is inflated, and reused for every
     * later coupon.
     */
    TextView nameText = null;
    TextView priceText = null;
    TextView expiredDateText = null;
    TextView useScopeText = null;
    TextView platformText = null;
    TextView codeText = null;
    LinearLayout useScopeLayout = null;

    /**
     * 填充
     * @param coupon 优惠券实体
     */
    private void fillDetailView(MineCouponInfo.MineCouponBean coupon) {
        if (coupon != null) {
            if (detailView == null) {
                // Inflated only on the first call; later calls only reset the texts.
                detailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_detail,null);
                detailView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailPopup!=null) {
                            detailPopup.dismiss();
                        }
                    }
                });

                nameText = (TextView) detailView.findViewById(R.id.tv_coupon_name);
                priceText = (TextView) detailView.findViewById(R.id.tv_coupon_price);
                expiredDateText = (TextView) detailView.findViewById(R.id.tv_coupon_expired_date);
                useScopeText = (TextView) detailView.findViewById(R.id.tv_coupon_use_scope);
                platformText = (TextView) detailView.findViewById(R.id.tv_coupon_platform);
                codeText = (TextView) detailView.findViewById(R.id.tv_coupon_code);
                useScopeLayout = (LinearLayout) detailView.findViewById(R.id.ll_use_scope);
            }
            nameText.setText(coupon.name);
            priceText.setText(coupon.couponType);
            if (!TextUtils.isEmpty(coupon.maxCoupon)) {
                // With a max value the price shows the type followed by the max in parentheses;
                // for example, type "A" and max "50" give "A(50)".
                priceText.setText(coupon.couponType + "(" + coupon.maxCoupon + ")");
            }
            // The expiry date and the usage limit are joined with no separator.
            expiredDateText.setText(coupon.expiredDate + coupon.useLimit);
            if (TextUtils.isEmpty(coupon.useScope)) {
                useScopeLayout.setVisibility(View.GONE);
            } else {
                useScopeLayout.setVisibility(View.VISIBLE);
                useScopeText.setText(coupon.useScope);
            }
            platformText.setText(coupon.platform);
            codeText.setText(coupon.code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the not-used page refreshes, and only for request code 256 with result code 1001,
        // the code BindCouponFragment sets on success.
        if (requestCode == 256 && resultCode == 1001 && "NOT_USED".equals(getStatus())) {
            presenter.refreshCoupons(10, "NOT_USED");
        }
    }
}
