/*
 * Shows the user's order lists with one list fragment per product category, plus a category menu
 * in the toolbar when the incoming query type is missing or one of the known codes. onCreate reads
 * the launch bundle, loads the menu titles and builds every fragment with its query arguments. It
 * then picks the first fragment and tag and hands them to the base class. The menu is built only
 * after the login callback posts message 1 to OrderHandler, which builds the menu or hides the
 * toolbar according to showTabLayout. Picking a menu entry maps its title to a tag, and
 * switchFragment hides the current fragment and adds or shows the target under that tag.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alsaria.android.account.pbc.login.LoginCallback;
import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.foundation.business.UserUtil;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.route.MainRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.base.widget.MineExpandOrderTabView;
import com.alsaria.mine.base.widget.ViewMiddle;
import com.alsaria.mine.order.fragment.MineHotelOrderListFragment;
import com.alsaria.mine.order.fragment.MineOrderListFragment;
import com.alsaria.mine.order.fragment.MineOrderStateListFragment;
import com.alsaria.mine.order.util.OrderTypeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单
 */
public class MineOrderActivity extends SsoActivity {

	/**
	 * Tags under which fragments sit in fragmentMap and in the FragmentManager. titleToOrderType
	 * returns them and switchFragment looks them up, so a new category needs a constant, a map
	 * entry and a title mapping.
	 */
	private static String TYPE_ALL = "all";
	private static String TYPE_TICKET = "ticket";
	private static String TYPE_HOTEL = "hotel";
	private static String TYPE_CRUISE = "cruise";
	private static String TYPE_ROUTE = "route";
	private static String TYPE_VISA = "visa";
	private static String TYPE_TRAIN = "train";
	private static String TYPE_FLIGHT = "flight";
	private static String TYPE_PHONE_WIFI = "phone_wifi";
	private static String TYPE_PRE_SELL = "";
	private static String TYPE_SHOW_TICKET = "show_ticket";
	private static String TYPE_INSURANCE = "insurance";
	private static String TYPE_CONNECTS = "CONNECTS";
	private static String TYPE_SPORT = "SPORT";
	private static String TYPE_IFLIGHT = "IFLIGHT";

	/**
	 * Compared case-sensitively against upper-case codes, except hotel, which matches either case.
	 * resolveCurrentTag overwrites it with PRODUCTYPE.ALL's code when no branch matches.
	 */
	private String orderQueryType = "";// 默认或者是TICKET或者SHOWTICKET或者HOTEL
													// 或 FLIGHT。
	private String actionbarTitle = "";// 订单标题比如：全部订单
	private String fromSource = "";//从哪里来的
	/**
	 * Keyed by the TYPE tags; stateFragment is not in it, so a menu switch never reaches it.
	 */
	private Map<String, LvmmBaseFragment> fragmentMap;
	/**
	 * The fragment now on screen; the menu click handler hides it before switching.
	 */
	private LvmmBaseFragment currentFragment;
	private MineHotelOrderListFragment hotelFragment;// 酒店
	private MineOrderStateListFragment stateFragment;
	private MineOrderListFragment showTicketFragment;// 演出票
	private MineOrderListFragment allFragment;// 全部

	private MineOrderListFragment ticketFragment;// 门票
	private MineOrderListFragment routeFragment;// 度假
	private MineOrderListFragment cruiseFragment;// 游轮
	private MineOrderListFragment visaFragment;// 签证
	private MineOrderListFragment trainFragment;// 火车票
	private MineOrderListFragment flightFragment;// 飞机票
	private MineOrderListFragment phoneWifiFragment;// 租3g,租wifi
	private MineOrderListFragment preSellFragment;// 预售
	private MineOrderListFragment insuranceFragment;// 保险
	private MineOrderListFragment connectsFragment;//交通
	private MineOrderListFragment sportFragment;//娱乐
    private MineOrderListFragment iflightFragment;

	private MineExpandOrderTabView tabView;
	/**
	 * Set once in initParams2. It decides both the first fragment and whether OrderHandler builds
	 * the menu or hides the toolbar.
	 */
	private boolean showTabLayout;

