/*
 * Shows nearby scenic-spot tickets, hotels and free-tour routes around a coordinate, each in its
 * own pull-to-refresh list and loading layout, with tabs and a map button. onCreate reads the
 * mode, coordinates and search radii from the arguments. onCreateView wires the views, resolves
 * the centre and city from the arguments, a reverse geocode or the stored location, and then loads
 * the list that the mode picks. Every request's callback goes into onRequestFinished or
 * onRequestFailed, which pick a parser by method string; the parsers fill the adapters and advance
 * per-list page counters that the pull listeners reuse. Tab clicks switch the visible layout and
 * load a list on its first visit, and the menu turns the current list into map models for the map
 * screen.
 */
package com.alsaria.android.nearby.attraction;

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
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.HolidayListAdapter;
import com.alsaria.android.nearby.HotelListAdapter;
import com.alsaria.android.nearby.R;
import com.alsaria.android.nearby.beans.CsaHotelListModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.android.nearby.beans.RopRouteSearchBean;
import com.alsaria.android.nearby.beans.RopRouteSearchResponse;
import com.alsaria.android.nearby.http.HotelUrlEnum;
import com.alsaria.android.nearby.ticket.ClientTicketSearchVo;
import com.alsaria.android.nearby.ticket.RopTicketSearchBean;
import com.alsaria.android.nearby.ticket.TicketListAdapter;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 找周边
 *
 * show_left_bar 默认 false,显示左侧返回按钮
 * hotel_windage 周边酒店半径
 * ticket_windage 周边景点半径
 */
