/*
 * Shows nearby attractions, holiday products or hotels as markers on a Baidu map, fetches the list
 * again around the map centre when the user pans far enough, and opens a detail page from a
 * marker's popup. Points come either from the launching intent or from the ticket and hotel search
 * requests. toModels turns the server beans into NearbyMapModel points, and addOverlays turns
 * those points into the parallel markers and overlayItems lists. Deferred map work goes through
 * sendHandlerMessage and handleWhat, keyed by small integer codes, so redraws, searches and the
 * zoom tip run on the main thread and are coalesced per code. LoadModelsThread hands fetched
 * points over through pendingModels, and the destroyed flag stops handler work, threads and loops
 * once onDestroy has run.
 */
package com.alsaria.android.nearby.attraction;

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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.nearby.R;
import com.alsaria.android.nearby.beans.CsaHotelListModel;
import com.alsaria.android.nearby.beans.HotelH5RequestModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.android.nearby.http.HotelUrlEnum;
import com.alsaria.android.nearby.ticket.ClientTicketSearchVo;
import com.alsaria.android.nearby.ticket.RopTicketSearchBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The baiduMap field and the onMapStatusChanged and onMarkerClick hooks come from
 * AbsBaiduLocationActivity. The mapType string ("ticket", "freeness" or "hotel"), read from the
 * intent or set by the tabs, picks which request runs and which detail page opens. A fromPage
 * equal to "outingHotel" changes the marker style, the request parameters and how the start
 * position is found.
 */
public class NearbyMapTicketActivity extends AbsBaiduLocationActivity {

