/*
 * Shows a tabbed pager of nearby product lists (tickets, hotels when the stored location is
 * domestic, combo packages, local tours) under a weather and location header. onCreate reads the
 * optional "tapEnum" argument, and onCreateView finds the views, creates a WeatherPresenter with
 * this fragment as its view, builds the tabs and then checks location permission, which starts the
 * presenter once permission is held. The header setters update the weather views. The fragment
 * registers itself as the init callback on each child, and onInit refreshes the current page and
 * applies the initial tab. Detail navigation goes through SchemaRouter with the product Bundle
 * stored under the extra "bundle".
 */
package com.alsaria.android.nearby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.map.NearbyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 周边首页
 */
public class NewNearbyFragment extends Fragment implements INearbyContract.INearbyLocationProvider,
        INearbyContract.WeatherView,
        INearbyContract.Initializable,
        EasyPermissions.PermissionCallbacks {
    /**
     * Created in onCreateView and used by checkPermissions and onDestroy, so it must exist before
     * checkPermissions first runs.
     */
    private INearbyContract.Loadable presenter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private TextView mStation;
    private ImageView mWeatherIcon;
    private TextView mWeatherDesc;
    private TextView mWeatherTemp;
    private TextView mWeatherAddress;
    private View weatherLayout;

    /**
     * Children in the same order as the pager pages and tab titles, so pager index i maps to
     * viewList.get(i); it holds four entries when domestic and three otherwise.
     */
    private List<INearbyContract.NearbyView> viewList = new ArrayList<>();
    // 记录当前子Fragment的位置 用于刷新数据
    private int currentFragmentPosition = 0;
    /**
     * Set only inside the task posted by onInit, after the current page has been refreshed; once
     * true, later onInit calls do nothing.
     */
    private boolean hasInit = false;

    /**
     * 是否是国内
     */
    private boolean isDomestic = true;

    /**
     * Optional argument holding "0" to "3", which selectPage maps to the first tab shown; null
     * leaves the pager on page 0.
     */
    private String tapEnum;

    /**
     * The routed activity receives the caller's Bundle nested under the extra "bundle", not as
     * top-level extras.
     */
    private void openTicketDetail(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
    }

    private void openHolidayDetail(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
    }

    /**
     * The URL goes in the "url" extra, and the action bar is always requested.
     */
    private void openWebView(Context context, String url) {
        Intent webviewIntent = new Intent();
        webviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webviewIntent.putExtra("url", url);
        webviewIntent.putExtra("isShowActionBar", true);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", webviewIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments tapEnum stays null, and selectPage then does nothing.
        if (bundle != null) {
            tapEnum = bundle.getString("tapEnum");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_nearby_new, container, false);
        // Order matters: setupTabs needs mTabLayout and mViewPager from initViews, and
        // checkPermissions may call presenter.startLoading at once, so the presenter must be
        // created first.
        initViews(rootView);
        presenter = new WeatherPresenter(getActivity(), this);
        setupTabs();
        checkPermissions();
        return rootView;
    }

    private void initViews(View view) {
        LvmmToolBarView toolBar = view.findViewById(R.id.toolBar);
        toolBar.setTitle("周边");
        toolBar.setRightBackground(R.drawable.v7_map_bar);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change2Map();
            }
        });
        mStation = (TextView) view.findViewById(R.id.station);
        mWeatherIcon = (ImageView) view.findViewById(R.id.weatherIcon);
        mWeatherDesc = (TextView) view.findViewById(R.id.weatherDesc);
        mWeatherTemp = (TextView) view.findViewById(R.id.weatherTemp);
        mWeatherAddress = (TextView) view.findViewById(R.id.weatherAddress);
        ImageView refresh = (ImageView) view.findViewById(R.id.refresh);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        weatherLayout = view.findViewById(R.id.weatherLayout);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
        // Selecting a page refreshes that child and records its index for updateCurrentFragment
        // and onInit; scroll events are ignored.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                INearbyContract.NearbyView fragment = viewList.get(i);
                fragment.refreshData();
                currentFragmentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        // With at most four pages, a limit of 4 keeps every page alive, so switching tabs never
        // destroys a child.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    private void setupTabs() {
        List<String> mList = new ArrayList<>();
        mList.add("门票");
        // Only an inOrOut value of "location_in" counts as domestic; any other value drops the
        // hotel tab and leaves three tabs.
        isDomestic = "location_in".equals(LocationStore.loadLocation(getContext().getApplicationContext()).inOrOut);
        if (isDomestic) {
            mList.add("酒店");
        }
        mList.add("酒+景");
        mList.add("当地游");
        for (String title : mList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Fragments are added in the same order as the titles in mList, e.g. domestic gives 门票,
        // 酒店, 酒+景, 当地游 at indices 0 to 3, and abroad gives 门票, 酒+景, 当地游 at 0 to 2.
        List<Fragment> fragments = new ArrayList<>();

        TicketFragment ticketFragment = TicketFragment.newInstance(null, this, null);
        ticketFragment.setInitCallback(this);
        fragments.add(ticketFragment);
        viewList.add(ticketFragment);

        if (isDomestic) {
            HotelFragment hotelFragment = HotelFragment.newInstance(null, this, null);
            hotelFragment.setInitCallback(this);
            fragments.add(hotelFragment);
            viewList.add(hotelFragment);
        }

        WineSceneFragment wineSceneFragment = WineSceneFragment.newInstance(null, this);
        wineSceneFragment.setInitCallback(this);
        fragments.add(wineSceneFragment);
        viewList.add(wineSceneFragment);

        LocalTourFragment localTourFragment = LocalTourFragment.newInstance(null, this);
        localTourFragment.setInitializable(this);
        fragments.add(localTourFragment);
        viewList.add(localTourFragment);

        NearbyPagerAdapter mAdapter = new NearbyPagerAdapter(getChildFragmentManager(), fragments, mList);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager repopulates the TabLayout from the adapter, so tab titles come from
        // the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 选择页面
     */
    private void selectPage(boolean isDomestic) {
        // Maps tapEnum to a page index, shifting down by one when the hotel tab is absent: "3" is
        // page 3 when domestic and page 2 abroad. "1" has no page abroad, so the pager stays put,
        // and unknown values are ignored.
        if (tapEnum == null) {
            return;
        }
        switch (tapEnum) {
            case "0":
                mViewPager.setCurrentItem(0);
                break;
            case "1":
                if (isDomestic) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case "2":
                if (isDomestic) {
                    mViewPager.setCurrentItem(2);
                } else {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case "3":
                if (isDomestic) {
                    mViewPager.setCurrentItem(3);
                } else {
                    mViewPager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void changeWeatherVisible(int visible) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        weatherLayout.setVisibility(visible);
    }

    @Override
    public void setWeatherIcon(String url) {
        // default_weather is passed as the loader's default drawable for the icon.
        ImageLoader.display(url, mWeatherIcon, R.drawable.default_weather);
    }

    @Override
    public void setWeatherDsec(String content) {
        mWeatherDesc.setText(content);
    }

    @Override
    public void setWeatherTemp(String temp) {
        mWeatherTemp.setText(temp);
    }

    @Override
    public void setAddress(String msg) {
        mWeatherAddress.setText(msg);
    }

    @Override
    public void updateCurrentFragment() {
        // Every child gets onVisible, but only the page at currentFragmentPosition gets
        // stopLoading.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).onVisible();
        }
        viewList.get(currentFragmentPosition).stopLoading();
    }

    public void change2Map() {
        // Called from the toolbar's right map button.
        Intent intent = new Intent(getActivity(), NearbyDetailActivity.class);
        startActivity(intent);
    }

    public void start2TicketDetail(Bundle bundle) {
        openTicketDetail(getActivity(), bundle);
    }

    public void start2HotelDetail(Bundle bundle) {
        String hotelUrl = bundle.getString("hotelURL");
        // A missing or empty "hotelURL" skips navigation; otherwise the hotel opens as a web page.
        if (TextUtils.isEmpty(hotelUrl)) {
            return;
        }
        openWebView(getActivity(), hotelUrl);
    }

    public void start2LocalDetail(Bundle bundle) {

    }

    public void start2WineDetail(Bundle bundle) {
        String routeDataFrom = bundle.getString("routeDataFrom");
        String productId = bundle.getString("productId");
        String productDestId = bundle.getString("productDestId");

        String smallImage = bundle.getString("smallImage");
        // "TUANGOU" and "SECKILL" go to the special detail screen with an empty suppGoodsId and
        // branchType "PROD". Any other source, including null, goes to the holiday detail screen
        // with shareImage_url taken from smallImage. The caller's bundle is modified in place.
        if (TextUtils.equals(routeDataFrom, "TUANGOU") || TextUtils.equals(routeDataFrom, "SECKILL")) {
            bundle.putString("productId", productId);
            bundle.putString("suppGoodsId", "");
            bundle.putString("branchType", "PROD");
            openSpecialDetail(bundle);
        } else {
            bundle.putString("productId", productId);
            bundle.putString("productDestId", productDestId);
            bundle.putString("shareImage_url", smallImage);
            openRouteDetail(bundle);
        }
    }

    private void openRouteDetail(Bundle bundle) {
        openHolidayDetail(getActivity(), bundle);
    }

    private void openSpecialDetail(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
    }

    @Override
    public void onInit() {
        // hasInit is set only inside the posted task, so calls that arrive before it runs each
        // queue another task. Each task calls selectPage even when the size check fails.
        if (!hasInit) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // 控制重新回到首页时 不刷新数据
                    if (viewList.size() > currentFragmentPosition) {
                        viewList.get(currentFragmentPosition).refreshData();
                        hasInit = true;
                    }

                    selectPage(isDomestic);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which dispatches onPermissionsGranted or
        // onPermissionsDenied and re-runs the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for permanent denial; after a plain denial nothing
        // loads until the refresh button calls checkPermissions again.
        if (EasyPermissions.somePermissionPermanentlyDenied(NewNearbyFragment.this, perms)) {
            new AppSettingsDialog.Builder(getActivity()).build().show();
        }
    }

    /**
     * The 4133 here must match the request code passed to requestPermissions below, or
     * EasyPermissions will not re-run this method after a grant.
     */
    @AfterPermissionGranted(4133)
    public void checkPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            presenter.startLoading();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_location), 4133, permissions);
        }
    }

    @Override
    public LocationInfoModel getLocation() {
        // Reads the stored location again on each call, using the fragment's context.
        return LocationStore.loadLocation(getContext());
    }

    @Override
    public void setLocation(String msg) {
        mStation.setText(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onCreateView never ran, hence the check.
        if (presenter != null) {
            presenter.stopLoading();
        }
    }
}
