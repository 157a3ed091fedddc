/*
 * Shows the results of a hotel search as a paged pull-to-refresh list that can flip, with a 3D
 * turn, into a map with one marker per hotel. Each request is built from the launching intent's
 * extras and the selections in the sort and filter tabs. Every reply goes through
 * onHotelListResponse, which fills the filter tabs and then either redraws only the markers (when
 * a map-centre search set mapSearching) or replaces or extends the adapter's hotels, depending on
 * refresh and pageIndex. Panning the map posts delayed messages that later search around the new
 * centre or restyle the markers. The paging fields pageIndex, lastPage, refresh and showLoading
 * are shared by pull-down, pull-up, sorting and closing a filter popup.
 */
package com.alsaria.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.Space;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.hotel.HotelListAdapter;
import com.alsaria.base.anim.Rotate3dAnimation;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.baidu.BaseLocationMap;
import com.alsaria.base.baidu.MapOverlayItem;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.tellevio.android.Utils.Utils;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.views.HotelTabSortView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 酒店列表页面，可切换到地图模式
 */
public class HotelListActivity extends BaseLocationMap implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseTabSortView.OnSortListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private TextView barTitle;
	private TextView curPositionText;
	private ImageView barIcon;
	TextView barRightButton;
	/**
	 * Taken from the application object in initContent.
	 */
	private PageDataCache pageDataCache;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private int pageSize = 10;
	/**
	 * When true, a reply replaces the adapter's hotels. Pull-up sets it to false so the reply is
	 * appended, and only resetPaging sets it back to true.
	 */
	private boolean refresh = true;
	/**
	 * Sent as "sort" in every list request. It stays empty until onSort stores the order the user
	 * picked.
	 */
	private String sortType = "";
	private String sortParam = "";
	/**
	 * The 1-based page the next list request asks for. Pull-down, onSort and onDismiss reset it to
	 * 1, and it goes up by one after each non-empty list reply.
	 */
	private int pageIndex = 1;
	/**
	 * Copied from the reply's hasNext flag. While it is true, pull-up ends the refresh without
	 * sending a request.
	 */
	private boolean lastPage = false;
	/**
	 * The hotel list from the latest reply. When the adapter is first created, it wraps this same
	 * list.
	 */
	List<HotelListModel.Hotels> hotels;
	HotelListAdapter adapter;
	LoadingLayout1 loadingLayout;
	RelativeLayout mapLayout;
	/**
	 * Becomes true only when the list has finished turning away (FlipToMapListener), and false as
	 * soon as a flip back to the list starts.
	 */
	boolean mapMode = false;
	private boolean firstLoad = true;
	private boolean showLoading = true;
	/**
	 * True while a map-centre search is in flight, so that its reply only redraws markers and
	 * leaves the list, paging and lastPage alone.
	 */
	private boolean mapSearching = false;
	/**
	 * Runs parallel to markerItems: index i of each list refers to the same hotel, which
	 * refreshMarkers and onMarkerClicked rely on when they index one list by the other.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private List<MapOverlayItem> markerItems = new ArrayList<MapOverlayItem>();
	MapView mapView;
	private DisplayMetrics metrics;
	private InfoWindow infoWindow;
	/**
	 * The map centre seen at the previous status change. onMapStatusChange uses it to measure how
	 * far the map moved between two callbacks.
	 */
	private LatLng lastTarget;
	/**
	 * Holds only the most recently built per-hotel icon. That one is recycled in onDestroy.
	 */
	private BitmapDescriptor customIcon;
	/**
	 * Shared by every marker at zoom 12 or below, and recycled in onDestroy.
	 */
	private BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pop_icon);
	/**
	 * Read from the intent extras, sent as arrivalDate and departureDate, and passed on to the
	 * detail page.
	 */
	String liveInDate;
	String liveOutDate;
	private String cityName;
	private String cityId;
	private String queryText;
	private String hotelStar;
	private String price;
	private String distance;
	private String myPosition;
	/**
	 * Set by locateCurrent from the stored location before the map moves there.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The two ends of the farthest pair found by findFarthestPoints. They are null until some call
	 * finds a pair, and after that they keep the last pair found.
	 */
	private Double firstLatitude;
	private Double firstLongitude;
	private Double secondLatitude;
	private Double secondLongitude;
	private HotelTabSortView tabSortView;
	private TextView zoomText;

	public HotelListActivity() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initContent() {
		setContentView(R.layout.hotel_list_activity);
		pageDataCache = LvmmBaseApplication.getInstance().pageDataCache;
		// Screen size in pixels, used to test whether marker points are on screen and to size the
		// pan threshold in onMapStatusChange.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		tabSortView = (HotelTabSortView) findViewById(R.id.hotelTabSortView);
		initSortView();
		readIntentExtras();
		updateLocationText();
		initViews();
		loadHotels( true );
	}

	private void initSortView() {
		curPositionText = (TextView) findViewById(R.id.txtCurPosition);
		tabSortView.setOnSortListener((BaseTabSortView.OnSortListener) this);
		tabSortView.setOnDismissListener((PopupWindow.OnDismissListener) this);
	}

	private void updateLocationText() {
		// With no position passed in, the label is the city name followed by "中心". A null cityName
		// is concatenated as the text "null".
		if (!StringUtils.isEmpty(myPosition)) {
			curPositionText.setText(myPosition);
		} else {
			curPositionText.setText(cityName + "中心");
		}
	}

	private void initViews() {
		initTopBar();
		initListView();
		initMap();
	}

	private void resetPaging( boolean showLoading ) {
		// Makes the next reply start again at page 1 and replace, rather than extend, the
		// adapter's hotels.
		pageIndex = 1;
		lastPage = false;
		refresh = true;
		this.showLoading = showLoading;
	}

	private void initListView() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		pullListView = (PullToRefreshListView) findViewById(R.id.nearby_pull_listview);
		pullListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) this);
		listView = pullListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);
	}

	private void readIntentExtras() {
		// With no extras, all of these fields stay null. loadHotels then falls back to the tab
		// selections where it has a fallback.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			liveInDate = extras.getString("liveIn");
			liveOutDate = extras.getString("liveOut");
			cityName = extras.getString("cityName");
			cityId = extras.getString("cityId");
			queryText = extras.getString("queryText");
			hotelStar = extras.getString("hotelStar");
			price = extras.getString("price");
			distance = extras.getString("distance");
			myPosition = extras.getString("my_position");
		}
	}

	private void initTopBar() {
		barIcon = (ImageView) findViewById(R.id.bar_icon);
		barTitle = (TextView) findViewById(R.id.bar_title);
		barRightButton = (TextView) findViewById(R.id.bar_btn_right);
		Space space = (Space) findViewById(R.id.bar_titleSpace);
		barIcon.setVisibility(View.VISIBLE);
		barTitle.setVisibility(View.VISIBLE);
		barRightButton.setVisibility(View.VISIBLE);
		space.setVisibility(View.VISIBLE);
		barTitle.setText("酒店列表");
		barRightButton.setText("地图");
		barIcon.setOnClickListener(backListener);
		barRightButton.setOnClickListener(mapSwitchListener);
	}

	/**
	 * The back icon first leaves map mode, and only closes the screen from list mode.
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			backToList();
		}
	};

	final void backToList() {
		// Shared by the back icon and the back key, so going back from the map returns to the list
		// instead of closing the screen.
		if (mapMode) {
			// Cleared before the flip starts. The flip to the map sets mapMode only once the first
			// half-turn has ended.
			mapMode = false;
			barRightButton.setVisibility(View.VISIBLE);
			flipToList( mapLayout, loadingLayout );
		} else {
			finish();
		}
	}

	public View.OnClickListener mapSwitchListener = new View.OnClickListener() {
		public void onClick(View v) {
			// mapMode is not set here; FlipToMapListener sets it when the list has turned away.
			if (!mapMode) { // 切换到地图模式
				flipToMap( loadingLayout, mapLayout );
			} else { // 切换到列表模式
				mapMode = false;
				barRightButton.setVisibility( View.VISIBLE );
				flipToList(mapLayout, loadingLayout);
			}

		}

	};

	private void initMap() {
		mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
		mapView = (MapView) findViewById(R.id.map_view);
		zoomText = (TextView) findViewById(R.id.zoom_tv);
		// The map starts at zoom 10. That is below the threshold of 12, so the first markers get
		// defaultIcon.
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(10f);
		mapView.getMap().setMapStatus( update );
		findViewById(R.id.map_location).setOnClickListener(locationListener);
	}

	private View.OnClickListener mapListener = new MapClickListener(this);

	/**
	 * Runs from message 5 once the map has settled. It restyles every marker for the current zoom,
	 * then checks whether any marker lies on screen below the top margin and shows the zoom hint
	 * if none does.
	 */
	final void refreshMarkers() {
		if (markers != null && markers.size() > 0) {
			float zoom = baiduMap.getMapStatus().zoom;
			for (int i = 0; i < markers.size(); i++) {
				// The comparison is strict: at exactly zoom 12 a marker still gets defaultIcon.
				if (zoom > 12) {
					Bitmap drawable = ((BitmapDrawable) markerItems.get(i).getMarkerDrawable(this)).getBitmap();
					customIcon = BitmapDescriptorFactory.fromBitmap(drawable);
					markers.get(i).setIcon(customIcon);
				} else {
					markers.get(i).setIcon( defaultIcon );
				}
			}
		}
		Projection proj = baiduMap.getProjection();
		// The test is OR-ed over all markers, so one visible marker is enough. With no markers it
		// stays false and the hint is shown.
		boolean inScreen = false;
		for (int i = 0; i < markers.size(); i++) {
			Point pt = proj.toScreenLocation(markers.get(i).getPosition());
			// A point counts as on screen when x is between 0 and the screen width, exclusive, and
			// y lies below a top margin of DisplayUtils.dip2px(this, 48) pixels and above the
			// screen height.
			inScreen = inScreen || (pt.x > 0 && pt.x < metrics.widthPixels && pt.y > DisplayUtils.dip2px(this, 48) && pt.y < metrics.heightPixels);
		}
		if ( !inScreen ) {
			showZoomHint();
		}
	}

	/**
	 * 以地图中心为准搜索周边酒店
	 */
	final void searchNearbyHotels() {
		// The search uses the map's current centre, not the device location.
		LatLng target = baiduMap.getMapStatus().target;
		double latitude = target.latitude;
		double longitude = target.longitude;
		// Set before the request, so the reply goes to updateMarkers with fitToBounds false and
		// the camera stays where the user panned it.
		mapSearching = true;
		RequestParams params = new RequestParams();
		params.put("latitude", "" + latitude);
		params.put("longitude", "" + longitude);
		// Only page 1 with a fixed distance of "20" is requested. No city, dates or tab filters
		// are sent.
		params.put("pageIndex", "1");
		params.put("distance", "20");
		// If the request fails, NearbyHotelsCallback clears mapSearching before the shared error
		// handling.
		RequestManager.request(this, ApiPaths.RequestType.HOTEL_LIST_SEARCH, params, new NearbyHotelsCallback(this));
	}

	final void locateCurrent() {
		// Overwrites the latitude and longitude fields with the stored location, then moves the
		// map there.
		LocationInfoModel model = LocationUtils.getLocation(this);
		latitude = model.latitude;
		longitude = model.longitude;
		moveToLocation(latitude, longitude);
	}

	/**
	 * Rebuilds every overlay from the list. It clears markerItems, the map's overlays and markers,
	 * then optionally moves the camera to fit the hotels, and finally adds one marker per hotel
	 * with usable coordinates. List-driven updates pass fitToBounds true; map-centre searches pass
	 * false.
	 */
	private void updateMarkers(List<HotelListModel.Hotels> list, boolean fitToBounds) {
		if (markerItems != null && markerItems.size() > 0) {
			markerItems.clear();
		}
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (markers != null && markers.size() > 0) {
			markers.clear();
		}
		boolean autoFocus = true;
		boolean inScreen = false;
		Projection proj = baiduMap.getProjection();
		if (fitToBounds) {
			// With two or more hotels, the camera moves to the midpoint of the farthest pair. For
			// example, latitudes 30.0 and 30.2 give a centre latitude of 30.1.
			if (list != null && list.size() > 1) {
				findFarthestPoints(list);
				if (firstLatitude != null && firstLongitude != null && secondLatitude != null && secondLongitude != null) {
					int latSpan = Math.abs((int) ((firstLatitude - secondLatitude) * 1E6));
					int lngSpan = Math.abs((int) ((firstLongitude - secondLongitude) * 1E6));
					double centerLatitude = (firstLatitude + secondLatitude) / 2;
					double centerLongitude = (firstLongitude + secondLongitude) / 2;
					moveToLocation( centerLatitude, centerLongitude );
				}
			}
			else if (list != null && list.size() == 1) {
				// A single hotel is simply centred.
				moveToLocation(list.get(0).getLatitude(), list.get(0).getLongitude());
			}
		}
		// Zoom is read once here. Every new marker then follows the same rule as refreshMarkers:
		// its own bitmap above 12, the shared default at 12 or below.
		float zoom = baiduMap.getMapStatus().zoom;
		for( int i = 0; list != null && i < list.size(); i++) {
			HotelListModel.Hotels hotel = list.get(i);
			double hotelLat = hotel.getLatitude(), hotelLong = hotel.getLongitude();
			// Skips a hotel when either coordinate is zero or prints as "4.9E-324"
			// (Double.MIN_VALUE). A skipped hotel gets neither a marker nor a markerItem, so the
			// two lists stay aligned.
			if( hotelLat == 0 || hotelLong == 0 || hotelLat == 0 || hotelLong == 0
					|| Double.toString(hotelLat).equalsIgnoreCase("4.9E-324")
					|| Double.toString(hotelLong).equalsIgnoreCase("4.9E-324")) {
				continue;
			}
			LatLng point = new LatLng( hotelLat, hotelLong );
			if ( proj != null ) {
				Point pt = proj.toScreenLocation(point);
				com.alsaria.util.LogUtil.d("TicketNearByMapActivity addOverlayItem pt:" + pt.x + "  " + pt.y);
				// Uses the same on-screen rule as refreshMarkers.
				inScreen = inScreen || (pt.x > 0 && pt.x < metrics.widthPixels && pt.y > DisplayUtils.dip2px(this, 48) && pt.y < metrics.heightPixels);
			}
			// Only list-driven updates centre on the first plotted hotel. Map-centre searches
			// leave the camera alone.
			if (autoFocus && !mapSearching) {
				autoFocus = false;
				centerOn( point );
			}
			// The item's id string is the hotel's index in the list, and that count includes
			// skipped hotels.
			MapOverlayItem item = new MapOverlayItem( point, "", Integer.toString(i));
			item.setTitle(hotel.getName());
			item.setItemId(hotel.getHotelId());
			item.setPrice(StringUtils.formatPrice(hotel.getSellPrice() + ""));
			item.setImage(hotel.getImages());
			markerItems.add(item);
			MarkerOptions option;
			if (zoom > 12) {
				Bitmap drawable = ((BitmapDrawable) item.getMarkerDrawable(this)).getBitmap();
				customIcon = BitmapDescriptorFactory.fromBitmap(drawable);
				option = new MarkerOptions().position( point ).icon(customIcon);
			} else {
				option = new MarkerOptions().position( point ).icon( defaultIcon );
			}
			// Added in the same order as markerItems, keeping the two lists parallel.
			markers.add( (Marker)baiduMap.addOverlay(option) );
		}
		com.alsaria.util.LogUtil.d("HotelListActivity addOverlayItem size:" + (list == null ? 0 : list.size()) + "  " + fitToBounds + "  " + inScreen);
		// The hint is never shown on the first call or in list mode. firstUpdate is cleared after
		// every call.
		if (mapMode && !firstUpdate && !inScreen) {
			showZoomHint();
		}
		firstUpdate = false;
	}

	private void findFarthestPoints(List<HotelListModel.Hotels> list) {
		// Compares every pair of hotels with usable coordinates, using getDistance, and keeps the
		// pair with the greatest distance. For hotels A, B and C it checks AB, AC and BC. Because
		// the comparison is strict, hotels that all share one point leave the fields unchanged.
		double dis = 0;
		if( list != null && list.size() > 0 ) {
			// The outer loop stops one short of the end because the inner loop starts at i + 1.
			for( int i = 0; i < list.size() - 1; i++ ) {
				double latitude = list.get(i).getLatitude(), longitude = list.get(i).getLongitude();
				if( latitude == 0 || longitude == 0 || latitude == 0 || longitude == 0
						|| Double.toString(latitude).equalsIgnoreCase("4.9E-324")
						|| Double.toString(longitude).equalsIgnoreCase("4.9E-324")) {
					continue;
				}
				for( int j = i + 1; j < list.size(); j++ ) {
					double latitude2 = list.get(j).getLatitude(), longitude2 = list.get(j).getLongitude();
					if( latitude2 == 0 || longitude2 == 0 || latitude2 == 0 || longitude2 == 0
							|| Double.toString(latitude2).equalsIgnoreCase("4.9E-324")
							|| Double.toString(longitude2).equalsIgnoreCase("4.9E-324")) {
						continue;
					}
					double leave = getDistance(latitude, longitude, latitude2, longitude2);
					if( leave > dis ) {
						dis = leave;
						firstLatitude = latitude;
						firstLongitude = longitude;
						secondLatitude = latitude2;
						secondLongitude = longitude2;
						com.alsaria.util.LogUtil.d( "HotelListActivity getMapLeave:" + leave + "  " + latitude + "  " + longitude
							+ "  " + latitude2 + "  " + longitude2 );
					}
				}
			}
			com.alsaria.util.LogUtil.d("HotelListActivity getMapLeave-------------------");
		}
	}

	/**
	 * True until the first updateMarkers call finishes, which keeps the hint off the initial map
	 * draw.
	 */
	private boolean firstUpdate = true;

	private void showZoomHint() {
		// Slides the hint down 58 dp over 500 ms and holds it there because of fillAfter.
		// ZoomHintAnimationListener then slides it back up two seconds later.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, DisplayUtils.dip2px(this, 58));
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new ZoomHintAnimationListener(this));
		float level = baiduMap.getMapStatus().zoom;
		com.alsaria.util.LogUtil.d("level is:" + level);
		// Below zoom 10 the hint asks the user to zoom in; at 10 or more it asks them to zoom out.
		if (level < 10) {
			zoomText.setText("当前地图过大，请放大地图查询");
		} else {
			zoomText.setText("当前范围过小，请缩小地图查询");
		}
		zoomText.startAnimation(anim);
	}

	final void hideZoomHint() {
		// The reverse slide, from 58 dp back to 0.
		TranslateAnimation anim = new TranslateAnimation(0, 0, DisplayUtils.dip2px(this, 58), 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		zoomText.setVisibility(View.VISIBLE);
		zoomText.startAnimation(anim);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
	}

	public void onHotelListResponse(String response, String requestUrl) {
		com.alsaria.util.LogUtil.d("response is:" + response);
		// Each callback in this file passes this URL, so replies from both the list and the
		// map-centre search get past this check.
		if (requestUrl.equals(ApiPaths.RequestType.HOTEL_LIST_SEARCH.getUrl())) {
			if (!StringUtils.isEmpty(response)) {
				HotelListModel hotelModel = JsonUtil.fromJson(response, HotelListModel.class);
				if ( hotelModel != null && hotelModel.getData() != null ) {
					hotels = hotelModel.getData().getHotelList();
					List<HotelListModel.HotelFilter> conditions = hotelModel.getData().getConditionsList();
					// Each condition group is matched by its type label. The sort group is
					// refreshed on every reply. The location, price/star and filter groups are
					// filled only while the tab view has none, so later replies keep the options
					// already shown.
					for( HotelListModel.HotelFilter filter : conditions ) {
						if( filter.getConditionsType().equals("排序") ) {
							if( filter.getConditionsList() != null && filter.getConditionsList().size() > 0 ) {
								tabSortView.getSortTab().setVisibility( View.VISIBLE );
								tabSortView.setSortConditions(filter.getConditionsList());
							} else {
								tabSortView.getSortTab().setVisibility( View.GONE );
							}
						} else if( filter.getConditionsType().contains("位置")) {
							if( (tabSortView.getLocationConditions() != null && tabSortView.getLocationConditions().size() != 0) ) {
								continue;
							}
							if( filter.getConditionsList() != null && filter.getConditionsList().size() > 0 ) {
								tabSortView.getLocationTab().setVisibility(View.VISIBLE);
								tabSortView.setLocationConditions(filter.getConditionsList());
							} else {
								tabSortView.getLocationTab().setVisibility(View.GONE);
							}
						}
						else if( filter.getConditionsType().equals("价格星级") ) {
							if( tabSortView.getPriceStarConditions() != null && tabSortView.getPriceStarConditions().size() != 0 ) {
								continue;
							}
							if( filter.getConditionsList() != null && filter.getConditionsList().size() > 0 ) {
								tabSortView.getPriceStarTab().setVisibility(View.VISIBLE);
								tabSortView.setPriceStarConditions( filter.getConditionsList() );
							} else {
								tabSortView.getPriceStarTab().setVisibility(View.GONE);
							}
						} else if( filter.getConditionsType().equals("筛选") ) {
							if( tabSortView.getFilterConditions() != null && tabSortView.getFilterConditions().size() != 0 ) {
								continue;
							}
							if( filter.getConditionsList() != null && filter.getConditionsList().size() > 0 ) {
								tabSortView.getFilterTab().setVisibility( View.VISIBLE );
								tabSortView.setFilterConditions( filter.getConditionsList() );
							} else {
								tabSortView.getFilterTab().setVisibility( View.GONE );
							}
						}
					}
					com.alsaria.util.LogUtil.d("HotelListActivity requestFinished:" + mapSearching + "  " + mapMode
							+ "list.size():" + (hotels == null ? 0 : hotels.size()));
					// A map-centre reply only redraws the markers. It returns before the paging,
					// refresh-complete and dialog-dismiss steps below, so pageIndex is unchanged.
					if( mapSearching ) {
						updateMarkers( hotels, false );
						mapSearching = false;
						return;
					}
					if ( hotels != null && hotels.size() > 0 ) {
						// The first non-empty reply creates the adapter over this list. The pull
						// refresh is completed further down on this path.
						if ( adapter == null) {
						    adapter = new HotelListAdapter(hotels, this, "");
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							// Page 1 clears the adapter's current hotels before the new ones are
							// added or set.
							if (pageIndex == 1 && adapter != null && adapter.getHotels() != null) {
								adapter.getHotels().clear();
							}
							// For example, pull-up sets refresh to false and requests page 3,
							// whose hotels are then appended after pages 1 and 2.
							if (!refresh) {
								adapter.getHotels().addAll(hotels);
							} else {
								adapter.setHotels(hotels);
							}
							// In map mode the markers follow the whole accumulated list and are
							// refitted.
							if( mapMode ) {
								updateMarkers(adapter.getHotels(), true );
							}
							adapter.notifyDataSetChanged();
							pullListView.onRefreshComplete();
						}
						// 统计埋点
						EventTracker.trackEvent(HotelListActivity.this, CmViews.HOTELLISTACTIVITY_SEARCH, null, null,
								"PagePath", cityName + "_" + liveInDate + "_" + liveOutDate + "_" + pageIndex,
								String.valueOf(hotels.size()),
								new Object[]{cityName + "_" + liveInDate + "_" + liveOutDate + "_" + pageIndex});
						// pageIndex advances after every non-empty response, so the next pull-up
						// requests the following page.
						pageIndex++;
						loadingLayout.showContent();
					} else if (pageIndex == 1) {
						updateMarkers(hotels, true );
						if( mapMode ) {
							Toast.makeText(this, "没有找到合适的酒店", Toast.LENGTH_SHORT).show();
						}
						showNoResult();
						lastPage = true;
					}
					// The reply's hasNext flag decides lastPage in every parsed case, overriding
					// the assignment just above.
					lastPage = !hotelModel.getData().isHasNext();
					pullListView.setLastPage( lastPage );
					pullListView.onRefreshComplete();
				}
			}
			// Also runs for empty or unparsable replies, but not after the map-centre return.
			dismissLoadingDialog();
		}
	}

	/**
	 * 显示 "无结果"
	 */
	private void showNoResult() {
		// Shows the empty state and records the search event with the current page in its path.
		if (loadingLayout != null) {
			loadingLayout.showEmpty("没有找到合适的酒店");
			//加载空也做一次加载中统计
			EventTracker.trackEvent(HotelListActivity.this, CmViews.HOTELLISTACTIVITY_SEARCHRESULT, null, null,
					"PagePath", cityName + "_" + liveInDate + "_" + liveOutDate + "_" + pageIndex,
					String.valueOf(pageIndex),
					new Object[]{cityName + "_" + liveInDate + "_" + liveOutDate + "_" + pageIndex});
		}
	}

	public void onRequestError(Throwable error) {
		// Shared by the list and map-centre callbacks. It ends the pull refresh, shows a failure
		// toast and dismisses the loading dialog.
		error.printStackTrace();
		if (pullListView != null)
			pullListView.onRefreshComplete();
		if (com.alsaria.android.foundation.utils.NetworkUtils.isConnected(this)) {
			ToastUtil.showToast(this, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(this, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		}
		dismissLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (adapter != null && adapter.getHotels() != null) {
			StatisticsUtil.onEvent(this, "HT402");
			// The row position is reduced by one before it indexes the adapter's hotels, so row 1
			// opens hotel 0.
			position -= 1;
			if (position < adapter.getHotels().size()) {
				Utils.saveClickedItem(adapter.getHotel(position));
				Intent intent = new Intent(this, HotelDetailActivity.class);
				Bundle bundle = new Bundle();
				String productId = adapter.getHotels().get(position).getHotelId();
				String hotelName = adapter.getHotels().get(position).getName();
				bundle.putString("cityId", cityId);
				bundle.putString("hotel_name", hotelName);
				bundle.putString("productId", productId);
				bundle.putString("liveIn", liveInDate);
				bundle.putString("liveOut", liveOutDate);
				// The detail page gets its values inside a nested Bundle under "bundle".
				// HotelPopViewClickListener sends the same keys.
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 重新加载数据
		resetPaging(true);
		loadHotels( false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		com.alsaria.util.LogUtil.d("isLastPage is:" + lastPage);
		// Requests the next page and appends it (refresh false), unless the last reply said there
		// are no more pages.
		if ( !lastPage ) {
			refresh = false;
			showLoading = true;
			loadHotels( false );
		} else {
			pullListView.onRefreshComplete();
		}
	}

	private void loadHotels( boolean init ) {
		// Builds the search from the extras and the tab selections. cityId is preferred over
		// cityName. For hotelStar and distance the intent value wins over the tab selection, while
		// for price the tab selection wins over the intent value.
		RequestParams params = new RequestParams();
		if (!StringUtils.isEmpty(cityId)) {
			params.put("cityId", cityId);
		} else {
			if (!StringUtils.isEmpty(cityName)) {
				params.put("cityName", cityName);
			}
			// For the literal city name "我的位置", the GPS coordinates stored in shared preferences
			// are sent as well.
			if (!StringUtils.isEmpty(cityName) && cityName.equals("我的位置")) {
				params.put("latitude", SharedPrefsUtil.getString(this, "gpsLatitude"));
				params.put("longitude", SharedPrefsUtil.getString(this, "gpsLongitude"));
			}
		}
		if (!StringUtils.isEmpty(hotelStar)) {
			params.put("hotelStar", hotelStar);
		} else {
			params.put("hotelStar", tabSortView.getSelectedHotelStar());
		}
		params.put("hotel_brand", tabSortView.getSelectedBrand());
		params.put("arrivalDate", liveInDate);
		params.put("departureDate", liveOutDate);
		if( !StringUtils.isEmpty(tabSortView.getSelectedPrice() ) ) {
			params.put("price", tabSortView.getSelectedPrice() );
		}
		else if (!StringUtils.isEmpty(price)) {
			params.put("price", price);
		}
		params.put("landMarkIds", tabSortView.getSelectedLandMarkIds());
		// A fresh random uuid is sent with every request.
		params.put( "uuid", UUID.randomUUID().toString() );
		params.put("sort", sortType);
		if (!StringUtils.isEmpty(distance)) {
			params.put("distance", distance);
		} else {
			params.put("distance", tabSortView.getSelectedDistance() );
		}
		params.put("facilities", tabSortView.getSelectedFacilities());
		params.put("pageIndex", "" + pageIndex);
		params.put("queryText", queryText);
		com.alsaria.util.LogUtil.d( "rp === " + params );
		com.alsaria.util.LogUtil.d("HotelListActivity requestInfo startDate:" + liveInDate + ",endDate:" + liveOutDate);
		com.alsaria.util.LogUtil.d("HotelListActivity requestInfo hotelStar:" + hotelStar + ",price:" + price);
		com.alsaria.util.LogUtil.d("HotelListActivity requestInfo sort:" + sortType + ",queryText:" + cityName + "," + queryText);
		// The first load goes through loadingLayout, which handles its own progress and failure
		// display. Later loads use RequestManager and the shared error toast.
		if (init) {
			loadingLayout.load(ApiPaths.RequestType.HOTEL_LIST_SEARCH, params, new HotelListLoadCallback(this));
		} else {
			if (!showLoading) {
				showLoadingDialog();
			}
			RequestManager.request(this, ApiPaths.RequestType.HOTEL_LIST_SEARCH, params, new HotelListRequestCallback(this));

		}
	}

	private void flipToMap(FrameLayout listLayer, RelativeLayout mapLayer) {
		// During the first half-turn the list stays visible and the map hidden. The list rotates
		// from 0 to 90 degrees about its centre over 300 ms, and FlipToMapListener takes over when
		// it ends.
		toggleLayers(mapLayer, listLayer, true);
		Rotate3dAnimation anim = new Rotate3dAnimation(listLayer.getWidth() / 2, listLayer.getHeight() / 2, 0, 90, 0, 0);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new FlipToMapListener(this, mapLayer, listLayer));
		listLayer.startAnimation( anim );
		EventTracker.trackPage(this, CmViews.HOTELLISTACTIVITY_SEARCH_MAP);
	}

	final void toggleLayers(RelativeLayout mapLayer, FrameLayout listLayer, boolean flag) {
		// A flag of true shows the list and hides the map; false does the reverse. INVISIBLE keeps
		// the layers' sizes, so getWidth and getHeight still give the rotation centre.
		if (flag) {
			mapLayer.setVisibility(View.INVISIBLE);
			listLayer.setVisibility(View.VISIBLE);
		} else {
			mapLayer.setVisibility(View.VISIBLE);
			listLayer.setVisibility(View.INVISIBLE);
		}
	}

	private void flipToList(RelativeLayout mapLayer, FrameLayout listLayer) {
		// The mirror of flipToMap: the map turns from 0 to -90 degrees, then FlipToListListener
		// brings the list in.
		toggleLayers(mapLayer, listLayer, false);
		Rotate3dAnimation anim = new Rotate3dAnimation(mapLayer.getWidth() / 2, mapLayer.getHeight() / 2, 0, -90,
				0, 0);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new FlipToListListener(this, mapLayer, listLayer));
		mapLayer.startAnimation(anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed through backToList.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backToList();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}

	private void sendDelayedMessage( int type, long delay ) {
		// Removing pending messages of the same type first means only the last request in a burst
		// fires. For example, three status changes 200 ms apart sending type 5 produce one
		// refresh, 500 ms after the last change.
		handler.removeMessages( type );
		Message message = new Message();
		message.what = type;
		handler.sendMessageDelayed(message, delay);
	}

	/**
	 * Receives every message type other than 3 and 5.
	 */
	@Override
	public void handleMapMessage(Message msg) {
	}

	/**
	 * Handles message 3 by searching around the map centre, message 5 by restyling markers, and
	 * anything else through handleMapMessage.
	 */
	Handler handler = new MapMessageHandler(this);

	@Override
	public void onSort(String sortType, String sortValue) {
		// Restarts at page 1, so the reply clears the adapter's hotels before filling them.
		this.sortType = sortType;
		pageIndex = 1;
		lastPage = false;
		showLoadingDialog();
		loadHotels( false );
	}

	@Override
	public void onDismiss() {
		// Every time a tab popup closes, page 1 is reloaded through the loading layout.
		lastPage = false;
		pageIndex = 1;
		loadHotels( true );
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onPageResume(this, "HT400");
	}

	@Override
	protected void onPause() {
		StatisticsUtil.onPagePause(this, "HT400");
		super.onPause();
	}

	private View.OnClickListener locationListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			locateCurrent();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( customIcon != null ) {
			customIcon.recycle();
		}
		defaultIcon.recycle();
	}

	// 地图状态变化中
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		// Compares the previous and current map centres in screen pixels. The threshold is one
		// seventh of the screen width, for example 1080 / 7 = 154 px. A move of at least that much
		// on either axis schedules a nearby search after 2 s; a smaller move, or the first call,
		// schedules a marker restyle after 500 ms.
		Projection proj = baiduMap.getProjection();
		LatLng target = baiduMap.getMapStatus().target; // 地图中心
		Point pt = proj.toScreenLocation(target);
		boolean farEnough = true;
		if (lastTarget != null) {
			Point lastPt = proj.toScreenLocation(lastTarget);
			int grid = metrics.widthPixels / 7;
			if (Math.abs(lastPt.x - pt.x) >= grid
					|| Math.abs(lastPt.y - pt.y) >= grid) {
				farEnough = false;
				sendDelayedMessage( 3, 2 * 1000 );
			}
		}
		if (farEnough) {
			sendDelayedMessage( 5, 500 );
		}
		// Updated on every callback, so the distance is measured between consecutive callbacks,
		// not from where the pan began.
		lastTarget = target;
	}

	/**
	 * Finds the clicked marker's index by identity and builds an info window from the markerItem
	 * at that index, relying on the two lists being parallel.
	 */
	@Override
	public void onMarkerClicked(Marker marker) {
		// 获取所点击的marker
		for (int i = 0; i < markers.size(); i++) {
			if (marker == markers.get(i)) {
				final String id = markerItems.get(i).getItemId();
				final String name = markerItems.get(i).getTitle();

				View view;
				view = LayoutInflater.from(this).inflate( R.layout.map_popview, null );
				view.setOnClickListener(new HotelPopViewClickListener(this, name, id));
				ImageView destinationPhoto = (ImageView) view.findViewById(R.id.ticket_img);
				ImageLoader.displayImage( Utils.formatImageUrl(markerItems.get(i).getImage()),
                        destinationPhoto, R.drawable.coverdefault_any);
				TextView title = (TextView) view.findViewById(R.id.ticket_name);
				TextView price = (TextView) view.findViewById(R.id.ticket_price);
				title.setText(markerItems.get(i).getTitle());
				float zoom = baiduMap.getMapStatus().zoom;
        // Only changes visibility from the inflated layout's default. Below zoom 12 the price is
        // shown; at 12 or above it is hidden unless it is plain text.
        if( price.getVisibility() == View.VISIBLE
                && !markerItems.get( i ).isPriceText()
                && zoom >= 12) {
          price.setVisibility(View.GONE);
        } else if( price.getVisibility() == View.GONE
            && zoom < 12){
          price.setVisibility(View.VISIBLE);
        }
				// A text price is shown as given. Otherwise it is wrapped with a currency sign and
				// "起".
				if (markerItems.get(i).isPriceText()) {
					price.setText(markerItems.get(i).getPrice());
				} else {
					price.setText("￥" + markerItems.get(i).getPrice() + "起");
				}

				// 创建InfoWindow
				LatLng ll = marker.getPosition();
				// 生成一个自定义的InfoWindow
				infoWindow = new InfoWindow(view, ll, -47);
				// 显示InfoWindow
				baiduMap.showInfoWindow(infoWindow);
			}
		}
	}


	/** Hands the hotel search's reply (or its failure) to the screen. */
	private class HotelListRequestCallback extends HttpCallback {
		/**
		 * Passes the search URL, so onHotelListResponse's URL check matches.
		 */
		HotelListRequestCallback(HotelListActivity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(String response) {
			onHotelListResponse(response, ApiPaths.RequestType.HOTEL_LIST_SEARCH.getUrl());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			onRequestError(error);
		}
	}

	/** The first page, loaded under the loading layout, which shows the failure itself. */
	private class HotelListLoadCallback extends HotelListRequestCallback {
		HotelListLoadCallback(HotelListActivity activity) {
			super(activity);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
		}
	}

	/** The hotels around the map's centre: only the markers change (mapSearching is set). */
	private class NearbyHotelsCallback extends HotelListRequestCallback {
		NearbyHotelsCallback(HotelListActivity activity) {
			super(activity);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			mapSearching = false;
			super.onFailure(error, content);
		}
	}

	/** The delayed map messages: 3 searches around the map's new centre, 5 redraws the markers. */
	private static class MapMessageHandler extends Handler {
		/**
		 * A weak reference, so pending delayed messages do not keep a destroyed activity alive.
		 */
		private final java.lang.ref.WeakReference<HotelListActivity> ref;

		MapMessageHandler(HotelListActivity activity) {
			// Bound to the main looper, so the handlers it calls can touch views.
			super(android.os.Looper.getMainLooper());
			ref = new java.lang.ref.WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HotelListActivity activity = ref.get();
			// Messages that arrive after the activity is gone or finishing are dropped.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (msg.what == 3) {
				activity.searchNearbyHotels();
			} else if (msg.what == 5) {
				activity.refreshMarkers();
			} else {
				activity.handleMapMessage(msg);
			}
		}
	}

	/** An animation listener for its end alone. */
	private abstract static class AnimationEndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** Turns the layer in, from a quarter turn (the sign says which side) to facing the viewer. */
	final void turnIn(View layer, float fromDegrees) {
		// The second half of each flip decelerates, mirroring the accelerating first half, so a
		// full flip takes 600 ms.
		Rotate3dAnimation anim = new Rotate3dAnimation(layer.getWidth() / 2, layer.getHeight() / 2, fromDegrees, 0, 0, 0);
		anim.setDuration(300);
		anim.setInterpolator(new DecelerateInterpolator());
		layer.startAnimation(anim);
	}

	/** The list has turned away: the map takes its place and turns in, its markers on the list's hotels. */
	private class FlipToMapListener extends AnimationEndListener {
		private final RelativeLayout mapLayer;
		private final FrameLayout listLayer;

		FlipToMapListener(HotelListActivity activity, RelativeLayout mapLayer, FrameLayout listLayer) {
			this.mapLayer = mapLayer;
			this.listLayer = listLayer;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mapMode = true;
			toggleLayers(mapLayer, listLayer, false);
			updateMarkers(adapter == null ? null : adapter.getHotels(), true);
			turnIn(mapLayer, -90);
		}
	}

	/** The map has turned away: the list takes its place and turns in. */
	private class FlipToListListener extends AnimationEndListener {
		private final RelativeLayout mapLayer;
		private final FrameLayout listLayer;

		FlipToListListener(HotelListActivity activity, RelativeLayout mapLayer, FrameLayout listLayer) {
			this.mapLayer = mapLayer;
			this.listLayer = listLayer;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			toggleLayers(mapLayer, listLayer, true);
			turnIn(listLayer, 90);
		}
	}

	/** The zoom hint, slid down, slides back up after two seconds. */
	private class ZoomHintAnimationListener extends AnimationEndListener {
		ZoomHintAnimationListener(HotelListActivity activity) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			zoomText.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideZoomHint();
				}
			}, 2000);
		}
	}

	/** A marker's info window opens its hotel's page, as a row of the list does. */
	private class HotelPopViewClickListener implements View.OnClickListener {
		private final String name;
		private final String id;

		HotelPopViewClickListener(HotelListActivity activity, String name, String id) {
			this.name = name;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HotelListActivity.this, HotelDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cityId", cityId);
			bundle.putString("hotel_name", name);
			bundle.putString("productId", id);
			bundle.putString("liveIn", liveInDate);
			bundle.putString("liveOut", liveOutDate);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	/** A tap on the map closes the open info window. */
	private class MapClickListener implements View.OnClickListener {
		MapClickListener(HotelListActivity activity) {
		}

		@Override
		public void onClick(View v) {
			baiduMap.hideInfoWindow();
		}
	}
}
