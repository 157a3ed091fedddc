/*
 * Shows nearby scenic-spot tickets, hotels and free-tour routes in three pull-to-refresh lists,
 * one per tab, inside one fragment. The "from" argument picks the mode: which tabs are visible,
 * which list loads first, which titles appear and which statistics events are logged. Each load
 * method builds request parameters and sends them either through the list's loading layout (first
 * load) or straight through ApiProvider (refresh and paging). Every callback returns through
 * requestFinished or requestFailure, which dispatch on the endpoint method string to the matching
 * handler. The handlers fill or extend an adapter and advance that list's page counter. The menu
 * buttons turn the current list into NearbyMapModel items and open the map screen with them.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tellevio.android.R;
import com.tellevio.android.activity.NearbyMapTicketActivity;
import com.tellevio.android.model.HotelListModel;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;
import com.tellevio.android.model.NearbyMapModel;
import com.tellevio.android.model.RopRouteSearchBean;
import com.tellevio.android.model.RopRouteSearchResponse;
import com.tellevio.android.nearby.HolidayListAdapter;
import com.tellevio.android.nearby.HotelListAdapter;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.archmage.Archmage;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationHelper;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.CmStatistics;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.ClientTicketSearchVo;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.ticket.adapter.TicketListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Fragment with three lists that share one location (longitude/latitude). Each list keeps its own
 * adapter, page counter and last-page flag. Adapters are created lazily on the first successful
 * response, so a null adapter means that list has never loaded.
 */
public class NearbyFragment extends LvmmBaseFragment {

	/**
	 * rootView
	 */
	private View rootView;
	/**
	 * 显示主标题View
	 */
	private TextView titleView;
	/**
	 * 标题第一个按钮
	 */
	private RadioButton firstTab;
	/**
	 * 标题第二个按钮
	 */
	private RadioButton secondTab;
	/**
	 * 标题第三个按钮
	 */
	private RadioButton thirdTab;
	/**
	 * 当前选中的标题项
	 */
	private RadioButton currentTab;
	/**
	 * 右侧地图类型菜单
	 */
	private ImageView menuOneView;
	/**
	 * 右侧地图类型菜单
	 */
	private TextView menuTwoView;

	/**
	 * The three lists and their loading layouts sit in the same layout. The tab handlers show one
	 * layout and hide the other two by toggling visibility; views are never swapped.
	 */
	private PullToRefreshListView ticketListView;
	private PullToRefreshListView hotelListView;
	private PullToRefreshListView holidayListView;

	private LoadingLayout1 ticketLoadingLayout;
	private LoadingLayout1 hotelLoadingLayout;
	private LoadingLayout1 holidayLoadingLayout;

	/**
	 * Page counters start at 1 and grow by one after each non-empty response. Pull-down refresh
	 * resets a counter to 1, and the response handlers then replace the list instead of appending
	 * to it.
	 */
	private TicketListAdapter ticketAdapter;
	private boolean ticketLastPage;
	/**
	 * Set to true when a ticket request is sent. Only the ticket refresh listeners clear it, so
	 * any other loadTickets call returns at once after the first request has gone out.
	 */
	private boolean ticketLoading;
	private int ticketPage = 1;

	private HolidayListAdapter holidayAdapter;
	private boolean holidayLastPage;
	private int holidayPage = 1;

	private HotelListAdapter hotelAdapter;
	private boolean hotelLastPage;
	private int hotelPage = 1;
    /**
     * 是否显示返回按钮
     */
    private boolean showLeftBar;
    /**
     * 是否隐藏切换菜单
     */
    private boolean hiddenTab;
	/**
	 * 标题名称
	 */
	private String titleName;
	/**
	 * Mode key read from the "from" argument. The isFrom/isShow helpers compare it with fixed
	 * strings; a null or unknown value falls through to the default ticket mode.
	 */
	private String fromSource;
    /**
     * A value of 0 means no location is known. Every load method checks for 0 and shows an empty
     * page instead of sending a request.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Search radius strings sent as the "distance" parameter. These initial values hold only when
     * no arguments bundle is given; with a bundle, a missing key gives "5" for hotels and "50" for
     * tickets (see onCreate).
     */
    private String hotelWindageValue = "20";
    private String ticketWindageValue = "100";

    private String cityName;

