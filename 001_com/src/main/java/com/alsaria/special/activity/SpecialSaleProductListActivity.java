/*
 * Shows a paged list of sale products for the selected departure city, with filter and sort
 * controls built from each server response. Each load reads the shared filter fields, page counter
 * and city, and sends one request. The reply goes through a single callback that caches it,
 * rebuilds the sort view and fills or extends the adapter. Sort changes, pull-down and city
 * switches restart from page 1, while pull-up requests the page held in pageNo. onResume compares
 * a stored city name with the current one and, when they differ, queries stations before
 * reloading.
 */
package com.alsaria.special.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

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
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialProductAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.GrouponProductListModel;
import com.alsaria.special.view.SpecialBaseSortView;
import com.alsaria.special.view.SpecialSaleSortView;
import com.alsaria.storage.CacheManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the pull listener for its own list: pull-down reloads from the first page and pull-up
 * fetches the next one.
 */
@Target(path="/special/SpecialSaleProductListActivity")
public class SpecialSaleProductListActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ActionBarView actionBar;
	private LoadingLayout1 loadingLayout;
	private SpecialSaleSortView sortView;
	private PullToRefreshListView productListView;
	private SpecialProductAdapter productAdapter;
	/**
	 * Read in initActionBar before the first load; its name labels the right button, and its name
	 * and station code go into every request.
	 */
	private CitySelectedModel selectedCity;
	/**
	 * Starts as an empty map in initViews and is replaced by the sort view's map on each sort
	 * change.
	 */
	private Map<String, String> filterParams;
	/**
	 * Next page to request, starting at 1; showProducts increments it only after a non-empty page,
	 * and sort changes, pull-down and city switches reset it.
	 */
	private int pageNo = 1;
	private String destFilter = ""; //目的地筛选
	private String productTypeFilter = "";//产品类型
	private String sortFilter = "";//排序 
	/**
	 * Taken from the latest successful response and passed as groupId when a product detail is
	 * opened.
	 */
	private String groupSiteId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_sale_product_list);
		EventTracker.trackEvent(this, EventIdsVo.TMH221);
		// Initial product type comes from the launching intent and is null if the extra is absent.
		productTypeFilter = getIntent().getStringExtra("productType");
		initActionBar();
		initViews();
		// The first load uses the loading layout rather than a pull indicator.
		loadProducts(true);
	}
	
	private void initActionBar() {
		// Must run before initViews and loadProducts, because the button text and every request
		// read selectedCity.
		selectedCity = LocationStore.loadRootCitySelection(this);
		actionBar = new ActionBarView(this, true);
		actionBar.showTitle().setText("每天新品上架，买到就是赚到");
		actionBar.showIcon();
		actionBar.showRightButton().setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 4));
		actionBar.showRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow,
				0);
		actionBar.showRightButton().setText(selectedCity.getName());
		actionBar.showRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				EventTracker.trackFormattedEvent(SpecialSaleProductListActivity.this,EventIdsVo.TMH226,selectedCity.getName());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "SALEPRODUCT");
				intent.putExtra("bundle", bundle);
				// Opens the city picker route; this screen reacts to a city change only in
				// onResume, by reading the stored outsetCity value.
				SchemaRouter.openSchemaWithIntent(SpecialSaleProductListActivity.this, "route/HolidayOutsetCityActivity", intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	private void initViews() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);

		sortView = (SpecialSaleSortView) findViewById(R.id.special_sort_view);
		// Stays hidden until updateFilterSort fills it from a successful response.
		sortView.setVisibility(View.GONE);
		sortView.setOnSortChangeListener(new SpecialBaseSortView.SortChangeListener() {
			@Override
			public void onClick() {
				filterParams = sortView.getParams();
				destFilter = filterParams.get("dest");
				// The default label value is treated as no destination and sent as empty.
				if(destFilter != null && destFilter.equals("目的地")) {
					destFilter = "";
				}
				// An empty product type leaves the previous filter in place, so a type passed in
				// the intent survives; "all" maps to empty, meaning no type filter.
				if (!StringUtils.isEmpty(filterParams.get("productType"))) {
					productTypeFilter = filterParams.get("productType");
					if ("all".equals(productTypeFilter)) {
						productTypeFilter = "";
					}
				}
				// Sort is copied as given, possibly null, and the list restarts from page 1 with
				// the full loading view.
				sortFilter = filterParams.get("sort");
				pageNo = 1;
				loadProducts(true);
			}
		});

		productListView = (PullToRefreshListView) findViewById(R.id.special_sale_list);
		productListView.setOnRefreshListener(this);
		ListView listView = (ListView) productListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,R.color.default_page_bg)));
		listView.setDividerHeight((int) DisplayUtils.floatDpToPx(this, 10.0F));
		// The adapter is created once; showProducts later swaps or extends its list.
		if (productAdapter == null) {
			 productAdapter = new SpecialProductAdapter(this);
		}
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(itemClickListener);
		filterParams = new HashMap<String, String>();
	}

	private void loadProducts(boolean showLoading) {
		HttpRequestParams params = new HttpRequestParams();
		// Page number, a fixed page size of 10, the three filters and the city's province name and
		// station code make up the request.
		params.addParam("page", "" + pageNo);
		params.addParam("pageSize", "10");
		params.addParam("toDest", destFilter);
		params.addParam("productType", productTypeFilter);
		params.addParam("sort", sortFilter);
		params.addParam("stationName", LocationStore.findProvinceName(selectedCity.getName()));
		params.addParam("stationCode", selectedCity.getStationCode());

		// true routes through the loading layout for first loads, filter changes and city changes;
		// pull gestures pass false and call the API directly. Both paths share requestCallback.
		if (showLoading) {
			loadingLayout.fetchDataByUrl(SpecialUrls.SALE_GROUPBUY_LIST, params, requestCallback);
		} else {
			ApiProvider.requestUrl(this, SpecialUrls.SALE_GROUPBUY_LIST, params, requestCallback);
		}
	}
	private ApiCallback requestCallback = new ApiCallback() {
		@Override
		public void onSuccess(String responseString) {
			// Dismisses the dialog that onResume may have opened before a city switch.
			dialogDismiss();
			if (!StringUtils.isEmpty(responseString)) {
				GrouponProductListModel model = JsonUtils.fromJson(responseString, GrouponProductListModel.class);
				if (model != null) {// 离线缓存
					// The raw response is cached under the groupon filter key only when it parses
					// to a non-null model.
					CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), responseString);
					// Filters are rebuilt before rows so the sort view reflects the same response.
					updateFilterSort(model);
					showProducts(model);
					if(model.getData() !=null){
						groupSiteId = model.getData().getGroupSiteId();
					}

				}
			}
			// Runs on every success, including empty or unparsable bodies, so the pull indicator
			// always stops.
			productListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			dialogDismiss();
			productListView.onRefreshComplete();
			ToastUtils.showToast(SpecialSaleProductListActivity.this, R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);

		}
	};

	
	private void updateFilterSort(GrouponProductListModel model) {
		// Conditions are set and items initialized from the same list, then the current product
		// type is reselected so the visible filter matches the request just made.
		sortView.setConditions(model.getData().getConditionsList());
		sortView.initFilterItems(model.getData().getConditionsList());
		// 默认选择频道的产品类型
		sortView.selectProductType(productTypeFilter);
		
		sortView.setVisibility(View.VISIBLE);
	}
	
	private void showProducts(GrouponProductListModel model) {
		// pageNo still holds the page just loaded. Example: a first response with 10 items
		// replaces the list and pageNo becomes 2; a pull-up then requests page 2 and appends its
		// items.
		if (model.getData().getGroupbuyList() != null && model.getData().getGroupbuyList().size() > 0) {
			productListView.setNoMoreData(false);
			if (pageNo == 1) {
				// Stores the model's own list, so later appends change that list in place.
				productAdapter.setProducts(model.getData().getGroupbuyList());
			} else {
				productAdapter.getProducts().addAll(model.getData().getGroupbuyList());
			}
			pageNo++;
		} else {
			// An empty first page clears the rows and shows the no-products message; an empty
			// later page only marks the end of data and leaves pageNo unchanged.
			if (pageNo == 1) {
				productAdapter.getProducts().clear();
				loadingLayout.showMessage("没有合适的旅游产品\n请更换筛选条件试试");
			} else {
				productListView.setNoMoreData(true);
				productListView.onRefreshComplete();
			}
		}
		productAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from page 1 without the loading view, and the first page then replaces
		// the existing rows.
		pageNo = 1;
		loadProducts(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests whatever page pageNo holds, which is one past the last non-empty page.
		loadProducts(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-empty stored name that differs from the current city triggers a station query; an
		// equal or empty value leaves the list as it is.
		String tmpCity = SharedPrefsUtil.getStringValue(this, "outsetCity");
		AppLogger.logInfo("SpecialSale...tmpCity: " + tmpCity);
		
		if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(selectedCity.getName())) {
			dialogShow(true);
			switchCity(tmpCity, true);
			actionBar.showRightButton().setText(tmpCity);
		}
	}

	private void switchCity(String stationName, boolean showLoading) {
		// Queries at the ROOT level; on success the selection is re-read from LocationStore rather
		// than taken from the response body.
		LocationStore.queryStations(this, stationName, "ROOT", showLoading, new ApiCallback() {
			@Override
			public void onSuccess(String responseString) {
				selectedCity = LocationStore.loadRootCitySelection(SpecialSaleProductListActivity.this);
				// Paging restarts so the new city's first page replaces the old rows.
				pageNo = 1;
				loadProducts(true);
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// On failure selectedCity keeps its old value.
				dialogDismiss();
				ToastUtils.showToast(SpecialSaleProductListActivity.this, R.drawable.comm_face_fail,"哎呀，网络不给力，请稍后再试试吧", 0);

			}
		});
	}

	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are offset by one here, so position 1 maps to the adapter's first
			// product.
			EventTracker.trackFormattedEvent(SpecialSaleProductListActivity.this, EventIdsVo.TMH222,productAdapter.getProducts().get(position-1).productName);
			Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("productId", productAdapter.getProducts().get(position-1).productId);
            bundle.putString("suppGoodsId", productAdapter.getProducts().get(position-1).suppGoodsId);
            bundle.putString("branchType", productAdapter.getProducts().get(position-1).branchType);
            // groupSiteId comes from the most recent response, whatever page that was.
            bundle.putString("groupId", groupSiteId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(SpecialSaleProductListActivity.this, "special/SpecialDetailActivity", intent);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };
}
