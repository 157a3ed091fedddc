/*
 * Shows a product's hotel and sight positions as map markers linked to a swipeable top pager.
 * initViews, an override of BaseLocationMap, reads the positions from the intent's "bundle" extra
 * and picks the page matching the passed PositionVo. It then adds one marker per position, zooms
 * to level 14 and centres on the selected one. positions, markers and pager pages share one index
 * order, so tapping a page updates its marker and tapping a marker scrolls to its page. The
 * location button recentres on the user's fix held in the inherited mLocation.
 */
package com.tellevio.android.holiday.detail.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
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
import com.tellevio.android.R;
import com.tellevio.android.holiday.adapter.HolidayNearbyMapAdapter;
import com.tellevio.android.holiday.detail.view.RouteDetailTopView;
import com.alsaria.base.baidu.BaseLocationMap;
import com.alsaria.base.bean.PositionVo;
import com.alsaria.base.bean.RoutePositionVo;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyMapActivity  extends BaseLocationMap{

	private MapView mapView;
	private RouteDetailTopView topView;
	private HolidayNearbyMapAdapter mapAdapter;
	private RoutePositionVo routePositions;
	/**
	 * Markers are kept in the same order as positions, so index i of both refers to the same
	 * place.
	 */
	List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Stays null when the bundle lacks holidayList, and initViews then skips all map setup.
	 */
	List<com.alsaria.base.bean.PositionVo> positions;
	private ImageView locationButton;
	private int selectedIndex = 0;//默认第一个
	private PositionVo selectedPosition;
	/**
	 * One icon shared by all markers; onDestroy recycles it.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pop_icon);
	private InfoWindow infoWindow;

	@Override
	public void initViews() {
		setContentView(R.layout.holiday_nearby_map_activity);

		mapView = (MapView)findViewById(R.id.map_view);
		topView = (RouteDetailTopView)findViewById(R.id.map_viewpager);
		locationButton = (ImageView)findViewById(R.id.map_location);
		locationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pans only for a GPS or network fix; the pin background is reset either way.
				if (BDLocation.TypeGpsLocation == mLocation.getLocType() || BDLocation.TypeNetWorkLocation == mLocation.getLocType()) {
					LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
					MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
					mapView.getMap().animateMapStatus(mapStatus);
				}
				locationButton.setBackgroundResource(R.drawable.pin_nor);
			}
		});
		loadPositions();
		// With no positions, the pager and markers are left empty.
		if(positions != null && positions.size()>0){
			selectedIndex = findSelectedIndex();
			mapAdapter = new HolidayNearbyMapAdapter(HolidayNearbyMapActivity.this, positions);
			topView.setAdapter(mapAdapter);
			topView.setupViews();
			topView.scrollToPage(selectedIndex);
			// Registered after the initial scrollToPage. The listener reads markers by index, and
			// the loop below is what fills that list.
			topView.setOnTabClickListener(new RouteDetailTopView.OnTabClickListener() {
				
				@Override
				public void onTabClick(Bitmap bitmap, int currentItem, int totoal) {
					// Gives the chosen marker the page's bitmap as its icon, shows its destName
					// label and pans the map to it.
					markers.get(currentItem).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
					showInfoWindow2(markers.get(currentItem), positions.get(currentItem).destName);
					MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(positions.get(currentItem).latitude,positions.get(currentItem).longitude));
					mapView.getMap().animateMapStatus(mapStatus);
				}
			});
			for (PositionVo pi : positions) {
				// add marker overlay
				LatLng position = new LatLng(pi.latitude, pi.longitude);
				MarkerOptions markerOptions = new MarkerOptions().position(position).icon(markerIcon);
				markers.add((Marker) mapView.getMap().addOverlay(markerOptions));
			}

            // The selected position's label is shown on first display.
            showInfoWindow2(markers.get(selectedIndex), positions.get(selectedIndex).destName);

			// The zoom is set instantly, then the pan to the selected place is animated.
			MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(14);
			mapView.getMap().setMapStatus(zoom);
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(positions.get(selectedIndex).latitude,positions.get(selectedIndex).longitude));
			mapView.getMap().animateMapStatus(mapStatus);
		}
	}

	private int findSelectedIndex(){
		// Matches on destId. Returns 0 when no PositionVo was passed or none match, for example
		// when that destId was dropped by loadPositions for lacking coordinates.
		for(int i= 0;i<positions.size();i++){
			if(selectedPosition != null && selectedPosition.destId.equals(positions.get(i).destId)){
				return i;
			}
		}
		return 0;
	}

	private void loadPositions(){
		Bundle bundle = getIntent().getBundleExtra("bundle");
		routePositions = (RoutePositionVo) bundle.getSerializable("holidayList");
		selectedPosition = (PositionVo) bundle.getSerializable("PositionVo");
		if(routePositions == null){
			finish();
			return;
		}
		positions = new ArrayList<com.alsaria.base.bean.PositionVo>();
		// Hotels are added first, then view spots, so pages list hotels first. An entry is dropped
		// when both its latitude and longitude are at or below 0.
		if(routePositions.getHotelPositions() != null && routePositions.getHotelPositions().size() > 0){
			for(com.alsaria.base.bean.PositionVo p : routePositions.getHotelPositions()){
				if(p.latitude > 0 || p.longitude > 0){
					positions.add(p);
				}
			}
		}

		if(routePositions.getViewSpotPositions() != null && routePositions.getViewSpotPositions().size() > 0){
			for(com.alsaria.base.bean.PositionVo p : routePositions.getViewSpotPositions()){
				if(p.latitude > 0 || p.longitude > 0){
					positions.add(p);
				}
			}
		}
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}

	@Override
	public void onMapStatusChanged(MapStatus status) {
		
	}

	@Override
	public void onMarkerClick(Marker marker) {
		// Compares by reference with the markers this activity added and scrolls the pager to the
		// matching page.
		for(int i=0;i<markers.size();i++){
			if(marker == markers.get(i)){
				topView.scrollToPage(i);
			}
		}
	}

	@Override
	public void onHandleMessage(Message message) {
	}
	@Override
	protected void onDestroy() {
		// Releases the shared marker icon.
		markerIcon.recycle();
		super.onDestroy();
	}

	public void close(View v){
		finish();
	}

	private void showInfoWindow2(Marker marker, String content) {

		// Hides any earlier window first, so only one label shows at a time.
		mapView.getMap().hideInfoWindow();
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.map_bg);
		textView.setText(content);
		textView.setTextColor(getResources().getColor(R.color.color_ffffff));
		textView.setTextSize(16);
		textView.setPadding(DisplayUtils.dpToPx(this, 10), 0, DisplayUtils.dpToPx(this, 10), DisplayUtils.dpToPx(this, 5));
		textView.setGravity(Gravity.CENTER);
		LatLng ll = marker.getPosition();
		// The label is anchored at the marker's position with a vertical offset of -47.
		infoWindow = new InfoWindow(textView, ll, - 47);
		mapView.getMap().showInfoWindow(infoWindow);
	}

}
