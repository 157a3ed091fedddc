/*
 * Shows a paged, pull-to-refresh list of end products for the selected city. onCreate builds the
 * header and list, then requestData(true) loads page one through the loading layout; pulls reload
 * through RequestManager, and both paths report to dataCallback. handleResponse parses a JSON
 * body, stores the raw text in storage, and hands the model to showData, which replaces or appends
 * rows and advances pageNo. onResume compares the stored "outsetCity" with the current city and,
 * if it differs, starts a city lookup whose result goes to CityChangeCallback.
 */
package com.tellevio.android.groupon.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialProductAdapter;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.data.StorageKeys;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class SpecialEndProductActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private TopBarHelper titleBar;
	private LoadingLayout1 loadingLayout;
	PullToRefreshListView listView;
	SpecialProductAdapter adapter;
	String siteId;
	CitySelectedModel city;
	/**
	 * Next page to request, starting at 1; showData raises it after each non-empty page, and
	 * pull-down resets it to 1.
	 */
	int pageNo = 1;

	/**
	 * 初始化组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_special_sale_sec_kill);
		
		EventTracker.trackPageView(this, CmViews.SPECIALENDPRODUCT_PAV);

		initHeader();
		initViews();
		// initHeader must run first, because requestData reads city.
		requestData(true);
	}

	/**
	 * 初始化头部
	 */
	private void initHeader(){
		// city is read once here; requestData and onResume both dereference it.
		city = LocationUtils.getSelectedCity(this);
		titleBar = new TopBarHelper(this, true);
		titleBar.getTitleView().setText("");
		titleBar.setup();
		titleBar.getLeftButton().setCompoundDrawablePadding(DisplayUtils.dip2px(this, 4));
		titleBar.getLeftButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
		titleBar.getLeftButton().setText(city.getName());
		titleBar.getLeftButton().setOnClickListener(new CityClickListener(this));
	}
	
	private void initViews(){
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		listView = (PullToRefreshListView) findViewById(R.id.special_sale_list);
		listView.setOnRefreshListener(this);
		ListView refListView = (ListView) listView.getRefreshableView();
		refListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
		refListView.setDividerHeight(DisplayUtils.dip2px(this, 10));
		// The adapter is created only once, so its list survives later calls.
		if(adapter == null) adapter = new SpecialProductAdapter(this);
		refListView.setAdapter(adapter);
		refListView.setOnItemClickListener(itemClickListener);
	}

	private void requestData(boolean isInit){
		RequestParams params = new RequestParams();
		params.put("page", "" + pageNo);
		// Seven rows per page, sent as strings like the page number.
		params.put("pageSize", "7");
		params.put("stationName", LocationUtils.getStationName(city.getName()));
		params.put("stationCode", city.getStationCode());
		// Only the first load shows the loading layout's progress; refreshes and later pages go
		// straight through RequestManager.
		if(isInit){
			loadingLayout.loadDataWithProgress(ApiPaths.RequestType.SALE_SELL_END_PRODUCT, params, dataCallback);
		}else{
			RequestManager.request(this, ApiPaths.RequestType.SALE_SELL_END_PRODUCT, params, dataCallback);
		}
	}

	private void showData(SpecialSecKillModel killModel){
		// Example: page 1 brings 7 items, so the list is replaced and pageNo becomes 2; a later
		// pull-up with no items hits the else branch and marks no more data.
		if(killModel.getData() != null && killModel.getData().getEndProductInfos() != null && killModel.getData().getEndProductInfos().size() > 0){
			listView.setNoMoreData(false);
			siteId = killModel.getData().groupSiteId;
			if(pageNo == 1){
				adapter.setSaleList(killModel.getData().getEndProductInfos());
				pageNo ++;
			}else{
				pageNo ++;
				adapter.getSaleList().addAll(killModel.getData().getEndProductInfos());
			}
		}else{
			// An empty first page clears old rows and shows the empty view instead of the list.
			if(pageNo == 1){
				adapter.getSaleList().clear();
				loadingLayout.showEmptyView("没有合适的旅游产品");
			}else{
				listView.setNoMoreData(true);
				listView.onRefreshComplete();
			}
		}
		// Runs in every branch, so the cleared or extended list is redrawn.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener exists when
	 * initViews attaches it.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new EndProductItemClickListener(this);

	protected void handleResponse(String content){
		if (!StringUtils.isEmpty(content)) {
			SpecialSecKillModel killModel = JsonUtil.fromJson(content,SpecialSecKillModel.class);
			// The response is stored and shown only if it parses into a model.
			if (killModel != null) {
				StorageManager.getInstance().putString(StorageKeys.PrefsName.GROUPON_FILTER.name(), content);
				showData(killModel);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes showData replace the list rather than append.
		pageNo = 1;
		requestData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page number showData already advanced to.
		requestData(false);
	}

	private ResponseListener dataCallback = new EndProductResponseCallback(this);

	@Override
	public void onResume() {
		super.onResume();
		String tmpCity = SharedPrefsUtil.getString(this,"outsetCity");
		LogUtil.debug("SpecialSale...tmpCity: "+tmpCity);
		// This acts only when a stored name exists and differs from the current city: it shows a
		// loading dialog, starts the async lookup, and updates the button text at once. Note that
		// city itself is not changed here.
		if(!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(city.getName())){
			showLoadingDialog(true);
			loadCity(tmpCity,false);
			titleBar.getLeftButton().setText(tmpCity);
		}
	}

	private void loadCity(String cityName,boolean isProvince){
		// The lookup result is delivered to CityChangeCallback, not returned.
		LocationUtils.queryCity(this,cityName ,"ROOT",isProvince,new CityChangeCallback(this));
	}
}
