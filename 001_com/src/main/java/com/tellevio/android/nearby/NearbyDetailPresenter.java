/*
 * Drives a Baidu map of nearby results in four categories, keyed by type codes 2, 4, 6 and 8, each
 * with its own marker list. initMapController must run first: it wraps the MapView in
 * BaiduMapUtil, centres on the stored user location and wires marker and map clicks. markLocations
 * adds markers that carry a Bundle with type, list position and detail fields. A marker tap, or
 * onSelectedListItem from the list side, resets that category's icons, marks one marker as
 * selected and opens an info window; for taps, observers registered for the type are also
 * notified. The info window's two text views hand off to the view for navigation or for the detail
 * screen.
 */
package com.tellevio.android.nearby;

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
import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class NearbyDetailPresenter implements INearbyContract.MapController,
        INearbyContract.NearbyFragmentHost {
    private Context context;
    private BaiduMapUtil mapUtil;
    /**
     * Navigator callback that receives detail-screen, navigation and expand requests; fixed at
     * construction.
     */
    private INearbyContract.NearbyNavigator view;
    /**
     * Observers are kept in registration order; notifyMapUpdate calls each one whose getState
     * matches the type.
     */
    private ArrayList<INearbyContract.NearbyObserver> observers = new ArrayList<>();
    /**
     * Shared icon for unselected markers of every type, created by the first markLocations call.
     * While it is null, findMarker and the marker-click reset do nothing.
     */
    private BitmapDescriptor bdCommon;
    /**
     * One list per type code: 2 is ticketMarkers, 4 hotelMarkers, 6 wineMarkers and 8
     * localMarkers; cleanAllMarks empties them per type.
     */
    private ArrayList<Marker> ticketMarkers = new ArrayList<>();
    private ArrayList<Marker> hotelMarkers = new ArrayList<>();
    private ArrayList<Marker> wineMarkers = new ArrayList<>();
    private ArrayList<Marker> localMarkers = new ArrayList<>();
    /**
     * Loaded when the presenter is constructed, so onDestroy can recycle it without a null check.
     */
    private BitmapDescriptor bdSelected = BitmapDescriptorFactory.fromResource(R.drawable.marker_selected);
    /**
     * When true, markLocations fits the camera to new markers and selection events call
     * view.setExpandChecked; setFromNearby can switch both off.
     */
    private boolean fromNearby = true;

    public NearbyDetailPresenter(Context context, INearbyContract.NearbyNavigator view) {
        this.context = context;
        this.view = view;
    }

    /**
     * For example, type 4 with position 3 reaches only observers whose getState returns 4, and
     * each of them gets onStateChanged(3).
     */
    public void notifyMapUpdate(int type, int position) {
        for (INearbyContract.NearbyObserver observer : observers) {
            if (observer.getState() == type) {
                observer.onStateChanged(position);
            }
        }
    }

    public void changeStatus() {
    }

    @Override
    public void addObserver(INearbyContract.NearbyObserver observer) {
        observers.add(observer);
    }

    /**
     * Call only at teardown; once recycled, the descriptors must not be used for new markers.
     */
    public void onDestroy() {
        bdSelected.recycle();
        // bdCommon is only created once markers have been added
        if (bdCommon != null) {
            bdCommon.recycle();
        }
    }

    @Override
    public void setFromNearby(boolean from) {
        this.fromNearby = from;
    }

    /**
     * Must be called before markLocations, cleanAllMarks or onSelectedListItem, because those use
     * mapUtil, which stays null until here.
     */
    @Override
    public void initMapController(MapView mMapView) {
        mapUtil = new BaiduMapUtil(context, mMapView);
        centerOnLocation();
        mapUtil.setMarkerClickListener(new BaiduMapUtil.OnMarkerClickListener() {
            // Returns every marker of the tapped type to the common icon before showInfoWindow
            // marks the tapped one as selected; doing it afterwards would overwrite the selection.
            // An unknown type or a null bdCommon leaves icons untouched.
            private void resetMarkerIcons(int type) {
                List<Marker> markers = null;
                BitmapDescriptor bd = null;
                switch (type) {
                    case 2:
                        markers = ticketMarkers;
                        bd = bdCommon;
                        break;
                    case 4:
                        markers = hotelMarkers;
                        bd = bdCommon;
                        break;
                    case 6:
                        markers = wineMarkers;
                        bd = bdCommon;
                        break;
                    case 8:
                        markers = localMarkers;
                        bd = bdCommon;
                        break;
                }
                if (markers != null && bd != null) {
                    for (Marker marker : markers) {
                        marker.setIcon(bd);
                    }
                }
                if (fromNearby)
                    view.setExpandChecked();
            }

            @Override
            public boolean onMarkerClick2(Marker marker) {
                // Every marker made by markLocations carries "position" and "type" in its Bundle.
                // The order reset, show, notify leaves exactly one selected icon in the type
                // before observers react.
                Bundle extraInfo = marker.getExtraInfo();
                int position = extraInfo.getInt("position");
                int type = extraInfo.getInt("type");
                resetMarkerIcons(type);
                showInfoWindow(marker);
                notifyMapUpdate(type, position);
                return true;
            }
        });
        mapUtil.setMapClickListener(new BaiduMapUtil.OnMapClickListener() {
            @Override
            public void onMapClick2(LatLng latLng) {
                // A tap on empty map closes the info window; the selected icon is not reset here.
                mapUtil.hideInfoWindow();
                if (fromNearby)
                    view.setExpandChecked();
            }
        });
        mapUtil.setMapStatusChangeListener(new BaiduMapUtil.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChanged(MapStatus mapStatus) {
            }
        });
    }

    private void centerOnLocation() {/** 定位到用户的位置 */
        // Reads the last saved fix; note that setMyLocation takes longitude before latitude.
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
        float accuracy = locationInfoModel.accuracy;
        double lat = locationInfoModel.latitude;
        double lng = locationInfoModel.longitude;
        float direction = locationInfoModel.direction;
        int satelliteNumber = locationInfoModel.satellitesNum;
        float speed = locationInfoModel.speed;
        mapUtil.setMyLocation(accuracy, direction, lng, lat, satelliteNumber, speed);//我的位置增加方向
        // Fixed zoom of 16 after each recentring, including when markLocations places no valid
        // points.
        mapUtil.zoomTo(16);
    }

    /**
     * The title text opens the type's detail screen; the navigation text starts navigation with
     * the marker's Baidu position plus the Google position stored in its Bundle.
     */
    private void showInfoWindow(final Marker marker) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_inforwinow, null);
        TextView text = (TextView) v.findViewById(R.id.title);
        TextView mapNavigation = (TextView) v.findViewById(R.id.mapNavigation);
        text.setText(marker.getTitle());
        Bundle extraInfo = marker.getExtraInfo();
        final int type = extraInfo.getInt("type");
        final LatLng googleLatLng = extraInfo.getParcelable("GoogleLatLng");
        // Only the four known types get the selected icon; any other type keeps its current icon,
        // which also changes the offset computed below.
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
        marker.setToTop();

        mapNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                LatLng baiduLatLng = marker.getPosition();
                // The marker's own position is the Baidu destination; the Google one comes from
                // the "GoogleLatLng" entry written in markLocations.
                NearbyDetailPresenter.this.view.start2MapNavigation(baiduLatLng, googleLatLng);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                switch (type) {
                    case 2:
                        // The whole Bundle is passed on, so each detail screen reads the keys
                        // stored for its type, such as "hotelURL" for type 4 or "productId" for
                        // the others.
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
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        LatLng ll = marker.getPosition();
        // The offset is the current icon height, normally bdSelected after the switch above. A
        // 64-pixel icon gives -64, which places the window that height above the marker position.
        int offset = marker.getIcon().getBitmap().getHeight();
        InfoWindow mInfoWindow = new InfoWindow(v, ll, -offset);
        mapUtil.showInfoWindow(mInfoWindow);
    }

    @Override
    public void cleanAllMarks(int type) {
        // Any of the four types triggers mapUtil.clearMap, but only that type's list is emptied;
        // the other lists keep their Marker objects. Unknown types do nothing.
        switch (type) {
            case 2:
                mapUtil.clearMap();
                ticketMarkers.clear();
                break;
            case 4:
                mapUtil.clearMap();
                hotelMarkers.clear();
                break;
            case 6:
                mapUtil.clearMap();
                wineMarkers.clear();
                break;
            case 8:
                mapUtil.clearMap();
                localMarkers.clear();
                break;
        }
    }

    @Override
    public void markLocations(int type, List<MarkerPoint> list) {/** markers **/
        // The four cases differ only in type code, target list and stored keys: 2 stores
        // productId, 4 stores hotelURL, and 6 and 8 store productId, productDestId, smallImage and
        // routeDataFrom.
        switch (type) {
            case 2:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> latLngTicketList = new ArrayList<>();
                for (MarkerPoint markerPoint : list) {
                    LatLng latLng = markerPoint.getBaiduLatLng();
                    // Only points at exactly (0, 0) are skipped; (0, 116.4) is still placed,
                    // because both parts must be zero.
                    if (latLng.latitude == 0 && latLng.longitude == 0)
                        continue;
                    Marker marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    bundle.putString("productId", markerPoint.getProductId());
                    bundle.putInt("type", 2);
                    bundle.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(bundle);
                    latLngTicketList.add(marker.getPosition());
                    ticketMarkers.add(marker);
                }
                // If at least one marker was placed, the camera fits them only when fromNearby is
                // true. If none was placed, for example an empty list or every point at (0, 0),
                // the map recentres on the user whatever fromNearby is.
                if (latLngTicketList.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(latLngTicketList);
                } else
                    centerOnLocation();
                break;
            case 4:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> latLngHotelList = new ArrayList<>();
                for (MarkerPoint markerPoint : list) {
                    LatLng latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0)
                        continue;
                    Marker marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    // Type 4 stores a hotel URL where the other types store a product id.
                    bundle.putString("hotelURL", markerPoint.getHotelURL());
                    bundle.putInt("type", 4);
                    bundle.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(bundle);
                    latLngHotelList.add(marker.getPosition());
                    hotelMarkers.add(marker);
                }
                if (latLngHotelList.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(latLngHotelList);
                } else
                    centerOnLocation();
                break;
            case 6:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> latLngWineList = new ArrayList<>();
                for (MarkerPoint markerPoint : list) {
                    LatLng latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0)
                        continue;
                    Marker marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    bundle.putString("productId", markerPoint.getProductId());
                    // Types 6 and 8 write the same extra keys, so their detail screens read the
                    // same Bundle layout.
                    bundle.putString("productDestId", markerPoint.getProductDestId());
                    bundle.putString("smallImage", markerPoint.getSmallImage());
                    bundle.putString("routeDataFrom", markerPoint.getRouteDataFrom());
                    bundle.putInt("type", 6);
                    bundle.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(bundle);
                    latLngWineList.add(marker.getPosition());
                    wineMarkers.add(marker);
                }
                if (latLngWineList.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(latLngWineList);
                } else
                    centerOnLocation();
                break;
            case 8:
                if (bdCommon == null)
                    bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.marker_common);
                List<LatLng> latLngLocalList = new ArrayList<>();
                for (MarkerPoint markerPoint : list) {
                    LatLng latLng = markerPoint.getBaiduLatLng();
                    if (latLng.latitude == 0 && latLng.longitude == 0)
                        continue;
                    Marker marker = mapUtil.addMarker(latLng, bdCommon);
                    marker.setTitle(markerPoint.getMsg());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoogleLatLng", markerPoint.getGoogleLatLng());
                    bundle.putString("productId", markerPoint.getProductId());
                    bundle.putString("productDestId", markerPoint.getProductDestId());
                    bundle.putString("smallImage", markerPoint.getSmallImage());
                    bundle.putString("routeDataFrom", markerPoint.getRouteDataFrom());
                    bundle.putInt("type", 8);
                    bundle.putInt("position", markerPoint.getItemPosition());
                    marker.setExtraInfo(bundle);
                    latLngLocalList.add(marker.getPosition());
                    localMarkers.add(marker);
                }
                if (latLngLocalList.size() > 0) {
                    if (fromNearby)
                        mapUtil.fitBounds(latLngLocalList);
                } else
                    centerOnLocation();
                break;
        }
    }

    /**
     * If no marker has that Bundle position, nothing happens. This includes a row whose point was
     * skipped at (0, 0) or a call before markLocations.
     */
    @Override
    public void onSelectedListItem(int type, int position) {
        Marker marker = findMarker(type, position);
        if (marker != null) {
            showInfoWindow(marker);
            LatLng latLng = marker.getPosition();
            if (latLng != null) {
                mapUtil.centerTo(latLng.latitude, latLng.longitude);
            }
            if (fromNearby)
                view.setExpandChecked();
        }
    }

    /**
     * Both finds and resets: every non-matching marker of the type gets bdCommon, and the match is
     * left for showInfoWindow to mark. If two markers share a position, the last one wins. Returns
     * null for unknown types or while bdCommon is null.
     */
    private Marker findMarker(int type, int position) {
        List<Marker> markers = null;
        BitmapDescriptor bd = null;
        switch (type) {
            case 2:
                markers = ticketMarkers;
                bd = bdCommon;
                break;
            case 4:
                markers = hotelMarkers;
                bd = bdCommon;
                break;
            case 6:
                markers = wineMarkers;
                bd = bdCommon;
                break;
            case 8:
                markers = localMarkers;
                bd = bdCommon;
                break;
        }
        Marker marker = null;
        if (bd != null && markers != null) {
            for (Marker ticketMarker : markers) {
                int position1 = ticketMarker.getExtraInfo().getInt("position");
                if (position == position1) {
                    marker = ticketMarker;
                } else {
                    ticketMarker.setIcon(bd);
                }
            }
        }
        return marker;
    }

}
