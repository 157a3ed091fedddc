package com.alsaria.hotel;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Groups the contracts shared by the nearby list view, its presenter and the map.
 */
public class IHotelNearbyContract {
	/**
	 * Source retention only: the annotation is dropped when compiled, so int bdType values are not
	 * checked at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface BDType {
	}

	public interface NearbyListView {
		public void setListAdapter(RecyclerView.Adapter adapter);
		public void hideList();
		public void showEmpty();
	}

	public interface NearbyPresenter {
		public void refresh();
		public void showLoading(LoadingLayout1 loading, String net);
		public void selectItem(int item);
		public void bindMap(MapController map, int bdType);
	}

	public interface MapObserver {
		public void onItemSelected(int select);
		public int getSelectedItem();
	}

	public interface MapControl {
		public void addObserver(MapObserver observer);
		public void zoomIn();
		public void zoomOut();
		public void setCurrentLocation();
		public void zoomToPoint(double latitude, double longitude);
		public void getLine(LatLng location, boolean bBus, boolean bDrive);
		public LatLng getCurrentLatLng();
	}

	/**
	 * Serializable so an implementation can be carried in a Bundle or Intent extra.
	 */
	public interface MapController extends Serializable{
		public void initMapController(MapView view, LatLng currentLocation);
		public void markLocations(int bdType, List<MarkerPoint> bdList);
		public void onSelectedListItem(int item);
		public void cleanAllMarks();
	}

}
