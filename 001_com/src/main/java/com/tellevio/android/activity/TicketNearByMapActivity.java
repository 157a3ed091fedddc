/*
 * Shows tickets for places near the user's stored location, both as a paged pull-to-refresh list
 * and as markers on a Baidu map. onCreate reads the location, closes the screen when it is
 * unusable, and sends the first search. Search responses arrive in requestFinished or
 * requestFailure. requestFinished either fills the list, paging with page and lastPage, or, when
 * searchNearby has set nearestSearching, redraws the map markers. addOverlayItems rebuilds the
 * overlays, hides a stale info popup, slides a hint down when no marker is on screen, and can zoom
 * so the farthest result fits around the user.
 */
package com.tellevio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.TicketListAfterAdapter;
import com.tellevio.android.baidu.MyItemizedOverlay;
import com.tellevio.android.baidu.OverlayItemModel;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.model.TicketItem;
import com.tellevio.android.model.TicketResPonse;
import com.tellevio.android.view.Custom3DAnimation;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the list's item-click and pull-to-refresh callbacks itself; the listener fields below
 * are separate objects built with this activity.
 */
public class TicketNearByMapActivity extends MapActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    MapView mapView;
    TextView titleView;
    private ImageView leftButton;
    ImageView rightButton;
    RelativeLayout listContainer;
    LoadingLayout loadingLayout;
    View infoPopup;
    TicketListAfterAdapter adapter;
    DisplayMetrics displayMetrics;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Last parsed search response, overwritten by each parse in requestFinished.
     */
    private TicketResPonse response;

    /**
     * Application-wide cache; requestFinished stores the accumulated adapter ticket list in it
     * after each list page.
     */
    private PageDataCache pageDataCache;
    /**
     * Marker overlay; createItemOverlay replaces it on each addOverlayItems call, so old markers
     * are dropped with it.
     */
    private MyItemizedOverlay itemOverlay;

    /**
     * User position, read once in onCreate; requestData, centerMap and the distance and span
     * calculations all use these two values.
     */
    private Double userLongitude;
    private Double userLatitude;
    /**
     * Coordinates of the farthest ticket found by findNearest; null until it first finds one, and
     * left unchanged when it gets no tickets.
     */
    private Double nearestLatitude;
    private Double nearestLongitude;
    /**
     * Kept so the previous location overlay can be disabled before it is replaced, and again in
     * onDestroy.
     */
    private MyLocationOverlay myLocationOverlay;

    /**
     * Next list page to request; reset to 1 on pull-down and incremented after each successful
     * list response.
     */
    private int page = 1;

    /**
     * Set from the last list response; when true, pull-up only ends the refresh animation.
     */
    private boolean lastPage = false;

    /**
     * When true, the next successful response is drawn as map markers instead of going into the
     * list; searchNearby sets it, and it is cleared once handled or on failure.
     */
    boolean nearestSearching = false;

    float touchX = 0; // 点击的坐标
    float touchY = 0;

    TextView tipView;

    public View.OnClickListener backClickListener = new BackClickListener(this);
    public View.OnClickListener rightClickListener = new RightClickListener(this);

    /**
     * Equatorial Earth radius in metres, so findNearest yields distances in metres.
     */
    private final double earthRadius = 6378137;
    private boolean autoCenter = true;

    Handler handler = new MessageHandler(this);

    private View.OnClickListener locationClickListener = new LocationClickListener(this);
    private View.OnClickListener listClickListener = new ListClickListener(this);
    /**
     * 弹出信息框的点击事件回调
     */
    public View.OnClickListener infoClickListener = new InfoClickListener(this);

    /**
     * If the title shows the map-mode string, restores the list-mode icon and title and flips
     * back; otherwise closes the activity.
     */
    final void handleBack() {

        String title = titleView.getText().toString();
        if (!StringUtils.equalsNullOrEmpty(title) && title.equals(getResources().getString(R.string.mapmodle))) {
            SDKUtil.setBackground(rightButton, getResources().getDrawable(R.drawable.mainpage_map_nearby_icon));
            titleView.setText(getResources().getString(R.string.listmodle));
            flipOut(listContainer, loadingLayout);
        } else {
            finish();
        }
    }


    /**
     * Makes view visible and hides loadingLayout, then rotates view from 0 to -90 degrees around
     * its centre over 300 ms; FlipOutListener handles what follows the rotation.
     */
    private void flipOut(RelativeLayout view, FrameLayout loadingLayout) {
        setViewFlipped(view, loadingLayout, false);
        Custom3DAnimation rotation = new Custom3DAnimation(view.getWidth() / 2, view.getHeight() / 2, 0, -90);
        rotation.setDuration(300L);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipOutListener(this, view, loadingLayout));
        view.startAnimation(rotation);
    }

    /**
     * Mirror of flipOut: hides view, shows loadingLayout and rotates loadingLayout from 0 to 90
     * degrees around its own centre, with FlipInListener attached.
     */
    static void flipIn(TicketNearByMapActivity activity, FrameLayout loadingLayout, RelativeLayout view) {
        setViewFlipped(view, loadingLayout, true);
        Custom3DAnimation rotation = new Custom3DAnimation(loadingLayout.getWidth() / 2, loadingLayout.getHeight() / 2, 0, 90);
        rotation.setDuration(300L);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipInListener(activity, view, loadingLayout));
        loadingLayout.startAnimation(rotation);
    }

    /**
     * Static entry point so helper listener classes can start flipOut, which is private.
     */
    static void startFlipOut(TicketNearByMapActivity activity, RelativeLayout view, FrameLayout loadingLayout) {
        activity.flipOut(view, loadingLayout);
    }

    // 按给定坐标搜索附近景点，结果用于地图标注
    static void searchNearby(TicketNearByMapActivity activity, Double latitude, Double longitude) {
        // Set before sending, so that requestFinished routes this response to addOverlayItems
        // without zooming.
        activity.nearestSearching = true;
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // Same query as requestData, except that the page is fixed at 1 and the parameters go as a
        // map: up to 60 places, sorted by juli, within windage 100000.
        params.put("page", "1");
        params.put("stage", "2");
        params.put("windage", "100000");
        params.put("productType", "TICKET");
        params.put("sort", "juli");
        params.put("pageSize", "60");
        HttpUtils.getInstance().doPost(null, "api.com.search.placeSearch", 0, params, activity);
    }

    /**
     * Redraws markers for the given list with zooming on, so the map fits the farthest result and
     * recentres on the user.
     */
    static void showOverlayItems(TicketNearByMapActivity activity, ArrayList list) {
        activity.addOverlayItems(list, true);
    }

    /**
     * Despite its name, keeps the ticket with the largest great-circle distance from the user,
     * using the haversine formula; the stored point is replaced whenever s exceeds the best so
     * far. Nothing happens when either user coordinate is 0.
     */
    private void findNearest(ArrayList<TicketItem> tickets) {
        if (userLatitude != 0 && userLongitude != 0) {
            if (tickets != null && tickets.size() > 0) {
                double distance = 0;
                for (int j = 0; j < tickets.size(); j++) {
                    double longitude = tickets.get(j).getBaiduLongitude();
                    double latitude = tickets.get(j).getBaiduLatitude();
                    double lat1 = latitude;
                    double lon1 = longitude;
                    double lat2 = userLatitude;
                    double lon2 = userLongitude;
                    double radLat1 = lat1 * Math.PI / 180.0;
                    double radLat2 = lat2 * Math.PI / 180.0;
                    double a = radLat1 - radLat2;
                    double b = lon1 * Math.PI / 180.0 - lon2 * Math.PI / 180.0;
                    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                            * Math.pow(Math.sin(b / 2), 2)));
                    // Example: user at latitude 30.0 and a ticket at 30.1 with the same longitude
                    // give b = 0 and s ≈ 0.0017453 rad, so about 11132 metres.
                    s = s * earthRadius;
                    // Rounds to four decimal places, e.g. 11131.94923 becomes 11131.9492.
                    s = Math.round(s * 10000) / 10000.0;

                    // distance starts at 0, so the first ticket at a non-zero distance always
                    // becomes the candidate.
                    if (s > distance) {
                        distance = s;
                        nearestLongitude = longitude;
                        nearestLatitude = latitude;
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the map contents from tickets. needZoom is false for responses to searchNearby,
     * which arrive through requestFinished, and true from showOverlayItems.
     */
    private void addOverlayItems(ArrayList<TicketItem> tickets, boolean needZoom) {
        boolean itemOut = true;
        /**
         * 定位当前位置时的蓝色图标
         */
        if (myLocationOverlay != null) {
            // Stops the previous location overlay before a new one is created and enabled.
            myLocationOverlay.disableMyLocation();
        }
        MyLocationOverlay myOverlay = new MyLocationOverlay(this, mapView);
        myLocationOverlay = myOverlay;

        // Recreates the marker overlay bound to infoPopup; the old items are discarded with the
        // old overlay.
        createItemOverlay();
        myOverlay.enableMyLocation();// 启用位置显示
        // Clears every overlay; the two new ones are added back only at the end.
        mapView.getOverlays().clear();
        boolean needPop = true;
        Projection projection = mapView.getProjection();
        for (int index = 0; tickets != null && index < tickets.size(); index++) {
            TicketItem ticket = tickets.get(index);
            // If the popup is showing a ticket that is also in the new list, needPop becomes false
            // and the popup stays; otherwise it is hidden below.
            if (infoPopup != null && infoPopup.getVisibility() == View.VISIBLE) {
                OverlayItemModel item = (OverlayItemModel) infoPopup.getTag();
                if (item != null) {
                    if (item.getId().equals(ticket.getId())) {
                        needPop = false;
                    }
                }
            }

            double latitude = ticket.getBaiduLatitude();
            double longitude = ticket.getBaiduLongitude();
            /*经纬度无效的时候不添加*/
            if (latitude != 0 && longitude != 0 && !Double.toString(latitude).equalsIgnoreCase("4.9E-324") && !Double.toString(longitude).equalsIgnoreCase("4.9E-324")) {

                // Points with a zero coordinate, or one equal to Double.MIN_VALUE (printed as
                // 4.9E-324), are skipped. GeoPoint takes microdegrees: latitude 31.2304 becomes
                // 31230400, truncated by the int cast.
                GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

                Point pos = projection.toPixels(point, null);
                S.p("TicketNearByMapActivity addOverlayItem:" + pos.x + "  " + pos.y);
                // itemOut turns false as soon as one marker falls inside the screen, ignoring the
                // top 48 dp; the check uses the projection taken before any zoom below.
                if (itemOut && pos.x > 0 && pos.x < displayMetrics.widthPixels && pos.y > Utils.dip2px(this, 48) && pos.y < displayMetrics.heightPixels)// 图标在可视范围内

                {
                    itemOut = false;
                }
                OverlayItemModel item = new OverlayItemModel(point, "", Integer.toString(index));
                item.setSelected(false);
                item.setName(ticket.getName());
                item.setId(ticket.getId());
                item.setPrice(StringUtils.subZeroAndDot(ticket.getSellPriceYuan() + ""));
                item.setImageUrl(ticket.getMiddleImage());
                itemOverlay.addItem(item);
            }
        }

        // Hides a popup whose ticket is no longer among the markers.
        if (needPop && infoPopup != null && infoPopup.getVisibility() == View.VISIBLE) {
            infoPopup.setVisibility(View.GONE);
        }

        // No marker is visible, so the hint slides down 58 dp and stays there (fillAfter);
        // TipAnimationListener is attached to the slide.
        if (itemOut) {
            TranslateAnimation tranAnimation = new TranslateAnimation(0, 0, 0, Utils.dip2px(TicketNearByMapActivity.this, 58));
            tranAnimation.setDuration(500);
            tranAnimation.setFillAfter(true);
            tranAnimation.setInterpolator(new AccelerateInterpolator());
            tranAnimation.setAnimationListener(new TipAnimationListener(this));

            int level = mapView.getZoomLevel();
            S.p("level is:" + level);
            // At zoom level 10 or more the hint asks the user to zoom out, otherwise to zoom in.
            if (level >= 10) {
                tipView.setText("当前范围过小，请缩小地图查询");
            } else {
                tipView.setText("当前地图过大，请放大地图查询");
            }
            tipView.startAnimation(tranAnimation);
        }

        if (needZoom) {
            /*定位到最远的一个点&居中MAP*/
            findNearest(tickets);
            if (nearestLatitude != null && nearestLongitude != null) {
                // Spans are twice the offset of the farthest point from the user, in microdegrees,
                // so that point fits on either side once the map centres on the user. Example:
                // farthest latitude 30.10 with the user at 30.00 gives a span of 200000.
                int latSpan = Math.abs((int) ((nearestLatitude - userLatitude) * 2 * 1E6));
                int lonSpan = Math.abs((int) ((nearestLongitude - userLongitude) * 2 * 1E6));
                mapView.getController().zoomToSpan(latSpan, lonSpan);
            }
            // Centres on the user after zooming, whether or not a farthest point was found.
            centerMap();
        }

        // The marker overlay is added before the location overlay.
        mapView.getOverlays().add(itemOverlay );
        mapView.getOverlays().add(myOverlay);
        mapView.invalidate();
        mapView.refreshDrawableState();

    }


    final void centerMap() {
        // Converts the user's degrees to microdegrees for the map controller.
        GeoPoint center = new GeoPoint((int) (userLatitude * 1E6), (int) (userLongitude * 1E6));
        mapView.getController().animateTo(center);
    }

    /**
     * flip true hides frompView and shows toView; false does the reverse.
     */
    static void setViewFlipped(RelativeLayout frompView, FrameLayout toView, boolean flip) {
        if (flip) {
            frompView.setVisibility(View.INVISIBLE);
            toView.setVisibility(View.VISIBLE);
        } else {
            frompView.setVisibility(View.VISIBLE);
            toView.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * infoPopup must be set first, since it is handed to the overlay here; onCreate calls this
     * only after inflating the popup.
     */
    private void createItemOverlay() {

        itemOverlay = new MyItemizedOverlay(this, mapView, this.getResources().getDrawable(R.drawable.mapboot_point));
       itemOverlay.setPopupView(infoPopup);
    }

    private void requestData() {
        // Sends nothing when either coordinate is 0 or Double.MIN_VALUE. The current page value
        // goes into the query string, so page must already point at the wanted page.
        if (!Double.toString(userLongitude).equalsIgnoreCase("4.9E-324") && !Double.toString(userLatitude).equalsIgnoreCase("4.9E-324") && userLongitude != 0 && userLatitude != 0) {
            HttpUtils http = HttpUtils.getInstance();
            http.doPost(null, "api.com.search.placeSearch", 0, String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType="
                            + "TICKET" + "&longitude=%s&latitude=%s&sort=juli",
                    page, userLongitude, userLatitude), this);
        }
    }

    // 提示条移回原位
    static void restoreTipView(TicketNearByMapActivity activity) {
        // Reverse of the slide in addOverlayItems: moves the hint from 58 dp back to 0 over 500
        // ms.
        TranslateAnimation tranAnimation = new TranslateAnimation(0, 0, Utils.dip2px(activity, 58), 0);
        tranAnimation.setDuration(500);
        tranAnimation.setFillAfter(true);
        tranAnimation.setInterpolator(new AccelerateInterpolator());
        activity.tipView.startAnimation(tranAnimation);
    }

    /**
     * Adds the zoom exit transition to every finish, including the one from handleBack.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_big, R.anim.zoom_small);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Tells the map base class that no route is displayed.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_big, R.anim.zoom_small);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_nearby_layout);

        ((LvmmApplication) getApplicationContext()).init(getApplicationContext());
        pageDataCache = ((LvmmApplication) getApplicationContext()).pageDataCache;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Location is read once here; later searches keep using these values.
        LocationInfoModel location = LvmmBusiness.getLocation(this);
        userLongitude = location.getLongitude();
        userLatitude = location.getLatitude();
        leftButton = (ImageView) findViewById(R.id.left_btn);
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        leftButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        SDKUtil.setBackground(rightButton, getResources().getDrawable(R.drawable.mainpage_map_nearby_icon));
        titleView.setText(getResources().getString(R.string.listmodle));
        leftButton.setOnClickListener(backClickListener);
        rightButton.setOnClickListener(rightClickListener);
        loadingLayout = (LoadingLayout) this.findViewById(R.id.loading_view);
        refreshListView = (PullToRefreshListView) findViewById(R.id.ticket_list);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        pageDataCache = ((LvmmApplication) getApplicationContext()).pageDataCache;

        adapter = new TicketListAfterAdapter(this);
        // finish() does not return from onCreate, so the remaining setup and the initial load
        // still run after the toast.
        if (Double.toString(userLongitude).equalsIgnoreCase("4.9E-324") || Double.toString(userLatitude).equalsIgnoreCase("4.9E-324") || userLongitude == 0 || userLatitude == 0) {
            Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
            finish();
        }
        // First list request for page 1, made through the loading view with this activity passed
        // along; its query matches requestData.
        loadingLayout.load("api.com.search.placeSearch", String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType="
                        + "TICKET" + "&longitude=%s&latitude=%s&sort=juli",
                page, userLongitude, userLatitude), this);

        listContainer = (RelativeLayout) findViewById(R.id.tickets_list_container);
        tipView = (TextView) findViewById(R.id.tip_view_map);
        findViewById(R.id.btn_list).setOnClickListener(listClickListener);
        //地图相关
        mapView = (MapView) findViewById(R.id.mapview);
        // Binds the activity to the application's shared map manager, which onPause and onResume
        // stop and start.
        this.initMapActivity(((LvmmApplication) getApplication()).mapManager);
        mapView.getController().setZoom(10);

        mapView.setBuiltInZoomControls(false);

        mapView.setDrawOverlayWhenZooming(true);
        centerMap();
        mapView.setOnTouchListener(new MapTouchListener(this));

        // Popup shared with the marker overlays; clicks go to infoClickListener, and it starts
        // hidden.
        infoPopup = super.getLayoutInflater().inflate(R.layout.map_item_layout, null);
        infoPopup.setOnClickListener(infoClickListener);
        // 51: 左上对齐
        mapView.addView(infoPopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, 51));
        infoPopup.setVisibility(View.GONE);

        // Creates an empty marker overlay so that itemOverlay exists before any markers are drawn.
        createItemOverlay();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates from the last overlay created by addOverlayItems.
        if (myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indices: position 1 opens ticket 0, and 0 or
        // positions past the last ticket do nothing.
        position = position - 1;
        if (position >= 0 && position < adapter.getTickets().size()) {
            Intent intent = new Intent(TicketNearByMapActivity.this, TicketDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId", adapter.getTicket(position).getId());
            Utils.putViewHistoryTicket(adapter.getTicket(position));
            intent.putExtra("bundle", bundle);

            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is always consumed and routed to handleBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LvmmApplication app = (LvmmApplication) this.getApplicationContext();
        // The map manager is application-wide and may be null; it is stopped while this screen is
        // paused and restarted in onResume.
        if (app.mapManager != null) {
            app.mapManager.stop();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from the first page; requestFinished replaces the list when page is 1.
        page = 1;
        lastPage = false;
        requestData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // After the last page no request is made, but the refresh indicator still has to be
        // closed.
        if (!lastPage) {
            requestData();
        } else {
            refreshListView.onRefreshComplete();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LvmmApplication app = (LvmmApplication) this.getApplicationContext();
        if (app.mapManager != null) {
            app.mapManager.start();
        }
    }

    public void requestFailure(Throwable t, String errMsg) {

        // Clears the nearby flag so the next response is treated as list data again, then closes
        // the refresh indicator.
        nearestSearching = false;
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        NetworkUtils.isNetworkAvailable(this);
        Utils.showToast(this, R.drawable.app_logo, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);

    }

    public void requestFinished(String decryData, String url) {

        // An empty first list page shows a message instead of the list and stops here; this plain
        // text check runs before parsing.
        if (!nearestSearching && page == 1 && decryData != null && decryData.contains("\"datas\":[]")) {
            loadingLayout.showMessage("没有找到合适的景点");
            refreshListView.onRefreshComplete();
            return;
        }

        try {
            Gson gson = new Gson();
            response = (TicketResPonse) gson.fromJson(decryData, TicketResPonse.class);
            if (response.getCode() == 1) {
                // Nearby-search results replace the markers without zooming and leave the list,
                // page and lastPage untouched.
                if (nearestSearching) {
                    addOverlayItems(response.getDatas(), false);
                    nearestSearching = false;
                } else {
                    ArrayList<TicketItem> items = response.getDatas();
                    // Page 1 replaces the adapter contents and reattaches the adapter; later pages
                    // append. Example: the first load sets page to 2, so the next pull-up asks for
                    // page 2.
                    if (page == 1) {
                        adapter.getTickets().clear();
                        adapter.getTickets().addAll(items);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.getTickets().addAll(items);
                    }

                    // Caches the full accumulated list after each page.
                    pageDataCache.setTicketItems(adapter.getTickets());
                    adapter.notifyDataSetChanged();

                    // page advances only after a successful list response, so a failed or rejected
                    // request retries the same page.
                    lastPage = response.isLastPage();
                    page++;
                    refreshListView.setLastPage(lastPage);
                    loadingLayout.showContent();
                }
            }
        } catch (Exception e) {
            // Parse and processing errors are printed and otherwise dropped; the refresh indicator
            // is still closed below.
            e.printStackTrace();
        }
        refreshListView.onRefreshComplete();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each of the three start methods adds the same zoom enter and exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
