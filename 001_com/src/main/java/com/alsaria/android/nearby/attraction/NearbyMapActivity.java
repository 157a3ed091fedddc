/*
 * Shows nearby sights or hotels on a Baidu map with a swipeable card pager below it, where card i
 * and marker i describe the same entry. A radio pair picks the category; checking one sets
 * category and sends a search around the current map center. The JSON reply is parsed into
 * NearbyMapModel entries, trimmed to those whose point lies inside the map view, and stored in the
 * shared models list. Each reply then refreshes the pager, redraws all markers with the first one
 * highlighted, and jumps to card 0. Panning or zooming past a threshold repeats the search, while
 * marker taps and page swipes keep the card and the highlighted marker in step.
 */
package com.alsaria.android.nearby.attraction;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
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
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.nearby.R;
import com.alsaria.android.nearby.beans.CsaHotelListModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.android.nearby.http.HotelUrlEnum;
import com.alsaria.android.nearby.ticket.ClientTicketSearchVo;
import com.alsaria.android.nearby.ticket.RopTicketSearchBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * baiduMap is inherited from the base location activity, and onMapStatusChanged, onMarkerClick,
 * getMapView and initContentView override its hooks.
 */
@Target(path = "/nearby/NearbyMapActivity")
public class NearbyMapActivity extends AbsBaiduLocationActivity {
    /**
     * Log tag for every debug line written here.
     */
    private static final String TAG;

    static {
        TAG = "NearbyMapActivity";
    }

    private MapView mapView;
    private ViewPager viewPager;
    private RadioButton      viewRadio;
    private RadioButton      hotelRadio;
    private SnapshotPagerAdapter pagerAdapter;

    /**
     * Selected list type: 1 for sights fetched from the ticket search, 2 for hotels, and -1 until
     * readIntentArgs or a radio button sets it. It also picks the marker icons and what a card tap
     * opens.
     */
    private int category = -1;
    /**
     * Map center used as the reference point; onMapStatusChanged measures drift from it and then
     * overwrites it with each new target.
     */
    private LatLng centerLatLng;

    /**
     * Zoom level seen at the previous status change. It starts at 0, so the first change at zoom
     * 14 differs by 14 and passes the 0.2 test.
     */
    private float currentZoom;


