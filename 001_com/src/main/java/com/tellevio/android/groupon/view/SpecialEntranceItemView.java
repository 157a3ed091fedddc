/*
 * Shows a paged, pull-to-refresh list of sale products of one request type, fetched for the user's
 * selected city. Construction inflates the list and immediately calls loadData(true); loadData
 * builds the request from pageIndex and saleType, and parseResult turns the JSON reply into a
 * model and hands the list picked by saleType to bindSaleList. bindSaleList owns the paging state:
 * it clears the adapter for page 1, appends later pages and advances pageIndex only when a page
 * had items. Pull-down restarts at page 1, while pull-up asks for whatever page pageIndex points
 * at.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialEntranceAdapter;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 入口页列表
 */
public class SpecialEntranceItemView extends LoadingLayout1 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    Context context;
    PullToRefreshListView refreshListView;
    private SpecialSecKillModel secKillModel;
    SpecialEntranceAdapter adapter;
    private ApiPaths.RequestType saleType;
    private ResponseListener requestCallback = new RequestResponseListener(this);
    /**
     * One-based number of the next page to request; advanced only by bindSaleList after a
     * non-empty page and reset to 1 by pull-down.
     */
    private int pageIndex = 1;
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    LoginCallback loginCallback = new LoginResultCallback(this);
    public Handler handler = new RefreshHandler(this);
    /**
     * Taken from the reply data each time a non-empty page is bound; keeps its last value when a
     * page comes back empty.
     */
    String groupSiteId;

    public SpecialEntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_special_sale_sec_kill, this);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        // Gaps of 10 dp between rows, converted to pixels for the screen density.
        listView.setDividerHeight(DisplayUtils.dip2px(context, 10));
        if (adapter == null) {
            adapter = new SpecialEntranceAdapter(context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // The first load goes through requestWithLoading rather than straight to RequestManager.
        loadData(true);

    }

    /**
     * Requests page pageIndex with 7 items per page for the selected city's station. The two
     * seckill-style request types add a product mark and a seckill type; any other type sends no
     * mark. isCache picks the inherited requestWithLoading path, while refreshes call
     * RequestManager directly; both report to requestCallback.
     */
    public void loadData(boolean isCache) {

        CitySelectedModel selectedCity = LocationUtils.getSelectedCity(context);
        RequestParams params = new com.alsaria.android.networksdk.RequestParams();
        params.put("page", "" + pageIndex);
        params.put("pageSize", "7");
        params.put("stationName", LocationUtils.toStationName(selectedCity.getName()));
        params.put("stationCode", selectedCity.getStationCode());

        if (saleType.equals(ApiPaths.RequestType.SALE_GET_SECKILL_PRODUCTS_BY_MARK)) {
            params.put("productMark", "MIAOSHA");
            params.put("seckillType", "1");
        } else if (saleType.equals(ApiPaths.RequestType.SALE_GET_GROUPBUY_LIST_BY_PRODUCT_MARK)) {
            params.put("productMark", "WEIPIN");
            params.put("seckillType", "2");
        }
        if (isCache) {
            requestWithLoading(saleType, params, requestCallback);
        } else {
            RequestManager.request(context, saleType, params, requestCallback);
        }
    }

    /**
     * Returns without touching the list when the body is empty or does not parse. A parsed reply
     * is stored under the GROUPON_FILTER cache key before its data is checked, so a reply without
     * data is still saved. Hot collections and seckill-by-mark read dataInfos; every other type
     * reads endProductInfos.
     */
    protected void parseResult(String result) {
        if (StringUtils.isEmpty(result))
            return;
        secKillModel = JsonUtil.fromJson(result, SpecialSecKillModel.class);
        if (secKillModel == null) {
            return;
        }
        com.alsaria.storage.StorageManager.getInstance().save(com.alsaria.base.constant.StorageConstants.CacheKey.GROUPON_FILTER.name(), result);
        if (secKillModel.getData() == null)
            return;

        if (saleType.equals(ApiPaths.RequestType.SALE_GROUP_HOTCOLLECTIONS) || saleType.equals(ApiPaths.RequestType.SALE_GET_SECKILL_PRODUCTS_BY_MARK)) {
            bindSaleList(secKillModel.getData().getDataInfos());
        } else {
            bindSaleList(secKillModel.getData().getEndProductInfos());
        }
    }

    /**
     * Example: a first load of 7 items clears the adapter, appends them and moves pageIndex to 2;
     * a later pull-up that returns nothing marks the list as having no more data and leaves
     * pageIndex at 2. An empty first page instead clears the list and shows the empty message.
     */
    private void bindSaleList(List<SpecialSaleInfo> list) {
        if (list != null && list.size() > 0) {
            refreshListView.setNoMoreData(false);
            refreshListView.onRefreshComplete();
            groupSiteId = secKillModel.getData().groupSiteId;
            if (pageIndex == 1) {
                adapter.getSaleList().clear();
            }
            pageIndex++;
            adapter.getSaleList().addAll(list);
        } else {
            if (pageIndex == 1) {
                adapter.getSaleList().clear();
                showEmptyView("没有合适的旅游产品");
            } else {
                refreshListView.setNoMoreData(true);
                refreshListView.onRefreshComplete();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading so the reply replaces the list instead of being appended to it.
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

}