public class NearbyFragment extends LvmmBaseFragment {
    private View rootView;
    /**
     * Coordinates sent as the scenic-spot position in hotel requests. loadHotelData fills them
     * from the lon and lat arguments, or from the stored location when both arguments are zero.
     */
    double hotelLatitude = 0.0;// 酒店latitude
    double hotelLongitude = 0.0;// 酒店longitude
    /**
     * Next page to request for each list. Each parser increments its counter after a non-empty
     * page, and each pull-down resets it to 1. A value of 1 therefore means the next result
     * replaces the list instead of appending to it.
     */
    private int ticketPage = 1, holidayPage = 1, hotelPage = 1;
    /**
     * Centre of the search, taken from the arguments or, in initLocation2, from the stored
     * location. Every loader refuses to send a request while latitude is zero.
     */
    private double longitude = 0, latitude = 0;// 找周边的经纬度
    /**
     * Tab buttons. initViews may swap the ids of the first two and tabClickListener dispatches on
     * id, so which list a button shows depends on the mode.
     */
    private RadioButton tabFirst, tabSecond,tabThird;
    private PullToRefreshListView ticketListView, hotelListView;
    private PullToRefreshListView holidayListView;
    private TextView titleView;
    /**
     * loadingLayoutOne carries ticket requests and messages, Two carries hotel ones and Three
     * route ones. The tab switch shows one of them and hides the other two.
     */
    private LoadingLayout1 loadingLayoutOne, loadingLayoutTwo, loadingLayoutThree;// 根据tab的切换切换的加载动画
    private ImageView menuOneView;
    private TextView menuTwoView;
    private TicketListAdapter ticketAdapter;
    private HotelListAdapter hotelAdapter;
    private HolidayListAdapter holidayAdapter;
    /**
     * Set from each response. While a flag is true, a pull-up on that list only ends the refresh
     * animation and sends no request.
     */
    private boolean ticketLastPage;
    private boolean hotelLastPage;
    private boolean holidayLastPage;
    /**
     * Guards loadTicketData against a second ticket request. It is set when a request is sent and
     * is cleared only by the ticket pull listeners, right before they call loadTicketData.
     */
    private boolean requesting;
    /**
     * Set by the first hotel pull-up and never cleared in this class. Once it is set,
     * showHotelEmpty no longer shows the empty message.
     */
    private boolean hotelLoadingMore;
    /**
     * Search radii, sent as the distance parameter. These initial values hold only when there is
     * no arguments bundle. With a bundle, onCreate replaces a missing hotel_windage with 5 and a
     * missing ticket_windage with 50.
     */
    private String hotelWindage = "20";
    private String ticketWindage = "100";
    /**
     * Keyword for the route search, set by the reverse geocode or the stored location.
     * loadHolidayData falls back to 上海 when it is empty.
     */
    private String city;
    private boolean showLeftBar;
    private boolean hiddenTab;
    /**
     * Mode string from the from argument. The four helpers below compare it with fixed values, and
     * any other value, including null, takes the default ticket mode.
     */
    private String fromPage;
    private String titleName;
    /**
     * Overrides the city id in hotel requests and is passed on to the map screen. When it is
     * blank, requestHotelList uses the root city selection.
     */
    private String cityId;
    /**
     * Tab treated as selected. The tab and menu listeners compare it with the buttons by identity.
     */
    private RadioButton currentTab;
    /**
     * Reverse geocoder, created only when the arguments carry both coordinates and released in
     * onDestroyView.
     */
    private GeoCoder mSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(getActivity(), EventIdsVo.ZBPD001);
        // Without arguments the fields keep their initial values: no left bar, tabs shown, default
        // mode, zero coordinates, and radii of 20 and 100.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showLeftBar = bundle.getBoolean("show_left_bar");
            hiddenTab = bundle.getBoolean("hiddenTab");
            fromPage = bundle.getString("from");
            // A missing lon or lat reads as 0, which initLocation2 treats as no coordinate and
            // replaces with the stored location.
            longitude = bundle.getDouble("lon", 0);
            latitude = bundle.getDouble("lat", 0);
            hotelWindage = bundle.getString("hotel_windage");
            ticketWindage = bundle.getString("ticket_windage");
            titleName = bundle.getString("titleName");
            cityId = bundle.getString("cityId");
            if (hotelWindage == null) {
                hotelWindage = "5";
            }
            if (ticketWindage == null) {
                ticketWindage = "50";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.index_nearby, null);
        // initViews must run first, because it looks up the views and may swap tab ids, and the
        // branches below rely on both.
        initViews();
        // initLocation2 runs before any loader. Without coordinate arguments, the stored location
        // is then already in latitude and longitude when the ticket or hotel request checks them.
        initLocation2();
        // Ticket-first mode. With tabs shown, initViews gave tabSecond the ticket id, so tabSecond
        // is selected. With tabs hidden the ids are untouched and tabFirst is the ticket tab.
        if (isFromTicket()) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.ZBPD002);
            showMenuTwo();
            tabThird.setVisibility(View.GONE);
            if(hiddenTab) {
                currentTab = tabFirst;
                titleView.setText(R.string.ticket_nearby_title);// 景点
            }else{
                currentTab = tabSecond;
                titleView.setText(R.string.ticket_around_title);// 周边
            }
            loadTicketData(false, loadingLayoutOne);
        } else if (isFromHotel()) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.MP073);
            showMenuTwo();
            tabThird.setVisibility(View.GONE);
            loadingLayoutOne.setVisibility(View.GONE);
            loadingLayoutTwo.setVisibility(View.VISIBLE);
            loadingLayoutThree.setVisibility(View.GONE);
            if(hiddenTab) {
                currentTab = tabSecond;
                titleView.setText(R.string.around_hotel_title);// 酒店
            }else{
                currentTab = tabFirst;
                titleView.setText(R.string.ticket_around_title);// 周边
            }
            loadHotelData();
        } else if (isShowHotelOnly()) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD110);
            menuOneView.setVisibility(View.GONE);
            loadingLayoutOne.setVisibility(View.GONE);
            loadingLayoutTwo.setVisibility(View.VISIBLE);
            loadingLayoutThree.setVisibility(View.GONE);
            titleView.setText(R.string.hotel_nearby_hot);// 附近酒店
            loadHotelData();
        } else if (isShowTicketAndHoliday()) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD112);
            menuOneView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(titleName)) {
                titleView.setText(titleName);
            }
            loadingLayoutOne.setVisibility(View.GONE);
            loadingLayoutThree.setVisibility(View.VISIBLE);
            // No list is loaded here. The route list is requested from initLocation2: from the
            // reverse-geocode callback when the arguments carry both coordinates, otherwise right
            // away. currentTab stays tabFirst, which initViews gave the id tab_nearby_3 (routes).
            loadingLayoutTwo.setVisibility(View.GONE);
        } else {
            loadTicketData(false, loadingLayoutOne);
        }
        // The chosen tab is stored and checked only after the mode branch has run. For the route
        // mode this is tabFirst.
        setCurrentTab(currentTab);
        currentTab.setChecked(true);
        return rootView;
    }

    /**
     * These mode tests call equals on the literal, so a null fromPage just makes each of them
     * false.
     */
    private boolean isFromTicket() {
        return "from_ticket".equals(fromPage);
    }

    private boolean isFromHotel() {
        return "from_hotel".equals(fromPage);
    }

    private boolean isShowHotelOnly() {
        return "show_hotel_only".equals(fromPage);
    }

    private boolean isShowTicketAndHoliday() {
        return "show_ticket_and_holiday".equals(fromPage);
    }

    /**
     * Replaces the map icon with the text menu. It is called only from the ticket and hotel modes,
     * so the check repeats the caller's condition.
     */
    private void showMenuTwo() {
        if ("from_ticket".equals(fromPage) || "from_hotel".equals(fromPage)) {
            menuOneView.setVisibility(View.GONE);
            menuTwoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the given event only in the ticket and hotel modes. Other modes send only the events
     * passed straight to EventTracker.
     */
    private void trackEvent(EventIdsVo vo) {
        if(isFromTicket() || isFromHotel()) {
            EventTracker.trackEvent(getActivity(), vo);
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
     * Destroys the geocoder before the view goes and clears the reference, so a second call does
     * nothing.
     */
    @Override
    public void onDestroyView() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroyView();
    }

    /**
     * Looks up the views, applies the mode-specific tab ids and labels, and attaches click,
     * refresh and item listeners to the three lists. No data is requested here.
     */
    private void initViews() {
        ImageView barIcon = ((ImageView) rootView.findViewById(R.id.bar_icon));
        // The back icon is shown and wired only when show_left_bar is true; otherwise it is left
        // as the layout has it.
        if(showLeftBar) {
            barIcon.setVisibility(View.VISIBLE);
            barIcon.setOnClickListener(backClickListener);
        }
        if (hiddenTab){
            rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        }
        titleView = ((TextView) rootView.findViewById(R.id.bar_title));
        tabFirst = ((RadioButton) rootView.findViewById(R.id.tab_nearby_1));
        tabSecond = ((RadioButton) rootView.findViewById(R.id.tab_nearby_2));
        tabThird = ((RadioButton) rootView.findViewById(R.id.tab_nearby_3));
        menuOneView = ((ImageView) rootView.findViewById(R.id.bar_menu_one));
        menuTwoView = ((TextView) rootView.findViewById(R.id.bar_menu_two));
        menuOneView.setOnClickListener(menuClickListener);
        menuTwoView.setOnClickListener(menuClickListener);
        // tabFirst is the default current tab. onCreateView may replace it in the ticket and hotel
        // modes.
        currentTab = tabFirst;
        loadingLayoutOne = ((LoadingLayout1) rootView.findViewById(R.id.load_view_1));
        loadingLayoutTwo = ((LoadingLayout1) rootView.findViewById(R.id.load_view_2));
        loadingLayoutThree = ((LoadingLayout1) rootView.findViewById(R.id.load_view_3));
        // In the ticket and hotel modes with tabs shown, the first two buttons exchange ids and
        // labels, putting 酒店 first. Because tabClickListener dispatches by id, clicking the first
        // button then loads hotels.
        if(isFromTicket()  || isFromHotel() ) {
            if(!hiddenTab) {
                tabFirst.setId(R.id.tab_nearby_2);
                tabSecond.setId(R.id.tab_nearby_1);

                tabFirst.setText("酒店");
                tabSecond.setText("景点");
            }
        }else if (isShowTicketAndHoliday()) {
            // Route mode. The first button takes the route id and the second the ticket id, so the
            // visible tabs are routes and then scenic spots. The third button and the hotel layout
            // are hidden.
            tabFirst.setId(R.id.tab_nearby_3);
            tabSecond.setId(R.id.tab_nearby_1);
            tabFirst.setText("周边线路");
            tabSecond.setText("周边景点");
            tabThird.setVisibility(View.GONE);
            loadingLayoutTwo.setVisibility(View.GONE);
        }
        tabFirst.setOnClickListener(tabClickListener);
        tabSecond.setOnClickListener(tabClickListener);
        tabThird.setOnClickListener(tabClickListener);
        // 自由行
        holidayListView = ((PullToRefreshListView) rootView.findViewById(R.id.nearby_freedom_listview));
        // 门票
        ticketListView = ((PullToRefreshListView) rootView.findViewById(R.id.nearby_ticket_listview));
        ((ListView) ticketListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        ((ListView) ticketListView.getRefreshableView()).setDividerHeight(1);
        ((ListView) ticketListView.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) ticketListView.getRefreshableView()).setHeaderDividersEnabled(false);
        // One listener handles both directions of the ticket list: pull-down reloads page 1 and
        // pull-up asks for the next page.
        ticketListView.setOnRefreshListener(ticketRefreshListener);
        ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the list position down by one to get the adapter index, clamping position
                // 0 to the first item.
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                trackEvent(EventIdsVo.ZBPD004);
                EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.DJJD115,
                        ticketAdapter.getItem(index).getId());
                Bundle bundle = new Bundle();
                bundle.putString("productId", ticketAdapter.getItem(index).getId());
                // The ticket detail screen receives the product id inside the bundle extra built
                // by openTicketDetail.
                openTicketDetail(getActivity(), bundle);
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });

        // 酒店
        hotelListView = ((PullToRefreshListView) rootView.findViewById(R.id.nearby_hotel_listview));
        ((ListView) hotelListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        ((ListView) hotelListView.getRefreshableView()).setDividerHeight(1);
        ((ListView) hotelListView.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) hotelListView.getRefreshableView()).setHeaderDividersEnabled(false);
        hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                trackEvent(EventIdsVo.ZBPD008);
                EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.DJJD111, hotelAdapter.getBean(index).productId);
                // Hotels with an h5Url open in the web view with an action bar. Others open the
                // native detail screen by product id.
                if (!StringUtils.isEmpty(hotelAdapter.getBean(index).h5Url)) {
                    openWebView(getActivity(), hotelAdapter.getBean(index).h5Url, "", true);
                }else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", hotelAdapter.getBean(index).productId);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "hotel/HotelDetailActivity", intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });
        hotelListView.setOnRefreshListener(hotelRefreshListener);
        // holiday
        ((ListView) holidayListView.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        ((ListView) holidayListView.getRefreshableView()).setDividerHeight(1);
        ((ListView) holidayListView.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) holidayListView.getRefreshableView()).setHeaderDividersEnabled(false);
        holidayListView.setOnRefreshListener(holidayRefreshListener);
        holidayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same index shift as the other lists, but applied to position itself, so the
                // adjusted value is also what trackListView receives.
                position -= 1;
                if (position < 0) {
                    position = 0;
                }
                EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.ZBPD011, ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getProductId());

                Bundle bundle = new Bundle();
                // Routes without nsDetailUrl open natively. TUANGOU and SECKILL routes go to the
                // special detail with branch type PROD and an empty goods id. Any other route goes
                // to the holiday detail with its product id, destination id and small image.
                if (StringUtils.isNullOrEmpty(((RopRouteSearchBean) holidayAdapter.getItems().get(position)).nsDetailUrl)) {
                    if (TextUtils.equals(((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getRouteDataFrom(), "TUANGOU")
                            || TextUtils.equals(((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getRouteDataFrom(), "SECKILL")) {

                        Intent intent = new Intent();

                        bundle.putString("productId", ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getProductId());
                        bundle.putString("suppGoodsId", "");
                        bundle.putString("branchType", "PROD");
                        intent.putExtra("bundle", bundle);

                        SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
                    }else {

                        bundle.putString("productId", ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getProductId());
                        bundle.putString("productDestId", ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getProductDestId());
                        bundle.putString("shareImage_url", ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).getSmallImage());
                        openHolidayDetail(getActivity(), bundle);
                    }
                } else {
                    // With nsDetailUrl set, the route opens in the web view without an action bar.
                    Intent intent = new Intent();
                    intent.putExtra("url", ((RopRouteSearchBean) holidayAdapter.getItems().get(position)).nsDetailUrl);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Finishes the host activity. It is attached only when show_left_bar is true.
     */
    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            trackEvent(EventIdsVo.MP079);
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * 周边景点数据请求
     */
    public void loadTicketData(boolean refresh, LoadingLayout1 loadingLayout) {
        // Returns at once while a ticket request is marked as in flight; see requesting.
        if (requesting) {
            return;
        }
        AppLogger.logInfo("latitude is:"+latitude);
        // 请求数据校验，如果经纬度没有返回则提示
        if (latitude != 0 && (longitude != 0 || loadingLayout == null)) {
            requesting = true;
            // The first load creates the adapter and starts from page 1. Later calls keep the
            // counter, so a pull-up asks for the page after the last one parsed.
            if (ticketAdapter == null) {
                ticketAdapter = new TicketListAdapter(getActivity());
                ticketPage = 1;
            }
            HttpRequestParams params = new HttpRequestParams();
            params.addIntParam("pageNum", ticketPage);
            params.addIntParam("pageSize", 20);
            params.addParam("distance", ticketWindage);
            params.addDoubleParam("longitude", longitude);
            params.addDoubleParam("latitude", latitude);
            // The endpoint is resolved through the router by name. Its method string is also what
            // onRequestFinished matches to choose parseTicketResult.
            final ApiEndpoint endpoint = (ApiEndpoint) ArchmageRouter.resolveEndpoint("ticket/url", "TICKET_SEARCH_AROUND");
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    onRequestFinished(msg, endpoint.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    onRequestFailed(error, endpoint.getMethod());
                }
            };
            // Pull refreshes post directly through ApiProvider. Other loads go through the given
            // loading layout.
            if(refresh) {
                ApiProvider.post(getActivity(), endpoint, params, callback);
            } else if(loadingLayout != null) {
                loadingLayout.postData(endpoint, params, callback);
            }
        } else {
            // Without a location, a toast appears and the layout then shows the no-scenic-spots
            // message.
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
            loadingLayout.showLoading();
            loadingLayout.showMessage("当前周边范围没有找到景点 \n");
        }
    }

    /**
     * Resolves the centre and the city. With both coordinate arguments it starts an asynchronous
     * reverse geocode that fills only city. Otherwise it copies coordinates and city from the
     * stored location, leaving them zero when nothing is stored or the stored coordinates are
     * zero.
     */
    private void initLocation2() {
        if (longitude != 0 && latitude != 0) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null && result.getAddressDetail() != null) {
                        city = result.getAddressDetail().city;
                        AppLogger.logInfo("initLocation() 1 city:"+city);
                        // Drops the last character when the name contains 市; for example 上海市
                        // becomes 上海.
                        if(!TextUtils.isEmpty(city) && city.contains("市")) {
                            city = city.substring(0, city.length()-1);
                        }
                        AppLogger.logInfo("initLocation() 2 city:"+city);
                        // A blank result falls back to the stored location's city, when one is
                        // stored.
                        if ((TextUtils.isEmpty(city) || StringUtils.isBlank(city.replace(" ", ""))) && LocationStore.loadLocation(getActivity()) != null) {
                            city = LocationStore.loadLocation(getActivity()).city;
                        }

                        // For show_ticket_and_holiday, the route list is first requested here,
                        // because the city name is needed as the search keyword.
                        if (isShowTicketAndHoliday()) {
                            loadHolidayData(false, loadingLayoutThree);
                        }

                    }
                }
            });
            // Uses the same coordinates as every request. The result arrives later through the
            // listener above.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        } else {
            LocationInfoModel lim = LocationStore.loadLocation(getActivity());
            if (null != lim && lim.latitude != 0 && lim.longitude != 0) {
                longitude = lim.longitude;
                latitude = lim.latitude;
                city = lim.city;
            }
            // Route mode loads right away here, since this path has no geocode callback.
            if (isShowTicketAndHoliday()) {
                loadHolidayData(false, loadingLayoutThree);
            }
        }
    }

    /**
     * Converts ticket beans (includeAdapter true) or hotel search beans (false) to map models in
     * list order. The flag alone decides the cast, so a list of the other type throws
     * ClassCastException. A null list returns null and an empty list returns an empty list.
     */
    public static List<NearbyMapModel> toNearbyMapModels(List<?> ticketSearchBeanList, boolean freeness, boolean copy, boolean includeAdapter) {
        if (ticketSearchBeanList == null)
            return null;
        List<NearbyMapModel> nearbyMapModels = new ArrayList<>();
        for (int i = 0; i < ticketSearchBeanList.size(); i++) {
            Object o = ticketSearchBeanList.get(i);
            NearbyMapModel mapModel = new NearbyMapModel();
            int productCount = 0;
            // Ticket entries take the Baidu coordinates; the hotel branch below uses the Google
            // fields.
            if (includeAdapter) {
                RopTicketSearchBean bean = (RopTicketSearchBean) o;
                mapModel.setId(bean.getId());
                mapModel.setLat(bean.getBaiduLatitude());
                mapModel.setLon(bean.getBaiduLongitude());
                mapModel.setPic(bean.getMiddleImage());
                String price;

                // With freeness and a count present, the price text shows the count: freenessNum 3
                // gives 3个自由行产品. Otherwise the sell price is formatted. A non-numeric count throws
                // NumberFormatException out of this method.
                if (freeness && !StringUtils.isEmpty(bean.getFreenessNum())) {
                    productCount = Integer.parseInt(bean.getFreenessNum());
                    price = productCount + "个自由行产品";
                } else {
                    price = StringUtils.toPriceText(bean.getSellPrice());
                }
                mapModel.setPrice(price);
                mapModel.setTitle(bean.getProductName());
                mapModel.marketPrice = bean.getMarketPrice();
                mapModel.satDegree = bean.getCommentGood();
                mapModel.distance = formatDistance(bean.getJuli());
                mapModel.mainDestId=bean.mainDestId;
            }  else {
                CsaHotelListModel.CsaHotelSearchBean bean = (CsaHotelListModel.CsaHotelSearchBean) o;
                mapModel.setId(bean.productId);
                mapModel.setHotelDetailUrl(bean.h5Url);
                mapModel.setLat(bean.googleLatitude);
                mapModel.setLon(bean.googleLongitude);
                mapModel.setPic(bean.getImages());
                mapModel.setPrice(String.valueOf(bean.getSellPrice()));
                mapModel.setTitle(bean.getName());
                // applauseRate becomes a percentage string; for example 95 gives 95%.
                mapModel.satDegree = bean.applauseRate + "%";
                mapModel.distance = bean.getDistance();
                mapModel.commentScore=bean.commentScore;
            }
            // With copy set, only entries whose parsed count is above zero are kept. productCount
            // stays 0 in the hotel branch and whenever freeness is off, so all those entries are
            // dropped. Without copy every entry is kept.
            if (copy) {
                if (productCount > 0) {
                    nearbyMapModels.add(mapModel);
                }
            } else {
                nearbyMapModels.add(mapModel);
            }
        }
        return nearbyMapModels;
    }

    /**
     * 格式化产品距离显示
     */
    private static String formatDistance(String juli) {
        // Treats the value as metres. Empty, unparseable or non-positive input gives null. Below
        // 1000 the value is rounded to one decimal with m. Above 300000 it becomes 300km以上.
        // Otherwise it is divided by 1000 to one decimal with km, so 2500 gives 2.5 and then km.
        // Exactly 1000 and exactly 300000 both take the km branch.
        if (StringUtils.isEmpty(juli)) {
            return null;
        }
        try {
            double distance = Double.parseDouble(juli);
            if (distance <= 0) {
                return null;
            } else if (distance < 1000) {
                return ArithmeticUtils.roundTo(Double.parseDouble(juli), 1) + "m";
            } else if (distance > 300000) {
                return "300km以上";
            } else {
                return ArithmeticUtils.roundTo(ArithmeticUtils.divide2(Double.parseDouble(juli), 1000, 1), 1) + "km";
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds each element by writing it to JSON and parsing it as targetCls, so the two classes
     * only need matching JSON fields. A null list returns null and an empty list returns an empty
     * list.
     */
    public static <S, T> List<T> convertList(List<S> sourceList, Class<T> targetCls) {
        if (sourceList != null) {
            List<T> targetList = new ArrayList<>();
            for (S s : sourceList) {
                T t = JsonUtils.fromJson(JsonUtils.toJson(s), targetCls);
                targetList.add(t);
            }
            return targetList;
        }
        return null;
    }

    /**
     * Shared success path for all three lists. After logging, it drops the result once the base
     * class's isStop is set, then picks the parser by the request's method string.
     */
    public void onRequestFinished(String result, String method) {
        AppLogger.logInfo("NearbyFragment  requestFinished method:" + method);
        AppLogger.logInfo("NearbyFragment  requestFinished result:" + result);
        if (isStop) {
            return;
        }
        // The ticket endpoint is looked up again here because its method comes from the router,
        // while the hotel and route methods come from enums.
        ApiEndpoint ticketEndpoint = (ApiEndpoint) ArchmageRouter.resolveEndpoint( "ticket/url", "TICKET_SEARCH_AROUND");
        if (method.equals(ticketEndpoint.getMethod())) {
            parseTicketResult(result);
        } else if (method.equals(HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.getMethod())) {
            parseHotelResult(result);
        } else if (method.equals(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod())) {
            parseHolidayResult(result, loadingLayoutThree);
        }
    }

    /**
     * Failure counterpart of onRequestFinished, with the same stop check and dispatch.
     */
    public void onRequestFailed(Throwable error, String method) {
        if (isStop) {
            return;
        }
        ApiEndpoint ticketEndpoint = (ApiEndpoint) ArchmageRouter.resolveEndpoint( "ticket/url", "TICKET_SEARCH_AROUND");
        if (method.equals(ticketEndpoint.getMethod())) {
            handleTicketError(error);
        } else if (method.equals(HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.getMethod())) {
            handleHotelError(error);
        } else if (method.equals(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod())) {
            // 线路请求失败仅结束刷新
            if (holidayListView != null) {
                holidayListView.onRefreshComplete();
            }
        }
    }

    /**
     * Parses a ticket page wrapped in CommonModel. Only code 1 with data counts as success;
     * anything else shows the empty message.
     */
    private void parseTicketResult(String result) {
        try {
            TypeToken<CommonModel<ClientTicketSearchVo>> token = new TypeToken<CommonModel<ClientTicketSearchVo>>() {
            };
            CommonModel<ClientTicketSearchVo> cm = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(result, token.getType());
            if (cm != null && cm.data != null && cm.getCode() == 1) {
                // 门票数据
                cm.data.replace();
                // replace() has already run on the payload when ticketList is read here.
                ArrayList<RopTicketSearchBean> list = cm.data.ticketList;
                if (list != null && list.size() > 0) {
                    // showTicketList must run before the counter moves, since it uses page 1 to
                    // decide between replacing and appending.
                    showTicketList(list);

                    ticketPage++;
                    ticketLastPage = cm.data.lastPage;
                    ticketListView.setNoMoreData(ticketLastPage);
                }else {
                    if(loadingLayoutOne!=null)
                    loadingLayoutOne.showMessage("当前周边范围没有找到景点 \n");
                }
            }else {
                if(loadingLayoutOne!=null)
                loadingLayoutOne.showMessage("当前周边范围没有找到景点 \n");
            }
        } catch (Exception e) {
            // Parse errors are only printed; the refresh below still ends.
            e.printStackTrace();
        }
        ticketListView.onRefreshComplete();
    }

    /**
     * Page 1 replaces the adapter's list and binds the adapter to the list view; later pages
     * append. Each incoming bean goes through convertList first.
     */
    public void showTicketList(ArrayList<RopTicketSearchBean> list) {
        if (ticketPage == 1) {
            ticketAdapter.setList((ArrayList<RopTicketSearchBean>) convertList(list, RopTicketSearchBean.class));
            ticketListView.setAdapter(ticketAdapter);
        } else {
            AppLogger.logInfo("ticket adapter list is:"+ticketAdapter.getList().size());
            ticketAdapter.getList().addAll(convertList(list, RopTicketSearchBean.class));
        }
        ticketAdapter.notifyDataSetChanged();
    }

    /**
     * Prints the error and ends any pull refresh. The ticket layout's message is left unchanged.
     */
    private void handleTicketError(Throwable error) {
        error.printStackTrace();
        if (ticketListView != null) {
            ticketListView.onRefreshComplete();
        }
    }

    // 周边酒店
    private void loadHotelData() {
        // Needs the nearby centre first. The hotel coordinates themselves are read again from the
        // arguments below.
        if (latitude != 0 && longitude != 0) {
            Bundle extras = getArguments();
            if (extras != null) {
                // 周边的经纬度
                hotelLongitude = extras.getDouble("lon", 0);
                hotelLatitude = extras.getDouble("lat", 0);
            }
            // Both zero means the arguments had no coordinates, so the stored location is used,
            // which matches what initLocation2 put into latitude and longitude.
            if (hotelLongitude == 0 && hotelLatitude == 0) {
                LocationInfoModel loi = LocationStore.loadLocation(getActivity());
                hotelLatitude = loi.latitude;// 经纬度
                hotelLongitude = loi.longitude;
            }
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("", "" + hotelLatitude);
            params.addParam("", "" + hotelLongitude);
            // Not a refresh, so the request goes through loadingLayoutTwo.
            requestHotelList(false);
        } else {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
            loadingLayoutTwo.showLoading();
            loadingLayoutTwo.showMessage("当前周边范围没有找到酒店 \n");
        }
    }

    /**
     * Builds a hotel search around hotelLatitude and hotelLongitude, sorted by ascending distance
     * within hotelWindage, for one night from today. Each request carries a fresh random UUID, and
     * the page comes from hotelPage.
     */
    private void requestHotelList(boolean refresh) {
        HttpRequestParams params = new HttpRequestParams();
        AppLogger.logInfo("lat is:" + hotelLatitude + "  lon is:" + hotelLongitude);
        if (latitude != 0 && longitude != 0) {
            params.addParam("scenicSpotLatitude", "" + hotelLatitude);
            params.addParam("scenicSpotLongitude", "" + hotelLongitude);
            params.addParam("sort", "DISTANCE_ASC");
            params.addParam("uuid", UUID.randomUUID().toString());
            params.addParam("distance", hotelWindage);
            params.addParam("checkInDate", DateUtils.getToday());
            params.addParam("checkOutDate", DateUtils.getNextDay(DateUtils.getToday()));
            params.addParam("pageNum", "" + hotelPage);
            // An explicit cityId argument wins over the root city selection.
            params.addParam("cityId",
                    StringUtils.isNotBlank(cityId) ? cityId : LocationStore.loadRootCitySelection(getActivity()).getFromDestId());
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    onRequestFinished(msg, HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    onRequestFailed(error, HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL.getMethod());
                }
            };
            // Pull refreshes post directly; the first load goes through the hotel loading layout.
            if(refresh) {
                ApiProvider.post(getActivity(), HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, callback);
            } else {
                loadingLayoutTwo.postData(HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, callback);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
            loadingLayoutTwo.showMessage("当前周边范围没有找到酒店 \n");
        }
    }

    /**
     * Unlike the ticket parser, this one checks no response code: any response with data is used.
     */
    private void parseHotelResult(String result) {
        CsaHotelListModel entity = null;
        entity = JsonUtils.fromJson(result, CsaHotelListModel.class);

        if (entity != null && entity.getData() != null) {
            List<CsaHotelListModel.CsaHotelSearchBean> list = entity.getData().getHotelList();
            if (list != null && list.size() > 0) {
                // The first non-empty page creates and binds the adapter. After that, page 1
                // replaces the beans and later pages append.
                if (hotelAdapter == null) {
                    hotelAdapter = new HotelListAdapter(list, getActivity(),fromPage);
                    hotelListView.setAdapter(hotelAdapter);
                } else {
                    if (hotelPage == 1) {
                        hotelAdapter.setBeans(list);
                    } else {
                        hotelAdapter.getBeans().addAll(list);
                    }
                    hotelAdapter.notifyDataSetChanged();
                }
                // The counter advances only after a non-empty page, so an empty page that still
                // has a next page is requested again on the next pull-up.
                hotelPage++;
            } else {
                showHotelEmpty();
            }
            // hasNext false marks the last page, which stops further pull-up requests.
            hotelLastPage = !entity.getData().hasNext;
            hotelListView.setNoMoreData(hotelLastPage);
            hotelListView.onRefreshComplete();
        }else {
            hotelListView.onRefreshComplete();
            if(loadingLayoutTwo!=null)
            loadingLayoutTwo.showMessage("当前周边范围没有找到酒店 \n");
        }
    }

    private void handleHotelError(Throwable error) {
        if (hotelListView != null) {
            hotelListView.onRefreshComplete();
        }
    }

    /**
     * Shows the empty message only when the layout exists and no hotel pull-up has happened yet.
     */
    private void showHotelEmpty() {
        if (loadingLayoutTwo != null) {
            if (!hotelLoadingMore) {
                loadingLayoutTwo.showMessage("当前周边范围没有找到酒店 \n");
            }
        }
    }

    /**
     * Searches free-tour routes with the city name as keyword, ten per page. The coordinates are
     * only checked here and are not sent.
     */
    private void loadHolidayData(boolean refresh, LoadingLayout1 loadingLayout) {
        AppLogger.logInfo("latitude is:" + latitude);
        if (latitude != 0 && longitude != 0) {
            HttpRequestParams params = new HttpRequestParams();
            AppLogger.logInfo("city is:" + city);
            // An empty city, for example before the reverse geocode answers or with nothing
            // stored, falls back to 上海.
            if (StringUtils.isEmpty(city)) {
                city = "上海";
            }
            params.addParam("keyword", city);
            params.addParam("pageNum", "" + holidayPage);
            params.addParam("pageSize", "10");
            params.addParam("routeType", "FREETOUR");
            params.addParam("homeSearch", "YES");
            params.addParam("dataForm", "ALL");

            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    onRequestFinished(msg, Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    onRequestFailed(error, Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND.getMethod());
                }
            };

            // Pull refreshes post directly; other loads go through the given layout.
            if(refresh) {
                ApiProvider.post(getActivity(), Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND, params, callback);
            }else {
                loadingLayout.postData(Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND, params, callback);
            }

        } else {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
            loadingLayout.showLoading();
            loadingLayout.showMessage("当前周边范围没有找到线路 \n");
        }
    }

    /**
     * Follows the same flow as parseHotelResult for routes. Here the page counter, the last-page
     * flag and the no-more-data state change only for a non-empty list.
     */
    private void parseHolidayResult(String result, LoadingLayout1 loadingLayout) {

        RopRouteSearchResponse model = JsonUtils.fromJson(result, RopRouteSearchResponse.class);

        if (model != null && model.getData() != null) {
            List<RopRouteSearchBean> list = model.getData().getRouteList();
            if (list != null && list.size() > 0) {
                if (holidayAdapter == null) {
                    holidayAdapter = new HolidayListAdapter(list, getActivity());
                    holidayListView.setAdapter(holidayAdapter);
                } else {
                    if (holidayPage == 1) {
                        holidayAdapter.setItems(list);
                        holidayAdapter.notifyDataSetChanged();
                    } else {
                        holidayAdapter.getItems().addAll(list);
                        holidayAdapter.notifyDataSetChanged();
                    }
                }
                holidayPage++;
                holidayLastPage = model.getData().isLastPage();
                holidayListView.setNoMoreData(holidayLastPage);
                holidayListView.onRefreshComplete();
            }else {
                holidayListView.onRefreshComplete();
                if(loadingLayout!=null)loadingLayout.showMessage("当前周边范围没有找到自由行产品 \n");
            }
        }else {
            holidayListView.onRefreshComplete();
            if(loadingLayout!=null)loadingLayout.showMessage("当前周边范围没有找到自由行产品 \n");
        }

    }

    /**
     * Wraps the parameters in a bundle extra and opens the ticket detail route through
     * SchemaRouter.
     */
    private static void openTicketDetail(Context context, Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("bundle", params);
        SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
    }

    private static void openHolidayDetail(Context context, Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("bundle", params);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this intent start an activity even when context is not an
     * activity.
     */
    private static void openWebView(Context context, String url, String title, boolean isShowActionBar) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", isShowActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * Pull-down resets the route list to page 1 and reloads it. Pull-up requests holidayPage,
     * already advanced by the last parse, unless the last page was reached.
     */
    PullToRefreshBase.OnRefreshListener2 holidayRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            holidayPage = 1;
            holidayLastPage = false;
            loadHolidayData(true, loadingLayoutThree);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (!holidayLastPage) {
                loadHolidayData(true, loadingLayoutThree);
            } else {
                holidayListView.onRefreshComplete();
            }
        }
    };

    /**
     * Both directions clear requesting first, because loadTicketData would otherwise return
     * without sending anything.
     */
    PullToRefreshBase.OnRefreshListener2 ticketRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            ticketPage = 1;
            ticketLastPage = false;
            requesting = false;
            loadTicketData(true, loadingLayoutOne);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requesting = false;
            if (!ticketLastPage) {
                loadTicketData(true, loadingLayoutOne);
            } else {
                ticketListView.onRefreshComplete();
            }
        }
    };

    /**
     * Pull-down restarts the hotels at page 1. Pull-up also sets hotelLoadingMore, which stays set
     * for the rest of the fragment's life.
     */
    PullToRefreshBase.OnRefreshListener2 hotelRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            hotelPage = 1;
            hotelLastPage = false;
            requestHotelList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            hotelLoadingMore = true;
            if (!hotelLastPage) {
                requestHotelList(true);
            } else {
                hotelListView.onRefreshComplete();
            }
        }
    };

    private void setCurrentTab(RadioButton view) {
        currentTab = view;
    }

    /**
     * A click on the current tab only reports the click. Otherwise the clicked tab becomes
     * current, its layout is shown and the other two hidden, and its list loads only on the first
     * visit, while its adapter is still null.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppLogger.logInfo("test..............currentChooseBtn is:"+String.valueOf(currentTab));
            // 设置选项切换
            if (currentTab != null && currentTab == v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            setCurrentTab((RadioButton) v);
            int id = v.getId();
            // Dispatch is by id rather than by button because initViews may have moved ids between
            // buttons.
            if (id == R.id.tab_nearby_1) {
                trackEvent(EventIdsVo.ZBPD002);
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD116);
                loadingLayoutOne.setVisibility(View.VISIBLE);
                loadingLayoutTwo.setVisibility(View.GONE);
                loadingLayoutThree.setVisibility(View.GONE);
                if (ticketAdapter == null) {
                    loadTicketData(false,loadingLayoutOne);
                }
            } else if (id == R.id.tab_nearby_2) {
                trackEvent(EventIdsVo.ZBPD006);
                loadingLayoutOne.setVisibility(View.GONE);
                loadingLayoutTwo.setVisibility(View.VISIBLE);
                loadingLayoutThree.setVisibility(View.GONE);
                if (hotelAdapter == null) {
                    loadHotelData();
                }
            } else if (id == R.id.tab_nearby_3) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.ZBPD010);
                loadingLayoutOne.setVisibility(View.GONE);
                loadingLayoutTwo.setVisibility(View.GONE);
                loadingLayoutThree.setVisibility(View.VISIBLE);
                if (holidayAdapter == null) {
                    loadHolidayData(false,loadingLayoutThree);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Opens the map screen with the current tab's list as map models. Nothing opens while that
     * list has no data.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            openMapTicket();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void openMapTicket() {
            Intent intent = new Intent(getActivity(), NearbyMapTicketActivity.class);

            double lon = 0;
            double lat = 0;
            // Only coordinates from the arguments are passed. If either is zero, the map gets
            // neither coordinates nor the myLocation flag.
            if (getArguments() != null) {
                lon = getArguments().getDouble("lon", 0);
                lat = getArguments().getDouble("lat", 0);
            }

            Bundle b = new Bundle();
            if (lon != 0 && lat != 0) {
                b.putBoolean("myLocation", false);
                b.putDouble("lon", lon);
                b.putDouble("lat", lat);
            }
            b.putString("cityId", cityId);
            // With tabs shown in the ticket and hotel modes, tabFirst holds hotels and tabSecond
            // tickets, and the map is also asked for the right menu bar. In every other case
            // tabFirst opens the ticket map and tabSecond the hotel map.
            if(currentTab == tabFirst) {
                if(isFromTicket() || isFromHotel()) {
                    if(hiddenTab) {
                        openTicketList(intent, b);
                    }else {
                        b.putBoolean("show_right_menu_bar", true);
                        openHotelList(intent, b);
                    }
                }else {
                    openTicketList(intent, b);
                }
            }else if(currentTab == tabSecond){
                if(isFromTicket() || isFromHotel()) {
                    if(hiddenTab) {
                        openHotelList(intent, b);
                    }else {
                        b.putBoolean("show_right_menu_bar", true);
                        openTicketList(intent, b);
                    }
                } else {
                    openHotelList(intent, b);
                }
            }else if(currentTab == tabThird){

                // The third tab sends the ticket list as freeness models. The new bundle drops the
                // coordinates and cityId set above.
                if(ticketAdapter != null && ticketAdapter.getList()!=null){
                    List<NearbyMapModel> mapModels = toNearbyMapModels(convertList(ticketAdapter.getList(), RopTicketSearchBean.class), true, false, true);
                    b = new Bundle();
                    b.putString("type", "freeness");
                    b.putSerializable("list", (Serializable) mapModels);
                    intent.putExtra("bundle",b);
                    NearbyFragment.this.startActivity(intent);
                }

            }
        }

        // Sends ticket map models with type ticket. showTab is true only in the ticket and hotel
        // modes with tabs shown.
        private void openTicketList(Intent intent, Bundle b) {
            if (ticketAdapter == null || ticketAdapter.getList() == null) {
                return;
            }
            trackEvent(EventIdsVo.ZBPD003);
            List<NearbyMapModel> mapModels = toNearbyMapModels(convertList(ticketAdapter.getList(), RopTicketSearchBean.class), false, false, true);
            b.putString("type", "ticket");
            b.putSerializable("list", (Serializable) mapModels);
            b.putBoolean("showTab", (isFromTicket() || isFromHotel()) && !hiddenTab);
            intent.putExtra("bundle", b);
            NearbyFragment.this.startActivity(intent);
        }

        // Sends hotel map models with type hotel, using the same showTab rule as the ticket list.
        private void openHotelList(Intent intent, Bundle b) {
            if (hotelAdapter == null || hotelAdapter.getBeans() == null) {
                return;
            }
            trackEvent(EventIdsVo.ZBPD007);
            List<NearbyMapModel> mapModels = toNearbyMapModels(hotelAdapter.getBeans(), false, false, false);
            b.putString("type", "hotel");
            b.putSerializable("list", (Serializable) mapModels);
            b.putBoolean("showTab", (isFromTicket() || isFromHotel()) && !hiddenTab);
            intent.putExtra("bundle", b);
            NearbyFragment.this.startActivity(intent);
        }

    };

}
