/*
 * Shows one place on a Baidu map. onCreate reads the coordinates and details from the intent's
 * "bundle" extra and closes the screen when the bundle is missing or either coordinate is zero.
 * Otherwise it centres the map on the point and pins a pop-up view above the marker. Each onStart
 * rebuilds the overlay list with the place marker and a new my-location overlay, and onStop turns
 * location updates off. onPause and onResume stop and start the application's shared map manager,
 * and finish, back press and the three start methods here each add a slide animation.
 */
package com.tellevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.baidu.MyItemizedOverlayDetail;
import com.tellevio.android.baidu.OverlayItemModel;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.view.LoadingLayout;

/**
 * 地图模块
 * 只显示一个点
 */
public class TicketLocationMapActivity extends MapActivity {
	
	private ImageView backButton;
	private TextView titleText;
	
	private LoadingLayout loadingLayout;
	
	private OverlayItemModel selectedItem;
	
	private View popupView;
	
	private MyItemizedOverlayDetail overlayDetail;
	
	MapView mapView;
	
	private MyLocationOverlay myLocationOverlay;
	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_slide_left_to_right_in, R.anim.activity_slide_left_to_right_out);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_slide_left_to_right_in, R.anim.activity_slide_left_to_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_map_activity);
		
		((LvmmApplication) getApplicationContext()).initMapManager(getApplicationContext());
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(null != bundle){
			Double lat = bundle.getDouble("lat");
			Double lon = bundle.getDouble("lon");
			// getDouble returns 0 for a missing key, so an absent coordinate also closes the
			// screen here.
			if (lat == 0 || lon == 0) {
				//数据有错时，直接退出画面
				finish();
				return;
			}else{
				String id = bundle.getString("id");
				String name = bundle.getString("name");
				String adress = bundle.getString("adress");
				String price = bundle.getString("price");
				String url = bundle.getString("url");
				
				// GeoPoint takes integer microdegrees: a latitude of 30.5 becomes (int)(30.5 ×
				// 1e6) = 30500000, and anything beyond six decimals is cut off.
				GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6),(int) (lon * 1e6));
				// Empty title and snippet "0"; the place fields set next are what the pop-up text
				// is built from.
				selectedItem = new OverlayItemModel(geoPoint, "", Integer.toString(0));
				selectedItem.setId(id);
				selectedItem.setName(name);
				selectedItem.setAddress(adress);
				selectedItem.setPrice(price);
				selectedItem.setUrl(url);
			}
		}else{
			finish();
			return;
		}
		
		backButton = (ImageView) findViewById(R.id.gift_leftBtn);
		titleText = (TextView) findViewById(R.id.gift_titleTextView);
		
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		
		titleText.setText(getResources().getString(R.string.gift_mapTitle));
		backButton.setOnClickListener(mapBackListener);
		
		loadingLayout = (LoadingLayout) findViewById(R.id.gift_detail_loading);
		loadingLayout.setVisibility(View.GONE);
		
		this.findViewById(R.id.gift_locationButton).setOnClickListener(locateClickListener);
		
		mapView = (MapView) this.findViewById(R.id.gift_mapView);
		
		// Binds this map activity to the application's mapManager.
		super.initMapActivity(((LvmmApplication) getApplication()).mapManager);
		
		//设置初始缩放
		mapView.getController().setZoom(14);
		mapView.setBuiltInZoomControls(false);
		mapView.setDrawOverlayWhenZooming(true);
		
		//定位到目前的Item
		mapView.getController().animateTo(selectedItem.getPoint());
		
		//弹出Pop
		popupView = super.getLayoutInflater().inflate(R.layout.ic_map_pop, null);
		
		Drawable drawable = getResources().getDrawable(R.drawable.ic_map_poppoint);
		GeoPoint point = selectedItem.getPoint();
		// Anchors the pop-up's bottom centre at the point, shifted by 10 minus the marker height.
		// For a 40 px marker that gives -30, so the pop-up sits 30 px above the point, over the
		// marker.
		MapView.LayoutParams geoLP = new MapView.LayoutParams(
        	MapView.LayoutParams.WRAP_CONTENT,
        	MapView.LayoutParams.WRAP_CONTENT,
        	point,
        	0,
        	-drawable.getIntrinsicHeight() + 10,
        	MapView.LayoutParams.BOTTOM_CENTER);
		((TextView)popupView.findViewById(R.id.gift_detailText)).setText(selectedItem.getDetailText());
		// Stores the item on the pop-up view as its tag.
		popupView.setTag(selectedItem);
		mapView.addView(popupView,geoLP);
		
		popupView.setVisibility(View.VISIBLE);
		
		
		// The overlay uses the same marker drawable and is given the pop-up view.
		overlayDetail = new MyItemizedOverlayDetail(mapView,getResources().getDrawable(R.drawable.ic_map_poppoint));
		overlayDetail.setPopupView(popupView);
	}

	public View.OnClickListener mapBackListener = new MapBackClickListener(this);

	
	private View.OnClickListener zoomClickListener = new ZoomClickListener(this);
	
	private View.OnClickListener locateClickListener = new LocateClickListener(this);
	
	/**
	 * 将地图移动到当前定位位置，坐标无效时不移动
	 */
	static void moveToMyLocation(TicketLocationMapActivity activity) {
		// The coordinates are checked by their printed text against "4.9E-324" and against zero.
		// Only when both pass is the map animated there, converted to microdegrees as in onCreate.
		LocationInfoModel location = LvmmBusiness.getLocationInfo(activity);
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		if (!Double.toString(longitude).equalsIgnoreCase("4.9E-324")
				&& !Double.toString(latitude).equalsIgnoreCase("4.9E-324") && longitude != 0.0
				&& latitude != 0.0) {
			GeoPoint point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
			activity.mapView.getController().animateTo(point);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LvmmApplication app = (LvmmApplication)this.getApplicationContext(); 
		// The manager may be null, so it is stopped only when present; onResume starts it with the
		// same check.
		if (app.mapManager != null){
			app.mapManager.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LvmmApplication app = (LvmmApplication)this.getApplicationContext(); 
		if (app.mapManager != null){
			app.mapManager.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A new location overlay is made on every start, and onStop disables whichever one was
		// made last.
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableMyLocation();
		
		// Clearing first stops repeated starts from stacking more than one copy of each overlay in
		// the map's list.
		mapView.getOverlays().clear();
		//添加自定义Overlay
		if(null != selectedItem){
			overlayDetail.addItem(selectedItem);
		}
		mapView.getOverlays().add(overlayDetail);
		mapView.getOverlays().add(myLocationOverlay);
		
		// Redraws so the rebuilt overlay list shows at once.
		mapView.invalidate();
		mapView.refreshDrawableState();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Null check for a stop that comes before onStart has created the overlay.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Slide right-to-left on opening, the reverse of the left-to-right slide used by finish
		// and back press.
		overridePendingTransition(R.anim.activity_slide_right_to_left_in, R.anim.activity_slide_right_to_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_slide_right_to_left_in, R.anim.activity_slide_right_to_left_out);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.activity_slide_right_to_left_in, R.anim.activity_slide_right_to_left_out);
	}
	
}
