/*
 * Shows ticket products near the device in two ways: as a paged pull-to-refresh list and, behind a
 * 3D flip, as price markers on a Baidu map. initContentView loads the stored location and title,
 * builds the views and sends the first list search. Every search response goes through
 * onSearchResponse, which either fills the list and paging state or, while searchAround sets
 * firstPageRequest, replaces the map markers. Map pans and zooms post debounced codes to a weakly
 * held Handler, which later searches at the map centre, refreshes marker icons or hides the zoom
 * hint. markers and markerItems are parallel lists rebuilt together, and the title-bar text
 * records which face is showing.
 */
package com.alsaria.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.widget.Space;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.search.pbc.bean.ClientTicketSearchVo;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketListAdapter;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.view.Flip3dAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the route path in the annotation. As a location activity it hands its MapView
 * to the base class through getMapView and receives map-status and marker-click callbacks from it.
 */
@Target(path = "/ticket/TicketNearByMapActivity")
public class TicketNearByMapActivity extends AbsBaiduLocationActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Next list page to request, 1-based; reset to 1 on pull-down and advanced only after a list
     * response that has results.
     */
    private int pageNum = 1;

    /**
     * Set from the last list response; when true, pull-up ends the refresh without sending a
     * request.
     */
    private boolean lastPage = false;

    /**
     * Device location read once from LocationStore; 0.0 or Double.MIN_VALUE in either value is
     * treated as having no fix.
     */
    private Double longitude = 0.0, latitude = 0.0;

    /**
     * Title from the launching intent's "title" extra, or the default nearby title; while the
     * title bar shows this text, the list face is up.
     */
    private String title;

    /**
     * Routes the next parsed response to addMarkers instead of the list; set only around the
     * synchronous onSearchResponse call in searchAround.
     */
    private boolean firstPageRequest = false;

    /**
     * Coordinates of the result farthest from the device, set by findFarthestPoint; in this class
     * they feed only a log line.
     */
    private Double farthestLatitude = 0.0, farthestLongitude = 0.0;

    /**
     * Holds only the most recently built price bubble, since each marker gets its own descriptor
     * from createIcon; this is the bubble onDestroy recycles.
     */
    private BitmapDescriptor bubbleIcon;

    /**
     * Plain pin used at zoom 12 and below, built in initContentView before any marker can be
     * added.
     */
    private BitmapDescriptor defaultIcon;

    /**
     * Map centre at the last recorded point, compared in onMapStatusChanged to decide whether the
     * map moved far enough to search again.
     */
    private LatLng lastMapCenter;

    private MapView mapView;

    private PullToRefreshListView pullListView;

    private ListView listView;

    private TicketListAdapter listAdapter;

    private TextView rightButton, titleView;

    private RelativeLayout mapLayout;

    /**
     * The FrameLayout face opposite mapLayout in the flips; it also sends the first search and
     * shows the empty-result message.
     */
    private LoadingLayout1 loadingLayout;

    /**
     * Screen size in pixels, filled in initContentView; used for the on-screen marker tests and
     * the pan threshold.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Product data for each marker, kept index-aligned with markers: addMarkers clears and appends
     * to both together, and updateMarkers and onMarkerClick read both by the same index.
     */
    List<MarkerItem> markerItems = new ArrayList<MarkerItem>();

    /**
     * Markers now on the map, in the same order as markerItems.
     */
    List<Marker> markers = new ArrayList<Marker>();

    /**
     * Hint that slides down when no marker is on screen and slides back two seconds later.
     */
    private TextView zoomTipView;

    /**
     * Info popup whose tag is read as a MarkerItem in addMarkers to decide whether it stays open
     * after the results change.
     */
    private View popupView;

    /**
     * Holds the activity weakly so that queued delayed messages do not keep it reachable; messages
     * that arrive after the activity is gone or finishing are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<TicketNearByMapActivity> activityRef;

        private ActivityHandler(TicketNearByMapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TicketNearByMapActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // what carries the action code: 3 searches at the map centre, 4 hides the zoom hint, 5
            // refreshes marker icons.
            activity.dispatchMapAction(msg.what);
        }
    }

    /**
     * Per-marker product data plus a lazily built price bubble; the constructor stores only the
     * position argument.
     */
    public class MarkerItem {
        private String price;

        private String productId, imageUrl, name;

        private LatLng position;

        private boolean fixedPrice;

        /**
         * Built on the first createIcon call and reused afterwards, so a later setPrice does not
         * change an icon that already exists.
         */
        private Drawable icon;

        private int sortIndex = 0;

        public MarkerItem(LatLng pt, String message, String title) {
            this.position = pt;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(boolean fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        /**
         * Draws "¥<price>起" in white on a copy of the small map-info background. The text size
         * starts at three fifths of the bitmap height. If the text is as wide as the bitmap or
         * wider, the size is scaled so the text spans about nine elevenths of the width and starts
         * at a one-eleventh left margin; otherwise the text is centred.
         */
        public Drawable createIcon(Context context) {
            if (icon == null) {
                String priceString = "¥" + price + "起";

                // decodeResource gives an immutable bitmap, so it is copied as a mutable ARGB_8888
                // bitmap that the Canvas can draw into.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.comm_map_info_small_bg).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvasTemp = new Canvas(bitmap);

                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(context.getResources().getColor(R.color.color_ffffff));
                // Integer arithmetic: a background 50 px tall gives a text size of 30.
                p.setTextSize(bitmap.getHeight() * 3 / 5);
                Rect bounds = new Rect();
                p.getTextBounds(priceString, 0, priceString.length(), bounds);
                if (bounds.width() >= bitmap.getWidth()) {

                    // Evaluated left to right in integers. For a 110x50 background and 120 px of
                    // text: 110*9/11 = 90, *50 = 4500, *3 = 13500, /(120*5) = 22, so the size
                    // drops from 30 to 22.
                    p.setTextSize(bitmap.getWidth() * 9 / 11 * bitmap.getHeight() * 3 / (bounds.width() * 5));

                    // bounds still come from the larger size, so the baseline is placed using the
                    // old text box and then raised a further 8 px.
                    canvasTemp.drawText(priceString, bitmap.getWidth() / 11, bitmap.getHeight() / 2
                            - bounds.centerY() - 8, p);
                } else {
                    // Subtracting the bounds centre from the bitmap centre centres the text box;
                    // the extra 8 px raises it.
                    canvasTemp.drawText(priceString, bitmap.getWidth() / 2 - bounds.centerX(),
                            bitmap.getHeight() / 2 - bounds.centerY() - 8, p);
                }

                icon = new BitmapDrawable(bitmap);

            }

            return icon;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(this, EventIdsVo.MP084);
    }

    /**
     * Must run before initViews: loadFirstPage, reached through initListView, sends these
     * coordinates, and initTitleBar shows this title.
     */
    private void initLocationAndTitle() {
        final LocationInfoModel locationInfoModel = LocationStore.loadLocation(this);
        longitude = locationInfoModel.longitude;
        latitude = locationInfoModel.latitude;

        title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) title = getResources().getString(R.string.ticket_nearby_title);

    }

    /**
     * Order matters: the title bar needs title, and initListView already starts the first search.
     */
    private void initViews() {
        initTitleBar();
        initListView();
        initMapViews();
    }

    private void initTitleBar() {
        ImageView barIcon = (ImageView) findViewById(R.id.bar_icon);
        titleView = (TextView) findViewById(R.id.bar_title);
        Space titleSpace = (Space) findViewById(R.id.bar_titleSpace);
        rightButton = (TextView) findViewById(R.id.bar_btn_right);
        // The right button starts with the map-title string and is relabelled on every flip.
        rightButton.setText(R.string.ticket_map_title);
        barIcon.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        titleSpace.setVisibility(View.VISIBLE);

        titleView.setText(title);
        barIcon.setOnClickListener(backClickListener);
        rightButton.setOnClickListener(rightClickListener);

    }

    /**
     * Back arrow; behaves like the back key, see goBack.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Does nothing while the list is empty, so the map face opens only once there are results. The
     * title text tells which face is up: the original title means the list, the map-title string
     * means the map.
     */
    public View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (listAdapter != null && listAdapter.getBeans().size() > 0) {
                String currentTitle = titleView.getText().toString();

                if (!StringUtils.isEmpty(currentTitle)) {
                    if (currentTitle.equals(title)) {
                        rightButton.setText(R.string.ticket_map_list_title);
                        titleView.setText(getResources().getString(R.string.ticket_map_title));

                        // Despite its name, flipToList turns loadingLayout away, brings mapLayout
                        // to the front, and then draws markers for the list's results.
                        flipToList(loadingLayout, mapLayout);
                    } else if (currentTitle.equals(getResources().getString(R.string.ticket_map_title))) {
                        rightButton.setText(R.string.ticket_map_title);
                        titleView.setText(title);
                        // flipToMap reverses that: it turns mapLayout away and shows loadingLayout
                        // again.
                        flipToMap(mapLayout, loadingLayout);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * While the map face is up, back flips to the list instead of leaving; otherwise it logs the
     * exit event and finishes.
     */
    private void goBack() {
        String currentTitle = titleView.getText().toString();

        if (!StringUtils.isEmpty(currentTitle) && currentTitle.equals(getResources().getString(R.string.ticket_map_title))) {
            titleView.setText(title);
            rightButton.setText(R.string.ticket_map_title);
            flipToMap(mapLayout, loadingLayout);
        } else {
            EventTracker.trackEvent(this, EventIdsVo.MP085);
            finish();
        }
    }

    private void initMapViews() {
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        zoomTipView = (TextView) findViewById(R.id.zoom_tv);
        // The locate button searches around the stored device location, not around the map centre.
        findViewById(R.id.map_location).setOnClickListener(locationClickListener);
        mapView = (MapView) findViewById(R.id.map_view);
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread from ActivityHandler. Code 3 searches around the current map centre,
     * 4 slides the zoom hint away and 5 updates the marker icons; other codes are ignored.
     */
    private void dispatchMapAction(int msg) {
        if (msg == 3) {
            // A null map status or target skips the search.
            if (baiduMap.getMapStatus() != null && baiduMap.getMapStatus() != null
                    && baiduMap.getMapStatus().target != null) {
                LatLng target = baiduMap.getMapStatus().target;
                searchAround(target.latitude, target.longitude);
            }
        } else if (msg == 4) {
            hideZoomHint();
        } else if (msg == 5) {
            updateMarkers();
        }
    }

    // 更新各个Marker的图片,并判断可视范围内是否有Marker.没有则显示放大视野提示信息.
    private void updateMarkers() {
        // Zoom above 12 switches every marker to its price bubble, and any other zoom to the
        // default pin; markerItems.get(i) relies on both lists sharing indexes.
        if (markers != null && markers.size() > 0) {
            float level = baiduMap.getMapStatus().zoom;
            // 更新图标
            for (int i = 0; i < markers.size(); i++) {
                if (level > 12) {
                    bubbleIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) markerItems.get(i).createIcon(this)).getBitmap());
                    markers.get(i).setIcon(bubbleIcon);
                } else markers.get(i).setIcon(defaultIcon);
            }

        }

        // 获取mapview的可视区域
        Projection projection = baiduMap.getProjection();

        // 未发现有回绘区域的第一个覆盖物
        boolean haveItemInView = false;
        // A marker counts as visible when it projects strictly inside the screen width and height
        // and below the top 48 dp. With no markers the loop finds nothing, so the hint is shown.
        for (int j = 0; j < markers.size(); j++) {
            Point p1 = projection.toScreenLocation(markers.get(j).getPosition());
            if (p1.x > 0 && p1.x < displayMetrics.widthPixels
                    && p1.y > DisplayUtils.dipToPx(this, 48) && p1.y < displayMetrics.heightPixels) {
                haveItemInView = true;
                break;
            }
        }
        if (!haveItemInView) showZoomHint();
    }

    // 根据中心点和半径进行周边搜索
    private void searchAround(Double lat, Double lng) {
        final HttpRequestParams param = new HttpRequestParams();
        param.addDoubleParam("longitude", lng);
        param.addDoubleParam("latitude", lat);
        param.addIntParam("pageNum", 1);
        param.addIntParam("pageSize", 10);
        param.addIntParam("distance", 1000);

        ApiProvider.post(this,TicketUrlEnum.TICKET_SEARCH_AROUND, param, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                // 设置此次请求为第一次请求 此请求的数据需要markers
                firstPageRequest = true;
                onSearchResponse(response);
                // onSearchResponse runs synchronously, so only this response sees the flag;
                // resetting it here also covers responses that have no results or fail to parse,
                // where onSearchResponse leaves it set.
                firstPageRequest = false;
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                // A failure only ends any pending pull refresh; the markers stay as they were.
                onSearchFailure(throwable);
            }
        });
    }

    private View.OnClickListener locationClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            searchAtCurrentLocation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 根据当前定位搜索
    private void searchAtCurrentLocation() {
        // Uses the location loaded at start, never the map centre, so this brings the markers back
        // around the device.
        searchAround(latitude, longitude);

    }

     /**
      * Builds the list, but the adapter is attached only in showResults, after the first page
      * arrives.
      */
     private void initListView() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        pullListView = (PullToRefreshListView) findViewById(R.id.nearby_pull_listview);
        pullListView.setOnRefreshListener(this);
        listView = (ListView) pullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        listAdapter = new TicketListAdapter(this);

        loadFirstPage();
    }

    /**
     * Rebuilds all markers from scratch: the map overlays and both parallel lists are cleared
     * first, so nothing from an earlier search survives. With redraw set it also finds the
     * farthest result and starts a search around the device. That search's response comes back
     * with redraw false, so it goes one round only, and if it has results they replace the markers
     * drawn here.
     */
    private void addMarkers(ArrayList<RopTicketSearchBean> ticketSearchBeanList, boolean redraw) {
        if (markerItems != null) {
            markerItems.clear();
        }

        baiduMap.clear();
        markers.clear();

        Projection projection = baiduMap.getProjection();

        // 若是搜索第一页 用第一页更新画面
        if (redraw) {
            findFarthestPoint(ticketSearchBeanList);
            // Logs twice the latitude and longitude gaps in millionths of a degree; a gap of
            // 0.0123 degrees logs 24600.
            AppLogger.logInfo("TicketNearByMapActivity addOverlayItem:" + Math.abs((int) ((farthestLatitude - latitude) * 2 * 1E6)) + " "
                    + Math.abs((int) ((farthestLongitude - longitude) * 2 * 1E6)));

            searchAtCurrentLocation();
        }
        boolean haveItemInView = false;// 未发现有回绘区域的第一个覆盖物
        // Stays true unless a result matches the product tagged on a visible popup.
        boolean shouldClosePopupView = true;
        // Zoom is read once, so every marker from this call gets the same icon style.
        float level = baiduMap.getMapStatus().zoom;

        for (int i = 0; ticketSearchBeanList != null && i < ticketSearchBeanList.size(); i++) {
            RopTicketSearchBean ticketSearchBean = ticketSearchBeanList.get(i);
            // 数据改变更新popview
            if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
                MarkerItem tag = (MarkerItem) popupView.getTag();
                if (tag != null) {
                    String smartId = tag.getProductId();
                    if (smartId.equals(ticketSearchBean.getId())) {
                        shouldClosePopupView = false;
                    }
                }
            }
            final double baiduLat = ticketSearchBean.getBaiduLatitude();
            final double baiduLng = ticketSearchBean.getBaiduLongitude();

            // Skips results whose Baidu coordinates are zero or print as Double.MIN_VALUE. Such
            // products get neither a marker nor a MarkerItem, which keeps the two lists aligned.
            if (baiduLat != 0.0 && baiduLng != 0.0 && !Double.toString(baiduLat).equalsIgnoreCase("4.9E-324") && !Double
                    .toString(baiduLng).equalsIgnoreCase("4.9E-324")) {
                LatLng latLng = new LatLng(baiduLat, baiduLng);

                if (projection != null) {
                    // 判断覆盖物是否在可视区域内
                    Point p1 = projection.toScreenLocation(latLng);
                    AppLogger.logInfo("TicketNearByMapActivity addOverlayItem:" + p1.x + "  " + p1.y);
                    // Only the first on-screen result matters; this uses the same screen test as
                    // updateMarkers, excluding the top 48 dp.
                    if (!haveItemInView && p1.x > 0 && p1.x < displayMetrics.widthPixels && p1.y > DisplayUtils
                            .dipToPx(this, 48) && p1.y < displayMetrics.heightPixels) {
                        haveItemInView = true;
                    }
                }

                MarkerItem markerItem = new MarkerItem(latLng, "", Integer.toString(i));

                // Results here are never fixed-price, so popups show the price with the ¥ prefix
                // and 起 suffix.
                markerItem.setFixedPrice(false);
                markerItem.setName(ticketSearchBean.getProductName());
                markerItem.setProductId(ticketSearchBean.getId());
                // sellPrice is joined with an empty string because formatPrice takes text.
                markerItem.setPrice(StringUtils.formatPrice(ticketSearchBean.getSellPrice() + ""));
                markerItem.setImageUrl(ticketSearchBean.getMiddleImage());

                markerItems.add(markerItem);
                // 根据地图缩放级别决定marker图标
                MarkerOptions markerOptions;
                if (level > 12) {
                    bubbleIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) markerItem.createIcon(this)).getBitmap());
                    markerOptions = new MarkerOptions().position(latLng).icon(bubbleIcon);
                } else markerOptions = new MarkerOptions().position(latLng).icon(defaultIcon);
                // 在地图上添加Marker，并显示
                markers.add((Marker) baiduMap.addOverlay(markerOptions));
            }
        }

        // The popup is hidden only if it was visible and none of the new results carries its
        // product id.
        if (shouldClosePopupView && popupView != null && popupView.getVisibility() == View.VISIBLE) {
            popupView.setVisibility(View.GONE);
        }

        // The test used projections taken at the zoom and position in effect when this method ran.
        if (!haveItemInView) showZoomHint();
    }

    /**
     * Needs a non-zero device location and a non-empty list; otherwise the previous farthest point
     * stays. The strict > keeps the first of several equally distant items, and items with zero
     * coordinates are measured like any others.
     */
    private void findFarthestPoint(ArrayList<RopTicketSearchBean> ticketSearchBeanArrayList) {
        if (latitude != 0.0 && longitude != 0.0 && ticketSearchBeanArrayList != null
                && ticketSearchBeanArrayList.size() > 0) {
            double maxDistance = 0.0;
            for (int i = 0; i < ticketSearchBeanArrayList.size(); i++) {
                final double baiduLngItem = ticketSearchBeanArrayList.get(i).getBaiduLongitude();
                final double baiduLatItem = ticketSearchBeanArrayList.get(i).getBaiduLatitude();
                double distance = HotelUtil.calculateDistance(baiduLatItem, baiduLngItem, latitude, longitude);
                if (distance > maxDistance) {
                    farthestLongitude = baiduLngItem;
                    farthestLatitude = baiduLatItem;
                    maxDistance = distance;
                }
            }
        }
    }

    /**
     * Slides the hint 58 dp down over 500 ms and keeps it there because of fill-after. When the
     * slide ends, code 4 is queued for two seconds later to slide it back.
     */
    private void showZoomHint() {
        TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, 0.0F, DisplayUtils.dipToPx
                (TicketNearByMapActivity.this, 58));
        slideDown.setDuration(500L);
        slideDown.setFillAfter(true);
        slideDown.setInterpolator(new AccelerateInterpolator());
        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(4, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });
        final float level = baiduMap.getMapStatus().zoom;
        AppLogger.logInfo("level is:" + level);

        // At zoom 10 or more the text asks the user to zoom out; below 10 it asks them to zoom in.
        if (level >= 10) {
            zoomTipView.setText("当前范围过小，请缩小地图查询");
        } else {
            zoomTipView.setText("当前地图过大，请放大地图查询");
        }

        zoomTipView.startAnimation(slideDown);
    }

    private void hideZoomHint() {
        // Starts at the 58 dp offset the slide-down left and returns to the resting position.
        TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, DisplayUtils.dipToPx(58), 0.0F);
        slideUp.setDuration(500L);
        slideUp.setFillAfter(true);
        slideUp.setInterpolator(new AccelerateInterpolator());
        zoomTipView.startAnimation(slideUp);
    }

    @Override
    protected void onDestroy() {
        // Only the last built bubble descriptor and the default pin are recycled here.
        if (bubbleIcon != null) bubbleIcon.recycle();
        if (defaultIcon != null) defaultIcon.recycle();
        super.onDestroy();
    }

    /**
     * Every forward navigation from this page slides in from the right; back and finish slide the
     * other way.
     */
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
        // finish also gets the reverse slide, so the finish call in goBack animates the same way.
        super.finish();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage() {
        // An unknown location only shows a toast; the request is still sent with the zero
        // coordinates.
        if (Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase
                ("4.9E-324") || longitude == 0.0 || latitude == 0.0) {
            Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
        }
        final HttpRequestParams param = new HttpRequestParams();
        param.addIntParam("pageNum", pageNum);
        param.addIntParam("pageSize", 10);
        param.addIntParam("distance", 1000);
        param.addDoubleParam("longitude", longitude);
        param.addDoubleParam("latitude", latitude);
        // Sent through loadingLayout rather than through ApiProvider directly; the response goes
        // to the list because firstPageRequest is false.
        loadingLayout.postData(TicketUrlEnum.TICKET_SEARCH_AROUND, param,new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                onSearchResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                onSearchFailure(throwable);
            }
        });
    }

    /**
     * 请求一页数据
     */
    public void requestPage() {
        // Unlike loadFirstPage, this sends nothing and only ends the refresh when the location is
        // zero or matches Double.MIN_VALUE.
        if (Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase
                ("4.9E-324") || longitude == 0.0 || latitude == 0.0) {
            if (pullListView != null) pullListView.onRefreshComplete();
            return;
        }
        // Uses the current pageNum, which advances only when a response has results, so a failed
        // or empty page is requested again next time.
        final HttpRequestParams param = new HttpRequestParams();
        param.addIntParam("pageNum", pageNum);
        param.addIntParam("pageSize", 10);
        param.addIntParam("distance", 1000);
        param.addDoubleParam("longitude", longitude);
        param.addDoubleParam("latitude", latitude);

        ApiProvider.post(this,TicketUrlEnum.TICKET_SEARCH_AROUND, param, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                onSearchResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                onSearchFailure(throwable);
            }
        });
    }

    /**
     * Accepts a response only when it parses, its code is 1 and its ticket list is non-empty.
     * While firstPageRequest is set the results go to the markers; otherwise they go to the list
     * and paging advances. Anything else shows the no-results message. Parse errors are printed
     * and dropped, and any pull refresh is ended in every case.
     */
    public void onSearchResponse(String response) {
        AppLogger.logInfo("TicketNearByMapActivity requestFinished:" + response);
        try {
            CommonModel<ClientTicketSearchVo> mode = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType
                    (response, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
                    }.getType());
            if (mode != null && mode.data != null && mode.getCode() == 1 && mode.data.ticketList != null
                    && mode.data.ticketList.size() > 0) {
                mode.data.replace();
                ArrayList<RopTicketSearchBean> ticketSearchBeanArrayList = mode.data.ticketList;
                if (firstPageRequest) {
                    // redraw is false because this path comes from a marker search and must not
                    // start another one.
                    addMarkers(ticketSearchBeanArrayList, false);
                    firstPageRequest = false;
                } else {
                    // 更新listview
                    showResults(ticketSearchBeanArrayList);
                    // showResults has already used pageNum, so page 1 replaced the list before the
                    // counter moves to 2.
                    pageNum++;
                    lastPage = mode.data.isLastPage();
                    pullListView.setNoMoreData(lastPage);
                    loadingLayout.hideLoading();
                }
            } else {
                // Reached for empty or failed-code responses from either path, including a marker
                // search.
                if (loadingLayout != null) loadingLayout.showMessage("当前周边范围没有找到景点 \n");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (pullListView != null) pullListView.onRefreshComplete();
    }

    /**
     * Only stops the refresh indicator; the loading layout and paging state are left as they are.
     */
    public void onSearchFailure(Throwable error) {
        if (pullListView != null) pullListView.onRefreshComplete();

    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so position 1
        // opens the first product, and out-of-range positions open nothing. The analytics call
        // below receives the shifted position.
        position -= 1;
        if (position >= 0 && position < listAdapter.getBeans().size()) {
            EventTracker.trackEvent(this, EventIdsVo.MP086);

            Bundle bundle = new Bundle();
            bundle.putString("productId", listAdapter.getBean(position).getId());
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(this, "ticket/TicketDetailActivity", intent);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Page 1 replaces the adapter's data and attaches the adapter; later pages append to it.
     */
    public void showResults(ArrayList<RopTicketSearchBean> ticketSearchBeanList) {
        if (pageNum == 1) {
            listAdapter.getBeans().clear();
            listAdapter.getBeans().addAll(ticketSearchBeanList);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.getBeans().addAll(ticketSearchBeanList);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts paging from page 1; the list is replaced only when that page returns results.
        pageNum = 1;
        lastPage = false;
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Once the last page is known, the refresh ends at once.
        if (!lastPage) requestPage();
        else {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * Shows layout1 and hides layout2, turns layout1 from 0 to 90 degrees in 300 ms, then swaps
     * visibility and turns layout2 from -90 to 0, so the two look like faces of one card. When the
     * second half ends, markers are rebuilt from the list's current beans with redraw set.
     */
    private void flipToList(final FrameLayout layout1, final RelativeLayout layout2) {
        setLayerVisibility(layout2, layout1, true);

        Flip3dAnimation rotation = new Flip3dAnimation(layout1.getWidth() / 2, layout1.getHeight() / 2, 0.0f, 90.0f, 0,
                0);

        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLayerVisibility(layout2, layout1, false);
                // layout1's size gives the pivot for both halves.
                Flip3dAnimation rotation1 = new Flip3dAnimation(layout1.getWidth() / 2, layout1.getHeight() / 2,
                        -90.0f, 0.0f, 0, 0);

                rotation1.setDuration(300);
                rotation1.setInterpolator(new AccelerateInterpolator());
                rotation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addMarkers(listAdapter.getBeans(), true);
                    }
                });
                layout2.startAnimation(rotation1);
            }
        });
        layout1.startAnimation(rotation);

    }

    /**
     * visible true hides the RelativeLayout and shows the FrameLayout; false does the reverse. The
     * two flip methods pass the layouts in different parameter orders, so check which layout goes
     * first.
     */
    private void setLayerVisibility(RelativeLayout layout1, FrameLayout layout2, boolean visible) {
        if (visible) {
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of flipToList with opposite angles: layout1 turns from 0 to -90 degrees, then layout2
     * turns from 90 to 0. Nothing runs when it ends, so the markers stay on the map.
     */
    private void flipToMap(final RelativeLayout layout1, final FrameLayout layout2) {
        setLayerVisibility(layout1, layout2, false);

        Flip3dAnimation rotation = new Flip3dAnimation(layout1.getWidth() / 2, layout1.getHeight() / 2, 0.0f, -90.0f,
                0, 0);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLayerVisibility(layout1, layout2, true);
                Flip3dAnimation rotation1 = new Flip3dAnimation(layout1.getWidth() / 2, layout1.getHeight() / 2, 90.0f,
                        0.0f, 0, 0);

                rotation1.setDuration(300);
                rotation1.setInterpolator(new AccelerateInterpolator());
                rotation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                layout2.startAnimation(rotation1);

            }
        });
        layout1.startAnimation(rotation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through goBack and is reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Debounces by code: any pending message with the same code is removed before the new one is
     * queued, so only the last request in a burst runs. For example, pans at 0 s and 1.5 s each
     * queue code 3 for 2 s later, and a single search runs, at 3.5 s.
     */
    private void sendDelayedMessage(int messageId, long time) {
        handler.removeMessages(messageId);// 先移除action
        Message msg = new Message();
        msg.what = messageId;
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * Created with the activity; its messages are handled by dispatchMapAction.
     */
    private final Handler handler = new ActivityHandler(this);

    /**
     * The display metrics and the default pin are prepared before initViews, because initViews
     * already starts the first search and the later marker code reads both.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.ticket_nearby_map_layout);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.comm_map_pop_icon);
        initLocationAndTitle();
        initViews();
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Compares the new map centre with the last recorded one in screen pixels. A move of at least
     * a seventh of the screen width on either axis queues a search at the centre in 2 s. Smaller
     * moves, and the first change, queue an icon and visibility refresh in 1 s. At 1080 px width
     * the threshold is 154 px.
     */
    @Override
    public void onMapStatusChanged(MapStatus mapStatus) {
        AppLogger.logInfo("ticketNearByMapActivity onMapMoveFinish");
        final Projection proj = baiduMap.getProjection();
        final LatLng lastMapCenter1 = baiduMap.getMapStatus().target;
        final Point currentCenterPoint = proj.toScreenLocation(lastMapCenter1);
        final boolean needRefresh;
        if (this.lastMapCenter != null) {
            final Point lastCenterPoint = proj.toScreenLocation(this.lastMapCenter);
            final int threshold = displayMetrics.widthPixels / 7;
            if (Math.abs(lastCenterPoint.x - currentCenterPoint.x) >= threshold
                    || Math.abs(lastCenterPoint.y - currentCenterPoint.y) >= threshold) {
                needRefresh = false;
                sendDelayedMessage(3, 2000);
            } else {
                needRefresh = true;
            }
        } else {
            needRefresh = true;
        }
        if (needRefresh) {
            sendDelayedMessage(5, 1000);// 延迟更新

        }
        // The centre is recorded only when a search is scheduled or none was recorded yet, so
        // several small pans add up until they cross the threshold.
        if (!needRefresh || this.lastMapCenter == null) this.lastMapCenter = lastMapCenter1;

    }

    /**
     * Finds the clicked marker by identity in markers and uses the same index in markerItems; a
     * marker that is not in the list shows nothing. A fresh popup view is inflated on each click
     * and shown as the map's info window, and tapping it opens the product's detail page.
     */
    @Override
    public void onMarkerClick(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            if (marker == markers.get(i)) {
                final String productId = markerItems.get(i).getProductId();
                View view = LayoutInflater.from(this).inflate(R.layout.ticket_map_popview, null);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("productId", productId);
                        Intent intent = new Intent();
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(TicketNearByMapActivity.this, "ticket/TicketDetailActivity", intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ImageView image = (ImageView) view.findViewById(R.id.ticket_img);
                ImageLoader.display(markerItems.get(i).getImageUrl(), image,
                        R.drawable.comm_coverdefault_any);

                TextView name = (TextView) view.findViewById(R.id.ticket_name);
                TextView price = (TextView) view.findViewById(R.id.ticket_price);
                name.setText(markerItems.get(i).getName());
                final float level = baiduMap.getMapStatus().zoom;
                // Price-row visibility depends on the layout's starting state: a non-fixed price
                // is hidden at zoom 12 or more, and a hidden row is shown again below 12.
                if (price.getVisibility() == View.VISIBLE && !markerItems.get(i).isFixedPrice() && level >= 12)
                    price.setVisibility(View.GONE);
                else if (price.getVisibility() == View.GONE && level < 12)
                    price.setVisibility(View.VISIBLE);
                if (markerItems.get(i).isFixedPrice()) {
                    price.setText(markerItems.get(i).getPrice());
                } else {
                    price.setText("¥" + markerItems.get(i).getPrice() + "起");
                }

                LatLng ll = marker.getPosition();

                // Anchored at the marker's position with a y offset of -47.
                InfoWindow infoWindow = new InfoWindow(view, ll, -47);
                baiduMap.showInfoWindow(infoWindow);

            }
        }
    }
}
