/*
 * Shows a hotel on a map with walking or driving routes from the user's stored location, plus five
 * pages of nearby points of interest. onCreate reads the hotel's coordinates from the "bundle"
 * extra, saves them to shared preferences, loads the stored user location and starts a reverse
 * geocode of the hotel. All view setup waits for the geocoder callback, which also uses the
 * hotel's city to decide whether route modes are offered. A single presenter draws the map, the
 * route lines and the zoom, and each page fragment registers with it as an observer.
 * useCurrentLocation, driveMode and detailView are public static, so their values outlive any one
 * instance.
 */
package com.alsaria.hotel.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.hotel.IHotelNearbyContract;
import com.alsaria.hotel.R;
import com.alsaria.route.ns.map.NearbyPagerAdapter;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.map.MapNavigator;
import com.alsaria.hotel.business.HotelPoiPresenter;
import com.alsaria.hotel.fragment.HotelNearbyPoiFragment;
import com.alsaria.hotel.views.CustomTabLayout;
import com.alsaria.hotel.views.DrivingRouteOverlay;
import com.alsaria.hotel.views.WalkingRouteOverlay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情地图页
 *
 */
@Target(path = "/hotel/HotelMapDetailActivity")
public class HotelMapDetailActivity extends LvmmBaseActivity implements View.OnClickListener
{
	/**
	 * Page selection resets this to false; the mode listener reads it to choose the route's
	 * starting point.
	 */
	public static boolean useCurrentLocation;
	/**
	 * True while driving routes are shown; it is set by the mode listener and by
	 * selectDefaultMode.
	 */
	public static boolean driveMode;
	/**
	 * A second, detached inflation of the layout that is handed to MapNavigator; onDestroy clears
	 * it only when this activity created it.
	 */
	public static View detailView;
	private ImageView refreshButton;
	private RadioGroup modeGroup;
	private RadioButton walkButton, driveButton;
	private TextView hotelLocationText;
	private TextView myLocationText;
	private TextView nearbyText;
	private ImageView enlargeButton;
	private ImageView shrinkButton;
	private ViewPager viewPager;
	private MapView mapView;
	private CustomTabLayout tabLayout;
	private CheckBox expandCheckBox;
	private LocationInfoModel location;
	/**
	 * Holds a DrivingRouteOverlay. Both overlays are handed to the presenter and cleared before
	 * each route request from the mode group.
	 */
	private DrivingRouteOverlay walkRouteOverlay;
	private WalkingRouteOverlay driveRouteOverlay;
	private String city;
	/**
	 * False until the first page selection; it is saved under "first_come" and keeps that first
	 * selection from collapsing an expanded map.
	 */
	private boolean hasSelectedPage;
	/**
	 * Zero means the extra was absent; the google pair goes to MapNavigator along with the main
	 * pair.
	 */
	private double hotelLatitude = 0, hotelLongitude = 0, googleLatitude = 0, googleLongitude = 0;

	private IHotelNearbyContract.MapController mapController;
	private IHotelNearbyContract.MapControl presenter;
	private List<IHotelNearbyContract.NearbyListView> poiPresenters = new ArrayList<>();


	private Bundle args;

	private String poiName;
    private String productId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the bundle, the hotel stays at 0,0 and poiName and productId stay null.
		args = getIntent().getBundleExtra("bundle");

		if (args != null) {
			googleLatitude = args.getDouble("google_lat", 0.0);
			googleLongitude = args.getDouble("google_lon", 0.0);
            productId = args.getString("productId", "");
			hotelLatitude = args.getDouble("lat", 0.0);
			hotelLongitude = args.getDouble("lon", 0.0);
			poiName = args.getString("name");
			// Saved as decimal strings built by concatenation, so a missing extra is stored as
			// "0.0".
			SharedPrefsUtil.putStringValue(this,"google_lat",googleLatitude+"");
			SharedPrefsUtil.putStringValue(this,"google_lon",googleLongitude+"");
			SharedPrefsUtil.putStringValue(this,"lat",hotelLatitude+"");
			SharedPrefsUtil.putStringValue(this,"lon",hotelLongitude+"");
		}

