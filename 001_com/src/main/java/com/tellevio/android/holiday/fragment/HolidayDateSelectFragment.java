/*
 * Shows the date and head-count step for a holiday product and hands the choices on to order
 * filling. onCreateView runs four steps in a fixed order. readArguments fills fields,
 * lineRouteFlags and subCategoryId. initViews passes those to PeopleNumSelectView, so it must come
 * second. loadGroupDates then requests the date-price list through loadingLayout.
 * TimePriceCallback sends the remarks and child details to the selector and the dates to the
 * calendar builder. The selector reports price changes through onNumberChanged. A click on the
 * product or submit button runs goToFillOrder, which writes the selection back into the same
 * arguments bundle and starts HolidayFillOrderActivity.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.tellevio.android.holiday.business.dateselect.PeopleNumSelectView;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse.RopHolidayTimePriceData;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse.RopHolidayTimePriceItem;
import com.tellevio.android.holiday.view.dateCalendar.HolidayDatePriceAdapterBuilder;
import com.tellevio.android.holiday.view.dateCalendar.basic.DatePickerView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.RouteNameUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 假日系列日期选择页
 */
public class HolidayDateSelectFragment extends LvmmBaseFragment implements PeopleNumSelectView.OnProductNumberChangedListener {
	DatePickerView datePickerView;
	private LoadingLayout1 loadingLayout;
	private LinearLayout peopleNumContainer;
	private LinearLayout bottomContainer;
	private TextView priceText;
	private TextView priceTagText;
	private TextView chooseProductView;
	private Button submitButton;
	private TopBarHelper titleBar;
	/**
	 * Serves as both input and output: it is read in readArguments, emptied of routeDetail in
	 * parseRouteDetail, and extended with counts, date and prices in goToFillOrder before it is
	 * sent to the order page.
	 */
	private Bundle arguments;
	private String branchType;
	private String saleId;
	private PageDataCache pageDataCache;
	
	private String fromSource;
	private String branchId;
	private String productName;
	private String productDestId;
	private String productId;
	private String routeType;
	private String goodsId;
	private String tntSellPackageId;
	private String combProductId;
	
	PeopleNumSelectView peopleNumSelectView;
	private ButtonClickListener clickListener;
	
	private boolean lineFlag = false;
	
	
	private int baseAdultQuantity;
	private int baseChildQuantity;
	private boolean packageTypeFlag;
	private boolean fromHolidayDetail;//是否来自假日详细页
	private ClientQuantity clientQuantity;
	/**
	 * Last price value reported by the selector through onNumberChanged.
	 */
	private double price;
	private boolean hasApiFlight;

	/**
	 * Initial selection passed to the calendar builder; the date sent to the order page comes from
	 * the selected item instead.
	 */
	private String date;

	private int defaultAdult;
	private int defaultChild;
	
	private String subCategoryId;
	
	private boolean autoPackTransport;//是否使用自助打包交通假日系列
	
	/**
	 * Maps each lineRouteId to whether that route has detail rows; parseRouteDetail fills it
	 * before initViews passes it to PeopleNumSelectView.
	 */
	private Map<String, Boolean> lineRouteFlags = new HashMap<String, Boolean>();
	
	private boolean hotelCombFlag;

	public HolidayDateSelectFragment() {
		super();
		// 按ClassVerifier的开关引用AntilazyLoad
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.holiday_abroad_date_select_fragment, container, false);
		
		// Shared application cache; onDestroy clears its check-in date when this page closes.
		pageDataCache =  ((LvmmApplication)getActivity().getApplicationContext()).pageDataCache;
		
		initTitleBar();
		readArguments();
		initViews(rootView);
		loadGroupDates();
		
