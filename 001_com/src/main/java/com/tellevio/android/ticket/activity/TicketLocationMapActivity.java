/*
 * Shows one destination, read from the intent's "bundle" extra, on a Baidu map. initLayout parses
 * the extra into overlayItem and finishes when it is unusable. Otherwise it builds the title bar,
 * hides the loading view, centres the map on the destination at zoom 14, and posts LOCATE_LOCATION
 * to the handler after 500 ms. openExternalMap, requestLocation and addMarker are not called
 * within this class. The map button opens a geo: URI, falling back to an in-app driving route
 * search. Opening other screens slides right, and leaving slides left.
 */
package com.tellevio.android.ticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.baidu.BaseLocationMap;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.baidu.OverlayItemModel;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.tellevio.android.vo.EventIdsVo;

/**
 * 地图-地图展示
 */
public class TicketLocationMapActivity extends BaseLocationMap {

	// 定位到当前的图标
	private static final int LOCATE_LOCATION = 3;

	private LoadingLayout1 loadingLayout;

	// 顶部
	private ImageView backIcon;
	private TextView titleText;
	private MapView mapView;

	// 界面初始化数据
	private OverlayItemModel overlayItem;
	/**
	 * Captured once in setupTitleBar from LvmmBusiness.getLocationInfo and used as the route
	 * search start. requestLocation does not update it.
	 */
	private LatLng currentPosition;
	/**
	 * Built from the "lat" and "lon" extras. It is the map centre's source, the marker position
	 * and the route end.
	 */
	private LatLng destination;
	/**
	 * The raw coordinates are kept separately for the geo: URI.
	 */
	double destLatitude;
	double destLongitude;

	/**
	 * Stays null until showInfoWindow runs, so onMarkerClick shows nothing before then.
	 */
	private InfoWindow infoWindow;

	/**
	 * Created with the activity and recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

	/**
	 * At most one instance is live: searchRoute destroys the old one before creating another, and
	 * onDestroy destroys the last.
	 */
	private RoutePlanSearch routeSearch;

	// 返回按钮
	public View.OnClickListener backListener = new BackListener(this);

	// 按钮切换逻辑
	private View.OnClickListener tabClickListener = new PictureViewHolder(this);
	// 定位图标点击事件
	private View.OnClickListener locateClickListener = new OrderViewHolder(this);

	// 发送定位图标更到当前位置的消息
	private void sendDelayedMessage(int what, long delayMillis) {
		// Dropping pending messages of the same kind first means repeated calls leave one
		// delivery. For example, two calls within 500 ms deliver once, 500 ms after the second.
		handler.removeMessages(what);
		Message newMessage = new Message();
		newMessage.what = what;
		handler.sendMessageDelayed(newMessage, delayMillis);
	}

	// 地图处理消息机制
	Handler handler = new CouponViewHolder(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.trackEvent(this, EventIdsVo.MP080);
		Utils.trackView(this, CmViews.TICKETLOCATIONMAP);
	}

	@Override
	public void initLayout() {

		setContentView(R.layout.ticket_activity_location_map);
		parseIntentParams();
		// overlayItem stays null when the extra is missing or a coordinate is 0. parseIntentParams
		// only calls finish, so this return is what keeps initUi from using a null item.
		if (overlayItem == null) {
			finish();
			return;
		}
		initUi();
		sendDelayedMessage(LOCATE_LOCATION, 500L);
	}

	/**
	 * 获取从上个界面带过来的参数
	 */
	private void parseIntentParams() {
		Intent intent = getIntent();
		Bundle dataWrapper = intent.getBundleExtra("bundle");
		if (dataWrapper != null) {
			destLatitude = dataWrapper.getDouble("lat");
			destLongitude = dataWrapper.getDouble("lon");
			Logger.debug("TicketLocationMapActivity  initParams lat:" + destLatitude + ",,,lon:" + destLongitude);
			// Bundle.getDouble yields 0.0 for a missing key, so a zero in either coordinate counts
			// as absent. For example, lat 30.2 with lon 0 finishes the screen.
			if (destLatitude == 0 || destLongitude == 0) {
				finish();
				return;
			}
			String id = dataWrapper.getString("id");
			String name = dataWrapper.getString("name");
			String adress = dataWrapper.getString("adress");
			String price = dataWrapper.getString("price");
			String img = dataWrapper.getString("url");

			destination = new LatLng(destLatitude, destLongitude);
			// 只有一个数据
			overlayItem = new OverlayItemModel(destination, "", Integer.toString(0));
			overlayItem.setId(id);
			overlayItem.setName(name);
			overlayItem.setAddress(adress);
			overlayItem.setPrice(price);
			overlayItem.setImageUrl(img);
			overlayItem.setSelected(false);

		}
	}

	@Override
	public void handleMessage(Message message) {
	}

	/**
	 * 初始化UI显示
	 */
	private void initUi() {
		this.setupTitleBar();
		hideLoadingLayout();
		this.initMapView();
		this.initPlaceholder();
	}

	private void setupTitleBar() {
		LocationInfoModel locao = LvmmBusiness.getLocationInfo(this);
		double lat = locao.latitude;
		double lon = locao.longitude;
		currentPosition = new LatLng(lat, lon);
		Logger.debug("lat is:" + lat + " lon is:" + lon);
		backIcon = (ImageView) this.findViewById(R.id.title_ico);
		titleText = (TextView) this.findViewById(R.id.title);
		this.findViewById(R.id.menu_map).setVisibility(View.INVISIBLE);
		backIcon.setVisibility(View.VISIBLE);

		titleText.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		Bundle dataWrapper = intent.getBundleExtra("bundle");

		// Falls back to the R.string.map text when there is no bundle or the "title" is empty.
		if (dataWrapper == null || StringUtils.isEmpty(dataWrapper.getString("title"))) {
			titleText.setText(this.getResources().getString(R.string.map));
		} else {
			titleText.setText(dataWrapper.getString("title"));
		}

		backIcon.setOnClickListener(backListener);

		ImageView mapIcon = (ImageView) this.findViewById(R.id.menu_map);
		mapIcon.setVisibility(View.VISIBLE);
		SDKUtil.setBackground(mapIcon, this.getResources().getDrawable(R.drawable.icon_ticket_map));
		// The same view hidden above is made visible again here with the map icon, so it ends up
		// shown.
		mapIcon.setOnClickListener(new OpenMapListener(this));

	}