	/**
	 * A menu position reported by OrderTypeAdapter indexes this list, and the title found there is
	 * fed to titleToOrderType.
	 */
	private ArrayList<String> orderNames;//菜单头
	/**
	 * OrderHandler holds only a weak reference, so a queued login message does not keep a finished
	 * activity alive.
	 */
	protected Handler handler = new OrderHandler(this);

	/**
	 * 隐藏tablayout
	 */
	private void hideToolBar() {
		// Needs the content layout to be set already; it is only reached from OrderHandler, after
		// onCreate has finished.
		LvmmToolBarView toolBarView = (LvmmToolBarView) MineOrderActivity.this
				.findViewById(R.id.toolBar);
		toolBarView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters. initFragments copies orderQueryType and actionbarTitle into fragment
		// arguments, and resolveCurrentTag needs both the built fragments and showTabLayout.
		initParams2();
		initOrderNames();
		initFragments();

		// Posting a message instead of building the menu here defers the toolbar work to the
		// handler's queue on the thread that created it.
		setLoginCallback(new LoginCallback(){
			@Override
			public void onLoginSuccess(String userId) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		
		// Also sets currentFragment as a side effect, before the base class receives it.
		String currentFragmentTag = resolveCurrentTag();

		super.setupFragmentContent(savedInstanceState,currentFragment, currentFragmentTag, R.layout.mine_order_container);
		
		
	}
	
	/**
	 * With the menu enabled, the fragment follows the query type; for example "FLIGHT" gives
	 * flightFragment with tag "flight". Without the menu, stateFragment is always used.
	 */
	private String resolveCurrentTag() {
		
		String currentFragmentTag = null;

		/*有tab切换时按订单类型选择对应的Fragment*/
		if(showTabLayout){
			
			if ("hotel".equals(orderQueryType) || "HOTEL".equals(orderQueryType)) {
				currentFragment = hotelFragment;
				currentFragmentTag = TYPE_HOTEL;
			}
			else if ("TRAIN".equals(orderQueryType)) {
				currentFragment = trainFragment;
				currentFragmentTag = TYPE_TRAIN;
			}else if ("FLIGHT".equals(orderQueryType)) {
				currentFragment = flightFragment;
				currentFragmentTag = TYPE_FLIGHT;
			}else if ("TICKET".equals(orderQueryType)) {
				currentFragment = ticketFragment;
				currentFragmentTag = TYPE_TICKET;
			} else if ("SHOWTICKET".equals(orderQueryType)) {
				currentFragment = showTicketFragment;
				currentFragmentTag = TYPE_SHOW_TICKET;
			} else if ("ROUTE".equals(orderQueryType)) {
				currentFragment = routeFragment;
				currentFragmentTag = TYPE_ROUTE;
			} else if ("CRUISE".equals(orderQueryType)) {
				currentFragment = cruiseFragment;
				currentFragmentTag = TYPE_CRUISE;
			} else if ("VISA".equals(orderQueryType)) {
				currentFragment = visaFragment;
				currentFragmentTag = TYPE_VISA;
			} else if ("PHONE_WIFI".equals(orderQueryType)) {
				currentFragment = phoneWifiFragment;
				currentFragmentTag = TYPE_PHONE_WIFI;
			} else if ("".equals(orderQueryType)) {
				currentFragment = preSellFragment;
				currentFragmentTag = TYPE_PRE_SELL;
			} else if ("INSURANCE".equals(orderQueryType)) {
				currentFragment = insuranceFragment;
				currentFragmentTag = TYPE_INSURANCE;
			}else if("CONNECTS".equals(orderQueryType)){
				currentFragment = connectsFragment;
				currentFragmentTag = TYPE_CONNECTS;
			}else if(TYPE_SPORT.equals(orderQueryType)){
				currentFragment = sportFragment;
				currentFragmentTag = TYPE_SPORT;
            }else if(TYPE_IFLIGHT.equals(orderQueryType)){
                currentFragment = iflightFragment;
                currentFragmentTag = TYPE_IFLIGHT;
            }else {
				orderQueryType = PRODUCTYPE.ALL.getCode();
				currentFragment = allFragment;
				currentFragmentTag = TYPE_ALL;
			}
		}else {
			currentFragment = stateFragment;
			currentFragmentTag = TYPE_TICKET;
		}
		
		LogUtil.log("MineOrderActivity tagCurrentFragment() orderQueryType:"+orderQueryType+",,tag:"+currentFragmentTag+",,currentFragment:"+currentFragment);

		return currentFragmentTag;
		
	}

	/**
	 * 订单菜单头
	 */
	private void initOrderNames() {

		// Titles come from a string array whose order must match the icon list and the selection
		// positions in initTabLayout; for example, index 1 is the ticket entry.
		String[] orderNames = getResources().getStringArray(R.array.order_names);
		this.orderNames = new ArrayList<String>();
		Collections.addAll(this.orderNames, orderNames);

	}

	/**
	 * 初始化参数
	 */
	private void initParams2() {
		Intent intent = this.getIntent();

		// If the extra is missing, every field keeps its initial value.
		Bundle mBundle = intent.getBundleExtra("bundle");
		if (null != mBundle) {
			orderQueryType = mBundle.getString("orderQueryType");
			actionbarTitle = mBundle.getString("actionbar_title");
			fromSource = mBundle.getString("from");
			// ORDERTYPE is used only for the flight, train or IFLIGHT values, and only when
			// orderQueryType was not supplied. For example, ORDERTYPE "TRAIN" with no
			// orderQueryType gives "TRAIN".
			String orderTypeFromSplash = mBundle.getString("ORDERTYPE");
			if(("FLIGHT".equals(orderTypeFromSplash) || "TRAIN".equals(orderTypeFromSplash) || TYPE_IFLIGHT.equals(orderTypeFromSplash))){
				if(TextUtils.isEmpty(orderQueryType)){
					orderQueryType = orderTypeFromSplash;
				}
			}
		}
		
		// Any type outside isTabShown's list, such as an unknown code, turns the menu off and
		// shows the state fragment instead.
		showTabLayout = StringUtils.isEmpty(orderQueryType) || isTabShown();

		LogUtil.log("MineOrderActivity initParams() type:" + orderQueryType
				+ ",,title:" + actionbarTitle + ",,from:" + fromSource+",,showTab:"+showTabLayout);

	}

	/**
	 * 显示tablayout
	 */
	private void initTabView() {

		// Must run before initTabLayout, which configures the tabView created here.
		tabView = new MineExpandOrderTabView(this, true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		tabView.setLayoutParams(params);

		LvmmToolBarView toolBarView = (LvmmToolBarView) MineOrderActivity.this
				.findViewById(R.id.toolBar);
		toolBarView.setVisibility(View.VISIBLE);
		toolBarView.addCenterView(tabView);
		// The toolbar back arrow takes the same exit path as the hardware back key.
		toolBarView.setOnBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}
	
	/**
	 * This list must stay in step with the branches of resolveCurrentTag. A type accepted here but
	 * missing there would fall through to the all-orders fragment.
	 */
	private boolean isTabShown() {

		return ("hotel".equals(orderQueryType) || "HOTEL".equals(orderQueryType))
				|| "TRAIN".equals(orderQueryType)|| "FLIGHT".equals(orderQueryType)
				|| "SHOWTICKET".equals(orderQueryType) || "VISA".equals(orderQueryType)
				|| "PHONE_WIFI".equals(orderQueryType) || "".equals(orderQueryType)
				|| "INSURANCE".equals(orderQueryType)||"TICKET".equals(orderQueryType)
				||"ROUTE".equals(orderQueryType)||"CRUISE".equals(orderQueryType)
				|| "CONNECTS".equals(orderQueryType)
				|| TYPE_SPORT.equals(orderQueryType)
                || TYPE_IFLIGHT.equals(orderQueryType);
	}

	@Override
	protected void onResume() {
		super.onResume();

		final LvmmToolBarView toolBarView = (LvmmToolBarView) MineOrderActivity.this
				.findViewById(R.id.toolBar);

		LogUtil.log("MineOrderActivity onResume() isShowTabLayout:" + showTabLayout);

		// The toolbar shows only in menu mode and only for a logged-in user; OrderHandler can
		// still change its visibility later.
		if (showTabLayout) {
			toolBarView.setVisibility(UserUtil.isLogin(this) ? View.VISIBLE : View.GONE);
		} else {
			toolBarView.setVisibility(View.GONE);
		}

	}

	/**
	 * Back is consumed here and never reaches super, so the default finish does not run; exitPage
	 * finishes the activity itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitPage();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Dismisses the menu if it was built, records the event, routes back, then finishes.
	 */
	private void exitPage() {
		dismissTabView();
		EventTracker.track(MineOrderActivity.this, "");
		navigateBack();
		finish();
	}

	/**
	 * 根据来源返回对应页面
	 */
	private void navigateBack() {
		// Only two source values route to a main tab, index 0 or 4; any other source just
		// finishes.
		if("".equals(fromSource)){
	    	MainRouter.toMainTab(MineOrderActivity.this, 0);
		}
		else if("GOTOORDERLIST".equals(fromSource)){
			MainRouter.toMainTab(MineOrderActivity.this, 4);
		}
	}

	private void dismissTabView() {
		if(tabView != null){
			tabView.dismiss();
		}
	}

	/**
	 * 构建 Fragment
	 */
	private void initFragments() {
		// stateFragment and hotelFragment receive the incoming orderQueryType, and the rest
		// receive fixed PRODUCTYPE codes. Every fragment also carries actionbarTitle through
		// buildArguments.
		stateFragment = new MineOrderStateListFragment();
		stateFragment.setArguments(buildArguments(orderQueryType));

		allFragment = new MineOrderListFragment();
		allFragment
				.setArguments(buildArguments(PRODUCTYPE.ALL.getCode()));
		
		ticketFragment = new MineOrderListFragment();
		ticketFragment
				.setArguments(buildArguments(PRODUCTYPE.TICKET.getCode()));
		
		routeFragment = new MineOrderListFragment();
		routeFragment
				.setArguments(buildArguments(PRODUCTYPE.ROUTE.getCode()));
		
		cruiseFragment = new MineOrderListFragment();
		cruiseFragment
				.setArguments(buildArguments(PRODUCTYPE.CRUISE.getCode()));
		
		visaFragment = new MineOrderListFragment();
		visaFragment
				.setArguments(buildArguments(PRODUCTYPE.VISA.getCode()));
		
		hotelFragment = new MineHotelOrderListFragment();
		hotelFragment.setArguments(buildArguments(orderQueryType));

		trainFragment = new MineOrderListFragment();
		trainFragment.setArguments(buildArguments(PRODUCTYPE.TRAIN.getCode()));

		flightFragment = new MineOrderListFragment();
		flightFragment.setArguments(buildArguments(PRODUCTYPE.FLIGHT.getCode()));

		phoneWifiFragment = new MineOrderListFragment();
		phoneWifiFragment.setArguments(buildArguments(PRODUCTYPE.PHONE_WIFI.getCode()));

		preSellFragment = new MineOrderListFragment();
		preSellFragment.setArguments(buildArguments(PRODUCTYPE.PRE_SELL.getCode()));
		
		showTicketFragment = new MineOrderListFragment();
		showTicketFragment.setArguments(buildArguments(PRODUCTYPE.SHOW_TICKET.getCode()));
		
		insuranceFragment = new MineOrderListFragment();
		insuranceFragment.setArguments(buildArguments(PRODUCTYPE.INSPOLICY.getCode()));
		
		connectsFragment = new MineOrderListFragment();
		connectsFragment.setArguments(buildArguments(PRODUCTYPE.CONNECTS.getCode()));
		
		sportFragment = new MineOrderListFragment();
		sportFragment.setArguments(buildArguments(PRODUCTYPE.SPORT.getCode()));

		iflightFragment = new MineOrderListFragment();
		iflightFragment.setArguments(buildArguments(PRODUCTYPE.IFLIGHT.getCode()));
		
		// Filled only after every fragment exists, so no entry holds null.
		fragmentMap = new HashMap<>();
		
		fragmentMap.put(TYPE_ALL, allFragment);
		fragmentMap.put(TYPE_TICKET, ticketFragment);
		fragmentMap.put(TYPE_CONNECTS, connectsFragment);
		fragmentMap.put(TYPE_SPORT, sportFragment);
		fragmentMap.put(TYPE_ROUTE, routeFragment);
		fragmentMap.put(TYPE_CRUISE, cruiseFragment);
		fragmentMap.put(TYPE_VISA, visaFragment);
		fragmentMap.put(TYPE_HOTEL, hotelFragment);
		fragmentMap.put(TYPE_TRAIN, trainFragment);
		fragmentMap.put(TYPE_FLIGHT, flightFragment);
		fragmentMap.put(TYPE_PHONE_WIFI, phoneWifiFragment);
		fragmentMap.put(TYPE_PRE_SELL, preSellFragment);
		fragmentMap.put(TYPE_SHOW_TICKET, showTicketFragment);
		fragmentMap.put(TYPE_INSURANCE, insuranceFragment);
		fragmentMap.put(TYPE_IFLIGHT, iflightFragment);
	}

	/**
	 * 初始化tablayout
	 */
	private void initTabLayout() {
		// Runs only from OrderHandler after login, once initTabView has created tabView.
		tabView.setExpandEnabled(true);

		ViewMiddle viewMiddle = new ViewMiddle(MineOrderActivity.this);
		ArrayList<View> mViewArray = new ArrayList<>();
		mViewArray.add(viewMiddle);

		ArrayList<Integer> mResIdArray = new ArrayList<>();

		// Fifteen icons in the same order as orderNames. Positions 0 to 14 chosen below index into
		// both lists.
		Collections.addAll(mResIdArray, new Integer[] { R.drawable.all_order_selector,// 全部
				R.drawable.ticket_order_selector,// 门票
				R.drawable.traffic_order_selector,// 交通票
				R.drawable.entertainment_order_selector,// 娱乐票
				R.drawable.showticket_order_selector,// 演出票
				R.drawable.holiday_order_selector,//度假
				R.drawable.hotel_order_selector,// 酒店
				R.drawable.ship_order_selector,// 游轮
				R.drawable.visa_order_selector,// 签证
				R.drawable.train_order_selector,// 火车票
				R.drawable.plane_order_selector,// 飞机票
				R.drawable.aeroplane_order_selector,
				R.drawable.wifiphone_order_selector,// 租3g,租wifi
				R.drawable.presell_order_selector,// 预售
				R.drawable.insurance_order_selector });// 保险


		tabView.setTabs(orderNames, mViewArray);

		final OrderTypeAdapter midAdapter = new OrderTypeAdapter(this, orderNames,mResIdArray, R.color.color_ff7dc3, R.color.color_eaeaea, false, true);
		viewMiddle.getListView().setAdapter(midAdapter);

		// The previous type is read from the tab title before setTitle overwrites it. Reading it
		// afterwards would always compare equal, and no switch would ever happen.
		midAdapter.setOnItemClickListener(new OrderTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {

				EventTracker.track(MineOrderActivity.this, "");
				String title = orderNames.get(position);


				String getPreType = titleToOrderType(tabView.getTitle(0));
				String returnType = titleToOrderType(title);

				// An empty title leaves the old title in place.
				if (!StringUtils.isEmpty(title)){
					tabView.setTitle(title, 0);
				}


				tabView.collapse();

				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Choosing the type already shown returns here, and the transaction begun above is
				// dropped without a commit.
				if (null != currentFragment) {
					if (!returnType.equals(getPreType)) {
						ft.hide(currentFragment);
					} else {
						return;
					}
				}

				switchFragment(fm, ft, returnType);

			}
		});

		// Highlights the entry for the starting type. For example, "VISA" sets the visa title and
		// selects position 8; any unmatched type only selects position 0 and keeps the default
		// title.
		if ("TICKET".equals(orderQueryType)) {// 门票
			tabView.setTitle(getResources().getString(R.string.ticket_order), 0);
			midAdapter.setSelectedPosition(1);
		}else if("CONNECTS".equals(orderQueryType)){
			tabView.setTitle(getResources().getString(R.string.traffic_ordertv), 0);
			midAdapter.setSelectedPosition(2);
		}else if(TYPE_SPORT.equals(orderQueryType)){
			tabView.setTitle(getResources().getString(R.string.entertainment_ordertv), 0);
			midAdapter.setSelectedPosition(3);
		}else if ("SHOWTICKET".equals(orderQueryType)) {// 演出票
			tabView.setTitle(getResources().getString(R.string.showticket_ordertv), 0);
			midAdapter.setSelectedPosition(4);
		}else if ("ROUTE".equals(orderQueryType)) {// 度假
			tabView.setTitle(getResources().getString(R.string.route_order), 0);
			midAdapter.setSelectedPosition(5);
		}else if ("hotel".equals(orderQueryType) || "HOTEL".equals(orderQueryType)) {// 酒店
			tabView.setTitle(getResources().getString(R.string.hotel_order), 0);
			midAdapter.setSelectedPosition(6);
		}else if ("CRUISE".equals(orderQueryType)) {// 游轮
			tabView.setTitle(getResources().getString(R.string.cruise_order), 0);
			midAdapter.setSelectedPosition(7);
		}else if ("VISA".equals(orderQueryType)) {// 签证
			tabView.setTitle(getResources().getString(R.string.visa_order), 0);
			midAdapter.setSelectedPosition(8);
		}else if ("TRAIN".equals(orderQueryType)) {// 火车票
			tabView.setTitle(getResources().getString(R.string.train_order), 0);
			midAdapter.setSelectedPosition(9);
		} else if ("FLIGHT".equals(orderQueryType)) {// 机票
			tabView.setTitle(getResources().getString(R.string.plane_order), 0);
			midAdapter.setSelectedPosition(10);
		} else if ("IFLIGHT".equals(orderQueryType)){
            tabView.setTitle(getResources().getString(R.string.iflight_order), 0);
            midAdapter.setSelectedPosition(11);
        }else if ("PHONE_WIFI".equals(orderQueryType)) {
			tabView.setTitle(getResources().getString(R.string.wifiphone_ordertv), 0);
			midAdapter.setSelectedPosition(12);
		} else if ("".equals(orderQueryType)) {
			tabView.setTitle(getResources().getString(R.string.presell_ordertv), 0);
			midAdapter.setSelectedPosition(13);
		} else if ("INSURANCE".equals(orderQueryType)) {
			tabView.setTitle(getResources().getString(R.string.insurance_ordertv), 0);
			midAdapter.setSelectedPosition(14);
        } else {// 全部订单
            midAdapter.setSelectedPosition(0);
        }

	}

	/**
	 * Compares against resource strings, so each title in order_names must equal one of these for
	 * the menu switch to find a tag. A non-empty title matching none of them returns null, and an
	 * empty title gives TYPE_ALL.
	 */
	private String titleToOrderType(String title) {

		String type = null;

		if (!StringUtils.isEmpty(title)) {
			if (title.equals(getResources().getString(R.string.ticket_order))) {
				type = TYPE_TICKET;
			} else if (title.equals(getResources().getString(
					R.string.cruise_order))) {
				type = TYPE_CRUISE;
			} else if (title.equals(getResources()
					.getString(R.string.hotel_order))) {
				type = TYPE_HOTEL;
			} else if (title.equals(getResources()
					.getString(R.string.route_order))) {
				type = TYPE_ROUTE;
			} else if (title
					.equals(getResources().getString(R.string.all_order))) {
				type = TYPE_ALL;
			} else if (title.equals(getResources()
					.getString(R.string.visa_order))) {
				type = TYPE_VISA;
			} else if (title.equals(getResources().getString(
					R.string.train_order))) {
				type = TYPE_TRAIN;
			}else if(title.equals(getResources().getString(R.string.plane_order))){
				type = TYPE_FLIGHT;
			}else if(title.equals(getResources().getString(R.string.iflight_order))){
				type = TYPE_IFLIGHT;
            } else if (title.equals(getResources().getString(
					R.string.wifiphone_ordertv))) {
				type = TYPE_PHONE_WIFI;
			} else if (title.equals(getResources().getString(
					R.string.presell_ordertv))) {
				type = TYPE_PRE_SELL;
			} else if (title.equals(getResources().getString(
					R.string.showticket_ordertv))) {
				type = TYPE_SHOW_TICKET;
			} else if (title.equals(getResources().getString(
					R.string.insurance_ordertv))) {
				type = TYPE_INSURANCE;
			} else if (title.equals(getResources().getString(
					R.string.traffic_ordertv))) {
				type = TYPE_CONNECTS;
			} else if (title.equals(getResources().getString(
					R.string.entertainment_ordertv))) {
				type = TYPE_SPORT;
			} 
		} else {
			type = TYPE_ALL;
		}

		return type;
	}

	/**
	 * Uses the same keys as the launch bundle, so every fragment sees its own type and the shared
	 * title.
	 */
	private Bundle buildArguments(String type) {
		Bundle args = new Bundle();
		args.putString("orderQueryType", type);
		args.putString("actionbar_title", actionbarTitle);
		return args;
	}

	/**
	 * 切换到 type 对应的 Fragment
	 */
	private void switchFragment(FragmentManager fm, FragmentTransaction ft,
			String type) {
		// The first visit to a tag adds the map's instance to fragment_container under that tag,
		// and later visits show the instance the manager already holds. For example, picking hotel
		// twice adds it once and then shows it. commitAllowingStateLoss lets the commit run even
		// after state has been saved.
		LvmmBaseFragment targetFragment = fragmentMap.get(type);
		currentFragment = (LvmmBaseFragment) fm.findFragmentByTag(type);
		if (null == currentFragment) {
			ft.add(R.id.fragment_container, targetFragment, type);
		} else {
			ft.show(currentFragment);
		}

		currentFragment = targetFragment;
		ft.commitAllowingStateLoss();
	}

	/**
	 * Drops the activity's references to fragments and views, then clears queued handler messages
	 * so no login message runs after destruction.
	 */
	@Override
	protected void onDestroy() {
		if (stateFragment != null) {
			stateFragment = null;
		}
		if (allFragment != null) {
			allFragment = null;
		}
		if (hotelFragment != null) {
			hotelFragment = null;
		}
		if (ticketFragment != null) {
			ticketFragment = null;
		}
		if (routeFragment != null) {
			routeFragment = null;
		}
		if (cruiseFragment != null) {
			cruiseFragment = null;
		}
		if (visaFragment != null) {
			visaFragment = null;
		}
		if (trainFragment != null) {
			trainFragment = null;
		}
		if (flightFragment != null) {
			flightFragment = null;
		}
		if (phoneWifiFragment != null) {
			phoneWifiFragment = null;
		}
		if (preSellFragment != null) {
			preSellFragment = null;
		}
		if (showTicketFragment != null) {
			showTicketFragment = null;
		}
		if (connectsFragment != null) {
			connectsFragment = null;
		}
		if (insuranceFragment != null) {
			insuranceFragment = null;
		}
		if (sportFragment != null) {
			sportFragment = null;
		}
		if (iflightFragment != null) {
			iflightFragment = null;
		}

		if(null != orderNames){
			orderNames = null;
		}
		
		if(null != tabView){
			tabView = null;
		}
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Declared static so it holds no implicit reference to the activity; it reaches the activity
	 * only through activityRef.
	 */
	private static class OrderHandler extends Handler{
		
	    private final WeakReference<MineOrderActivity> activityRef;

	    private OrderHandler(MineOrderActivity activity) {
	        this.activityRef = new WeakReference<>(activity);
	    }
	    
		@Override
		public void handleMessage(Message msg) {
			final MineOrderActivity activity = activityRef.get();

			// Skips the work if the activity has been collected or is already finishing.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			
			switch(msg.what){
			// Matches the what value posted by the login callback in onCreate.
			case 1:
				if(activity.showTabLayout){
					/** 初始化处理顶部View */
					activity.initTabView();

					/** 初始化tab菜单内容 */
					activity.initTabLayout();
				}
				else{
					/* 隐藏tablayout*/
					activity.hideToolBar();
				}
				break;
			}
		}
	}
}
