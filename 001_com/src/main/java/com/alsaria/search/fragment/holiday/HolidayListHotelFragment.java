/*
 * Shows a paged, pull-to-refresh list of hotels fetched from the hotel-list search endpoint, with
 * a sort and filter bar above it. onViewCreated binds the views, reads the launch arguments and
 * sends the first request. Sort-tab picks, popup dismissal and pull-down reset pageIndex to 1 and
 * request again; pull-up increments it and requests without the loading overlay. The shared
 * responseListener uses pageIndex to decide whether to replace or append adapter rows, sets the
 * has-more state, and shows empty or error views. Filter clicks are reported to DataCollector
 * together with actCode, which popup dismissal sets to "1" and later steps reset to "0".
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.resource.hotel.HotelListModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.HolidayListHotelAdapter;
import com.alsaria.search.bean.holiday.HolidayHotelListModel;
import com.alsaria.search.view.HolidayListHotelSortView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <p/>
 * 出境游酒店list页
 */

public class HolidayListHotelFragment extends LvmmBaseFragment implements
		PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	LoadingLayout1 loadingLayout;
	HolidayListHotelSortView sortView;
	PullToRefreshListView refreshListView;
	HolidayListHotelAdapter adapter;
	ImageButton topButton;

	boolean needReload = true;
	/**
	 * Sent as the sort parameter on every request. It stays empty until a sort tab is picked, then
	 * holds distance_semi, price_semi or price_minus.
	 */
	String sortOrder = "";
	String tabNames = null;
	/**
	 * Report flag passed as act in filter reports and to sortView.fillContent. Dismissing the
	 * popup sets it to "1"; sending a report or handling a list response sets it back to "0".
	 */
	String actCode = "0";

	/**
	 * Stay dates from the launch arguments. They only extend the detail URL on item click; the
	 * list request always sends today and tomorrow instead.
	 */
	String checkIn;
	String checkOut;
	private String cityName;
	String destId;
	String keyword;
	private String hotelStar;
	private String price;
	private String distance;
	private String brandId;
	private String from;
	private boolean homeSearch;
	/**
	 * One-based page number sent as pageIndex. Page 1 clears the adapter and fills it fresh; any
	 * higher page is appended.
	 */
	int pageIndex = 1;
	/**
	 * spareCount holds the size of the last page received. spareIndex holds adapter.indexPlus as
	 * read before the newest page was added, and the item-click bounds check subtracts it.
	 */
	int spareCount;
	int spareIndex;

	// 酒店的筛选条件
	SparseArray<HashMap<String, String>> filterParams;

	ArrayList<RopGroupbuyQueryConditions> queryConditions = new ArrayList<RopGroupbuyQueryConditions>();

	public HolidayListHotelFragment() {
		super();
		// only references ClassVerifier; has no effect
		if (ClassVerifier.ACTIVE) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the views are bound later in onViewCreated.
		return inflater.inflate(R.layout.holiday_list_hotel_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters. bindViews sets sortView and loadingLayout, and readArguments creates
		// filterParams; requestHotels reads all three, so both calls must come before it.
		bindViews(view);
		readArguments();
		requestHotels(true);
	}

	private void bindViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);

		topButton = (ImageButton) view.findViewById(R.id.top_btn);
		// Jumps back to the first row and hides itself. onScroll shows it again once the list is
		// scrolled past position 2.
		topButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshListView.getRefreshableView().setSelection(0);
				topButton.setVisibility(View.GONE);
			}
		});

		sortView = (HolidayListHotelSortView) view.findViewById(R.id.expandtab_view);
		sortView.setCallback(sortListener);
		sortView.setOnDismissListener(this);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.holiday_pull_listview);
		refreshListView.setOnRefreshListener(this);
		ListView view1 = refreshListView.getRefreshableView();
		adapter = new HolidayListHotelAdapter(getActivity());
		view1.setAdapter(adapter);
		view1.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
		view1.setDividerHeight(1);
		view1.setFooterDividersEnabled(false);
		view1.setOnItemClickListener(itemClickListener);
		view1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Lets the adapter react whenever the scroll state changes, for example when a
				// fling stops.
				adapter.onScroll(refreshListView.getRefreshableView());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 控制滑动时返回顶部按钮的显隐
				if (firstVisibleItem > 2) {
					topButton.setVisibility(View.VISIBLE);
				} else {
					topButton.setVisibility(View.GONE);
				}
			}

		});

		view1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Runs on every touch of the list. Returning false leaves the event to the list's
				// normal scrolling and click handling.
				refreshListView.setParentScrollAble(true);
				return false;
			}
		});

		view.findViewById(R.id.history_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 初始化入参
	 */
	private void readArguments() {
		// Missing keys leave the string fields null and homeSearch false. The bundle keys liveIn
		// and liveOut feed checkIn and checkOut.
		Bundle bundle = getArguments();
		if (bundle != null) {
			checkIn = bundle.getString("liveIn");
			checkOut = bundle.getString("liveOut");
			cityName = bundle.getString("cityName");
			destId = bundle.getString("dest_id");
			keyword = bundle.getString("keyword");
			hotelStar = bundle.getString("hotelStar");
			price = bundle.getString("price");
			distance = bundle.getString("distance");
			brandId = bundle.getString("brandId");
			from = bundle.getString("from");
			homeSearch = bundle.getBoolean("homeSearch");
			tabNames = bundle.getString("TABNAMES");
			LogUtil.log("HolidayListHotelFragment comFrom:"+from+",,homeSearch:"+homeSearch);
			filterParams = new SparseArray<HashMap<String, String>>();
		}
	}
	
	/**
	 * 请求Hotel列表.
	 */
	private void requestHotels(boolean showLoading) {
		RequestParams params = new RequestParams();

		// Parameters are added in this order: the sort view's selected conditions first, then
		// every entry of each filterParams map, then the fixed fields below.
		sortView.buildQueryString(params, sortView.getConditionProds());
		// 其他过滤参数
		for (int i = 0; i < filterParams.size(); i++) {
			for (Map.Entry<String, String> entry : filterParams.valueAt(i).entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}

		LogUtil.log("TRANSFER_DEST_ID " + destId);
		// destId takes precedence over cityName. Only one of cityId or cityName is sent, and
		// neither is sent when both are empty.
		if (!StringUtils.isEmpty(destId)) {
			params.put("cityId", destId);
		} else if (!StringUtils.isEmpty(cityName)) {
			params.put("cityName", cityName);

		}
		// Coordinates come from the shared-preference keys gpsLatitude and gpsLongitude and are
		// sent on every request.
		params.put("latitude", SharedPrefsUtil.getString(getActivity(), "gpsLatitude"));
		params.put("longitude", SharedPrefsUtil.getString(getActivity(), "gpsLongitude"));
		if (!StringUtils.isEmpty(hotelStar)) {
			params.put("hotelStar", hotelStar);
		}
		/*
		 * 酒店查询时间，为当前时间，精确到天
		 */
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so index 0 is sent as 1, and no part is zero-padded.
		// Adding one day rolls over month and year ends; for example, day 31 of a 31-day month
		// becomes day 1 of the next month.
		params.put("arrivalDate", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.DAY_OF_MONTH, 1);
		params.put("departureDate", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH));

		if (!StringUtils.isEmpty(price)) {
			params.put("price", price);
		}
		// A new random UUID is generated for each request, including page loads.
		params.put("uuid", UUID.randomUUID().toString());

		params.put("sort", sortOrder);

		if (!StringUtils.isEmpty(distance)) {
			params.put("distance", distance);
		}
		params.put("pageIndex", pageIndex + "");

		//酒店品牌id
		if(StringUtils.isEmpty(brandId)){
			params.put("queryText", keyword);
		}
		params.put("hotel_brand", brandId);
		// With showLoading, the request goes through loadingLayout so the overlay is shown.
		// Without it, HttpClient.request sends it silently, which is how pull-up paging loads.
		if (showLoading) {
			loadingLayout.postForm(Urls.UrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params,
					responseListener);
		} else {
			HttpClient.request(getActivity(), Urls.UrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, responseListener);
		}
	}

	/**
	 * 网络请求回调监听器.
	 */
	private HttpCallback responseListener = new HttpCallback() {

		@Override
		public void onFail(int requestCode, int statusCode, String header, String errorMessage) {
			super.onFail(requestCode, statusCode, header, errorMessage);
			// Stops the pull-to-refresh indicator so a failed page load does not leave the spinner
			// running.
			refreshListView.onRefreshComplete();
		}

		public void onStart(int requestCode) {
			// Only a hotel-list request resets the report flag when it starts.
			if (requestCode == Urls.UrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.code) {
				actCode = "0";
			}
		}

		@Override
		public void onSuccess(int requestCode, int statusCode, String response) {
			refreshListView.onRefreshComplete();
			if (requestCode == Urls.UrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.code) {
				try {
					// The raw JSONObject feeds the sort view's "prod" block and the status code.
					// The same text is then parsed a second time with fastjson into the typed
					// model.
					JSONObject rootJson = new JSONObject(response);
					if (sortView != null) sortView.fillContent(rootJson.optJSONObject("prod"), actCode);
					// actCode只是标识一次上报，应使用一次后置0
					actCode = "0";
					final int code = rootJson.getInt("code");
					if (code == 200) {
						HolidayHotelListModel model = JSON.parseObject(response, HolidayHotelListModel.class);
						final List<HolidayHotelListModel.Hotels> tempHotels = model != null && model.getVo() != null
								? model.getVo().getHotels() : null;
						if (model != null && tempHotels != null) {

							if (pageIndex == 1) {
								adapter.clear();
							}
							spareCount = tempHotels.size();
							// Captured before the new rows are added, so it reflects the adapter
							// state from before this page.
							spareIndex = adapter.indexPlus;

							if (pageIndex == 1) {
								adapter.addData(tempHotels, model.getVo().getImages());
							} else {
								adapter.addBottomData(tempHotels);
							}
							// Paging stops once the loaded row count equals totalRecords. For
							// example, 45 total records and 45 rows loaded turn has-more off; 30
							// loaded keeps it on.
							if(model.getTotalRecords() == adapter.getAll().size()) {
								refreshListView.setHasMoreData(false);
							}else{
								refreshListView.setHasMoreData(true);
							}

							// On the first page, zero rows show the empty view. Tapping the
							// progress view opens the filter tab and jumps to the hotel-brand
							// section.
							if (pageIndex == 1) {
								if (adapter.getCount() == 0) {
									loadingLayout.showEmpty("hl_bztp", "没有符合要求的酒店，请尝试放宽搜索条件", "重新进行筛选");
									loadingLayout.progress.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											sortView.toggleTab();
											sortView.jumpToHotelBrand();
										}
									});
								} else {
									loadingLayout.success(false);
								}

							}

						} else {
							// A missing vo or hotel list shows the empty view only on the first
							// page; later pages keep the rows already shown.
							if (pageIndex == 1) {
								loadingLayout
										.showEmpty("hl_bztp", "没有符合要求的出境酒店，请尝试放宽搜索条件", "重新进行筛选");
								loadingLayout.progress.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										sortView.toggleTab();
										sortView.jumpToHotelBrand();
									}
								});
							}
						}

					} else {
						// A non-200 code shows an error view. Its retry reloads with the overlay
						// at the current pageIndex.
						loadingLayout.loadError("hl_gwczcw", "数据异常", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadingLayout.showProgressAnim();
								requestHotels(true);
							}
						});

					}
				} catch (JSONException e) {
					// Reached when the response is not a JSON object or has no integer code field.
					loadingLayout.loadError("hl_gwczcw", "数据异常", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingLayout.showProgressAnim();
							requestHotels(true);
						}
					});

				}

				// Runs after success, empty and parse-error paths alike, and reports the total
				// number of rows loaded so far.
				if (getActivity() instanceof HolidayAbroadListActivity) {
					((HolidayAbroadListActivity) getActivity()).updateCount(true, adapter.getAll().size() + "");
				}
			}

		}
	};

	/**
	 * 行点击事件监听器.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HolidayHotelListModel.Hotels hotel = null;
			// Position 0 is rejected, so list positions are treated as data rows from 1 onward.
			// The upper bound subtracts spareIndex before comparing with adapter.getCount(). A
			// click outside these bounds returns without navigating.
			if (position - 1 - spareIndex < adapter.getCount() && position - 1 >= 0) {
				hotel = (HolidayHotelListModel.Hotels) parent.getAdapter().getItem(position);
			} else {
				return;
			}

			if (hotel != null) {
				String jumpURL = hotel.getHotelDetailUrl();
				if (!TextUtils.isEmpty(checkIn)) {
					// Both parts are joined to the detail URL with a leading '&'. The check-out
					// date is added only together with a non-empty check-in.
					jumpURL += "&checkInDate=" + checkIn + "&checkOutDate=" + checkOut;
				}
				if (hotel.isSelected()) {
					// Only selected hotels carry the package and goods ids into the detail page.
					jumpURL += "&hotelSelfPackageId=" + hotel.getHotelSelfPackageId() + "&suppGoodsId=" + hotel.getSuppGoodsId();
				}
				WebViewUtils.jumpUrlByWebView(getActivity(), jumpURL, "酒店详情", null,
						TagUtils.PAGE_ID_HOLIDAYABROAD_HOTEL_LIST_HOTEL, null, null);
			}
		}
	};

	private BaseTabSortView.IndexSelectionCallback sortListener = new BaseTabSortView.IndexSelectionCallback() {

		@Override
		public void onIndexSelection(int index, SparseArray<RopGroupbuyQueryConditionsProd> conditions) {
			// 上报筛选点击量
			reportFilterClick(conditions.get(index) == null ? "" : conditions.get(index).getCode(), index);
			// ==============默认排序逻辑
			if (index == 0) {
				sortOrder = "distance_semi";
				pageIndex = 1;
				requestHotels(true);
				return;
			} else if (index == 1) {
				sortOrder = "price_semi";
				pageIndex = 1;
				requestHotels(true);
				return;
			} else if (index == 2) {
				sortOrder = "price_minus";
				pageIndex = 1;
				requestHotels(true);
				return;
			}
		}
	};

	/**
	 * 上报筛选条件
	 */
	private void reportFilterClick(String label, int position) {
		// Rebuilds the same filter parameters as requestHotels. It adds sort only when one is set,
		// and sends the keyword, label, page, act flag and tab position as the event fields.
		RequestParams reportingParams = new RequestParams();
		sortView.buildQueryString(reportingParams, sortView.getConditionProds());
		// 其他品类的filter
		for (int i = 0; i < filterParams.size(); i++) {
			for (Map.Entry<String, String> entry : filterParams.valueAt(i).entrySet()) {
				reportingParams.put(entry.getKey(), entry.getValue());
			}
		}
		if (!StringUtils.isEmpty(sortOrder)) {
			reportingParams.put("sort", sortOrder);
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sk", keyword);
		paramMap.put("lab", label);
		paramMap.put("pag", pageIndex + "");
		paramMap.put("act", actCode);
		paramMap.put("ps", position + "");
		DataCollector.collect(paramMap, "click", "3SouSmda", "filter", reportingParams);
		actCode = "0";
	}

	@Override
	public void onDismiss() {
		// Restarts at page 1. The "1" flag reaches sortView.fillContent with this response, then
		// the response handler clears it.
		pageIndex = 1;
		actCode = "1";
		requestHotels(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Restarts from the first page with the overlay. It also shows the sort bar again and
		// tells the host activity to show its icons.
		pageIndex = 1;
		needReload = true;
		requestHotels(true);
		sortView.setVisibility(View.VISIBLE);
		if (getActivity() instanceof HolidayAbroadListActivity) {
			((HolidayAbroadListActivity) getActivity()).updateIconVisibility(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Advances pageIndex to the next page and hides the sort bar.
		pageIndex++;
		// Requests without the overlay so the rows already shown stay visible while the next page
		// loads.
		requestHotels(false);
		sortView.setVisibility(View.GONE);
		if (getActivity() instanceof HolidayAbroadListActivity) {
			((HolidayAbroadListActivity) getActivity()).updateIconVisibility(false);
		}
	}



	private HotelListModel.Hotels convertHotel(HolidayHotelListModel.Hotels h) {
		// Copies the fields one by one into a new inner Hotels object built on a fresh
		// HotelListModel. Fields not listed here keep their defaults.
		HotelListModel model = new HotelListModel();
		HotelListModel.Hotels temp = model.new Hotels();
		temp.goodRating = h.goodRating;
		temp.desc = h.desc;
		temp.presellFlag = h.presellFlag;
		temp.promotionFlag = h.promotionFlag;
		temp.showTour = h.showTour;
		temp.setAddress(h.getAddress());
		temp.setCashBack(h.getCashBack());
		temp.setDistance(h.getDistance());
		temp.setFreePark(h.isFreePark());
		temp.setFreeWifi(h.isFreeWifi());
		temp.setHotelId(h.getHotelId());
		temp.setHotelDetailUrl(h.getHotelDetailUrl());
		temp.setImages(h.getImages());
		temp.setLatitude(h.getLatitude());
		temp.setLongitude(h.getLongitude());
		temp.setName(h.getName());
		temp.setNearBy(h.getNearBy());
		temp.setPlaceType(h.getPlaceType());
		temp.setSellPrice(h.getSellPrice());
		temp.setSupplierType(h.getSupplierType());
		temp.setAtFullFlag(h.isAtFullFlag());
		temp.setTagName(h.getTagName());
		temp.setSelected(h.isSelected());
		return temp;
	}


	/**
	 * 上报搜索-结果页列表中按钮的标题
	 */
	private void trackSearchPage(String tabType) {
		String from_route = "";
		// from is checked after homeSearch and overwrites it. For example, homeSearch true with
		// from "abroad" gives the abroad prefix, while the home prefix remains only when from
		// matches none of the three pairs.
		if(homeSearch) {
			from_route = "首页-酒店-";
		}
		if("abroad".equals(from) || "from_abroad".equals(from)) {
			from_route = "出境游-酒店-";
		} else if ("domestic".equals(from) || "from_domestic".equals(from)) {
			from_route = "国内游-酒店-";
		} else if ("nearby".equals(from) || "from_nearby".equals(from)) {
			from_route = "周边游-酒店-";
		}

		CmViewTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760,
				"搜索-" + from_route + tabType);
	}


	final CmViews getCmViews(){
		// Precedence is the reverse of trackSearchPage: homeSearch wins over from. The method
		// returns null when neither homeSearch nor any known from value applies.
		CmViews tempCmViews = null;
		if(homeSearch){
			tempCmViews = CmViews.ADINDEX_SEARCH_NEWPAV790;//首页品类筛选
		}else if("abroad".equals(from) || "from_abroad".equals(from)){
			tempCmViews = CmViews.ADABROAD_SEARCH_NEWPAV790;//出境的品类筛选
		}else if ("domestic".equals(from) || "from_domestic".equals(from)) {
			tempCmViews = CmViews.ADINBOUND_SEARCH_NEWPAV790;//国内的品类筛选
		} else if("nearby".equals(from) || "from_nearby".equals(from)){
			tempCmViews = CmViews.ADAROUND_SEARCH_NEWPAV790;//周边的品类筛选
		}
		LogUtil.log("HolidayListHotelFragment...returnTypeCm()...tempCmViews: "+tempCmViews);
		return tempCmViews;
	}
}
