/*
 * Shows a paged list of hotel search results that can flip with a 3D rotation to a map marking the
 * same hotels. Search inputs come from the launching Intent's extras and the sort view's current
 * choices. loadHotels builds the request, and requestFinished fills the sort-view tabs, then
 * replaces or appends list pages or, after a map drag, only redraws markers. The shared flags
 * pageIndex, refreshing, lastPage, mapShown and mapMoved decide how each response is applied. Map
 * camera changes are debounced through a Handler that either searches around a new centre or
 * refreshes marker icons.
 */
package com.tellevio.android.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.HotelListAdapter;
import com.tellevio.android.baidu.BaseLocationMap;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.baidu.OverlayItemModel;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.hotel.model.HotelListModel;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.BaseTabSortView;
import com.tellevio.android.view.Custom3DAnimation;
import com.tellevio.android.view.HotelTabSortView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Besides the map callbacks from BaseLocationMap, it listens for list taps, sort-view dismissal
 * and sort clicks, and pull-down and pull-up refresh gestures.
 */
public class HotelListActivity extends BaseLocationMap implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseTabSortView.OnSortClickListener, PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView pullToRefresh;
	private ListView listView;
	private TextView titleText;
	private TextView cityTitle;
	private HotelTabSortView sortView;
	LoadingLayout1 loadingLayout;

	HotelListAdapter adapter;
	/**
	 * Holds only the hotels from the most recent response; the list built up across pages lives in
	 * the adapter.
	 */
	List<HotelListModel.Hotels> hotelList;

	RelativeLayout listLayout;
	private DisplayMetrics displayMetrics;

	private int pageSize = 10;
	/**
	 * True makes the next list response replace the adapter contents; a pull-up sets it false so
	 * the next page is appended.
	 */
	private boolean refreshing = true;
	private String sort = "";
	private String emptyText = "";
	/**
	 * One-based page number sent with each request. It goes up after every non-empty response and
	 * is reset to 1 by pull-down, sort clicks and sort-view dismissal.
	 */
	private int pageIndex = 1;

	String liveIn;
	String liveOut;
	private ImageView backButton;
	/**
	 * Map centre seen at the previous camera change, compared against the new centre to measure
	 * how far the map was panned.
	 */
	private LatLng lastTarget;
	private String myPosition;
	private Double cityLatitude;
	private Double cityLongitude;
	private TextView mapTip;
	/**
	 * The max/min pairs hold the two ends of the farthest-apart hotel pair found by
	 * computeFarthestPair, not the largest and smallest coordinates.
	 */
	private Double maxLatitude;
	private Double maxLongitude;
	private Double minLatitude;
	private Double minLongitude;
	
	private PageDataCache pageDataCache;
	
	private String cityId;
	private String cityName;
	private String hotelStar;
	private String price;

	private String queryText;

	private String distance;
	/**
	 * While true, the back button and back key return to the list instead of finishing the
	 * activity.
	 */
	boolean mapShown = false;
	private boolean unusedFlag = true;
	/**
	 * When false, a load that skips the full-screen loading layout shows the loading dialog
	 * itself.
	 */
	private boolean showProgress = true;
	/**
	 * Set by searchNearby so the next response only redraws markers, leaves the list alone and
	 * does not recentre on the first hotel.
	 */
	private boolean mapMoved = false;
	/**
	 * Kept index-aligned with overlayItems: entry j in both lists comes from the same hotel, and
	 * onMarkerClick depends on this.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private List<OverlayItemModel> overlayItems = new ArrayList<OverlayItemModel>();
	private InfoWindow infoWindow;
	private BitmapDescriptor markerIcon;
	/**
	 * Small pin used at zoom 12 and below; it is recycled in onDestroy.
	 */
	private BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.jp_pin_hotel_s);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters: sortView must be found before initSortView, readIntent must run before
	 * initTitle, which reads myPosition and cityName, and the views must exist before loadHotels,
	 * whose response handling uses them.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.hotel_list_activity);

		pageDataCache = ((LvmmApplication)getApplicationContext()).pageDataCache;
		displayMetrics = new DisplayMetrics();
		// Screen size is used for the on-screen checks on markers and for the pan threshold in
		// onMapStatusChanged.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		sortView = (HotelTabSortView) findViewById(R.id.sort_view);
		initSortView();
		readIntent();
		initTitle();
		initViews();
		loadHotels(true);
	}

	private void initSortView() {
		cityTitle = (TextView) findViewById(R.id.city_title);
		sortView.setOnSortClickListener(this);
		sortView.setOnDismissListener(this);
	}

	private void initTitle() {
		if(!StringUtils.isEmpty(myPosition)){
			cityTitle.setText(myPosition);
		}else{
			cityTitle.setText(cityName + "中心");
		}
	}

	private void initViews() {
		initTopBar();
		initListView();
		initMap();
	}

	/**
	 * Restores first-page state so the next response replaces the list rather than appending to
	 * it.
	 */
	private void resetPaging(boolean showProgress) {
		pageIndex = 1;
		lastPage = false;
		refreshing = true;
		this.showProgress = showProgress;
	}

	private void initListView() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.hotel_list_view);
		pullToRefresh.setOnRefreshListener(this);
		listView = (ListView) pullToRefresh.getRefreshableView();
	    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_line)));
	    listView.setDividerHeight(1);

		listView.setOnItemClickListener(this);
	}

	private void readIntent() {
		// When the Intent has no extras, every search field stays null and loadHotels leaves out
		// the parameters that depend on them.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			liveIn = bundle.getString("liveIn");
			liveOut = bundle.getString("liveOut");
			cityName = bundle.getString("cityName");
			cityId = bundle.getString("cityId");
			queryText = bundle.getString("queryText");
			hotelStar = bundle.getString("hotelStar");
			price = bundle.getString("price");
			distance = bundle.getString("distance");
			myPosition = bundle.getString("my_position");
		}
	}

	private void initTopBar() {
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		mapButton = (Button) findViewById(R.id.title_btn);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		mapButton.setVisibility(View.VISIBLE);
		
		titleText.setText("酒店列表");
		mapButton.setText("地图");
		mapButton.setTextSize(18);
		mapButton.setTextColor(getResources().getColor(R.color.comm_start_color));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 15dp right margin converted to pixels for the current density.
		param.setMargins(0, 0, Utils.dip2px(this, 15), 0);
		mapButton.setLayoutParams(param);
		backButton.setOnClickListener(backListener);
		mapButton.setOnClickListener(mapListener);
	}

	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleBack();
		}
	};

	public View.OnClickListener mapListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Markers are rebuilt and centred from the adapter's full accumulated list before the
			// flip. This is skipped while no page has loaded yet.
			mapShown = true;
			mapButton.setVisibility(View.GONE);
			if (adapter != null) {
				showHotelMarkers(adapter.getList(), true);
			}
			flipToMap(loadingLayout, listLayout);
		}
	};

	/**
	 * Shared by the title back button, the map's back-to-list button and the back key.
	 */
	final void handleBack() {
		if (mapShown) {
			mapShown = false;
			mapButton.setVisibility(View.VISIBLE);
			flipToList(listLayout, loadingLayout); 
		} else {
			finish();
		}
	}
	MapView mapView;
	Button mapButton;

	private void initMap() {
		listLayout = (RelativeLayout) findViewById(R.id.rl_hotel);
		mapView = (MapView) findViewById(R.id.mapview);
		mapTip = (TextView) findViewById(R.id.map_tip);
		// Starting zoom of 10 is below the 12 threshold, so markers first appear as default pins.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(10);
        mapView.getMap().setMapStatus(mapStatusUpdate);
        findViewById(R.id.back_to_list).setOnClickListener(closeMapListener);
	}
	private View.OnClickListener closeMapListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			handleBack();
		}
	};
	/**
	 * Above zoom 12 each marker gets its hotel's own icon bitmap, otherwise the default pin. It
	 * then checks whether any marker projects onto the visible screen below a 48dp top band and
	 * shows the tip if none does. For example, on a 1080px-wide screen, a marker at x=1200 counts
	 * as off-screen.
	 */
	final void updateMarkerIcons() {
		if (markers != null && markers.size() > 0) {
			float level = baiduMap.getMapStatus().zoom;
			for (int j = 0; j < markers.size(); j++) {
				if (level > 12.0f) {
					markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)overlayItems.get(j).getIcon(this)).getBitmap());
					markers.get(j).setIcon(markerIcon);
				} else {
					markers.get(j).setIcon(defaultIcon);
				}
			}
		}
		// show the tip when no marker is inside the visible map area
		Projection projection = baiduMap.getProjection();
		// Stays false when there are no markers, so an empty map always triggers the tip.
		boolean showTip = false;
		for (int k = 0; k < markers.size(); k++) {
			Point pt = projection.toScreenLocation(markers.get(k).getPosition());
			if (pt.x > 0 && pt.x < displayMetrics.widthPixels && pt.y > Utils.dip2px(this, 48) && pt.y < displayMetrics.heightPixels) {
				showTip = true;
			}
		}
		if (!showTip) {
			showMapTip();
		}
	}
	/**
	 * Searches around the current map centre with fixed parameters (page 1, distance "20") and
	 * none of the list's filters. mapMoved routes the response to the markers only.
	 */
	final void searchNearby() {
		LatLng p = baiduMap.getMapStatus().target;
		double lat = p.latitude;
		double lng = p.longitude;

		mapMoved = true;
		RequestParams rp = new RequestParams();
		rp.put("latitude", lat + "");
		rp.put("longitude", lng + "");
		rp.put("pageIndex", "1");
		rp.put("distance", "20");

		LvmmBusiness.sendRequest(this, UrlEnum.HOTEL_LIST_SEARCH, rp, new HotelNearbySearchCallback(this));
	}
	final void locateCity() {
		LocationInfoModel location = LvmmBusiness.getLocation(this);
		cityLatitude = location.latitude;
		cityLongitude = location.longitude;	
		moveToPoint(cityLatitude.doubleValue(), cityLongitude.doubleValue());
	}

	/**
	 * Clears the map's overlays and both parallel lists, optionally centres the camera, then adds
	 * one marker for each hotel with usable coordinates.
	 */
	private void showHotelMarkers(List<HotelListModel.Hotels> list, boolean center) {
		if(overlayItems != null && overlayItems.size()>0){
			overlayItems.clear();
		}
		if(baiduMap!=null)
			baiduMap.clear();
		if (markers != null && markers.size() > 0)
			markers.clear();
			
		boolean firstPoint = true;
		boolean inBounds = false;

		Projection projection = baiduMap.getProjection();

		if (center) {
			// With two or more hotels the camera goes to the midpoint of the farthest pair. For
			// example, ends at (30.0, 120.0) and (31.0, 121.0) give moveToPoint(30.5, 120.5). A
			// single hotel is centred on directly.
			if(list != null && list.size()>1){
				computeFarthestPair(list);
				int latSpanE6 = 0;
				int lngSpanE6 = 0;

				latSpanE6 = Math.abs((int) ((minLatitude - maxLatitude) * 1E6));
				lngSpanE6 = Math.abs((int) ((minLongitude - maxLongitude) * 1E6));

				double mlat = minLatitude + maxLatitude;
				mlat = mlat / 2;
				double mlongt = minLongitude + maxLongitude;
				mlongt = mlongt / 2;
				moveToPoint(mlat, mlongt);
			}else if(list != null && list.size()==1){
				moveToPoint(list.get(0).getLatitude(), list.get(0).getLongitude());
			}
		}

		// Zoom is read after any centring and picks the icon style for every marker added in this
		// call.
		float level = baiduMap.getMapStatus().zoom;

		for (int j = 0; list != null && j < list.size(); j++) {
			HotelListModel.Hotels hotel = list.get(j);
			double lat = hotel.getLatitude();
			double lng = hotel.getLongitude();
			// skip hotels without a usable position
			if (lat == 0 || lng == 0 || lat == 0.0 || lng == 0.0 || Double.toString(lat).equalsIgnoreCase("4.9E-324")
					|| Double.toString(lng).equalsIgnoreCase("4.9E-324") ){
				continue;
			}
			final LatLng center1 = new LatLng(lat, lng);

			if (projection != null) {
				Point pt = projection.toScreenLocation(center1);
				Logger.log("TicketNearByMapActivity addOverlayItem pt:" + pt.x + "  " + pt.y);
				// inBounds becomes true once any hotel projects within the screen and below the
				// 48dp top band, using the projection captured before the loop.
				if (!inBounds && pt.x > 0 && pt.x < displayMetrics.widthPixels && pt.y > Utils.dip2px(this, 48) && pt.y < displayMetrics.heightPixels) {
					inBounds = true;
				}
			}

			// Unless this redraw follows a map drag, the first usable hotel is passed to
			// moveToLatLng after the centring step above.
			if (firstPoint && !mapMoved) {
				firstPoint = false;
				moveToLatLng(center1);
			}
			// The title is empty and the snippet is the hotel's index in the list, as a string.
			OverlayItemModel item = new OverlayItemModel(center1, "", Integer.toString(j));
			item.setName(hotel.getName());
			item.setHotelId(hotel.getHotelId());
			item.setPrice(StringUtils.formatPrice(hotel.getSellPrice()+""));
			item.setImages(hotel.getImages());
			overlayItems.add(item);
			MarkerOptions option;
			// Uses the same 12.0 zoom threshold as updateMarkerIcons, so new and refreshed markers
			// look the same.
			if (level > 12.0f) {
				markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)item.getIcon(this)).getBitmap());
				option = new MarkerOptions().position(center1).icon(markerIcon);
			} else {
					option = new MarkerOptions().position(center1).icon(defaultIcon);
			}
			// Added at the same index as its OverlayItemModel, which keeps the two lists aligned.
			Marker marker = (Marker) baiduMap.addOverlay(option);
			markers.add(marker);
		}

		Logger.log("HotelListActivity" + " addOverlayItem size:" + (list == null ? 0 : list.size())+"  "+center+"  "+inBounds);

		// The tip appears only with the map visible, after the first call, and when no hotel
		// landed on screen. firstLoad is cleared after the first call whatever the outcome.
		if (mapShown && !firstLoad && !inBounds) {
			showMapTip();
		}
		firstLoad = false;

	}
	// finds the two hotels that lie farthest apart
	private void computeFarthestPair(List<HotelListModel.Hotels> list) {
		if(list != null && list.size()>0){
			double maxDis = 0.0;
			// The outer loop stops one short of the end because the inner loop already reaches the
			// last hotel.
			for (int j = 0; j < list.size()-1; j++) {
				HotelListModel.Hotels hotel = list.get(j);
				double lat = hotel.getLatitude();
				double lng = hotel.getLongitude();
				// 4.9E-324 is the text form of Double.MIN_VALUE, so a coordinate holding that
				// value is treated as missing, the same as zero.
				if (lat == 0 || lng == 0 || lat == 0.0 || lng == 0.0 || Double.toString(lat).equalsIgnoreCase("4.9E-324")
						|| Double.toString(lng).equalsIgnoreCase("4.9E-324")) {
					continue;
				}
				
				for(int k = j+1;k<list.size();k++){
					HotelListModel.Hotels other = list.get(k);
					double lat1 = other.getLatitude();
					double lng1 = other.getLongitude();
					if (lat1 == 0 || lng1 == 0 || lat1 == 0.0 || lng1 == 0.0 || Double.toString(lat1).equalsIgnoreCase("4.9E-324")
							|| Double.toString(lng1).equalsIgnoreCase("4.9E-324")) {
						continue;
					}
					double dis = getDistance(lat, lng, lat1, lng1);
					// The strict comparison keeps the earlier pair on a tie, and pairs at zero
					// distance are never recorded.
					if(dis>maxDis){
						maxDis = dis;
						minLatitude = lat;
						minLongitude = lng;
						maxLatitude = lat1;
						maxLongitude = lng1;
						Logger.log("HotelListActivity" + " getMapLeave:" +dis +"  "+lat+"  "+lng+ "  "+lat1+"  "+ lng1);
					}
				}
			}
			Logger.log("HotelListActivity" + " getMapLeave-------------------");
		}
	}
	
	/**
	 * Slides the tip down 58dp over 500ms and holds it there. 500ms after the slide ends,
	 * hideMapTip runs. Below zoom 10 the text asks the user to zoom in; otherwise it asks them to
	 * zoom out.
	 */
	private void showMapTip() {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, Utils.dip2px(this, 58));
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mapTip.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideMapTip();
					}

				}, 500);
			}
		});
		float level = baiduMap.getMapStatus().zoom;
		Logger.log("level is:"+level);
		if(level<10){
			mapTip.setText("当前地图过大，请放大地图查询");
		}else{
			mapTip.setText("当前范围过小，请缩小地图查询");
		}
		mapTip.startAnimation(anim);
	}
	/**
	 * Reverse slide from 58dp back to 0, with the tip made visible first.
	 */
	final void hideMapTip() {
			TranslateAnimation anim = new TranslateAnimation(0, 0, Utils.dip2px(this, 58), 0);
			anim.setDuration(500);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateInterpolator());
			mapTip.setVisibility(View.VISIBLE);
			mapTip.startAnimation(anim);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.trans_previous_in, R.anim.trans_previous_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.trans_previous_in, R.anim.trans_previous_out);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.trans_previous_in, R.anim.trans_previous_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
	}
	
	/**
	 * Handles only responses for the hotel list search path. An empty body or missing data skips
	 * straight to dismissing the loading dialog.
	 */
	public void requestFinished(String jsonString, String url) {
		Logger.log("response is:"+jsonString);
		if (url.equals(UrlEnum.HOTEL_LIST_SEARCH.getRawPath())) {
			if (!StringUtils.isEmpty(jsonString)) {
				HotelListModel hotelListModel = JsonUtil.fromJson(jsonString, HotelListModel.class);
				if (hotelListModel != null && hotelListModel.getData() != null) {
					hotelList = hotelListModel.getData().getHotelList();
					List<HotelListModel.HotelFilter> filterList = hotelListModel.getData().getConditionsList();
					
					// Condition groups are matched by their type label. The sort tab is refilled
					// on every response, while the location, price-star and filter tabs are filled
					// only while the sort view has no list for them, so later pages keep the lists
					// already shown.
					for(HotelListModel.HotelFilter filter:filterList){
						if(filter.getConditionsType().equals("排序")){
							if(filter.getConditionsList() != null && filter.getConditionsList().size()>0){
								sortView.getSortTab().setVisibility(View.VISIBLE);
								sortView.setSortList((List) filter.getConditionsList());
							}else{
								sortView.getSortTab().setVisibility(View.GONE);
							}
						}else if(filter.getConditionsType().contains("位置")){
							if(sortView.getLocationList() != null && sortView.getLocationList().size() !=0){
								
							}else{
								if(filter.getConditionsList() != null && filter.getConditionsList().size() >0){
									sortView.getLocationTab().setVisibility(View.VISIBLE);
									sortView.setLocationList(filter.getConditionsList());
								}else{
									sortView.getLocationTab().setVisibility(View.GONE);
								}
							}
						}else if(filter.getConditionsType().equals("价格星级")){
							if(sortView.getPriceStarList() != null && sortView.getPriceStarList().size() !=0){
								
							}else{
								if(filter.getConditionsList() != null && filter.getConditionsList().size() >0){
									sortView.getPriceStarTab().setVisibility(View.VISIBLE);
									sortView.setPriceStarList(filter.getConditionsList());
								}else{
									sortView.getPriceStarTab().setVisibility(View.GONE);
								}
							}
						}else if(filter.getConditionsType().equals("筛选")){
							if(sortView.getFilterList() != null && sortView.getFilterList().size()!=0){
								
							}else{
								if(filter.getConditionsList() != null && filter.getConditionsList().size()>0){
									sortView.getFilterTab().setVisibility(View.VISIBLE);
									sortView.setFilterList(filter.getConditionsList());
								}else{
									sortView.getFilterTab().setVisibility(View.GONE);
								}
							}
						}
					}
					
					Logger.log("HotelListActivity"+ " requestFinished:"+mapMoved + "  "+mapShown +"list.size():"+(hotelList == null ? 0 : hotelList.size()));
					// A response to a map drag only redraws markers, without recentring, and
					// returns before the paging and loading-dialog steps below.
					if (mapMoved) {
						showHotelMarkers(hotelList, false);
						mapMoved = false;
						return;
					}
					
					if (hotelList != null && hotelList.size() > 0) {
						// The first non-empty response creates the adapter; later ones go through
						// the else branch.
						if(adapter == null){
							adapter = new HotelListAdapter(hotelList, this,"");
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							pullToRefresh.onRefreshComplete();
						}else{
			                // Page 1 clears the old list first, and then refreshing chooses
			                // between replacing and appending. For example, a pull-up after page 1
			                // sends pageIndex 2 with refreshing false, so the new hotels are added
			                // with addAll.
			                if (pageIndex == 1) {
			                    if (null != adapter && null != adapter.getList()) {
			                    	adapter.getList().clear();
			                    }
			                }
			                
			                if (!refreshing) {
			                	adapter.getList().addAll(hotelList);
			                }else{
			                	adapter.setList(hotelList);
			                }
			                
			                if(mapShown) {
			                	showHotelMarkers(adapter.getList(), true);
			                }
			              
			                adapter.notifyDataSetChanged();

							pullToRefresh.onRefreshComplete();
						}
						
						Utils.trackViewWithParams(this, CmViews.HOTELLISTACTIVITY_SEARCH, new Object[]{cityName+"_"+liveIn+"_"+liveOut+"_"+pageIndex});
						// Each non-empty response advances pageIndex by one.
						pageIndex++;
						loadingLayout.hideLoading();
						
					} else if (pageIndex == 1) {
						
						showHotelMarkers(hotelList, true);
						if (mapShown) {
							Toast.makeText(HotelListActivity.this, "没有找到合适的酒店", Toast.LENGTH_SHORT).show();
						}
						showNoHotels();
						lastPage = true;
					}
					// The server's hasNext flag finally decides lastPage and overrides the value
					// set in the empty-page branch.
					lastPage = !hotelListModel.getData().isHasNext();
					pullToRefresh.setLastPage(lastPage);
				}
			}
			dismissLoadingDialog();

		}
	}
	
	private void showNoHotels(){

		if (loadingLayout != null) {
			loadingLayout.showMessage("没有找到合适的酒店");
			Utils.trackViewWithParams(this, CmViews.HOTELLISTACTIVITY_SEARCHRESULT, new Object[]{cityName+"_"+liveIn+"_"+liveOut+"_"+pageIndex});
		}
	}
	
	private boolean lastPage = false;

	/**
	 * Ends any refresh animation, shows a failure toast and dismisses the dialog. Paging state is
	 * left as it was, so the same page is requested again on retry.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		if (pullToRefresh != null) {
			pullToRefresh.onRefreshComplete();
		}
		if (NetworkUtils.isConnected(HotelListActivity.this)) {
			Utils.showToast(HotelListActivity.this, R.drawable.toast_icon_failed, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		} else {
			Utils.showToast(HotelListActivity.this, R.drawable.toast_icon_failed, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		}
		dismissLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		if (adapter != null && adapter.getList() != null) {
			AnalyticsTracker.onEvent(this, "HT402");
			// The tapped row is offset by one from the adapter list, so row 1 opens the first
			// hotel.
			int position = i-1;
			if (position < adapter.getList().size()) {
				Utils.saveClickedItem(adapter.getHotel(position));
				Intent intent = new Intent(this, HotelDetailActivity.class);
				Bundle bundle = new Bundle();
				String productId = ((HotelListModel.Hotels) adapter.getList().get(position)).getHotelId();
				String name = ((HotelListModel.Hotels) adapter.getList().get(position)).getName();
				bundle.putString("cityId", cityId);
				bundle.putString("hotel_name", name);
				bundle.putString("productId", productId);
				bundle.putString("liveIn", liveIn);
				bundle.putString("liveOut", liveOut);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		resetPaging(true);
		loadHotels(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Logger.log("isLastPage is:"+lastPage);
		if (!lastPage) {
			refreshing = false;
			showProgress = true;
			loadHotels(false);
		} else {
			pullToRefresh.onRefreshComplete();
		}
	}

	/**
	 * cityId takes precedence over cityName, and the "my location" city name adds the saved GPS
	 * coordinates. Intent values win over the sort view for star rating and distance, but the sort
	 * view wins for price. Every request gets a fresh random uuid. showLoading sends through the
	 * full-screen loading layout; otherwise a plain request goes out, with the dialog shown only
	 * when showProgress is false.
	 */
	private void loadHotels(boolean showLoading) {
		RequestParams rp = new RequestParams();
		if(!StringUtils.isEmpty(cityId)){
			rp.put("cityId", cityId);
		}else{
			if(!StringUtils.isEmpty(cityName)){
				rp.put("cityName", cityName);
			}
			
			if(!StringUtils.isEmpty(cityName) && cityName.equals("我的位置")){
				rp.put("latitude", SharedPrefencesHelper.getStringValue(this, "gpsLatitude"));
				rp.put("longitude", SharedPrefencesHelper.getStringValue(this, "gpsLongitude"));
			}
		}

		if(!StringUtils.isEmpty(hotelStar)){
			rp.put("hotelStar",hotelStar);
		}else{
			rp.put("hotelStar",sortView.getHotelStar());
		}
		
		rp.put("hotel_brand", sortView.getHotelBrand());
		
		rp.put("arrivalDate", liveIn);
		rp.put("departureDate", liveOut);
		
		if(!StringUtils.isEmpty(sortView.getPrice())){
			rp.put("price",sortView.getPrice());
		}else{
			if(!StringUtils.isEmpty(price))
				rp.put("price", price);
		}
		
		rp.put("landMarkIds", sortView.getLandMarkIds());
		rp.put("uuid", UUID.randomUUID());
		
		rp.put("sort", sort);
		
		if(!StringUtils.isEmpty(distance)){
			rp.put("distance",distance);
		}else{
			rp.put("distance", sortView.getDistance());
		}

		rp.put("facilities",sortView.getFacilities());
		rp.put("pageIndex", pageIndex + "");
		
		rp.put("queryText", queryText);
		
		Logger.log("rp === "+rp);

		Logger.log("HotelListActivity requestInfo startDate:" + liveIn + ",endDate:" + liveOut);
		Logger.log("HotelListActivity requestInfo hotelStar:" + hotelStar + ",price:" + price);
		Logger.log("HotelListActivity requestInfo sort:" + sort + ",queryText:" + cityName + "," + queryText);
		if (showLoading) {
			loadingLayout.sendAlternateRequest(UrlEnum.HOTEL_LIST_SEARCH, rp, new HotelListLoadingCallback(this));
		} else {
			if (!showProgress) {
				showLoadingDialog();
			}
			LvmmBusiness.sendRequest(HotelListActivity.this, UrlEnum.HOTEL_LIST_SEARCH, rp, new HotelListRequestCallback(this));
		}

	}

	/**
	 * First makes main visible and rotates it from 0 to 90 degrees about its centre over 300ms.
	 * When that ends, the layers swap so detail shows, and detail rotates in from -90 to 0
	 * degrees.
	 */
	private void flipToMap(final FrameLayout main, final RelativeLayout detail) {
		switchLayers(detail, main, true);
		Custom3DAnimation anim = new Custom3DAnimation(main.getWidth() / 2, main.getHeight() / 2, 0.0f, 90f, 0.0f, 0);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switchLayers(detail, main, false);
				Custom3DAnimation anim = new Custom3DAnimation(detail.getWidth() / 2, detail.getHeight() / 2, -90f, 0f, 0.0f, 0);
				anim.setDuration(300);
				anim.setInterpolator(new DecelerateInterpolator());
				detail.startAnimation(anim);
			}
		});
		main.startAnimation(anim);
		Utils.trackView(this, CmViews.HOTELLISTACTIVITY_SEARCH_MAP);
	}

	/**
	 * Exactly one of the two views is visible afterwards. INVISIBLE keeps its layout size, so
	 * getWidth and getHeight stay valid as animation pivots.
	 */
	final void switchLayers(RelativeLayout detail, FrameLayout main, boolean state) {
		if (state) {
			detail.setVisibility(View.INVISIBLE);
			main.setVisibility(View.VISIBLE);
		} else {

			detail.setVisibility(View.VISIBLE);
			main.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Mirror of flipToMap: detail rotates out to -90 degrees, then main rotates in from 90
	 * degrees.
	 */
	private void flipToList(final RelativeLayout detail, final FrameLayout main) {
		switchLayers(detail, main, false);
		Custom3DAnimation anim = new Custom3DAnimation(detail.getWidth() / 2, detail.getHeight() / 2, 0.0f, -90f, 0.0f, 0);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switchLayers(detail, main, true);
				Custom3DAnimation anim = new Custom3DAnimation(main.getWidth() / 2, main.getHeight() / 2, 90f, 0f, 0.0f, 0);
				anim.setDuration(300);
				anim.setInterpolator(new DecelerateInterpolator());
				main.startAnimation(anim);
			}
		});
		detail.startAnimation(anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;

		}

		return result;
	}
	private boolean firstLoad = true;
	@Override
	public void handleMapMessage(Message msg) {
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}
	// 3: the map was moved far, search around the new center; 5: refresh the marker icons
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				searchNearby();
			} else if (msg.what == 5) {
				updateMarkerIcons();
			}
		}
	};
	/**
	 * Removing pending messages with the same code first means rapid camera changes keep
	 * restarting the delay, so only the last one fires.
	 */
	private void sendDelayedMessage(int message, long delayMillis) {
		handler.removeMessages(message);
		Message msg = new Message();
		msg.what = message;
		handler.sendMessageDelayed(msg, delayMillis);
	}

	@Override
	public void onDismiss() {
		lastPage = false;
		pageIndex = 1;
		
		loadHotels(true);
	}

	@Override
	public void onSortClick(String sort, String queryText) {
		this.sort = sort;

		pageIndex = 1;
		lastPage = false;
		showLoadingDialog();
		loadHotels(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart(this, "HT400");
	}

	@Override
	protected void onPause() {
		AnalyticsTracker.onPageEnd(this, "HT400");
		super.onPause();
	}
	
	   @Override
	    protected void onDestroy() {
	    	handler.removeCallbacksAndMessages(null);
	    	super.onDestroy();
	    	if (markerIcon != null) {
	    		markerIcon.recycle();
	    	}
	    	defaultIcon.recycle();
	    }
	   
		@Override
		public void onMapStatusChanged(MapStatus status) {
			boolean flag = true;
			final Projection projection = baiduMap.getProjection();
			LatLng cur = baiduMap.getMapStatus().target;
			Point current = projection.toScreenLocation(cur);
			if (lastTarget != null) {
				Point last = projection.toScreenLocation(lastTarget);
				int delta = displayMetrics.widthPixels / 7;
				if (Math.abs(last.x - current.x) >= delta || Math.abs(last.y - current.y) >= delta) {
					flag = false;
					sendDelayedMessage(3, 2000);
				}
			}
			if (flag) {
				sendDelayedMessage(5, 500);
			}
			lastTarget = cur;
		}
		
		@Override
		public void onMarkerClick(Marker marker) {
			for (int i = 0; i < markers.size(); i++) {
				if (marker == markers.get(i)) {
					final String hotelId = overlayItems.get(i).getHotelId();
					final String hotelName = overlayItems.get(i).getName();
					
					View v = LayoutInflater.from(this).inflate(R.layout.map_item, null);
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HotelListActivity.this, HotelDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("hotel_name", hotelName);
							bundle.putString("productId", hotelId);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					});
					ImageView image = (ImageView) v.findViewById(R.id.iv_imgurl);
					ImageCache.displayImage2(Utils.toImageUrl(overlayItems.get(i).getImages()), image, Integer.valueOf(R.drawable.hotel_list_default));
					TextView text = (TextView) v.findViewById(R.id.name_item);
					TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
					
					text.setText(overlayItems.get(i).getName());
					float level = baiduMap.getMapStatus().zoom;
					// Price visibility is toggled against zoom 12, and only from its current
					// state.
					if (tv_price.getVisibility() == View.VISIBLE && overlayItems.get(i).isPlainPrice() == false && level >= 12.0f) {
						tv_price.setVisibility(View.GONE);
					} else if (tv_price.getVisibility() == View.GONE && level < 12.0f) {
						tv_price.setVisibility(View.VISIBLE);
					}

					// A plain price is shown as it is; any other price gets a yuan sign in front
					// and a "from" suffix.
					if(overlayItems.get(i).isPlainPrice()){
						tv_price.setText(overlayItems.get(i).getPrice());
					}else{
						tv_price.setText("￥" + overlayItems.get(i).getPrice()+"起");
					}
					
					final LatLng ll = marker.getPosition();
					// The info window is anchored at the marker position with a y offset of -47.
					final int yOffset = -47;
					infoWindow = new InfoWindow(v, ll, yOffset);
					baiduMap.showInfoWindow(infoWindow);
				}
			}
		}
}
