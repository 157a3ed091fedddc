/*
 * Shared base for the three coupon tabs; subclasses supply the layout, adapter, coupon type string
 * and empty message. The presenter loads coupons of that type 10 per page and answers through the
 * MineCouponView callbacks, which either replace or append to the coupons list the adapter shows.
 * Pull down reloads the first page; pull up asks for the next page by raising pageIndex. Tapping a
 * row opens a bottom popup with the coupon's details, whose view and popup are built once and
 * reused. The selectMode flag survives state saves and is handed to the presenter.
 */
package com.alsaria.coupon.ui.fragment;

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

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.view.CouponBaseFragment;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.presenter.MineCouponPresenter;
import com.alsaria.coupon.ui.adapter.CouponListAdapter;
import com.alsaria.coupon.ui.callback.MineCouponView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class MineCouponsCommonFragment extends CouponBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, MineCouponView {
    private View rootView;
    private LoadingLayout1 loadingLayout;
    private MineCouponPresenter presenter;
    private List<MineCouponInfo.MineCouponBean> coupons = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    private CouponListAdapter adapter;
    /**
     * Last requested page: reset to 1 on each refresh and raised before each load-more, so after a
     * refresh the first pull-up asks for page 2, the next for page 3.
     */
    private int pageIndex = 1;
    private SlideAnimPopupWindow detailPopup;
    private View detailView;
    private boolean selectMode;

    private TextView nameText = null;  //优惠券name
    private TextView priceText = null;  //优惠券金额
    private TextView expiredDateText = null;  //截止日期-使用期限
    private TextView useScopeText = null;  //使用范围
    private TextView platformText = null;  //使用平台
    private TextView codeText = null;  //优惠券码
    private LinearLayout useScopeLayout = null; //显示使用范围

    public MineCouponsCommonFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views come first because initData passes loadingLayout to the presenter.
        initView();
        initData();
        return rootView;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the value set before creation when the bundle lacks the key.
        if (savedInstanceState != null)
            selectMode = savedInstanceState.getBoolean("selectMode", selectMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectMode", selectMode);
    }

    private void initData() {
        presenter = new MineCouponPresenter(getActivity(), this);
        presenter.setRedList(selectMode);
        // When logged out nothing is requested and the list stays empty.
        if (UserManager.isLoggedIn(getActivity()))
            presenter.loadCouponList(loadingLayout, getCouponType(), 10);
    }

    private void initView() {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_coupon);
        adapter = createAdapter();
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up load-more, routed to the two listener methods
        // below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so they are subtracted: with one header,
                // tapping the first coupon gives position 1 and index 0.
                onCouponClick(position - ((ListView) refreshListView.getRefreshableView()).getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void onCouponClick(int position) {
        showCouponDetail((MineCouponInfo.MineCouponBean) adapter.getBeans().get(position));
    }

    @Override
    public void onLoadMoreSuccess(List<MineCouponInfo.MineCouponBean> list) {
        // The same list instance is handed to the adapter, so appending here grows what it shows.
        coupons.addAll(list);
        adapter.setBeans(coupons);
        adapter.notifyDataSetChanged();
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onRefreshSuccess(List<MineCouponInfo.MineCouponBean> list) {
        // Replaces the contents and restarts paging from page 1.
        coupons.clear();
        pageIndex = 1;
        coupons.addAll(list);
        adapter.setBeans(coupons);
        adapter.notifyDataSetChanged();
        refreshListView.onRefreshComplete();
        // Re-enables pull-up after an earlier onNoMoreData turned it off.
        refreshListView.setNoMoreData(false);
    }

    @Override
    public void onEmpty() {
        loadingLayout.showMessage(getEmptyText(selectMode));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.loadCoupons(10, getCouponType());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment sends the new page number, not the old one.
        presenter.loadMoreCoupons(++pageIndex, 10, getCouponType());
    }

    @Override
    public void onNoMoreData() {
        refreshListView.setNoMoreData(true);
    }

    private void showCouponDetail(MineCouponInfo.MineCouponBean bean) {
        if (bean == null)
            return;
        bindDetailView(bean);
        // The popup is made once, around the detail view bindDetailView has just built.
        if (detailPopup == null) {
            detailPopup = new SlideAnimPopupWindow(getActivity(), detailView);
        }
        detailPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void bindDetailView(MineCouponInfo.MineCouponBean bean) {
        if (bean == null)
            return;
        if (detailView == null) {
            // Inflated only on the first tap; later taps just rebind the text fields.
            detailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_detail, null);
            detailView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // By the time the close button can be tapped, the popup has been created in
                    // showCouponDetail.
                    detailPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            nameText = (TextView) detailView.findViewById(R.id.tv_coupon_name);
            priceText = detailView.findViewById(R.id.tv_coupon_price);
            expiredDateText = detailView.findViewById(R.id.tv_coupon_expired_date);
            useScopeText = detailView.findViewById(R.id.tv_coupon_use_scope);
            platformText = detailView.findViewById(R.id.tv_coupon_platform);
            codeText = detailView.findViewById(R.id.tv_coupon_code);
            useScopeLayout = detailView.findViewById(R.id.ll_use_scope);
        }
        nameText.setText(bean.name);
        priceText.setText(bean.couponType);
        // With a maximum present, a couponType of A and maxCoupon of B show as A(B).
        if (!TextUtils.isEmpty(bean.maxCoupon)) {
            priceText.setText(bean.couponType + "(" + bean.maxCoupon + ")");
        }

        // Expiry date and usage limit are joined with no separator.
        expiredDateText.setText(bean.expiredDate + bean.useLimit);

        // The whole scope row is hidden when there is no scope text.
        if (TextUtils.isEmpty(bean.useScope)) {
            useScopeLayout.setVisibility(View.GONE);
        } else {
            useScopeLayout.setVisibility(View.VISIBLE);
            useScopeText.setText(bean.useScope);
        }
        platformText.setText(bean.platform);
        codeText.setText(bean.code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon was bound: reload the usable coupons
        if (requestCode == 256 && resultCode == 1001) {
            // All three tabs receive the forwarded result; only the usable tab reloads.
            if ("NOT_USED".equals(getCouponType())) {
                presenter.loadCouponList(loadingLayout, getCouponType(), 10);
            }
        }
    }

    public abstract String getEmptyText(boolean selectMode);

    public abstract int getLayoutId();

    public abstract CouponListAdapter createAdapter();

    /**
     * Sent to the presenter and adapter, and compared with NOT_USED in onActivityResult.
     */
    public abstract String getCouponType();
}