		return rootView;
	}

	private void initTitleBar(){
		titleBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		titleBar.getTitleView().setText("选择游玩日期和人数");
		titleBar.init();
	}
	
	private void readArguments(){
		arguments = getArguments();
		branchId = arguments.getString("branchId");
		routeType = arguments.getString("routeType");
		hotelCombFlag = arguments.getBoolean("category_route_hotelcomb");
		fromSource = arguments.getString("from");
		
		// These keys are read as long and cast to int, so a value outside the int range would
		// wrap.
		defaultAdult = (int) arguments.getLong("from_holiday_default_adult");
		defaultChild = (int) arguments.getLong("from_holiday_default_child");
		productId = arguments.getString("productId");
		productDestId = arguments.getString("productDestId");
		productName = arguments.getString("productName");
		goodsId = arguments.getString("goodsId");
		tntSellPackageId = arguments.getString("tntSellPackageId");
		combProductId = arguments.getString("combProductId");
		fromHolidayDetail = arguments.getBoolean("from_holiday_detail");
		clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
		baseAdultQuantity = arguments.getInt("baseAdultQuantity");
		baseChildQuantity = arguments.getInt("baseChildQuantity");
		packageTypeFlag = arguments.getBoolean("packageTypeFlag");
		branchType = arguments.getString("branchType");
		saleId = arguments.getString("saleId");
		// Assigns the field declared further down; that field's initializer of 0 has already run
		// at construction, so this read wins.
		flag = arguments.getInt("flag");
		hasApiFlight = arguments.getBoolean("hasApiFlight");
		lineFlag = arguments.getBoolean("lineFlag");
		date = arguments.getString("date");
		
		// Must run before the route name below, because it is what sets subCategoryId.
		parseRouteDetail();
		
		if(RouteTypeChecker.isAbroad(routeType)){
			// An empty subCategoryId maps to category 0; a non-numeric one would make
			// Integer.valueOf throw NumberFormatException.
			String routeName = RouteNameUtil.getRouteName(arguments
					.getInt("bizCategoryId"),TextUtils.isEmpty(subCategoryId)?0:Integer.valueOf(subCategoryId));//统计页面名称
			//日期页
			EventTracker.trackPageWithArgs(getActivity(), CmViews.DATESELECT_PAV750, new Object[]{
				"出境游_"+routeName
			});
		}
		
		autoPackTransport = arguments.getBoolean("autoPackTransport");
	}
	
	private void initViews(View rootView){
		if(rootView != null){
			
			clickListener = new ButtonClickListener();
			datePickerView = (DatePickerView)rootView.findViewById(R.id.datePickerView);
			loadingLayout = (LoadingLayout1)rootView.findViewById(R.id.loadingLayout);
			peopleNumContainer = (LinearLayout) rootView.findViewById(R.id.llPeopleNumSelect);
			bottomContainer = (LinearLayout) rootView.findViewById(R.id.llAbroadBottomContainer);
			priceText = (TextView) rootView.findViewById(R.id.tvPrice);
			priceTagText = (TextView) rootView.findViewById(R.id.tvPriceTag);
			chooseProductView = (TextView) rootView.findViewById(R.id.llChooseProduct);
			submitButton = (Button) rootView.findViewById(R.id.submitAndNext);

			// The selector receives the arguments bundle, the route flags and this fragment as its
			// price-change listener, so the arguments must already be parsed.
			peopleNumSelectView = new PeopleNumSelectView(getActivity(), arguments,lineRouteFlags,subCategoryId,this);
			peopleNumSelectView.setRouteType(routeType);
			View peopleNumView = peopleNumSelectView.getView();
			peopleNumContainer.addView(peopleNumView);
			
			// Abroad routes use the choose-product text as the trigger and hide the submit button,
			// domestic routes do the reverse, and any other route type keeps both views visible
			// with no click listener.
			if(RouteTypeChecker.isAbroad(routeType)){
				
				submitButton.setVisibility(View.GONE);
				chooseProductView.setOnClickListener(clickListener);
			}
			
			else if(RouteTypeChecker.isDomestic(routeType)){
				
				chooseProductView.setVisibility(View.GONE);
				submitButton.setOnClickListener(clickListener);
			}
		}
	}
	
	private void loadGroupDates(){
		// Picks the request: group-holiday entry wins, auto-pack is used only outside it,
		// otherwise the default; e.g. autoPackTransport true from group holiday still gives the
		// special-sell type.
		RequestType type = RequestType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
		if(isFromGroupHoliday()) 
			type = RequestType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
		if(autoPackTransport&&!isFromGroupHoliday()) 
			type = RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE;
		RequestParams params = buildRequestParams();
		loadingLayout.loadData(type, params, new TimePriceCallback());
	}
	private RequestParams buildRequestParams(){
		RequestParams params = new RequestParams();
		// Group-holiday entry starts from the common signed parameters; other sources send only
		// the fields below.
		if (StringUtils.isNotEmpty(fromSource)&&fromSource.equals("from_group_holiday")) {
			params = new RequestParams(RequestSignUtil.getCommonParams(getActivity(),null));
		}
		params.put("productId", productId);
		params.put("branchType", branchType);
		params.put("saleId", saleId);
		params.put("productDestId", productDestId);
		
		params.put("routeBizType", routeType);
		// The boolean is sent as the text "true" or "false".
		params.put("hasApiFlight", hasApiFlight+"");

		// packageId is added only when a package id was passed in.
		if (StringUtils.isNotEmpty(tntSellPackageId)) {
			params.put("packageId", tntSellPackageId);
		}
		return params;
	}

	@Override
	public void onNumberChanged(String priceString, double priceValue) {
		this.price = priceValue;
		// Exact match on the starting-price notice shows it in black without the price tag; any
		// other value is treated as an amount, e.g. "1299" becomes "￥1299起" in the theme color.
		if("以上价格均为起价".equals(priceString)){
			priceTagText.setVisibility(View.GONE);
			priceText.setText(priceString);
			priceText.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			priceTagText.setVisibility(View.VISIBLE);
			priceString = "￥"+priceString+"起";
			priceText.setText(priceString);
			priceText.setTextColor(getResources().getColor(R.color.theme_color));
		}
	};
	
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.llChooseProduct:
			case R.id.submitAndNext:		
				// Both buttons share this path: only the tracking differs by route type, then
				// goToFillOrder runs.
				if(RouteTypeChecker.isAbroad(routeType)){
					StatisticsUtil.onEvent(getActivity(),"CJY353");
					//日期页
					EventTracker.trackClick(getActivity(),
							CmViews.HOLIDAY_CHOICE_BTNEID, "出境游");
				}
				else if(RouteTypeChecker.isDomestic(routeType)){
					//日期页
					EventTracker.trackClick(getActivity(),
							CmViews.HOLIDAY_CHOICE_BTNEID, "国内游");
				}
				goToFillOrder();
				break;

			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	private void goToFillOrder(){
		// Nothing happens on an invalid selection; the user stays on this page.
		if(peopleNumSelectView.isSelectionValid()){
			
		Intent intent = new Intent(getActivity(), HolidayFillOrderActivity.class);
		//更新总数量信息
		if(peopleNumSelectView != null){
			arguments.putString("adultNum", peopleNumSelectView.getAdultNum());
			arguments.putString("childNum", peopleNumSelectView.getChildNum());
			arguments.putString("productNum", peopleNumSelectView.getProductNum());
		}
		
		//添加lineRouteId
		RopHolidayTimePriceItem selectItem =peopleNumSelectView.getSelectedItem();
		if (selectItem != null) {
			arguments.putString("date", selectItem.getSpecDate());
			arguments.putString("lineRouteId", selectItem.lineRouteId);
			arguments.putString("childSellPrice", StringUtils.formatPrice(selectItem.getChildSellPrice()));
			arguments.putString("sellPrice", StringUtils.formatPrice(selectItem.getSellPrice()));
		}
		
		// Only non-group sources get allowUnLogin set; for group-holiday the key keeps whatever
		// the incoming bundle held.
		if (!isFromGroupHoliday()) { //标注是否支持 未登录用户下单的订单
			arguments.putBoolean("allowUnLogin", true);
		}
		
		// The whole mutated bundle travels under the single extra key "bundle".
		intent.putExtra("bundle", arguments);
		startActivity(intent);
		}
	}
	
	private class TimePriceCallback extends ResponseListener{

		@Override
		public void onSuccess(String content) {
			LogUtil.log(content);
			RopHolidayTimePriceResponse response = JsonUtil.fromJson(content, RopHolidayTimePriceResponse.class);
			// A response that fails to parse or lacks data leaves the page unchanged.
			if(response != null && response.getData() != null){
				List<RopHolidayTimePriceItem> list = null;
				RopHolidayTimePriceData data = response.getData();
				
				String childExplain = data.extra; // 儿童说明
				String remarks = data.remarks;
				boolean allowBookingYoungChild = data.suppChildOnSaleFlag;//是否允许预定儿童
				String lineDetailUrl = data.lineDetailUrl;
				// Remarks and child details go to the title bar and selector before the list
				// reaches the calendar.
				showPriceRemark(remarks);
				applyLineDetail(childExplain,allowBookingYoungChild,lineDetailUrl); 
				
				list = data.getList();
				showDatePrices(list);
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable throwable) {

		}
		
	}
	
	private void parseRouteDetail(){
		if(arguments != null){
			
			@SuppressWarnings("unchecked")
			List<ProdLineRouteVoList> routeDetylList = (List<ProdLineRouteVoList>) arguments
					.getSerializable("routeDetail");
			
			// Each route gets true when its detail list is non-empty and false otherwise; a
			// repeated lineRouteId keeps the flag of its last entry.
			if(routeDetylList != null && routeDetylList.size()>0){
				for(ProdLineRouteVoList list:routeDetylList){
					List<ProdLineRouteDetailVoList> routeDetailList = list.getProdLineRouteDetailVoList();
					if(routeDetailList != null && routeDetailList.size()>0){
						lineRouteFlags.put(list.lineRouteId, true);
					}
					else{
						lineRouteFlags.put(list.lineRouteId, false);
					}
					
				}
			}
			
			subCategoryId = arguments.getString("subCategoryId");
			// Clears the parsed list from the bundle, so it is not carried along when
			// goToFillOrder forwards the same bundle.
			arguments.putSerializable("routeDetail", null);
			
		}
	}
	
	public boolean isFromGroupHoliday() {
		// Constant-first equals returns false for a null source.
		return "from_group_holiday".equals(fromSource);
	}
	private int flag = 0;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		pageDataCache.setCheckIndate(null);
	}

	private void showPriceRemark(final String remarks){
		// Empty or null remarks leave both the title bar and the selector untouched.
		if(!StringUtils.isEmpty(remarks)){
			if(RouteTypeChecker.isDomestic(routeType)){
				//国内游显示
				titleBar.getRightView().setText("起价说明");
				titleBar.getRightView().setOnClickListener(new PriceRemarkClickListener(this, remarks));
			}else if(RouteTypeChecker.isAbroad(routeType)){
				//出境游显示
				peopleNumSelectView.setRemarks(remarks);
			}
		}
	}
	
	/**
	 * 取出接口中的线路明细数据
	 * @param childExplainFlag 儿童说明
	 */
	private void applyLineDetail(String childExplainFlag,boolean allowBookingYoungChild,String lineDetailUrl){
		peopleNumSelectView.setChildExplain(childExplainFlag);
		peopleNumSelectView.setChildOnSale(allowBookingYoungChild);
		peopleNumSelectView.setLineDetailUrl(lineDetailUrl);
	}


	/**
	 * 日历显示
	 * @param datas
	 */
	private void showDatePrices(List<RopHolidayTimePriceItem> datas) {
		// A null or empty list builds no calendar at all.
		if(datas!=null && datas.size()>0){
			HolidayDatePriceAdapterBuilder builder = new HolidayDatePriceAdapterBuilder();
			//根据传过来的日期初始化选择的日期
			builder.setSelectedDate(date)
				.setOnItemClickListener(new DateItemClickListener(this))
				.loadPrices(datas, new TimePriceLoadListener(this),routeType);
		}
	}
}