    /**
     * Entries read by both the pager and the markers. The list is replaced in place on each reply,
     * so the adapter, which reads this same list, sees the change after notifyDataSetChanged.
     */
    private ArrayList<NearbyMapModel>   models = new ArrayList<>();
    /**
     * Markers in the same order as models, rebuilt by showMarkers; onMarkerClick uses a marker's
     * index here as the pager position.
     */
    private ArrayList<Marker>           markers = new ArrayList<>();
    /**
     * Pin bitmaps come in normal and highlighted pairs: the view pair is used for category 1 and
     * the hotel pair otherwise.
     */
    private BitmapDescriptor            pinViewIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_view_ic);
    private BitmapDescriptor            pinViewCurIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_view_cur_ic);
    private BitmapDescriptor            pinHotelIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_hotel_ic);
    private BitmapDescriptor            pinHotelCurIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_hotel_cur_ic);

    /**
     * Turns a distance string in meters into a short label, returning null for empty, non-numeric,
     * zero or negative input so callers can skip the distance text. Values below 1000 are rounded
     * at scale 1 and tagged m, and values above 300000 get a fixed over-300-km label. Anything
     * else, including exactly 1000, is divided by 1000 at scale 1 and tagged km, so 2500 becomes
     * 2.5km.
     */
    private static String formatDistance(String distance) {
        if (StringUtils.isEmpty(distance)) {
            return null;
        }

        try {
            double dd = Double.parseDouble(distance);
            if (dd <= 0) {
                return null;
            }
            if (dd < 1000) {
                distance = ArithmeticUtils.roundTo(Double.parseDouble(distance), 1) + "m";
            } else if (dd > 300 * 1000) {
                distance = "300km以上";
            } else {
                distance = ArithmeticUtils.roundTo(ArithmeticUtils.divide2((Double.parseDouble(distance)), 1000d, 1), 1) + "km";
            }
        } catch (Exception e) {
            // A parse or helper failure yields null rather than the raw text.
            distance = null;
        }
        return distance;
    }

    /**
     * Converts raw search results into NearbyMapModel entries. fromTicket decides whether each
     * element is cast to RopTicketSearchBean or to the hotel bean, so a list of the other type
     * fails with ClassCastException. Returns null for a null list and an empty list for an empty
     * one.
     */
    public static List<NearbyMapModel> buildModels(List<?> results,
                                                   boolean preferFreeness,
                                                   boolean chkAvailable,
                                                   boolean fromTicket) {
        if (results == null) {
            return null;
        }
        List<NearbyMapModel> models = new ArrayList<>();
        NearbyMapModel model;
        for (int i = 0; i < results.size(); i++) {
            Object object = results.get(i);
            model = new NearbyMapModel();
            // Stays 0 unless a ticket built with preferFreeness carries a count, which matters for
            // the chkAvailable filter below.
            int freenessNum = 0;
            if (fromTicket) {
                RopTicketSearchBean ticket = (RopTicketSearchBean) object;
                model.setId(ticket.getId());
                model.setLat(ticket.getBaiduLatitude());
                model.setLon(ticket.getBaiduLongitude());
                model.setPic(ticket.getMiddleImage());
                // With preferFreeness and a non-empty count, the price line shows the product
                // count instead of a price. Integer.parseInt throws on non-numeric text, which
                // aborts the whole build.
                if (preferFreeness && !StringUtils.isEmpty(ticket.getFreenessNum())) {
                    freenessNum = Integer.parseInt(ticket.getFreenessNum());
                    model.setPrice(freenessNum + "个自由行产品");
                } else {
                    model.setPrice(StringUtils.toPriceText(ticket.getSellPrice()));
                }
                model.setTitle(ticket.getProductName());
                model.marketPrice = ticket.getMarketPrice();
                model.satDegree = ticket.getCommentGood();
                model.distance = formatDistance(ticket.getJuli());
                model.mainDestId = ticket.mainDestId;

            } else {
                // Hotels read the google coordinate fields and the h5 link, which openDetail later
                // prefers over the native detail screen.
                CsaHotelListModel.CsaHotelSearchBean hotel = (CsaHotelListModel.CsaHotelSearchBean) object;
                model.setId(hotel.productId);
                model.setHotelDetailUrl(hotel.h5Url);
                model.setLat(hotel.googleLatitude);
                model.setLon(hotel.googleLongitude);
                model.setPic(hotel.getImages());
                model.setPrice(hotel.getSellPrice() + "");
                model.setTitle(hotel.getName());
                // The applause rate gets a percent sign appended, so 95 becomes 95%.
                model.satDegree = hotel.applauseRate + "%";
                model.distance = hotel.getDistance();
                model.commentScore = hotel.commentScore;
            }
            // With chkAvailable, only entries whose count parsed above 0 survive. Every hotel, and
            // every ticket built without preferFreeness, has 0 and is dropped; tickets with counts
            // 3, 0 and empty keep just the first.
            if (chkAvailable) {
                if (freenessNum > 0) {
                    models.add(model);
                }
            } else {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Opens the hybrid web view through the schema router; FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a non-activity context.
     */
    private static void openWebView(Context context, String url, String title, boolean showActionBar) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * Views are looked up before the map is centered and the listeners attached. The radio is
     * checked last, so its listener, which sets category and fires requestNearby, finds the
     * adapter and the center ready. The pan is animated, while the zoom to 14 is applied at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        readIntentArgs();
        initViews();
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(centerLatLng);
        mapView.getMap().animateMapStatus(status);
        status = MapStatusUpdateFactory.zoomTo(14f);
        mapView.getMap().setMapStatus(status);

        pagerAdapter = new SnapshotPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping redraws all markers and highlights the one at the new page index.
                showMarkers(models, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Checking a radio fires its change listener, which starts the first search. A category
        // other than 1 or 2 leaves both radios unchecked and nothing is fetched.
        switch (category) {
            case 1:
                viewRadio.setChecked(true);
                break;
            case 2:
                hotelRadio.setChecked(true);
                break;
        }
    }


    /**
     * Caches the pager and radio buttons and wires the locate button and the two category radios.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.snapshot_vp);
        viewRadio = (RadioButton) findViewById(R.id.view_rb);
        hotelRadio = (RadioButton) findViewById(R.id.hotel_rb);

        ImageView locate = (ImageView) findViewById(R.id.map_location);
        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LocationInfoModel locationInfo = LocationStore.loadLocation(NearbyMapActivity.this);
                // Recenters on the stored device location; the resulting map status change can
                // then trigger a new search through onMapStatusChanged.
                moveToLocation(locationInfo.latitude, locationInfo.longitude);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLogger.logDebugWithTag(TAG, "view_rb onCheckedChanged:" + isChecked);
                // Only the transition to checked sends a request, so switching radios produces one
                // request, from the newly checked button, not two.
                if (isChecked) {
                    category = 1;
                    requestNearby(centerLatLng);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        hotelRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLogger.logDebugWithTag(TAG, "hotel_rb onCheckedChanged:" + isChecked);
                if (isChecked) {
                    category = 2;
                    requestNearby(centerLatLng);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_nearbymap);
    }

    /**
     * Reads the center and category from the bundle extra; without it, both keep their field
     * defaults. Coordinates that are both 0 or missing fall back to the last stored location, and
     * a missing category reads as 0 and becomes 1.
     */
    private void readIntentArgs() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) return;
        final double lat = bundle.getDouble("lat");
        final double lon = bundle.getDouble("lon");
        if (lat == 0 && lon == 0) {
            LocationInfoModel model = LocationStore.loadLocation(this);
            centerLatLng = new LatLng(model.latitude, model.longitude);
        } else {
            centerLatLng = new LatLng(lat, lon);
        }

        category = bundle.getInt("nearby_map_category");
        if (category == 0) {
            category = 1; //默认打开景点
        }
    }

    /**
     * Sets up the shared top bar: both the icon and the right-hand menu button close the activity,
     * and the title is fixed text.
     */
    private void initTopBar() {
        ImageView iconTip = (ImageView) findViewById(R.id.bar_icon);
        TextView mTitle = (TextView) findViewById(R.id.bar_title);
        ImageView rightOneTip = (ImageView) findViewById(R.id.bar_menu_four);
        Space barTitleSpace = (Space) findViewById(R.id.bar_titleSpace);
        DisplayUtils.setDrawable(rightOneTip, getResources().getDrawable(R.drawable.top_bar_list_icon));

        rightOneTip.setVisibility(View.VISIBLE);
        iconTip.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        barTitleSpace.setVisibility(View.VISIBLE);

        iconTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rightOneTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitle.setText("附近");
    }

    /**
     * Sends the search for the current category around loc. Category 1 asks the ticket search for
     * page 1 of 20 within distance 100. Category 2 asks the hotel route search within distance 10
     * for a stay from today to the next day. Failures are ignored, so the previous entries and
     * markers stay on screen, and other category values send nothing.
     */
    private void requestNearby(final LatLng loc) {
        HttpRequestParams params = new HttpRequestParams();
        switch (category) {
            case 1:
                params.addParam("pageNum", "1");
                params.addParam("pageSize", "20");
                params.addParam("distance", "100");
                params.addDoubleParam("longitude", loc.longitude);
                params.addDoubleParam("latitude", loc.latitude);
                ApiProvider.request(this, (ApiEndpoint) ArchmageRouter.getUrl("ticket/url", "TICKET_SEARCH_AROUND"), params, new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseTicketResult(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }
                });
                break;
            case 2:
                params.addDoubleParam("scenicSpotLatitude", loc.latitude);
                params.addDoubleParam("scenicSpotLongitude", loc.longitude);
                params.addIntParam("distance", 10);
                // A fresh random uuid is generated for every hotel request.
                params.addParam("uuid", UUID.randomUUID().toString());
                params.addParam("arrivalDate", DateUtils.getToday());
                params.addParam("departureDate", DateUtils.nextDay(DateUtils.getToday()));
                params.addIntParam("pageIndex", 1);
                ApiProvider.request(this, HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseHotelResult(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }
                });
                break;
        }
    }

    /**
     * Replaces models with the hotels from the reply that fall inside the visible map, then
     * resyncs the pager and markers. An unparsable reply, missing data or a missing hotel list
     * empties everything the same way.
     */
    private void parseHotelResult(String json) {
        CsaHotelListModel result = JsonUtils.fromJson(json, CsaHotelListModel.class);
        if (result == null || result.getData() == null) {
            models.clear();
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
            return;
        }
        ArrayList<CsaHotelListModel.CsaHotelSearchBean> bean = result.getData().getHotelList();
        if (bean != null) {
            List<NearbyMapModel> newModels = NearbyMapActivity.buildModels(bean, false, false, false);
            models.clear();
            // Points outside the current map view are dropped, so card numbers only cover what the
            // user can see. filterVisible returns null when there were no hotels, which leaves
            // models empty.
            List<NearbyMapModel> visible = filterVisible(newModels);
            if (visible != null) {
                models.addAll(visible);
            }

            // notifyDataSetChanged comes before setCurrentItem so the pager knows the new count,
            // and showMarkers with index 0 highlights the first entry to match card 0.
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
        } else {
            models.clear();
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Same flow for sights, but the reply is a generic CommonModel read through a Gson TypeToken,
     * and any code other than 1 counts as a failure and clears the list.
     */
    private void parseTicketResult(String json) {
        Type type = new TypeToken<CommonModel<ClientTicketSearchVo>>() {
        }.getType();
        CommonModel<ClientTicketSearchVo> dataModel = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(json, type);
        if (dataModel == null || dataModel.data == null || dataModel.getCode() != 1) {
            models.clear();
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
            return;
        }

        ((ClientTicketSearchVo) dataModel.data).replace();
        ArrayList<RopTicketSearchBean> resultList = ((ClientTicketSearchVo) dataModel.data).ticketList;
        if (resultList != null) {
            List<NearbyMapModel> newModels = NearbyMapActivity.buildModels(resultList, false, false, true);
            models.clear();
            List<NearbyMapModel> visible = filterVisible(newModels);
            if (visible != null) {
                models.addAll(visible);
            }
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
        } else {
            models.clear();
            pagerAdapter.notifyDataSetChanged();
            showMarkers(models, 0);
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * Clears every overlay on the map and rebuilds one marker per non-null entry in order, using
     * the icon pair for the current category. It then highlights the marker at index and lifts it
     * above the others. Index -1 draws without a highlight, an empty list draws nothing, and a
     * null sub leaves the map untouched.
     */
    private void showMarkers(ArrayList<NearbyMapModel> sub, int index) {
        if (sub != null) {
            baiduMap.clear();
            markers.clear();
            for (final NearbyMapModel v : sub) {
                if (v != null) {
                    MarkerOptions option = new MarkerOptions()
                            .position(new LatLng(v.getLat(), v.getLon()))
                            .icon(category == 1 ? pinViewIcon : pinHotelIcon)
                            .zIndex(0)
                            .draggable(false);

                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    markers.add(marker);
                }
            }
            if (!markers.isEmpty() && index != -1) {
                markers.get(index).setIcon(category == 1 ? pinViewCurIcon : pinHotelCurIcon);
                markers.get(index).setToTop();
            }
        }
    }

    @Override
    public MapView getMapView() {
        mapView = (MapView) findViewById(R.id.map_view);
        return mapView;
    }

    /**
     * Searches again when the new target lies more than one seventh of the screen width in pixels
     * from the stored center, or when the zoom moved by more than 0.2. On a 1080-pixel-wide screen
     * the threshold is 154 pixels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onMapStatusChanged(MapStatus status) {
        final int meterToOffset = (int) (DisplayUtils.getScreenWidth(this) / 7);
        if (pixelDistance(this.centerLatLng, status.target) > meterToOffset ||
                Math.abs(currentZoom - baiduMap.getMapStatus().zoom) > 0.2f) {
            //超过选取半径的阀值时才查询。
            //超过1/7屏幕像素才扫描。
            requestNearby(status.target);
        }
        // Center and zoom are updated after every change, not only after a search, so drift is
        // measured from the previous status rather than from the last search.
        this.centerLatLng = status.target;
        this.currentZoom = baiduMap.getMapStatus().zoom;
        AppLogger.logDebugWithTag(TAG, "currentZoom:" + currentZoom);
    }

    /**
     * Gives the tapped marker the highlighted icon and every other marker the normal one, then
     * moves the pager to that marker's index, which equals its entry's index in models. A marker
     * not in the list changes icons only.
     */
    @Override
    public void onMarkerClick(Marker marker) {
        int num = markers.size();
        int selected = -1;
        for (int i = 0; i < num; i++) {
            Marker v = markers.get(i);
            v.setIcon(category == 1 ? (v == marker ? pinViewCurIcon : pinViewIcon) : (v == marker ? pinHotelCurIcon : pinHotelIcon));
            if (marker == v && selected == -1) {
                selected = i;
            }
        }

        // Moving to a different page fires onPageSelected, which rebuilds the markers with the
        // same highlight.
        if (selected != -1) {
            viewPager.setCurrentItem(selected);
        }
    }

    /**
     * Straight-line distance in screen pixels between two coordinates under the current
     * projection; points at (0,0) and (30,40) give 50.
     */
    private double pixelDistance(LatLng x, LatLng y) {
        Projection pj = baiduMap.getProjection();
        Point a = pj.toScreenLocation(x);
        Point b = pj.toScreenLocation(y);
        return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    /**
     * Tests whether a coordinate falls inside the map view's on-screen rectangle. With no
     * projection yet, every point counts as inside.
     */
    private boolean isInScreen(LatLng latLng) {
        Projection pj = baiduMap.getProjection();
        if (pj == null) {
            AppLogger.logDebugWithTag(TAG, "pj == null");
            return true;
        }
        int[] mLocation = new int[2];
        mapView.getLocationOnScreen(mLocation);
        Rect screenArea = new Rect(mLocation[0], mLocation[1], mLocation[0] + mapView.getWidth(), mLocation[1] + mapView.getHeight());
        Point p = pj.toScreenLocation(latLng);
        // The projection gives points relative to the map view, so they are shifted by the view's
        // screen position to match the rectangle built from getLocationOnScreen.
        p.offset(mLocation[0], mLocation[1]);
        AppLogger.logDebugWithTag(TAG, "screenArea = " + screenArea + " p = " + p.toString());
        return screenArea.contains(p.x, p.y);
    }


    /**
     * Keeps the entries whose coordinates pass isInScreen, in their original order. Returns null
     * for null or empty input, and a list that may be empty otherwise.
     */
    private List<NearbyMapModel> filterVisible(List<NearbyMapModel> models) {
        if (models == null || models.isEmpty()) return null;
        List<NearbyMapModel> res = new ArrayList<>();
        for (final NearbyMapModel v : models) {
            if (isInScreen(new LatLng(v.getLat(), v.getLon()))) {
                AppLogger.logDebugWithTag(TAG, "contains " + v.getTitle());
                res.add(v);
            } else {
                AppLogger.logDebugWithTag(TAG, "not contains " + v.getTitle());
            }
        }
        return res;
    }

    /**
     * Opens the native ticket detail through the schema router, passing the product id inside a
     * bundle extra under productId.
     */
    private void openTicketDetail(final String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(NearbyMapActivity.this, "ticket/TicketDetailActivity", intent);
    }

    /**
     * A non-empty hotel web link opens in the web view with an empty title and the action bar
     * shown; otherwise the native hotel detail opens with the id as productId.
     */
    private void openDetail(String url, final String hotelId) {
        if (!StringUtils.isEmpty(url)) {
            openWebView(NearbyMapActivity.this, url, "", true);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", hotelId);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(NearbyMapActivity.this, "hotel/HotelDetailActivity", intent);
    }

    /**
     * Pager over the activity's models list; each page is freshly inflated and bound, so no view
     * is reused between entries.
     */
    private final class SnapshotPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models == null ? 0 : models.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.nearby_map_snapshot_vp_item, null);
            container.addView(view);
            bindItemView(view, position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position captured at creation indexes models at tap time, and the
                    // current category decides between the ticket screen and the hotel detail.
                    NearbyMapModel model = models.get(position);
                    switch (category) {
                        case 1:
                            openTicketDetail(model.getId());
                            break;
                        case 2:
                            openDetail(model.getHotelDetailUrl(), model.getId());
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
         * cards always rebind to the replaced models instead of showing old entries.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Fills one card from models at position, returning early on an empty list or a null entry
         * and leaving the layout's default content.
         */
        void bindItemView(View view, final int position) {
            if (models == null || models.isEmpty()) return;
            NearbyMapModel model = models.get(position);
            if (model == null) return;
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView price = (TextView) view.findViewById(R.id.price_txt);
            TextView marketPrice = (TextView) view.findViewById(R.id.market_price_txt);
            TextView satDegree = (TextView) view.findViewById(R.id.sat_degree);
            TextView distance = (TextView) view.findViewById(R.id.distance_tv);
            ImageView image = (ImageView) view.findViewById(R.id.img);

            // Titles are numbered from 1, so position 0 with the title Museum shows 1.Museum.
            title.setText(String.valueOf(position + 1) + "." + model.getTitle());
            price.setText(model.getPrice());
            if (!StringUtils.isEmpty(model.marketPrice)) {
                // The market price is struck through to set it apart from the selling price, and
                // it is only set when present.
                marketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setText(" ¥" + model.marketPrice);
            }

            satDegree.setText(model.satDegree);
            // Distance text, from formatDistance or the hotel bean, is shown with a fixed prefix
            // only when it is non-empty.
            if (!TextUtils.isEmpty(model.distance)) {
                distance.setText("距离您" + model.distance);
            }
            // ImageLoader.display receives a default cover drawable resource along with the
            // picture.
            ImageLoader.display(model.getPic(), image, R.drawable.comm_coverdefault_170);
        }
    }


}
