/*
 * Shared base for the three coupon list tabs: subclasses fix the status code, layout, empty text
 * and adapter, and this class drives loading, paging and a detail popup. MineCouponPresenter
 * fetches pages of 10 and calls back through IMineCouponView. appendList replaces the rows and
 * resets paging, showList adds a further page, and showNoMore stops pull-up loading. After the
 * first callback, the adapter displays this fragment's own beans list object, so both hold the
 * same rows.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.tellevio.android.mine.coupon.presenter.MineCouponPresenter;
import com.tellevio.android.mine.coupon.ui.adapter.MineCouponListAdapter;
import com.tellevio.android.mine.coupon.ui.view.IMineCouponView;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MineCouponsCommonFragment extends MineBaseFragment implements IMineCouponView,PullToRefreshBase.OnRefreshListener2<ListView> {

    private View rootView;
    private LoadingLayout1 loadingLayout;
    PullToRefreshListView listView;
    private MineCouponListAdapter adapter;
    private MineCouponPresenter presenter;
    com.alsaria.base.view.ContentPopupWindow popupWindow;

    private View detailView;

    /**
     * Number of the last page requested; it is 1 after a first-page load.
     */
    private int page=1;

    private List<MineCouponInfo.MineCouponBean> beans=new ArrayList<MineCouponInfo.MineCouponBean>();

    TextView nameView=null;
    TextView priceView=null;
    TextView expiredDateView=null;
    TextView useScopeView=null;
    TextView platformView=null;
    TextView codeView=null;
    LinearLayout useScopeLayout=null;

    public abstract String getStatus();
    public abstract int getLayoutId();
    public abstract String getEmptyMessage();
    public abstract MineCouponListAdapter createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.trackPageView(getActivity(), CmViews.MINECOUPON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(getLayoutId(),container,false);
        // initListView must run first because it sets loadingLayout, which the initial load in
        // initPresenter passes to the presenter.
        initListView();
        initPresenter();
        return rootView;
    }

    private void initPresenter() {
        presenter=new MineCouponPresenter(getActivity(),this);
        // only load coupons when the user is logged in
        if(SharedPrefsUtil.getString(getActivity(), "session_id")!=null){
            presenter.loadCouponList(loadingLayout,getStatus(),10);
        }

    }

    private void initListView() {
        loadingLayout=(LoadingLayout1)rootView.findViewById(R.id.load_view);
        listView=(PullToRefreshListView)rootView.findViewById(R.id.lv_coupon);
        adapter=createAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new RemarkLayoutListener2(this));
    }

    private void showDetailAt(int index){
        showDetail(adapter.getBeans().get(index));
    }



    @Override
    public void showList(List<MineCouponInfo.MineCouponBean> beans) {
        // Adds a further page after the rows already held; the adapter gets the same list back and
        // is redrawn.
        this.beans.addAll(beans);
        adapter.setBeans(this.beans);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void appendList(List<MineCouponInfo.MineCouponBean> beans) {
        // Clearing the rows and resetting page to 1 makes the next pull-up ask for page 2 again.
        // setNoMoreData(false) re-enables pull-up after an earlier showNoMore.
        this.beans.clear();
        page=1;
        this.beans.addAll(beans);
        adapter.setBeans(this.beans);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.setNoMoreData(false);
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmptyMessage(getEmptyMessage());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.loadFirstPage(10,getStatus());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is raised before the request, so from page 1 a pull-up asks for page 2.
        presenter.loadPage(++page,10,getStatus());
    }

    @Override
    public void showNoMore() {
        listView.setNoMoreData(true);
    }

    private void showDetail(MineCouponInfo.MineCouponBean bean){
        if(bean!=null){
            fillDetail(bean);
            // The popup is created once and reuses the cached detailView for every later coupon.
            if(popupWindow==null){
                popupWindow=new com.alsaria.base.view.ContentPopupWindow(getActivity(), detailView);
            }
            popupWindow.showAtLocation(rootView,Gravity.BOTTOM,0,0);
        }
    }

    private void fillDetail(MineCouponInfo.MineCouponBean bean){
        if(bean==null){
            return;
        }
        // The detail layout and its child views are inflated and looked up only on the first call,
        // then refilled for each coupon.
        if(detailView==null){
            detailView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_detail,null);
            detailView.findViewById(R.id.iv_close).setOnClickListener(new ArrowClickListener2(this));
            nameView=(TextView)detailView.findViewById(R.id.tv_coupon_name);
            priceView=(TextView)detailView.findViewById(R.id.tv_coupon_price);
            expiredDateView=(TextView)detailView.findViewById(R.id.tv_coupon_expired_date);
            useScopeView=(TextView)detailView.findViewById(R.id.tv_coupon_use_scope);
            platformView=(TextView)detailView.findViewById(R.id.tv_coupon_platform);
            codeView=(TextView)detailView.findViewById(R.id.tv_coupon_code);
            useScopeLayout=(LinearLayout)detailView.findViewById(R.id.ll_use_scope);
        }
        nameView.setText(bean.name);
        priceView.setText(bean.couponType);
        // With couponType "A" and maxCoupon "50" the line reads "A(50)". An empty maxCoupon leaves
        // just the type.
        if(!TextUtils.isEmpty(bean.maxCoupon)){
            priceView.setText(bean.couponType+"("+bean.maxCoupon+")");
        }
        // expiredDate and useLimit are joined with no separator.
        expiredDateView.setText(bean.expiredDate+bean.useLimit);
        // An empty useScope hides its whole row instead of showing a blank value.
        if(TextUtils.isEmpty(bean.useScope)){
            useScopeLayout.setVisibility(View.GONE);
        }else{
            useScopeLayout.setVisibility(View.VISIBLE);
            useScopeView.setText(bean.useScope);
        }
        platformView.setText(bean.platform);
        codeView.setText(bean.code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload unused coupons after a coupon was bound
        if(requestCode== 256&&resultCode==1001){
            if("NOT_USED".equals(getStatus()))
                presenter.loadFirstPage(10,"NOT_USED");
        }
    }

}
