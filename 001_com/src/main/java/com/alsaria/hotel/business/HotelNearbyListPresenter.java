/*
 * Loads nearby places for a hotel map screen and keeps a list adapter and a map controller in
 * step. The constructor reads the start name, product id and query text from the bundle, refresh
 * attaches the adapter and wires row and location clicks, and bindMap supplies the controller and
 * the marker type used for every later batch of markers. showLoading fetches places around the
 * stored lat/lon, and parseMapData fills the adapter and hands one MarkerPoint per place to the
 * controller. bindMap has to run before results arrive for markers to be drawn, because every
 * controller call is skipped while it is null. Row clicks and selectItem clear every selection
 * flag before setting one, so at most one row is highlighted.
 */
package com.alsaria.hotel.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.IHotelNearbyContract;
import com.alsaria.hotel.MarkerPoint;
import com.alsaria.hotel.activity.HotelMapDetailActivity;
import com.alsaria.hotel.adapter.HotelNearbyMapAdapter;
import com.alsaria.hotel.adapter.MapItemListener;
import com.alsaria.hotel.bean.HotelPoi;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.map.MapNavigator;

import java.util.ArrayList;
import java.util.List;

public class HotelNearbyListPresenter implements IHotelNearbyContract.NearbyPresenter {
    private Context context;
    private IHotelNearbyContract.NearbyListView listView;
    private IHotelNearbyContract.MapController mapController;
    private String productId;
    private HotelNearbyMapAdapter mapAdapter;
    private String startName;
    /**
     * Sent with every batch of markers so the controller can tell which list they belong to; it
     * stays 0 until bindMap is called.
     */
    private int markerType;

    private boolean requested;
    private String cachedResponse;

    public HotelNearbyListPresenter(Context context, Bundle bundle, final IHotelNearbyContract.NearbyListView listView) {
        this.context = context;
        this.listView = listView;
        startName = bundle.getString("startName");
        productId = bundle.getString("productId");
        if (mapAdapter == null) {
            // The adapter keeps the query text from the bundle, while the queryText given to
            // showLoading is only sent as a request parameter.
            mapAdapter = new HotelNearbyMapAdapter(context, bundle.getString("queryText"));
        }
    }

