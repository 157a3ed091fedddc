/*
 * Runs the cruise cabin selection screen. It loads cabin data for a product and sailing date, then
 * builds one ShipBarnItemFragment page and one radio tab for each cabin category, and keeps tab
 * and ViewPager in step through checkedListener and PageChangeListener. Selections arrive over
 * EventBus as ShipRoomSelectEvent and ShipBarnSelectCostsDetail, which update selectedRooms,
 * selectedModels, totalMoney and costsDetails. The next button sends the selected items to a
 * room-and-price check: success opens the order fill page, while a reported change clears the
 * selection and reloads the cabin data.
 */
package com.alsaria.ship.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.RequestCallbackWithLoadingState;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.GroupShipUtils;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.other.CmViews;
import com.alsaria.ship.R;
import com.alsaria.ship.event.ShipRoomSelectEvent;
import com.alsaria.ship.adapter.ShipBarnAdapter;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnCheckOrderData;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.bean.ShipBarnSelectModel;
import com.alsaria.ship.bean.ShipOrderGoodsCabinModel;
import com.alsaria.ship.widget.CabinSelectWidgets.CabinSelectListener;
import com.alsaria.ship.widget.CostsDetailView;
import com.alsaria.ship.widget.CostsDetailView.CostsDetailListener;
import com.alsaria.ship.widget.ShipTabRadioButton;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 邮轮房间筛选主界面
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class ShipBarnSelectFragment extends LvmmBaseFragment {
	// tabButtons, itemFragments and the tab titles share one index: entry i of each belongs to the
	// same cabin category, and setupTabs gives button i the view id i.
	private List<ShipTabRadioButton> tabButtons = new ArrayList<>();
	private List<LvmmBaseFragment> itemFragments = new ArrayList<>();
	// Indexes of tabs with at least one room whose adult value is above 0; an index may be added
	// more than once, and only membership is ever tested.
	private List<Integer> indicatorTabs = new ArrayList<>();
	// A single instance, so that setupPages can remove it before adding it again on each reload.
	private PageChangeListener pageChangeListener = new PageChangeListener();

	private LoadingLayout1 loadingLayout;
	private Button nextButton;
	private TextView touristCountText;
	// Pixel width of each tab, set in setupPages before setupTabs reads it.
	private int tabWidth;
	private TextView roomCountText;
	private TextView moneyText;
	TextView dateText;
	ImageView costsDetailIcon;
	View bottomLayout;
	private View costsDetailView;

	// Flat list of rooms with at least one adult or child, rebuilt on each ShipRoomSelectEvent;
	// checkOrder sends it and goToOrderFill passes it on.
	List<ShipOrderGoodsCabinModel> selectedModels = new ArrayList<>();
	// Tab index mapped to the room map last reported for that tab; totals are always summed over
	// every tab in here.
	HashMap<Integer, HashMap<Integer, ShipOrderGoodsCabinModel>> selectedRooms = new HashMap<>();
	RadioGroup tabGroup;
	// Tab shown first, set by resolveSelectedTab from the cabinType argument before rendering.
	int selectedTab = 0;
	ViewPager viewPager;
	String productId = null;
	String from = "";
	String specDate = null;
	// Sum of shipItemMoney over selectedRooms; reset to 0 when the order check reports a change.
	double totalMoney;
	int currentPage;
	private LayoutInflater inflater;
	private String shipTitle;
	int liveInNumber;
	ArrayList<String> departureDates;
	private String cabinType;
	private RelativeLayout dateLayout;
	CostsDetailView costsDetailWidget;
	// Cost details gathered from ShipBarnSelectCostsDetail events in arrival order; stays null
	// until the first such event.
	LinkedHashSet<ShipBarnSelectCostsDetail> costsDetails;

	LinearLayout personRoomLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
		// Paired with the unregister in onDestroy; between the two, the onEventMainThread methods
		// receive posted events.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ship_barn_select, null);
		this.inflater = inflater;
		// bindViews must run before bindListeners and loadCabinInfo, which use the views it looks
		// up.
		bindViews(rootView);
		bindListeners();
		// false means this first load renders the data without posting it on EventBus.
		loadCabinInfo(false);
		return rootView;
	}


	private void bindViews(View rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.ship_barn_loading);
		moneyText = (TextView) rootView.findViewById(R.id.ship_barn_money);
		dateText = (TextView) rootView.findViewById(R.id.unique_date);
		nextButton = (Button) rootView.findViewById(R.id.btn_ship_barn_next);
		touristCountText = (TextView) rootView.findViewById(R.id.tourist_count_tv);
		roomCountText = (TextView) rootView.findViewById(R.id.cab_room_count_tv);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_content);
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		bottomLayout = rootView.findViewById(R.id.bottom_layout);
		costsDetailIcon = (ImageView)rootView.findViewById(R.id.iv_costs_detail);
		costsDetailView = rootView.findViewById(R.id.tv_costs_detail);
		personRoomLayout = (LinearLayout) rootView.findViewById(R.id.person_room_count);
		dateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_date_layout);
		ImageView rightImage = (ImageView) rootView.findViewById(R.id.arrow_right);
		// liveInNumber is already set here because onCreate runs before onCreateView; the arrow
		// shows under the same liveInNumber > 1 test that makes dateLayout react in bindListeners.
		if(liveInNumber > 1){
			rightImage.setVisibility(View.VISIBLE);
		}else{
			rightImage.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		//费用说明弹框
		costsDetailIcon.setOnClickListener(clickListener);
		costsDetailView.setOnClickListener(clickListener);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No order check happens while the date text still shows the placeholder.
				if (isDateSelected()) {
					showTotalPrice(totalMoney);
					checkOrder();
				}
			}
		});

		dateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(liveInNumber > 1){
					// Posts the departure date list for an EventBus subscriber to handle; nothing
					// happens with one or no live-in dates.
					EventBus.getDefault().post(departureDates);
				}
			}
		});

		// Checking a tab moves the pager to the page whose index equals the tab's id.
		tabGroup.setOnCheckedChangeListener(checkedListener);

	}

	
	private void loadArguments() {
		Bundle args = getArguments();
		// Without arguments the host activity is finished.
		if(args == null){
			getActivity().finish();
		}else{
			productId = args.getString("productId");
			specDate = args.getString("specDate");
			shipTitle = args.getString("title");
			from = args.getString("from");
			liveInNumber = args.getInt("liveInNumber");
			departureDates = args.getStringArrayList("departureDates");
			cabinType = args.getString("cabinType");
			String fromsdk = "";
			// The tracking prefix depends on where the screen was opened from; the group ship
			// source adds its source tag.
			if("from_group_ship".equals(from)){
				fromsdk = "出境_" + GroupShipUtils.getSourceTag(getActivity())+"_";
			}else{
				fromsdk = "出境_常规_";
			}
			CmViewTracker.trackView(getActivity(), CmViews.SHIPBARSELECTFRAGMENT792,
					null, null, "ProductPage", "Cruise", new Object[] {fromsdk+productId});
		}

	}
	
	
	// setupPages runs first because it sets tabWidth and fills itemFragments and indicatorTabs,
	// which setupTabs and setupTabTitles read; selectFirstTab needs the buttons already in
	// tabGroup.
	private void renderData(ShipBarnSelectModel.ShipBarnSelectData data,List<String> tabs) {
		setupPages(data, tabs);
		setupTabs(tabs);
		setupTabTitles(tabs);
		selectFirstTab();
	}

	
	private void selectFirstTab() {
		// Child index equals tab index because setupTabTitles adds the buttons in order; checking
		// the button fires checkedListener, which shows page selectedTab.
		ShipTabRadioButton select = (ShipTabRadioButton) tabGroup.getChildAt(selectedTab);
		select.setChecked(true);
	}


	/**
	 * 装载fragment 及相关数据
	 */
	private void setupPages(ShipBarnSelectModel.ShipBarnSelectData data, List<String> tabs){
		// Both lists are cleared because a reload after a price change runs this again.
		itemFragments.clear();
		indicatorTabs.clear();
		int size = tabs.size();
		DisplayMetrics dm = new DisplayMetrics();    
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With a 1080 px wide screen, 3 tabs get 360 px each, and 6 tabs get 270 px each with the
		// rest reached by scrolling.
		if(size < 4){
			tabWidth = dm.widthPixels/size;
		}else{
			tabWidth = dm.widthPixels/4;//tabwidth 就显示四个，多出来的就是滑动
		}

		// Replaces the date placeholder that isDateSelected checks, and shortens the weekday
		// label.
		dateText.setText(data.getSpecDateStr() + " " + data.getWeekDay().replace("星期", "周"));
		// Assumes getResultList has an entry for every tab index.
		for (int i = 0; i < size; i++) {
			List<RopShipProductResponse.CabinInfo> list = data.getResultList().get(i).getCabinTypeData();
			for (RopShipProductResponse.CabinInfo cabinInfo : list) {
				List<RopShipProductResponse.RopShipGoodsBaseList> cabinRooms = cabinInfo.ropShipGoodsBaseList;
				for (RopShipProductResponse.RopShipGoodsBaseList ropShipGoodsBaseModel : cabinRooms) {
					// The break leaves only the room loop, so each further cabin type with an
					// adult room adds i again.
					if(ropShipGoodsBaseModel.adult > 0){
						indicatorTabs.add(i);
						break;
					}
				}
			}
			ShipBarnItemFragment itemFragment = new ShipBarnItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("shipbarnData", data.getResultList().get(i));
			args.putInt("position", i);
			itemFragment.setArguments(args);
			// A selection inside the page is posted on EventBus as the string "cabinSelect".
			itemFragment.setSelectListener(new CabinSelectListener() {
				@Override
				public void cabinSelect() {
					 EventBus.getDefault().post("cabinSelect");
				}
			});
			itemFragments.add(itemFragment);
		}
		ShipBarnAdapter adapter = new ShipBarnAdapter(getFragmentManager(), itemFragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(selectedTab);
		// Removing first keeps reloads from registering the same listener twice.
		viewPager.removeOnPageChangeListener(pageChangeListener);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// A limit equal to the page count keeps every page's fragment attached when switching
		// tabs.
		viewPager.setOffscreenPageLimit(size);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 固定日期是否选择了
     */
	final boolean isDateSelected(){
		boolean isSpecDate = true;
		// Compares against the placeholder text; after setupPages has set the date, this check
		// passes.
		String uDate = dateText.getText().toString().trim();
		if(TextUtils.equals("请选择", uDate)){
			ToastUtil.showTip(getActivity(), R.drawable.face_fail, "请选择开航日期" ,0);
			isSpecDate = false;
		}
		return isSpecDate;
	}
	

	/**
	 * 获取舱房基础信息的数据
	 */
	private void loadCabinInfo(final boolean isEvent){

		RequestParams params = new RequestParams();
		// Both values come from the fragment arguments read in onCreate.
		params.put("specDate", specDate);
		params.put("productId", productId);
		Urls.UrlEnum urlEnum = Urls.UrlEnum.SHIP_CABINFO;
		/** 组合游轮的特殊处理 统一使用组合游轮的api接口 **/
		if(!StringUtils.isEmpty(from) && from.equals("from_group_ship")){
			params = GroupShipUtils.attachGroupParams(getActivity(),params);
			urlEnum = Urls.UrlEnum.SPECIAL_SHIP_CABINFO;
		}
		// The loading layout shows the request state, and the callback renders or shows the empty
		// view.
		loadingLayout.postForm(urlEnum, params, new LoadCabinInfoCallback(isEvent));
	}

	private void resolveSelectedTab(List<String> tabs) {
		// With null tabs, the previous selectedTab is kept.
		if(tabs != null){
			if(!TextUtils.isEmpty(cabinType)){
				// The tab preselected is the one whose title equals the cabinType argument. With
				// no cabinType or no matching title, the first tab is used.
				selectedTab = Math.max(tabs.indexOf(cabinType), 0);
			}else{
				selectedTab = 0;
			}
		}
	}


	private void setupTabs(List<String> tabs) {
		tabButtons.clear();
		for (int i = 0; i < tabs.size(); i++) {
			// Each button is inflated fresh; its id set to the index is what checkedListener uses
			// as the page number.
			ShipTabRadioButton rb = (ShipTabRadioButton) inflater.inflate(R.layout.ship_barn_index_title_item2, null);
			rb.setId(i);
			rb.setText(tabs.get(i));
			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(18f);
			rb.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tabButtons.add(rb);
		}
	}

	/**
	 * 舱位类别
	 */
	private void setupTabTitles(List<String> tabs) {
		// Old buttons are removed so that a reload does not stack a second set.
		tabGroup.removeAllViews();
		for (int i = 0; i < itemFragments.size(); i++) {
			tabButtons.get(i).setText(tabs.get(i));
			// The initial indicator marks tabs with adult rooms; onEventMainThread later replaces
			// it with whether the tab has selected rooms.
			tabButtons.get(i).setShowIndicator(indicatorTabs.contains(i));
			tabGroup.addView(tabButtons.get(i));
		}
	}

	/**
	 * 总价
	 * @param total
	 */
	public void showTotalPrice(double total) {
		// For 1280.5 the text becomes "1280.5", which is then formatted and prefixed with "¥".
		String totalPrice = String.valueOf(total);
		if(!StringUtils.isEmpty(totalPrice)){
			moneyText.setText(String.valueOf("¥" + StringUtils.formatPrice(totalPrice)));
		}
	}

	/**
	 * 请求验舱和验价格，并跳转到下一页
	 */
	final void checkOrder(){
		showLoadingDialog(false);
		RequestParams params = new RequestParams();
		ArrayList<String> transferItems = new ArrayList<String>();
		for (ShipOrderGoodsCabinModel cabinModel : selectedModels) {
			// Rooms with no adult or child are left out of the request.
			int selectedCount = cabinModel.shipItemAdultNum + cabinModel.shipItemChildNum;
			if(selectedCount > 0){
				transferItems.add(buildItemString(cabinModel));
			}
		}
		params.putList("items", transferItems);
		// checkOrder always passes false here, so only the server's change flag triggers the
		// reset.
		CheckOrderCallback responseCallback = new CheckOrderCallback(false);
		HttpClient.postForm(getActivity(), Urls.UrlEnum.SHIP_CHECK_ORDER_ROOM_AND_PRICE, params, responseCallback);
	}


	final void goToOrderFill(){
		SortTracker.track(getActivity(), "YL028");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("specDate", specDate);
		bundle.putString("productId", productId);
		bundle.putString("shipTitle", shipTitle);
		// selectedModels is an ArrayList and is passed as Serializable.
		bundle.putSerializable("barndata", (Serializable)selectedModels);
		bundle.putString("from",from);
		// Can be null if no cost detail event arrived.
		bundle.putSerializable("ship_costs_detail",costsDetails);
		intent.putExtra("bundle", bundle);
		 IntentNavigator.open(getActivity(), "ship/ShipOrderFillActivity", intent);
	}

	/***
	 * 格式:舱位名称,成人数量,儿童数量,商品的Id,去掉"-"的出发日期
	 */
	private String buildItemString(ShipOrderGoodsCabinModel model){
		String[] orderTime = null;
		StringBuilder sb = new StringBuilder();
		try {
			// A null specDate makes split throw; the exception is caught, orderTime stays null,
			// and an empty string is returned.
			orderTime =specDate.split("-");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(orderTime != null && orderTime.length > 0){
			// Cabin "A" with 2 adults, 1 child and goods id 9 gives "A,2,1,9," followed by the
			// date parts.
			sb.append(model.shipItemCabinName).append(",")
			.append(model.shipItemAdultNum).append(",")
			.append(model.shipItemChildNum).append(",")
			.append(model.shipItemsuppGoodsId).append(",");
			// Joining the parts with no separator turns a yyyy-MM-dd date into yyyyMMdd.
			for (String str : orderTime){
				sb.append(str);
			}
		}
		return sb.toString();
	}


	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Tab ids equal page indexes, as set in setupTabs.
			viewPager.setCurrentItem(checkedId);
		}
	};

	@NBSInstrumented
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			/* do nothing */}

		@Override
		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			// Clicking the tab keeps the radio group in step with a swipe; the check listener then
			// asks for the page already showing.
			tabButtons.get(position).performClick();
			currentPage = position;
			NBSEventTraceEngine.onPageSelectedExit();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			/* do nothing */}

	}

	private class LoadCabinInfoCallback extends RequestCallbackWithLoadingState {

		/**
		 * True only for the reload after a failed check, which also posts the data on EventBus.
		 */
		private boolean isEvent;

		public LoadCabinInfoCallback(boolean isEvent){
			this.isEvent = isEvent;
		}

		@Override
		public Class<ShipBarnSelectModel.ShipBarnSelectData> getClazz() {
			return ShipBarnSelectModel.ShipBarnSelectData.class;
		}

		@Override
		public void onSuccessWithNoEmpty(String url, Object object) {
			ShipBarnSelectModel.ShipBarnSelectData data = (ShipBarnSelectModel.ShipBarnSelectData) object;
			List<String> tabs = data.resolveTabs();
			if(isEvent){
				 // Posted before the empty check, so subscribers also receive data with no tabs.
				 EventBus.getDefault().post(data);
			}

			if (tabs.isEmpty()) {
				loadingLayout.showEmptyView("暂无舱位数据");
				return;
			}
			// selectedTab must be resolved before renderData, which pages and checks to it.
			resolveSelectedTab(tabs);
			renderData(data, tabs);
			// Redraws the price, which shows 0 after a reset.
			showTotalPrice(totalMoney);
		}


		@Override
		public Class<ShipBarnSelectModel.ShipBarnSelectData> getJsonResponseClazz() {
			return ShipBarnSelectModel.ShipBarnSelectData.class;
		}
	}
	
	private class CheckOrderCallback extends RequestCallbackWithLoadingState {
		private boolean isFromRound;// 是否为返回后再次请求价格数据

		public CheckOrderCallback(boolean isCheckCabin){
			this.isFromRound = isCheckCabin;
		}

		@Override
		public Class<ShipBarnCheckOrderData> getClazz() {
			return ShipBarnCheckOrderData.class;
		}

		@Override
		public void onResponseWithLoadingState(Context context, String url, Object object) {
		
		}

		@Override
		public void onSuccessWithNoEmpty(String url, Object object) {
			ShipBarnCheckOrderData data = (ShipBarnCheckOrderData)object;
			if (data == null) {
				return;
			}
			boolean isOrderTimeOrPriceChange = data.orderTimeOrPriceChange;
			// Resets every piece of selection state before reloading, so the totals match the
			// freshly loaded pages.
			if(isFromRound || isOrderTimeOrPriceChange){
				// 验价、验舱失败，提示并刷新列表
				tabGroup.check(0);
				selectedRooms.clear();
				selectedModels.clear();
				totalMoney = 0;
				personRoomLayout.setVisibility(View.GONE);
				// true, so the new data is also posted on EventBus.
				loadCabinInfo(true);
				ToastUtil.showTip(getActivity(), R.drawable.face_fail, "价格有变化，请重新选择", 0);
			} else {
				goToOrderFill();
			}
		}

		@Override
		public Class<ShipBarnCheckOrderData> getJsonResponseClazz() {
			return ShipBarnCheckOrderData.class;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_costs_detail:
				case R.id.tv_costs_detail:
					String detailMessage = "以上包含预售产品信息，更多产品详情查询，<font color='#00AA6C'>点击以下图标>></font>";
					// A new widget is made on each click and kept so that onDestroy can release
					// the latest one.
					costsDetailWidget = new CostsDetailView(getActivity(),costsDetails,detailMessage);
					costsDetailWidget.setCostsListener(costsCallback);
					costsDetailWidget.show(bottomLayout);
					break;
			}
		}
	};


	public void onEventMainThread(ShipRoomSelectEvent notice) {
		if(notice !=null){
			// The list is rebuilt from scratch from all tabs' rooms below.
			selectedModels.clear();
			HashMap<Integer, ShipOrderGoodsCabinModel> selectedRoom = notice.getSelectedRooms();
			if (null != selectedRoom) {
				int roomNumber = 0, adultCount = 0, selectedNum = 0;
				// Replaces this tab's previous map, so a tab's selection is never counted twice.
				selectedRooms.put(notice.getTabIndex(), selectedRoom);
				// Totals are recomputed over all tabs: 1 room with 2 adults, 1 child and 3000 in
				// one tab, plus an empty tab, gives 1 room, 3 people and 3000.
				totalMoney = 0;
				for (Map.Entry<Integer, HashMap<Integer, ShipOrderGoodsCabinModel>> tabRooms : selectedRooms.entrySet()) {
					HashMap<Integer, ShipOrderGoodsCabinModel> rooms = tabRooms.getValue();
					int tabIndex = tabRooms.getKey();
					boolean hasSelected = false;
					for (Map.Entry<Integer, ShipOrderGoodsCabinModel> box : rooms.entrySet()) {
						ShipOrderGoodsCabinModel room = box.getValue();
						roomNumber += room.shipItemRoomNum;
						adultCount += room.shipItemAdultNum + room.shipItemChildNum;
						totalMoney += room.shipItemMoney;
						selectedNum = room.shipItemAdultNum + room.shipItemChildNum;
						if (selectedNum > 0) {
							selectedModels.add(room);
						}
						// The tab's indicator is set when any of its rooms has a room count above
						// 0.
						hasSelected = room.shipItemRoomNum > 0 || hasSelected;
					}
					((ShipTabRadioButton)tabGroup.getChildAt(tabIndex)).setShowIndicator(hasSelected);
				}

				SpannableString roomTxt = new SpannableString("房间数：" + roomNumber + "间");
				// Colours only the number and unit, after the 4-character label prefix; the
				// tourist line below starts after its 5-character prefix.
				roomTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4, roomTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				roomCountText.setText(roomTxt);
				SpannableString adultTxt = new SpannableString("出游人数：" + adultCount + "人");
				adultTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, adultTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				touristCountText.setText(adultTxt);

				// The counts row is hidden only when both rooms and people are 0.
				if(roomNumber == 0 && adultCount == 0){
					personRoomLayout.setVisibility(View.GONE);
				}else{
					personRoomLayout.setVisibility(View.VISIBLE);
				}
				showTotalPrice(totalMoney);
			}
		}
	}
	
	public void onEventMainThread(ShipBarnSelectCostsDetail detail) {
		// Created on the first event.
		if(costsDetails == null){
			costsDetails = new LinkedHashSet<ShipBarnSelectCostsDetail>();
		}
		
		// Removing before adding moves an updated detail to the end and stores the new instance,
		// since add keeps an equal entry already present; an empty detail is only removed.
		if(detail.isEmpty()){
			costsDetails.remove(detail);
		}else{
			costsDetails.remove(detail);
			costsDetails.add(detail);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery registered in onCreate.
		EventBus.getDefault().unregister(this);
		releaseCostsWidget();
	}
	
	private void releaseCostsWidget(){
		if(costsDetailWidget != null){
			costsDetailWidget.release();
		}
	}

	// Given to each CostsDetailView created in clickListener.
	CostsDetailListener costsCallback = new CostsDetailListener() {
		@Override
		public void onKeywordClick(boolean isBookingProcess) {
			// Both keywords open this product's page: the booking-process one for its policy,
			// any other for its costs.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("productId",productId);
			intent.putExtra("bundle", bundle);
			if(isBookingProcess){
				SortTracker.track(getActivity(),"YL038");
				IntentNavigator.open(getActivity(), IntentNavigator.ShipBarnSelectActivity + "?title=优惠政策", intent);
			}else{
				SortTracker.track(getActivity(),"YL036");
				IntentNavigator.open(getActivity(), IntentNavigator.ShipBarnSelectActivity + "?title=费用明细list", intent);
			}
		}
	};
}
