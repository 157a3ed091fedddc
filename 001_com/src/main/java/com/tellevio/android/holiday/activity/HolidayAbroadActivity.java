/*
 * Hosts the outbound holiday channel page inside a pull-to-refresh scroll view. The page holds
 * banner, place, activity and theme fragments, plus two product-list fragments (group tours tagged
 * "tab1", local tours "tab2") that share one container, with the local list hidden. onCreate fires
 * a CMS request, builds the title bar with the selected city and a search label, wires the scroll
 * view and top fragments, attaches the list fragments, checks first launch and the city-switch
 * popup, and then tracks the page. Two radio groups, inline and top, copy each other's selection.
 * Pull-down resets paging and refreshes every fragment, while pull-up advances the page of
 * whichever list is visible. onResume switches city when the stored departure city differs from
 * the one shown.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.holiday.activity.base.HolidayBaseActivity;
import com.tellevio.android.holiday.fragment.HolidayAbroadActFragment;
import com.tellevio.android.holiday.fragment.HolidayAbroadPlaceChoiceFragment;
import com.tellevio.android.holiday.fragment.HolidayAbroadThemeFragment;
import com.tellevio.android.holiday.fragment.HolidayBannerFragment;
import com.tellevio.android.holiday.fragment.HolidayBaseListFragment;
import com.tellevio.android.search.HolidaySearchActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.data.ProductListController;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.stats.EventAgent;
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

public class HolidayAbroadActivity extends HolidayBaseActivity {

    /**
     * The inline and top radio pairs are kept in step by the listeners in initTourTypeGroups.
     */
    public RadioButton followTourRadio;
    public RadioButton freeTourRadio;
    public RadioButton followTourTopRadio;
    public RadioButton freeTourTopRadio;
    
    RadioGroup tourTypeGroup;
    RadioGroup topTourTypeGroup;
    HolidayBaseListFragment groupListFragment;
    HolidayBaseListFragment localListFragment;
    Button scrollTopButton;

    String url;
    int[] viewLocation = new int[2];
    int[] savedLocation = new int[2];
    /**
     * Both page counters start at 1 and are incremented before each pull-up load, so the first
     * pull-up requests page 2.
     */
    private int groupPage = 1;
    private int localPage = 1;
    TopBarHelper titleBar;
    CitySelectedModel cityModel;
    /**
     * Set true by showGroupLine and cleared by resetPagination.
     */
    boolean groupLineVisible = false;

    /**
     * These are created once with the activity. initScrollViews places these same instances into
     * their containers, and pull-down calls refresh on them.
     */
    HolidayBannerFragment bannerFragment = new HolidayBannerFragment();

    HolidayAbroadThemeFragment themeFragment = new HolidayAbroadThemeFragment();

    HolidayAbroadPlaceChoiceFragment placeChoiceFragment = new HolidayAbroadPlaceChoiceFragment();

    HolidayAbroadActFragment actFragment = new HolidayAbroadActFragment();
    private View groupLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_abroad);
        loadCmsContent();
        setupTitleBar();
        initScrollViews();
        setupFragments(savedInstanceState);
        checkFirstLaunch();
        trackPage();
    }

    private void loadCmsContent() {
        RequestParams param = new RequestParams();
        RequestManager.request(HolidayAbroadActivity.this, ApiPaths.RequestType.CMS_NATIVE_URL, param, new RequestManager.Callback() {

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String json) {

            }
        });
    }

    /**
     * On a fresh start both lists are added to one container, local before group, and the local
     * one is hidden. On restore they are looked up by tag, and the group list is shown again over
     * the local one.
     */
    private void setupFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null)
        {
            groupListFragment = (HolidayBaseListFragment) fm.findFragmentByTag("tab1");
            localListFragment = (HolidayBaseListFragment) fm.findFragmentByTag("tab2");
            fm.beginTransaction().show(groupListFragment).hide(localListFragment).commitAllowingStateLoss();
        }
        else
        {
            localListFragment = new HolidayBaseListFragment();
            groupListFragment = new HolidayBaseListFragment();
            fm.beginTransaction().add(R.id.holiday_abroad_list, localListFragment, "tab2").add(R.id.holiday_abroad_list, groupListFragment, "tab1")
                    .hide(localListFragment).commitAllowingStateLoss();
        }

        // Both lists get the same channel and differ only by tagCode: GROUP goes to the "tab1"
        // fragment and LOCAL to "tab2".
        String channelCode = "ABROAD";
        Bundle bundle = new Bundle();
        bundle.putString("channelCode", channelCode);
        bundle.putString("tagCode", "GROUP");
        bundle.putString("eventId", "");
        // findFragmentByTag returns null when no fragment carries the tag, so arguments are only
        // set on fragments that were found or created.
        if (groupListFragment != null)
        {
            groupListFragment.setArguments(bundle);
        }
        bundle = new Bundle();
        bundle.putString("channelCode", channelCode);
        bundle.putString("tagCode", "LOCAL");
        bundle.putString("eventId", "");
        if (localListFragment != null)
        {
            localListFragment.setArguments(bundle);
        }
    }

    private void trackPage() {
    	EventAgent.onEvent(this, "", null);
    }

    /**
     * 初始化titleBar
     */
    private void setupTitleBar() {
        // cityModel is captured here once. onResume later compares the stored departure city
        // against this name, so this must run during onCreate.
        cityModel = LocationUtils.getSelectedCity(this, "");
        // This writes a static field, so the value stays in place for every later reader of
        // ProductListController.
        ProductListController.productSelectType = 2;
        EventTracker.trackPage(this, CmViews.HOLIDAYABROADFRAGMENT, null, null, "PagePath",
        		new Object[]{cityModel.getName()}); // 添加页面打开trace

        titleBar = new TopBarHelper(this, true);
        titleBar.init();
        titleBar.getTitleView().setText("");
        titleBar.getLeftView().setText(cityModel.getName());
        titleBar.getLeftView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing line_pop_city before opening city selection lets checkCityPopup
                // suppress the popup for up to an hour after line_time.
                SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "line_pop_city", false);
                Intent intent = new Intent(HolidayAbroadActivity.this, SelectStartingPlaceActivity.class);
                startActivity(intent);
            }
        });
        
        LinearLayout search_layout = (LinearLayout) findViewById(R.id.abroad_search_layout);
        SearchLableView searchLableView = new SearchLableView(this);
        search_layout.addView(searchLableView);
        searchLableView.initView();
        searchLableView.getRightView().setVisibility(View.GONE);
        searchLableView.setHint("输入目的地/关键字/主题");
        searchLableView.setOnLabelClickListener(new SearchLableView.OnLabelClickListener() {

            @Override
            public void onClickEvent(String tag) {
                 // Tapping a label opens search as non-input, which may go to the web page.
                 // Tapping the input box always opens the native search screen.
                 openSearch(false);

            }

        });
        searchLableView.setOnSearchListener(new SearchLableView.OnSearchListener() {

            @Override
            public void onSearch(String key) {

            }
        });
        searchLableView.setOnInputClickListener(new SearchLableView.OnInputClickListener() {

            @Override
            public void onInputClick(String key) {
                openSearch(true);
            }
        });

    }

    /**
     * 打开搜索页面
     */
    private void openSearch(boolean isInput) {
    	StatisticsUtil.onEvent(this, "");
        EventTracker.trackEvent(HolidayAbroadActivity.this, CmViews.ABROADCHANNEL_SEARCH_BTNEID, "", "");
        	
        // The web page is used only when url is non-empty and the tap did not come from the input
        // box. Otherwise the native search opens with from=abroad and a flag carrying isInput.
        if (!StringUtils.isEmpty(url) && !isInput) {

            Intent intent = new Intent(this, WebViewIndexActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        else {
        	           	
            Intent intent = new Intent(this, HolidaySearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "abroad");
            if(isInput){
                bundle.putBoolean("", true);
            }
            else{
                bundle.putBoolean("", false);
            }
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    private void checkFirstLaunch() {
        // The flag defaults to true, so an absent key counts as a first launch. That launch only
        // sets the flags and skips the city check. Later launches run checkCityPopup.
        boolean lineFirst = SharedPrefsUtil.getBoolean(HolidayAbroadActivity.this, "lineFirst", true);
        if (lineFirst) {
            SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "lineFirst", false);// 是否第一次打开程序
            SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "line_pop_city", false);// 显示切换城市弹框
        }
        else {
            checkCityPopup();
        }
    }

    private void checkCityPopup() {
        String perCity = SharedPrefsUtil.getString(HolidayAbroadActivity.this, "per_gpsCity");
        String city = LocationUtils.getLocation(HolidayAbroadActivity.this).city;
        boolean ispop = SharedPrefsUtil.getBoolean(HolidayAbroadActivity.this, "line_pop_city", true);
        long line_time = SharedPrefsUtil.getLong(HolidayAbroadActivity.this, "line_time");
        long cha_time = new Date().getTime() - line_time;
        // The popup is suppressed only when line_pop_city is false and at most 3,600,000 ms (one
        // hour) have passed since line_time. For example, with the flag false and line_time 30
        // minutes ago, 1,800,000 ≤ 3,600,000 keeps ispop false, while 2 hours ago sets it true.
        if (!ispop && cha_time <= 1 * 60 * 60 * 1000) {
            ispop = false;
        }
        else {
            ispop = true;
        }
        LogUtil.log("HolidayAbroadActivity perCity:" + perCity + ",,city:" + city + ",,ispop:" + ispop);
        // With a stored GPS city, an empty current city stops here. A match in either direction,
        // such as a shorter name contained in a longer one, stops only when ispop is false. A
        // mismatch sets line_pop_city to true.
        if (!StringUtils.isEmpty(perCity)) {
            if (StringUtils.isEmpty(city))
                return;
            if (city.contains(perCity) || perCity.contains(city)) {
                if (!ispop)
                    return;
            }
            else {
                SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "line_pop_city", true);// 显示切换城市弹框
            }
        }
        // The dialog appears only when a stored departure city exists and neither name contains
        // the other.
        String outsetCity = SharedPrefsUtil.readString(HolidayAbroadActivity.this, "outsetCityCjy");
        if (!StringUtils.isEmpty(outsetCity)) {
            if (city.contains(outsetCity) || outsetCity.contains(city)) {

            }
            else {
                // 定位城市与上次选择的出发城市不同时弹出切换提示
                showSwitchCityDialog(city, city, "");
            }
        }
    }

    /**
     * Confirming switches to curstationName with isSwitchFail false. curstationCode only appears
     * in the log line.
     */
    private void showSwitchCityDialog(String cityname, final String curstationName, final String curstationCode) {
        LogUtil.log("HolidayAbroadActivity ispop  gps cityName:" + cityname + ",,stationName:" + curstationName + ",,stationCode:" + curstationCode);
        ConfirmDialog confirmDialog = new ConfirmDialog(HolidayAbroadActivity.this, "当前定位你在" + cityname + "，是否需要切换到" + curstationName, new ConfirmDialog.Listener() {
            @Override
            public void onSubmit() {
                switchCity(curstationName, false);
            }
        });
        confirmDialog.getTitleView().setText("");
        confirmDialog.getCancelView().setText("");
        confirmDialog.getConfirmView().setText("");
        confirmDialog.show();
    }

    /**
     * The loading dialog is shown before the city change is requested. The dialog path passes
     * isSwitchFail false, and onResume passes true.
     */
    final void switchCity(String cityname, boolean isSwitchFail) {
        showLoadingDialog(true);
       LocationUtils.changeCity(HolidayAbroadActivity.this, cityname, "", isSwitchFail, new LocationUtils.OnCityChangeListener() {

            @Override
            public void onCityChanged() {
            }
        });

    }

    /**
     * 初始化头部控件
     */
    private void initScrollViews() {
        scrollTopButton = (Button) findViewById(R.id.scroll_top);
        // The button starts hidden. The scroll listener shows it once y rises above 0 and hides it
        // again at y ≤ 0.
        scrollTopButton.setVisibility(View.GONE);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyScrollView) scrollView.getRefreshableView()).fullScroll(View.FOCUS_UP);
            }
        });
        groupLine = findViewById(R.id.group_line);
        
        // scrollView is not declared in this class, so it is the field inherited from
        // HolidayBaseActivity, and getScrollView returns it.
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

        // The activity is its own refresh listener, which routes pulls to onPullDownToRefresh and
        // onPullUpToRefresh.
        scrollView.setOnRefreshListener(this);
        ((MyScrollView) scrollView.getRefreshableView()).setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int y) {
                if (y <= 0) {
                    scrollTopButton.setVisibility(View.GONE);
                }
                else if (scrollTopButton.getVisibility() == View.GONE) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(MyScrollView.OnScrollListener.ScrollState state) {
            }
        });

        initTourTypeGroups();

        // 设置主题
        Bundle bundle = new Bundle();
        bundle.putString("channelCode", "");
        bundle.putString("tagCode", "");
        themeFragment.setArguments(bundle);
        Bundle bp = new Bundle();
        bp.putString("channelCode", "");
        bp.putString("tagCode", "CJY_BANNER");
        bannerFragment.setArguments(bp);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 图片组
        ft.replace(R.id.layout_container_top, bannerFragment);
        ft.replace(R.id.holiday_abroad_place, placeChoiceFragment);

        ft.replace(R.id.holiday_abroad_act, actFragment);
        ft.replace(R.id.holiday_abroad_theme, themeFragment);

        ft.commitAllowingStateLoss();

    }

    private void initTourTypeGroups() {
        tourTypeGroup = (RadioGroup) findViewById(R.id.group);
        followTourRadio = (RadioButton) findViewById(R.id.follow_tour);
        freeTourRadio = (RadioButton) findViewById(R.id.free_tour);
        // The default is checked before the listener is attached. That listener uses
        // topTourTypeGroup, which is only bound further down, so firing it now would dereference
        // null.
        followTourRadio.setChecked(true);
        StatisticsUtil.onEvent(this, "");
        EventTracker.trackEvent(this, CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID, "", "");
        tourTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isGroup = checkedId == R.id.follow_tour;
                topTourTypeGroup.check(isGroup ? R.id.follow_tour_top : R.id.free_tour_top);
            }
        });
        topTourTypeGroup = (RadioGroup) findViewById(R.id.group_top);
        followTourTopRadio = (RadioButton) findViewById(R.id.follow_tour_top);
        followTourTopRadio.setChecked(true);
        freeTourTopRadio = (RadioButton) findViewById(R.id.free_tour_top);
        topTourTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the top listener tracks, so each switch is tracked once. An inline tap
                // checks the top group, which fires this listener, then checks the inline group
                // again. RadioGroup.check returns early for an id that is already checked, so the
                // chain stops there. A top tap tracks here, and the inline listener's check is a
                // no-op.
                StatisticsUtil.onEvent(HolidayAbroadActivity.this, "");
                EventTracker.trackEvent(HolidayAbroadActivity.this, CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID, "",
                        "");
                boolean isGroup = checkedId == R.id.follow_tour_top;
                tourTypeGroup.check(isGroup ? R.id.follow_tour : R.id.free_tour);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        StatisticsUtil.onPageResume(this, "");
        AnalyticsCollector.collectPageView(null, "", "");

        String address = SharedPrefsUtil.readString(HolidayAbroadActivity.this, "outsetCityCjy");
        LogUtil.log("HolidayAbroadActivity tmp city is:" + address + "   city is:" + cityModel.getName());
        // The stored departure city is compared with the name captured in setupTitleBar. When they
        // differ, the city is switched with isSwitchFail true and the title bar's left text is
        // updated.
        if (!StringUtils.isEmpty(address) && !address.equals(cityModel.getName())) {
            switchCity(address, true);
            titleBar.getLeftView().setText(address);
        }
    }

    /**
     * 功能描述:设置分页
     */
    final void resetPagination() {
        // Resetting both counters to 1 means the next pull-up requests page 2. The radio groups
        // and line stay hidden until showGroupLine runs again.
        localPage = 1;
        groupPage = 1;
        tourTypeGroup.setVisibility(View.GONE);
        groupLine.setVisibility(View.GONE);
        topTourTypeGroup.setVisibility(View.GONE);
        groupLineVisible = false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        resetPagination();
        // refresh the fragments
        bannerFragment.refresh();
        themeFragment.refresh();
        actFragment.refresh();
        placeChoiceFragment.refresh();
        // isAdded skips a list fragment that is not attached, so only attached lists reload page
        // 1.
        if (localListFragment.isAdded())
            localListFragment.loadPage(1);
        if (groupListFragment.isAdded())
            groupListFragment.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // The hidden list reports not visible, so only the shown list's counter advances. For
        // example, with the local list hidden and groupPage at 3, the group list loads page 4.
        if (localListFragment.isVisible()) {
            localPage++;
            localListFragment.loadPage(localPage);
        }
        if (groupListFragment.isVisible()) {
            groupPage++;
            groupListFragment.loadPage(groupPage);
        }
    }

      public void showGroupLine () {
        groupLineVisible = true;
        // Only the inline group and its line are shown. The top group stays as resetPagination
        // left it.
        tourTypeGroup.setVisibility(View.VISIBLE);
        groupLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    	AnalyticsCollector.collectBackEvent("");
   }

    @Override
    public PullToRefreshScrollView getScrollView() {
        return scrollView;
    }
}
