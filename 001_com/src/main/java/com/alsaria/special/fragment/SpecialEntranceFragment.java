/*
 * Lists sale products for the user's selected city, with three tabs, a city switcher and a
 * once-per-second list refresh. onViewCreated reads the selected city, binds the views (which
 * records tab 0) and requests the list. The request goes through the LoadingLayout1 to
 * requestCallback, whose onSuccess fills the adapter, locates the trailing run of unused items and
 * starts the timer. Changing the tab, or resuming with a different saved city, issues the request
 * again. Tapping a row logs tracking data and opens the product detail page, passing the product,
 * goods and branch ids in a bundle.
 */
package com.alsaria.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialEntranceAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.SpecialSaleDataModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 特价抢先送的入口
 *
 */
public class SpecialEntranceFragment extends LvmmBaseFragment {
	RadioButton allButton,freeButton,followButton;
	TextView cityText;
	
	CitySelectedModel selectedCity;
	
	private LoadingLayout1 loadingLayout;
	
	SpecialEntranceAdapter adapter;
    ListView saleList;
    
    /**
     * Starts at 1; the callback toggles the full-screen loading and error states only while it is
     * 1.
     */
    int pageIndex = 1;
    
    List<SpecialSaleInfo> saleInfos = new ArrayList<SpecialSaleInfo>();
	
	/**
	 * Set true in onStart and false in onSuccess and onFinish.
	 */
	boolean isLoading = false;
	
	/**
	 * Zero-based tab index matching all_btn, free_btn and follow_btn, in that order.
	 */
	int selectedTab = 0;
	/**
	 * After each successful load, unusedIndexA is 0 and unusedIndexB is the index where the
	 * trailing run of unused items begins.
	 */
	int unusedIndexA,unusedIndexB;
	
	String unusedText;
	
	private TimerTask refreshTask;
	private Timer refreshTimer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.special_entrance_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Must run before bindViews, because selectTab and the city label both read selectedCity.
        selectedCity = LocationHelper.getSelectedCity(getActivity());
        
        bindViews(view);
        
