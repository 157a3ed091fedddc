/*
 * Shows a pull-to-refresh list of hotel search results, filtered by values read from the fragment
 * arguments. onViewCreated wires the views, then reads the arguments, then sends the first request
 * with the loading overlay. This order is needed because requestHotelList uses both loadingLayout
 * and the filters. Each of the four sort tabs resets the page to 1, marks its dot, sets a sort
 * code, reloads and logs a tracking event. Pull-down reloads page 1 and shows the bottom and top
 * bars, while pull-up requests the current page and hides them. Responses, item clicks, scrolling,
 * touches and the top and history buttons are handled by separate listener classes that are given
 * this fragment and can reach its package-private fields.
 */
package com.tellevio.android.holiday.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListHotelAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;
import java.util.UUID;

/**
 * 搜索页  酒店列表
 */
public class HolidayListHotelFragment extends LvmmBaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnPullRefreshListener<ListView> {

	LoadingLayout1 loadingLayout;
	PullToRefreshListView listView;
	HolidayListHotelAdapter adapter;
	
	//initial page num
	int pageIndex = 1;
	
	/**
	 * Empty until a tab is clicked. It is sent as "sort" on every request.
	 */
	private String sortType = "";
	String keyword;
	String destId;
	private String cityName;
	String checkInDate;
	String checkOutDate;
	private String hotelStar;
	private String price;
	private String distance;
	private String brandId;
	
	/**
	 * Built during field initialization with this fragment, so it is ready before the first
	 * request.
	 */
	private ResponseListener requestCallback = new HotelListRequestCallback(this);
	
	ImageButton topButton;
	LinearLayout bottomBar;
	/**
	 * Indexed by tab position 0 to 3, to match the argument of selectTab.
	 */
	private View[] dots;
	boolean homeSearch;
	private String fromSource;
	