	/**
	 * 使用外部地图打开
	 */
	final void openExternalMap() {
		String labelName = overlayItem.getLabel();
		// For example, lat 30.25, lon 120.16 and label "Lake" give "geo:30.25,120.16?q=Lake".
		String name = "geo:" + destLatitude + "," + destLongitude + "?q=" + labelName;
		Uri destinationUri = Uri.parse(name);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, destinationUri);
			intent.addFlags(0);
			startActivity(intent); // 启动调用
		} catch (Exception e) {
			e.printStackTrace();
			// 发起服务器请求
			searchRoute();
		}
	}

	/**
	 * 搜索路线
	 */
	private void searchRoute() {
		// Both nodes come from fields set during initLayout, so this relies on initUi having run.
		PlanNode stNode = PlanNode.withLocation(currentPosition);
		PlanNode enNode = PlanNode.withLocation(destination);
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		routeSearch = RoutePlanSearch.newInstance();

		RoutePlanResultListener listener = new RoutePlanResultListener(this);
		routeSearch.setOnGetRoutePlanResultListener(listener);
		DrivingRoutePlanOption routePlan = new DrivingRoutePlanOption();
		routePlan.from(stNode);
		routePlan.to(enNode);
		// Plans a driving route that favours the shortest travel time.
		routePlan.policy(DrivingPolicy.ECAR_TIME_FIRST);
		routeSearch.drivingSearch(routePlan);
	}

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		this.findViewById(R.id.locate).setOnClickListener(locateClickListener);

		mapView = (MapView) this.findViewById(R.id.title_map);
		Intent intent = getIntent();
		Bundle dataWrapper = intent.getBundleExtra("bundle");
		// The tab row is hidden when there is no bundle or "hiddenTab" is true. Otherwise both
		// tabs share one listener.
		if (dataWrapper == null || dataWrapper.getBoolean("hiddenTab")) {
			this.findViewById(R.id.map_tab_box).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.map_tab_box).setVisibility(View.VISIBLE);
			this.findViewById(R.id.both).setOnClickListener(tabClickListener);
			this.findViewById(R.id.traffic).setOnClickListener(tabClickListener);
		}

		LatLng targetLocation = new LatLng(overlayItem.getLatLng().latitude, overlayItem.getLatLng().longitude);

		// 修改地图的zoom值，放大地图
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f)); // 放大为14
		MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(targetLocation); // 将目标位置转换为地图中央
		mapView.getMap().setMapStatus(mapStatus);
	}

	private void initPlaceholder() {
	}

	/**
	 * 请求当前位置
	 */
	final void requestLocation() {
		LocationInfoModel info = LvmmBusiness.getLocationInfo(this);
		double geoLon = info.longitude;
		double geoLat = info.latitude;
		// 经度、纬度无效或为0时不进行定位
		if (!Double.toString(geoLon).equalsIgnoreCase("4.9E-324") && !Double.toString(geoLat).equalsIgnoreCase("4.9E-324")
				&& geoLon != 0 && geoLat != 0) {
			showCurrentLocation(geoLat, geoLon);
		}
	}

	/**
	 * 隐藏loading
	 */
	private void hideLoadingLayout() {
		// This is the only place loadingLayout is assigned.
		loadingLayout = (LoadingLayout1) this.findViewById(R.id.comm_loading);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 添加标记并显示infowindow
	 */
	final void addMarker() {
		// All overlays are cleared first, so repeated calls leave a single marker.
		this.baiduMap.clear();
		Logger.debug("TicketLocationMapActivity  addOverlayItem:" + overlayItem);
		if (overlayItem != null) {
			MarkerOptions markerOp = new MarkerOptions().position(overlayItem.getLatLng()).icon(markerIcon);
			baiduMap.addOverlay(markerOp);
		}
		// 显示infoWindow
		showInfoWindow();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the marker bitmap and any live route search before the superclass tears down.
		markerIcon.recycle();
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch path in this class gets the same slide-in transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		// finish also animates, so the early finish calls in initLayout and parseIntentParams
		// slide out as well.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}

	@Override
	public void onMapStatusChanged(MapStatus arg0) {
	}

	@Override
	public void onMarkerClick(Marker mark) {
		// There is only one marker, so any marker click re-shows the one stored window.
		if (null != infoWindow) {
			baiduMap.showInfoWindow(infoWindow);// 显示此infoWindow
		}
	}

	/**
	 * 显示InfoWindow
	 */
	private void showInfoWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.overlay_popup, null);

		TextView title = (TextView) view.findViewById(R.id.overlay_title);

		title.setText(overlayItem.getTitle());

		TextView price = (TextView) view.findViewById(R.id.overlay_price);

		price.setText(overlayItem.getLabel());

		LatLng ll = overlayItem.getLatLng();

		// The third argument is the vertical pixel offset of the popup from the destination's
		// position.
		infoWindow = new InfoWindow(view, ll, -47);

		// 显示InfoWindow
		baiduMap.showInfoWindow(infoWindow);

	}
}
