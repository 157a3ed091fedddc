/*
 * Drives a Baidu map for one hotel. It shows the hotel's info window, draws numbered markers for
 * nearby places, highlights the chosen one and plans a walking or driving route between the hotel
 * and that place. The bundle supplies the hotel coordinates, name, address and an order-detail
 * flag. initMapController must run before the other map calls, because it creates the
 * HotelBaiduMapUtil and the info window view they use. Selection reaches this class through a
 * marker tap, which also notifies matching observers, or through onSelectedListItem. Both restyle
 * every marker and, when the device is in the located city with GPS on, request a route whose
 * result rewrites the info window's distance text.
 */
package com.alsaria.hotel.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.hotel.IHotelNearbyContract;
import com.alsaria.hotel.MarkerPoint;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelMapDetailActivity;
import com.alsaria.hotel.map.HotelBaiduMapUtil;
import com.alsaria.hotel.views.DrivingRouteOverlay;
import com.alsaria.hotel.views.WalkingRouteOverlay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HotelPoiPresenter implements IHotelNearbyContract.MapController, IHotelNearbyContract.MapControl {

    private HotelBaiduMapUtil hotelBaiduMapUtil;
    /**
     * These are the hotel's coordinates from the bundle, used as the fixed end of every route.
     * They default to 0 when the keys are absent.
     */
    private double baiduLat = 0;
    private double baiduLng = 0;
    private Context context;
    private String city;
    /**
     * Markers added by markLocations. Each one's extra-info bundle holds type, position and label,
     * which the click callback and findMarkerByPosition read back.
     */
    private ArrayList<Marker> hotelMarkers = new ArrayList<>();
    /**
     * Distance line inside the hotel info window; each route result rewrites it.
     */
    private TextView txt_hotel_map_pop_distance;

    private View view;
    private LatLng hotelLatLng;
    private String name;
    private String address;
    private String fromOrderDetail;
    private LayoutInflater layoutInflater;
    private ArrayList<IHotelNearbyContract.MapObserver> observers = new ArrayList<>();
    /**
     * Position of the last marker that was tapped or selected from the list. It is null until the
     * first selection.
     */
    private LatLng currentLatLng;

    private DrivingRouteOverlay drivingRouteOverlay;
    private WalkingRouteOverlay walkingRouteOverlay;
    private ImageView imageView;

    public HotelPoiPresenter(Context context, String city, Bundle bundle
            , ImageView imageView, DrivingRouteOverlay drivingRouteOverlay, WalkingRouteOverlay walkingRouteOverlay) {
        this.context = context;
        this.city = city;
        this.drivingRouteOverlay = drivingRouteOverlay;
        this.walkingRouteOverlay = walkingRouteOverlay;
        this.imageView = imageView;
        readBundle(bundle);
    }

    private void readBundle(Bundle bundle) {
        baiduLat = bundle.getDouble("lat", 0);
        baiduLng = bundle.getDouble("lon", 0);
        name = bundle.getString("name");
        address = bundle.getString("adress");
        fromOrderDetail = bundle.getString("from_Order_Detail");
    }

    @Override
    public void addObserver(IHotelNearbyContract.MapObserver mapObserver) {
        // Duplicates are not filtered, so an observer added twice is notified twice.
        observers.add(mapObserver);
    }

    @Override
    public void initMapController(MapView mapView, LatLng hotelLtLng) {
        hotelBaiduMapUtil = new HotelBaiduMapUtil(context, mapView);
        this.hotelLatLng = hotelLtLng;
        initInfoWindow();
        // Outside the located city, the map zooms to level 16 on the hotel and shows the info
        // window at once. Inside it, the window only appears once a route result arrives.
        if (!city.equals(LocationStore.loadLocation(context).city)) { // 非定位城市，定位到酒店并显示气泡
            hotelBaiduMapUtil.zoomTo(16);
            hotelBaiduMapUtil.moveTo(hotelLtLng.latitude, hotelLtLng.longitude);
            showInfoWindow();
        }
        hotelBaiduMapUtil.setMarkerClickCallback(new HotelBaiduMapUtil.MarkerClickCallback() {
            @Override
            public boolean onMarkerClick2(Marker marker) {
                // Only markers created by markLocations carry extra info. Taps on other markers
                // return false here.
                if (marker != null && marker.getExtraInfo() != null) {
                    HotelMapDetailActivity.useCurrentLocation = true;
                    Bundle bundle = marker.getExtraInfo();
                    int position = bundle.getInt("position");
                    int type = bundle.getInt("type");
                    // Observers are told first. Then every marker icon is redrawn so that only the
                    // tapped position looks selected.
                    notifyMapUpdate(type, position);
                    // 刷新marker选中状态
                    findMarkerByPosition(position);
                    currentLatLng = marker.getPosition();
                    // A route from the hotel to the tapped marker is requested only when the
                    // cities match and GPS is on. It uses the activity's current drive mode.
                    if (isInCurrentCity()) {
                        imageView.setVisibility(View.VISIBLE);
                        getLine(marker.getPosition(), HotelMapDetailActivity.driveMode, true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only observers whose getSelectedItem equals the marker's type are told the position, so
     * markers of another type do not move their lists.
     */
    public void notifyMapUpdate(int type, int position) {
        for (IHotelNearbyContract.MapObserver observer : observers) {
            if (observer.getSelectedItem() == type) {
                observer.onItemSelected(position);
            }
        }
    }

    private void initInfoWindow() {
        // Inflated once and reused by every showInfoWindow call, so route results only change the
        // distance text inside this same view.
        view = LayoutInflater.from(context).inflate(R.layout.hotel_inforwinow, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_hotel_map_pop);
        TextView txt_hotelName = (TextView) view.findViewById(R.id.txt_hotel_map_pop_title);
        TextView txt_hotel_map_pop_address = (TextView) view.findViewById(R.id.txt_hotel_map_pop_address);
        txt_hotel_map_pop_distance = (TextView) view.findViewById(R.id.txt_hotel_map_pop_distance);
        // Only the exact value "1" hides this section. A null or any other flag keeps it shown.
        if (fromOrderDetail != null && fromOrderDetail.equals("1")) {
            ll.setVisibility(View.GONE);
        }
        view.findViewById(R.id.hotel_map_book).setOnClickListener(new View.OnClickListener() {// 点击关闭当前页面
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((Activity) context).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txt_hotelName.setText(name);
        txt_hotel_map_pop_address.setText(address);
    }

    private void showInfoWindow() {
        // A new InfoWindow is created on the hotel point each time, always wrapping the single
        // view built by initInfoWindow.
        InfoWindow infoWindow = new InfoWindow(view, hotelLatLng, 8);
        hotelBaiduMapUtil.showInfoWindow(infoWindow);
    }

    @Override
    public void cleanAllMarks() {
        // Each marker is removed from the map before the list is emptied, so findMarkerByPosition
        // cannot find cleared markers again.
        for (Marker marker : hotelMarkers) {
            marker.remove();
        }
        hotelMarkers.clear();
    }

    @Override
    public void markLocations(int type, List<MarkerPoint> points) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // The inflater stored here is reused by findMarkerByPosition when it rebuilds marker
        // icons.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < points.size(); i++) {
            LatLng latLng = points.get(i).getBaiduLatLng();
            // Points at exactly 0,0 are skipped but the label still uses i + 1, so the numbering
            // can have gaps. For example, if the second of three points is 0,0, the map shows
            // labels 1 and 3.
            if (latLng.latitude != 0 || latLng.longitude != 0) {
                View view = layoutInflater.inflate(R.layout.hotel_map_pop_name, null);
                TextView pop_name = (TextView) view.findViewById(R.id.txt_hotel_map_pop_name);
                pop_name.setText(i + 1 + "");
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                Marker marker = hotelBaiduMapUtil.addMarker(latLng, descriptor);
                marker.setTitle(points.get(i).getMsg());
                // type and position travel back to the click callback, and label lets
                // findMarkerByPosition redraw the same number.
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putInt("position", points.get(i).getItemPosition());
                bundle.putInt("label", i + 1);
                marker.setExtraInfo(bundle);
                latLngs.add(marker.getPosition());
                hotelMarkers.add(marker);
            }
        }
    }

    @Override
    public void setCurrentLocation() {
        // Hands the stored location's fields to updateLocation. Note that longitude is passed
        // before latitude and the satellite count fills the locationType argument.
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
        float radius = locationInfoModel.accuracy;
        double latitude = locationInfoModel.latitude;
        double longitude = locationInfoModel.longitude;
        float direction = locationInfoModel.direction;
        int locationType = locationInfoModel.satellitesNum;
        float speed = locationInfoModel.speed;
        hotelBaiduMapUtil.updateLocation(radius, direction, longitude, latitude, locationType, speed);
    }

    @Override
    public void getLine(LatLng fromeLoc, boolean driveMode, boolean is_hotel) {
        // Read once per call; the route callbacks below use it to decide whether to recentre on
        // the hotel.
        boolean isFristComeIn = SharedPrefsUtil.getBoolean2(context, "first_come");
        LatLng startLaLng;
        LatLng endLatLng;
        // When is_hotel is true the route runs from the hotel to fromeLoc; when it is false the
        // ends are swapped, so fromeLoc is the start.
        if (is_hotel) {// 从酒店出发到选中位置
            startLaLng = new LatLng(baiduLat, baiduLng);
            endLatLng = fromeLoc;
        } else {
            startLaLng = fromeLoc;
            endLatLng = new LatLng(baiduLat, baiduLng);
        }
        PlanNode stPlanNodeStart = PlanNode.withLocation(startLaLng);
        PlanNode stPlanNodeSEnd = PlanNode.withLocation(endLatLng);
        // A new search object is made on each call, and its listener captures is_hotel and
        // isFristComeIn from this call.
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult == null || walkingRouteResult.getRouteLines() == null) {
                    return;
                }
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.clearOverlays();
                }
                // Only the first route line is drawn. The driving overlay is cleared first so that
                // one route shows at a time.
                walkingRouteOverlay.setRoute(walkingRouteResult.getRouteLines().get(0));
                walkingRouteOverlay.refresh();
                walkingRouteOverlay.zoomToFit();
                txt_hotel_map_pop_distance.setText("步行约" + formatDistance(walkingRouteResult.getRouteLines().get(0).getDistance())
                        + "，约" + DateUtils.formatDuration(walkingRouteResult.getRouteLines().get(0).getDuration()));
                showInfoWindow();
                // The map recentres on the hotel only when the route ended there and the
                // first_come flag is false. Otherwise the framing set by zoomToFit is kept.
                if (is_hotel || isFristComeIn) {
                    return;
                }
                hotelBaiduMapUtil.moveTo(hotelLatLng.latitude, hotelLatLng.longitude);
            }

            // Transit, mass transit, indoor and biking results are ignored because only driving
            // and walking searches are issued below.
            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult == null || drivingRouteResult.getRouteLines() == null) {
                    return;
                }
                if (walkingRouteOverlay != null) {
                    walkingRouteOverlay.clearOverlays();
                }
                // Mirrors the walking handler with the two overlays swapped, including the same
                // recentring rule.
                drivingRouteOverlay.setRoute(drivingRouteResult.getRouteLines().get(0));
                drivingRouteOverlay.refresh();
                drivingRouteOverlay.zoomToFit();
                txt_hotel_map_pop_distance.setText("驾车约" + formatDistance(drivingRouteResult.getRouteLines().get(0).getDistance())
                        + "，约" + DateUtils.formatDuration(drivingRouteResult.getRouteLines().get(0).getDuration()));
                showInfoWindow();
                if (is_hotel || isFristComeIn) {
                    return;
                }
                hotelBaiduMapUtil.moveTo(hotelLatLng.latitude, hotelLatLng.longitude);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        if (driveMode) {
            DrivingRoutePlanOption start = new DrivingRoutePlanOption();
            start.from(stPlanNodeStart);
            start.to(stPlanNodeSEnd);
            // Driving routes use the time-first policy; walking searches use the default options.
            start.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
            mSearch.drivingSearch(start);
        } else {
            WalkingRoutePlanOption start = new WalkingRoutePlanOption();
            start.from(stPlanNodeStart);
            start.to(stPlanNodeSEnd);
            mSearch.walkingSearch(start);
        }
    }

    @Override
    public void onSelectedListItem(int position) {
        HotelMapDetailActivity.useCurrentLocation = true;
        // Every marker is restyled as a side effect. If no marker carries this position, nothing
        // else happens.
        Marker marker = findMarkerByPosition(position);
        if (marker != null) {
            LatLng latLng = marker.getPosition();
            if (latLng != null) {
                hotelBaiduMapUtil.moveTo(latLng.latitude, latLng.longitude);
            }
            currentLatLng = marker.getPosition();
            // Uses the same city and GPS check as a marker tap before drawing a route from the
            // hotel to the selected marker.
            if (isInCurrentCity()) {
                imageView.setVisibility(View.VISIBLE);
                getLine(latLng, HotelMapDetailActivity.driveMode, true);
            }
        }
    }

    @Override
    public void zoomIn() {
        hotelBaiduMapUtil.zoomIn();
    }

    @Override
    public void zoomToPoint(double lat, double lng) {
        // Only recentres the map; the zoom level is left as it is.
        hotelBaiduMapUtil.moveTo(lat, lng);
    }

    @Override
    public void zoomOut() {
        hotelBaiduMapUtil.zoomOut();
    }

    private Marker findMarkerByPosition(int p) {
        Marker marker = null;
        if (hotelMarkers == null) return  marker;
        for (int i = 0; i < hotelMarkers.size(); i++) {
            // Each marker gets a freshly inflated icon that shows its stored label. The background
            // is the selected one when the marker's position equals p and the unselected one
            // otherwise. If two markers share p, the later one is returned.
            int postion = hotelMarkers.get(i).getExtraInfo().getInt("position");
            View view = layoutInflater.inflate(R.layout.hotel_map_pop_name, null);
            TextView txt_hotel_map_pop_name = (TextView) view.findViewById(R.id.txt_hotel_map_pop_name);
            txt_hotel_map_pop_name.setText(hotelMarkers.get(i).getExtraInfo().getInt("label") + "");
            if (p == postion) {
                marker = hotelMarkers.get(i);
                txt_hotel_map_pop_name.setBackground(context.getResources().getDrawable(R.drawable.hotel_pop_selected)); //设置背景
            } else {
                txt_hotel_map_pop_name.setBackground(context.getResources().getDrawable(R.drawable.hotel_pop_unselected)); //设置背景
            }
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            hotelMarkers.get(i).setIcon(descriptor);
        }
        return marker;
    }

    @Override
    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public TextView getTxt_hotel_map_pop_distance() {
        return txt_hotel_map_pop_distance;
    }

    /**
     * 格式化显示距离
     */
    private String formatDistance(int distance) {
        // Below 1000 the value is shown as is in metres; from 1000 up it is rounded to one decimal
        // in kilometres. For example, 999 gives 999米, and 1250 gives 12.5, which rounds to 13,
        // then 1.3千米.
        if (distance < 1000) {
            return distance + "米";
        }
        return Math.round(distance / 100d) / 10d + "千米";
    }

    private boolean isInCurrentCity() {
        // Requires both that the stored location's city equals this hotel's city and that GPS is
        // enabled.
        return city.equals(LocationStore.loadLocation(context).city) && DisplayUtils.isGpsEnabled(context);
    }
}