	public HolidayListHotelFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.holiday_list_hotel_fragment, container, false);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		readArguments();
		requestHotelList(true);
	}
	
	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		bottomBar = (LinearLayout) view.findViewById(R.id.bottom);
		topButton = (ImageButton) view.findViewById(R.id.top_btn);
		topButton.setOnClickListener(new HotelListTopClickListener(this));
		listView = (PullToRefreshListView) view.findViewById(R.id.holiday_pull_listview);
		listView.setOnRefreshListener(this);
		ListView list = (ListView) listView.getRefreshableView();
		adapter = new HolidayListHotelAdapter(getActivity());
		list.setAdapter(adapter);
		list.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
		list.setDividerHeight(1);
		list.setFooterDividersEnabled(false);
		list.setOnItemClickListener(itemClickListener);
		list.setOnScrollListener(new HotelListScrollListener(this));
		list.setOnTouchListener(new HotelListTouchListener(this));
		//历史纪录
		View button = view.findViewById(R.id.history_btn);
		button.setOnClickListener(new HotelListHistoryClickListener(this));
		view.findViewById(R.id.tab_1).setOnClickListener(this);
		view.findViewById(R.id.tab_2).setOnClickListener(this);
		view.findViewById(R.id.tab_3).setOnClickListener(this);
		view.findViewById(R.id.tab_4).setOnClickListener(this);
		dots = new View[]{view.findViewById(R.id.dot1),view.findViewById(R.id.dot2),view.findViewById(R.id.dot3),view.findViewById(R.id.dot4)};
	}
	
	private void readArguments() {
		Bundle args = getArguments();
		// Without arguments every filter stays null, and homeSearch stays false.
		if(args != null){
			checkInDate  = args.getString("liveIn");
			checkOutDate = args.getString("liveOut");
			cityName = args.getString("cityName");
			destId = args.getString("dest_id");
			keyword = args.getString("keyword");
			hotelStar = args.getString("hotelStar");
			price = args.getString("price");
			distance = args.getString("distance");
			brandId = args.getString("brandId");
			fromSource = args.getString("from");
			homeSearch = args.getBoolean("homeSearch");
			
			LogUtil.debug("HolidayListHotelFragment comFrom:" + fromSource + ",,homeSearch:" + homeSearch);
		}
	}
	
	private void requestHotelList(boolean loading) {
		RequestParams params = new RequestParams();
		LogUtil.debug("TRANSFER_DEST_ID " + destId);
		// destId takes precedence over cityName. At most one of the two is sent.
		if (!StringUtils.isEmpty(destId)) {
			params.put("cityId", destId);
		} else if (!StringUtils.isEmpty(cityName)) {
			params.put("cityName", cityName);
		}
		// The coordinates are read from shared preferences on every request, so the latest saved
		// location is used.
		params.put("latitude", SharedPrefsUtil.getString(getActivity(), "gpsLatitude"));
		params.put("longitude", SharedPrefsUtil.getString(getActivity(), "gpsLongitude"));

		if (!StringUtils.isEmpty(hotelStar)) {
			params.put("hotelStar", hotelStar);
		}
		// The arrival date is the current device date, not checkInDate. The month is zero-based in
		// Calendar, hence the +1. Parts are not zero-padded, so the fifth of March gives
		// "year-3-5".
		Calendar arrivalDate = Calendar.getInstance();
		params.put("arrivalDate", arrivalDate.get(Calendar.YEAR) + "-"
				+ (arrivalDate.get(Calendar.MONTH) + 1) + "-"
				+ arrivalDate.get(Calendar.DAY_OF_MONTH));
		Calendar departureDate = (Calendar) arrivalDate.clone();
		// Working on a clone keeps arrivalDate unchanged. add() rolls over the end of a month or
		// year correctly.
		departureDate.add(Calendar.DAY_OF_MONTH, 1);
		params.put("departureDate", departureDate.get(Calendar.YEAR) + "-"
				+ (departureDate.get(Calendar.MONTH) + 1) + "-"
				+ departureDate.get(Calendar.DAY_OF_MONTH));
		if (!StringUtils.isEmpty(price)) {
			params.put("price", price);
		}

		// A fresh random UUID is sent with each request.
		params.put("uuid", UUID.randomUUID().toString());
		params.put("sort", sortType);
		if (!StringUtils.isEmpty(distance)) {
			params.put("distance", distance);
		}
		// This method never changes pageIndex. Tabs and pull-down reset it to 1 before calling.
		params.put("pageIndex", pageIndex +"");
		// The keyword is sent only when no brand is set. hotel_brand is put even when brandId is
		// null or empty.
		if(StringUtils.isEmpty(brandId)){
			params.put("queryText", keyword);
		}
		params.put("hotel_brand", brandId);

		// When loading is true the request goes through loadingLayout with its overlay. Otherwise
		// it is a plain GET, which is what both pull refreshes use.
		if(loading) {
			loadingLayout.requestWithLoading(ApiPaths.RequestType.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, requestCallback);
		} else {
			RequestManager.get(getActivity(), ApiPaths.RequestType.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, requestCallback);
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new HotelListItemClickListener(this);

	int initialY;
	int terminalY;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at the first page.
		pageIndex = 1;
		requestHotelList(false);
		bottomBar.setVisibility(View.VISIBLE);
		if (getActivity() instanceof HolidayAbroadListActivity) {
			//出境游顶部
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up reuses the current pageIndex unchanged and hides the bottom and top bars.
		requestHotelList(false);
		bottomBar.setVisibility(View.GONE);
		if (getActivity() instanceof HolidayAbroadListActivity) {
			//出境游顶部
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
		}
	}

	private void trackSearch(String name) {
		String fromZone = "";
		// The home prefix is overwritten whenever fromSource matches a known channel. For example,
		// homeSearch true with "abroad" yields the "出境游-酒店-" prefix.
		if (homeSearch) {
			fromZone = "首页-酒店-";
		}
		if ("abroad".equals(fromSource) || "from_abroad".equals(fromSource)) {
			fromZone = "出境游-酒店-";
		} else if  ("domestic".equals(fromSource) || "from_domestic".equals(fromSource)){
			fromZone = "国内游-酒店-";
		} else if ("nearby".equals(fromSource) || "from_nearby".equals(fromSource)) {
			fromZone = "周边游-酒店-";
		}
		// The label is "搜索-", then the zone prefix (possibly empty), then the tab name.
		EventTracker.trackEvent(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + fromZone + name);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		// The page is reset before the switch, so clicks on unknown ids reset it too.
		pageIndex = 1;
		switch (id) {
			case R.id.tab_1:
				// The dot and sort code are set before the request, so the new sort is included in
				// it.
				selectTab(0);
				sortType = "0";
				requestHotelList(true);
				trackSearch("示例旅行推荐");
				break;
			case R.id.tab_2:
				selectTab(1);
				sortType = "15";
				requestHotelList(true);
				trackSearch("距离从近到远");
				break;
			case R.id.tab_3:
				selectTab(2);
				sortType = "34";
				requestHotelList(true);
				trackSearch("价格从高到低");
				break;
			case R.id.tab_4:
				selectTab(3);
				sortType = "33";
				requestHotelList(true);
				trackSearch("价格从低到高");
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void selectTab(int position) {
		// Shows the dot at position and hides every other dot.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}
}
