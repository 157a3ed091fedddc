/*
 * Drives the nearby map screen. It places markers for four tab types (2, 4, 6, 8) from point lists
 * and keeps each tab's markers in its own list. It also links map selection and list selection in
 * both directions. Clicking a marker resets that tab's icons, opens an info window on it and tells
 * that tab's observers which list position was hit; onSelectedListItem goes the other way, from a
 * list row to its marker. The info window's title and navigation links pass the marker's extras to
 * the navigator view. initMapController must run first, because every map call goes through
 * mapUtil, which stays null until then.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NearbyDetailPresenter implements INearbyContract.MapController, INearbyContract.NearbyHost {

    private NearbyMapManager mapUtil;
    private Context context;
    private INearbyContract.NearbyNavigator view;

    /**
     * Observers added by addObserver, matched by tab type in notifyMapUpdate; the same observer
     * may be added more than once and is then called once per entry.
     */
    private ArrayList<INearbyContract.SelectionObserver> observers = new ArrayList<INearbyContract.SelectionObserver>();
    /**
     * Marker
     */
    private ArrayList<Marker> ticketMarkers = new ArrayList<Marker>();
    /**
     * These per-tab marker lists are appended by markLocations and emptied only by cleanAllMarks;
     * the click handler and findMarker walk them to reset icons and to map list positions back to
     * markers.
     */
    private ArrayList<Marker> hotelMarkers = new ArrayList<Marker>();
    private ArrayList<Marker> wineMarkers = new ArrayList<Marker>();
    private ArrayList<Marker> localMarkers = new ArrayList<Marker>();

    /**
     * Shared unselected icon for all four tabs; it is null until the first markLocations call, and
     * while it is null no icon reset or marker lookup happens.
     */
    private BitmapDescriptor bdCommon;
    /**
     * Icon for the marker whose info window is open; it is built at construction and recycled in
     * onDestroy, so it must not be set on a marker after that.
     */
    private BitmapDescriptor bdSelected = BitmapDescriptorFactory
            .fromResource(R.drawable.marker_selected);

    /**
     * When true (the default), new markers are framed with fitBounds and map or marker actions
     * call view.setExpandChecked; when false, both are skipped.
     */
    private boolean fromNearby = true;

    public NearbyDetailPresenter(Context context, INearbyContract.NearbyNavigator view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Forwards a selection to every observer whose tab type equals type; observers of other tabs
     * are untouched, and with no match nothing happens. Example: clicking a hotel marker at list
     * position 3 calls onItemSelected(3) on each observer reporting type 4.
     */
    public void notifyMapUpdate(int type, int itemPosition) {
        for (INearbyContract.SelectionObserver observer : observers) {
            if (observer.getTabType() == type)
                observer.onItemSelected(itemPosition);
        }
    }

    @Override
    public void addObserver(INearbyContract.SelectionObserver observer) {
        observers.add(observer);
    }

    public void changeStatus() {

    }


    /**
     * Releases both icon bitmaps; after this neither descriptor may be set on a marker again.
     */
    public void onDestroy() {
        bdSelected.recycle();
        // bdCommon is created lazily on the first markLocations call
        if (bdCommon != null) {
            bdCommon.recycle();
        }
    }

    @Override
    public void setFromNearby(boolean fromNearby) {
        this.fromNearby = fromNearby;
    }

    @Override
    public void initMapController(MapView mapView) {
        // Creates the map wrapper that every other method relies on, then centers on the last
        // stored location before wiring the listeners.
        mapUtil = new NearbyMapManager(context, mapView);
        moveToCurrentLocation();
        mapUtil.setMarkerClickListener(new NearbyMapManager.OnMarkerClickCallback() {

            // Puts every marker of the given tab back to the common icon; tags other than 2, 4, 6
            // and 8, or a still-null bdCommon, leave all icons unchanged.
            private void resetMarkerIcons(int tag) {
                List<Marker> tempListMarker = null;
                BitmapDescriptor tempMarker = null;
                switch (tag) {
                    case 2:
                        tempListMarker = ticketMarkers;
                        tempMarker = bdCommon;
                        break;
                    case 4:
                        tempListMarker = hotelMarkers;
                        tempMarker = bdCommon;
                        break;
                    case 6:
                        tempListMarker = wineMarkers;
                        tempMarker = bdCommon;
                        break;
                    case 8:
                        tempListMarker = localMarkers;
                        tempMarker = bdCommon;
                        break;
                }

                if (tempListMarker != null && tempMarker != null) {
                    for (Marker marker : tempListMarker) {
                        marker.setIcon(tempMarker);
                    }
                }

                if (fromNearby)
                    view.setExpandChecked();
            }

            @Override
            public boolean onMarkerClick(final Marker marker) {
                // These extras were written by markLocations: "type" picks the tab and "position"
                // is the list index the marker stands for.
                Bundle extraInfo = marker.getExtraInfo();
                int itemPosition = extraInfo.getInt("position");
                final int type = extraInfo.getInt("type");
                // Order matters: the reset must come before showInfoWindow sets the selected icon,
                // or the reset would overwrite it; observers are told last.
                resetMarkerIcons(type);
                showInfoWindow(marker);
                notifyMapUpdate(type, itemPosition);
                return true;
            }
        });

        mapUtil.setMapClickListener(new NearbyMapManager.OnMapClickCallback() {

            @Override
            public void onMapClick(LatLng arg0) {
                // A tap on empty map closes the open info window; the selected marker's icon is
                // not touched here.
                mapUtil.hideInfoWindow();
                if (fromNearby)
                    view.setExpandChecked();
            }
        });

        mapUtil.setMapStatusListener(new NearbyMapManager.OnMapStatusChangeCallback() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    private void moveToCurrentLocation() {
        // Reads the last saved location, shows it as the location overlay and zooms to 16; it
        // needs mapUtil, so it can run only after initMapController.
        LocationInfoModel info = LocationStore.loadLocation(context);
        float accuracy = info.accuracy;
        double lat = info.latitude;
        double lng = info.longitude;
        float direction = info.direction;
        int satellites = info.satellitesNum;
        float speed = info.speed;

        mapUtil.setLocationData(accuracy, direction, lng, lat, satellites, speed);
        mapUtil.setZoom(16);
    }

    private void showInfoWindow(final Marker marker) {
        // A fresh info-window view is inflated on every call, so the click listeners below capture
        // only this marker's extras.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_inforwinow, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView mapNavigation = (TextView) view.findViewById(R.id.mapNavigation);
        title.setText(marker.getTitle());
        final Bundle extraInfo = marker.getExtraInfo();
        final int type = extraInfo.getInt("type");
        final LatLng googleLatLng = (LatLng) extraInfo.getParcelable("GoogleLatLng");
        // Each known tab type switches the marker to the selected icon; an unknown type keeps its
        // current icon, but the window still opens.
        switch (type) {
            case 2:
                marker.setIcon(bdSelected);
                break;
            case 4:
                marker.setIcon(bdSelected);
                break;
            case 6:
                marker.setIcon(bdSelected);
                break;
            case 8:
                marker.setIcon(bdSelected);
                break;
        }
        // Raises the marker so it is drawn above any overlapping markers.
        marker.setToTop();

        mapNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends both the marker's own position and the "GoogleLatLng" extra stored by
                // markLocations to the navigator.
                LatLng latLng = marker.getPosition();
                NearbyDetailPresenter.this.view.start2MapNavigation(latLng, googleLatLng);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        title.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The whole extras Bundle goes to the detail screen of the marker's tab; an
                // unknown type opens nothing, but the click is still tracked.
                switch (type) {
                    case 2:
                        NearbyDetailPresenter.this.view.start2TicketDetail(extraInfo);
                        break;
                    case 4:
                        NearbyDetailPresenter.this.view.start2HotelDetail(extraInfo);
                        break;
                    case 6:
                        NearbyDetailPresenter.this.view.start2WineDetail(extraInfo);
                        break;
                    case 8:
                        NearbyDetailPresenter.this.view.start2LocalDetail(extraInfo);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LatLng latLng = marker.getPosition();
        // The height is read after the icon switch above, so the negative offset lifts the window
        // by the selected icon's height and it sits above the icon instead of covering it.
        int bitmapHeight = marker.getIcon().getBitmap().getHeight();
        InfoWindow infoWindow = new InfoWindow(view, latLng, -bitmapHeight);
        mapUtil.showInfoWindow(infoWindow);
    }

    @Override
    public void cleanAllMarks(int tabType) {
        switch (tabType) {
            case 2:
                mapUtil.clear();
                ticketMarkers.clear();
                break;
            case 4:
                mapUtil.clear();
                hotelMarkers.clear();
                break;
            case 6:
                mapUtil.clear();
                wineMarkers.clear();
                break;
            case 8:
                mapUtil.clear();
                localMarkers.clear();
                break;
        }
    }

    @Override
    public void markLocations(int tabType, List<MarkerPoint> pointList) {
        LatLng latLng = null;
        Marker marker;
        switch (tabType) {
            case 2:
                // The common icon is created once and then shared by every tab.
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                /**
                 * 计算全部点的经纬度区域，以便拉远距离，展示所有markButton
                 */
                List<LatLng> ticketLatLngs = new ArrayList<>();
                for (MarkerPoint markerPoint : pointList) {
                    latLng = markerPoint.getBaiduLatLng();
                    // A point at exactly (0, 0) is skipped: it gets no marker and no list entry,
                    // so its list row can never be selected from the map.
                    if (latLng.latitude == 0 && latLng.longitude == 0) {
                        continue;
                    }
                    marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle extraInfo = new Bundle();
                    extraInfo.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    extraInfo.putString("productId", markerPoint.getProductId());
                    extraInfo.putInt("type", 2);
                    // "position" ties the marker to its list row; findMarker and notifyMapUpdate
                    // both match on it.
                    extraInfo.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(extraInfo);
                    /**
                     * 将拉远距离的经纬度点保存到集合里，在下面计算
                     */
                    ticketLatLngs.add(marker.getPosition());
                    ticketMarkers.add(marker);
                }
                /**
                 * 找到全部点位置的最佳区域并定位
                 */
                if (ticketLatLngs.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(ticketLatLngs);
                } else {
                    moveToCurrentLocation();
                }
                break;
            case 4:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> hotelLatLngs = new ArrayList<>();
                for (MarkerPoint markerPoint : pointList) {
                    latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0) {
                        continue;
                    }
                    marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle extraInfo = new Bundle();
                    extraInfo.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    // Hotel markers carry "hotelURL" instead of a product id.
                    extraInfo.putString("hotelURL", markerPoint.getHotelURL());
                    extraInfo.putInt("type", 4);
                    extraInfo.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(extraInfo);
                    hotelLatLngs.add(marker.getPosition());
                    hotelMarkers.add(marker);

                }

                if (hotelLatLngs.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(hotelLatLngs);
                } else {
                    moveToCurrentLocation();
                }
                break;
            case 6:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> wineLatLngs = new ArrayList<>();
                for (MarkerPoint markerPoint : pointList) {

                    latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0) {
                        continue;
                    }
                    marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle extraInfo = new Bundle();
                    extraInfo.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    extraInfo.putString("productId", markerPoint.getProductId());
                    // Types 6 and 8 store the same four string extras.
                    extraInfo.putString("productDestId", markerPoint.getProductDestId());
                    extraInfo.putString("smallImage", markerPoint.getSmallImage());
                    extraInfo.putString("routeDataFrom", markerPoint.getRouteDataFrom());
                    extraInfo.putInt("type", 6);
                    extraInfo.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(extraInfo);
                    wineLatLngs.add(marker.getPosition());
                    wineMarkers.add(marker);

                }

                if (wineLatLngs.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(wineLatLngs);
                } else {
                    moveToCurrentLocation();
                }
                break;
            case 8:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> localLatLngs = new ArrayList<>();
                for (MarkerPoint markerPoint : pointList) {
                    latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0) {
                        continue;
                    }
                    marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle extraInfo = new Bundle();
                    extraInfo.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    extraInfo.putString("productId", markerPoint.getProductId());
                    extraInfo.putString("productDestId", markerPoint.getProductDestId());
                    extraInfo.putString("smallImage", markerPoint.getSmallImage());
                    extraInfo.putString("routeDataFrom", markerPoint.getRouteDataFrom());
                    extraInfo.putInt("type", 8);
                    extraInfo.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(extraInfo);
                    localLatLngs.add(marker.getPosition());
                    localMarkers.add(marker);

                }
                if (localLatLngs.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(localLatLngs);
                } else {
                    moveToCurrentLocation();
                }
                break;
        }
    }

    @Override
    public void onSelectedListItem(int type, int itemPosition) {
        Marker selectedMarker = findMarker(type, itemPosition);
        if (selectedMarker != null) {
            showInfoWindow(selectedMarker);
            LatLng latLng = selectedMarker.getPosition();
            if (latLng != null) {
                mapUtil.moveTo(latLng.latitude, latLng.longitude);
            }
            if (fromNearby)
                view.setExpandChecked();
        }
    }

    /**
     * Returns the tab's marker whose "position" equals itemPosition and resets every other marker
     * of that tab to the common icon. The match keeps its icon until showInfoWindow changes it.
     * With duplicate positions the last match wins, and null comes back for unknown types or
     * before bdCommon exists.
     */
    private Marker findMarker(int type, int itemPosition) {
        Marker selectedMarker = null;
        List<Marker> tempListMarker = null;
        BitmapDescriptor tempMarker = null;
        switch (type) {
            case 2:
                tempListMarker = ticketMarkers;
                tempMarker = bdCommon;
                break;
            case 4:
                tempListMarker = hotelMarkers;
                tempMarker = bdCommon;
                break;
            case 6:
                tempListMarker = wineMarkers;
                tempMarker = bdCommon;
                break;
            case 8:
                tempListMarker = localMarkers;
                tempMarker = bdCommon;
                break;
        }

        if (tempMarker != null && tempListMarker != null) {
            for (Marker marker : tempListMarker) {
                int position = marker.getExtraInfo().getInt("position");
                if (itemPosition == position) {
                    selectedMarker = marker;
                } else {
                    marker.setIcon(tempMarker);
                }
            }
        }
        return selectedMarker;
    }
}