	/**
	 * Public no-argument constructor, which the platform needs to recreate the fragment after
	 * process death.
	 */
	public NearbyFragment(){};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CmStatistics.onEvent(getActivity(), EventIdsVo.ZBPD001);
		Bundle bundle = getArguments();
		if(bundle != null) {
            showLeftBar = bundle.getBoolean("show_left_bar");
            hiddenTab = bundle.getBoolean("hiddenTab");
            fromSource = bundle.getString("from");
            longitude = bundle.getDouble("lon", 0);
            latitude = bundle.getDouble("lat", 0);
            hotelWindageValue = bundle.getString("hotel_windage");
            ticketWindageValue = bundle.getString("ticket_windage");
			titleName = bundle.getString("titleName");
            // Bundle.getString gives null for a missing key. That null would replace the field
            // initializers, so a separate fallback is set here: with a bundle but no
            // "hotel_windage" key, hotels search within "5" instead of "20".
            if(hotelWindageValue == null) {
                hotelWindageValue = "5";
            }
            if(ticketWindageValue == null) {
                ticketWindageValue = "50";
            }
		}
	}

	private boolean isFromTicket() {
		return "from_ticket".equals(fromSource);
	}
	
	private boolean isFromHotel() {
		return "from_hotel".equals(fromSource);
	}
	
	private boolean isShowHotelOnly() {
		return "show_hotel_only".equals(fromSource);
	}

	private boolean isShowTicketAndHoliday() {
		return "show_ticket_and_holiday".equals(fromSource);
	}
	
	/**
	 * In ticket or hotel mode, swaps the image map button for the text one. Both buttons share
	 * menuClickListener, so the map action is the same either way.
	 */
	private void showSecondMenu() {
		if("from_ticket".equals(fromSource) || "from_hotel".equals(fromSource)) {
			menuOneView.setVisibility(View.GONE);
			menuTwoView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Statistics events sent through this helper are logged only in ticket or hotel mode; calls
	 * that bypass it log in every mode.
	 */
	private void logEvent(EventIdsVo eventId) {
		if (isFromTicket() || isFromHotel()) {
			CmStatistics.onEvent(getActivity(), eventId);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Inflates the layout, wires the views, resolves the location and then starts the first load
	 * for the mode. initViews must run first, because every branch below uses the tabs and loading
	 * layouts it assigns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.index_nearby, null);
		initViews();
        // Must run before the loads below, because it may fill latitude/longitude from the cached
        // location. Without that, loadTickets and loadHotels would see 0 and show the empty page.
        initLocation2();
        if(isFromTicket()) {
			CmStatistics.onPageView(getActivity(), CmViews.MINENEARBY_TICKET);
        	CmStatistics.onEvent(getActivity(), EventIdsVo.ZBPD002);
			showSecondMenu();
			thirdTab.setVisibility(View.GONE);
			// initViews swaps tab ids when tabs are shown, so the ticket tab is firstTab only when
			// hiddenTab is set. Otherwise it is secondTab. The hotel branch below mirrors this.
			if(hiddenTab) {
				currentTab = firstTab;
				titleView.setText(R.string.ticket_nearby_title);
			} else {
				currentTab = secondTab;
				titleView.setText(R.string.ticket_around_title);
			}
			loadTickets(false, ticketLoadingLayout);
		} else if(isFromHotel()) {
			CmStatistics.onPageView(getActivity(), CmViews.MINENEARBY_HOTEL);
			CmStatistics.onEvent(getActivity(), EventIdsVo.MP073);
			showSecondMenu();
			thirdTab.setVisibility(View.GONE);
			ticketLoadingLayout.setVisibility(View.GONE);
			hotelLoadingLayout.setVisibility(View.VISIBLE);
			holidayLoadingLayout.setVisibility(View.GONE);
			if(hiddenTab) {
				currentTab = secondTab;
				titleView.setText(R.string.around_hotel_title);
			} else {
				currentTab = firstTab;
				titleView.setText(R.string.ticket_around_title);
			}
			loadHotels();
		} else if(isShowHotelOnly()) {
			CmStatistics.onPageView(getActivity(), CmViews.TRAVELHOTEL_HOTHOTELS_PAV);
			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD110);
			menuOneView.setVisibility(View.GONE);
			ticketLoadingLayout.setVisibility(View.GONE);
			hotelLoadingLayout.setVisibility(View.VISIBLE);
			holidayLoadingLayout.setVisibility(View.GONE);
			titleView.setText(R.string.hotel_nearby_hot);
			loadHotels();
		} else if(isShowTicketAndHoliday()) {
			CmStatistics.onPageView(getActivity(), CmViews.TRAVELHOTEL_HOTELNEAR_PAV);
			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD112);
			menuOneView.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(titleName)) {
				titleView.setText(titleName);
			}
			ticketLoadingLayout.setVisibility(View.GONE);
			holidayLoadingLayout.setVisibility(View.VISIBLE);
			hotelLoadingLayout.setVisibility(View.GONE);
		} else {
			CmStatistics.onPageView(getActivity(), CmViews.NEARBY_TICKET_PAV750, null, null, "PagePath");
			loadTickets(false, ticketLoadingLayout);
		}
		// currentTab is non-null here because initViews always assigns firstTab first. setChecked
		// marks the matching radio button as the selected tab.
		setCurrentTab(currentTab);
		currentTab.setChecked(true);
		return rootView;
	}

	/**
	 * Finds and wires every view; onCreateView calls it once. The back button is shown only when
	 * the caller asked for it, and the whole tab bar is hidden when hiddenTab is set.
	 */
	private void initViews() {
		ImageView returnBar = (ImageView)rootView.findViewById(R.id.bar_icon);
        if(showLeftBar) {
            returnBar.setVisibility(View.VISIBLE);
            returnBar.setOnClickListener(backClickListener);
        }
		if(hiddenTab) {
			rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
		}
        titleView = (TextView)rootView.findViewById(R.id.bar_title);

		firstTab = (RadioButton)rootView.findViewById(R.id.tab_nearby_1);
		secondTab = (RadioButton)rootView.findViewById(R.id.tab_nearby_2);
		thirdTab = (RadioButton)rootView.findViewById(R.id.tab_nearby_3);
		menuOneView = (ImageView)rootView.findViewById(R.id.bar_menu_one);
		menuTwoView = (TextView)rootView.findViewById(R.id.bar_menu_two);
		menuOneView.setOnClickListener(menuClickListener);
		menuTwoView.setOnClickListener(menuClickListener);
		currentTab = firstTab;

		ticketLoadingLayout = (LoadingLayout1)rootView.findViewById(R.id.load_view_1);
		hotelLoadingLayout = (LoadingLayout1)rootView.findViewById(R.id.load_view_2);
		holidayLoadingLayout = (LoadingLayout1)rootView.findViewById(R.id.load_view_3);
		
		// Gives each tab the id of the list it should open, so tabClickListener's switch on view
		// id picks the right list. In ticket/hotel mode with tabs visible, the first tab gets the
		// hotel id (tab_nearby_2) and the second the ticket id (tab_nearby_1). In
		// ticket-and-holiday mode, the first gets the holiday id (tab_nearby_3) and the second the
		// ticket id.
		if((isFromTicket() || isFromHotel())&& !hiddenTab) {
			firstTab.setId(R.id.tab_nearby_2);
			secondTab.setId(R.id.tab_nearby_1);
			firstTab.setText("酒店");
			secondTab.setText("景点");
		} else if(isShowTicketAndHoliday()) {
			firstTab.setId(R.id.tab_nearby_3);
			secondTab.setId(R.id.tab_nearby_1);
			firstTab.setText("周边线路");
			secondTab.setText("周边景点");
			thirdTab.setVisibility(View.GONE);
			hotelLoadingLayout.setVisibility(View.GONE);
		}
		
		
		firstTab.setOnClickListener(tabClickListener);
		secondTab.setOnClickListener(tabClickListener);
		thirdTab.setOnClickListener(tabClickListener);
		
		holidayListView = (PullToRefreshListView)rootView.findViewById(R.id.nearby_freedom_listview);
		ticketListView = (PullToRefreshListView)rootView.findViewById(R.id.nearby_ticket_listview);
		((ListView)ticketListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		((ListView)ticketListView.getRefreshableView()).setDividerHeight(1);
		((ListView)ticketListView.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView)ticketListView.getRefreshableView()).setHeaderDividersEnabled(false);
		ticketListView.setOnRefreshListener(ticketRefreshListener);
		ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list adds a header row at position 0, so list positions are
				// one ahead of adapter indices. Subtracting 1 aligns them, and clamping keeps a
				// tap on the header from giving -1. Example: a tap on the first ticket arrives as
				// 1 and reads ticket 0.
				position--;
				if (position < 0)
					position = 0;
				logEvent(EventIdsVo.ZBPD004);
				CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD115, ticketAdapter.getTicket(position).getId());
				Bundle bundle = new Bundle();
				bundle.putString("productId", ticketAdapter.getTicket(position).getId());
				startTicketDetail(getActivity(), bundle);
			}
		});

		hotelListView = (PullToRefreshListView)rootView.findViewById(R.id.nearby_hotel_listview);
		((ListView)hotelListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		((ListView)hotelListView.getRefreshableView()).setDividerHeight(1);
		((ListView)hotelListView.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView)hotelListView.getRefreshableView()).setHeaderDividersEnabled(false);
		hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position--;
				if (position < 0)
					position = 0;
				logEvent(EventIdsVo.ZBPD008);
				CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD111, hotelAdapter.getHotel(position).getHotelId());
				// Hotels that carry a detail URL open in the web view screen. Others open the
				// native detail screen with the hotel id passed as "productId".
				if (!StringUtils.isEmpty(hotelAdapter.getHotel(position).getHotelDetailUrl())) {
					openWebPage(getActivity(), hotelAdapter.getHotel(position).getHotelDetailUrl(),
							"", true);
				} else {
					Intent intentHotelDetail = new Intent(getActivity(), HotelDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("productId", hotelAdapter.getHotel(position).getHotelId());
					intentHotelDetail.putExtra("bundle", bundle);
					startActivity(intentHotelDetail);
				}
			}
		});
		hotelListView.setOnRefreshListener(hotelRefreshListener);

		((ListView)holidayListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		((ListView)holidayListView.getRefreshableView()).setDividerHeight(1);
		((ListView)holidayListView.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView)holidayListView.getRefreshableView()).setHeaderDividersEnabled(false);
		holidayListView.setOnRefreshListener(holidayRefreshListener);
		holidayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position--;
				if (position < 0)
					position = 0;
				CmStatistics.onEvent(getActivity(), EventIdsVo.ZBPD011, holidayAdapter.getList().get(position).getProductId());
				Bundle bundle = new Bundle();
				// Group-buy and flash-sale routes, marked by routeDataFrom, go to the
				// special-offer detail screen with an empty goods id and branch type "PROD". All
				// other routes go to the holiday detail screen with destination id and image.
				if (TextUtils.equals(holidayAdapter.getList().get(position).getRouteDataFrom(), "TUANGOU") ||
						TextUtils.equals(holidayAdapter.getList().get(position).getRouteDataFrom(), "SECKILL")) {
					Intent intent = new Intent();
					bundle.putString("productId", holidayAdapter.getList().get(position).getProductId());
					bundle.putString("suppGoodsId", "");
					bundle.putString("branchType", "PROD");
					intent.putExtra("bundle", bundle);
					ActivityRouter.startActivity(getActivity(), "special/SpecialDetailActivity", intent);
				} else {
					bundle.putString("productId", holidayAdapter.getList().get(position).getProductId());
					bundle.putString("productDestId", holidayAdapter.getList().get(position).getProductDestId());
					bundle.putString("shareImage_url", holidayAdapter.getList().get(position).getSmallImage());
					startHolidayDetail(getActivity(), bundle);
				}
			}
		});
	}

	/**
	 * 返回按钮点击事件
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logEvent(EventIdsVo.MP079);
			getActivity().finish();
		}
	};

	/**
	 * 地图模式菜单点击事件
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),NearbyMapTicketActivity.class);
			double lon = 0;
			double lat = 0;
			if(getArguments() != null) {
				lon = getArguments().getDouble("lon", 0);
				lat = getArguments().getDouble("lat", 0);
			}
			Bundle bundle = new Bundle();
			// The explicit position goes to the map only when both coordinates were passed as
			// arguments. Otherwise the bundle has no location keys.
			if(lon != 0 && lat != 0) {
				bundle.putBoolean("myLocation", false);
				bundle.putDouble("lon", lon);
				bundle.putDouble("lat", lat);
			}
			// In ticket/hotel mode with tabs shown, firstTab holds hotels and secondTab tickets;
			// in every other mode the order is reversed. These branches follow the same swap, and
			// only the swapped case asks for the right menu bar.
			if (currentTab == firstTab) {
				if((isFromTicket() || isFromHotel()) && !hiddenTab) {
					bundle.putBoolean("show_right_menu_bar", true);
					showHotelMap(intent, bundle);
				} else {
					showTicketMap(intent, bundle);
				}
			} else if (currentTab == secondTab) {
				if((isFromTicket() || isFromHotel()) && !hiddenTab) {
					bundle.putBoolean("show_right_menu_bar", true);
					showTicketMap(intent, bundle);
				} else {
					showHotelMap(intent, bundle);
				}
			} else if (currentTab == thirdTab) {
				if(ticketAdapter != null && ticketAdapter.getList() != null) {
					if(TextUtils.isEmpty(fromSource)) {
						CmStatistics.onPageView(getActivity(), CmViews.NEARBY_HOLIDAYMAP_PAV750, null, null, "PagePath");
					}
					// The list is copied through convertList before conversion, so the map gets
					// separate objects instead of the adapter's own.
					List<RopTicketSearchBean> list = convertList(ticketAdapter.getList(),RopTicketSearchBean.class);
					List<NearbyMapModel> newList = toMapModels(list, true, false, true);
					Bundle bundle2 = new Bundle();
					bundle2.putString("type", "freeness");
					bundle2.putSerializable("list", (Serializable)newList);
					intent.putExtra("bundle", bundle2);
					startActivity(intent);
				}
			}
		}
		
		// Does nothing until the ticket list has loaded. "showTab" tells the map screen whether
		// this fragment is showing its ticket/hotel tab pair.
		private void showTicketMap(Intent intent, Bundle bundle) {
			if(ticketAdapter != null && ticketAdapter.getList() != null) {
				logEvent(EventIdsVo.ZBPD003);
				if(TextUtils.isEmpty(fromSource)) {
					CmStatistics.onPageView(getActivity(), CmViews.NEARBY_TICKETMAP_PAV750, null, null, "PagePath");
				}
				List<RopTicketSearchBean> list = convertList(ticketAdapter.getList(), RopTicketSearchBean.class);
				List<NearbyMapModel> newList = toMapModels(list, false, false, true);
				bundle.putString("type", "ticket");
				bundle.putSerializable("list", (Serializable)newList);
				bundle.putBoolean("showTab", (isFromTicket() || isFromHotel()) && !hiddenTab);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
		
		// Same as showTicketMap but for hotels. The hotel list is passed straight through without
		// a copy, because toMapModels only reads from it.
		private void showHotelMap(Intent intent, Bundle bundle) {
			if(hotelAdapter != null && hotelAdapter.getList() != null) {
				logEvent(EventIdsVo.ZBPD007);
				if(TextUtils.isEmpty(fromSource)) {
					CmStatistics.onPageView(getActivity(), CmViews.NEARBY_HOTELMAP_PAV750, null, null, "PagePath");
				}
				List<Hotels> list = hotelAdapter.getList();
				List<NearbyMapModel> newList = toMapModels(list, false, false, false);
				bundle.putString("type", "hotel");
				bundle.putSerializable("list", (Serializable)newList);
				bundle.putBoolean("showTab", (isFromTicket() || isFromHotel()) && !hiddenTab);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
		

	};

	/**
	 * Switches the visible list by view id (see the id swap in initViews). A list is loaded only
	 * the first time its tab is shown, which is when its adapter is still null. Tapping the tab
	 * already selected is ignored.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			LogUtil.debug("test..............currentChooseBtn is:" + currentTab);
			if(currentTab != null && currentTab == view)
				return;
			setCurrentTab((RadioButton) view);
			switch (view.getId()) {
				case R.id.tab_nearby_1:
					logEvent(EventIdsVo.ZBPD002);
					CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD116);
					ticketLoadingLayout.setVisibility(View.VISIBLE);
					hotelLoadingLayout.setVisibility(View.GONE);
					holidayLoadingLayout.setVisibility(View.GONE);
					if(ticketAdapter == null) {
						loadTickets(false, ticketLoadingLayout);
					}
					break;
				case R.id.tab_nearby_2:
					logEvent(EventIdsVo.ZBPD006);
					ticketLoadingLayout.setVisibility(View.GONE);
					hotelLoadingLayout.setVisibility(View.VISIBLE);
					holidayLoadingLayout.setVisibility(View.GONE);
					if(hotelAdapter == null) {
						CmStatistics.onPageView(getActivity(), CmViews.NEARBY_HOTEL_PAV750, null, null, "PagePath");
						loadHotels();
					}
					break;
				case R.id.tab_nearby_3:
					CmStatistics.onEvent(getActivity(), EventIdsVo.ZBPD010);
					ticketLoadingLayout.setVisibility(View.GONE);
					hotelLoadingLayout.setVisibility(View.GONE);
					holidayLoadingLayout.setVisibility(View.VISIBLE);
					if(holidayAdapter == null) {
						CmStatistics.onPageView(getActivity(), CmViews.NEARBY_HOLIDAY_PAV750, null, null, "PagePath");
						loadHolidays(false, holidayLoadingLayout);
					}
					break;
			}
		}
	};
	
	/**
	 * Builds map markers from ticket or hotel rows. isTicket decides how every element is cast, so
	 * the list must hold only that type. A null list returns null, not an empty list.
	 */
	public static List<NearbyMapModel> toMapModels(List<?> list, boolean showFreeness, boolean onlyShowFreeness, boolean isTicket) {
		List<NearbyMapModel> newList = null;
		if(list != null) {
			newList = new ArrayList<NearbyMapModel>();
			for(int i = 0; i < list.size(); i++) {
				Object object = list.get(i);
				NearbyMapModel mapModel = new NearbyMapModel();
				int frennessNum = 0;
				if(isTicket) {
					RopTicketSearchBean ropTicketSearchBean = (RopTicketSearchBean) object;
					mapModel.setId(ropTicketSearchBean.getId());
					mapModel.setLat(ropTicketSearchBean.getBaiduLatitude());
					mapModel.setLon(ropTicketSearchBean.getBaiduLongitude());
					mapModel.setPic(ropTicketSearchBean.getMiddleImage());
					// With showFreeness on and a count present, the price text is replaced by the
					// count. For example, freenessNum "3" gives the label "3个自由行产品", and
					// frennessNum becomes 3 for the filter below.
					if(showFreeness && !StringUtils.isEmpty(ropTicketSearchBean.getFreenessNum())){
						frennessNum = Integer.parseInt(ropTicketSearchBean.getFreenessNum());
						mapModel.setPrice(frennessNum + "个自由行产品");
					} else {
						mapModel.setPrice(StringUtils.formatPrice(ropTicketSearchBean.getSellPrice()));
					}
					mapModel.setTitle(ropTicketSearchBean.getProductName());
					mapModel.marketPrice = ropTicketSearchBean.getMarketPrice();
					mapModel.satDegree = ropTicketSearchBean.getCommentGood();
					mapModel.distance = formatDistance(ropTicketSearchBean.getJuli());
					mapModel.mainDestId = ropTicketSearchBean.mainDestId;
				} else {
					Hotels hotels = (Hotels) object;
					mapModel.setId(hotels.getHotelId());
					mapModel.setHotelDetailUrl(hotels.getHotelDetailUrl());
					mapModel.setLat(hotels.getLatitude());
					mapModel.setLon(hotels.getLongitude());
					mapModel.setPic(hotels.getImages());
					mapModel.setPrice(hotels.getSellPrice()+"");
					mapModel.setTitle(hotels.getName());
					// The hotel satisfaction value is turned into a percent string, for example 92
					// becomes "92%".
					mapModel.satDegree = hotels.goodRating + "%";
					mapModel.distance = hotels.getDistance();
					mapModel.commentScore = hotels.commentScore;
				}
				
				// With onlyShowFreeness on, only rows with a positive free-tour count are kept.
				// Hotel rows never set frennessNum, so it stays 0 and every hotel is dropped in
				// that mode.
				if(onlyShowFreeness) {
					if(frennessNum > 0) {
						newList.add(mapModel);
					}
				} else {
					newList.add(mapModel);
				}
			}
		}
		
		return newList;
	}
	
	/**
	 * Turns a distance in metres into a display string. A value that is empty, zero or below, or
	 * not a number gives null. Below 1000 it shows metres ("850" becomes "850" formatted to scale
	 * 1 plus "m"). Above 300000 it shows a fixed "over 300 km" label. Anything in between is
	 * divided by 1000 to one place, so "2500" gives "2.5km".
	 */
	private static String formatDistance(String juli) {
		String distance = null;
		if(!StringUtils.isEmpty(juli)) {
			try {
				double dis = Double.parseDouble(juli);
				if(dis <= 0) {;
					return distance;
				} else if(dis < 1000) {
					distance = ArithmeticUtils.format(Double.parseDouble(juli), 1) + "m";
				} else if(dis > 300 * 1000) {
					distance = "300km以上";
				} else {
					distance = ArithmeticUtils.format(ArithmeticUtils.divide(Double.parseDouble(juli), 1000, 1),1) + "km";;
				}
			} catch (Exception e) {
			}
		}
		return distance;
		
	}

	/**
	 * 列表刷新下来
	 */
	PullToRefreshBase.OnRefreshListener2 ticketRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		// Pull-down restarts from page 1. It also clears ticketLoading, which would otherwise keep
		// loadTickets blocked after the first request.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			ticketPage = 1;
			ticketLastPage = false;
			ticketLoading = false;
			loadTickets(true, ticketLoadingLayout);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up sends the next page unless the last page has been reached. In that case it
			// only stops the refresh spinner, so the list does not stay in the refreshing state.
			ticketLoading = false;
            if (!ticketLastPage) {
				loadTickets(true, ticketLoadingLayout);
            } else {
				ticketListView.onRefreshComplete();
            }
		}
	};
	/**
	 * The coordinates the hotel search sends. loadHotels sets them from the arguments, or from the
	 * cached location when both arguments are 0. They are separate from latitude/longitude, which
	 * only gate whether a request is made.
	 */
	double searchLatitude = 0;
	double searchLongitude = 0;
	PullToRefreshBase.OnRefreshListener2 hotelRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			hotelPage = 1;
			hotelLastPage = false;
			loadHotelList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Marks that the user has paged the hotel list. After that, an empty page result no
            // longer replaces the list with the empty view (see showHotelEmpty).
            hotelWindage = true;
			if (!hotelLastPage) {
				loadHotelList(true);
			} else {
				hotelListView.onRefreshComplete();
            }
		}
	};

	PullToRefreshBase.OnRefreshListener2 holidayRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			holidayPage = 1;
			holidayLastPage = false;
			loadHolidays(true, holidayLoadingLayout);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (!holidayLastPage) {
				loadHolidays(true, holidayLoadingLayout);
			} else {
				holidayListView.onRefreshComplete();
			}
		}
	};

    /**
     * 酒店列表已上拉加载过，不再显示空页面
     */
    private boolean hotelWindage;

    /**
     * Requests one page of nearby tickets: 20 per page, at page ticketPage, within
     * ticketWindageValue. With isOnlyRefresh set, the request goes directly and the list's own
     * spinner shows progress; otherwise the loading layout shows its full-page loading state. Both
     * paths end in requestFinished or requestFailure.
     */
    public void loadTickets(boolean isOnlyRefresh, LoadingLayout1 loadingLayout) {
		if(ticketLoading)
			return;
		LogUtil.debug("latitude is:" + latitude);
		// Without a known location, it shows a toast and the empty message instead of searching.
		if (latitude == 0 || ((longitude == 0) && (loadingLayout != null))) {
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
			loadingLayout.finishLoading();
			loadingLayout.showEmpty("当前周边范围没有找到景点 \n");
			return;
		}
		ticketLoading = true;
		// The adapter is created before the response arrives. A second call made while the first
		// request is still pending therefore sees a non-null adapter; ticketLoading returns such
		// calls early anyway.
		if(ticketAdapter == null) {
			ticketAdapter = new TicketListAdapter(getActivity());
			ticketPage = 1;
		}
		HttpRequestParams rp = new HttpRequestParams();
		rp.addIntParam("pageNum", ticketPage);
		rp.addIntParam("pageSize", 20);
		rp.addParam("distance", ticketWindageValue);
        rp.addDoubleParam("longitude", longitude);
        rp.addDoubleParam("latitude", latitude);
        // The endpoint comes from a registry lookup by module and key. requestFinished looks up
        // the same key again to recognise this response.
        final ApiEndpoint ticketSearchEnum = (ApiEndpoint) Archmage.lookup("ticket/url", "TICKET_SEARCH_AROUND");
		ApiCallback httpCallback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				requestFinished(response, ticketSearchEnum.getMethod());
			}
			
			@Override
			public void onFailure(int httpStatusCode, Throwable error) {
				requestFailure(error, ticketSearchEnum.getMethod());
			}
		};
		if(isOnlyRefresh) {
			ApiProvider.request(getActivity(), ticketSearchEnum, rp, httpCallback);
		} else {
			if (loadingLayout != null)
			loadingLayout.loadData(ticketSearchEnum, rp, httpCallback);
		}
	}

	/**
	 * Resolves the city used as the holiday search keyword. With coordinates passed in, it
	 * reverse-geocodes them asynchronously. Without them, it takes coordinates and city from the
	 * cached location, but only when both are non-zero.
	 */
	private void initLocation2(){
        if(this.longitude != 0 && this.latitude != 0){
            //初始化城市
            final GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if(result != null && result.getAddressDetail() != null){
                        cityName = result.getAddressDetail().city;
                        LogUtil.debug("initLocation() 1 city:" + cityName);
                        // If the city name contains "市" anywhere, the last character is dropped.
                        // For example "上海市" becomes "上海".
                        if (!TextUtils.isEmpty(cityName) && cityName.contains("市")) {
                            cityName = cityName.substring(0, cityName.length() - 1);
                        }
                        LogUtil.debug("initLocation() 2 city:" + cityName);
                        // If geocoding gave no usable city (null, or blanks only), the cached
                        // location's city is used instead, when there is one.
                        if((cityName == null || StringUtils.isNullOrEmpty(cityName.replace(" ", ""))) && LocationHelper.getLocation(getActivity()) != null){
                            cityName = LocationHelper.getLocation(getActivity()).city;
                        }

                        // In ticket-and-holiday mode the holiday list loads only here, after the
                        // city is known, because loadHolidays uses cityName as its keyword.
                        if(isShowTicketAndHoliday()) {
                            loadHolidays(false, holidayLoadingLayout);
                        }
					}
                    // The geocoder is released once its result has arrived, since it exists only
                    // for this single lookup.
                    mSearch.destroy();
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }
            });
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(this.latitude, this.longitude)));
        }else{
            LocationInfoModel model = LocationHelper.getLocation(getActivity());
            if(model != null && model.latitude != 0 && model.longitude != 0){
                longitude = model.longitude;
                latitude = model.latitude;
                cityName = model.city;
            }
            if(isShowTicketAndHoliday()) {
                loadHolidays(false, holidayLoadingLayout);
            }
        }
    }

	private void setCurrentTab(RadioButton currentTab) {
		this.currentTab = currentTab;
	}
	
	/**
	 * Shared success callback for all three endpoints. It returns at once if the base fragment's
	 * destroyed flag is set, so no views are touched after teardown. Otherwise it compares the
	 * method string with each endpoint and sends the response to that list's handler.
	 */
	public void requestFinished(String result, String method) {
        LogUtil.debug("NearbyFragment  requestFinished method:" + method);
        LogUtil.debug("NearbyFragment  requestFinished result:" + result);
		if(destroyed) {
			return;
		}
		if(method.equals(((ApiEndpoint) Archmage.lookup("ticket/url", "TICKET_SEARCH_AROUND")).getMethod())) {
			handleTicketResponse(result);
		} else if(method.equals(HotelUrlEnum.HOTEL_LIST_SEARCH.getMethod())) {
			handleHotelResponse(result);
		} else if(method.equals(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod())) {
			handleHolidayResponse(result, holidayLoadingLayout);
		}
	}

	public void requestFailure(Throwable t, String method) {
		if(destroyed) {
			return;
		}
		if(method.equals(((ApiEndpoint) Archmage.lookup("ticket/url", "TICKET_SEARCH_AROUND")).getMethod())) {
			handleTicketFailure(t);
		} else if(method.equals(HotelUrlEnum.HOTEL_LIST_SEARCH.getMethod())) {
			handleHotelFailure(t);
		} else if(method.equals(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod())) {
			if (holidayListView != null)
				holidayListView.onRefreshComplete();
		}
	}

    /**
     * Copies each element by serialising it to JSON and parsing it back as tClass. This gives
     * independent objects and lets two types with matching JSON fields be converted. A null source
     * returns null.
     */
    public static <Source, Target> List<Target> convertList(List<Source> sourceList, Class<Target> tClass) {
        if(sourceList == null)
            return null;
		List<Target> targetList = new ArrayList<Target>();
        for(Source temp : sourceList) {
			targetList.add(JsonUtil.fromJson(JsonUtil.toJson(temp), tClass));
		}
		return targetList;
	}

	@SuppressWarnings("unchecked")
	private void handleTicketResponse(String result) {
		try {
			// The response counts as valid only when code equals 1 and data is present. Anything
			// else, including a parse failure, shows the empty message or only logs the exception.
			CommonModel<ClientTicketSearchVo> responseObject = (CommonModel<ClientTicketSearchVo>) JsonUtil.fromJson(result, new TypeToken<CommonModel<ClientTicketSearchVo>>() {}.getType());
			if (responseObject != null && responseObject.data != null && responseObject.getCode() == 1) {
				// replace() is called on the response data before ticketList is read.
				responseObject.data.replace();
				ArrayList<RopTicketSearchBean> list = responseObject.data.ticketList;
				// Only a non-empty page advances ticketPage. An empty page shows the empty view
				// and leaves the counter as it was.
				if (list != null && list.size() > 0) {
					addTickets(list);
					ticketPage++;
					ticketLastPage = responseObject.data.lastPage;
					ticketListView.setNoMoreData(ticketLastPage);
				} else {
					if (ticketLoadingLayout != null) {
						ticketLoadingLayout.showEmpty("当前周边范围没有找到景点 \n");
					}
				}
			} else {
				if (ticketLoadingLayout != null) {
					ticketLoadingLayout.showEmpty("当前周边范围没有找到景点 \n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs on every path, including exceptions, so the pull-to-refresh spinner always stops.
		ticketListView.onRefreshComplete();
	}

	/**
	 * Called before ticketPage is incremented, so ticketPage still holds the page just fetched.
	 * Page 1 replaces the whole list and binds the adapter; later pages are appended. Rows are
	 * stored as copies made by convertList.
	 */
	public void addTickets(ArrayList<RopTicketSearchBean> list) {
		if (ticketPage == 1) {
			ticketAdapter.setList((ArrayList<RopTicketSearchBean>) convertList(list, RopTicketSearchBean.class));
			ticketListView.setAdapter(ticketAdapter);
		} else {
			LogUtil.debug("ticket adapter list is:" + ticketAdapter.getList().size());
			ticketAdapter.getList().addAll(convertList(list, RopTicketSearchBean.class));
		}
		ticketAdapter.notifyDataSetChanged();

	}

	private void handleTicketFailure(Throwable error) {
		error.printStackTrace();
		if (ticketListView != null)
			ticketListView.onRefreshComplete();
	}

	/**
	 * Fixes the hotel search coordinates, then sends the first-page request through the loading
	 * layout. It has to run before any pull refresh, which reuses searchLatitude/searchLongitude
	 * as they were set here.
	 */
	private void loadHotels() {
		if (latitude == 0 || longitude == 0) {
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
			hotelLoadingLayout.finishLoading();
			hotelLoadingLayout.showEmpty("当前周边范围没有找到酒店 \n");
			return;
		}
		Bundle bundle = getArguments();
		if(bundle != null) {
			searchLongitude = bundle.getDouble("lon", 0);
			searchLatitude = bundle.getDouble("lat", 0);
		}
		if(searchLongitude == 0 && searchLatitude == 0) {
			LocationInfoModel lim = LocationHelper.getLocation(getActivity());
            searchLatitude = lim.latitude;
            searchLongitude = lim.longitude;
		}
		HttpRequestParams rp = new HttpRequestParams();
		rp.addParam("", "" + searchLatitude);
		rp.addParam("", "" + searchLongitude);
		loadHotelList(false);
	}

	/**
	 * Sends one hotel page request at hotelPage within hotelWindageValue. It uses a fresh UUID for
	 * each request and a stay from today to tomorrow. The isOnlyRefresh choice between direct
	 * request and loading layout works as in loadTickets.
	 */
	private void loadHotelList(boolean isOnlyRefresh) {
		HttpRequestParams rp = new HttpRequestParams();
        LogUtil.debug("lat is:" + searchLatitude + "  lon is:" + searchLongitude);
        if(latitude == 0 || longitude == 0) {
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
			hotelLoadingLayout.showEmpty("当前周边范围没有找到酒店 \n");
			return;
        }
        rp.addParam("latitude", "" + searchLatitude);
        rp.addParam("longitude", "" + searchLongitude);
        rp.addParam("sort", "15");
        rp.addParam("uuid", UUID.randomUUID().toString());
        rp.addParam("distance", hotelWindageValue);
        rp.addParam("hotelStar", "104,105,102,103,100,101");
        rp.addParam("arrivalDate", DateUtils.getCurrentDate());
        rp.addParam("departureDate", DateUtils.getNextDate(DateUtils.getCurrentDate()));
		rp.addParam("pageIndex", "" + hotelPage);
        ApiCallback httpCallback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				requestFinished(response, HotelUrlEnum.HOTEL_LIST_SEARCH.getMethod());
			}

			@Override
			public void onFailure(int httpStatusCode, Throwable error) {
				requestFailure(error, HotelUrlEnum.HOTEL_LIST_SEARCH.getMethod());
			}
		};
		if(isOnlyRefresh) {
			ApiProvider.request(getActivity(), HotelUrlEnum.HOTEL_LIST_SEARCH, rp, httpCallback);
		} else {
			hotelLoadingLayout.loadData(HotelUrlEnum.HOTEL_LIST_SEARCH, rp, httpCallback);
		}
	}
	
	/**
	 * The first non-empty page creates and binds the adapter. Later responses replace the list on
	 * page 1 or append on other pages. hotelPage advances only when rows arrive.
	 */
	private void handleHotelResponse(String response) {
		HotelListModel hlm = JsonUtil.fromJson(response, HotelListModel.class);
        if (hlm != null && hlm.getData() != null) {
            List<Hotels> list = hlm.getData().getHotelList();
            if (list != null && list.size() > 0) {
                if(hotelAdapter == null) {
                    hotelAdapter = new HotelListAdapter(list, getActivity(), fromSource);
                    hotelListView.setAdapter(hotelAdapter);
                }else {
                    if(hotelPage == 1) {
                        hotelAdapter.setList(list);
                    }else {
                        hotelAdapter.getList().addAll(list);
                    }
                    hotelAdapter.notifyDataSetChanged();
                }
                hotelPage++;
            }else {
            	 showHotelEmpty();
            }
            // The server reports whether more pages exist, so the last-page flag is the negation
            // of hasNext. Example: hasNext false gives hotelLastPage true, and the next pull-up
            // only stops the spinner.
            hotelLastPage = hlm.getData().isHasNext() ? false:true;
            hotelListView.setNoMoreData(hotelLastPage);
            hotelListView.onRefreshComplete();
        }else {
            if (hotelLoadingLayout != null) {
                hotelLoadingLayout.showEmpty("当前周边范围没有找到酒店 \n");
            }
        }
    }

	private void handleHotelFailure(Throwable t) {
		if(hotelListView != null)
			hotelListView.onRefreshComplete();
	}
	
	/**
	 * The empty view is shown only if the user has never paged. An empty later page then leaves
	 * the rows already loaded in place.
	 */
	private void showHotelEmpty() {
		if ((hotelLoadingLayout != null && !hotelWindage)) {
			hotelLoadingLayout.showEmpty("当前周边范围没有找到酒店 \n");
		}
	}

	/**
	 * Searches free-tour routes by city name, 10 per page, at holidayPage. An empty city falls
	 * back to a fixed default keyword, and that default is also stored in cityName, so later pages
	 * use it too.
	 */
	private void loadHolidays(boolean isOnlyRefresh, LoadingLayout1 loadingLayout) {
		LogUtil.debug("latitude is:" + latitude);
        if(latitude == 0 || longitude == 0) {
        	ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
			loadingLayout.finishLoading();
			loadingLayout.showEmpty("当前周边范围没有找到线路 \n");
			return;
        }
        
        HttpRequestParams rp = new HttpRequestParams();
        LogUtil.debug("city is:" + cityName);
        if(StringUtils.isEmpty(cityName)) {
        	cityName = "上海";
        }
        rp.addParam("keyword", cityName);
        rp.addParam("pageNum", "" + holidayPage);
        rp.addParam("pageSize", "10");
        rp.addParam("routeType", "FREETOUR");
        rp.addParam("homeSearch", "YES");
        ApiCallback httpCallback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                requestFinished(response, Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod());
            }

            @Override
            public void onFailure(int httpStatusCode, Throwable error) {
                requestFailure(error, Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod());
            }
        };
        if(isOnlyRefresh) {
            ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND, rp, httpCallback);
        } else {
            loadingLayout.loadData(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND, rp, httpCallback);
        }
	}
	
	/**
	 * Same paging rules as the hotel handler, but the last-page flag comes straight from
	 * isLastPage. An empty or unparsable response shows the route empty message through the layout
	 * it was given. The spinner is stopped on every path.
	 */
	private void handleHolidayResponse(String result, LoadingLayout1 loadingLayout) {
		RopRouteSearchResponse hlm = JsonUtil.fromJson(result, RopRouteSearchResponse.class);
        if (hlm != null && hlm.getData() != null) {
            List<RopRouteSearchBean> list = hlm.getData().getRouteList();
            if (list != null && list.size() > 0) {
            	if(holidayAdapter == null) {
            		holidayAdapter = new HolidayListAdapter(list, getActivity());
            		holidayListView.setAdapter(holidayAdapter);
            	} else {
            		if(holidayPage == 1) {
            			holidayAdapter.setList(list);
            			holidayAdapter.notifyDataSetChanged();
            		}else {
            			holidayAdapter.getList().addAll(list);
            			holidayAdapter.notifyDataSetChanged();
            		}
            		
            	}
            	holidayPage++;
            	holidayLastPage = hlm.getData().isLastPage();
                holidayListView.setNoMoreData(holidayLastPage);
            }else {
            	if (loadingLayout != null) {
					loadingLayout.showEmpty("当前周边范围没有找到自由行产品 \n");
            	}
            }
        } else if(loadingLayout != null){
        	loadingLayout.showEmpty("当前周边范围没有找到自由行产品 \n");
        }
        holidayListView.onRefreshComplete();
	}

    /**
     * Detail screens are opened by route name through ActivityRouter, with the product arguments
     * nested under the "bundle" extra.
     */
    private static void startTicketDetail(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtra("bundle", bundle);
		ActivityRouter.startActivity(context, "ticket/TicketDetailActivity", intent);
	}
	
	private static void startHolidayDetail(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtra("bundle", bundle);
		ActivityRouter.startActivity(context, "route/HolidayDetailActivity", intent);
	}
	
	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK to the intent before sending the URL, title and action-bar flag
	 * to the web view screen.
	 */
	private static void openWebPage(Context context, String url, String title, boolean showActionBar) {
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        ActivityRouter.startActivity(context, "hybrid/WebViewActivity", intent);
	}
}