		LocationInfoModel locationBD = LocationStore.loadLocation(this);
		location = locationBD;
		setContentView(R.layout.hotel_map_detail);
		// This must come after setContentView, because its callback runs initViews, which looks up
		// views in this layout.
		reverseGeocode();
		// Inflated with a null parent, so it is a separate copy and not the view on screen.
		detailView = getLayoutInflater().inflate(R.layout.hotel_map_detail,null);


	}

	/**
	 * Reverse-geocodes the hotel's coordinates to find its city and only then builds the screen,
	 * so every view field and the presenter stay null until the geocoder answers.
	 */
	private void reverseGeocode()
	{
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
		{
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
			{
				if (result != null && result.getAddressDetail() != null)
				{
					city = result.getAddressDetail().city;


					// A trailing "市" is cut off, so "上海市" becomes "上海" before the comparison in
					// isInCurrentCity.
					if(!TextUtils.isEmpty(city) && city.contains("市")){
						city = city.substring(0,city.length()-1);
					}
				}

				// Runs whether or not the address detail arrived; city stays null without it.
				initViews();



				// Route modes are shown only when the hotel is in the user's city and location
				// services are on; otherwise the presenter's distance label is hidden and the
				// nearby text is shown.
				if (isInCurrentCity())
				{
					modeGroup.setVisibility(View.VISIBLE);
				}
				else
				{
					((HotelPoiPresenter)presenter).getTxt_hotel_map_pop_distance().setVisibility(View.INVISIBLE);
					nearbyText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0)
			{

			}

		});

		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(hotelLatitude, hotelLongitude)));
	}

	/**
	 * Wires every control, builds the presenter with the resolved city, then creates five POI
	 * fragments in tab order. The tabs list, the fragment list and poiPresenters must keep the
	 * same order, because onPageSelected indexes poiPresenters by page position.
	 */
	private void initViews() {
		findViewById(R.id.img_hotel_map_back).setOnClickListener(this);
		findViewById(R.id.txt_hotel_other_map).setOnClickListener(this);
		findViewById(R.id.txt_navigation).setOnClickListener(this);
		refreshButton = (ImageView) findViewById(R.id.img_hotel_refresh);
		refreshButton.setOnClickListener(this);
		modeGroup = (RadioGroup) findViewById(R.id.rg);
		walkButton = (RadioButton) findViewById(R.id.rb_walk);
		driveButton = (RadioButton) findViewById(R.id.rb_drive);
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The selected mode gets 20dip bold text and the other goes back to 18dip normal
				// text; then any drawn routes are cleared and the line is requested again.
				if (checkedId == R.id.rb_drive) {
					driveMode = true;
					driveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					walkButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					driveButton.setTextColor(Color.parseColor("#333333"));
					walkButton.setTextColor(Color.parseColor("#222222"));
					driveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					walkButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				} else if (checkedId == R.id.rb_walk) {
					driveMode = false;
					walkButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					driveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					walkButton.setTextColor(Color.parseColor("#333333"));
					driveButton.setTextColor(Color.parseColor("#222222"));
					walkButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					driveButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				if (walkRouteOverlay != null) {
					walkRouteOverlay.clearOverlays();
				}
				if (driveRouteOverlay != null) {
					driveRouteOverlay.clearOverlays();
				}
				// When useCurrentLocation is set, the route starts from the presenter's current
				// position; otherwise it starts from the stored location.
				if (useCurrentLocation) {
					presenter.getLine(presenter.getCurrentLatLng(), driveMode, true);
				} else {
					presenter.getLine(new LatLng(location.latitude, location.longitude), driveMode, false);
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
			}
		});
		nearbyText = (TextView) findViewById(R.id.txt_map_nearby);
		hotelLocationText = (TextView) findViewById(R.id.txt_hotel_location);
		hotelLocationText.setOnClickListener(this);
		myLocationText = (TextView) findViewById(R.id.txt_my_location);
		myLocationText.setOnClickListener(this);
		enlargeButton = (ImageView) findViewById(R.id.img_enlarge);
		enlargeButton.setOnClickListener(this);
		shrinkButton = (ImageView) findViewById(R.id.img_smaller);
		shrinkButton.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.hotel_map_view);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		// Child index 1 of the MapView is hidden only when it is an ImageView or ZoomControls; any
		// other child is left as is.
		View child1 = mapView.getChildAt(1);
		if (child1 instanceof ImageView || child1 instanceof ZoomControls)
		{
			child1.setVisibility(View.INVISIBLE);
		}
		tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		expandCheckBox = (CheckBox) findViewById(R.id.expandIcon);
		expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With weights 12 and 0, the whole area goes to the map when checked; with weights
				// 4 and 3, the area is split between map and list when unchecked.
				LinearLayout map = (LinearLayout) findViewById(R.id.ll_map);
				if (isChecked) {
					map.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 12));
					viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
				} else {
					map.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 4));
					viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		List<String> tabs = new ArrayList<String>();
		tabs.add("交通");
		tabs.add("景点");
		tabs.add("美食");
		tabs.add("娱乐");
		tabs.add("购物");


		// Both overlays draw on the same map instance, and the presenter draws route lines into
		// them.
		walkRouteOverlay = new DrivingRouteOverlay(mapView.getMap(),HotelMapDetailActivity.this);
		driveRouteOverlay = new WalkingRouteOverlay(mapView.getMap(),HotelMapDetailActivity.this);


		// city is still null here when the geocode returned no address detail.
		presenter = new HotelPoiPresenter(this, city, args, refreshButton, walkRouteOverlay, driveRouteOverlay);

		for(String title : tabs){
			tabLayout.addTab(tabLayout.newTab().setText(title),false);
		}

		// Posted to a later UI-thread message so the padding is applied after the tabs added below
		// exist.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				setTabPadding(tabLayout,10, 10);
			}
		});

		mapController = (IHotelNearbyContract.MapController) presenter;
		mapController.initMapController(mapView,new LatLng(hotelLatitude, hotelLongitude));

		List<Fragment> list = new ArrayList<>();

		// Each fragment serves as a pager page and as a presenter observer, and sits in
		// poiPresenters at the same index as its tab.
		HotelNearbyPoiFragment haveFood =  HotelNearbyPoiFragment.newInstance(mapController,2,"traffic",poiName,productId);
		list.add(haveFood);
		poiPresenters.add(haveFood);
		presenter.addObserver(haveFood);

		HotelNearbyPoiFragment favoritSpot  = HotelNearbyPoiFragment.newInstance(mapController,6,"tourist",poiName,productId);
		list.add(favoritSpot);
		poiPresenters.add(favoritSpot);
		presenter.addObserver(favoritSpot);

		HotelNearbyPoiFragment eatList = HotelNearbyPoiFragment.newInstance(mapController,4,"food",poiName,productId);
		list.add(eatList);
		poiPresenters.add(eatList);
		presenter.addObserver(eatList);


		HotelNearbyPoiFragment happyList = HotelNearbyPoiFragment.newInstance(mapController,8,"entertainment",poiName,productId);
		list.add(happyList);
		poiPresenters.add(happyList);
		presenter.addObserver(happyList);

		HotelNearbyPoiFragment buyList = HotelNearbyPoiFragment.newInstance(mapController,10,"Shopping",poiName,productId);
		list.add(buyList);
		poiPresenters.add(buyList);
		presenter.addObserver(buyList);

		NearbyPagerAdapter adapter = new NearbyPagerAdapter(getSupportFragmentManager(), list,tabs);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Every page change moves the route start back to the stored location and hides
				// that page's list.
				useCurrentLocation = false;

				IHotelNearbyContract.NearbyListView temp = poiPresenters.get(position);

				temp.hideList();


				// Saves whether a page was selected before this one: false on the first call and
				// true afterwards.
				SharedPrefsUtil.putBoolean(HotelMapDetailActivity.this, "first_come", hasSelectedPage);

				if (isInCurrentCity())
				{
					presenter.getLine(new LatLng(location.latitude, location.longitude), driveMode, false);
				}

				// On later selections an expanded map is collapsed; the first selection leaves the
				// checkbox as it is.
				if (hasSelectedPage && expandCheckBox.isChecked())
				{
					expandCheckBox.setChecked(false);
				}
				hasSelectedPage = true;
			}

		};
		// A limit of 5 keeps all five pages attached while any one is showing.
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// The pager does not report its initial page to the listener, so the selection logic is
		// run once by hand for the current item.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				pageChangeListener.onPageSelected(viewPager.getCurrentItem());
			}
		});
		// Checking a radio button fires the mode listener, which requests the first route.
		selectDefaultMode();

	}

	/**
	 * When city is non-null, location must be non-null because its city is read; system location
	 * services must also be on.
	 */
	private boolean isInCurrentCity() {
		return city != null && city.equals(location.city)&&DisplayUtils.isLocationEnabled(this);
	}

	private void selectDefaultMode() {
		// A result above 1000 picks driving and anything else picks walking, so 1500 selects
		// driving and 800 selects walking.
		if (HotelUtil.calculateDistance(hotelLatitude, hotelLongitude, location.latitude, location.longitude) > 1000) {
			driveMode = true;
			driveButton.setChecked(true);
		} else {
			driveMode = false;
			walkButton.setChecked(true);
		}

	}

	@Override
	protected void onDestroy()
	{
		// The MapView's own onDestroy must be called so the map releases its resources along with
		// the activity.
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Only the activity that inflated the static detailView tears it down, so a newer
		// instance's view survives when an older instance is destroyed.
		if (detailView != null && detailView.getContext() == this) {
			MapView detailMapView = (MapView) detailView.findViewById(R.id.hotel_map_view);
			if (detailMapView != null) {
				detailMapView.onDestroy();
			}
			detailView = null;
		}
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Both navigation entries pass 0,0 as the first two points and the hotel in both
		// coordinate pairs; they differ only in the labels passed.
		if(v.getId()==R.id.txt_hotel_other_map){
			new MapNavigator(this,detailView).navigate(new LatLng(0, 0), new LatLng(0, 0),  new LatLng(hotelLatitude, hotelLongitude), new LatLng(googleLatitude, googleLongitude),poiName,poiName,"","");
		}else if(v.getId()==R.id.txt_navigation) {
			new MapNavigator(this,detailView).navigate(new LatLng(0, 0), new LatLng(0, 0),  new LatLng(hotelLatitude, hotelLongitude), new LatLng(googleLatitude, googleLongitude),"","","我的位置",poiName);
		}else if (v.getId() == R.id.img_hotel_refresh) {
			// Refresh hides the button, makes sure the map is expanded, and redraws the route only
			// when the hotel is in the user's city.
			refreshButton.setVisibility(View.GONE);
			if (!expandCheckBox.isChecked()) {
				expandCheckBox.setChecked(true);
			}
			if (isInCurrentCity()) {
				presenter.getLine(new LatLng(location.latitude, location.longitude), driveMode, false);
			}
		} else if (v.getId() == R.id.hotel_map_book || v.getId() == R.id.img_hotel_map_back) {
			finish();
		} else if (v.getId() == R.id.img_enlarge) {
			presenter.zoomIn();
		} else if (v.getId() == R.id.img_smaller) {
			presenter.zoomOut();
		} else if (v.getId() == R.id.txt_my_location) {
			presenter.setCurrentLocation();
		} else if (v.getId() == R.id.txt_hotel_location) {
			presenter.zoomToPoint(hotelLatitude, hotelLongitude);
		}

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 通过反射调整tablayout的边距
	 * @param tabLayout
	 * @param leftDip
	 * @param rightDip
	 */
	public void setTabPadding(CustomTabLayout tabLayout, int leftDip, int rightDip){
		// Reads the private mTabStrip field by reflection on the runtime class. Any failure, such
		// as that class not declaring the field, is caught and only printed, and the tabs keep
		// their default layout.
		LinearLayout mTabsLinearLayout = null;
		try {
			Class<?> tabLayout1 = tabLayout.getClass();
			Field tabStrip = tabLayout1.getDeclaredField("mTabStrip");
			tabStrip.setAccessible(true);

			mTabsLinearLayout = (LinearLayout) tabStrip.get(tabLayout);

			// Converted with the system display metrics, so at density 2, 10 dip becomes 20 px.
			int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					leftDip, Resources.getSystem().getDisplayMetrics());
			int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					rightDip, Resources.getSystem().getDisplayMetrics());

			for(int i = 0; i < mTabsLinearLayout.getChildCount(); i++){
				View tabView = mTabsLinearLayout.getChildAt(i);

				tabView.setPadding(0, 0, 0, 0);

				// Width 0 with weight 1 gives each tab an equal share of the strip, with the
				// converted margins on both sides.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = left;
				params.rightMargin = right;

				tabView.setLayoutParams(params);

				tabView.invalidate();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
