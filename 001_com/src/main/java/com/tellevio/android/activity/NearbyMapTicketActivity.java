/*
 * Shows a list of nearby places on a Baidu map as markers, with a detail popup for each, passed in
 * through the intent bundle. Once the base class reports a location, onLocationReady builds the
 * view and fits the zoom to the points' bounding box. It then schedules message 11, which draws
 * the markers and centres the map. All timed work goes through the handler via sendDelayedMessage,
 * which drops any pending message of the same kind first, so repeated map moves only cause one
 * refresh. Fetched results are filtered on a FilterThread and come back to the handler as message
 * 6; isDestroyed stops that work after the activity is gone.
 */
package com.tellevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.tellevio.android.R;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.baidu.BaseLocationMap;
import com.alsaria.base.baidu.MapOverlayItem;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.ticket.bean.ClientTicketSearchVo;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class NearbyMapTicketActivity extends BaseLocationMap {
	/**
	 * When true the map centres on the user's coordinates; when false it centres on the middle of
	 * the points' bounding box.
	 */
	private boolean myLocation = true;
	List<NearbyMapModel> nearbyModels;
	/**
	 * markers and overlayItems are filled together in addMarkers, so index i in one matches index
	 * i in the other; refreshMarkers and onMarkerClick depend on this.
	 */
	List<Marker> markers = new ArrayList<Marker>();
	List<MapOverlayItem> overlayItems = new ArrayList<MapOverlayItem>();
	private MapView mapView;
	/**
	 * Holds only the most recently built enlarged icon, which onDestroy recycles.
	 */
	private BitmapDescriptor largeIcon;
	private BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pop_icon);
	private String type, title="";
	private Double longitude, latitude;
	private boolean firstLoad = true;
	boolean isDestroyed ;
	private boolean showRightMenuBar;
	private DisplayMetrics screenMetrics;
	/**
	 * Map centre at the end of the previous move, used to tell a large pan from a small
	 * adjustment.
	 */
	private LatLng lastMapTarget;
	/**
	 * Point sent to the hotel search, copied from latitude and longitude in readArguments.
	 */
	double searchLatitude, searchLongitude;
	private TextView zoomTipText;
	/**
	 * Written by FilterThread on its own thread and read on the handler's thread when message 6
	 * arrives.
	 */
	List<NearbyMapModel> filteredModels;
	/**
	 * Created without a Looper, so messages run on the thread that builds the activity; each case
	 * number matches a call to sendDelayedMessage.
	 */
	Handler handler = new Handler() {
	

		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 3:
				hideZoomTip();
				break;
			case 4:
				requestHotels();
				break;
			case 5:
				// no marker in the visible region
				showZoomTip();
	    		break;
	    	case 6:
	    		if(filteredModels!=null) {
	    			addMarkers(filteredModels);
	    		}
	    		break;
	    	// Sent from onMapStatusChangeFinish after a small move.
	    	case 10: refreshMarkers(); break;
	    	// The first message after setup; markers are drawn here, after the 500 ms delay,
	    	// rather than in onLocationReady.
	    	case 11:
	    		if (!myLocation) {
					animateToCenter();				
				}
				if (nearbyModels != null && nearbyModels.size() > 0) {
					addMarkers(nearbyModels);
				}
				animateToCenter();				
				break;
			}
		}
	};
	/**
	 * Bounding box of all passed-in points, filled only by computeZoomLevel; animateToCenter needs
	 * it when myLocation is false.
	 */
	private Double minLatitude, maxLatitude, minLongitude, maxLongitude;
	
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		LogUtil.log("ticketNearByMapActivity onMapMoveFinish");
		Projection projection = baiduMap.getProjection();
		LatLng target = baiduMap.getMapStatus().target;
		Point point = projection.toScreenLocation(target);
		boolean willLoad = true;
		if (lastMapTarget != null) {
			Point lastPoint = projection.toScreenLocation(lastMapTarget);
			int screenWidth = screenMetrics.widthPixels;
			int screenSpacer = screenWidth / 7;
			if(Math.abs(lastPoint.x - point.x) >= screenSpacer  || Math.abs(lastPoint.y - point.y) >= screenSpacer ) {
				sendDelayedMessage(3, 2000);
				willLoad = false;
			}
		}
		if (willLoad) sendDelayedMessage(10, 1000);
		// Updated on every move, so each comparison is against the previous stop, not the first.
		lastMapTarget = target;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onLocationReady() {
		setContentView(R.layout.nearby_map);
		readArguments();
		// Screen size is needed by the visibility checks in addMarkers and refreshMarkers and by
		// the pan limit.
		screenMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		initMapView();
		sendDelayedMessage(11, 500);
	}
	/**
	 * Reads nothing unless the bundle holds a non-empty "list". Coordinates come from the bundle
	 * when FROMH5MAP is "fromh5", otherwise from the stored location info.
	 */
	private void readArguments() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			nearbyModels = (List<NearbyMapModel>) bundle.getSerializable("list");
			if (nearbyModels != null && nearbyModels.size() > 0) {
				showRightMenuBar = bundle.getBoolean("show_right_menu_bar", false);
				type = bundle.getString("type");
				myLocation = bundle.getBoolean("myLocation", true);
				String fromH5MAP = bundle.getString("FROMH5MAP");
				title = bundle.getString("FROMH5MAPTITLE");
				if ("fromh5".equals(fromH5MAP)) {
					longitude = bundle.getDouble("lon");
					latitude = bundle.getDouble("lat");
				} else {
					LocationInfoModel model = LocationUtils.getLocationInfo(this);
					longitude = model.longitude;
					latitude = model.latitude;
				}
				searchLatitude = latitude;
				searchLongitude = longitude;
				LogUtil.log("NearbyMapTicketActivity list is:"
						+ nearbyModels.size() + ",,showbar:" + showRightMenuBar
						+ ",,type:" + type + ",,visLocation:" + myLocation + ",,longitude:" + longitude + ",,latitude:" + latitude);
			}
		}
	}
	
	/**
	 * The zoom level from the bounding box is raised by one before use, so a computed 12 becomes
	 * 13.
	 */
	private void initMapView() {
		int zoom = computeZoomLevel();
		zoom = zoom + 1;
		LogUtil.log("initView() zoom is:" + zoom);
		initTitleBar();
		mapView = (MapView) findViewById(R.id.map_view);
		zoomTipText = (TextView) findViewById(R.id.zoom_tv);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.zoomTo(zoom);
		mapView.getMap().setMapStatus(mapStatusUpdate);
		findViewById(R.id.map_location).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location button centres on the points when myLocation is false, and on the
				// stored user coordinates otherwise.
				if (!myLocation) {
					animateToCenter();
				} else {
					animate(latitude, longitude);
				}
			}
		});
	}
	@Override
	public void onMessage(Message msg) {
	}
	
	
	@Override
	public MapView getMapView() {
		return mapView;
	}

	/**
	 * Rebuilds every overlay from scratch. The map, markers and overlayItems are all cleared
	 * first, so calling it twice does not stack duplicate markers.
	 */
	private void addMarkers(List<NearbyMapModel> nearbyModels) {
		baiduMap.clear();
		markers.clear();
		overlayItems.clear();
		
		if (nearbyModels != null && nearbyModels.size() > 0) {
			LogUtil.logTag("addOverlayItem", "list.size()" + nearbyModels.size());
			Projection projection = baiduMap.getProjection();
			float level = baiduMap.getMapStatus().zoom;
			LogUtil.logTag("target", "" + baiduMap.getMapStatus().target.latitude
					+ " " + baiduMap.getMapStatus().target.longitude);
			boolean isShowZoomTip = false;
			for (int ii = 0; ii < nearbyModels.size(); ii++) {
				NearbyMapModel model = nearbyModels.get(ii);
				LogUtil.logTag("mapModel", model.getLat() + " " + model.getLon());
				LogUtil.logTag("mapModel", model.getTitle() + "");
				
				// 去掉免费模块中0元价格的信息
				if ("freeness".equals(type)
						&& !StringUtils.isEmpty(model.getPrice()) && model.getPrice().substring(0,1).equals("0")) {
					continue;
				} 
				
				double lat = model.getLat();
				double lon = model.getLon();
				// skip missing or unset coordinates
				if (lat == 0 || lon == 0
						|| lat == Double.MIN_VALUE
						|| lon == Double.MIN_VALUE || Double.toString(lat).equalsIgnoreCase("4.9E-324") || Double.toString(lon).equalsIgnoreCase("4.9E-324")) {
					continue;
				}
				LatLng point = new LatLng(lat, lon);
				if(projection != null) {
					Point pt = projection.toScreenLocation(point);
					if (!isShowZoomTip && pt.x > 0
						&& pt.x < screenMetrics.widthPixels
						&& pt.y > DisplayUtils.dip2px(48)
						&& pt.y < screenMetrics.heightPixels) {
					isShowZoomTip = true;
					}
				}
				
				// The snippet holds the item's index in the list as passed in, not its index in
				// overlayItems, because skipped items leave gaps.
				MapOverlayItem overlayItem = new MapOverlayItem(point, "", Integer.toString(ii));
				overlayItem.setTitle(model.getTitle());
				overlayItem.setId(model.getId());
				overlayItem.setDetailUrl(model.getHotelDetailUrl());
				overlayItem.setPrice(model.getPrice());
				overlayItem.setPic(model.getPic());
				if("freeness".equals(type)) {
					overlayItem.setFree(true);
				} else {
					overlayItem.setFree(false);
				}
				overlayItem.mainDestId = model.mainDestId;
				
				overlayItems.add(overlayItem);
				
				LatLng llB = new LatLng(model.getLat(), model.getLon());
				MarkerOptions ooB;
				// Above zoom 12 each marker gets its own bitmap from the overlay item; at 12 or
				// below all share defaultIcon.
				if (level > 12) {
					largeIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) overlayItem.getIcon(this)).getBitmap());
					ooB = new MarkerOptions().position(llB).icon(largeIcon);
				} else {
					ooB = new MarkerOptions().position(llB).icon(defaultIcon);
				}
				Marker mB =  (Marker) baiduMap.addOverlay(ooB);
				markers.add(mB);
			}
		}
	}
	
	/**
	 * Starts at 12 and changes only when the user coordinates are set and non-zero and the list is
	 * non-empty. The min/max pass covers every model, including ones addMarkers later skips. The
	 * span is measured with the base class's getDistance and getZoomLevel, from the user to the
	 * north-east corner when myLocation is true, otherwise corner to corner.
	 */
	private int computeZoomLevel() {
		int zoom = 12;
		if (longitude != null && latitude != null 
				&& longitude != 0 && latitude != 0 
				&& nearbyModels != null && nearbyModels.size() > 0) {
			for (int ii = 0; ii < nearbyModels.size(); ii++) {
				double lon = nearbyModels.get(ii).getLon();
				double lat = nearbyModels.get(ii).getLat();
				// The first model seeds all four bounds, so the comparisons below always have a
				// value.
				if (ii == 0) {
					maxLongitude = lon;
					maxLatitude = lat;					
					minLongitude = lon;
					minLatitude = lat;
				}
				if (lon > maxLongitude) {
					maxLongitude = lon;
				}
				if (lat > maxLatitude) {
					maxLatitude = lat;
				}

				
				if (lon < minLongitude) {
					minLongitude = lon;
				}
				if (lat < minLatitude) {
					minLatitude = lat;
				}
			}
			double length;
			
			if (myLocation) {
				length = getDistance(latitude.doubleValue(), longitude.doubleValue(),
						maxLatitude.doubleValue(), maxLongitude.doubleValue());	
			} else {
				length = getDistance(minLatitude.doubleValue(), minLongitude.doubleValue(),
						maxLatitude.doubleValue(), maxLongitude.doubleValue());
			}
			// The distance is cut to an int before the level lookup.
			zoom = getZoomLevel((int)length );
			LogUtil.log("length is:" + length + " zoom is:" + zoom);
		}
		return zoom;
	}
	
	private void initTitleBar() {
		ImageView back = (ImageView) findViewById(R.id.bar_icon);
		TextView titleText = (TextView) findViewById(R.id.bar_title);
		TextView rightText = (TextView) findViewById(R.id.bar_btn_right);
		ImageView search = (ImageView) findViewById(R.id.bar_menu_four);
		Space titleSpace = (Space) findViewById(R.id.bar_titleSpace);
		rightText.setText("列表");
		// With the bar off, only the search icon is hidden; the "list" text keeps its layout
		// visibility.
		if (showRightMenuBar) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			search.setVisibility(View.INVISIBLE);
		}
		back.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleSpace.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "list" button just closes the map, going back to whatever screen opened it.
				finish();
			}
		});
		// An explicit title from the bundle wins; otherwise the type picks the title: sights for
		// "ticket", hotels for "hotel", holidays for "freeness".
		if (title!=null && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		} else if ("ticket".equals(type)) {
			titleText.setText("周边景点");
		} else if ("hotel".equals(type)) {
			titleText.setText("周边酒店");
		} else if ("freeness".equals(type)) {
			titleText.setText("周边度假");
		}
	}
	
	/**
	 * 按当前缩放级别更新marker图标，并在可视区域内没有marker时提示
	 */
	final void refreshMarkers() {
		MapOverlayItem overlayItem;
		if (markers != null && markers.size() > 0) {
			float level;
			if(baiduMap != null && baiduMap.getMapStatus() != null) {
				level = baiduMap.getMapStatus().zoom;
			} else {
				// Without a map status the level is treated as 12, which picks the small icon.
				level = 12;
			}
			for (int ii = 0; ii < markers.size(); ii++) {
				overlayItem = overlayItems.get(ii);
				if (level > 12) {
					largeIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) overlayItem.getIcon(this)).getBitmap());
					if (largeIcon != null) {
						markers.get(ii).setIcon(largeIcon);
					} else {
						markers.get(ii).setIcon(defaultIcon);
					}
				} else {
					markers.get(ii).setIcon(defaultIcon);
				}
			}
		}
		// The visibility check walks nearbyModels, not the markers, and counts a point only
		// strictly inside the screen and below the top 48 dp.
		Projection projection = baiduMap.getProjection();
		boolean isShowZoomTip = false;
		for (int ii = 0; nearbyModels != null && ii < nearbyModels.size(); ii++) {
			if (isDestroyed) {
				return;
			}
			NearbyMapModel model = nearbyModels.get(ii);
			double lat = model.getLat();
			double lon = model.getLon();
			
			// skip missing or unset coordinates
			if (lat == 0 || lon == 0
					|| lat == Double.MIN_VALUE
					|| lon == Double.MIN_VALUE || Double.toString(lat).equalsIgnoreCase("4.9E-324") || Double.toString(lon).equalsIgnoreCase("4.9E-324")) {
				continue;
			}
			Point pt = projection.toScreenLocation(new LatLng(lat, lon));
			
			if (pt.x > 0
					&& pt.x < screenMetrics.widthPixels
					&& pt.y > DisplayUtils.dip2px(48)
					&& pt.y < screenMetrics.heightPixels) {
				isShowZoomTip = true;
				LogUtil.log("has over x is:" + pt.x + " y is:" + pt.y);
			}
		}
		LogUtil.log("isShowZoomBig is:" + isShowZoomTip);
		// The first call never shows the tip, because firstLoad is cleared only after this check.
		if (!firstLoad && !isShowZoomTip) {
			// show hint
			sendDelayedMessage(5, 0);
		}
		firstLoad = false;
	}
	
	/**
	 * Only a response with code 1 and data is used. Ticket lists are turned into map models, with
	 * extra flags in the "freeness" case, and then filtered off the main thread. An empty list
	 * still refreshes so the tip check runs.
	 */
	private void handleTicketResult(String result) {
		LogUtil.logTag("ticketFinish", "result" + result);
		try {
			CommonModel model = (CommonModel) JsonUtil.fromJson(
					result, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
					}.getType());
			if (model != null && model.data != null
					&& model.getCode() == 1) {
				ClientTicketSearchVo cvo = (ClientTicketSearchVo) model.data;
				ArrayList<RopTicketSearchBean> tickets = cvo.tickList;
				if (tickets != null && tickets.size() > 0) {
					List<NearbyMapModel> models;
					if ("freeness".equals(type)) {
						models = AppInfoUtil.toNearbyMapModels(tickets, true, true);
					} else {
						models = AppInfoUtil.toNearbyMapModels(tickets);						
					}
					new FilterThread(models).start();
				} else {
					refreshMarkers();
					mapView.postInvalidate();					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * If there are no hotels, or no data at all, the markers are refreshed and the map redrawn, so
	 * the zoom tip can still appear.
	 */
	private void handleHotelResult(String result) {
		try {
			HotelListModel model = JsonUtil.fromJson(result,
					HotelListModel.class);
			if (model != null && model.getData() != null) {
				List<HotelListModel.Hotels> hotels = model.getData().getHotelList();
				if (hotels != null && hotels.size() > 0) {
					List<NearbyMapModel> models = AppInfoUtil.toNearbyMapModels(hotels);
					new FilterThread(models).start();
				} else {
					refreshMarkers();
					mapView.postInvalidate();					
				}

			} else {
				refreshMarkers();
				mapView.postInvalidate();				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// filter thread
	class FilterThread extends Thread {
		/**
		 * The freshly fetched models to compare against nearbyModels.
		 */
		private List<NearbyMapModel> models;
		
		FilterThread(List<NearbyMapModel> models) {
			this.models = models;
		}
		@Override
		public void run() {
			// Runs off the main thread; the result goes back only through message 6, so markers
			// are drawn on the handler's thread.
			filteredModels = intersectWith(models);
			if (!isDestroyed) {
				sendDelayedMessage(6, 0);
			}
		}
	}
	
	/**
	 * 从nearbyModels中移除坐标不在models中的项
	 */
	private List<NearbyMapModel> intersectWith(List<NearbyMapModel> models) {
		if (nearbyModels != null && nearbyModels.size() > 0 && models != null && models.size() > 0) {
			for (Iterator<NearbyMapModel> iterator = nearbyModels.iterator(); iterator.hasNext();) {
				// Checked on each outer step so a long run stops soon after onDestroy.
				if (isDestroyed) {
					models = null;
					return models;
				}
				NearbyMapModel tModel = iterator.next();
				double tLat = tModel.getLat();
				double tLon = tModel.getLon();
				
				boolean find = false;
				for (NearbyMapModel saveModel : models) {
					double saveLat = saveModel.getLat();
					double saveLon = saveModel.getLon();
					if (tLat == saveLat && tLon == saveLon) {
						find = true;
					}
				}
				if (!find) {
					iterator.remove();
				}
			}
		}
		return models;
	}
	/**
	 * Does nothing until the list is loaded, and when myLocation is false also until
	 * computeZoomLevel has set the bounds. The midpoint is min + (max - min) / 2, so latitudes
	 * 30.0 and 30.4 give 30.2.
	 */
	final void animateToCenter() {
		if (nearbyModels != null && nearbyModels.size() > 0 && (myLocation || minLatitude != null)) {
			double tmpLat, tmpLon;
			if (myLocation) {
				tmpLat = latitude;
				tmpLon = longitude;
			} else {
				tmpLat = minLatitude + (maxLatitude - minLatitude)/2;
				tmpLon = minLongitude + (maxLongitude - minLongitude)/2; 
			}
			LogUtil.log("tmpLat is:" + tmpLat + " tmpLon is:" + tmpLon);
			animate(tmpLat, tmpLon);
			LogUtil.log("animate to......" + myLocation);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-centres each time the screen comes back, for example on return from a detail page.
		animateToCenter();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before recycling so the filter thread and the refresh loop stop touching models.
		isDestroyed = true;
		if (largeIcon != null) {
			largeIcon.recycle();
		}
		if (defaultIcon != null) {
			defaultIcon.recycle();
		}
	}
	
	/**
	 * Forward navigation slides in from the right. onBackPressed and finish below use the reverse
	 * slide.
	 */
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
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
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
	/**
	 * Slides the tip down 58 dp over 500 ms. Fill-after keeps it there until hideZoomTip slides it
	 * back.
	 */
	final void showZoomTip() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, DisplayUtils.dip2px(58));
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		float level = baiduMap.getMapStatus().zoom;
		LogUtil.log("level is:" + level);
		
		// At zoom 10 or more the text asks the user to zoom out; below 10 it asks them to zoom in.
		if (level >= 10) {
			zoomTipText.setText("当前范围过小，请缩小地图查询");
		} else {
			zoomTipText.setText("当前地图过大，请放大地图查询");
		}
		zoomTipText.startAnimation(animation);
		mapView.postInvalidate();
	}
	
	
	
	final void hideZoomTip() {
		LogUtil.log("send hide message consurmer");
		TranslateAnimation animation = new TranslateAnimation(0, 0, DisplayUtils.dip2px(58), 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		zoomTipText.startAnimation(animation);
		mapView.postInvalidate();
	}
	
	/**
	 * Searches hotels around searchLatitude/searchLongitude with distance 4, a fixed star list, a
	 * one-night stay from today and the first page. Each call sends a new random uuid. Failures
	 * are ignored; success goes to handleHotelResult.
	 */
	final void requestHotels() {
		RequestParams params = new RequestParams();
		LogUtil.log("lat is:" + searchLatitude + "  lon is:" + searchLongitude);
		params.put("latitude", "" + searchLatitude);
		params.put("longitude", "" + searchLongitude);
		params.put("distance", 4);
		params.put("uuid", UUID.randomUUID().toString());
		params.put("hotelStar", "104,105,102,103,100,101");
		params.put("arrivalDate", DateUtils.getCurrentDate());
		params.put("departureDate", DateUtils.getNextDay(DateUtils.getCurrentDate()));
		params.put("pageIndex", 1);
		RequestManager.request(this, ApiPaths.RequestType.HOTEL_LIST_SEARCH,
				params, new ResultHandler(this, false) {

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						handleHotelResult(content);
					}
				});
	}
	
	/**
	 * Removing pending messages of the same kind first makes repeated calls reset the delay. Three
	 * quick map moves in under a second cause one refresh, not three.
	 */
	private void sendDelayedMessage(int what, long delay) {
		handler.removeMessages(what);
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, delay);
	}
	/**
	 * Finds the tapped marker by identity. Its index then reads the matching overlay item for the
	 * popup data.
	 */
	@Override
	public void onMarkerClick(Marker marker) {
		for (int i = 0; i < markers.size(); i++) {
			if (marker == markers.get(i)) {
				final String productId = overlayItems.get(i).getId();
				final String detailUrl = overlayItems.get(i).getDetailUrl();
				final String districtId = overlayItems.get(i).mainDestId;
				View popView = LayoutInflater.from(this).inflate(R.layout.map_popview, null);
				popView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("productId", productId);
						it.putExtra("url", detailUrl);
				       	// "hotel" opens the hotel detail screen; every other type, including
				       	// "freeness", opens the product detail screen.
				       	if("freeness".equals(type)) {	
				       		it.setClass(NearbyMapTicketActivity.this, ProductDetailActivity.class);
			        	} else if("hotel".equals(type)) {
			        		it.setClass(NearbyMapTicketActivity.this, HotelDetailsActivity.class);
			        	} else {
			        		it.setClass(NearbyMapTicketActivity.this, ProductDetailActivity.class);
			        	}
				       	it.putExtra("destId", districtId);
			        	startActivity(it);
					}
				});
				ImageView ticketImage = (ImageView) popView.findViewById(R.id.ticket_img);
				ImageLoader.displayImage(overlayItems.get(i).getPic(), ticketImage, Integer.valueOf(R.drawable.coverdefault_any));
				TextView ticketName = (TextView) popView.findViewById(R.id.ticket_name);
				TextView ticketPrice = (TextView) popView.findViewById(R.id.ticket_price);
				ticketName.setText(overlayItems.get(i).getTitle());
				
				float zoomlevel = baiduMap.getMapStatus().zoom;
				// The popup is newly inflated, so its starting visibility comes from the layout. A
				// paid item's price is hidden at zoom 12 or more and shown again below 12.
				if(ticketPrice.getVisibility() == View.VISIBLE && overlayItems.get(i).isFree() == false && zoomlevel >= 12) {
					ticketPrice.setVisibility(View.GONE);
				} else if(ticketPrice.getVisibility() == View.GONE && zoomlevel < 12) {
					ticketPrice.setVisibility(View.VISIBLE);
				}
				if(overlayItems.get(i).isFree() == true) {
					ticketPrice.setText(overlayItems.get(i).getPrice());
				} else {
					// Paid items show the price with a yuan sign and the "from" suffix, so "120"
					// becomes "￥120起". Free items show the raw text.
					ticketPrice.setText("￥" + overlayItems.get(i).getPrice() + "起");
				}
				LatLng ll = marker.getPosition();
				// The popup sits at the marker's position, shifted by the -47 vertical offset so
				// it appears above the marker.
				InfoWindow mInfoWindow = new InfoWindow(popView,ll,-47);
				baiduMap.showInfoWindow(mInfoWindow);
			}
		}
	}

}
