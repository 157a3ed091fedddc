/*
 * Drives the nearby screen between the list pages and the map. initData groups the incoming
 * entries by resource type and builds one ListFragment each for types "22" and "29", in that
 * order. Each fragment is both a pager page and an observer, and markTypeList keeps the page index
 * aligned with its type. Markers are rebuilt per type by locateMarks and kept in hotelMarkList or
 * ticketMarkList. Each marker carries a Bundle with its list index and type, which links map
 * clicks to list rows through notifyMapUpdate. initMapController must run before any marker
 * method, because it creates mapUtil.
 */
package com.alsaria.route.ns.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearByDetailPresenter implements INearbyDetailContract.MapController {

    private INearbyDetailContract.NearbyHost view;
    /**
     * Fragment 订阅者，接受定位触发
     */
    private List<INearbyDetailContract.NearbyListCallback> observers = new ArrayList<>();
    /**
     * Appended in the same branches that add pages, so index i is the type of pager page i.
     */
    private List<String> markTypeList = new ArrayList<>();

    private List<Marker> hotelMarkList = new ArrayList<>();
    private List<Marker> ticketMarkList = new ArrayList<>();
    /**
     * Only bdSelected is loaded here; bdCommon stays null until addMarkers first runs.
     */
    private BitmapDescriptor bdCommon, bdSelected = BitmapDescriptorFactory.fromResource(R.drawable.ns_marker_selected);
    private MapUtil mapUtil;

    NearByDetailPresenter(INearbyDetailContract.NearbyHost view) {
        this.view = view;
    }

//  ----------------------------- Fragment Delegate  start --------------------------------

    /**
     * 初始化数据
     *
     * @param data 下发的数据
     */
    public void initData(ArrayList<ResourcePositionDTO> data) {
        if (data == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Keeps first-seen order per type, though only keys "22" and "29" are read below.
        Map<String, ArrayList<ResourcePositionDTO>> map = new LinkedHashMap<>();

        for (ResourcePositionDTO bean : data) {
            String type = bean.getResourceType();
            if (type == null) {
                continue;
            }
            // Groups entries by type. For types [22, 29, 22], the map ends as "22"→[first, third]
            // and "29"→[second]. Entries with a null type are dropped, and other types are grouped
            // but never shown.
            ArrayList<ResourcePositionDTO> list = map.get(type);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(bean);
            map.put(type, list);
        }

        // The "22" page, titled 酒店, is added first and is page 0 when present; without it, the
        // "29" page becomes page 0.
        ArrayList<ResourcePositionDTO> listHotel = map.get("22");
        if (listHotel != null) {
            ListFragment fragment = ListFragment.newInstance("22", listHotel, 0, this);
            fragments.add(fragment);
            observers.add(fragment);
            titles.add("酒店");
            markTypeList.add("22");
        }
        ArrayList<ResourcePositionDTO> listTicket = map.get("29");
        if (listTicket != null) {
            ListFragment fragment = ListFragment.newInstance("29", listTicket, 0, this);
            fragments.add(fragment);
            observers.add(fragment);
            titles.add("门票");
            markTypeList.add("29");
        }


        // If neither type occurs, the adapter has no pages.
        view.setPagerAdapter(new NearbyPagerAdapter(view.getSupportFragmentManager(), fragments, titles));
    }

    /**
     * 当地图上的Marker 发生点击 通知当前页面定位列表
     *
     * @param pos 当前点击的下标
     */
    public void notifyMapUpdate(String type, int pos) {
        for (INearbyDetailContract.NearbyListCallback observer : observers) {
            if (type.equals(observer.getType())) {
                observer.selectItem(pos);
                break;
            }
        }
    }

//  ----------------------------- Fragment Delegate  End ----------------------------------

    @Override
    public void initMapController(MapView mapView) {
        mapUtil = new MapUtil(view.getContext(), mapView);
        mapUtil.setMarkerClickListener(new MapUtil.MarkerClickListener() {
            @Override
            public boolean onMarkerClick3(Marker marker) {
                // The Bundle comes from addMarkers; "position" is the entry's index in the list
                // passed to locateMarks.
                Bundle bundle = marker.getExtraInfo();
                int pos = bundle.getInt("position");
                String type = bundle.getString("type");
                if (type != null) {
                    // Order matters here: same-type icons are reset first, then showMarkerInfo
                    // gives the clicked marker the selected icon, so it is not reset afterwards.
                    highlightMarkers(type);
                }
                showMarkerInfo(marker);
                LatLng latLng = marker.getPosition();
                mapUtil.moveTo(latLng.latitude, latLng.longitude);

                // Only the first observer whose type matches is told to select the row.
                notifyMapUpdate(type, pos);
                return true;
            }

            // Resets every marker of the clicked type to the common icon. An unknown type leaves all
            // icons unchanged.
            private void highlightMarkers(String type) {
                BitmapDescriptor bitmapDescriptor = bdCommon;
                List<Marker> list;
                switch (type) {
                    case "22":
                        list = hotelMarkList;
                        break;
                    case "29":
                        list = ticketMarkList;
                        break;
                    default:
                        list = null;
                        break;
                }
                if (list != null) {
                    for (Marker mark : list) {
                        mark.setIcon(bitmapDescriptor);
                    }
                }
            }
        });
    }

    private void showMarkerInfo(Marker marker) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View viewLayout = inflater.inflate(R.layout.layout_ns_inforwinow, null);
        TextView title = (TextView) viewLayout.findViewById(R.id.title);
        TextView mapNavigation = viewLayout.findViewById(R.id.mapNavigation);

        title.setText(marker.getTitle());

        // Read from the marker's extras and handed to moveToBounds as the second point when the
        // navigation view is clicked.
        final LatLng googleLatLng = marker.getExtraInfo().getParcelable("GoogleLatLng");
        // The selected icon is set before the info window is built, so the offset below uses this
        // icon's height.
        marker.setIcon(bdSelected);
        marker.setToTop();

        mapNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LatLng latLng = marker.getPosition();
                view.moveToBounds(latLng, googleLatLng);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A negative offset of the icon's height places the window above the marker; a 60 px tall
        // icon gives -60.
        final InfoWindow mInfoWindow = new InfoWindow(viewLayout, marker.getPosition(), -marker.getIcon().getBitmap().getHeight());
        mapUtil.showInfoWindow(mInfoWindow);
    }

    @Override
    public void locateMarks(String type, List<ResourcePositionDTO> list, int pos) {
        // Every call clears the map and both marker lists, so only one type's markers are shown at
        // a time.
        clearAllMarker();
        List<Marker> markers;
        // A type other than "22" or "29" clears the map and adds nothing.
        switch (type) {
            case "22":
                markers = hotelMarkList;
                addMarkers(type, markers, list, pos);
                break;

            case "29":
                markers = ticketMarkList;
                addMarkers(type, markers, list, pos);
                break;
        }

    }

    private void addMarkers(String type, @NonNull List<Marker> list, List<ResourcePositionDTO> resourceList, int pos) {
        if (bdCommon == null) {
            bdCommon = BitmapDescriptorFactory.fromResource(R.drawable.ns_marker_common);
        }
        // The flag is true when the list already holds markers; then no markers are added and only
        // the camera moves. Coming from locateMarks, the list has just been cleared, so markers
        // are always rebuilt.
        boolean emptyMarkerListFlag = list.size() > 0;
        // pos must be a valid index into resourceList.
        ResourcePositionDTO bean = resourceList.get(pos);
        LatLng mark2ComeLatLng = null;
        double latitude = 0.0;
        double longitude = 0.0;
        // A parse failure leaves both values at 0.0, which the check below treats as having no
        // location, so the camera stays put.
        try {
            latitude = Double.parseDouble(bean.getLatitude());
            longitude = Double.parseDouble(bean.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latitude != 0.0 && longitude != 0.0) {
            mark2ComeLatLng = new LatLng(latitude, longitude);
        }

        int i = 0;
        if (!emptyMarkerListFlag) {
            for (ResourcePositionDTO subBean : resourceList) {
                int index = i++;
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(subBean.getLatitude());
                    lng = Double.parseDouble(subBean.getLongitude());
                    // Entries with unparsable or zero coordinates get no marker. "position" is
                    // still the entry's index in resourceList.
                    if (lat == 0.0 || lng == 0.0) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                LatLng latLng = new LatLng(lat, lng);
                Marker marker = mapUtil.addMarker(latLng, bdCommon);
                Bundle bundle = new Bundle();
                bundle.putInt("position", index);
                bundle.putString("type", type);
                marker.setExtraInfo(bundle);
                marker.setTitle(subBean.getDestName());
                list.add(marker);
            }
        }

        // The camera moves to the entry at pos only after all markers are placed.
        if (mark2ComeLatLng != null) {
            mapUtil.moveTo(mark2ComeLatLng.latitude, mark2ComeLatLng.longitude);
        }
    }

    @Override
    public void onSelectListItem(String type, int pos) {
        // Only type "22" reacts. pos is the list index; an entry without a marker is ignored.
        if ("22".equals(type)) {// hotel
            // Every hotel marker is reset to the common icon, and the last one whose "position"
            // equals pos is kept.
            Marker marker = null;
            for (Marker m : hotelMarkList) {
                m.setIcon(bdCommon);
                if (m.getExtraInfo().getInt("position") == pos) {
                    marker = m;
                }
            }
            if (marker == null) {
                return;
            }
            // showMarkerInfo gives the chosen marker the selected icon and raises it above the
            // others.
            showMarkerInfo(marker);
            LatLng latLng = marker.getPosition();
            if (latLng != null) {
                mapUtil.moveTo(latLng.latitude, latLng.longitude);
            }
        }
    }

    @Override
    public void clearAllMarker() {
        // Map overlays and the stored Marker references are cleared together, so no list points at
        // removed markers.
        mapUtil.clearMarkers();
        hotelMarkList.clear();
        ticketMarkList.clear();
    }

    /**
     * 通知当前Fragment 定位触发  根据对应type 的 列表  对地图上的标注进行更新
     *
     * @param pos 当前页面下标
     */
    public void notifyCurrentFragmentLocateMark(int pos) {
        // pos must be a page index within markTypeList.
        String type = convertMarkType(pos);
        for (INearbyDetailContract.NearbyListCallback observer : observers) {
            if (observer.getType().equals(type)) {
                observer.locateMarkers();
                break;
            }
        }
    }

    public String convertMarkType(int viewPagerIndex) {
        return markTypeList.get(viewPagerIndex);
    }

    /**
     * Drops the type mapping and observer references to the fragments; marker lists and the map
     * are left as they are.
     */
    public void destroy() {
        markTypeList.clear();
        observers.clear();
    }

}
