/*
 * Shows a single destination on a Baidu map and offers ways to get there or to look around it. The
 * launch bundle is parsed into target coordinates, display flags and a LocationMarker. Then the
 * title bar, the bottom buttons and the initial camera are set up. Half a second later a Handler
 * message draws the marker and its info window. The navigation button first tries an external map
 * app through a geo URI and falls back to an in-app driving route from the stored current
 * location. The nearby buttons forward the target to a nearby-search screen.
 */
package com.alsaria.ticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.view.RouteOverlay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * 门票额周边
 */
@Target(path = "/ticket/TicketLocationMapActivity")
public class TicketLocationMapActivity extends AbsBaiduLocationActivity {

    private MapView mapView;
    private LatLng targetLocation;// 目的位置
    private LatLng currentLocation;// 当前位置
    /**
     * Created when the instance is constructed and recycled in onDestroy, so it serves every
     * marker drawn during the activity's life.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.comm_map_pop_icon);
    /**
     * Stays null when the launch intent carries no "bundle" extra; addMarker and initMap check for
     * this, and no marker or zoom happens in that case.
     */
    private LocationMarker markerInfo;
    /**
     * Raw target coordinates kept beside targetLocation because openMapApp and nearbyClickListener
     * need them as plain doubles. Both stay 0 when no bundle was passed.
     */
    private double targetLat, targetLng;
    /**
     * Set by showInfoWindow and kept so that onMarkerClick can show the same window again after it
     * has been dismissed.
     */
    private InfoWindow infoWindow;
    /**
     * Created lazily by planDrivingRoute and destroyed in onDestroy only if it was ever created.
     */
    private RoutePlanSearch routeSearch;
    private boolean showMenu;// 是否显示底部圈出周边的按钮
    private boolean hasNavigation;// 是否有导航按钮
    private String mapTitle;// 标题栏文案
    private String fromH5Map;// 是否来源于H5地图
    private String cityId;//城市ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(TicketLocationMapActivity.this, EventIdsVo.MP080);
    }

    private void initParams() {
        // Reads every launch parameter from a nested Bundle under the key "bundle", not from the
        // intent extras directly.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            targetLat = bundle.getDouble("lat");
            targetLng = bundle.getDouble("lon");
            AppLogger.logInfo("TicketLocationMapActivity  initParams lat:" + targetLat + ",,,lon:" + targetLng);
            // Coordinates of exactly 0 are treated as missing, for example when the keys are
            // absent and getDouble returns its default. The activity finishes, and the rest of the
            // parsing is skipped, so markerInfo stays null.
            if (targetLat == 0 || targetLng == 0) {
                finish();
                return;
            }
            String id = bundle.getString("id");
            String name = bundle.getString("name");
            // The key is spelled "adress", so callers must put the address under that exact
            // spelling.
            String address = bundle.getString("adress");
            String price = bundle.getString("price");
            String url = bundle.getString("url");

            showMenu = bundle.getBoolean("SHOW_MENU");// 是否显示底部圈出周边的按钮
            hasNavigation = bundle.getBoolean("HAS_NAVIGATION");// 是否有导航按钮
            mapTitle = bundle.getString("APP_MAP_TITLE");// 标题栏文案
            fromH5Map = bundle.getString("FROMH5MAP");// 判断是否来源于H5地图

            cityId = bundle.getString("cityId");

            AppLogger.logInfo("TicketLocationMapActivity  initParams showMenu:" + showMenu + ",,,hasMapNavigation:"
                    + hasNavigation + ",,,h5Title:" + mapTitle + ",,fromh5Str:" + fromH5Map);
            targetLocation = new LatLng(targetLat, targetLng);
            // Only the position reaches the new marker through the constructor; id, name, address,
            // price and url are set one by one afterwards.
            markerInfo = new LocationMarker(targetLocation, "", Integer.toString(0));
            markerInfo.setId(id);
            markerInfo.setName(name);
            markerInfo.setAddress(address);
            markerInfo.setPrice(price);
            markerInfo.setUrl(url);
            markerInfo.setDetailed(false);
        }
    }

    private void initViews() {
        // Runs after initParams, because initTitleBar reads mapTitle, fromH5Map and hasNavigation,
        // and initMap reads markerInfo and showMenu.
        initTitleBar();
        hideLoading();
        initMap();
    }

    private void initTitleBar() {
        // Loads the last stored location here and keeps it as currentLocation; planDrivingRoute
        // later uses it as the route's start point.
        double mLatitude = LocationStore.loadLocation(TicketLocationMapActivity.this).latitude;
        double mLongitude = LocationStore.loadLocation(TicketLocationMapActivity.this).longitude;
        currentLocation = new LatLng(mLatitude, mLongitude);
        AppLogger.logInfo("findActionBar lat is:" + mLatitude + " lon is:" + mLongitude);
        ImageView bar_icon = (ImageView) findViewById(R.id.bar_icon);
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        View bar_menu = findViewById(R.id.bar_menu_one);
        bar_menu.setVisibility(View.INVISIBLE);
        Space actionbar_space = (Space) findViewById(R.id.bar_titleSpace);
        bar_icon.setVisibility(View.VISIBLE);
        bar_title.setVisibility(View.VISIBLE);
        actionbar_space.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Title priority: APP_MAP_TITLE from the bundle, then the bundle's "title", then the
        // default string resource.
        if (!StringUtils.isEmpty(mapTitle)) {
            bar_title.setText(mapTitle);
        } else if (bundle != null && !StringUtils.isEmpty(bundle.getString("title"))) {
            bar_title.setText(bundle.getString("title"));
        } else {
            bar_title.setText(getResources().getString(R.string.ticket_map_title));
        }
        bar_icon.setOnClickListener(backClickListener);
        //如果来源是h5地图规划的跳转
        ImageView navBt = (ImageView) findViewById(R.id.bar_menu_one);
        // When launched with FROMH5MAP equal to "fromh5", the navigation button appears only if
        // HAS_NAVIGATION is true. For any other or missing value it is always shown.
        if (!TextUtils.isEmpty(fromH5Map) && "fromh5".equals(fromH5Map)) {
            if (hasNavigation) {
                // bar_menu_one was hidden a few lines above; binding it here makes it visible
                // again and gives it the navigation icon and click handler.
                bindNavigationButton(navBt);
            } else {
                navBt.setVisibility(View.INVISIBLE);
            }
        } else {
            bindNavigationButton(navBt);
        }
    }

    private void bindNavigationButton(ImageView bindNavigationButton) {
        bindNavigationButton.setVisibility(View.VISIBLE);
        DisplayUtils.setImageResource(bindNavigationButton, R.drawable.v7_navigation_bar);
        bindNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openMapApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 启动已有地图应用
     */
    private void openMapApp() {
        try {
            // Builds a geo URI with the target coordinates and the address as the query. For
            // example, lat 30.5, lon 114.3 and address "Gate A" give "geo:30.5,114.3?q=Gate%20A",
            // and a null address gives an empty q.
            Uri uri = Uri.parse("geo:" + targetLat + "," + targetLng + "?q="
                    + Uri.encode(markerInfo.getAddress() == null ? "" : markerInfo.getAddress()));
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(0);
            // This goes through the overridden startActivity below, so the slide-in transition is
            // applied too.
            startActivity(it); // 打开系统地图
        } catch (Exception e) {
            // Reached when launching throws, such as when no installed app handles geo URIs; the
            // route is then drawn inside this map.
            planDrivingRoute();
        }
    }

    /**
     * 驾车线路规划
     */
    private void planDrivingRoute() {
        // The start node is currentLocation, captured in initTitleBar when the view was built, not
        // a fresh location fix.
        PlanNode stNode = PlanNode.withLocation(currentLocation);
        PlanNode enNode = PlanNode.withLocation(targetLocation);
        // The search object is created on the first fallback and reused afterwards; onDestroy
        // destroys it.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
        }
        // 设置驾车路线规划检索结果监听者
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A null result or a missing or empty route list leaves the map as it is. Otherwise
                // only the first route line is drawn, and the camera zooms to fit it.
                if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                    return;
                }
                RouteOverlay overlay = new RouteOverlay(baiduMap);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult arg0) {
            }
        };
        // The listener is replaced on each call, so only the latest search's callback object is
        // attached. Only the driving callback does anything; the other modes are empty because
        // only drivingSearch is issued.
        routeSearch.setOnGetRoutePlanResultListener(listener);
        // 发起驾车路线规划检索
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(stNode);
        option.to(enNode);
        // Asks for the route that takes the least time.
        option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        // Asynchronous: the result arrives later through onGetDrivingRouteResult.
        routeSearch.drivingSearch(option);
    }

    private void initMap() {
        findViewById(R.id.map_location).setOnClickListener(locationClickListener);
        mapView = (MapView) findViewById(R.id.map_view);
        // 是否显示底部圈出周边的按钮
        if (!TextUtils.isEmpty(fromH5Map) && "fromh5".equals(fromH5Map)) {
            if (showMenu) {
                showBottomLayout();
            } else {
                findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            }
        } else {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                if (!bundle.getBoolean("hiddenTab")) {
                    showBottomLayout();
                } else {
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            }
        }
        if (markerInfo != null) {
            // Centres the camera on the target at zoom level 14 before the marker is drawn;
            // without markerInfo the map keeps its default view.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(markerInfo.getPosition().latitude, markerInfo.getPosition().longitude),
                    14);
            mapView.getMap().setMapStatus(update);
        }
    }

    private void showBottomLayout() {
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        // Both buttons share one listener, which tells them apart by view id.
        findViewById(R.id.around_ticket_btn).setOnClickListener(nearbyClickListener);
        findViewById(R.id.around_hotel_btn).setOnClickListener(nearbyClickListener);
    }

    /**
     * 点击返回按钮
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View arg0) {
            EventTracker.trackEvent(TicketLocationMapActivity.this, EventIdsVo.MP081);
            TicketLocationMapActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    };

    /**
     * 点击展示周边的点击事件
     */
    private View.OnClickListener nearbyClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Builds the bundle that the nearby screen reads. "from" marks which button was tapped
            // and is left out if neither id matches. The windage values are fixed strings, "50"
            // for tickets and "5" for hotels.
            bundle.putBoolean("show_left_bar", true);
            if (v.getId() == R.id.around_ticket_btn) {
                EventTracker.trackEvent(TicketLocationMapActivity.this, EventIdsVo.MP082);
                bundle.putString("from", "from_ticket");
            } else if (v.getId() == R.id.around_hotel_btn) {
                EventTracker.trackEvent(TicketLocationMapActivity.this, EventIdsVo.MP083);
                bundle.putString("from", "from_hotel");
            }
            bundle.putString("ticket_windage", "50");
            bundle.putString("hotel_windage", "5");
            bundle.putDouble("lon", targetLng);
            bundle.putDouble("lat", targetLat);
            bundle.putString("cityId",cityId);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            // Opens the nearby screen through the app's schema router rather than by an explicit
            // class.
            SchemaRouter.openSchemaWithIntent(TicketLocationMapActivity.this, "nearby/NearbyActivity", intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 定位图标按钮事件
     */
    private View.OnClickListener locationClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            moveToCurrentLocation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void moveToCurrentLocation() {
        LocationInfoModel locInfo = LocationStore.loadLocation(this);
        double lon = locInfo.longitude;
        double lat = locInfo.latitude;
        // Moves the camera only when the stored coordinates are usable. A coordinate is rejected
        // if it is 0, or if its text form is "4.9E-324", the string Java gives for the smallest
        // positive double.
        if (!Double.toString(lon).equalsIgnoreCase("4.9E-324")
                && !Double.toString(lat).equalsIgnoreCase("4.9E-324") && lon != 0 && lat != 0) {
            // moveToLocation is inherited; this class only decides whether to call it.
            moveToLocation(lat, lon);
        }
    }

    private void hideLoading() {
        LoadingLayout1 loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
    }

    private void addMarker() {
        // Clearing the map also removes any route overlay that planDrivingRoute added earlier, so
        // the marker redraw starts from an empty map.
        baiduMap.clear();
        AppLogger.logInfo("TicketLocationMapActivity  addOverlayItem:" + markerInfo);
        // The marker and its info window are added only when the target was parsed.
        if (markerInfo != null) {
            MarkerOptions option = new MarkerOptions().position(markerInfo.getPosition()).icon(markerIcon);
            baiduMap.addOverlay(option);
            showInfoWindow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The icon is recycled and any pending add-marker message is removed, so a delayed message
        // cannot redraw after the activity is gone.
        markerIcon.recycle();
        handler.removeMessages(MESSAGE_ADD_MARKER_ITEM);
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    /**
     * Setup order matters: the layout must exist before findViewById in initViews, and parameters
     * must be parsed before the views use them. The marker is added 500 ms later through the
     * handler instead of immediately.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.ticket_nearby_map_layout);
        initParams();
        initViews();
        sendDelayedMessage(MESSAGE_ADD_MARKER_ITEM, 500);
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void onMapStatusChanged(MapStatus arg0) {

    }

    /**
     * 地图中的小覆盖物选项
     */
    private final class LocationMarker {

        private int index = 0;
        private LatLng position;
        private String address;
        private String id;
        private String name;
        private String price;
        private String url;
        private boolean detailed;

        /**
         * moreInfoBody and index are accepted but not stored; the index field keeps its initial 0.
         */
        public LocationMarker(LatLng position, String moreInfoBody, String index) {
            this.position = position;
        }

        public LatLng getPosition() {
            return position;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String mUrl) {
            this.url = mUrl;
        }


        public String getName() {
            return name;
        }

        public void setName(String moreInfoTitle) {
            this.name = moreInfoTitle;
        }

        public void setDetailed(boolean isDetailed) {
            this.detailed = isDetailed;
        }

    }

    private static final int MESSAGE_ADD_MARKER_ITEM = 0x00000003;
    /**
     * The handler holds the activity only through ActivityHandler's weak reference, so a queued
     * message does not keep a destroyed activity alive.
     */
    private final Handler handler = new ActivityHandler(this);

    private static class ActivityHandler extends Handler {

        private final WeakReference<TicketLocationMapActivity> activityRef;

        private ActivityHandler(TicketLocationMapActivity activity) {
            activityRef = new WeakReference<TicketLocationMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TicketLocationMapActivity activity = activityRef.get();
            // Drops the message if the activity has been collected or is finishing, so addMarker
            // never touches a map that is going away.
            if (activity != null && !activity.isFinishing()) {
                activity.dispatchMessage(msg.what);
            }
        }
    }

    private void dispatchMessage(int what) {
        if (what == MESSAGE_ADD_MARKER_ITEM) {
            AppLogger.logInfo("TicketLocationMapActivity  handler:");
            addMarker();
        }
    }

    private void sendDelayedMessage(int messageId, long delayMillis) {
        // Removing pending messages with the same id first leaves at most one queued message per
        // id; repeated calls restart the delay.
        handler.removeMessages(messageId);
        Message msg = new Message();
        msg.what = messageId;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // infoWindow is null until addMarker has run with a markerInfo, so clicks before the
        // delayed draw do nothing.
        if (infoWindow != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * 展示标注点的信息弹出框。
     */
    private void showInfoWindow() {
        View view = LayoutInflater.from(TicketLocationMapActivity.this).inflate(R.layout.detail_map_pop, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(markerInfo.getName());
        TextView adress = (TextView) view.findViewById(R.id.adress);
        adress.setText(markerInfo.getAddress());
        LatLng ll = markerInfo.getPosition();
        // -47 is the window's vertical offset from the marker position, so the pop-up sits apart
        // from the marker icon rather than on it.
        infoWindow = new InfoWindow(view, ll, -47);
        baiduMap.showInfoWindow(infoWindow);
    }


}
