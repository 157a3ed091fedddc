/*
 * A paged list of sale products for the productType from the intent, filtered by destination, sort
 * and the selected departure city. requestData sends the current pageNumber with a page size of
 * 10, through the loading layout on first load and directly on pull. updateProductList merges a
 * page into the adapter: page 1 replaces the list, later pages append to it, and pageNumber moves
 * on only after a page with rows. A pull-down starts again from page 1, and onResume starts a city
 * lookup when the saved departure city differs.
 */
package com.tellevio.android.groupon.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialProductAdapter;
import com.tellevio.android.groupon.model.GrouponProductListModel;
import com.tellevio.android.groupon.view.SpecialSaleSortView;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialSaleProductListActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TopBarHelper titleBar;
    private LoadingLayout1 loadingLayout;

    PullToRefreshListView listView;
    SpecialSaleSortView sortView;
    private ListView contentListView;
    SpecialProductAdapter adapter;

    GrouponProductListModel productListModel;

    CitySelectedModel citySelected;

    Map<String, String> queryParams;

    String sortValue;
    /**
     * The next page to request, starting at 1; pull-down resets it and updateProductList advances
     * it.
     */
    int pageNumber = 1;

    /**
     * destination and sort start empty and are sent as they are; productType is replaced in
     * onCreate by the intent extra.
     */
    String destination = "";
    String productType = "";
    String sort = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_sale_product_list);
        EventTracker.trackEvent(this, EventIdsVo.TMH221);
        EventTracker.trackView(this, CmViews.SPECIALSALEPRODUCTLISTACTIVITY);
        // getStringExtra gives null when the intent has no "productType" extra.
        productType = this.getIntent().getStringExtra("productType");

        initTitleBar();
        initListView();
        // The first load goes through the loading layout's list request; pulls send the request
        // directly.
        requestData(true);
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        citySelected = LocationUtils.getSelectedCity(this);

        titleBar = new TopBarHelper(this, true);
        titleBar.getTitleView().setText("每天新品上架，买到就是赚到");
        titleBar.initBar();
        titleBar.getCityView().setCompoundDrawablePadding(DisplayUtils.dip2px(this, 4));
        titleBar.getCityView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
        titleBar.getCityView().setText(citySelected.getName());
        titleBar.getCityView().setOnClickListener(new SpecialProductListCityClickListener(this));
    }

    private void initListView() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        sortView = (SpecialSaleSortView) findViewById(R.id.special_sort_view);
        // Hidden until updateSortView fills it with conditions from a response.
        sortView.setVisibility(View.GONE);
        sortView.setOnTextClickListener(new SpecialProductListSortListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.special_sale_list);
        listView.setOnRefreshListener(this);

        contentListView = (ListView) listView.getRefreshableView();
        contentListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        // Items are separated by a 10dp gap of color_f1f1f1.
        contentListView.setDividerHeight(DisplayUtils.dip2px(this, 10));

        // Created only when absent, so the same adapter instance keeps the list.
        if (adapter == null) {
            adapter = new SpecialProductAdapter(this);
        }
        contentListView.setAdapter(adapter);

        contentListView.setOnItemClickListener(itemClickListener);

        queryParams = new HashMap<String, String>();
    }

    /**
     * 请求特卖会列表.
     *
     * @param mini
     *            是否通过加载布局请求
     */
    private void requestData(boolean mini) {
        RequestParams params = new RequestParams();
        // The page goes out as a string; with pageNumber 3 this sends "3".
        params.put("page", "" + pageNumber);
        params.put("pageSize", "10");
        params.put("toDest", destination);
        params.put("productType", productType);
        params.put("sort", sort);
        params.put("stationName", LocationUtils.getStationName(citySelected.getName()));// 站点名
        params.put("stationCode", citySelected.getStationCode());
        if (mini) {
            loadingLayout.requestList(ApiPaths.RequestType.SALE_GROUPBUY_LIST, params, dataCallback);
        } else {
            RequestManager.request(this, ApiPaths.RequestType.SALE_GROUPBUY_LIST, params, dataCallback);
        }
    }

    /**
     * 列表点击监听器
     */
    public AdapterView.OnItemClickListener itemClickListener = new SpecialProductListItemClickListener(this);

    /**
     * 数据请求回调
     */
    private ResponseListener dataCallback = new SpecialProductListCallback(this);

    private void updateSortView(GrouponProductListModel model) {
        // The response's conditions list is given to the sort view for both its sort and its
        // filter options. The current productType is then selected and the view shown.
        sortView.setConditions(model.getData().getConditionsList());
        sortView.setFilterConditions(model.getData().getConditionsList());

        sortView.selectProductType(productType);
        sortView.setVisibility(View.VISIBLE);
    }

    private void updateProductList(GrouponProductListModel model) {
        // Worked example: page 1 with 10 rows replaces the list and pageNumber becomes 2. An empty
        // page 2 sets no-more and ends the indicator, with pageNumber staying 2. An empty page 1
        // clears the rows and shows the empty message.
        if (model.getData().getGroupbuyList() != null && model.getData().getGroupbuyList().size() > 0) {
            listView.setNoMoreData(false);
            if (pageNumber == 1) {
                adapter.setSaleList(model.getData().getGroupbuyList());
            } else {
                adapter.getSaleList().addAll(model.getData().getGroupbuyList());
            }
            pageNumber++;
        } else {
            if (pageNumber == 1) {
                adapter.getSaleList().clear();
                loadingLayout.showEmpty("没有合适的旅游产品\n请更换筛选条件试试");
            } else {
                listView.setNoMoreData(true);
                listView.onRefreshComplete();
            }
        }
        // Runs in every branch, so clearing and appending both reach the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        pageNumber = 1;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the pageNumber already advanced after the last page with rows.
        requestData(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        String tmpCity = SharedPrefsUtil.getString(this, "outsetCity");
        LogUtil.debug("SpecialSale...tmpCity: " + tmpCity);
        // The same city check as the sale home page, but the lookup is made with mini false.
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(citySelected.getName())) {
            showLoadingDialog(true);
            locateCity(tmpCity, false);
            titleBar.getCityView().setText(tmpCity);
        }

    }

    /**
     * 城市定位
     *
     * @param key
     *            城市名
     * @param mini
     *            是否通过加载布局请求
     */
    private void locateCity(String key, boolean mini) {
        LocationUtils.queryCity(this, key, "ROOT", mini, new SpecialProductListCityLocateCallback(this));
    }
}