    /**
     * latitude and longitude are where the map first moves to: the intent, the stored location or
     * a geocoded city. centerLatitude and centerLongitude are the point that searches are made
     * around, and handleWhat resets them to the map target before each request it sends.
     */
    private double latitude, longitude, centerLatitude, centerLongitude;
    /**
     * markers and overlayItems are parallel lists: the marker at index i shows the item at index
     * i, and refreshMarkers and onMarkerClick both rely on this. addOverlays fills them in step
     * and clearOverlays empties them together.
     */
    List<Marker> markers = new ArrayList<Marker>();
    List<MapItem> overlayItems = new ArrayList<MapItem>();
    /**
     * firstLoad keeps the zoom tip hidden on the first refreshMarkers call. destroyed is set first
     * thing in onDestroy and is checked by handleWhat, the loader thread and the pruning and
     * refresh loops. resumePending makes onResume move the map only on the first resume.
     */
    private boolean myLocation = true, firstLoad = true, destroyed, resumePending, showMenuButton, showTab;
    private ImageView stateSwitchView;
    private MapView mapView;
    private HotelH5RequestModel hotelRequest;
    /**
     * defaultIcon is the plain pin, used at zoom 12 and below and as a fallback. markerIcon is
     * rebuilt for each marker whenever the zoom is above 12.
     */
    private BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.comm_map_pop_icon), markerIcon;
    /**
     * Map centre at the previous status change, used to measure how far the user has panned.
     */
    private LatLng lastMapCenter;
    private TextView zoomTipView;
    /**
     * modelList holds the points currently drawn on the map. pendingModels carries a freshly
     * fetched set from LoadModelsThread to the main thread, where message 6 picks it up.
     */
    private List<NearbyMapModel> modelList, pendingModels;
    private String mapType, title = "", fromPage, cityName, cityId;
    private GeoCoder geoCoder;
    private DisplayMetrics displayMetrics;
    /**
     * Created with the activity, so every handler message below goes through ActivityHandler and
     * its weak reference.
     */
    private final Handler handler = new ActivityHandler(this);

    /**
     * Runs each handler code on the main thread. 10 restyles the markers, 11 draws modelList, 4
     * and 5 hide and show the zoom tip, and 6 installs pendingModels. Any other code (3 is the one
     * sent in this class) re-centres the search on the map target and requests a new list for the
     * current mapType. A message that arrives after onDestroy is dropped.
     */
    private void handleWhat(int what) {
        if (destroyed) {
            return;
        }
        AppLogger.logWarnWithTag("handle what is:", "" + what);
        if (what == 10) {
            // 刷新标记
            refreshMarkers();
        } else if (what == 11) {
            // 添加标记
            addOverlays(modelList);
        } else if (what == 4) {
            // 隐藏缩放提示
            hideZoomTip();
        } else if (what == 5) {
            // 显示缩放提示
            showZoomTip();
        } else if (what == 6) {
            // 新数据加载完成
            pruneModelList(pendingModels);
            // The order matters. modelList is first pruned against the new set, then the new set
            // is drawn (addOverlays clears the old markers first), then modelList is replaced by
            // the new points so later redraws and visibility checks use them.
            addOverlays(pendingModels);
            modelList.clear();
            modelList.addAll(pendingModels);
            refreshMarkers();
        } else {
            AppLogger.logInfo("handle what is:" + what);
            // Searches follow the visible map: after a pan, the current map target becomes the
            // point the request is made around. If mapType matches none of the three types, the
            // centre is updated but no request is sent.
            LatLng latLng = baiduMap.getMapStatus().target;
            centerLatitude = latLng.latitude;
            centerLongitude = latLng.longitude;
            if ("ticket".equals(mapType) || "freeness".equals(mapType)) {
                requestTicketList();
            } else if ("hotel".equals(mapType)) {
                requestHotelList();
            }
        }

    }

    /**
     * Calls refreshMarkers on a thread of its own instead of going through handler message 10.
     */
    class RefreshThread extends Thread {
        @Override
        public void run() {
            refreshMarkers();
        }
    }

    /**
     * 将从接口返回的数据转为地图上要显示的点
     */
    public static List<NearbyMapModel> toModels(List<?> list, boolean isFree, boolean needFree, boolean isTicketData) {
        if (list == null) {
            return null;
        }
        List<NearbyMapModel> modelList = new ArrayList<NearbyMapModel>();
        Object vo;
        NearbyMapModel NearbyMapModel;
        for (int i = 0; i < list.size(); i++) {
            vo = list.get(i);
            NearbyMapModel = new NearbyMapModel();
            int freeNum = 0;
            if (isTicketData) {
                RopTicketSearchBean ticketSearchBean = (RopTicketSearchBean) vo;
                NearbyMapModel.setId(ticketSearchBean.getId());
                NearbyMapModel.setLat(ticketSearchBean.getBaiduLatitude());
                NearbyMapModel.setLon(ticketSearchBean.getBaiduLongitude());
                NearbyMapModel.setPic(ticketSearchBean.getMiddleImage());
                if (isFree && !StringUtils.isEmpty(ticketSearchBean.getFreenessNum())) {
                    // A count that is not numeric throws NumberFormatException here;
                    // onTicketResult catches it, and the whole result is dropped.
                    freeNum = Integer.parseInt(ticketSearchBean.getFreenessNum());
                    NearbyMapModel.setPrice(freeNum + "个自由行产品");
                } else {
                    NearbyMapModel.setPrice(StringUtils.formatPrice(ticketSearchBean.getSellPrice()));
                }
                NearbyMapModel.setTitle(ticketSearchBean.getProductName());
                NearbyMapModel.marketPrice = ticketSearchBean.getMarketPrice();
                NearbyMapModel.satDegree = ticketSearchBean.getCommentGood();
                // The distance label comes from formatDistance and may be null.
                NearbyMapModel.distance = formatDistance(ticketSearchBean.getJuli());
                NearbyMapModel.mainDestId = ((RopTicketSearchBean) vo).mainDestId;
            } else {
                CsaHotelListModel.CsaHotelSearchBean model = (CsaHotelListModel.CsaHotelSearchBean) vo;
                NearbyMapModel.setId(model.productId);
                NearbyMapModel.setHotelDetailUrl(model.h5Url);
                // Hotel points take the bean's googleLatitude and googleLongitude, while ticket
                // points take the Baidu pair. No conversion is made here.
                NearbyMapModel.setLat(model.googleLatitude);
                NearbyMapModel.setLon(model.googleLongitude);
                NearbyMapModel.setPic(model.getImages());
                NearbyMapModel.setPrice(model.getSellPrice() + "");
                NearbyMapModel.setTitle(model.getName());
                // The rating is stored as text with a percent sign, so 95 becomes "95%".
                NearbyMapModel.satDegree = model.applauseRate + "%";
                NearbyMapModel.distance = model.getDistance();
                NearbyMapModel.commentScore = model.commentScore;
            }
            // 如果对 freeNum 进行过滤
            if (needFree) {
                if (freeNum > 0) {
                    modelList.add(NearbyMapModel);
                }
            } else {
                modelList.add(NearbyMapModel);
            }
        }
        return modelList;
    }

    /**
     * Turns a distance string in metres into a label. Empty, unparsable, zero or negative input
     * gives null. Values under 1000 stay in metres, rounded to one decimal place by
     * ArithmeticUtils. Values above 300000 give the fixed "300km以上". Anything else is divided by
     * 1000 and shown in km. For example, 350000 gives "300km以上" and -5 gives null.
     */
    private static String formatDistance(String juli) {
        if (StringUtils.isEmpty(juli)) {
            return null;
        } else {
            try {
                double distance = Double.parseDouble(juli);
                if (distance <= 0) {
                    return null;
                } else if (distance < 1000) {
                    return ArithmeticUtils.round(Double.parseDouble(juli), 1) + "m";
                } else if (distance > 300000) {
                    return "300km以上";
                } else {
                    return ArithmeticUtils.round(ArithmeticUtils.divide(Double.parseDouble(juli), 1000, 1), 1) + "km";
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 跳到我们的WebView页面打开
     */
    private static void openWebView(Context context, String url, String title, boolean isShowActionBar) {
        // FLAG_ACTIVITY_NEW_TASK lets the call start the page from any Context, not only from an
        // Activity. The page opens through the hybrid WebViewActivity schema, with the url, title
        // and action-bar flag as extras.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", isShowActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first onResume centre the map once.
        resumePending = true;
    }

    /**
     * The steps run in a fixed order. The intent is read before the views are built, because the
     * title bar, the tabs and the switch button depend on its fields. The intent's points are
     * drawn 500 ms later through message 11. A hotelRequest then overrides the search centre. The
     * outingHotel path registers the geocode listener and fetches hotels at once. Finally, a known
     * city name is geocoded.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.nearby_map);

        geoCoder = GeoCoder.newInstance();
        // Only the forward geocode result is acted on: a successful lookup becomes the start
        // position and the map moves there. This listener is attached only on the outingHotel
        // path.
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            /**
             * 反地理编码查询结果回调函数
             *
             * @param result 反地理编码查询结果
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    if (result.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    } else {
                        latitude = geoCodeResult.getLocation().latitude;
                        longitude = geoCodeResult.getLocation().longitude;
                        try {
                            if (baiduMap != null) {
                                moveToLocation(latitude, longitude);
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        };

        loadIntentData();
        displayMetrics = new DisplayMetrics();
        // Screen size in pixels is used by the on-screen checks in addOverlays, refreshMarkers and
        // onMapStatusChanged.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initMapViews();
        // Draws the points from the intent 500 ms from now, through message 11.
        sendHandlerMessage(11, 500);
        if (hotelRequest != null) {
            cityName = hotelRequest.cityName;
            if (!StringUtils.isEmpty(hotelRequest.latitude)) {
                // The coordinates are parsed from strings, so a non-numeric value throws
                // NumberFormatException here.
                centerLatitude = Double.parseDouble(hotelRequest.latitude);
            }
            if (!StringUtils.isEmpty(hotelRequest.longitude)) {
                centerLongitude = Double.parseDouble(hotelRequest.longitude);
            }
        }
        if ("outingHotel".equals(fromPage)) {
            geoCoder.setOnGetGeoCodeResultListener(listener);
            //查询
            requestHotelList();
        }

        if (cityName != null) {
            // The city name is passed as both city and address; the result arrives in
            // onGetGeoCodeResult above.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
        }
    }

    /**
     * Reads every option from the "bundle" extra. Without a bundle, only modelList is set.
     */
    private void loadIntentData() {
        Bundle intentParams = getIntent().getBundleExtra("bundle");
        // Without a bundle every other field keeps its default and modelList starts empty.
        if (null == intentParams) {
            modelList = new ArrayList<NearbyMapModel>();
            return;
        }

        // A missing or empty list becomes a new ArrayList, so later code can clear it and add to
        // it without null checks.
        modelList = (List<NearbyMapModel>) intentParams.getSerializable("list");
        if (modelList == null || modelList.size() <= 0) {
            modelList = new ArrayList<NearbyMapModel>();
        }
        showMenuButton = intentParams.getBoolean("show_right_menu_bar", false);
        mapType = intentParams.getString("type");
        fromPage = intentParams.getString("from");
        myLocation = intentParams.getBoolean("myLocation", true);
        hotelRequest = (HotelH5RequestModel) intentParams.getSerializable("hotelH5RequestModel");

        // 从H5传过来的
        intentParams.getString("FROMH5MAP");
        title = intentParams.getString("FROMH5MAPTITLE");

        // getDouble returns 0 for an absent key. A zero in either coordinate falls back to the
        // stored location, except for outingHotel, which gets its position by geocoding instead.
        latitude = intentParams.getDouble("lat");
        longitude = intentParams.getDouble("lon");
        if ((latitude == 0 || longitude == 0) && !"outingHotel".equals(fromPage)) {
            LocationInfoModel locationStore = LocationStore.loadLocation(this);
            latitude = locationStore.latitude;
            longitude = locationStore.longitude;
        }
        cityId = intentParams.getString("cityId");
        // The first search is made around the start position.
        centerLatitude = latitude;
        centerLongitude = longitude;
        showTab = intentParams.getBoolean("showTab");

        AppLogger.logInfo("NearbyMapTicketActivity list is:" + modelList.size() + ",,showbar:" + showMenuButton + ",,type:" + mapType + ",,visLocation:" + myLocation + ",,longitude:" + longitude + ",,latitude:" + latitude);
    }

    /**
     * Builds the title bar, map, zoom tip, optional tabs and location button. mapType, fromPage
     * and showTab must already be loaded.
     */
    private void initMapViews() {
        initTitleBar();
        mapView = (MapView) findViewById(R.id.map_view);

        stateSwitchView = (ImageView) findViewById(R.id.img_map_state_switch);
        if ("outingHotel".equals(fromPage)) {
            stateSwitchView.setVisibility(View.VISIBLE);
        }

        // The switch button, shown only for outingHotel, closes the map screen.
        stateSwitchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zoomTipView = (TextView) findViewById(R.id.zoom_tv);

        // Zoom 14 is above the level-12 threshold used by addOverlays and refreshMarkers, so
        // markers start as price labels while the map keeps this zoom.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14.0f);
        mapView.getMap().setMapStatus(update);

        View locationImg = (View) findViewById(R.id.map_location);
        // Any mapType other than "ticket" checks the hotel tab. Switching tabs empties modelList
        // and the map, then message 3 with no delay fetches the new type around the map target.
        if (showTab) {
            findViewById(R.id.ticket_nearby_layout).setVisibility(View.VISIBLE);
            RadioButton hotelTab = (RadioButton) findViewById(R.id.hotel_tab);
            RadioButton ticketTab = (RadioButton) findViewById(R.id.ticket_tab);
            if ("ticket".equals(mapType)) {
                ticketTab.setChecked(true);
            } else {
                hotelTab.setChecked(true);
            }
            hotelTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mapType = "hotel";
                    modelList.clear();
                    clearOverlays();
                    sendHandlerMessage(3, 0);
                }
            });
            ticketTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mapType = "ticket";
                    modelList.clear();
                    clearOverlays();
                    sendHandlerMessage(3, 0);
                }
            });
        }

        //我的位置
        locationImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationInfoModel locationStore = LocationStore.loadLocation(NearbyMapTicketActivity.this);
                moveToLocation(locationStore.latitude, locationStore.longitude);
            }
        });
    }

    /**
     * The title is chosen in this order: the H5 title from the intent, then "景点周边" when tabs are
     * shown, then a label for the mapType. An unknown mapType leaves the layout's default text.
     * The back icon and the "列表" button both close the activity.
     */
    private void initTitleBar() {
        ImageView barIcon = (ImageView) findViewById(R.id.bar_icon);
        TextView barTitle = (TextView) findViewById(R.id.bar_title);
        TextView barBtnRight = (TextView) findViewById(R.id.bar_btn_right);
        ImageView barMenu4 = (ImageView) findViewById(R.id.bar_menu_four);
        Space bar_titleSpace = (Space) findViewById(R.id.bar_titleSpace);
        barBtnRight.setText("列表");
        // Without the menu flag, the fourth menu icon is hidden; the right button then keeps
        // whatever visibility the layout gives it.
        if (showMenuButton) {
            barBtnRight.setVisibility(View.VISIBLE);
        } else {
            barMenu4.setVisibility(View.INVISIBLE);
        }
        barIcon.setVisibility(View.VISIBLE);
        barTitle.setVisibility(View.VISIBLE);
        bar_titleSpace.setVisibility(View.VISIBLE);
        barIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyMapTicketActivity.this.finish();
            }
        });
        barBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyMapTicketActivity.this.finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            barTitle.setText(title);
        } else if (showTab) {
            barTitle.setText("景点周边");
        } else {
            if ("ticket".equals(mapType)) {
                barTitle.setText("周边景点");
            } else if ("hotel".equals(mapType)) {
                barTitle.setText("周边酒店");
            } else if ("freeness".equals(mapType)) {
                barTitle.setText("周边度假");
            }
        }
    }

    /**
     * 点击按钮之后的 清除地图上 的 所有标示
     */
    private void clearOverlays() {
        // The map and both lists are emptied together so that marker indexes stay aligned with
        // item indexes.
        baiduMap.clear();
        markers.clear();
        overlayItems.clear();
    }

    /**
     * Redraws from scratch: it clears the map, then adds one MapItem and one marker for each point
     * that has a location. The zoom is read once before the loop, so every marker from one call
     * gets the same style. Above 12, a marker is a price label: an inflated popup view for
     * outingHotel, a drawn price bitmap otherwise. At 12 or below, it is the plain pin. The
     * parameter shadows the field, so the caller decides which list is drawn.
     */
    private void addOverlays(List<NearbyMapModel> modelList) {
        clearOverlays();
        if (modelList == null || modelList.size() <= 0) {
            return;
        }
        AppLogger.logWarnWithTag("addOverlayItem", "list.size()" + modelList.size());
        MarkerOptions overlay = null;
        NearbyMapModel model;
        double mapLat, mapLon;
        float level;
        boolean isShowZoomBig = false;
        Projection pr = baiduMap.getProjection();
        level = baiduMap.getMapStatus().zoom;
        for (int i = 0; i < modelList.size(); i++) {
            model = modelList.get(i);
            AppLogger.logWarnWithTag("mapModel", model.getLat() + " " + model.getLon());
            AppLogger.logWarnWithTag("mapModel", model.getTitle() + "");
            // In holiday mode, a label starting with "0", such as "0个自由行产品", is skipped, so
            // products with no free-travel items get no marker.
            if ("freeness".equals(mapType) && !StringUtils.isEmpty(model.getPrice()) && model.getPrice().substring(0, 1).equals("0")) {
                continue;
            }
            mapLat = model.getLat();
            mapLon = model.getLon();
            // A point with a zero coordinate, or with Double.MIN_VALUE (printed as 4.9E-324),
            // counts as having no location and is skipped.
            if (mapLat == 0 || mapLon == 0 || Double.toString(mapLat).equalsIgnoreCase("4.9E-324") || Double.toString(mapLon).equalsIgnoreCase("4.9E-324")) {
                continue;
            }
            LatLng ll = new LatLng(mapLat, mapLon);
            if (pr != null) {

                Point point = pr.toScreenLocation(ll);
                if (!isShowZoomBig && point.x > 0 && point.x < displayMetrics.widthPixels && point.y > DisplayUtils.dpToPx(48) && point.y < displayMetrics.heightPixels) {
                    isShowZoomBig = true;
                }
            }
            // The third argument is the point's index in the input list. The title and id are then
            // filled through the setters.
            MapItem item = new MapItem(ll, "", Integer.toString(i));
            item.setTitle(model.getTitle());
            item.setId(model.getId());
            item.setHotelDetailUrl(model.getHotelDetailUrl());
            item.setPrice(model.getPrice());
            item.setPic(model.getPic());
            item.setCommentScore(model.commentScore);
            if ("freeness".equals(mapType)) {
                item.setFreeness(true);
            } else {
                item.setFreeness(false);
            }
            item.mainDestId = model.mainDestId;
            overlayItems.add(item);

            LatLng llItem = new LatLng(model.getLat(), model.getLon());

            View popview = LayoutInflater.from(NearbyMapTicketActivity.this).inflate(R.layout.h5_map_popview, null);
            //设置标题
            TextView ticketName = (TextView) popview.findViewById(R.id.txt_ticket_name);
            TextView mark = (TextView) popview.findViewById(R.id.txt_mark);
            TextView ticketPrice = (TextView) popview.findViewById(R.id.txt_price);
            ticketName.setText(item.getTitle());
            mark.setText(item.getCommentScore() + "分");
            ticketPrice.setText("\u00a5" + item.getPrice() + "起");

            // For example, zoom 14 gives a price label and zoom 11 gives the plain pin.
            if (level > 12) {
                if ("outingHotel".equals(fromPage)) {
                    markerIcon = BitmapDescriptorFactory.fromView(popview);
                } else {
                    markerIcon = BitmapDescriptorFactory
                            .fromBitmap(((BitmapDrawable) item.buildPriceDrawable(this)).getBitmap());
                }
                if (null != markerIcon) {
                    overlay = new MarkerOptions().position(llItem).icon(markerIcon);
                }
            } else {
                overlay = new MarkerOptions().position(llItem).icon(defaultIcon);
            }
            if (null == overlay) {
                continue;
            }
            //在地图上添加Marker，并显示
            markers.add((Marker) baiduMap.addOverlay(overlay));
        }
    }

    /**
     * Works in two passes. First it restyles the existing markers for the current zoom, choosing
     * icons the same way as addOverlays, and treats a missing map status as level 12 (the pin).
     * Then it checks whether any point of modelList projects inside the screen below the 48 dp
     * title area. If no point does and this is not the first call, message 5 shows the zoom tip.
     */
    private void refreshMarkers() {
        float level = 12;
        if (markers != null && markers.size() > 0) {
            if (baiduMap != null && baiduMap.getMapStatus() != null) {
                level = baiduMap.getMapStatus().zoom;
            }
            for (int i = 0; i < markers.size(); i++) {
                if (level > 12) {
                    // When the two lists differ in size, icons can't be matched to items, so the
                    // method returns at once and the zoom-tip check is skipped too.
                    if (markers != null && overlayItems != null && markers.size() != overlayItems.size()) {
                        return;
                    }
                    View popview = LayoutInflater.from(this).inflate(R.layout.h5_map_popview, null);
                    //设置标题
                    TextView ticketName = (TextView) popview.findViewById(R.id.txt_ticket_name);
                    TextView mark = (TextView) popview.findViewById(R.id.txt_mark);
                    TextView ticketPrice = (TextView) popview.findViewById(R.id.txt_price);
                    if (overlayItems != null && overlayItems.size() > 0 && i < overlayItems.size()) {
                        ticketName.setText(overlayItems.get(i).getTitle());
                        mark.setText(overlayItems.get(i).getCommentScore() + "分");
                        ticketPrice.setText("\u00a5" + overlayItems.get(i).getPrice() + "起");
                    }

                    if ("outingHotel".equals(fromPage)) {
                        markerIcon = BitmapDescriptorFactory.fromView(popview);
                    } else {
                        markerIcon = BitmapDescriptorFactory
                                .fromBitmap(((BitmapDrawable) overlayItems.get(i).buildPriceDrawable(this)).getBitmap());
                    }
                    if (!markers.isEmpty() && null != markerIcon) {
                        markers.get(i).setIcon(markerIcon);
                    } else {
                        if (!markers.isEmpty())
                            markers.get(i).setIcon(defaultIcon);
                    }
                } else {
                    if (!markers.isEmpty())
                        markers.get(i).setIcon(defaultIcon);
                }
            }
        }

        NearbyMapModel model;
        boolean isShowZoomBig = false;
        Projection pr = baiduMap.getProjection();
        // Every point is projected, even after a visible one is found, and each visible hit is
        // logged.
        for (int i = 0; i < modelList.size(); i++) {
            // Destruction is checked per point.
            if (destroyed) {
                return;
            }
            model = modelList.get(i);
            double mapLat = model.getLat();
            double mapLon = model.getLon();
            if (mapLat == 0 || mapLon == 0 || Double.toString(mapLat).equalsIgnoreCase("4.9E-324") || Double.toString(mapLon).equalsIgnoreCase("4.9E-324")) {
                continue;
            }
            LatLng ll2 = new LatLng(mapLat, mapLon);
            if (pr != null) {
                Point point = pr.toScreenLocation(ll2);
                // A point counts as visible when x lies strictly inside the screen width and y
                // lies between 48 dp and the screen height. On a 1080-pixel-wide screen, x = 1080
                // is off-screen.
                if (point.x > 0 && point.x < displayMetrics.widthPixels &&
                        point.y > DisplayUtils.dpToPx(48) && point.y < displayMetrics.heightPixels) {
                    AppLogger.logInfo("has over x is:" + point.x + " y is:" + point.y);
                    isShowZoomBig = true;
                }
            }
        }
        AppLogger.logInfo("isShowZoomBig is:" + isShowZoomBig);
        // For example, if the user zooms in until no point remains in view, the tip appears and
        // asks them to zoom out.
        if (!firstLoad && !isShowZoomBig) {
            sendHandlerMessage(5, 0);
        }
        firstLoad = false;
    }

    /**
     * 自由行、度假
     */
    private void onTicketResult(String result) {
        // Handles ticket and holiday search results. The JSON is parsed with a Gson TypeToken so
        // that the generic data field becomes a ClientTicketSearchVo. Any exception while parsing
        // or converting falls into the catch below and leaves the map as it is.
        AppLogger.logWarnWithTag("ticketFinish", "result" + result);
        final TypeToken<CommonModel<ClientTicketSearchVo>> typeToken = new TypeToken<CommonModel<ClientTicketSearchVo>>() {
        };
        CommonModel<ClientTicketSearchVo> obj;
        try {
            obj = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(result, typeToken.getType());

            // Only code 1 with data counts as success; anything else returns without touching the
            // map.
            if (obj == null || obj.data == null || obj.getCode() != 1) {
                return;
            }
            obj.data.replace();
            List<RopTicketSearchBean> list = obj.data.ticketList;
            if (list != null && list.size() > 0) {

                List<NearbyMapModel> modelList;
                if ("freeness".equals(mapType)) {//度假
                    // Holiday mode keeps only products that have free-travel items and labels each
                    // one with its count.
                    modelList = toModels(list, true, true, true);
                } else {
                    modelList = toModels(list, false, false, true);
                }
                // The result comes back as message 6, and the pruning runs on the main thread.
                new LoadModelsThread(modelList).start();
            } else {
                // An empty list still restyles the markers through message 10, which can bring up
                // the zoom tip.
                sendHandlerMessage(10, 0);
                mapView.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店
     */
    private void onHotelResult(String result) {
        CsaHotelListModel myVo;
        try {
            myVo = JsonUtils.fromJson(result, CsaHotelListModel.class);
            if (myVo != null && myVo.getData() != null) {
                List<CsaHotelListModel.CsaHotelSearchBean> hotelList = myVo.getData().getHotelList();
                if (hotelList != null && hotelList.size() > 0) {
                    List<NearbyMapModel> modelList = toModels(hotelList, false, false, false);
                    this.modelList = toModels(hotelList, false, false, false);
                    new LoadModelsThread(modelList).start();
                } else {
                    // Called directly rather than through the handler, so the zoom tip can appear
                    // when the current points are off-screen.
                    refreshMarkers();
                    mapView.postInvalidate();
                }
            } else {
                refreshMarkers();
                mapView.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands a fresh result set to the main thread via pendingModels and message 6, where modelList
     * is pruned against it.
     */
    class LoadModelsThread extends Thread {

        /**
         * The converted points this thread hands to the main thread.
         */
        private List<NearbyMapModel> models;

        LoadModelsThread(List<NearbyMapModel> models) {
            this.models = models;
        }

        @Override
        public void run() {
            // pendingModels is written here and read by handleWhat on the main thread when message
            // 6 arrives. If destroyed no message is sent.
            pendingModels = models;
            if (destroyed) {
                return;
            }
            sendHandlerMessage(6, 0);
        }

    }

    /**
     * 去掉 modelList 中 models 不存在的点
     */
    private List<NearbyMapModel> pruneModelList(List<NearbyMapModel> models) {
        // Removes from modelList, in place, each point whose exact latitude and longitude pair
        // matches no point in models; doubles are compared with ==. It returns models as given, or
        // null if the activity is destroyed mid-loop. When either list is empty, nothing is
        // removed. The work is the product of both sizes: 20 points against 20 gives 400
        // comparisons.
        if (modelList == null || modelList.size() <= 0 || models == null || models.size() <= 0) {
            return models;
        }
        Iterator<NearbyMapModel> it = modelList.iterator();
        while (it.hasNext()) {
            if (destroyed) {
                return null;
            }
            NearbyMapModel model = it.next();
            double mapLat, mapLon;
            boolean has = false;
            mapLat = model.getLat();
            mapLon = model.getLon();
            for (NearbyMapModel model2 : models) {
                double lat = model2.getLat();
                double lon = model2.getLon();
                if (mapLat == lat && mapLon == lon) {
                    has = true;
                }
            }
            if (!has) {
                it.remove();
            }
        }
        return models;
    }

    private void showZoomTip() {
        // Slides the tip 58 dp down over 500 ms and keeps it there. When the slide ends, message 4
        // is queued for 2 s later to slide it back. That message is queued on the handler
        // directly, so sendHandlerMessage's removal of duplicates does not apply to it.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtils.dpToPx(58));
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(4, 2000);
                AppLogger.logInfo("send hide message");
            }
        });
        float level = baiduMap.getMapStatus().zoom;
        AppLogger.logInfo("level is:" + level);
        // At zoom 10 or above the tip asks the user to zoom out; below 10 it asks them to zoom in.
        if (level >= 10) {
            zoomTipView.setText("当前范围过小，请缩小地图查询");
        } else {
            zoomTipView.setText("当前地图过大，请放大地图查询");
        }
        zoomTipView.startAnimation(translateAnimation);
        mapView.postInvalidate();
    }

    private void hideZoomTip() {
        AppLogger.logInfo("send hide message consurmer");
        // The reverse of showZoomTip's slide, from 58 dp back to 0, and it also keeps its end
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DisplayUtils.dpToPx(58), 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        zoomTipView.startAnimation(translateAnimation);
        mapView.postInvalidate();
    }

    /**
     * Fetches page 1 with 20 items within distance 100 around the search centre; "freeness" adds
     * hasFreenes=Y. mapType must not be null, which holds because handleWhat calls this only for
     * "ticket" or "freeness". The endpoint is resolved through ArchmageRouter on every call. A
     * failure does nothing, so the current markers stay.
     */
    private void requestTicketList() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("pageNum", "1");
        params.addParam("pageSize", "20");
        params.addParam("distance", "100");
        params.addDoubleParam("longitude", centerLongitude);
        params.addDoubleParam("latitude", centerLatitude);
        if (mapType.equals("freeness")) {
            params.addParam("hasFreenes", "Y");
        }
        ApiProvider.request(this, (ApiEndpoint) ArchmageRouter.resolve("ticket/url", "TICKET_SEARCH_AROUND"), params, new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                onTicketResult(result);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });

    }

    private void requestHotelList() {
        HttpRequestParams paramsCron = new HttpRequestParams();
        AppLogger.logInfo("lat is:" + centerLatitude + "  lon is:" + centerLongitude);
        // The outingHotel path sends the hotel search filters from the intent's request model.
        // Every other path sends a fixed nearby search around the centre.
        if ("outingHotel".equals(fromPage) && hotelRequest != null) {
            paramsCron.addParam("cityId", hotelRequest.cityId);
            paramsCron.addParam("pageNum", hotelRequest.pageIndex);
            paramsCron.addParam("checkInDate", hotelRequest.arrivalDate);
            paramsCron.addParam("checkOutDate", hotelRequest.departureDate);
            paramsCron.addParam("keyword", hotelRequest.queryText);
            paramsCron.addParam("pageSize", "20");

            paramsCron.addParam("levelIds", hotelRequest.hotelStar);
            paramsCron.addParam("price", hotelRequest.price);
            paramsCron.addParam("landMarkIds", hotelRequest.landMarkIds);
            paramsCron.addParam("sort", hotelRequest.sort);
            paramsCron.addParam("subjectId", hotelRequest.subjectCode);//主题类型
            paramsCron.addParam("hotel_brand", hotelRequest.hotel_brand);
            paramsCron.addParam("promotionFlag", hotelRequest.promotionFlag);
            paramsCron.addParam("mobileRebateFlag", hotelRequest.rebateFlag);//APP 返现
            paramsCron.addParam("facilities", hotelRequest.facilities);//设施条件
            // The request model's distance is used when given; otherwise 20 is sent.
            if (!StringUtils.isEmpty(hotelRequest.distance)) {
                paramsCron.addParam("distance", hotelRequest.distance);
            } else {
                paramsCron.addIntParam("distance", 20);
            }
            // Every request carries a new random UUID.
            paramsCron.addParam("uuid", UUID.randomUUID().toString());
            // A zero coordinate is left out rather than sent as 0.
            if (centerLatitude != 0) {
                paramsCron.addDoubleParam("latitude", centerLatitude);
            }
            if (centerLongitude != 0) {
                paramsCron.addDoubleParam("longitude", centerLongitude);
            }
            paramsCron.addParam("cityName", hotelRequest.cityName); //城市名称
        } else {
            paramsCron.addParam("sort", "DISTANCE_ASC");
            // Falls back to the root city selection from LocationStore when the intent gave no
            // cityId.
            paramsCron.addParam("cityId", StringUtils.isNotEmpty(cityId) ? cityId : LocationStore.loadRootCitySelection(this).getFromDestId());
            paramsCron.addParam("scenicSpotLatitude", centerLatitude + "");
            paramsCron.addParam("scenicSpotLongitude", centerLongitude + "");
            paramsCron.addIntParam("distance", 4);
            paramsCron.addParam("uuid", UUID.randomUUID().toString());
            // The stay runs from today to the next day.
            paramsCron.addParam("checkInDate", DateUtils.today());
            paramsCron.addParam("checkOutDate", DateUtils.nextDay(DateUtils.today()));
            paramsCron.addIntParam("pageNum", 1);
        }

        // As with tickets, a failure is ignored and the map keeps its markers.
        ApiProvider.request(this, HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, paramsCron, new ApiCallback() {

            @Override
            public void onSuccess(final String result) {
                onHotelResult(result);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs once, on the first resume. outingHotel is skipped because its position comes from
        // the geocode callback.
        if (resumePending && !"outingHotel".equals(fromPage)) {
            resumePending = false;
            moveToLocation(latitude, longitude);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so that queued messages, running threads and the pruning and
        // refresh loops stop early.
        destroyed = true;
        for (int i = 0; i < markers.size(); ++i) {
            // Recycles each marker icon whose bitmap exists and is not yet recycled, then clears
            // the map and lists.
            if (!markers.isEmpty() && markers.get(i).getIcon().getBitmap() != null && !markers.get(i).getIcon().getBitmap().isRecycled()) {
                markers.get(i).getIcon().recycle();
            }
        }
        clearOverlays();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        // Each way of opening another screen slides it in from the right.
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
        // Leaving this screen, by back or by finish, slides in from the left.
        super.onBackPressed();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    /**
     * 地图
     */
    @Override
    public MapView getMapView() {
        // Null until initMapViews has run.
        return mapView;
    }

    /**
     * Removing pending messages with the same code first means at most one message per code is
     * queued. The message is sent after delay milliseconds.
     */
    private void sendHandlerMessage(int what, long delay) {
        // Only the what code is used; the Message object just carries it to
        // sendEmptyMessageDelayed.
        Message message;
        handler.removeMessages(what);
        message = new Message();
        message.what = what;
        handler.sendEmptyMessageDelayed(message.what, delay);
    }

    /**
     * 地图的 拖动结束后，调用这个方法
     */
    @Override
    public void onMapStatusChanged(MapStatus arg0) {
        // A move of at least a seventh of the screen width from the last centre, horizontally or
        // vertically, schedules a new search (message 3) in 2 s. A smaller move, or the first
        // change, schedules a marker restyle (message 10) in 1 s. On a 1080-pixel screen the
        // threshold is 154 px, so a 200 px pan searches again. Because each send replaces a queued
        // message with the same code, continuous panning keeps pushing the search back until the
        // map settles.
        AppLogger.logInfo("ticketNearByMapActivity onMapMoveFinish");

        Projection projection = baiduMap.getProjection();
        LatLng lc = baiduMap.getMapStatus().target;
        Point point = projection.toScreenLocation(lc);
        boolean isRequeryNeeded = false;
        if (lastMapCenter != null) {
            Point firstPoint = projection.toScreenLocation(lastMapCenter);
            int xShift = displayMetrics.widthPixels / 7;
            if (Math.abs(firstPoint.x - point.x) >= xShift || Math.abs(firstPoint.y - point.y) >= xShift) {
                sendHandlerMessage(3, 2000);
                isRequeryNeeded = false;
            } else {
                isRequeryNeeded = true;
            }
        } else {
            isRequeryNeeded = true;
        }
        if (isRequeryNeeded) {
            sendHandlerMessage(10, 1000);
        }
        // Saved after every change, so distance is measured from the previous change, not from the
        // last search.
        lastMapCenter = lc;
    }

    /**
     * 地图上的 标示被点击之后，显示气泡信息
     */
    @Override
    public void onMarkerClick(Marker clickedMarker) {
        // Finds the clicked marker by identity. Its index selects the matching MapItem, so this
        // depends on markers and overlayItems staying parallel.
        for (int i = 0; i < markers.size(); ++i) {
            if (clickedMarker == markers.get(i)) {
                if (overlayItems != null && overlayItems.size() > 0 && i < overlayItems.size()) {
                    final String id = overlayItems.get(i).getId();
                    final String url = overlayItems.get(i).getHotelDetailUrl();
                    final String mainDestId = overlayItems.get(i).mainDestId;
                    View popview = null;
                    // outingHotel uses the compact popup with title, score and price. Other modes
                    // use the larger popup with an image.
                    if ("outingHotel".equals(fromPage)) {
                        popview = LayoutInflater.from(this).inflate(R.layout.h5_map_popview, null);
                    } else {
                        popview = LayoutInflater.from(this).inflate(R.layout.main_map_popview, null);
                    }
                    popview.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            baiduMap.hideInfoWindow();
                            openDetailPage(id, url, mainDestId);
                        }
                    });
                    if ("outingHotel".equals(fromPage)) {
                        //设置标题
                        TextView ticketName = (TextView) popview.findViewById(R.id.txt_ticket_name);
                        TextView mark = (TextView) popview.findViewById(R.id.txt_mark);
                        TextView ticketPrice = (TextView) popview.findViewById(R.id.txt_price);
                        if (overlayItems != null && overlayItems.size() > 0 && i < overlayItems.size()) {
                            ticketName.setText(overlayItems.get(i).getTitle());
                            // An empty score leaves the score text at the layout's default.
                            if (!StringUtils.isEmpty(overlayItems.get(i).getCommentScore()))
                                mark.setText(overlayItems.get(i).getCommentScore() + "分");

                            ticketPrice.setText("\u00a5" + overlayItems.get(i).getPrice() + "起");

                        }
                    } else {
                        ImageView ticketImg = (ImageView) popview.findViewById(R.id.ticket_img);
                        ImageLoader.display(overlayItems.get(i).getPic(), ticketImg,
                                R.drawable.comm_coverdefault_any);
                        //设置标题
                        TextView tvTitle = (TextView) popview.findViewById(R.id.ticket_name);
                        tvTitle.setText(overlayItems.get(i).getTitle());
                        TextView tvPrice = (TextView) popview.findViewById(R.id.ticket_price);

                        float curZoomLevel = baiduMap.getMapStatus().zoom;
                        // The price row is hidden at zoom 12 or above, where the marker already
                        // shows a price, unless the item is a holiday product. It is shown again
                        // below 12.
                        if (tvPrice.getVisibility() == View.VISIBLE && !overlayItems.get(i).isFreeness() && curZoomLevel >= 12) {
                            tvPrice.setVisibility(View.GONE);
                        } else if (tvPrice.getVisibility() == View.GONE && curZoomLevel < 12) {
                            tvPrice.setVisibility(View.VISIBLE);
                        }
                        // Holiday prices are already full labels such as "3个自由行产品", so they get no
                        // currency sign.
                        if (overlayItems.get(i).isFreeness()) {
                            tvPrice.setText(overlayItems.get(i).getPrice());
                        } else {
                            tvPrice.setText("\u00a5" + overlayItems.get(i).getPrice() + "起");
                        }
                    }
                    LatLng ll = clickedMarker.getPosition();
                    final InfoWindow mInfoWindow = new InfoWindow(popview, ll, -47);
                    if ("outingHotel".equals(fromPage)) {
                        // For outingHotel, a marker whose icon bitmap is as tall as the default
                        // pin gets the popup. Any other marker opens the detail page directly.
                        if (clickedMarker != null && clickedMarker.getIcon().getBitmap().getHeight() == defaultIcon.getBitmap().getHeight()) {
                            baiduMap.showInfoWindow(mInfoWindow);
                        } else {
                            openDetailPage(id, url, mainDestId);
                        }
                    } else {
                        baiduMap.showInfoWindow(mInfoWindow);
                    }
                }
                break;
            }
        }
    }

    /**
     * The target depends on mapType. Tickets open TicketDetailActivity with the product id. Hotels
     * open the H5 url in the web view when there is one, and HotelDetailActivity otherwise.
     * Holiday products open FreenessListActivity with mainDestId as the product id. Any other
     * mapType does nothing.
     */
    private void openDetailPage(String id, String url, String mainDestId) {

        if ("ticket".equals(mapType)) {//打开产品详情
            EventTracker.trackEvent(this, EventIdsVo.ZBPD005);
            Bundle bundle = new Bundle();
            bundle.putString("productId", id);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(this, "ticket/TicketDetailActivity", intent);
        } else if ("hotel".equals(mapType)) {
            EventTracker.trackEvent(this, EventIdsVo.ZBPD009);
            if (!StringUtils.isEmpty(url)) {
                openWebView(this, url, "", true);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", id);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(this, "hotel/HotelDetailActivity", intent);
            }

        } else if ("freeness".equals(mapType)) {
            Intent intent = new Intent(this, FreenessListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId", mainDestId);
            bundle.putString("from", "nearbyFreeness");
            intent.putExtra("bundle", bundle);
            startActivity(intent);

        }
    }

    /**
     * One drawn point's display data, kept in overlayItems at the same index as its marker.
     */
    private final class MapItem {

        public String mainDestId;
        private String price;
        private String id;
        private String hotelDetailUrl;
        private String pic;
        private String title;
        private Drawable priceDrawable;
        private int index = 0;
        private LatLng geoPoint;
        private String commentScore;
        private boolean freeness;

        /**
         * Only the position is kept; the title and id are set through the setters after
         * construction.
         */
        public MapItem(LatLng geoPoint, String title, String id) {
            this.geoPoint = geoPoint;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHotelDetailUrl() {
            return hotelDetailUrl;
        }

        public void setHotelDetailUrl(String url) {
            this.hotelDetailUrl = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isFreeness() {
            return freeness;
        }

        public void setFreeness(boolean isFreeness) {
            freeness = isFreeness;
        }

        public String getCommentScore() {
            return commentScore;
        }

        public void setCommentScore(String commentScore) {
            this.commentScore = commentScore;
        }

        /**
         * 构建图片背景
         */
        public Drawable buildPriceDrawable(Context context) {

            // Built once per item and cached, so later restyles reuse the same bitmap. The text is
            // drawn in white on a mutable ARGB_8888 copy of the small background bitmap.
            if (priceDrawable == null) {
                String m = "\u00a5" + price + "起";
                Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_map_info_small_bg).copy
                        (
                                Bitmap.Config.ARGB_8888, true);

                Canvas canvas = new Canvas(bg);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(context.getResources().getColor(R.color.color_ffffff));
                // The start size is three fifths of the background height, in integer steps: a
                // 50-pixel-high background gives 30.
                paint.setTextSize(bg.getHeight() * 3 / 5);
                Rect textBounds = new Rect();
                paint.getTextBounds(m, 0, m.length(), textBounds);

                if (textBounds.width() >= bg.getWidth()) {
                    // Text that is too wide is shrunk so that it spans about nine elevenths of the
                    // width, starting at one eleventh. With width 110, height 50 and text width
                    // 120: 110 * 9 / 11 = 90, * 50 = 4500, * 3 = 13500, / 600 = 22.
                    paint.setTextSize(bg.getWidth() * 9 / 11 * bg.getHeight() * 3 / (textBounds.width() * 5));
                    // Subtracting the bounds' centerY puts the text's middle on the bitmap's
                    // middle; the extra 8 pixels lift it higher.
                    canvas.drawText(m, bg.getWidth() / 11, bg.getHeight() / 2 - textBounds.centerY() - 8, paint);
                } else {
                    // Text that fits is centred horizontally by subtracting the bounds' centerX
                    // from half the width.
                    canvas.drawText(m, bg.getWidth() / 2 - textBounds.centerX(), bg.getHeight() / 2 - textBounds.centerY() - 8, paint);
                }
                priceDrawable = new BitmapDrawable(bg);
            }
            return priceDrawable;
        }
    }

    //静态Handler：防止内存泄露
    private static class ActivityHandler extends Handler {

        private final WeakReference<NearbyMapTicketActivity> activityRef;

        private ActivityHandler(NearbyMapTicketActivity activity) {
            this.activityRef = new WeakReference<NearbyMapTicketActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NearbyMapTicketActivity activity = this.activityRef.get();
            // Messages for an activity that has been collected or is finishing are dropped, so
            // nothing touches the views after finish().
            if (activity != null && !activity.isFinishing()) {
                activity.handleWhat(msg.what);
            }
        }
    }

}
