/*
 * Shows hotel and sight positions on a Baidu map, linked to a horizontal pager of cards. markers
 * and positions are filled in the same order, so page i and marker i always name the same place.
 * initContentView reads the positions and picks the start index by matching the passed
 * "PositionVo" on destId. It then builds the pager, adds the markers, shows the start marker's
 * label, zooms, centres the map and writes the "current/total" counter. Paging moves the label and
 * map centre, tapping a marker scrolls the pager to it, and navigate hands the current page's
 * place to an external app.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PositionVo;
import com.alsaria.route.bean.RoutePositionVo;
import com.alsaria.route.detail.adapter.HolidayNearbyMapAdapter;
import com.alsaria.route.detail.view.RouteDetailTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/route/HolidayNearbyMapActivity")
public class HolidayNearbyMapActivity extends AbsBaiduLocationActivity {
    private MapView mapView;
    private RouteDetailTopView topView;
    private TextView pagerCount;
    private List<PositionVo> positions;
    private PositionVo currentPosition;
    /**
     * Parallel to positions: markers.get(i) belongs to positions.get(i).
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * One icon shared by every marker, released in onDestroy.
     */
    private BitmapDescriptor markerIcon = null;

    @Override
    protected void initContentView() {
        setContentView(R.layout.holiday_nearby_map_activity);
        mapView = (MapView) findViewById(R.id.map_view);
        topView = (RouteDetailTopView) findViewById(R.id.map_viewpager);
        ImageView root = (ImageView) findViewById(R.id.map_location);
        pagerCount = (TextView) findViewById(R.id.pagerCount);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LocationInfoModel model = LocationStore.loadLocation(HolidayNearbyMapActivity.this);
                // Recentres the map on the location that LocationStore returns for this activity.
                moveToLocation(model.latitude, model.longitude);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // If readPositions finishes early, positions stays null and the whole setup below is
        // skipped.
        readPositions();
        if (positions != null && positions.size() > 0) {
            int centerIndex = findCurrentIndex();
            HolidayNearbyMapAdapter adapter = new HolidayNearbyMapAdapter(this, positions);
            topView.setAdapter(adapter);
            topView.setup();

            topView.scrollToPage(centerIndex);

            topView.setPageListener(new RouteDetailTopView.PageClickListener() {
                @Override
                public void onClick(int currentPage) {
                    // With the page index the listener reports, moves the label to that page's
                    // marker, recentres the map there and updates the counter. For example, index
                    // 2 of 5 positions shows "3/5".
                    showInfoWindow(markers.get(currentPage), positions.get(currentPage).destName);
                    moveToLocation(positions.get(currentPage).latitude, positions.get(currentPage).longitude);
                    String text = (currentPage + 1) + "/" + positions.size();
                    setPagerCount(text);
                }
            });

            markerIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.comm_map_pop_icon);

            // Markers are added in the same order as positions, which keeps the shared indexing
            // valid.
            for (PositionVo vo : positions) {
                LatLng point = new LatLng(vo.latitude, vo.longitude);
                //构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(markerIcon);
                //在地图上添加Marker，并显示
                Marker marker = (Marker) mapView.getMap().addOverlay(option);
                markers.add(marker);
            }

            showInfoWindow(markers.get(centerIndex), positions.get(centerIndex).destName);
            // The zoom is applied at once; the move to the start position is then animated.
            MapStatusUpdate tMapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
            mapView.getMap().setMapStatus(tMapStatusUpdate);

            MapStatusUpdate tMapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(new LatLng(positions.get(centerIndex).latitude, positions.get(centerIndex).longitude));
            mapView.getMap().animateMapStatus(tMapStatusUpdate1);

            if (CollectionUtils.isNotEmpty(positions)) {
                setPagerCount((centerIndex + 1) + "/" + positions.size());
            }
        }
    }

    /**
     * Returns the first index whose destId equals the current position's destId, and 0 when there
     * is no current position or no match.
     */
    private int findCurrentIndex() {
        for (int i = 0; i < positions.size(); i++) {
            if (currentPosition != null && currentPosition.destId.equals(positions.get(i).destId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A JSON string under "name" takes priority; otherwise a serialized RoutePositionVo under
     * "holidayList" is used. Hotels are added before sights, so pages list hotels first.
     */
    private void readPositions() {
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("bundle");
        String destJson = bundle.getString("name");
        RoutePositionVo positionVo;
        if (!StringUtils.isEmpty(destJson)) {
            positionVo = JsonUtils.fromJson(destJson, RoutePositionVo.class);
        } else {
             positionVo = (RoutePositionVo) bundle.getSerializable("holidayList");
        }

        if (positionVo == null) {
            finish();
            return;
        }

        currentPosition = (PositionVo)bundle.getSerializable("PositionVo");

        positions = new ArrayList<PositionVo>();
        if (positionVo.getHotelPositions() != null && positionVo.getHotelPositions().size() > 0) {
            for (PositionVo vo : positionVo.getHotelPositions()) {
                // A point is skipped only when neither coordinate is positive. For example, (0.0,
                // 0.0) is dropped, but (0.0, 116.4) is kept.
                if(!(vo.latitude > 0.0) && !(vo.longitude > 0.0)){
                    continue;
                }
                positions.add(vo);
            }
        }
        if (positionVo.getViewSpotPositions() != null && positionVo.getViewSpotPositions().size() > 0) {
            for (PositionVo vo : positionVo.getViewSpotPositions()) {
                if(!(vo.latitude > 0.0) && !(vo.longitude > 0.0)){
                    continue;
                }
                positions.add(vo);
            }
        }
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
        // Matches by object identity against the markers this activity added, then scrolls the
        // pager to that index.
        for (int i = 0; i < markers.size(); i++) {
            if (marker == markers.get(i)) {
                topView.scrollToPage(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (markerIcon != null) {
            // Frees the shared marker bitmap when the page is destroyed and clears the field.
            markerIcon.recycle();
            markerIcon = null;
        }
    }

    /**
     * The public (View) signature is the form Android calls for an XML onClick attribute.
     */
    public void close(View view) {
        finish();
    }

    private void showInfoWindow(Marker mMarker, String destName) {
        // Hides any earlier label, so at most one info window is shown at a time.
        mapView.getMap().hideInfoWindow();
        //mMarker是在地图上添加marker的时候获取到的
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.comm_map_bg);
        textView.setText(destName);
        textView.setTextColor(getResources().getColor(R.color.color_ffffff));
        TextViewUtils.setTextSize(textView, 16.0F);
        textView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10),  DisplayUtils.dp2px(5));
        textView.setGravity(Gravity.CENTER);
        LatLng ll = mMarker.getPosition();

        // The negative y offset places the label above the marker's point rather than on it.
        InfoWindow mInfoWindow = new InfoWindow(textView, ll, -47);
        mapView.getMap().showInfoWindow(mInfoWindow);//显示此InfoWindow
    }

    public void navigate(View view) {
        try {
            // Builds a geo: URI from the current page's latitude and longitude, with its address
            // as the query. If no app can handle the URI, startActivity throws, and the catch
            // below shows a failure toast.
            Uri uri = Uri.parse("geo:" + positions.get(topView.getCurrentPage()).latitude + "," + positions.get(topView.getCurrentPage()).longitude + "?q=" + positions.get(topView.getCurrentPage()).address);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(0);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(this, R.drawable.comm_face_fail, "不能导航该地址", Toast.LENGTH_SHORT);
        }
    }

    private void setPagerCount(String text)
    {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Colours only the text before "/", which is the current page number; for "3/12" just "3"
        // is tinted.
        style.setSpan(new ForegroundColorSpan(0xffd30775), 0, text.split("/")[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pagerCount.setText(style);
    }
}
