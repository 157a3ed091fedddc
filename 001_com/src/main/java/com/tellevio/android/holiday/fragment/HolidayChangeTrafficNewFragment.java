/*
 * Provides the screen for replacing the transport in a package-tour order, with two tabs:
 * "recommended" ready-made combinations and "freedom" mode, where the user picks one flight for
 * each trip segment in turn. onCreateView reads the order's arguments and starts a load through
 * the loading layout, passing a callback that holds this fragment; showRecommend then draws the
 * result held in trafficData. Rendering, sorting, filtering and selection all share mutable state:
 * the current tab, the sort flags, the filter conditions, and the chosen flight stored on each
 * segment model. submitSelection returns the chosen flights and a price-difference text to the
 * calling activity as an OK result and closes it.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.ChangeTrafficModel;
import com.tellevio.android.holiday.model.FilterItemModel;
import com.tellevio.android.holiday.model.FilterModel;
import com.tellevio.android.holiday.model.FreeCombiModel;
import com.tellevio.android.holiday.model.HolidayFlightModel;
import com.tellevio.android.holiday.model.RecommendCombiModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.filter.View.FilterView;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 跟团游-换交通
 */
public class HolidayChangeTrafficNewFragment extends LvmmBaseFragment implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Set from getActivity() in onCreateView and used afterwards for inflation, strings and
	 * colors, so each view-building method needs onCreateView to have run first.
	 */
	Context activity;
	private LayoutInflater inflater;
	
	//top
	private LoadingLayout1 loadingLayout;
	private FrameLayout topContainer;
	private TextView recommendTab, freedomTab;
	private ImageView recommendLine, freedomLine;
	
	//content
	ScrollView scrollView;
	private LinearLayout contentLayout;
	
	//bottom
	private LinearLayout bottomLayout;
	
	/**
	 * Index 0 is the time-sort tab, 1 the price-sort tab and 2 the filter tab, matching the order
	 * in findViews; sortDots uses the same indices.
	 */
	TextView sortTabs[];
	/**
	 * Marker dots for the tabs: 0 or 1 shows which sort is active, and 2 is shown while any filter
	 * condition is selected.
	 */
	View sortDots[];
	private View divideView;
	
	//filter
	private PopupWindow filterPopup;
	private FilterView filterView;
	
	//data
	private double prices[];
	/**
	 * adultCount and childCount multiply the per-person amounts in the price-difference texts and
	 * are summed into the request's quantity; without arguments both stay 0.
	 */
	private int adultCount;
	private int childCount;
	private String productId;
	private String productDestId;
	private String date;
	
	/**
	 * Tells restoreRecommendSelection how to read goodsIds: 3 means one recommended combination
	 * id, 4 means one flight id per freedom segment in segment order.
	 */
	private int trafficType;
	/**
	 * Goods ids of the transport currently on the order, used only to preselect an entry after
	 * loading.
	 */
	private ArrayList<String> goodsIds;
	private ArrayList<String> recommendGoodsIds;
	
	/**
	 * 当前显示的tab
	 */
	private int currentTab = 1;
	
	/**
	 * The four sort flags; the click handler keeps at most one of them true, and onDismiss clears
	 * them all.
	 */
	boolean sortByTimeAsc;
	boolean sortByTimeDesc;
	boolean sortByPriceAsc;
	boolean sortByPriceDesc;
	
	/**
	 * The selected filter values read back from the filter view when its popup closes; null or
	 * empty means no filtering in filterFlights.
	 */
	List<RopGroupbuyQueryConditionsProd> filterConditions;
	/**
	 * The loaded response read by every rendering method; this class reads it but does not assign
	 * it, so it must be set before showRecommend runs.
	 */
	ChangeTrafficModel trafficData;

	/**
	 * From the arguments. While true, renderFreedomList treats the first segment as the active
	 * one; it is cleared as soon as one segment's flight list is drawn.
	 */
	private boolean changeTrafficFlag;

	/**
	 * Ensures the filter panel is filled from the first segment's filters only on the first switch
	 * to the freedom tab that finds segment data.
	 */
	private boolean needInitFilter = true;
	
	//推荐组合
	List<View> recommendViews = new ArrayList<View>();
	/**
	 * The recommended combination that is highlighted and submitted on tab 1; set from goodsIds on
	 * load and compared by goods id when rendering.
	 */
	RecommendCombiModel selectedRecommend = null;
	
	//自由组合
	List<View> freedomViews = new ArrayList<View>();
	/**
	 * The segment whose flight list is currently shown in freedom mode, set by renderFreedomList;
	 * onDismiss dereferences it, so the freedom list must have been rendered at least once before
	 * the filter popup closes.
	 */
	FreeCombiModel selectedFreedom = null;
	
	/**
	 * Set when switching to the freedom tab so that the segment at selectedIndex is reopened as
	 * the active one instead of skipping past it as already chosen; cleared when that list is
	 * drawn.
	 */
	private boolean forceRedraw = false;
	
	/**
	 * Index of the freedom segment whose flight list was last drawn; together with forceRedraw, a
	 * sort flag or pendingSelect, it keeps that same segment active on the next render.
	 */
	int selectedIndex = 0;
	/**
	 * When true, keeps the segment at selectedIndex active on the next renderFreedomList call;
	 * nothing in this class sets it.
	 */
	boolean pendingSelect = false;
	
	private String routeType;//线路类型
	
	/**是否携带交通类型*/
	private boolean autoPackTransport;
	
	public HolidayChangeTrafficNewFragment() {
		super();
		// When ClassVerifier.PREVENT_VERIFY is set, printing the class object makes this
		// constructor reference AntilazyLoad; it has no effect on the fragment's state.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Setup order matters: activity must be stored before the inflater and FilterPanel are created
	 * from it, and readArguments must fill the fields before loadTraffic copies them into the
	 * request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.holiday_change_traffic_new, container, false);
		activity = getActivity();
		this.inflater = LayoutInflater.from(activity);
		
		// The title bar is built on the hosting activity, which therefore must be an
		// LvmmBaseActivity or this cast fails.
		setupTitleBar();
		findViews(root);
		readArguments();
		
		loadTraffic();
		return root;
	}

	private void setupTitleBar() {
		TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
		
		topBarHelper.getTitleView().setText("更换交通");
		
		topBarHelper.setup();
		// The right-hand title bar view is hidden but keeps its space because INVISIBLE is used
		// rather than GONE.
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}

	private void findViews(View root) {
		loadingLayout = (LoadingLayout1) root.findViewById(R.id.root);
		
		topContainer = (FrameLayout) root.findViewById(R.id.flTopContent);
		recommendTab = (TextView) root.findViewById(R.id.tvRecommend);
		freedomTab = (TextView) root.findViewById(R.id.tvFreedom);
		recommendLine = (ImageView) root.findViewById(R.id.ivRecommendLine);
		freedomLine = (ImageView) root.findViewById(R.id.ivFreedomLine);
		scrollView = (ScrollView) root.findViewById(R.id.sclvContent);
		contentLayout = (LinearLayout) root.findViewById(R.id.llContent);
		bottomLayout = (LinearLayout) root.findViewById(R.id.llBottomContent);
		
		sortTabs = new TextView[]{
				(TextView) root.findViewById(R.id.tvSortByTime),
				(TextView) root.findViewById(R.id.tvSortByPrice),
				(TextView) root.findViewById(R.id.tvFilter)
		};
		
		sortDots = new View[]{
				root.findViewById(R.id.dot1),
				root.findViewById(R.id.dot2),
				root.findViewById(R.id.dot3)
		};
		
		divideView = root.findViewById(R.id.divideView);
		
		// The filter panel is built over the bottom sort bar and reports back to this fragment
		// through setListener.
		filterView = new FilterPanel(this, activity, bottomLayout);
		
		filterView.setListener(this);
		
		recommendTab.setOnClickListener(this);
		freedomTab.setOnClickListener(this);
		for (TextView tab : sortTabs) {
			tab.setOnClickListener(this);
		}
	}
	
	/**
	 * Copies the launch arguments into fields; if there is no bundle, every field keeps its
	 * default value (zero counts, null ids and prices, false flags).
	 */
	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			prices = args.getDoubleArray("price");	
			adultCount = args.getInt("adultCount");
			childCount = args.getInt("childCount");
			productId = args.getString("productId");
			productDestId = args.getString("productDestId");
			date = args.getString("date");
			trafficType = args.getInt("trafficType");		//哪种交通
			goodsIds = args.getStringArrayList("goodsIds");
			recommendGoodsIds = args.getStringArrayList("extra_recommend_goodsids");
			changeTrafficFlag = args.getBoolean("change_traffic_flag");
			routeType = args.getString("routeType");
			autoPackTransport = args.getBoolean("autoPackTransport");
		}
		
		// Sends one tracking event per known route type (domestic, outbound, nearby); any other or
		// empty route type sends nothing.
		if (!StringUtils.isEmpty(routeType)) {
			if (routeType.equals("INBOUNDLINE")) {
				//国内游
				EventTracker.trackEvent(getActivity(), "交通_国内游");
			}else if(routeType.equals("OUTBOUNDLINE")){
				//出境游
				EventTracker.trackEvent(getActivity(), "交通_出境游");
			}else if(routeType.equals("AROUNDLINE")){
				EventTracker.trackEvent(getActivity(), "交通_周边游");
			}
		}
	}

	/*
	 * 加载交通
	 */
	private void loadTraffic() {
		// Builds the change-traffic request from the fields set by readArguments; quantity is
		// adults plus children, so 2 adults and 1 child send "3".
		RequestParams reqParams = new RequestParams();
		reqParams.put("productId", productId);
		reqParams.put("specDate", date);
		reqParams.put("adultQuantity", adultCount + "");
		reqParams.put("childQuantity", childCount + "");
		reqParams.put("quantity", (adultCount + childCount)+ "");
		
		//目的地id
		if(StringUtils.isNotEmpty(productDestId))
		{
			reqParams.put("productDestId", productDestId);
		}
		
		// Recommended goods ids are sent only when the list is non-empty; productDestId likewise
		// only when it has text.
		if (recommendGoodsIds != null && recommendGoodsIds.size() > 0) {
			reqParams.put("recommendGoodsIds", recommendGoodsIds);
		}
		ApiPaths.RequestType requestType = ApiPaths.RequestType.HOLIDAY_CHANGE_TRAFFIC;
		// When the order packs transport automatically, the same parameters go to a different
		// request type.
		if (autoPackTransport) { // 携带交通版本
			requestType = ApiPaths.RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_CHANGE_TRAFFIC;
		}
		// The loading layout performs the request; the callback receives this fragment so that the
		// result can reach it.
		loadingLayout.loadData(requestType, reqParams, new TrafficLoadCallback(this));
	}
	
	/**
	 * 展示推荐交通
	 */
	final void showRecommend() {
		// Restores the previous choice before drawing so that the highlight logic sees it, then
		// picks a layout from which lists are present: both lists keep the tab header, a single
		// list hides it, and none shows the no-result view.
		if (trafficData != null && trafficData.getData() != null) {
			//恢复推荐组合
			restoreRecommendSelection();
			
			// City info is filled here because the freedom headers read it whenever the user later
			// switches tabs.
			if (trafficData.getData().getComboTrafficVos() != null && trafficData.getData().getComboTrafficVos().size() > 0
					&& trafficData.getData().getSingleTrafficVos() != null && trafficData.getData().getSingleTrafficVos().size() > 0) {
				renderRecommendList(trafficData.getData().getComboTrafficVos());
				fillCityInfo();
			}else if(trafficData.getData().getComboTrafficVos() != null && trafficData.getData().getComboTrafficVos().size() > 0){
				renderRecommendList(trafficData.getData().getComboTrafficVos());
				topContainer.setVisibility(View.GONE);
			}else if(trafficData.getData().getSingleTrafficVos() != null && trafficData.getData().getSingleTrafficVos().size() > 0){
				fillCityInfo();
				
				//显示自由组合
				switchTab();
				forceRedraw = false;
				
				topContainer.setVisibility(View.GONE);
				
			}else{
				// The header and bottom bar are made INVISIBLE rather than GONE, so they keep
				// their space above and below the no-result view.
				topContainer.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
				View noResultView = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
				
				contentLayout.addView(noResultView);
			}
		}else{
			topContainer.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			View noResultView = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
			
			contentLayout.addView(noResultView);
		}
	}

	/**
	 * 恢复推荐选择
	 */
	private void restoreRecommendSelection() {
		// Does nothing without goodsIds. Case 3 selects the first combination whose goods id
		// equals goodsIds[0]; case 4 matches goodsIds[i] against the flights of segment i and
		// marks the match as that segment's choice.
		if (goodsIds != null && goodsIds.size() > 0) {
			switch (trafficType) {
			case 3:
			{
				List<RecommendCombiModel> combos = trafficData.getData().getComboTrafficVos();
				if (combos != null && combos.size() > 0) {
					String goodsId = goodsIds.get(0);
					for (RecommendCombiModel combo : combos) {
						if (StringUtils.nullToEmpty(goodsId).equals(combo.getGoodsId())) {
							selectedRecommend = combo;
							break;
						}
					}
				}
				break;
			}
				
			case 4:
			{
				List<FreeCombiModel> singles = trafficData.getData().getSingleTrafficVos();
				if (singles != null && singles.size() > 0) {
					int N = singles.size();
					for (int i = 0; i < N; i++) {
						FreeCombiModel comb = singles.get(i);
						if (comb != null) {
							List<HolidayFlightModel> flights = comb.getTrafficVos();
							if (flights != null && flights.size() > 0) {
								
								int M = flights.size();
								for (int j = 0; j < M; j++) {
									HolidayFlightModel flight = flights.get(j);
									// Segment i is matched only against goodsIds[i]; segments
									// beyond the end of goodsIds stay unchosen. For example, with
									// two ids and three segments the third segment stays open.
									if (i < goodsIds.size() && StringUtils.nullToEmpty(goodsIds.get(i)).equals(flight.getGoodsId())) {
										comb.setIsChoose(true);
										comb.setChoosed(flight);
										break;
									}
								}
							}
						}
					}
				}
				break;
			}
			}
		}
	}

	/**
	 * 渲染推荐列表
	 */
	private void renderRecommendList(List<RecommendCombiModel> combos) {
		// Rebuilds the tab from scratch, so every call drops earlier views and refills
		// recommendViews in list order.
		contentLayout.removeAllViews();
		recommendViews.clear();
		if (combos != null && combos.size() > 0) {
			int N = combos.size();
			for (int i = 0; i < N; i++) {
				RecommendCombiModel comb = combos.get(i);
				View itemView = inflater.inflate(R.layout.holiday_fill_order_traffic_recommend_item, contentLayout, false);
				
				TextView tvRecommendTitle = (TextView) itemView.findViewById(R.id.tvRecommendTitle);
				TextView tvTrafficPrice = (TextView) itemView.findViewById(R.id.tvTrafficPrice);
				LinearLayout llTrafficContainer = (LinearLayout) itemView.findViewById(R.id.llTrafficContainer);
				
				// Titles are numbered from 1, so the third combination gets the group label
				// followed by "3".
				String title = activity.getString(R.string.order_fill_flight_recommended_group) + String.valueOf(i + 1);
				tvRecommendTitle.setText(title);
				
				// The chosen and not-chosen backgrounds are set only once a selection exists; with
				// none, items keep the layout's own background.
				if(selectedRecommend != null){
					if(StringUtils.nullToEmpty(comb.getGoodsId()).equals(selectedRecommend.getGoodsId())){
						itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_choosed_bg);
						tvRecommendTitle.setTextColor(activity.getResources().getColor(R.color.theme_color));
					}else{
						itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_not_choose_bg);
						tvRecommendTitle.setTextColor(activity.getResources().getColor(R.color.color_000000));
					}
				}
				
				List<HolidayFlightModel> flights = comb.getTrafficVos();
				if (flights != null && flights.size() > 0) {
					int M = flights.size();
					for (int j = 0; j < M; j++) {
						HolidayFlightModel flight = flights.get(j);
						View flightItemView = buildFlightView(flight);
						if (flightItemView != null) {
							llTrafficContainer.addView(flightItemView);
						}
					}
					
					// The price line is the difference for the whole combination against the sum
					// of all original segment prices; see buildPriceDiffText.
					tvTrafficPrice.setText(buildPriceDiffText(flights));
				}
				
				
				// The listener gets the combination and its view, so a click can update the
				// selection and this view's highlight.
				itemView.setOnClickListener(new RecommendItemClickListener(this, comb, itemView));
				
				if(selectedRecommend != null && selectedRecommend.getGoodsId().equals(comb.getGoodsId())){
					itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_choosed_bg);
					tvRecommendTitle.setTextColor(activity.getResources().getColor(R.color.theme_color));
				}
				
				recommendViews.add(itemView);
				
				contentLayout.addView(itemView);
			}
		}
	}

	/**
	 * Flight amounts are divided by 100 and weighted by passenger counts, then compared with the
	 * sum of prices. Example: 2 adults and 1 child, one flight with adult 50000 and child 30000
	 * gives 1300; with prices {600, 400} the difference is +300, giving "+￥" followed by the
	 * formatted 300.0.
	 */
	private String buildPriceDiffText(List<HolidayFlightModel> flights) {
		double price = 0d;
		if (flights != null && flights.size() > 0) {
			for (HolidayFlightModel flight : flights) {
				price += (adultCount * flight.getAdultAmt()/100d + childCount * flight.getChildAmt()/100d);
			}
		}
		
		double originPrice = 0;
		if (prices != null && prices.length > 0) {
			for (double p : prices) {
				originPrice += p;
			}
		}
		
		// A difference of zero gets the "+" prefix, because only a negative difference gets "-".
		double diff = price - originPrice;
				
		//-￥3650
		String prefix = diff < 0 ? "-" : "+";
		return prefix + "￥" + StringUtils.formatPrice(Math.abs(diff)+"");
	}
	
	/**
	 * Builds a read-only flight card for a recommended combination; a null flight gives null, and
	 * the caller skips it.
	 */
	private View buildFlightView(HolidayFlightModel flight) {
		if (flight == null) {
			return null;
		}
		
		// Inflated without a parent, so layout params from the XML root are not applied until it
		// is added to its container.
		View root = inflater.inflate(R.layout.holiday_fill_order_traffic_flight_item_new, null);
		
		TextView tvFlightDate = (TextView) root.findViewById(R.id.tvFlightDate);
		ImageView ivLogo = (ImageView) root.findViewById(R.id.ivLogo);
		TextView tvFlightInfo = (TextView) root.findViewById(R.id.tvFlightInfo);
		TextView tvFromCity = (TextView) root.findViewById(R.id.tvFromCity);
		TextView tvToCity = (TextView) root.findViewById(R.id.tvToCity);
		TextView tvFlightTime = (TextView) root.findViewById(R.id.tvFlightTime);
		TextView tvTakeoffTime = (TextView) root.findViewById(R.id.tvTakeoffTime);
		TextView tvLandingTime = (TextView) root.findViewById(R.id.tvLandingTime);
		TextView tvNextDay = (TextView) root.findViewById(R.id.tvNextDay);
		TextView tvTakeoffAirport = (TextView) root.findViewById(R.id.tvTakeoffAirport);
		TextView tvLandingAirport = (TextView) root.findViewById(R.id.tvLandingAirport);
		ImageView ivStopFlag = (ImageView) root.findViewById(R.id.ivStopFlag);
		TextView tvStopInfo = (TextView) root.findViewById(R.id.tvStopInfo);
		
		
		// The card shows the departure's "MM-dd" part, or nothing when the time text is too short;
		// see extractMonthDay.
		tvFlightDate.setText(extractMonthDay(flight.getGoTime()));
		
		String url = StringUtils.nullToEmpty(flight.getPicUrl());
		ImageLoader.displayImage(url, ivLogo, null, null, 2, new FlightLogoCallback(this, ivLogo, tvFlightDate));
		
		// Carrier name and flight number are joined directly, then seat and plane code follow,
		// separated by " | " when present.
		String flightInfo = joinNonEmpty(flight.getCompanyName() + flight.getFlightNo(), flight.getSeatName(), flight.getPlaneCode());
		tvFlightInfo.setText(flightInfo.trim());
		
		tvFromCity.setText(flight.getFromCityName());
		tvToCity.setText(flight.getToCityName());
		
		tvFlightTime.setText(flight.getRuntime());
		
		String takeoffTime = extractTime(flight.getGoTime());
		if(StringUtils.isEmpty(takeoffTime)) {
			tvTakeoffTime.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else{
			tvTakeoffTime.setText(takeoffTime);
		}
		
		String lanTime = extractTime(flight.getArriveTime());
		if(StringUtils.isEmpty(lanTime)) {
			tvLandingTime.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else{
			tvLandingTime.setText(lanTime);
		}
		
		// intervalDays must be integer text for parseInt; the "+N" marker is shown only for a
		// positive day offset, such as an arrival the next day.
		if (Integer.parseInt(flight.getIntervalDays()) > 0) {
			tvNextDay.setText("+" + flight.getIntervalDays());
		}
		
		
		
		String fromAirPort = flight.getFromAirPort();
		if(StringUtils.isEmpty(fromAirPort)) {
			tvTakeoffAirport.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else {
				tvTakeoffAirport.setText(fromAirPort);
		}
		
		String toAirPort = flight.getToAirPort();
		if(StringUtils.isEmpty(toAirPort)) {
			tvLandingAirport.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else {
			tvLandingAirport.setText(toAirPort);
		}
		
		// A non-empty through description means a stop: it shows the stop icon and its text;
		// otherwise the no-stop icon and an empty label.
		if(StringUtils.isNotEmpty(flight.getThroughDesc())){
			ivStopFlag.setImageResource(R.drawable.holiday_order_traffic_stop);
			tvStopInfo.setText(flight.getThroughDesc());
		}else{
			ivStopFlag.setImageResource(R.drawable.holiday_order_traffic_no_stop);
			tvStopInfo.setText("");
		}
		return root;
	}

	/**
	 * The first part is always appended, even when empty; each later non-empty part is appended
	 * with " | ", or bare if the buffer is still empty. For example, ("X1", "", "Y") gives "X1 |
	 * Y" and ("", "S", "P") gives "S | P".
	 */
	private String joinNonEmpty(String... s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length; i++) {
			if(i == 0) {
				sb.append(s[i]);
			}else{
				if(StringUtils.isNotEmpty(s[i])) {
					if(StringUtils.isNotEmpty(sb.toString())) {
						sb.append(" | " + s[i]);
					}else{
						sb.append(s[i]);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Expects text in the form "yyyy-MM-dd HH:mm": after the spaces are removed, characters 5 to
	 * 10 are the "MM-dd" part. Null or too-short input is caught and returns "".
	 */
	private String extractMonthDay(String dateTime) {
		String day = "";
		try {
			day = dateTime.trim().replaceAll(" ", "").substring(5 , 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}
	
	/**
	 * On the same space-stripped form, characters 10 to 15 are the "HH:mm" part. Callers treat the
	 * "" returned on failure as an undetermined time.
	 */
	private String extractTime(String dateTime) {
		String day = "";
		try {
			day = dateTime.trim().replaceAll(" ", "").substring(10 , 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * Labels each segment by its first flight as "from-to MM-dd"; segments without flights keep
	 * their previous city info.
	 */
	private void fillCityInfo() {
		if (trafficData != null && trafficData.getData() != null) {
			List<FreeCombiModel> singles = trafficData.getData().getSingleTrafficVos();
			if (singles != null && singles.size() > 0) {
				for (FreeCombiModel single : singles) {
					List<HolidayFlightModel> trafficVos = single.getTrafficVos();
					if (trafficVos != null && trafficVos.size() > 0) {
						HolidayFlightModel flight = trafficVos.get(0);
						
						String cityInfo = flight.getFromCityName() + "-" + flight.getToCityName() + " " + extractMonthDay(flight.getGoTime());
						single.setCityInfo(cityInfo);
					}
				}
			}
		}
	}

	/**
	 * 渲染自由组合列表
	 */
	final void renderFreedomList() {
		// The first loop draws summary headers for the segments in order and stops at the active
		// one; the second loop finds that same index with the same test and lists its flights
		// below. Both loops run before the flags they test are cleared, so they agree on the
		// index.
		if (trafficData != null && trafficData.getData() != null) {
			List<FreeCombiModel> singles = trafficData.getData().getSingleTrafficVos();
			if (singles != null && singles.size() > 0) {
				contentLayout.removeAllViews();
				freedomViews.clear();
				if (singles != null && singles.size() > 0) {
					int N = singles.size();
					
					for (int i = 0; i < N; i++) {
						//绘制白色分隔线
						if (contentLayout.getChildCount() > 0) {
							// A divider goes before every header except the first view in the
							// layout.
							View divider = inflater.inflate(R.layout.holiday_fill_order_traffic_white_divide_line, contentLayout, false);
							contentLayout.addView(divider);
						}
						
						FreeCombiModel combi = singles.get(i);
						// Any active sort keeps the segment at selectedIndex open, so re-sorting
						// redraws the same segment instead of moving to the next unchosen one.
						boolean reRenderPending = sortByPriceAsc || sortByPriceDesc || sortByTimeAsc || sortByTimeDesc;
						
						// Segment i becomes the active one if it is the last segment and all are
						// chosen, if changeTrafficFlag is set (so segment 0), or if it is
						// selectedIndex while a redraw, sort or pending selection is in effect.
						// Example: with three segments where 0 and 1 are chosen and no flag is
						// set, headers 0 and 1 show as completed and 2 becomes active.
						if ((isAllFreedomChosen() && i==N-1)
							|| changeTrafficFlag
							|| (forceRedraw && selectedIndex == i)
							|| (reRenderPending && selectedIndex == i)
							|| (pendingSelect && selectedIndex == i))
						{
							View notCompleteView = inflater.inflate(R.layout.holiday_fill_order_traffic_information_not_complete, null);
							TextView tvFlightInfo = (TextView) notCompleteView.findViewById(R.id.tvFlightInfo);
							TextView tvFlightCount = (TextView) notCompleteView.findViewById(R.id.tvFlightCount);
							
							tvFlightInfo.setText(combi.getCityInfo());
							tvFlightCount.setText("共" + (combi.getTrafficVos() == null ? 0 : combi.getTrafficVos().size()) + "条");
							
							contentLayout.addView(notCompleteView);
							
							break;
						}else{
							// A chosen segment that is not active gets a completed header with its
							// times, flight and seat, plus an edit button that receives its index;
							// the loop then moves on to the next segment.
							if (combi.isChoose()) {
								View completeView = inflater.inflate(R.layout.holiday_fill_order_traffic_information_completed, null);
								
								TextView tvFlightInfo = (TextView) completeView.findViewById(R.id.tvFlightInfo);
								TextView tvFlightChoose = (TextView) completeView.findViewById(R.id.tvFlightChoose);
								ImageView ivEdit = (ImageView) completeView.findViewById(R.id.ivEdit);
								
								tvFlightInfo.setText(combi.getCityInfo());
								tvFlightChoose.setText(joinNonEmpty(extractTime(combi.getChoosed().getGoTime()) + "-" + extractTime(combi.getChoosed().getArriveTime()), combi.getChoosed().getCompanyName() + combi.getChoosed().getFlightNo(), combi.getChoosed().getSeatName()).trim());
								ivEdit.setOnClickListener(new FreedomEditClickListener(this, i, combi));
								
								contentLayout.addView(completeView);
								
								continue;
							}else{
								// The first unchosen segment is drawn as an open header and ends
								// the header list, so later segments are not shown until it is
								// chosen.
								View notCompleteView = inflater.inflate(R.layout.holiday_fill_order_traffic_information_not_complete, null);
								TextView tvFlightInfo = (TextView) notCompleteView.findViewById(R.id.tvFlightInfo);
								TextView tvFlightCount = (TextView) notCompleteView.findViewById(R.id.tvFlightCount);
								
								tvFlightInfo.setText(combi.getCityInfo());
								tvFlightCount.setText("共" + (combi.getTrafficVos() == null ? 0 : combi.getTrafficVos().size()) + "条");
								
								contentLayout.addView(notCompleteView);
								
								break;
							}
						}
					}
					
					// Repeats the header loop's test, adding "not chosen", to find the active
					// index again. Here the render flags are cleared and selectedFreedom and
					// selectedIndex are set for the click listeners and for onDismiss.
					int M = singles.size();
					for (int i = 0; i < M; i++) {
						FreeCombiModel combi = singles.get(i);
						
						boolean reRenderPending = sortByPriceAsc || sortByPriceDesc || sortByTimeAsc || sortByTimeDesc;
						
						if ((isAllFreedomChosen() && i==M-1)
							|| changeTrafficFlag
							|| (forceRedraw && selectedIndex == i)
							|| (reRenderPending && selectedIndex == i)
							|| (pendingSelect && selectedIndex == i)
							|| !combi.isChoose())
						{
							changeTrafficFlag = false;
							forceRedraw = false;
							selectedFreedom = combi;
							selectedIndex = i;
							
							// Without filters this is the segment's own flight list, so the sorts
							// below reorder the model list itself; with filters they reorder a new
							// list.
							List<HolidayFlightModel> trafficVos = filterFlights(combi);
							
							// The click handler sets at most one flag, so at most one of these
							// sorts runs.
							if (sortByTimeAsc) {
								sortByArriveTime(trafficVos, true);
							}
							
							if (sortByTimeDesc) {
								sortByArriveTime(trafficVos, false);
							}
							
							if (sortByPriceAsc) {
								sortByPrice(trafficVos, true);
							}
							
							if (sortByPriceDesc) {
								sortByPrice(trafficVos, false);
							}
							
							if (trafficVos != null && trafficVos.size() > 0) {
								int K = trafficVos.size();
								for (int j = 0; j < K; j++) {
									HolidayFlightModel flight = trafficVos.get(j);
									View itemView = buildFreedomItemView(combi, flight, j, i);
									
									if (itemView != null) {
										itemView.setOnClickListener(new FreedomItemClickListener(this, itemView, combi, flight, i, singles));
										
										// Compares by reference against the chosen flight object;
										// buildFreedomItemView has already set a highlight by
										// goods id while the segment is marked chosen.
										if (combi.getChoosed() == flight) {
											itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_choosed_bg);
										}
										
										freedomViews.add(itemView);
										
										contentLayout.addView(itemView);
									}
								}
							}else{
								// A null or empty result, for example when filters exclude every
								// flight, shows the no-result view under the headers.
								View noResultView = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
								contentLayout.addView(noResultView);
							}
							
							// Only one segment's flights are listed at a time.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * True only if every segment is chosen; stops at the first unchosen one.
	 */
	private boolean isAllFreedomChosen() {
		if (trafficData != null && trafficData.getData() != null) {
			List<FreeCombiModel> singles = trafficData.getData().getSingleTrafficVos();
			if (singles != null && singles.size() > 0) {
				boolean allChoosed = true;
				for (FreeCombiModel comb : singles) {
					allChoosed = allChoosed && comb.isChoose();
					if (!allChoosed) {
						break;
					}
				}
				return allChoosed;
			}
		}
		// With no data or no segments this returns true, so callers must check the data
		// themselves, as submitSelection does.
		return true;
	}

	/**
	 * With filter conditions, starts from all goods ids of the segment in list order and keeps
	 * only the ids referenced by every condition, then maps them back to flights. Without
	 * conditions it returns the segment's own list unchanged.
	 */
	private List<HolidayFlightModel> filterFlights(FreeCombiModel combi) {
		List<HolidayFlightModel> filtered = null;
		// Side effect: if the chosen flight drops out under the filters, the segment is deselected
		// and its chosen flight cleared.
		if(filterConditions != null && filterConditions.size() > 0) {
			filtered = new ArrayList<HolidayFlightModel>();
			
			List<String> goodsIds = new ArrayList<String>();
			List<HolidayFlightModel> flights = combi.getTrafficVos();
			if (flights != null && flights.size() > 0) {
				for (HolidayFlightModel flight : flights) {
					goodsIds.add(flight.getGoodsId());
				}
				
				// Each condition carries its parent filter name in fatherType, set by
				// applyFilters, which findFilterRefs needs to find the matching group.
				for (RopGroupbuyQueryConditionsProd cond : filterConditions) {
					String fatherName = cond.fatherType;
					String filterName = cond.getValue();
					List<String> refs = findFilterRefs(fatherName, filterName, combi);
					
					// A condition with no refs found leaves the set unchanged instead of emptying
					// it.
					if (refs != null) {
						//交集
						goodsIds.retainAll(refs);
					}
				}
				
				// The result keeps the flight list's order, because retainAll keeps the goods ids
				// in their original order; the first flight with each id is taken.
				for (String goodsId : goodsIds) {
					for (HolidayFlightModel flight : flights) {
						if(flight.getGoodsId().equals(goodsId)) {
							filtered.add(flight);
							break;
						}
					}
				}
				
				if (combi.isChoose()) {
					boolean deselect = true;
					for (String goodsId : goodsIds) {
						if(combi.getChoosed() != null && combi.getChoosed().getGoodsId().equals(goodsId)) {
							deselect = false;
							break;
						}
					}
					
					if (deselect) {
						//取消选择
						combi.setIsChoose(false);
						combi.setChoosed(null);
					}
				}
			}else{
				filtered = null;
			}
		}else{
			// A segment with no flights yields null under filters, but its own list (possibly
			// null) without filters.
			filtered = combi.getTrafficVos();
		}
		return filtered;
	}

	/**
	 * An exchange sort taking O(n²) time: for each position i, every later element that is out of
	 * order is swapped in, so position i ends up with the earliest arrival (or the latest when asc
	 * is false). Equal times are not swapped, but the swaps still do not keep the original order
	 * of equal items.
	 */
	private void sortByArriveTime(List<HolidayFlightModel> flights, boolean asc) {
		if (flights != null && flights.size() > 0) {
			int N = flights.size();
			for (int i = 0; i < N; i++) {
				int M = flights.size();
				for (int j = i; j < M; j++) {
					HolidayFlightModel flight1 = flights.get(i);
					HolidayFlightModel flight2 = flights.get(j);
					if (asc) {
						// Times that fail to parse count as 0, so in ascending order they move to
						// the front.
						if (toMillis(flight1.getArriveTime()) > toMillis(flight2.getArriveTime())) {
							flights.set(i, flight2);
							flights.set(j, flight1);
						}
					}else{
						if (toMillis(flight1.getArriveTime()) < toMillis(flight2.getArriveTime())) {
							flights.set(i, flight2);
							flights.set(j, flight1);
						}
					}
				}
			}
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" in the default locale; on a ParseException it prints the stack
	 * trace and returns 0.
	 */
	private long toMillis(String datetime) {
		long time = 0;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		try {
			// A new SimpleDateFormat is made per call; each comparison in the sorts calls this
			// twice.
			time = sdf.parse(datetime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}

	/**
	 * Same exchange sort as sortByArriveTime, keyed only on the adult amount; child prices do not
	 * affect the order.
	 */
	private void sortByPrice(List<HolidayFlightModel> flights, boolean asc) {
		if (flights != null && flights.size() > 0) {
			int N = flights.size();
			for (int i = 0; i < N; i++) {
				int M = flights.size();
				for (int j = i; j < M; j++) {
					HolidayFlightModel flight1 = flights.get(i);
					HolidayFlightModel flight2 = flights.get(j);
					if (asc) {
						if (flight1.getAdultAmt() > flight2.getAdultAmt()) {
							flights.set(i, flight2);
							flights.set(j, flight1);
						}
					}else{
						if (flight1.getAdultAmt() < flight2.getAdultAmt()) {
							flights.set(i, flight2);
							flights.set(j, flight1);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the refs of the first item named filterName inside a parent filter named fatherName;
	 * null if no parent matches, no item matches, or the first matching parent has no items.
	 */
	private List<String> findFilterRefs(String fatherName, String filterName, FreeCombiModel combi) {
		List<FilterModel> fatherFilters = combi.getFilters();
		if(fatherFilters != null && fatherFilters.size() > 0) {
			for (FilterModel fatherFilter : fatherFilters) {
				if(fatherFilter.getName().equals(fatherName)) {
					List<FilterItemModel> childFilters = fatherFilter.getItems();
					if(childFilters != null && !childFilters.isEmpty()) {
						for (FilterItemModel childFilter : childFilters) {
							if(childFilter.getName().equals(filterName)) {
								return childFilter.getRefs();
							}
						}
						// When a matching parent has items but none of them matches, the search
						// goes on to later parents with the same name.
						continue;
					}
					// A matching parent with no items ends the search at once, even if a later
					// parent of the same name would match.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * index is not used; childIndex is the segment index and selects the original price this
	 * flight is compared with.
	 */
	private View buildFreedomItemView(FreeCombiModel combi, HolidayFlightModel flight, int index, int childIndex) {
		if (flight == null) {
			return null;
		}
		
		View itemView = inflater.inflate(R.layout.holiday_fill_order_traffic_freedom_item, contentLayout, false);
		
		TextView tvFlightTime = (TextView) itemView.findViewById(R.id.tvFlightTime);
		TextView tvTakeoffTime = (TextView) itemView.findViewById(R.id.tvTakeoffTime);
		TextView tvLandingTime = (TextView) itemView.findViewById(R.id.tvLandingTime);
		TextView tvNextDay = (TextView) itemView.findViewById(R.id.tvNextDay);
		TextView tvTakeoffAirport = (TextView) itemView.findViewById(R.id.tvTakeoffAirport);
		TextView tvLandingAirport = (TextView) itemView.findViewById(R.id.tvLandingAirport);
		
		ImageView ivStopFlag = (ImageView) itemView.findViewById(R.id.ivStopFlag);
		TextView tvStopInfo = (TextView) itemView.findViewById(R.id.tvStopInfo);
		
		ImageView ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
		TextView tvFlightInfo = (TextView) itemView.findViewById(R.id.tvFlightInfo);
		TextView tvRenain = (TextView) itemView.findViewById(R.id.tvRenain);
		TextView tvTicketRemaining = (TextView) itemView.findViewById(R.id.tvTicketRemaining);
		TextView tvRemainType = (TextView) itemView.findViewById(R.id.tvRemainType);
		
		TextView tvTrafficPrice = (TextView) itemView.findViewById(R.id.tvTrafficPrice);
		
		tvFlightTime.setText(flight.getRuntime());
		
		String takeoffTime = extractTime(flight.getGoTime());
		if(StringUtils.isEmpty(takeoffTime)) {
			tvTakeoffTime.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else{
			tvTakeoffTime.setText(takeoffTime);
		}
		
		String lanTime = extractTime(flight.getArriveTime());
		if(StringUtils.isEmpty(lanTime)) {
			tvLandingTime.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else{
			tvLandingTime.setText(lanTime);
		}
		
		if (Integer.parseInt(flight.getIntervalDays()) > 0) {
			tvNextDay.setText("+" + flight.getIntervalDays());
		}
		
		String fromAirPort = flight.getFromAirPort();
		if(StringUtils.isEmpty(fromAirPort)) {
			tvTakeoffAirport.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else {
				tvTakeoffAirport.setText(fromAirPort);
		}
		
		String toAirPort = flight.getToAirPort();
		if(StringUtils.isEmpty(toAirPort)) {
			tvLandingAirport.setText(activity.getString(R.string.order_fill_flight_undetermined));
		}else {
			tvLandingAirport.setText(toAirPort);
		}
		
		String url = StringUtils.nullToEmpty(flight.getPicUrl());
		ImageLoader.displayImage(url, ivLogo, null, null, 2, new FreedomLogoCallback(this, ivLogo));
		
		String flightInfo = joinNonEmpty(flight.getCompanyName() + flight.getFlightNo(), flight.getSeatName(), flight.getPlaneCode());
		tvFlightInfo.setText(flightInfo.trim());
		
		// A remaining count that is empty or "-1" hides all three remaining-ticket labels; any
		// other value is shown as is.
		if(StringUtils.isEmpty(flight.getRemain()) || "-1".equals(flight.getRemain())){
			tvRenain.setVisibility(View.INVISIBLE);
			tvTicketRemaining.setVisibility(View.INVISIBLE);
			tvRemainType.setVisibility(View.INVISIBLE);
		}else{
			tvRenain.setVisibility(View.VISIBLE);
			tvTicketRemaining.setVisibility(View.VISIBLE);
			tvRemainType.setVisibility(View.VISIBLE);
			
			tvTicketRemaining.setText(flight.getRemain());
		}
		
		if(StringUtils.isNotEmpty(flight.getThroughDesc())){
			ivStopFlag.setImageResource(R.drawable.holiday_order_traffic_stop);
			tvStopInfo.setText(flight.getThroughDesc());
		}else{
			ivStopFlag.setImageResource(R.drawable.holiday_order_traffic_no_stop);
			tvStopInfo.setText("");
		}
		
		// Per-segment difference: this flight's total for all passengers minus only this segment's
		// original price.
		String priceText = buildItemPriceText(flight, childIndex);
		
		tvTrafficPrice.setText(priceText);
		

		// Highlighting compares goods ids and only applies while the segment is marked chosen;
		// after onDismiss clears the mark, every card starts out unhighlighted.
		if(combi.isChoose())
		{
			if(combi.getChoosed() != null && combi.getChoosed().getGoodsId().equals(flight.getGoodsId()))
			{
				itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_choosed_bg);
			}
			else
			{
				itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_not_choose_bg);
			}
		}
		else
		{
			itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_not_choose_bg);
		}
		
		return itemView;
	}

	/**
	 * Example: 1 adult, adult amount 45000, prices[index] 500 gives 450 − 500 = −50, so the text
	 * is "-￥" followed by the formatted 50.0. An index outside prices gives an original price of
	 * 0, so the full price appears with "+".
	 */
	private String buildItemPriceText(HolidayFlightModel flight, int index) {
		double price = 0d;	//更换交通后的同产品套餐的成人及儿童总价
		if (flight != null) {
			price += (adultCount * flight.getAdultAmt()/100d + childCount * flight.getChildAmt()/100d);
		}
		
		double originPrice = 0;	//原始情况下，套餐的成人及小孩总价
		// Guards the index so that a short or missing prices array gives 0 instead of throwing.
		if (prices != null && prices.length > 0 && index>=0 && index < prices.length) {
			originPrice += prices[index];
		}
		
		double diff = price - originPrice;
				
		//-￥3650
		String prefix = diff < 0 ? "-" : "+";
		return prefix + "￥" + StringUtils.formatPrice(Math.abs(diff)+"");
	}

	/**
	 * Turns each segment filter group into one condition group for the filter panel, with one
	 * entry per item whose value is the item's name.
	 */
	private void applyFilters(List<FilterModel> filters) {
		if (filters != null) {
			filterView.reset();
			
			ArrayList<RopGroupbuyQueryConditions> items = new ArrayList<RopGroupbuyQueryConditions>();
			for (FilterModel filter : filters) {
				RopGroupbuyQueryConditions item = new RopGroupbuyQueryConditions();
				
				item.setConditionsType(filter.getName());
				
				List<FilterItemModel> subItems = filter.getItems();
				if (subItems != null && subItems.size() > 0) {
					List<RopGroupbuyQueryConditionsProd> subCond = new ArrayList<RopGroupbuyQueryConditionsProd>();
					
					for (FilterItemModel subItem : subItems) {
						RopGroupbuyQueryConditionsProd condProd = new RopGroupbuyQueryConditionsProd();
						condProd.setValue(subItem.getName());
						
						// Every item except "不限" ("no limit") gets a code.
						if (!"不限".equals(subItem.getName())) {
							condProd.setCode("code=" + "trafficChange");
						}
						// Records the group name on each entry so that filterFlights can find the
						// entry's refs later.
						condProd.fatherType = filter.getName();
						
						subCond.add(condProd);
					}
					
					item.setConditionsList(subCond);
					items.add(item);
				}else{
					// The first group without items stops the conversion, so it and all groups
					// after it are left out of the panel.
					break;
				}
			}
			
			// Only reached when filters is non-null; a null list leaves the panel as it was,
			// without a reset.
			filterView.setConditions(items);
		}
	}

	/**
	 * Calls to the event trace engine wrap the whole handler; the enter and exit calls must stay
	 * paired around every branch.
	 */
	@Override
	public void onClick(View v) {
		// Both tab ids call switchTab; the active tab is made non-clickable there, so a click
		// arrives only on the inactive tab.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tvRecommend:
		{
			switchTab();
			break;
		}
		case R.id.tvFreedom:
		{
			switchTab();
			break;
		}
		
		// First click sorts ascending; later clicks alternate between descending and ascending.
		// The price sort is reset because only one sort applies at a time.
		case R.id.tvSortByTime:
		{
			//重新渲染
			if (!sortByTimeAsc) {
				//从早到晚
				sortByTimeAsc = true;
				sortByTimeDesc = false;
				
				sortTabs[0].setText("从早到晚");
			}else{
				//从晚到早
				sortByTimeDesc = true;
				sortByTimeAsc = false;
				
				sortTabs[0].setText("从晚到早");
			}
			
			// The other tab's label returns to its plain text, so only the active sort shows a
			// direction.
			sortTabs[1].setText("价格");
			
			sortDots[0].setVisibility(View.VISIBLE);
			sortDots[1].setVisibility(View.INVISIBLE);
			
			sortByPriceAsc = false;
			sortByPriceDesc = false;
			
			// Re-sorting keeps the current segment open, because a set sort flag keeps
			// selectedIndex active in renderFreedomList.
			renderFreedomList();
			
			// The list is rebuilt, so the view scrolls back to the top.
			scrollView.scrollTo(0, 0);
			
			break;
		}
		case R.id.tvSortByPrice:
		{
			//重新渲染
			if (!sortByPriceAsc) {
				//从低到高
				sortByPriceAsc = true;
				sortByPriceDesc = false;
				
				sortTabs[1].setText("从低到高");
			}else{
				//从高到低
				sortByPriceDesc = true;
				sortByPriceAsc = false;
				
				sortTabs[1].setText("从高到低");
			}
			
			sortTabs[0].setText("时间");
			
			sortDots[0].setVisibility(View.INVISIBLE);
			sortDots[1].setVisibility(View.VISIBLE);
			
			sortByTimeAsc = false;
			sortByTimeDesc = false;
			
			renderFreedomList();
			
			scrollView.scrollTo(0, 0);
			
			break;
		}
		// Filtering takes effect when the popup closes, in onDismiss, not here.
		case R.id.tvFilter:
		{
			toggleFilterPopup();
			break;
		}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/*
	 * 提交选择的交通
	 */
	final void submitSelection() {
		// Submits according to the visible tab; if that tab has no complete selection, nothing is
		// returned and the screen stays open.
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		
		// Tab 1 returns the recommended combination under "recommendflight"; tab 2 returns the
		// chosen flights under "freeflight". Both include "price" and "isRecommend".
		switch (currentTab) {
		case 1:
		{
			//推荐
			if (selectedRecommend != null) {
				// A combination without flights is not submitted, which also keeps
				// buildPriceDiffText from comparing an empty list.
				List<HolidayFlightModel> flights = selectedRecommend.getTrafficVos();
				if (flights != null && flights.size() > 0) {
					bundle.putSerializable("recommendflight",selectedRecommend);
					bundle.putString("price", buildPriceDiffText(selectedRecommend.getTrafficVos()));
					bundle.putBoolean("isRecommend", true);
					data.putExtras(bundle);
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}
			break;
		}
			
		case 2:
		{
			//自由
			if (isAllFreedomChosen()) {
				// Chosen flights are collected in segment order, and the price difference is taken
				// against the sum of all original prices.
				List<HolidayFlightModel> flights = new ArrayList<HolidayFlightModel>();
				
				if (trafficData != null && trafficData.getData() != null) {
					List<FreeCombiModel> singles = trafficData.getData().getSingleTrafficVos();
					if (singles != null && singles.size() > 0) {
						for (FreeCombiModel comb : singles) {
							if (comb.isChoose()) {
								flights.add(comb.getChoosed());
							}
						}
						
						
						// The list is stored as a Serializable, so the receiver must read it back
						// as a list of flights.
						bundle.putSerializable("freeflight", (Serializable)flights);
						bundle.putString("price", buildPriceDiffText(flights));
						bundle.putBoolean("isRecommend", false);
						data.putExtras(bundle);
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * Toggles between tab 1 (recommended) and tab 2 (freedom), updating colors, underline,
	 * clickability and the sort bar before rendering the new tab.
	 */
	private void switchTab() {
		switch (currentTab) {
		case 1:
		{
			currentTab = 2;
			
			recommendTab.setTextColor(activity.getResources().getColor(R.color.color_666666));
			freedomTab.setTextColor(activity.getResources().getColor(R.color.theme_color));
			
			recommendTab.setClickable(true);
			freedomTab.setClickable(false);
			
			recommendLine.setVisibility(View.INVISIBLE);
			freedomLine.setVisibility(View.VISIBLE);
			
			//显示排序栏
			bottomLayout.setVisibility(View.VISIBLE);
			
			divideView.setVisibility(View.VISIBLE);
			
			// Set before rendering so that the segment last shown at selectedIndex is reopened,
			// even if it is already chosen.
			forceRedraw = true;
			
			renderFreedomList();
			
			// The first segment's filters fill the panel. If there are no segments, the case ends
			// here: it skips the scroll and the page-view event, and needInitFilter stays true.
			if (needInitFilter) {
				if(trafficData != null && trafficData.getData() != null && trafficData.getData().getSingleTrafficVos() != null && trafficData.getData().getSingleTrafficVos().size() > 0) {
					applyFilters(trafficData.getData().getSingleTrafficVos().get(0).getFilters());
				}else{
					break;
				}
				
				needInitFilter = false;
			}
			
			scrollView.scrollTo(0, 0);
			
			EventTracker.trackPageView(activity, CmViews.INBOUNDLINE_UPDATETRAFFIC_FREEDOM_PAV760, null, null, "OtherPath");
			
			break;
		}
			
		case 2:
		{
			currentTab = 1;
			
			recommendTab.setTextColor(activity.getResources().getColor(R.color.theme_color));
			freedomTab.setTextColor(activity.getResources().getColor(R.color.color_666666));
			
			recommendTab.setClickable(false);
			freedomTab.setClickable(true);
			
			recommendLine.setVisibility(View.VISIBLE);
			freedomLine.setVisibility(View.INVISIBLE);
			
			//隐藏排序栏
			bottomLayout.setVisibility(View.GONE);
			
			divideView.setVisibility(View.GONE);
			
			// Assumes trafficData is loaded, because its data is read without a null check.
			renderRecommendList(trafficData.getData().getComboTrafficVos());
			
			scrollView.scrollTo(0, 0);
			
			EventTracker.trackPageView(activity, CmViews.INBOUNDLINE_UPDATETRAFFIC_RECOMMEND_PAV760, null, null, "OtherPath");
			
			break;
		}
			
		}
	}
	
	/**
	 * 显示/隐藏筛选弹窗
	 */
	private void toggleFilterPopup() {
		// The popup is created once and reused; its content is the filter view at full size.
		if(filterPopup == null) {
			filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        filterPopup.setFocusable(true);
	        filterPopup.setTouchable(true);
	        // A background drawable is set so that touches outside the popup are delivered and can
	        // dismiss it.
	        filterPopup.setBackgroundDrawable(new BitmapDrawable());
	        filterPopup.setOutsideTouchable(true);
	        filterPopup.setAnimationStyle(R.style.AnimBottom);
		}
		
		// Gives the filter view the popup once so that it can close the popup itself.
		if(filterView.getPopupWindow() == null) {
			filterView.setPopupWindow(filterPopup);
		}
		
		// showAtLocation with gravity NO_GRAVITY at (0,0), anchored on the bottom bar's window,
		// covers the screen from the top left.
		if(filterPopup.isShowing()) {
			filterPopup.dismiss();
		}else{
			filterPopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * Applies the filter when it closes: stores the selected conditions, resets both sorts and
	 * redraws the freedom list, then tries to keep the segment's earlier choice if it survives the
	 * filter.
	 */
	@Override
	public void onDismiss() {
		// An empty or null selection removes all filtering on the next render.
		filterConditions = filterView.getSelectedConditions();
		
		// Unmarking the current segment makes renderFreedomList treat it as unchosen, so its
		// filtered flights are listed again; its chosen flight is kept for the check below.
		selectedFreedom.setIsChoose(false);
		
		if(filterConditions != null && filterConditions.size() > 0) {
			sortDots[2].setVisibility(View.VISIBLE);
		}else{
			sortDots[2].setVisibility(View.INVISIBLE);
		}
		
		sortByTimeAsc = false;
		sortByTimeDesc = false;
		sortTabs[0].setText("时间");
		sortDots[0].setVisibility(View.INVISIBLE);
		
		sortByPriceAsc = false;
		sortByPriceDesc = false;
		sortTabs[1].setText("价格");
		sortDots[1].setVisibility(View.INVISIBLE);
		
		// With the sorts cleared, the item views are added in the order filterFlights returns,
		// which the index match below relies on.
		renderFreedomList();
		
		// Only a segment with an earlier choice is checked; otherwise it just stays unchosen.
		if(selectedFreedom.getChoosed() != null){
			boolean reselect = false;
			// This local shadows the field of the same name, so the field set by renderFreedomList
			// is not changed.
			int selectedIndex = -1;
			
			// The list is filtered again to get the same order as the views just added to
			// freedomViews, so position i maps to freedomViews[i].
			List<HolidayFlightModel> currentFlights = filterFlights(selectedFreedom);
			if(currentFlights != null && currentFlights.size() > 0){
				int N = currentFlights.size();
				for (int i = 0; i < N; i++) {
					HolidayFlightModel flight = currentFlights.get(i);
					// A match is made by goods id; its view is highlighted and the segment marked
					// chosen again. The bound check keeps the lookup inside freedomViews.
					if(flight.getGoodsId().equals(selectedFreedom.getChoosed().getGoodsId()) && freedomViews != null && freedomViews.size() > 0 && i < freedomViews.size()){
						selectedIndex = i;
						View itemView = freedomViews.get(selectedIndex);
						if (itemView != null) {
							itemView.setBackgroundResource(R.drawable.shape_holiday_fill_order_choosed_bg);
						}
						selectedFreedom.setIsChoose(true);
						reselect = true;
						break;
					}
				}
				
				// If the earlier choice was filtered out, the chosen flight is cleared, leaving
				// the segment open for a new pick.
				if (!reselect) {
					//取消之前的选择
					selectedFreedom.setChoosed(null);
				}
			}else{
				//清除之前的选择
				selectedFreedom.setChoosed(null);
			}
		}
	}
}
