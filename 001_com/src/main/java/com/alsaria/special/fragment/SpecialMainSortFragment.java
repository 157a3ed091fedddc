/*
 * Shows one product type's sale list for the selected city, loaded page by page with filters.
 * setProductType resets paging and filters without loading, while setFilters resets paging and
 * then loads; onViewCreated binds the views and loads page 1. loadData sends pageNo and the
 * filters. The shared callback either replaces the adapter's data (page 1) or appends to it, then
 * advances pageNo and shows or hides the load-more footer. setSortModel must be called before any
 * row is tapped, because opening a product reads the group id from it.
 */
package com.alsaria.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.R;
import com.alsaria.special.activity.SpecialMainSortActivity;
import com.alsaria.special.adapter.SpeciaMainSortAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.SpeciaMainSortBean;
import com.alsaria.special.model.SpeciaMainSortStatusBean;
import com.alsaria.special.model.SpecialMainSortModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSortModel;
import com.tellevio.android.Utils.JsonUtil;

public class SpecialMainSortFragment extends LvmmBaseFragment {

    /**
     * 1-based page to request next; it is incremented after every successful response and reset to
     * 1 by both setters.
     */
    int pageNo = 1;

    SpeciaMainSortAdapter adapter;

    WrapHeightListView listView;

    private HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String content) {
            SpecialMainSortModel model = JsonUtil.fromJson(content, SpecialMainSortModel.class);
            // A null model counts as a total of 0.
            int total = model != null ? model.total : 0;
            if (total > 0) {
                SpeciaMainSortBean bean = model.vstProductList.get(0);
                // A status bean at the head of the list is dropped before the data reaches the
                // adapter.
                if (bean instanceof SpeciaMainSortStatusBean) {
                    model.vstProductList.remove(0);
                }
            }
            // With a null model, data is null, and setData or addData receive that null.
            SpeciaMainSortBean[] data = model != null ? model.vstProductList.toArray(new SpeciaMainSortBean[]{}) : null;
            if (pageNo == 1) {
                adapter.setData(data);
                pageNo++;

                if (adapter.getCount() > 0) {
                    loadingLayout.setState(LoadingLayout1.Success);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.showEmpty("暂无相关产品，请切换其他城市查看");
                }
            } else {
                adapter.addData(data);
                pageNo++;
            }
            // Publishes the loaded row count through SpecialMainSortActivity's static total field.
            SpecialMainSortActivity.total = adapter.getCount();
            // Pages hold 7 items, so a short page marks the end. For example, with a total of 20,
            // pages 1 and 2 bring 7 each and keep the footer; page 3 brings 6, the count reaches
            // 20 and the footer is hidden.
            if (data == null || adapter.getCount() >= total || data.length < 7) {
                adapter.hideFooter();
            } else {
                adapter.showFooter();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failures on later pages change nothing on screen; only page 1 shows the error view.
            if (pageNo == 1) {
                loadingLayout.showError();
            }
        }

        @Override
        public void onStart() {
            if (pageNo == 1) {
                loadingLayout.showLoading();
            }
        }

        @Override
        public void onFinish() {
            if (pageNo == 1) {
                loadingLayout.setState(LoadingLayout1.Success);
            }
            // Runs after the first-page state update and clears the adapter's loading flag
            // whatever the page.
            adapter.setLoading(false);
        }
    };

    /**
     * Filter values sent with every request; toPlaceId is "0" and the rest are empty strings until
     * setFilters changes them.
     */
    private String productType, toPlaceId, sortType, visitTime, startPrice, endPrice, childType;

    private CitySelectedModel selectedCity;



    public boolean loaded;

    LoadingLayout1 loadingLayout;

    private SpecialSortModel sortModel;

    /**
     * Resets paging and filters but sends no request; a later loadData or setFilters call does.
     */
    public void setProductType(String productType) {
        this.productType = productType;
        pageNo = 1;
        toPlaceId = "0";
        sortType = "";
        visitTime = "";
        startPrice = "";
        endPrice = "";
        childType = "";
    }

    /**
     * Starts a fresh page-1 load with the new filters.
     */
    public void setFilters(String toPlaceId, String sortType, String visitTime, String startPrice, String endPrice, String childType) {
        pageNo = 1;
        this.toPlaceId = toPlaceId;
        this.sortType = sortType;
        this.visitTime = visitTime;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.childType = childType;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.special_main_sort_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadData();
    }

    private void bindViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.sort_loading_layout);
        listView = (WrapHeightListView) view.findViewById(R.id.listview);
        adapter = new SpeciaMainSortAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond getDataCount() open nothing.
                if (position < adapter.getDataCount())
                    openProduct(position);
            }
        });
    }

    public void loadData() {
        // Re-read on every load, so a city change is picked up by the next page request.
        selectedCity = LocationHelper.getSelectedCity(getActivity());

        RequestParams params = new RequestParams();
        params.put("stationName", LocationHelper.toStationName(selectedCity.getName()));
        params.put("stationCode", selectedCity.getStationCode());
        params.put("page", pageNo);
        params.put("pageSize", 7);
        params.put("productType", productType);
        params.put("toPlaceId", toPlaceId);
        params.put("sortType", sortType);
        params.put("visitTime", visitTime);
        params.put("startPrice", startPrice);
        params.put("endPrice", endPrice);
        params.put("vstChildType", childType);
        // Page 1 hides the list and loads through loadingLayout, which shows the full-screen
        // states. Later pages use HttpClient directly, so the list stays visible while more rows
        // load.
        if (pageNo == 1) {
            listView.setVisibility(View.GONE);
            loadingLayout.getByUrl(SpecialUrls.SALE_GET_GROUP_BUY_ALL_INFOS, params, callback);
        } else {
            HttpClient.request(getActivity(),SpecialUrls.SALE_GET_GROUP_BUY_ALL_INFOS, params, callback);
        }
    }

    protected void setSortModel(SpecialSortModel sortModel1) {
        this.sortModel = sortModel1;
    }

    private void openProduct(int position) {
        // The element from the adapter's list is cast to SpecialSaleInfo.
        SpecialSaleInfo item = (SpecialSaleInfo) adapter.getSaleInfoList().get(position);

        CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH107, item.productName);

        // For example, tabIndex 0 and position 4 append "_A区_01_005_" before the product name.
        CmViewTracker.trackCmView(getActivity(), CmViews.SPECIAL_HOMEPAGE793,
                "_特卖会频道页_", selectedCity.getStationName() + "_A区_0" + getDisplayTabIndex() + "_00" + (position + 1) + "_" + item.productName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", item.productId);
        bundle.putString("suppGoodsId", item.suppGoodsId);
        bundle.putString("branchType", item.branchType);
        // Requires that setSortModel was called; the group id comes from its sort data.
        bundle.putString("groupId", sortModel.getSpecialSortData().getGroupSiteId());
        intent.putExtra("bundle", bundle);
        IntentNavigator.navigate(getContext(), "special/SpecialDetailBaseActivity", intent);
    }

    /**
     * 1-based form of tabIndex, used in tracking labels.
     */
    public int getDisplayTabIndex() {
        return tabIndex + 1;
    }

    private int tabIndex = 0;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
