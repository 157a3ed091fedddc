/*
 * Hosts the nearby screen: a Baidu map above a tab strip and view pager with ticket, optional
 * hotel, wine-plus-scenery and local tour fragments. onCreate reads coordinates and ids from the
 * launch bundle and builds NearbyDetailPresenter, which also serves as the MapController. It then
 * sets up views, map and tabs in that order. Each fragment gets the controller and this activity
 * as location provider, is kept in viewList in page order and is registered with the presenter as
 * a selection observer. As NearbyNavigator, the activity turns bundles from fragments into routed
 * launches of ticket, holiday, special-offer and web view screens.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.map.NearbyPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/nearby/NearbyDetailActivity")
public class NearbyDetailActivity extends LvmmBaseActivity implements INearbyContract.NearbyNavigator,
    INearbyContract.INearbyLocationProvider {

    private MapView mMapView;
    private LvmmToolBarView mToolBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CheckBox expandIcon;

    private INearbyContract.MapController controller;
    private INearbyContract.NearbyHost presenter;
    /**
     * Index i must be the fragment shown on pager page i, because onPageSelected looks fragments
     * up by page position.
     */
    private List<INearbyContract.NearbyView> viewList = new ArrayList<>();

    // google 经纬度
    private double googleLat = 0.0;
    private double googleLng = 0.0;

    private double baiduLat = 0.0;
    private double baiduLng = 0.0;

    // 目的地市
    private String destCity;
    /**
     * A non-empty value makes the presenter treat the launch as not from nearby and opens the map
     * expanded.
     */
    private String ticketProductID;
    private String cityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle data = intent.
            getBundleExtra("bundle");
        // Without a launch bundle every field keeps its default, so getLocation falls back to the
        // stored location.
        if (data != null) {
            googleLat = data.getDouble("google_lat", 0d);
            googleLng = data.getDouble("google_lon", 0d);

            baiduLat = data.getDouble("lat", 0d);
            baiduLng = data.getDouble("lon", 0d);

            destCity = data.getString("destCity");

            ticketProductID = data.getString("productId");
            cityId = data.getString("cityId");
        }
        presenter = new NearbyDetailPresenter(this, this);
        presenter.setFromNearby(TextUtils.isEmpty(ticketProductID));
        setContentView(R.layout.activity_nearby);
        initViews();
        // The presenter doubles as map controller. This cast must come after initViews so mMapView
        // exists when initMapController runs.
        controller = (INearbyContract.MapController) presenter;
        controller.initMapController(mMapView);
        // Runs after controller is assigned, since each fragment stores the controller in its
        // arguments when created.
        initTabsAndFragments();
        if (!TextUtils.isEmpty(ticketProductID)) {
            // Needs expandIcon from initViews; checking it fires the listener, which enlarges the
            // map.
            setExpandChecked();
        }
    }

    @Override
    public LocationInfoModel getLocation() {
        LocationInfoModel info;
        // Both coordinates must be exactly 0.0 to use the stored location. For example, 31.2 and
        // 0.0 still builds a model from the launch values.
        if (googleLat == 0.0 && googleLng == 0.0) {
            info = LocationStore.loadLocation(this);
        } else {
            info = new LocationInfoModel();
            info.longitude = googleLng;
            info.latitude = googleLat;
            // The city is set only when a destination city was passed; otherwise it keeps the new
            // model's default.
            if (!StringUtils.isEmpty(destCity)) info.city = destCity;
        }
        return info;
    }

    private void initViews() {
        mToolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
        mToolBar.setTitle("周边");
        mMapView = findViewById(R.id.mapView);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        expandIcon = findViewById(R.id.expandIcon);
        expandIcon.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewGroup.LayoutParams params = mMapView.getLayoutParams();
                // Checking adds 220 to the map's layout height and unchecking subtracts it, so
                // each state change moves the height by the same amount.
                if (isChecked) {
                    params.height += (int) (220);
                } else {
                    params.height -= (int) (220);
                }
                mMapView.setLayoutParams(params);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // NO-OP
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the fragment on the newly shown page to refresh.
                viewList.get(position).refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // NO-OP
            }
        };
        // A limit of 4 on each side covers the at most four tabs, so every fragment is kept alive
        // while paging.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(listener);
        // The listener does not fire for the page shown at start. Posting defers the call until
        // after onCreate, when initTabsAndFragments has filled viewList.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                listener.onPageSelected(mViewPager.getCurrentItem());
            }
        });
    }

    private void initTabsAndFragments() {
        List<String> titles = new ArrayList<>();
        titles.add("门票");

        // The hotel tab and fragment are added only when the stored location's inOrOut equals
        // "location_in". For example, that gives four pages with local tour at index 3; otherwise
        // there are three, with local tour at index 2.
        String inOrOut = LocationStore.loadLocation(getApplicationContext()).inOrOut;
        boolean isOutside = "location_in".equals(inOrOut);
        if (isOutside) {
            titles.add("酒店");
        }
        titles.add("酒+景");
        titles.add("当地游");
        // Titles and fragments are added in the same order, so tab i and page i refer to the same
        // fragment.
        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        List<Fragment> fragments = new ArrayList<>();
        TicketFragment ticketFragment = TicketFragment.newInstance(controller, this,
                ticketProductID);
        fragments.add(ticketFragment);
        viewList.add(ticketFragment);
        presenter.addObserver(ticketFragment);

        if (isOutside) {
            HotelFragment hotelFragment = HotelFragment.newInstance(controller, this, cityId);
            fragments.add(hotelFragment);
            viewList.add(hotelFragment);
            presenter.addObserver(hotelFragment);
        }

        WineSceneFragment wineFragment = WineSceneFragment.newInstance(controller, this);
        fragments.add(wineFragment);
        viewList.add(wineFragment);
        presenter.addObserver(wineFragment);

        LocalTourFragment tourFragment = LocalTourFragment.newInstance(controller, this);
        fragments.add(tourFragment);
        viewList.add(tourFragment);
        presenter.addObserver(tourFragment);

        NearbyPagerAdapter adapter = new NearbyPagerAdapter(getSupportFragmentManager(),
            fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Wraps the bundle under the "bundle" extra and routes to the ticket detail screen.
     */
    private static boolean openTicketDetail(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
        return true;
    }

    public static void intentToHolidayDetail(Context context, Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("bundle", data);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
    }

    private static void openWebView(Context context, String url, String title,
        boolean isShowActionBar) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this launch work from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", isShowActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    @Override
    public void start2TicketDetail(Bundle bundle) {
        openTicketDetail(this, bundle);
    }

    @Override
    public void start2HotelDetail(Bundle bundle) {
        // No screen opens when the bundle has no hotel URL; otherwise the web view gets an empty
        // title and shows its action bar.
        String url = bundle.getString("hotelURL");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openWebView(this, url, "", true);
    }

    @Override
    public void start2WineDetail(Bundle bundle) {
        String routeDataType = bundle.getString("routeDataFrom");
        String productId = bundle.getString("productId");
        String productDestId = bundle.getString("productDestId");
        String smallimage = bundle.getString("smallImage");
        // TUANGOU and SECKILL items go to the special detail screen with an empty suppGoodsId and
        // branchType PROD. Any other value, including null, goes to holiday detail with the small
        // image copied into shareImage_url.
        if (TextUtils.equals(routeDataType, "TUANGOU") ||
                TextUtils.equals(routeDataType, "SECKILL")) {
            bundle.putString("productId", productId);
            bundle.putString("suppGoodsId", "");
            bundle.putString("branchType", "PROD");
            openSpecialDetail(bundle);
        } else {
            bundle.putString("productId", productId);
            bundle.putString("productDestId", productDestId);
            bundle.putString("shareImage_url", smallimage);
            openHolidayDetail(bundle);
        }
    }

    private void openHolidayDetail(Bundle data) {
        intentToHolidayDetail(this, data);
    }

    private void openSpecialDetail(Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("bundle", data);
        SchemaRouter.openSchemaWithIntent(this, "special/SpecialDetailActivity", intent);
    }

    @Override
    public void start2LocalDetail(Bundle bundle) {
        // Uses the same routing rules as start2WineDetail: TUANGOU and SECKILL go to special
        // detail, everything else to holiday detail.
        String routeDataType = bundle.getString("routeDataFrom");
        String productId = bundle.getString("productId");
        String productDestId = bundle.getString("productDestId");
        String smallimage = bundle.getString("smallImage");

        if (TextUtils.equals(routeDataType, "TUANGOU") ||
                TextUtils.equals(routeDataType, "SECKILL")) {
            bundle.putString("productId", productId);
            bundle.putString("suppGoodsId", "");
            bundle.putString("branchType", "PROD");
            openSpecialDetail(bundle);
        } else {
            bundle.putString("productId", productId);
            bundle.putString("productDestId", productDestId);
            bundle.putString("shareImage_url", smallimage);
            openHolidayDetail(bundle);
        }
    }

    @Override
    public void start2MapNavigation(LatLng curLoc, LatLng target) {
        // Two LatLng(0, 0) values are passed ahead of the current location and target; only the
        // last two come from the caller.
        new MapNavigator(this).
            navigate(new LatLng(0, 0), new LatLng(0, 0), curLoc, target);
    }

    @Override
    public void setExpandChecked() {
        // The box is changed only when it is unchecked, so the map grows by 220 at most once from
        // here.
        if (!expandIcon.isChecked()) {
            expandIcon.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown in super.onDestroy.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
