/*
 * Lists a destination's recommended products of one type, FREETOUR, ROUTE or TICKET, in a
 * pull-to-refresh list. The list pages through the TRIP_NOTE_PRODUCTS request by destination name,
 * 15 at a time. The view inflates its layout and loads page 1 under its loading layout as soon as
 * it is built. Pull-down reloads from page 1, and pull-up fetches the next page while more is
 * left. pageIndex names the next page, and travelList holds every product fetched so far and is
 * shared with the adapter. A tap on a row opens the product's detail screen through SchemaRouter,
 * chosen by the same type.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.view.RelativeProductAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A destination's products of one type (FREETOUR, ROUTE or TICKET), 15 a page, a page of the
 * travel note's product screen; a tap opens the product's detail screen.
 */
public class TravelDetailiInfoFreeWalkerListSpecialView extends LinearLayout implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView listView;
    private RelativeProductAdapter adapter;
    /**
     * The page to request next. requestFinished increments it after each non-empty page, and
     * pull-down sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * The adapter reads this list directly, so it is cleared and appended in place rather than
     * replaced.
     */
    private final List<TravelList> travelList = new ArrayList<>();
    private final String destName;
    private final Context context;
    /**
     * The header text handed to the adapter; an unknown product type leaves it empty.
     */
    private String title = "";
    private final String productType;

    public TravelDetailiInfoFreeWalkerListSpecialView(Context context, String destName, String productType) {
        super(context);
        this.context = context;
        this.productType = productType;
        this.destName = destName;
        // Example: "TICKET" gives the ticket title here and, on a tap, opens the ticket detail
        // screen.
        if ("ROUTE".equals(productType)) {
            title = "推荐跟团游产品";
        } else if ("FREETOUR".equals(productType)) {
            title = "推荐自由行产品";
        } else if ("TICKET".equals(productType)) {
            title = "推荐门票产品";
        }
        inflate(context, R.layout.microtravel_detaili_info_freewalkerlistspecial_fragment, this);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        listView = (PullToRefreshListView) findViewById(R.id.ptfsv_ll);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("destName", destName);
        params.addParam("productType", productType);
        params.addIntParam("pageIndex", pageIndex);
        // The page size is fixed at 15 in every request.
        params.addIntParam("pageSize", 15);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                requestFinished(response);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // A failed request keeps the rows already shown, ends the refresh and shows a
                // toast. pageIndex is unchanged, so the next pull asks for the same page again.
                listView.onRefreshComplete();
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
            }
        };
        // Only the first load shows the loading layout; pulls ask directly through ApiProvider.
        if (showLoading) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_NOTE_PRODUCTS, params, callback);
        } else {
            ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_NOTE_PRODUCTS, params, callback);
        }
    }

    /** A non-empty page is added (page 1 replaces the rows); an empty first page shows the empty state. */
    public void requestFinished(String json) {
        TravelJson vo = new Gson().fromJson(json, TravelJson.class);
        // A reply counts only with code 1 and data present. Otherwise a first page shows the empty
        // message and a later page changes nothing.
        if (vo != null && vo.code == 1 && vo.data != null) {
            if (vo.data.list != null && vo.data.list.size() > 0) {
                // Page 1 replaces the rows, which makes a pull-down a full reload.
                if (pageIndex == 1) {
                    travelList.clear();
                }
                travelList.addAll(vo.data.list);
                // Example: after page 1 arrives pageIndex is 2, so the next pull-up asks for page
                // 2.
                pageIndex++;
                if (adapter == null) {
                    adapter = new RelativeProductAdapter(context, travelList, title, null);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (pageIndex == 1) {
                loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
            }
            // The end-of-data flag is updated for any accepted reply, empty pages included. Paging
            // stays open only when hasNext is exactly "true".
            listView.setNoMoreData(TextUtils.isEmpty(vo.data.hasNext) || !"true".equals(vo.data.hasNext));
        } else if (pageIndex == 1) {
            loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!listView.isNoMoreData()) {
            // Past the last page nothing is fetched, but the refresh is still ended.
            loadData(false);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header row comes first: row 1 is the first product
        TravelList product = travelList.get(position - 1);
        // The bundle carries the product id, its destination id and the loscFlagKey flag set to
        // true, and goes into the intent under the key "bundle".
        Bundle bundle = new Bundle();
        bundle.putBoolean(TravelConstant.loscFlagKey, true);
        bundle.putString("productId", product.productId);
        bundle.putString("productDestId", product.productDestId);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // FREETOUR and ROUTE both open the holiday detail screen, TICKET opens the ticket detail
        // screen, and any other type opens nothing.
        if ("FREETOUR".equals(productType) || "ROUTE".equals(productType)) {
            SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
        } else if ("TICKET".equals(productType)) {
            SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
        }
    }
}
