/*
 * Shows the hotel's coordinates, passed by intent, as one marker on a Baidu map at zoom level 14,
 * then animates the map to centre on them. initContentView reads the extras, binds the views and
 * places the marker, in that order, because the marker needs both the map view and the
 * coordinates. Clicks can move the map to the stored device location, close the screen, or hand a
 * geo URI to an external map app. The marker icon is kept so onDestroy can release it.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayHotelDetailMapActivity extends AbsBaiduLocationActivity implements View.OnClickListener{
    private MapView mapView;
    private double latitude;
    private double longitude;
    private String address;
    private BitmapDescriptor icon = null;

    @Override
    protected void initContentView() {
        setContentView(R.layout.holiday_hotel_detail_map_activity);
        getWindow().setBackgroundDrawable(null);

        readIntentExtras();
        initViews();
        showHotelLocation();

    }

    private void readIntentExtras() {
        if (null == getIntent()) {
            return;
        }
        // Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        address = getIntent().getStringExtra("address");
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.map_view);
        ImageView mapLocation = (ImageView)findViewById(R.id.map_location);
        ImageView toBack = (ImageView)findViewById(R.id.iv_back);
        LinearLayout navigate = (LinearLayout)findViewById(R.id.ll_navigate);
        mapLocation.setOnClickListener(this);
        toBack.setOnClickListener(this);
        navigate.setOnClickListener(this);
    }

    private void showHotelLocation() {
        LatLng latLng = new LatLng(latitude, longitude);
        // Kept in a field so onDestroy can recycle the bitmap.
        icon = BitmapDescriptorFactory.fromResource(R.drawable.comm_map_pop_icon);
        MarkerOptions overlay = new MarkerOptions().position(latLng).icon(icon);
        mapView.getMap().addOverlay(overlay);
        // The zoom is applied at once, and the centring is then animated at that zoom.
        MapStatusUpdate u0 = MapStatusUpdateFactory.zoomTo(14);
        mapView.getMap().setMapStatus(u0);
        MapStatusUpdate centerMapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mapView.getMap().animateMapStatus(centerMapStatus);
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void onMapStatusChanged(MapStatus mapStatus) {

    }

    @Override
    public void onMarkerClick(Marker marker) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.map_location) {
            // Uses the last location held by LocationStore rather than asking for a new fix.
            LocationInfoModel model = LocationStore.loadLocation(this);
            moveToLocation(model.latitude, model.longitude);

        }
        if (i1 == R.id.iv_back) {
            finish();

        }
        if (i1 == R.id.ll_navigate) {
            try{
                // Example: latitude 31.2, longitude 121.5 and address A give "geo:31.2,121.5?q=A".
                String mapUrl = "geo:" + latitude + "," + longitude + "" +
                        "?q="+address;
                Uri mapUri = Uri.parse(mapUrl);
                Intent hotelMapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                hotelMapIntent.addFlags(0);
                startActivity(hotelMapIntent);
            }catch(Exception e){
                AppToast.showLong(this,"不能导航该地址");
            }

        }
        // Runs for every click, whichever view was tapped, so each one is reported to the Sensors
        // analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != icon) {
            // Frees the marker bitmap; setting the field to null stops a second recycle.
            icon.recycle();
            icon = null;
        }
    }

}
