/*
 * Groups the interfaces that link the nearby-places map with its list fragments, plus an empty
 * source-only MarkType annotation.
 */
package com.alsaria.route.ns.map;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.route.ns.bean.ResourcePositionDTO;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class INearbyDetailContract {

    @Retention(RetentionPolicy.SOURCE)
    @interface MarkType {
    }

    /**
     * MapController extends Serializable because ListFragment stores an implementation in its
     * argument Bundle with putSerializable and reads it back in onCreate.
     */
    public interface MapController extends Serializable {

        void initMapController(MapView mapView);

        void locateMarks(String type, List<ResourcePositionDTO> list, int selectPosition);

        void clearAllMarker();

        void onSelectListItem(String type, int position);
    }

    interface NearbyHost {
        Context getContext();

        void moveToBounds(LatLng start, LatLng end);

        void setPagerAdapter(NearbyPagerAdapter nearbyPagerAdapter);

        FragmentManager getSupportFragmentManager();
    }

    /**
     * The list side of the contract: ListFragment implements it to report its type, move its
     * highlight and push its markers to the map.
     */
    interface NearbyListCallback {

        String getType();

        void selectItem(int position);

        void locateMarkers();
    }
}
