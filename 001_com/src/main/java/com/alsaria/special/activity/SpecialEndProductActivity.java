/*
 * Shows a paged, pull-to-refresh list of low-price products for the selected departure city.
 * Pull-down reloads page one, and pull-up appends the next page. Both first load and city change
 * go through the loading layout, while pulls call ApiProvider directly, and every path returns
 * through the one shared callback. On resume, a city name saved in preferences that differs from
 * the current one starts a station lookup, which then reloads from page one. Tapping an item opens
 * the detail route with that product's ids.
 */
package com.alsaria.special.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialProductAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.alsaria.storage.CacheManager;

import java.util.List;

/**
 * 【专题】底价秒杀Activity
 */
@Target(path = "/special/SpecialEndProductActivity")
public class SpecialEndProductActivity extends LvmmBaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private ActionBarView actionBar;
    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView listView;
    private SpecialProductAdapter adapter;
    private CitySelectedModel city;

    /**
     * Holds the next page to request. It starts at 1, grows only after a non-empty response, and
     * goes back to 1 on pull-down or after a city change.
     */
    private int page = 1;
    /**
     * Set from the latest non-empty response and passed on to the detail page, so a tap sends the
     * group of the last loaded page.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_special_sale_sec_kill);
        initActionBar();
        initListView();
        // initActionBar has to run before this request, because it sets the city whose name and
        // station code become request parameters.
        requestProducts(true);
    }

    private void initActionBar() {
        city = LocationStore.loadRootCitySelection(this);
        // 标题部分
        actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("限时低价");
        actionBar.showIcon();
        actionBar.showRightButton().setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 4));
        actionBar.showRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow, 0);
        actionBar.showRightButton().setText(city.getName());
        // The button opens the departure-city route with type SALEPRODUCT. The chosen city is not
        // returned here and is instead read from the "outsetCity" preference in onResume.
        actionBar.showRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "SALEPRODUCT");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(SpecialEndProductActivity.this, "route/HolidayOutsetCityActivity", intent);
            }
        });
    }


    private void initListView() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        listView = (PullToRefreshListView) findViewById(R.id.special_sale_list);
        listView.setOnRefreshListener(this);

        ListView refreshableView = (ListView) this.listView.getRefreshableView();
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.color_f1f1f1));
        refreshableView.setDivider(divider);
        refreshableView.setDividerHeight(DisplayUtils.dpToPx(this, 10));

        // An adapter that already exists is reused, so the products it already holds are kept.
        if (adapter == null) {
            adapter = new SpecialProductAdapter(this);
        }
        refreshableView.setAdapter(adapter);
        refreshableView.setOnItemClickListener(itemClickListener);
    }

    /**
     * showDialog selects the transport: true sends the request through the loading layout, and
     * false sends it silently so the pull indicator stays the only feedback. Each request asks for
     * 7 products, with stationName set to the province that LocationStore derives from the city
     * name.
     */
    private void requestProducts(boolean showDialog) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("page", "" + page);
        params.addParam("pageSize", "7");
        params.addParam("stationName", LocationStore.findProvinceName(city.getName()));
        params.addParam("stationCode", city.getStationCode());
        if (showDialog) {
            loadingLayout.fetchData(SpecialUrls.SALE_SELL_END_PRODUCT, params, httpCallback);
        } else {
            ApiProvider.request(this, SpecialUrls.SALE_SELL_END_PRODUCT, params, httpCallback);
        }
    }

    /**
     * An empty result on page 1 clears the list and shows a message, while on later pages it marks
     * no more data. A non-empty page 1 replaces the list, and later pages append. For example, if
     * page 1 returns 7 items, page becomes 2. A pull-up then asks for page 2, and an empty answer
     * leaves page at 2 with no-more-data set.
     */
    private void showProducts(SpecialSecKillModel model) {
        if (model.getData() == null || model.getData().getEndProductInfos() == null
                || model.getData().getEndProductInfos().size() <= 0) {
            if (page == 1) {
                adapter.getProducts().clear();
                loadingLayout.showMessage("没有合适的旅游产品");
            } else {
                listView.setNoMoreData(true);
                listView.onRefreshComplete();
            }
        } else {
            listView.setNoMoreData(false);
            groupId = model.getData().groupSiteId;
            if (page == 1) {
                adapter.setProducts(model.getData().getEndProductInfos());
                page++;
            } else {
                page++;
                adapter.getProducts().addAll(model.getData().getEndProductInfos());
            }
        }
        // Runs on every branch, so a list just cleared on page 1 is redrawn empty as well.
        adapter.notifyDataSetChanged();
    }

    private ApiCallback httpCallback = new ApiCallback() {

        @Override
        public void onSuccess(String content) {
            dialogDismiss();
            handleResponse(content);
            // Runs after handleResponse, so the pull indicator stops even when the response is
            // ignored.
            listView.onRefreshComplete();
        }


        @Override
        public void onFailure(int statusCode, Throwable error) {
            // A failure leaves page and the list unchanged, so the same page is requested again on
            // the next pull.
            dialogDismiss();
            listView.onRefreshComplete();
            ToastUtils.showToast(SpecialEndProductActivity.this, R.drawable.comm_face_fail,
                    "哎呀，网络不给力，请稍后再试试吧", 0);
        }
    };

    /**
     * Empty content or JSON that does not parse returns early and leaves the list untouched. A
     * parsed response is first stored raw in the cache under the GROUPON_FILTER key and then
     * shown.
     */
    protected void handleResponse(String content) {
        if (StringUtils.isEmpty(content))
            return;
        SpecialSecKillModel model = JsonUtils.fromJson(content,
                SpecialSecKillModel.class);
        if (model == null) {
            return;
        }
        CacheManager.getInstance()
                .putString(CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), content);
        showProducts(model);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes showProducts replace the list instead of adding to it.
        page = 1;
        requestProducts(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page was already advanced by the last successful load, so this fetches the following
        // page.
        requestProducts(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String tmpCity = SharedPrefsUtil.getStringValue(this, "outsetCity");
        AppLogger.logInfo(
                "SpecialSale...tmpCity: " + tmpCity);
        // Only a non-empty name that differs from the current city triggers a reload. This keeps
        // every resume, including the first, from repeating the request made in onCreate.
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(city.getName())) {
            dialogShow(true);
            changeCity(tmpCity, true);
            // The button text changes at once and does not wait for the station lookup to finish.
            actionBar.showRightButton().setText(tmpCity);
        }
    }

    /**
     * Looks up stations under "ROOT". On success, city is read again from the root selection, so
     * it reflects the new stations, and the list reloads from page 1 with the loading layout. On
     * failure the dialog is only dismissed.
     */
    private void changeCity(String cityName, final boolean isRefresh) {
        LocationStore.queryStations(this, cityName, "ROOT", isRefresh, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                city = LocationStore.loadRootCitySelection(SpecialEndProductActivity.this);
                page = 1;
                requestProducts(true);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                dialogDismiss();
            }
        });
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            EventTracker.trackEvent(SpecialEndProductActivity.this, EventIdsVo.TMH213);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            List<SpecialSaleInfo> products = adapter.getProducts();
            // Positions reported by the refreshable ListView are one ahead of the adapter indexes,
            // so position - 1 picks the tapped product.
            bundle.putString("productId", products.get(position - 1).productId);
            bundle.putString("suppGoodsId", adapter.getProducts().get(position - 1).suppGoodsId);
            bundle.putString("branchType", adapter.getProducts().get(position - 1).branchType);
            bundle.putString("groupId", groupId);
            intent.putExtra("bundle", bundle);
            // The route uses module name "special" and target "SpecialDetailActivity", which
            // SpecialActivityResolver maps to the detail activity.
            SchemaRouter.openSchemaWithIntent(SpecialEndProductActivity.this, "special/SpecialDetailActivity", intent);
        }
    };
}
