/*
 * Shows the user's order lists through per-category list fragments. onCreate reads the launch
 * parameters, loads the tab names, builds every fragment, then picks the starting fragment and its
 * tag and hands them to the base class's initFragmentContent. An empty or hotel query type selects
 * the tabbed mode; any other type shows a single state list with the toolbar hidden.
 * switchFragment finds and adds fragments by the same tags that key fragmentMap. Back collapses
 * any open tab menu, logs an event, may open a main tab depending on the entry source, and
 * finishes.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.MineHotelOrderListFragment;
import com.tellevio.android.order.fragment.MineOrderListFragment;
import com.tellevio.android.order.fragment.MineOrderStateListFragment;
import com.tellevio.android.view.OrderTextAdapter;
import com.tellevio.android.view.ViewMiddle;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.SsoActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.ExpandOrderTabView;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MineOrderActivity extends SsoActivity {

	ExpandOrderTabView orderTabView;
	ArrayList<String> orderNames;
	LvmmBaseFragment currentFragment;

	/** 从哪个入口点进来的 */
	private String fromSource = "";

	/**
	 * Set once in initParams5, then read by onCreate to pick the start fragment and by onResume to
	 * decide toolbar visibility.
	 */
	boolean showTabLayout;
	private String orderQueryType = "";
	private String actionBarTitle = "";
	private MineOrderListFragment orderListFragment;
	private MineHotelOrderListFragment hotelOrderListFragment;
	private MineOrderStateListFragment stateListFragment;
	/**
	 * Each tag is both a fragmentMap key and the fragment manager tag used by switchFragment;
	 * ticketTag is also the key onCreate passes with stateListFragment when the tab layout is
	 * hidden.
	 */
	static String allTag = "all",// 全部
			ticketTag = "ticket",// 门票
			hotelTag = "hotel",//酒店
			cruiseTag = "cruise",//邮轮
			routeTag = "route",//跟团游
			visaTag = "visa",//签证
			trainTag = "train",//火车票
			flightTag = "flight",//机票
			phoneWifiTag = "phone_wifi",//移动WiFi
			preSellTag = "pre_sell",//预售
			showTicketTag = "show_ticket",//演出票
			insuranceTag = "insurance";//保险


	private Map<String, LvmmBaseFragment> fragmentMap;

	Handler handler = new MineOrderHandler(this);

	public MineOrderActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// initParams5 must run before initFragments, since createArguments copies actionBarTitle
		// and orderQueryType into each fragment's Bundle at build time.
		initParams5();
		loadOrderNames();
		initFragments();
		loginReceiver = new MineOrderLoginReceiver(this);
		String key = ticketTag;
		// Example: orderQueryType "hotel" gives the hotel list under "hotel"; no extras leave it
		// "" and give the all-orders list under "all"; any other non-empty type shows
		// stateListFragment under "ticket".
		if (showTabLayout) {
			if (hotelTag.equals(orderQueryType)) {// 酒店
				currentFragment = hotelOrderListFragment;
				key = hotelTag;
			} else {// 默认订单列表
				// orderQueryType is rewritten to the ALL value only after initFragments ran, so
				// stateListFragment and hotelOrderListFragment keep the earlier value in their
				// arguments.
				orderQueryType = QueryType.OrderType.ALL.getValue();
				currentFragment = orderListFragment;
				key = allTag;
			}
		} else {
			currentFragment = stateListFragment;
			key = ticketTag;
		}
		super.initFragmentContent(bundle, currentFragment, key, R.layout.mine_order_container);
	}

	private void initParams5() {
		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras != null) {
			orderQueryType = extras.getString("orderQueryType");
			actionBarTitle = extras.getString("actionbar_title");
			fromSource = extras.getString("from");// 从哪个入口点进来的标识位
		}
		// hotelTag.equals is null-safe, so a null orderQueryType from a missing key never counts
		// as hotel.
		showTabLayout = StringUtils.isEmpty(orderQueryType) || hotelTag.equals(orderQueryType);
		LogUtil.debug("MineOrderActivity initParams() type:" + orderQueryType + ",,title:" + actionBarTitle + ",,from:" + fromSource + ",,showtab:" + showTabLayout);
	}

	private void loadOrderNames() {
		String[] order_names = getResources().getStringArray(R.array.order_names);
		orderNames = new ArrayList<String>();
		Collections.addAll(orderNames, order_names);
	}

	
	final void initTabLayout() {
		// The tab view is built in code and set as the toolbar's center view, centered
		// horizontally and filling the height; the toolbar is made visible here.
		orderTabView = new ExpandOrderTabView(this, true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		orderTabView.setLayoutParams(params);
		LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
		toolBarView.setVisibility(View.VISIBLE);
		toolBarView.setCenterView(orderTabView);
		toolBarView.setLeftClickListener(new ToolBarClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
		LogUtil.debug("MineOrderActivity onResume() isShowTabLayout:" + showTabLayout);
		if (showTabLayout) {
			// In tabbed mode the toolbar shows only when ToolBarVisibility.shouldShow allows it;
			// in single-list mode it is hidden on every resume.
			toolBarView.setVisibility(com.alsaria.base.config.ui.ToolBarVisibility.shouldShow(this) ? View.VISIBLE : View.GONE);
		} else {
			toolBarView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPressed();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 处理返回键按下时的逻辑
	 */
	final void handleBackPressed() {
		hideTabView();
		StatisticsUtil.onEvent(this, "WD067");// 返回
		navigateToOrderList();
		finish();
	}

	/**
	 * 如果是从外部跳转而来，点击返回回退到对应的目的地
	 */
	private void navigateToOrderList() {
		// Only the two known entry sources reopen a main tab, H5ORDERLIST tab 0 and GOTOORDERLIST
		// tab 4; any other value, including the default "" or null, just lets the activity finish.
		if ("H5ORDERLIST".equals(fromSource)) {
			AppInfoUtil.startMainTab(this, 0);
		}else if("GOTOORDERLIST".equals(fromSource) ){
			AppInfoUtil.startMainTab(this, 4);
		}
	}

	/**
	 * 关闭已展开的tab
	 */
	private void hideTabView() {
		// orderTabView is assigned only in initTabLayout, so the null check covers a back press
		// when that has not run.
		if (orderTabView != null) {
			orderTabView.collapse();
		}
	}


	/**
	 * 初始化所有页面的Fragment
	 */
	private void initFragments() {
		// stateListFragment and hotelOrderListFragment take the launch query type, while each
		// other list fragment is fixed to one QueryType.OrderType value.
		stateListFragment = new MineOrderStateListFragment();
		stateListFragment.setArguments(createArguments(orderQueryType));

		orderListFragment = new MineOrderListFragment();
		orderListFragment.setArguments(createArguments(QueryType.OrderType.ALL.getValue()));

		MineOrderListFragment mOrderListFragment_2 = new MineOrderListFragment();
		mOrderListFragment_2.setArguments(createArguments(QueryType.OrderType.TICKET.getValue()));

		MineOrderListFragment mOrderListFragment_4 = new MineOrderListFragment();
		mOrderListFragment_4.setArguments(createArguments(QueryType.OrderType.ROUTE.getValue()));

		MineOrderListFragment mOrderListFragment_5 = new MineOrderListFragment();
		mOrderListFragment_5.setArguments(createArguments(QueryType.OrderType.CRUISE.getValue()));

		MineOrderListFragment mOrderListFragment_6 = new MineOrderListFragment();
		mOrderListFragment_6.setArguments(createArguments(QueryType.OrderType.VISA.getValue()));

		hotelOrderListFragment = new MineHotelOrderListFragment();
		hotelOrderListFragment.setArguments(createArguments(this.orderQueryType));

		MineOrderListFragment mOrderListFragment_7 = new MineOrderListFragment();
		mOrderListFragment_7.setArguments(createArguments(QueryType.OrderType.TRAIN.getValue()));
		//机票
		MineOrderListFragment flightOrderListFragment = new MineOrderListFragment();
		flightOrderListFragment.setArguments(createArguments(QueryType.OrderType.FLIGHT.getValue()));
		//移动WIFI
		MineOrderListFragment phoneWifiFragment = new MineOrderListFragment();
		phoneWifiFragment.setArguments(createArguments(QueryType.OrderType.PHONE_WIFI.getValue()));
		//预售
		MineOrderListFragment preSellFragment = new MineOrderListFragment();
		preSellFragment.setArguments(createArguments(QueryType.OrderType.PRE_SELL.getValue()));
		//演出票
		MineOrderListFragment showTicketFragment = new MineOrderListFragment();
		showTicketFragment.setArguments(createArguments(QueryType.OrderType.SHOW_TICKET.getValue()));
		//保险
		MineOrderListFragment insuranceFragment = new MineOrderListFragment();
		insuranceFragment.setArguments(createArguments(QueryType.OrderType.INSPOLICY.getValue()));

		// Twelve tags map to twelve fragments; stateListFragment is the only fragment built here
		// that is left out of the map.
		fragmentMap = new HashMap<String, LvmmBaseFragment>();
		fragmentMap.put(allTag, orderListFragment);
		fragmentMap.put(ticketTag, mOrderListFragment_2);
		fragmentMap.put(routeTag, mOrderListFragment_4);
		fragmentMap.put(cruiseTag, mOrderListFragment_5);
		fragmentMap.put(visaTag, mOrderListFragment_6);
		fragmentMap.put(hotelTag, hotelOrderListFragment);
		fragmentMap.put(trainTag, mOrderListFragment_7);
		fragmentMap.put(flightTag,flightOrderListFragment);
		fragmentMap.put(phoneWifiTag,phoneWifiFragment);
		fragmentMap.put(preSellTag,preSellFragment);
		fragmentMap.put(showTicketTag,showTicketFragment);
		fragmentMap.put(insuranceTag,insuranceFragment);
	}

	/**
	 * 初始化顶部tab上滑类别对应的数据源
	 */
	final void setupTabAdapter() {
		orderTabView.setExpandable(true);
		ViewMiddle mOrderTabMiddleView = new ViewMiddle(this, true);
		ArrayList<View> tabHeaderList = new ArrayList<View>();
		tabHeaderList.add(mOrderTabMiddleView);

		ArrayList<Integer> iconList = new ArrayList<Integer>();
		Collections.addAll(iconList,
				R.drawable.all_order_selector,//全部
				R.drawable.ticket_order_selector,//门票
				R.drawable.showticket_order_selector,//演出票
				R.drawable.holiday_order_selector,//跟团游
				R.drawable.hotel_order_selector,//预定酒店
				R.drawable.ship_order_selector,//邮轮
				R.drawable.visa_order_selector,//签证
				R.drawable.train_order_selector,//火车票
				R.drawable.plane_order_selector,//机票
				R.drawable.wifiphone_order_selector,//移动wifi
				R.drawable.presell_order_selector,//预售
				R.drawable.insurance_order_selector);//保险
		orderTabView.setTabData(orderNames, tabHeaderList);
		OrderTextAdapter mOrderTextAdapter = new OrderTextAdapter(this, orderNames, iconList, R.color.color_ff7dc3, R.color.color_eaeaea, false, true);
		mOrderTabMiddleView.getListView().setAdapter(mOrderTextAdapter);

		mOrderTextAdapter.setOnItemClickListener(new OrderTypeClickListener(this));
		// iconList follows the category order of its inline comments, and index 4 is the hotel
		// entry, so a hotel query type preselects it while every other type selects index 0, all
		// orders.
		if ("hotel".equals(orderQueryType)) {
			orderTabView.setTitle("酒店订单", 0);
			mOrderTextAdapter.setSelectedPosition(4);
		} else {
			mOrderTextAdapter.setSelectedPosition(0);
		}
	}

	/**
	 * 创建Fragment时的Arguments
	 */
	private Bundle createArguments(String orderQueryType) {
		// A fresh Bundle per fragment holds only the query type and the shared actionBarTitle.
		Bundle args = new Bundle();
		args.putString("orderQueryType", orderQueryType);
		args.putString("actionbar_title", actionBarTitle);
		return args;
	}

	/**
	 * 切换Fragment
	 */
	private void switchFragment(FragmentManager fm, FragmentTransaction ft, String key) {
		// key is expected to be one of the tags put in fragmentMap; the fragment manager is then
		// searched by that same tag, so a fragment added by an earlier switch is shown again
		// instead of being added twice.
		LvmmBaseFragment targetFragment = fragmentMap.get(key);
		currentFragment = (LvmmBaseFragment) fm.findFragmentByTag(key);
		if (currentFragment == null) {
			ft.add(R.id.fragment_container, targetFragment, key);
		} else {
			ft.show(currentFragment);
		}
		// currentFragment ends as the map entry in both branches, replacing the value found in the
		// fragment manager.
		currentFragment = targetFragment;
		// commitAllowingStateLoss does not throw when called after the activity state is saved,
		// though such a change may be lost if the activity is recreated.
		ft.commitAllowingStateLoss();
	}
}
