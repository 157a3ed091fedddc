/*
 * Runs the domestic holiday channel page: a pull-to-refresh scroll view with a search bar, banner,
 * place, activity and popular sections, plus three tour-type lists that share one container. A
 * bottom radio group and a top radio group select the same three lists and keep each other
 * checked; every switch hides all three lists and shows the chosen one. Pull-to-refresh resets the
 * per-tab page counters and reloads every section from page 1, while load-more advances only the
 * visible list's counter. At start and on resume, the page compares the stored GPS city, the
 * located city and the saved departure city to decide whether to reload or offer a city switch.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.base.HolidayBaseActivity;
import com.tellevio.android.holiday.fragment.HolidayBannerFragment;
import com.tellevio.android.holiday.fragment.HolidayBaseListFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticActFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPlaceFragment;
import com.tellevio.android.holiday.fragment.HolidayDomesticPopularFragment;
import com.tellevio.android.search.HolidaySearchActivity;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.ChannelFlag;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.track.PageTracker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Date;

public class HolidayDomesticActivity extends HolidayBaseActivity {

    /**
     * groupLine is shown and hidden together with the bottom tab group, by showContent and
     * resetTabs.
     */
    private View groupLine;

    SearchLableView searchLabel;
    /**
     * This is read once in initSearchView. onResume compares its name with the saved
     * "outsetCityGny" value to decide whether to reload.
     */
    CitySelectedModel selectedCity;

    RadioGroup tourTypeGroup;
    RadioGroup tourTypeGroupTop;
    RadioButton followTourButton;
    RadioButton followTourTopButton;
    RadioButton freeTourButton;
    RadioButton freeTourTopButton;
    RadioButton localTourButton;
    RadioButton localTourTopButton;

    HolidayDomesticActFragment actFragment = new HolidayDomesticActFragment();
    HolidayBannerFragment bannerFragment= new HolidayBannerFragment();

    /**
     * All three lists are added to the same container, holiday_domestic_list. After each tab
     * switch only the selected one is left unhidden.
     */
    HolidayBaseListFragment groupListFragment = new HolidayBaseListFragment();
    HolidayBaseListFragment localListFragment = new HolidayBaseListFragment();
    HolidayBaseListFragment locationListFragment = new HolidayBaseListFragment();

    HolidayDomesticPlaceFragment placeFragment = new HolidayDomesticPlaceFragment();
    HolidayDomesticPopularFragment popularFragment = new HolidayDomesticPopularFragment();

    int[] viewLocation = new int[2];
    int[] pinnedLocation = new int[2];

    /**
     * These are the page numbers for the group (tab1), local (tab2) and location (tab3) lists.
     * They start at 1, resetTabs sets them back to 1, and onLoadMore increments one before
     * requesting that page.
     */
    private int tab1Page = 1;
    private int tab2Page = 1;
    private int tab3Page = 1;
    
    /**
     * showContent sets this to true and resetTabs sets it to false.
     */
    boolean headerShown = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews and initTabGroups look up their views with
        // findViewById.
        setContentView(R.layout.activity_holiday_domestic);

        initSearchView();
        initViews();
        // This runs after initViews, so the city popup check happens once the page content is in
        // place.
        checkFirstLaunch();
        trackPage();
    }

    private void initSearchView() {
        // The selected city is read first because the page-view event below and the search label
        // both use its name.
        selectedCity = LocationUtils.getSelectedCity(this, "");
        ChannelFlag.value = 1;
        EventTracker.trackPageView(this, CmViews.HOLIDAYDOMESTICFRAG, null, null, "PagePath", new Object[] { selectedCity.getName() });

        TopBarHelper topBarHelper = new TopBarHelper(this, true);
        searchLabel = new SearchLableView(this);
        topBarHelper.addView(searchLabel);
        searchLabel.setCityName(selectedCity.getName());
        searchLabel.setHint("输入目的地/关键字/主题");

        // 顶部工具栏点击搜索按钮触发的事件
        searchLabel.setSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button passes true and the search box passes false; the flag is only
                // forwarded in the search bundle.
                startSearch(true);
            }
        });
        searchLabel.setSearchBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(false);
            }
        });
        searchLabel.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayDomesticActivity.this, CitySelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("none", "1");
                intent.putExtra("bundle", bundle);
                // This class does not override onActivityResult. Instead, onResume rereads the
                // saved "outsetCityGny" city each time the page comes back.
                startActivityForResult(intent, 1);
            }
        });
        searchLabel.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }); 
    }

    private void startSearch(boolean hasCity) {
        StatisticsUtil.onEvent(HolidayDomesticActivity.this, "");
        EventTracker.trackEvent(HolidayDomesticActivity.this, CmViews.DOMESTICCHANNEL_SEARCH_BTNEID, "", "");
        Intent intent = new Intent(HolidayDomesticActivity.this, HolidaySearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "domestic");

        if (hasCity) {
            bundle.putBoolean("", true);
        } else {
            bundle.putBoolean("", false);
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
    
    private void trackPage() {
        PageTracker.track(this, "", null);
    }

    private void initViews() {

        groupLine = findViewById(R.id.group_line);
        
        // scrollView is inherited from the base class. Registering this activity as the refresh
        // listener routes pull-down to onRefresh and pull-up to onLoadMore.
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        scrollView.setOnRefreshListener(this);

        ((MyScrollView) scrollView.getRefreshableView()).setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
            }
        });
        // Tab 控制
        
        initTabGroups();

        // Each list fragment receives channel LOCAL and a tag code that selects its list. Only the
        // group list is flagged isInit, and it is the list shown first.
        Bundle groupArgs = new Bundle();
        groupArgs.putString("channelCode", "LOCAL");
        groupArgs.putString("tagCode", "GROUP");
        groupArgs.putString("eventId", "");
        groupArgs.putBoolean("isInit", true);
        groupListFragment.setArguments(groupArgs);

        Bundle localArgs = new Bundle();
        localArgs.putString("channelCode", "LOCAL");
        localArgs.putString("tagCode", "LOCAL");
        localArgs.putString("eventId", "");
        localListFragment.setArguments(localArgs);

        Bundle bannerArgs = new Bundle();
        bannerArgs.putString("channelCode", "");
        bannerArgs.putString("tagCode", "XL_BANNER");
        bannerFragment.setArguments(bannerArgs);

        Bundle locationArgs = new Bundle();
        locationArgs.putString("channelCode", "LOCAL");
        locationArgs.putString("tagCode", "LOCATION");
        locationListFragment.setArguments(locationArgs);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace is used for the single-fragment slots. The three lists are added to one
        // container so they stay attached and can be switched with hide/show without being
        // recreated.
        transaction.replace(R.id.layout_container_top, bannerFragment);

        transaction.replace(R.id.holiday_domestic_place, placeFragment);
        transaction.replace(R.id.holiday_domestic_act, actFragment);
        transaction.replace(R.id.holiday_domestic_popular, popularFragment);

        // The tags tab1 to tab3 match the tab1Page to tab3Page counters. The group list is added
        // last and the other two are hidden in the same transaction, so it is the one visible at
        // start.
        transaction.add(R.id.holiday_domestic_list, localListFragment, "tab2");
        transaction.add(R.id.holiday_domestic_list, locationListFragment, "tab3");
        //default is group tab
        transaction.add(R.id.holiday_domestic_list, groupListFragment, "tab1").hide(localListFragment).hide(locationListFragment);

        // commitAllowingStateLoss lets the transaction proceed even if instance state was already
        // saved; in that case the change is not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    private void initTabGroups() {
        // Bottom Tabs 
        tourTypeGroup = (RadioGroup) findViewById(R.id.group);
        followTourButton = (RadioButton) findViewById(R.id.follow_tour);
        // The button is checked before the listener is attached, so the initial state does not
        // trigger a fragment transaction.
        followTourButton.setChecked(true);
        freeTourButton = (RadioButton) findViewById(R.id.free_tour);
        localTourButton = (RadioButton) findViewById(R.id.local_tour);

        // A bottom choice checks the matching top button, which fires the top listener, which in
        // turn checks this bottom button again. That button is already checked, so no further
        // callback follows and the loop ends after one round, with two hide/show commits.
        tourTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                HolidayBaseListFragment selected;
                switch (checkedId) {
                    case R.id.follow_tour:
                        selected = groupListFragment;
                        // The top buttons are assigned later in this method. That works because
                        // the listener only runs on checks made after initTabGroups returns.
                        followTourTopButton.setChecked(true);
                        break;
                    case R.id.free_tour:
                        // free_tour shows the LOCATION-tagged list and local_tour shows the
                        // LOCAL-tagged list.
                        selected = locationListFragment;
                        freeTourTopButton.setChecked(true);
                        break;
                    case R.id.local_tour:
                        selected = localListFragment;
                        localTourTopButton.setChecked(true);
                        break;
                    default:
                        // An unknown id leaves the lists and the top group unchanged.
                        return;
                }
                // Hiding all three lists and then showing one leaves only that list visible.
                // onLoadMore relies on this to pick which counter to advance.
                getSupportFragmentManager().beginTransaction()
                        .hide(groupListFragment).hide(localListFragment).hide(locationListFragment)
                        .show(selected).commitAllowingStateLoss();
            }
        });
        // Top 
        tourTypeGroupTop = (RadioGroup) findViewById(R.id.group_top);
        followTourTopButton = (RadioButton) findViewById(R.id.follow_tour_top);
        followTourTopButton.setChecked(true);
        freeTourTopButton = (RadioButton) findViewById(R.id.free_tour_top);
        localTourTopButton = (RadioButton) findViewById(R.id.local_tour_top);

        // This mirrors the bottom listener, so either group can drive the tab switch.
        tourTypeGroupTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                HolidayBaseListFragment selected;
                switch (checkedId) {
                    case R.id.follow_tour_top:
                        selected = groupListFragment;
                        followTourButton.setChecked(true);
                        break;
                    case R.id.free_tour_top:
                        selected = locationListFragment;
                        freeTourButton.setChecked(true);
                        break;
                    case R.id.local_tour_top:
                        selected = localListFragment;
                        localTourButton.setChecked(true);
                        break;
                    default:
                        return;
                }
                getSupportFragmentManager().beginTransaction()
                        .hide(groupListFragment).hide(localListFragment).hide(locationListFragment)
                        .show(selected).commitAllowingStateLoss();
            }
        });
    }

    private void checkFirstLaunch() {
        // 国内跟团游第一次启动页面不弹出切换城市提示
        if (SharedPrefsUtil.getBoolean(HolidayDomesticActivity.this, "lineFirst", true)) {
            // The first launch stores lineFirst=false and line_pop_city=false. Every later launch
            // goes to checkCityPopup, which then starts with the popup flag off.
            SharedPrefsUtil.putBoolean(HolidayDomesticActivity.this, "lineFirst", false);
            SharedPrefsUtil.putBoolean(HolidayDomesticActivity.this, "line_pop_city", false);
        } else {
            checkCityPopup();
        }
    }

    private void checkCityPopup() {
        // 首次弹出窗口提示出发地修改提示信息
        String perCity = SharedPrefsUtil.getString(this, "per_gpsCity");
        String city = LocationUtils.getLocation(this).city;
        boolean isPopEnabled = SharedPrefsUtil.getBoolean(this, "line_pop_city", true);
        long lastPopTime = SharedPrefsUtil.getLong(this, "line_time");
        long currentTime = new Date().getTime();
        // offsetTime is the time in milliseconds since the popup time stored under "line_time".
        // For example, a popup 30 minutes ago gives 1,800,000, which is under 3,600,000, so with
        // the flag false ispop stays false.
        long offsetTime = currentTime - lastPopTime;
        boolean ispop = false;
        // 如果标识符为false并且在一小时之内，不启动切换城市窗口
        if (isPopEnabled || (!isPopEnabled && offsetTime > 3600 * 1000)) {
            ispop = true;
        }
        LogUtil.log("HolidayDomesticActivity perCity:" +perCity+",,city:"+city + ",,ispop:" + ispop);
        // When a GPS city is stored, an empty located city ends the check. A located city that
        // neither contains nor is contained in the stored one re-enables the popup flag and goes
        // on to the dialog check. A matching city goes on only if ispop. With no stored GPS city,
        // the code goes straight to the departure-city check.
        if (!StringUtils.isEmpty(perCity)) {
            if (StringUtils.isEmpty(city)) {
                return;
            }
            if (!city.contains(perCity) && !perCity.contains(city)) {
                SharedPrefsUtil.putBoolean(HolidayDomesticActivity.this, "line_pop_city", true);
            } else {
                if (!ispop) {
                    return;
                }
            }
        }
        String outsetCity = SharedPrefsUtil.readString(this, "outsetCityGny");
        // The dialog appears only when a departure city is saved and neither it nor the located
        // city contains the other.
        if (!StringUtils.isEmpty(outsetCity) && !city.contains(outsetCity) && !outsetCity.contains(city)) {
            showSwitchCityDialog(city, city,
                    "");
        }
    }

    /**
     * The confirm choice is handled by SwitchCityConfirmListener, which gets both names;
     * stationCode is only logged.
     */
    private void showSwitchCityDialog(String cityName, String stationName, final String stationCode) {
        LogUtil.log("ispop  gps cityName is:"+cityName+" stationName is:"+stationName+" stationCode is:"+stationCode);
        final ConfirmDialog dialog = new ConfirmDialog(this, "当前定位你在" + cityName + "，是否需要切换到" + stationName,
                new SwitchCityConfirmListener(this, cityName, stationName));
        dialog.getTitleView().setText("");
        dialog.getCancelButton().setText("");
        dialog.getConfirmButton().setText("");
        dialog.show();
    }

    /**
     * This shows the loading dialog and asks LocationUtils to select the city. needLocate is
     * passed through, and CitySelectedCallback receives the result.
     */
    final void loadCity(String cityName, final boolean needLocate) {
        showLoadingDialog(true);
        LocationUtils.selectCity(this, cityName, "", needLocate, new CitySelectedCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(this, "");
        AnalyticsCollector.recordPage(null, "", "");

        String tmpCity = SharedPrefsUtil.readString(this, "outsetCityGny");
        LogUtil.log("HolidayDomesticActivity tmp city is:" + tmpCity + "   city is:" + selectedCity.getName());
        // The page reloads only when the saved departure city is non-empty and not exactly equal
        // to selectedCity's name; the search label is then updated to match.
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(selectedCity.getName())) {
            loadCity(tmpCity, true);
            searchLabel.setCityName(tmpCity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "");
    }
    
    /**
     * This hides both tab groups and the divider and puts every page counter back to 1.
     * showContent later shows the bottom group and the divider again, but not the top group.
     */
    final void resetTabs(){
        tab2Page = 1;
        tab1Page = 1;
        tab3Page = 1;
        tourTypeGroup.setVisibility(View.GONE);
        groupLine.setVisibility(View.GONE);
        tourTypeGroupTop.setVisibility(View.GONE);
        headerShown = false;
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        resetTabs();
        bannerFragment.loadBanners();
        placeFragment.loadTags();
        actFragment.loadContent();
        popularFragment.loadData();
        // Only lists already attached to the fragment manager are asked for page 1; the shared
        // page counters were already reset by resetTabs.
        if (localListFragment.isAdded()) localListFragment.onSelected(1);
        if (groupListFragment.isAdded()) groupListFragment.onSelected(1);
        if (locationListFragment.isAdded()) locationListFragment.onSelected(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // Each visible list advances its own counter before requesting. Because of the hide/show
        // switching, only one list is visible, so one page is fetched per load-more; for example,
        // the second load-more on the group tab requests page 3.
        if (localListFragment.isVisible()) {
            tab2Page++;
            localListFragment.onSelected(tab2Page);
        }
        if (groupListFragment.isVisible()) {
            tab1Page++;
            groupListFragment.onSelected(tab1Page);
        }
        if (locationListFragment.isVisible()) {
            tab3Page++;
            locationListFragment.onSelected(tab3Page);
        }
    }

    @Override
    public PullToRefreshScrollView getScrollView() {
        return scrollView;
    }

    public void showContent() {
        // This is public so other code can reveal the bottom tabs. It marks the header as shown,
        // which resetTabs undoes on refresh.
        headerShown = true;
        tourTypeGroup.setVisibility(View.VISIBLE);
        groupLine.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit is recorded after the default back handling has started finishing the activity.
        AnalyticsCollector.recordExit("");
    }
}
