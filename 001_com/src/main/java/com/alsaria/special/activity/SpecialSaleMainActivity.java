/*
 * Drives the special-sale channel page: a seckill banner pager at the top and a five-tab product
 * area. Each tab is backed by its own SpecialMainSortFragment and SpecialSortVo filter state, held
 * in parallel lists indexed 0 to 4. Loading the index resets every filter, then sends a
 * filter-parameter query and an index request whose callbacks live in separate classes.
 * showSortTab keeps the middle and top tab copies in step and swaps the visible fragment.
 * Pull-down removes all tab fragments and reloads, and pull-up asks the visible fragment for more.
 * onResume loads a different outset city if one was saved.
 */
package com.alsaria.special.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.collector.EventCollector;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.AppConfigHolder;
import com.alsaria.base.util.PopupUtil;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialSalePopupAdapter;
import com.alsaria.special.fragment.SpecialMainSortFragment;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.SpecialSecKillModel;
import com.tellevio.android.groupon.model.vo.CategoryConverterVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDateVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestVo;
import com.tellevio.android.groupon.model.vo.GroupbuyPriceVo;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;
import com.alsaria.special.model.vo.SpecialSortVo;
import com.alsaria.special.view.SpecialDetailTopView;
import com.alsaria.special.view.SpecialMainChildTab;
import com.alsaria.special.view.SpecialMainMidTab;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialSaleMainActivity extends LvmmBaseActivity implements com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener<MyScrollView> {
	
	
	public PullToRefreshScrollView pullToRefreshScroll;
	private LoadingLayout1 loadingLayout;
	
	/**
	 * Each tab bar exists twice, a middle copy inside the scrolling content and a top copy;
	 * showSpecialMain hides the top copies.
	 */
	SpecialMainMidTab midTab;
	SpecialMainMidTab midTopTab;
	SpecialMainChildTab childMidTab;
	SpecialMainChildTab childTopTab;
	int[] topTabLocation = new int[2];
	int[] childTopTabLocation = new int[2];

	View specialTopTabLine ;
	View specialChildTopTabLine;
	
	private ActionBarView actionBarView;
	private SpecialDetailTopView topView;
	
	SpecialSecKillModel seckillModel;
	PopupWindow popupWindow = null;
	CitySelectedModel selectedCity;
	SpecialSortVo currentSortVo;
	
	/**
	 * Image views backing the banner pager; populateSecKillBanner rebuilds them and bannerAdapter
	 * reads them.
	 */
	List<View> activityViews = new ArrayList<View>();

	SpecialMainSortFragment surroundFragment = new SpecialMainSortFragment();
	SpecialMainSortFragment chinaFragment = new SpecialMainSortFragment();
	SpecialMainSortFragment abroadFragment = new SpecialMainSortFragment();
	SpecialMainSortFragment ticketFragment = new SpecialMainSortFragment();
	SpecialMainSortFragment cruiseFragment = new SpecialMainSortFragment();
	/**
	 * Fragment currently shown; null until the first showSortTab call.
	 */
	SpecialMainSortFragment currentSortFragment;
	
	private ArrayList<SpecialMainSortFragment> sortFragments = new ArrayList<SpecialMainSortFragment>();
	private ArrayList<String> sortKeys = new ArrayList<String>();
	
	SpecialSortVo surroundSortVo = new SpecialSortVo();
	SpecialSortVo chinaSortVo = new SpecialSortVo();
	SpecialSortVo abroadSortVo = new SpecialSortVo();
	SpecialSortVo ticketSortVo = new SpecialSortVo();
	SpecialSortVo cruiseSortVo = new SpecialSortVo();
	
	private List<SpecialSortVo> sortVos = new ArrayList<SpecialSortVo>();
	/**
	 * Rows of the open filter popup; showFilterPopup clears and refills this list, which is shared
	 * with the popup adapter.
	 */
	List<SpecialMainPopVo> popVos = new ArrayList<SpecialMainPopVo>();
	private int currentTab = 0; /**当前选择标签0=周边游、1=国内游、2=出境游、3=门票、4=邮轮*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_sale_main);
		TrackUtil.trackEvent(this, EventIdsVo.TMH101);

		initActionBar();
		initViews();
		// After recreation the fragment manager restores old SpecialMainSortFragment instances,
		// not the new field instances. Removing them synchronously keeps them from stacking under
		// the ones showSortTab adds.
		if (savedInstanceState != null) {
			FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				if (restored instanceof SpecialMainSortFragment) {
					restoredTransaction.remove(restored);
				}
			}
			restoredTransaction.commitNowAllowingStateLoss();
		}
		// The first load goes through the loading layout.
		loadIndexData(true);
	}

	/**
	 * 初始化actionbar
	 * */
	private void initActionBar() {
		// selectedCity must be set here, before any tracking call or request reads it.
		selectedCity = AppConfigHolder.getSelectedCity(this);
		actionBarView = new ActionBarView(this,true);
		actionBarView.getTitleView().setText("特卖会");
		actionBarView.getBackView();
		actionBarView.getLeftTextView().setCompoundDrawablePadding(DisplayUtils.dip2px(this, 4));
		actionBarView.getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
		actionBarView.getLeftTextView().setText(selectedCity.getName());
		actionBarView.getLeftTextView().setOnClickListener(new SpecialSaleCityClickListener(this));
		// 设置页面浏览信息
		TrackUtil.trackPageView(this, CmViews.SPECIALSALEINDEX,null , null, "PagePath", new Object[]{selectedCity.getName()});
	}


	private void initViews() {
		// Order matters: index i in sortFragments, sortKeys and sortVos is tab i, matching
		// currentTab's meanings 0 to 4.
		sortFragments.add(surroundFragment);
		sortFragments.add(chinaFragment);
		sortFragments.add(abroadFragment);
		sortFragments.add(ticketFragment);
		sortFragments.add(cruiseFragment);
		sortKeys.add("SURROUND");
		sortKeys.add("CHINA");
		sortKeys.add("ABROAD");
		sortKeys.add("TICKET");
		sortKeys.add("CRUISE");
		sortVos.add(surroundSortVo);
		sortVos.add(chinaSortVo);
		sortVos.add(abroadSortVo);
		sortVos.add(ticketSortVo);
		sortVos.add(cruiseSortVo);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		pullToRefreshScroll = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScroll);
		pullToRefreshScroll.setOnRefreshListener(this);

		midTab = (SpecialMainMidTab) findViewById(R.id.special_sale_mid_tab);
		childMidTab = (SpecialMainChildTab) findViewById(R.id.special_main_child_mid_tab);
		midTopTab = (SpecialMainMidTab) findViewById(R.id.special_sale_mid2top_tab);
		childTopTab = (SpecialMainChildTab) findViewById(R.id.special_main_child_top_tab);
		topView = (SpecialDetailTopView) findViewById(R.id.special_sale_top);
		specialTopTabLine = (View) findViewById(R.id.special_top_tab_line);
		specialChildTopTabLine = (View) findViewById(R.id.special_child_top_tab_line);
		
		// Listeners are bound only after every tab view is looked up, since they attach to those
		// views.
		bindListeners();
	}

	private void openWebView(String url, String title) {
		// Empty URLs are ignored and not tracked; otherwise the web page screen opens through the
		// router with url and title extras.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		TrackUtil.trackEvent(this, EventIdsVo.TMH104);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ActivityRouter.navigate(this, "main/WebViewIndexActivity", intent);
	}

	// 选择标签
	private void selectTab(int index) {
		// This is a plain tab switch, so re-selecting the tab already shown does nothing visible.
		showSortTab(index, false);
	}

	private void showSortTab(int index, boolean reload) {
		midTab.setCurrentTab(index);
		midTopTab.setCurrentTab(index);
		// The cruise tab (index 4) hides the filter bar in both child tab copies.
		if(index==4){
			childTopTab.setFilterVisibility(View.GONE);
			childMidTab.setFilterVisibility(View.GONE);
		}else {
			childTopTab.setFilterVisibility(View.VISIBLE);
			childMidTab.setFilterVisibility(View.VISIBLE);
		}
		currentSortVo = sortVos.get(index);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// The old fragment is hidden, not removed, so it stays added and keeps its state for a
		// switch back.
		if (currentSortFragment != null) {
			//隐藏当前tab
			fragmentTransaction.hide(currentSortFragment);
		}

		SpecialMainSortFragment fragment = sortFragments.get(index);
		// The code goes on when switching to a different tab or when reload is forced.
		// Re-selecting the current tab without reload never commits this transaction, so the hide
		// queued above never runs.
		if (currentSortFragment != fragment || true == reload) {
			
			trackTabExposure(index);
			
			currentTab = index;
			// A fragment is added only on first use, and its product type is set from sortKeys
			// before adding; for example index 2 gets "ABROAD".
			if (!fragment.isAdded()) {
				fragment.setProductType(sortKeys.get(index));
				fragmentTransaction.add(R.id.special_main_sort_view,
						sortFragments.get(index));
			}
			fragment.setTabIndex(currentTab);
			currentSortFragment = fragment;
			fragmentTransaction.show(currentSortFragment);
			fragmentTransaction.commitAllowingStateLoss();

			// Pull-up loading is enabled only while the shown fragment is not on its last page.
			pullToRefreshScroll.setPullUpEnabled(!currentSortFragment.isLastPage);

		}
	}

	/**
	 * Filters reach only a fragment that is attached; otherwise the call is dropped.
	 */
	final void applyFilter(String dest, String category, String priceStartStr, String priceEndStr, String date,String filterArgs) {
		if (currentSortFragment != null && currentSortFragment.isAdded()) {
			currentSortFragment.filter(dest, category, priceStartStr, priceEndStr,date,filterArgs);
		}
	}
	
	/** 埋点，标签曝光 */
	private void trackTabExposure(int index) {
		// The label is station name, "_A区_", the index plus one after a "0", then the tab name.
		// For example, index 2 gives "<station>_A区_03_出境游".
		TrackUtil.trackClick(this, CmViews.SPECIAL_HOMEPAGE793,
				"_特卖会频道页_", selectedCity.getStationName() + "_A区" + "_" + "0" + (index+1) + "_" + getTabDisplayName(sortKeys.get(index)));
	}
	
	/** 埋点，追踪选项 */
	private String getTabDisplayName(String str) {
		// Maps a sort key to its Chinese tab name; unknown keys fall back to the surround name.
		return "SURROUND".equals(str) ? "周边游"
				: "CHINA".equals(str) ? "国内游"
					: "ABROAD".equals(str) ? "出境游"
						: "TICKET".equals(str) ? "门票"
							: "CRUISE".equals(str) ? "邮轮"
								: "周边游";
	}

	protected void bindListeners() {
		midTab.setOnTabClickListener(new SpecialSaleMidTabListener(this));
		midTopTab.setOnTabClickListener(new SpecialSaleMidTopTabListener(this));
		childMidTab.setOnFilterClickListener(new SpecialSaleChildMidTabListener(this));
		childTopTab.setOnFilterClickListener(new SpecialSaleChildTopTabListener(this));
		MyScrollView scrollView = (MyScrollView) pullToRefreshScroll.getRefreshableView();
		scrollView.setOnScrollListener(new SpecialSaleScrollListener(this));
	}

	/**
	 * 获取首页，查询参数
	 */
	private void loadIndexData(boolean showDialog) {
		// Every tab's filter state is reset to its defaults before fresh parameters arrive: codes
		// "0" or empty, display text 全部, and the option lists emptied.
		for(SpecialSortVo vo:sortVos){
			vo.dest = "0";
			vo.category = "";
			vo.price1 = "0";
			vo.price2 = "0";
			vo.date = "0";
			vo.destDisplay = "全部";
			vo.categoryDisplay = "全部";
			vo.priceDisplay = "全部";
			vo.dateDisplay = "全部";
			
			vo.destVoList.clear();
			vo.converterVoList.clear();
			vo.priceVoList.clear();
			vo.dateVoList.clear();
		}
		
		// Filter parameters are requested separately, always through HttpClient and never through
		// the loading layout.
		queryFilterParams();
		HttpRequestParams params = new HttpRequestParams();
		params.put("stationName", AppConfigHolder.formatStationName(selectedCity.getName()));
		params.addParam("stationCode", selectedCity.getStationCode());
		// With showDialog the index request goes through loadingLayout; otherwise it goes straight
		// through HttpClient.
		if (showDialog) {
			loadingLayout.request(SpecialUrls.SALE_GROUPBUY_INDEX, params,
					groupbuyIndexCallback);
		} else {
			HttpClient.request(this, SpecialUrls.SALE_GROUPBUY_INDEX, params,
					groupbuyIndexCallback);
		}
	}

	/**
	 * 展示首页内容，重新加载第一个标签并显示中部标签栏
	 * */
	final void showSpecialMain() {
		populateSecKillBanner();
		// reload=true forces tab 0 to be shown and tracked even when it is already current.
		showSortTab(0, true);
		midTopTab.setVisibility(View.GONE);
		childTopTab.setVisibility(View.GONE);
		specialTopTabLine.setVisibility(View.GONE);
		specialChildTopTabLine.setVisibility(View.GONE);
		midTab.setVisibility(View.VISIBLE);
		childMidTab.setVisibility(View.VISIBLE);
	}

	/**
	 * 首页接口回调
	 */
	private HttpCallback groupbuyIndexCallback = new SpecialSaleIndexCallback(this);
	


	/**
	 * 填充秒杀的Banner view
	 * */
	private void populateSecKillBanner() {
		// Old views are dropped first, so each call rebuilds the banner from seckillModel; with no
		// activities the banner is hidden.
		activityViews.clear();
		if (seckillModel.getData().getRopGroupbuyActivitys() != null && seckillModel.getData().getRopGroupbuyActivitys().size() > 0) {
			for (SpecialSecKillModel.RopGroupbuyActivitys model : seckillModel.getData().getRopGroupbuyActivitys()) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				loadImage(imageView, model.aiImage, R.drawable.coverdefault);
				imageView.setOnClickListener(new SpecialSaleBannerClickListener(this, model));
				activityViews.add(imageView);
			}
			
			// The adapter is set again and then notified, so the pager picks up the rebuilt list.
			topView.setAdapter(bannerAdapter);
			topView.notifyDataChanged();
			if(topView != null)topView.startScroll();
			topView.setVisibility(View.VISIBLE);
		} else {
			topView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each page is the prebuilt ImageView itself, so isViewFromObject compares identity and
	 * destroyItem just detaches the view.
	 */
	protected PagerAdapter bannerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return activityViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(activityViews.get(position));
			return activityViews.get(position);
		}
		
	};


	protected void loadImage(ImageView view, String imageUrl, int defaultRes) {
		AppLogger.log("initContent()...path:"+imageUrl);
		// Relative image paths get the fixed image host prefix; URLs starting with "http" and
		// empty values pass through unchanged.
		if (!StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
			imageUrl = "http://pics.images.example/pics/" + imageUrl;
		}
		
		ImageLoader2.displayImage(imageUrl, view, Integer.valueOf(defaultRes));
	}

	private HttpCallback queryParamsCallback = new SpecialSaleParamsCallback(this);
	
	private void queryFilterParams() {
		HttpRequestParams params = new HttpRequestParams();
		// Asks for filter options for all product types at once, for the current station.
		params.addParam("productType", "ALL");
		params.put("stationName", AppConfigHolder.formatStationName(selectedCity.getName()));
		HttpClient.request(this, SpecialUrls.SALE_QUERY_PARAMS_PLACE_LIST, params, queryParamsCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventCollector.record(null, "forward", "3PinD46z");
		// Banner auto-scroll restarts on every resume, paired with stopScroll in onStop.
		if(topView != null)topView.startScroll();
		String tmpCity = SharedPrefsUtil.getString(this, "outsetCity");
		AppLogger.log("SpecialSale...tmpCity: " + tmpCity);
		// A non-empty outset city saved in preferences that differs from the selected city
		// triggers a city load with a loading dialog. The left title shows the new name right
		// away.
		if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(selectedCity.getName())) {
			showLoadingDialog(true);
			loadOutsetCity(tmpCity, true);
			actionBarView.getLeftTextView().setText(tmpCity);
		}
	}

	private void loadOutsetCity(String outsetCity, boolean clearSelect) {
		// clearSelect is passed on to AppConfigHolder.loadCity, and the result comes back through
		// SpecialSaleCityCallback.
		AppConfigHolder.loadCity(this, outsetCity, "ROOT", clearSelect, new SpecialSaleCityCallback(this));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		// Every tab fragment is removed in one transaction, so later showSortTab calls find them
		// not added and add them again with their product type.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (currentSortFragment != null) {
			fragmentTransaction.remove(currentSortFragment);
		}
		if (surroundFragment != null) {
			fragmentTransaction.remove(surroundFragment);
		}
		if (chinaFragment != null) {
			fragmentTransaction.remove(chinaFragment);
		}
		if (abroadFragment != null) {
			fragmentTransaction.remove(abroadFragment);
		}
		if (ticketFragment  != null) {
			fragmentTransaction.remove(ticketFragment);
		}
		if (cruiseFragment != null) {
			fragmentTransaction.remove(cruiseFragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
		loadIndexData(true);
	}

	/** 加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		// Load-more goes to the visible fragment; with none attached, the refresh indicator is
		// closed at once so it does not stay spinning.
		if (currentSortFragment != null && currentSortFragment.isAdded()) {
			currentSortFragment.loadMore();
		} else {
			pullToRefreshScroll.onRefreshComplete();
		}
	}

	/**
	 * mode selects the filter: 0 destination, 1 category, 2 price (start and end in param1 and
	 * param2), 3 month. Options come from the current tab's SpecialSortVo, and the popup title
	 * shows its current display text.
	 */
	public void showFilterPopup(final int mode, SpecialMainChildTab clickChildTab) {
		// 弹起
		popVos.clear();
		String popTitle = "";
		String trackTemp = "";
		// With no tab shown yet, the popup opens with an empty list and a blank title, and nothing
		// is tracked.
		if (currentSortVo != null) {
			if (mode == 0) {
				if (currentSortVo.destVoList != null && currentSortVo.destVoList.size() > 0) {
					for (GroupbuyDestVo dest : currentSortVo.destVoList) {
						SpecialMainPopVo vo = new SpecialMainPopVo();
						vo.display = dest.destName;
						vo.param1 = dest.destId;
						popVos.add(vo);
					}
				}
				popTitle = currentSortVo.destDisplay;
				trackTemp = "_目的地";
			} else if (mode == 1) {
				if (currentSortVo.converterVoList != null && currentSortVo.converterVoList.size() > 0) {
					for (CategoryConverterVo converterVo : currentSortVo.converterVoList) {
						SpecialMainPopVo vo = new SpecialMainPopVo();
						vo.display = converterVo.product_name;
						vo.param1 = converterVo.product_value;
						popVos.add(vo);
					}
				}
				popTitle = currentSortVo.categoryDisplay;
				trackTemp = "_出游类型";
			} else if (mode == 2) {
				if (currentSortVo.priceVoList != null && currentSortVo.priceVoList.size() > 0) {
					for (GroupbuyPriceVo priceVo : currentSortVo.priceVoList) {
						SpecialMainPopVo vo = new SpecialMainPopVo();
						vo.display = priceVo.priceContent;
						vo.param1 = priceVo.startPrice;
						vo.param2 = priceVo.endPrice;
						popVos.add(vo);
					}
				}
				popTitle = currentSortVo.priceDisplay;
				trackTemp = "_价格";
			} else if (mode == 3) {
				if (currentSortVo.dateVoList != null && currentSortVo.dateVoList.size() > 0) {
					for (GroupbuyDateVo dateVo : currentSortVo.dateVoList) {
						SpecialMainPopVo vo = new SpecialMainPopVo();
						vo.display = dateVo.monthContent;
						vo.param1 = dateVo.monthNum;
						popVos.add(vo);
					}
				}
				popTitle = currentSortVo.dateDisplay;
				trackTemp = "_出游月份";
			}
			//筛选项的预览
			String tabIndex = "0" + (currentTab + 1);
			TrackUtil.trackClick(this, CmViews.SPECIAL_HOMEPAGE793,"_特卖会频道页_", selectedCity.getStationName() + "_A区" + "_" + tabIndex + "_" + tabIndex + (mode + 1) + trackTemp);
		}
		View rentalGridPopView = LayoutInflater.from(this).inflate(R.layout.special_main_popwindow, null);
		rentalGridPopView.setOnClickListener(new SpecialSalePopupBackgroundClickListener(this));
		ListView popupListView = (ListView) rentalGridPopView.findViewById(R.id.cs_list);
		SpecialSalePopupAdapter adapter = new SpecialSalePopupAdapter(this, popVos,
				popTitle);
		popupListView.setAdapter(adapter);
		popupListView
		.setOnItemClickListener(new SpecialSalePopupItemClickListener(this, mode));
		// Full-width focusable window; the popupWindow field keeps the latest popup so it can be
		// reached after this method returns.
		popupWindow = new PopupWindow(rentalGridPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		PopupUtil.showAsDropDown(popupWindow, clickChildTab);
		// The dismiss listener is attached after the popup is shown.
		popupWindow.setOnDismissListener(new SpecialSalePopupDismissListener(this));
	}

	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Banner scrolling is stopped in both onStop and onDestroy.
		if(topView != null)topView.stopScroll();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		
		EventCollector.recordBack("3PinD46z");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(topView != null)topView.stopScroll();
	}
	
	public void stopRefreshing() {
		// Public so code outside this class can end a pull-to-refresh, for example when a load
		// finishes.
		pullToRefreshScroll.onRefreshComplete();
	}
}