        requestSaleList();
	}
	
	private void bindViews(View view) {
		RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
		allButton = (RadioButton) view.findViewById(R.id.all_btn);
		freeButton = (RadioButton) view.findViewById(R.id.free_btn);
		followButton = (RadioButton) view.findViewById(R.id.follow_btn);
		// The button is checked before the listener is attached, so this initial check sends no
		// request; selectTab(0) records the default tab for tracking directly.
		allButton.setChecked(true);
		selectTab(0);
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.all_btn) {
					selectTab(0);
				} else if (checkedId == R.id.free_btn) {
					selectTab(1);
				} else if (checkedId == R.id.follow_btn) {
					selectTab(2);
				}
				// Any tab change reloads the list from scratch.
				requestSaleList();
			}
		});
		
		cityText = (TextView) view.findViewById(R.id.city);
		cityText.setText(selectedCity.getName());
		// Opens the city picker. onResume later compares the saved "outsetCity" value with the
		// current city.
		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//城市切换
				IntentNavigator.openPage(getActivity(), "SpecialSelectCityActivity");
			}
		});
		
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		
		saleList = (ListView) view.findViewById(R.id.special_sale_list);
        adapter = new SpecialEntranceAdapter(getActivity());
        saleList.setAdapter(adapter);
        saleList.setOnItemClickListener(itemClickListener);  
        
        saleList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {
			}
		});
	}
	
	private HttpCallback requestCallback = new HttpCallback() {
		@Override
		public void onSuccess(String content) {
			isLoading = false;
			
			// A null model and a total of 0 both lead to the empty-state branch.
			SpecialSaleDataModel model = JsonUtil.fromJson(content, SpecialSaleDataModel.class);
			
			if (model != null && model.total != 0) {
				adapter.setSaleInfoList(model.vstProductList);
				
				loadingLayout.setState(LoadingLayout1.Success);
				saleList.setVisibility(View.VISIBLE);
				
				//计算未开售产品的下标位置
				unusedIndexA = 0;
				
				// subList returns a view over vstProductList, so reversing tmplist reverses the
				// model's list in place. The loop then counts items from the original end while
				// isUnused() holds. For example, with 6 items whose last 2 are unused, j is 2 and
				// unusedIndexB is 6 - 2 = 4, the first index of that trailing run.
				List<SpecialSaleInfo> tmplist = model.vstProductList.subList(unusedIndexA, model.vstProductList.size());
				
				Collections.reverse(tmplist);
				
				int j = 0;
				for (int i = 0; i < tmplist.size(); i++) {
					SpecialSaleInfo s = tmplist.get(i);
					if (s.isUnused()) {
						j++;
					} else {
						break;
					}
				}
				
				unusedIndexB = tmplist.size() - j;
				
				Collections.reverse(adapter.getSaleInfoList());
				
				// The one-second refresh starts only when products were loaded; startTimer cancels
				// any earlier timer first.
				startTimer();
				
			} else {
				// Gives the adapter a new empty list and hides the list behind the empty message.
				adapter.setSaleInfoList(new ArrayList<SpecialSaleInfo>());
				loadingLayout.setState(LoadingLayout1.Success);
				loadingLayout.showEmpty("该城市暂无特价抢先知产品，请切换城市选择");
				saleList.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Only while pageIndex is 1 does a failure replace the screen with the error view.
			if (pageIndex == 1) {
				loadingLayout.showError();
				saleList.setVisibility(View.GONE);
			}
		}

		@Override
		public void onStart() {
			isLoading = true;
			if (pageIndex == 1) {
				loadingLayout.showLoading();
			}
		}

		@Override
		public void onFinish() {
			isLoading = false;
			if (pageIndex == 1) {
				loadingLayout.setState(LoadingLayout1.Success);
			}
		}
	};
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
        	// unusedIndexA is 0 both by default and after every successful load, so a tap on the
        	// first row returns here without opening anything.
        	if (position == unusedIndexA) {
        		return;
        	}
        	
        	// Positions at or beyond the size of the adapter's list are ignored.
        	if (position < adapter.getSaleInfoList().size()) {
        		SpecialSaleInfo item = adapter.getSaleInfoList().get(position);
				
            	CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH107, item.productName);
            	
            	// The label is station name, tab and 1-based row; e.g. selectedTab 1 and position
            	// 2 append "_02_003_" before the product name.
            	CmViewTracker.trackCmView(getActivity(), CmViews.SPECIAL_HOMEPAGE793,
    					"_特价抢先送_", selectedCity.getStationName() + "_0" + (selectedTab + 1) + "_00" + (position + 1) + "_" + item.productName);
            	
            	Intent intent = new Intent();
        		Bundle bundle = new Bundle();
        		bundle.putString("productId", item.productId);
        		bundle.putString("suppGoodsId", item.suppGoodsId);
        		bundle.putString("branchType", item.branchType);
        		
        		intent.putExtra("bundle", bundle);
        		IntentNavigator.navigate(getContext(), "special/SpecialDetailBaseActivity", intent);
            }
		}
    };
	
	
	/**
	 * Sends only the station name and code of selectedCity, and each call starts over. It clears
	 * saleInfos and routes the response to requestCallback through loadingLayout, so bindViews
	 * must have run first.
	 */
	final void requestSaleList() {
		saleInfos.clear();
		RequestParams params = new RequestParams();
		params.put("stationName", LocationHelper.toStationName(selectedCity.getName()));
		params.put("stationCode", selectedCity.getStationCode());
		loadingLayout.getByUrl(SpecialUrls.SALE_QUERY_ALL_GROUP_BUY_LIST, params, requestCallback);
	}
	
	private void selectTab(int index) {
		// An unknown index keeps the empty suffix but is still stored as selectedTab.
		String tabName = "";
		switch (index) {
		case 0:
			tabName = "_限时抢购";
			break;
		case 1:
			tabName = "_尾单狂甩";
			break;
		case 2:
			tabName = "_当季畅销";
			break;
		default:
			break;
		}
		
		selectedTab = index;
		
		// Tracks the tab view as the station name plus "_0" and the 1-based tab; e.g. index 2
		// gives "_03" followed by the tab suffix.
		CmViewTracker.trackCmView(getActivity(), CmViews.SPECIAL_HOMEPAGE793,
				"_特价抢先送_", selectedCity.getStationName() + "_0" + (selectedTab + 1) + tabName);
	}
	
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment. The timer thread
	 * posts here, so notifyDataSetChanged runs on that thread rather than on the timer thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
		};
	};
	
	public void startTimer() {
		// Cancels any previous timer, so repeated loads leave only one timer running.
		stopTimer();
		// A daemon timer that fires first after 1 s and then every 1 s; each tick only sends an
		// empty message to the handler.
		refreshTimer = new Timer(true);
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		refreshTimer.scheduleAtFixedRate(refreshTask, 1000, 1000);
	}

	public void stopTimer() {
		// The null checks let this run when no timer exists, as on the first startTimer call.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer thread from posting refresh messages after the fragment is destroyed.
		stopTimer();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A non-empty saved city whose name differs from selectedCity triggers a switch; a
		// matching or empty value leaves the list as it is.
		String tmpCity = SharedPrefsUtil.getString(getActivity(), "outsetCity");
		LogUtil.d("SpecialSale...tmpCity: " + tmpCity);
		if(!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(selectedCity.getName())){
			setCityChanged(true);
			changeCity(tmpCity, true);
		}
	}
	
	/**
	 * 切换城市
	 * @param currentCity
	 * @param showLoading
	 */
	private void changeCity(final String currentCity,boolean showLoading){
		// Once LocationHelper has switched city, the listener updates the label, re-reads the
		// selected city and reloads the list. This order makes the request use the new station.
		LocationHelper.switchCity(getActivity(), currentCity, "ROOT", showLoading, new LocationHelper.ProvCityListener() {
			public void onCityChanged() {
				cityText.setText(currentCity);
				selectedCity = LocationHelper.getSelectedCity(getActivity());
				requestSaleList();
			}
		});
	}
}