    @Override
    public void refresh() {
        // Each call replaces the adapter's listener. The controller is checked for null on each
        // click, so refresh may run before bindMap.
        listView.setListAdapter(mapAdapter);
        mapAdapter.setListener(new MapItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The controller receives the row index, which matches the item position that
                // showMarkers stores in each MarkerPoint, so row and marker refer to the same
                // place.
                if (mapController != null) {
                    mapController.onSelectedListItem(position);
                }
                // Every row is cleared before the clicked one is flagged, then
                // notifyDataSetChanged redraws all rows with the single selection.
                for (int i = 0; i < mapAdapter.getItemCount(); i++) {
                    mapAdapter.getPoi(i).setSelected(false);
                }
                mapAdapter.getPoi(position).setSelected(true);
                mapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLocationClick(View itemView, HotelPoi.HotelMapPoi.MapLocation location) {
                // The cast requires the presenter to be built with an Activity context; any other
                // Context throws ClassCastException here.
                MapNavigator navigator = new MapNavigator((Activity) context, HotelMapDetailActivity.detailView);
                // The first two points come from the google_lat/google_lon and lat/lon preference
                // pairs, and the last two are both the tapped location. parseDouble throws if a
                // stored value is missing or not numeric, and then navigation does not start.
                navigator.navigate(
                        new LatLng(Double.parseDouble(SharedPrefsUtil.getStringValue(context, "google_lat")),
                                Double.parseDouble(SharedPrefsUtil.getStringValue(context, "google_lon")))
                        , new LatLng(Double.parseDouble(SharedPrefsUtil.getStringValue(context, "lat")),
                                Double.parseDouble(SharedPrefsUtil.getStringValue(context, "lon")))
                        , new LatLng(location.lat, location.lng)
                        , new LatLng(location.lat, location.lng), "", "", startName, location.destName
                );
            }
        });
    }

    @Override
    public void bindMap(IHotelNearbyContract.MapController mapController, int markerType) {
        // Has to be called before showLoading's reply arrives, since parseMapData and showMarkers
        // do nothing with the map while the controller is null.
        this.markerType = markerType;
        this.mapController = mapController;
    }

    @Override
    public void showLoading(LoadingLayout1 loadingLayout, String queryText) {
        // After the first call the network is not used again. The stored response is parsed
        // instead, so a different queryText on later calls has no effect. requested is set before
        // the reply, and a failed request clears it so the next call fetches again.
        if (requested) {
            parseMapData(cachedResponse);
            return;
        }
        requested = true;
        // Old markers are removed before the request so a refetch does not leave old pins while
        // waiting.
        if (mapController != null) {
            mapController.cleanAllMarks();
        }
        HttpRequestParams params = new HttpRequestParams();
        // The centre is sent as "lat,lon" from preferences with a fixed radius of 5000. productId
        // is added only when it is non-empty.
        params.addParam("latitudeAndLongitude", SharedPrefsUtil.getStringValue(context, "lat") + ","
                + SharedPrefsUtil.getStringValue(context, "lon"));
        params.addParam("radius", "5000");
        params.addParam("query", queryText);
        if (!TextUtils.isEmpty(productId)) {
            params.addParam("productId", productId);
        }
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                cachedResponse = content;
                parseMapData(content);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                requested = false;
                // The list view shows its empty state, but the adapter keeps any places it already
                // holds.
                listView.showEmpty();
            }
        };
        // The loading layout performs the request. onSuccess stores the body before parsing it, so
        // later calls can replay it.
        loadingLayout.fetchData(HotelUrlEnum.HOTEL_MAP_DETAIL, params, apiCallback);
    }

    private void parseMapData(String content) {
        try {
            // The body is mapped onto HotelPoi. Any exception here or further down is caught and
            // printed, and the list and map keep their current state.
            HotelPoi bean = (HotelPoi) JsonUtils.fromJsonType(content, new TypeToken<HotelPoi>() {
            }.getType());
            // Markers are cleared only after the body parses. On a null bean, an error code or an
            // empty list the map ends up empty while the adapter keeps its previous rows.
            if (mapController != null) {
                mapController.cleanAllMarks();
            }
            // A missing bean, missing data or any code other than 1 counts as no nearby places.
            if (bean == null || bean.getData() == null || bean.getCode() != 1) {
                //周边位置失败或者没有周边位置
                return;
            }
            List<HotelPoi.HotelMapPoi> mapList = bean.getData().mapList;
            if (mapList == null || mapList.size() <= 0) {
                return;
            }
            mapAdapter.setPois(mapList);
            mapAdapter.notifyDataSetChanged();
            showMarkers(mapList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMarkers(List<HotelPoi.HotelMapPoi> mapList) {
        ArrayList<MarkerPoint> markerPoints = new ArrayList<>();
        // Marker i gets item position i, the same index as the adapter row. A place whose location
        // is null makes this loop throw into the catch in parseMapData.
        for (int i = 0; i < mapList.size(); i++) {
            HotelPoi.HotelMapPoi mapPoi = mapList.get(i);
            MarkerPoint markerPoint = new MarkerPoint();
            markerPoint.setBaiduLatLng(new LatLng(mapPoi.location.lat, mapPoi.location.lng));
            markerPoint.setMsg(mapPoi.name);
            markerPoint.setItemPosition(i);
            markerPoints.add(markerPoint);
        }
        if (mapController != null) {
            mapController.markLocations(markerType, markerPoints);
        }
    }

    @Override
    public void selectItem(int position) {
        // Applies the same single-selection rule as a row click, but it tolerates a null row and
        // does not notify the controller.
        for (int i = 0; i < mapAdapter.getItemCount(); i++) {
            mapAdapter.getPoi(i).setSelected(false);
        }
        HotelPoi.HotelMapPoi pointPoi = mapAdapter.getPoi(position);
        if (pointPoi != null) {
            pointPoi.setSelected(true);
        }
        mapAdapter.notifyDataSetChanged();
    }
}
