/*
 * Shows a paginated, pull-to-refresh list of recommended products for one destination and product
 * type. The constructor picks a heading for the type, inflates the layout and asks for page 1
 * through the loading layout. Each request carries a ProductListCallback built with this view.
 * requestFinished appends the parsed items to travelList and advances pageIndex, and
 * requestFailure ends the refresh and shows a tip. Pulling down resets pageIndex to 1, and pulling
 * up fetches the next page until the list reports no more data. Tapping a row opens the holiday or
 * ticket detail for that product.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.view.TravelDetailiRelativeProductsAdapter;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TravelDetailiInfoFreeWalkerListSpecialView extends LinearLayout implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadingLayout1 loadingLayout;

    private PullToRefreshListView listView;
    private TravelDetailiRelativeProductsAdapter adapter;

    /**
     * Next page to request. It starts at 1, is reset by pull-down and goes up only after a page
     * that had items, so it reads 3 once pages 1 and 2 have loaded.
     */
    private int pageIndex = 1;

    /**
     * The adapter is given this same list object, so appending to it and calling
     * notifyDataSetChanged refreshes the rows without building a new adapter.
     */
    private List<TravelList> travelList = new ArrayList<>();

    private String destName;
    private Context context;

    /**
     * Stays empty for any productType other than the three checked in the constructor.
     */
    private String title = "";
    private String productType;

    public TravelDetailiInfoFreeWalkerListSpecialView(Context context, String destName, String productType) {
        super(context);
        this.context = context;
        this.productType = productType;
        this.destName = destName;
        // Calling equals on the literal means a null productType just matches no branch.
        if ("ROUTE".equals(this.productType)) {
            title = "推荐跟团游产品";
        } else if ("FREETOUR".equals(this.productType)) {
            title = "推荐自由行产品";
        } else if ("TICKET".equals(this.productType)) {
            title = "推荐门票产品";
        }
        initViews();
        loadData(true);
    }

    /**
     * Builds no child views and sends no request, unlike the three-argument constructor.
     */
    public TravelDetailiInfoFreeWalkerListSpecialView(Context context) {
        super(context);
    }

    /**
     * @param isFinishShowDialog true 时通过加载布局请求，否则直接请求
     */
    private void loadData(boolean isFinishShowDialog) {
        RequestParams params = new RequestParams();
        params.put("destName", destName);
        params.put("productType", productType);
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 15 rows per request.
        params.put("pageSize", 15);

        // The first load goes through the loading layout, while refresh and paging call HttpClient
        // directly.
        if (isFinishShowDialog)
            loadingLayout.get(Urls.UrlEnum.TRIP_NOTE_PRODUCTS, params, new ProductListCallback(this));
        else
            HttpClient.request(getContext(), Urls.UrlEnum.TRIP_NOTE_PRODUCTS, params, new ProductListCallback(this));

    }

    public void requestFinished(String json) {
        Gson myGson = new Gson();
        TravelJson vo = (TravelJson) NBSGsonInstrumentation.fromJson(myGson, json, TravelJson.class);
        // Only a parsed response with code 1 and non-null data counts as success.
        if (null != vo && vo.code == 1 && vo.data != null) {
            if (vo.data.list != null && vo.data.list.size() > 0) {
                // On page 1 the old rows are dropped, so a pull-down replaces the list instead of
                // appending a duplicate page.
                if (pageIndex == 1)
                    travelList.clear();

                travelList.addAll(vo.data.list);

                pageIndex++;
                // The adapter is created on the first non-empty page and only notified after that.
                if (adapter == null) {
                    adapter = new TravelDetailiRelativeProductsAdapter(context, travelList, title, null);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty first page shows the empty state, while an empty later page keeps the
                // rows already shown.
                if (pageIndex == 1)
                    loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
            }

            // hasNext arrives as a string; null, empty or any value other than exactly "true"
            // takes the setNoMoreData(true) branch.
            if (!TextUtils.isEmpty(vo.data.hasNext) && "true".equals(vo.data.hasNext)) {
                listView.setNoMoreData(false);
            } else {
                listView.setNoMoreData(true);
            }
        } else {
            if (pageIndex == 1)
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
        }
        // Runs on every parsed response so the refresh indicator always stops.
        listView.onRefreshComplete();
    }

    public void requestFailure(Throwable error) {
        if (listView != null)
            listView.onRefreshComplete();
        ToastUtil.showTip(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    private void initViews() {
        inflate(context, R.layout.microtravel_detaili_info_freewalkerlistspecial_fragment, this);

        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);

        listView = (PullToRefreshListView) findViewById(R.id.ptfsv_ll);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no more data no request is sent, but onRefreshComplete must still run or the
        // pull-up indicator would keep spinning.
        if (!listView.isNoMoreData()) {
            loadData(false);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Shifts the position down by one to index travelList, so row 1 maps to travelList[0].
        position = position - 1;
        // 跳转到相关产品详情
        Bundle bundle = new Bundle();
        bundle.putBoolean(TravelConstant.loscFlagKey, true);
        bundle.putString("productId", travelList.get(position).productId);
        bundle.putString("productDestId", travelList.get(position).productDestId);
        // ROUTE and FREETOUR open the holiday detail, TICKET opens the ticket detail, and any
        // other type opens nothing.
        if ("FREETOUR".equals(productType) || "ROUTE".equals(productType)) {
            BundleRouteUtils.gotoHolidayDetail(context, bundle);
        } else if ("TICKET".equals(productType)) {
            BundleRouteUtils.gotoTicketDetail(context, bundle);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}
