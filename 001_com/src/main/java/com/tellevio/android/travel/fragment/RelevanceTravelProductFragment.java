/*
 * Lists travel products for the logged-in user in a pull-to-refresh list, fetched from
 * TRIP_PRODUCT fifteen at a time with the user number and the current pageIndex. onViewCreated
 * places the inflated root into the base layout, builds an action bar with back, a right-hand done
 * text and a title, then sets up the list and starts the first load behind the loading dialog.
 * Every request shares the single responseCallback.
 */
package com.tellevio.android.travel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.TravelProductAdapter;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

/**
 * 关联产品 Fragment 层
 */
public class RelevanceTravelProductFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView = null; // 根视图
    PullToRefreshListView listView = null; // 列表视图
    TravelProductAdapter productAdapter = null; // 产品列表适配器
    int pageIndex = 1; // 页码
    /**
     * One callback, created with this fragment, is reused for every product request.
     */
    private HttpCallback responseCallback = new ProductResponseCallback(this);
    
    /**
     * 构造函数
     */
    public RelevanceTravelProductFragment ( ) {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView=inflater.inflate(R.layout.fragment_relevance_travel_product_layout,null);
        // rootView is not returned here; it is placed into the base layout later, in
        // onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        addContentView(rootView);
        initActionBar();
        initListView(rootView);
        super.onViewCreated(view, savedInstanceState);
    }
    /** 初始化列表视图 **/
    private void initListView(View rootView) {
        listView = ( PullToRefreshListView ) rootView.findViewById( R.id.productListView );
        listView.setOnRefreshListener( this );
        productAdapter = new TravelProductAdapter( getActivity( ) );
        listView.setAdapter( productAdapter );
        listView.setOnItemClickListener( new ProductItemClickListener( this ));
        // The first page loads behind the loading dialog.
        loadProducts(true);
    }
    /** 初始化标题栏 **/
    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView( (LvmmBaseActivity)getActivity(), true);
        actionBar.getBackView().setOnClickListener(new ActionBarBackListener(this));
        actionBar.getRightTextView().setText("完成");
        actionBar.getRightTextView().setOnClickListener(new ActionBarDoneListener(this));
        actionBar.getTitleView().setText(getResources().getString(R.string.travel_product_list));
    }
    /** 下拉刷新 **/
    @Override
    public void onPullDownToRefresh ( PullToRefreshBase<ListView> refreshView ) {
        // Goes back to page 1 and reloads without the dialog.
        pageIndex = 1;
        loadProducts(false);
    }

    /** 加载下一页 **/
    @Override
    public void onPullUpToRefresh ( PullToRefreshBase<ListView> refreshView ) {
        // Requests whatever page pageIndex currently holds; within this class pageIndex is only
        // ever set to 1.
        loadProducts(false);
    }
    
    /**
     * 加载旅游产品
     */
    public void loadProducts ( boolean isDialog ) {
        RequestParams params=new RequestParams();
        params.put("userNo", LoginUtils.getUserNo(getActivity()));
        // Page number and page size are both sent as strings.
        params.put("pageIndex", pageIndex+"");
        params.put("pageSize", "15");
        if(isDialog){
            loadingLayout.requestWithLoading(Urls.UrlEnum.TRIP_PRODUCT, params, responseCallback);
        }else{ 
            HttpClient.request( getActivity( ),Urls.UrlEnum.TRIP_PRODUCT , params, responseCallback);
        }
    }

}
