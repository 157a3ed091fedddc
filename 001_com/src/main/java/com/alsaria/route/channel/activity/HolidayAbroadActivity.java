/*
 * Runs the outbound-travel channel screen: a pull-to-refresh scroll page with banner, place,
 * activity and theme fragments above two product lists, one for each tour tab. onCreate sets the
 * selected city first, because building the tabs and the tracking both read it, then adds or
 * restores the two list fragments under the tags tab1 and tab2. A city change comes either from
 * confirming the GPS prompt or from onResume finding a different saved departure city, and both
 * paths go through switchCity, which pushes the new city to every fragment on success. The refresh
 * and load-more callbacks share the per-list page counters and the tab pinning flag with
 * resetListState and showTabs.
 */
package com.alsaria.route.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.router.BusinessRouter;
import com.alsaria.android.foundation.location.LocationHelper;
import com.alsaria.android.foundation.statistic.logger.StatisticsLogger;
import com.alsaria.android.foundation.statistic.session.SessionTracker;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.route.R;
import com.alsaria.route.RouteConfig;
import com.alsaria.route.channel.activity.base.HolidayBaseActivity;
import com.alsaria.route.channel.fragment.HolidayAbroadActFragment;
import com.alsaria.route.channel.fragment.HolidayAbroadPlaceChoiceFragment;
import com.alsaria.route.channel.fragment.HolidayAbroadThemeFragment;
import com.alsaria.route.channel.fragment.HolidayBannerFragment;
import com.alsaria.route.channel.fragment.HolidayBaseListFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

/**
 * Two RadioGroups mirror each other: tabRadioGroup scrolls with the content, and topTabRadioGroup
 * is the pinned copy shown once the inline group scrolls up to its position.
 */
public class HolidayAbroadActivity extends HolidayBaseActivity {
    public RadioButton followTourRadio;
    public RadioButton freeTourRadio;
    private RadioGroup tabRadioGroup ;
    private RadioGroup topTabRadioGroup;
    private CitySelectedModel currentCity;
    public RadioButton followTourTopRadio;
    public RadioButton freeTourTopRadio;
    private HolidayBaseListFragment followListFragment;
    private HolidayBaseListFragment freeListFragment;
    private Button scrollTopButton;
    private ActionBarView actionBarView;
    /**
     * Reused as output arrays for getLocationOnScreen on every scroll event; index 1 holds the
     * on-screen Y that decides when the tabs pin.
     */
    private int[] scrollLocation = new int[2];
    private int[] topLocation = new int[2];
    /**
     * The last page requested for each list; onLoadMore pre-increments these, and resetListState
     * sets both back to 1.
     */
    private int followPage = 1;
    private int freePage = 1;
    /**
     * Gates the tab pinning in the scroll listener; it stays false until showTabs runs, and
     * resetListState clears it again while the lists reload.
     */
    private boolean scrollSwitchEnabled = false;
    /**
     * Header fragments are created once for each activity instance and reused for refresh and city
     * changes, unlike the list fragments, which can come back from saved state.
     */
    private  HolidayBannerFragment bannerFragment = new HolidayBannerFragment();
    private HolidayAbroadThemeFragment themeFragment = new HolidayAbroadThemeFragment();
    private HolidayAbroadPlaceChoiceFragment placeFragment = new HolidayAbroadPlaceChoiceFragment();
    private HolidayAbroadActFragment actFragment = new HolidayAbroadActFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_activity_abroad);
        // initHeader must run before initContent, because initTabs reads currentCity for its
        // tracking label, so currentCity has to be set by then.
        initHeader();
        initContent();
        restoreFragments(savedInstanceState);

        // Runs after the views exist, because the city prompt it may show updates the action bar
        // label on confirm.
        checkFirstLaunch();
        trackPageLoad();
    }

    /**
     * On recreation, the lists are looked up by tag so that fragments the FragmentManager restored
     * are reused, and a fresh one is added only for a missing tag. Both branches end with the
     * follow-tour list shown and the free-tour list hidden, which matches the default checked tab.
     */
    private void restoreFragments(Bundle restoreState) {
        FragmentManager manager = getSupportFragmentManager();
        if (restoreState != null) {
            followListFragment = (HolidayBaseListFragment) manager.findFragmentByTag("tab1");
            freeListFragment = (HolidayBaseListFragment) manager.findFragmentByTag("tab2");
            FragmentTransaction ft = manager.beginTransaction();
            if (followListFragment == null) {
                followListFragment = new HolidayBaseListFragment();
                ft.add(R.id.holiday_abroad_list, followListFragment, "tab1");
            }
            if (freeListFragment == null) {
                freeListFragment = new HolidayBaseListFragment();
                ft.add(R.id.holiday_abroad_list, freeListFragment, "tab2");
            }
            ft.hide(freeListFragment);
            ft.show(followListFragment);
            ft.commitAllowingStateLoss();
        } else {
            // First creation: both lists share one container, and hiding the free list leaves the
            // follow list visible.
            freeListFragment = new HolidayBaseListFragment();
            followListFragment = new HolidayBaseListFragment();
            manager.beginTransaction().add(R.id.holiday_abroad_list, freeListFragment, "tab2").add(R.id.holiday_abroad_list, followListFragment, "tab1")
                    .hide(freeListFragment).commitAllowingStateLoss();
        }

        // The two argument bundles differ only in tagCode and eventId: GROUP with CJY0133 for the
        // follow list, and LOCAL with CJY0134 for the free list.
        Bundle bundlegt = new Bundle();
        bundlegt.putString("channelCode", "ABROAD");
        bundlegt.putString("tagCode", "GROUP");
        bundlegt.putString("eventId", "CJY0133");
        if (null != followListFragment) {
            followListFragment.setArguments(bundlegt);
        }
        Bundle bundlezy = new Bundle();
        bundlezy.putString("channelCode", "ABROAD");
        bundlezy.putString("tagCode", "LOCAL");
        bundlezy.putString("eventId", "CJY0134");
        if (null != freeListFragment) {
            freeListFragment.setArguments(bundlezy);
        }
    }

    private void trackPageLoad() {
        StatisticsLogger.log(this, "05000", null);
    }

    private void initHeader() {
        // The selected city for channel CJY is read first, because the page-view tracking, the
        // action bar label and the later tab tracking all use it.
        currentCity = LocationHelper.getSelectedCity(this,"CJY");
        RouteConfig.holidayChannel = 2;
        CmTracker.trackPageView(this,CmViews.HOLIDAYABROADFRAGMENT,null,null,"PagePath",new Object[]{currentCity.getName()});
        actionBarView = new ActionBarView(this,true);
        actionBarView.initLayout();
        actionBarView.getTitleView().setText("出境游");
        actionBarView.getLeftView().setText(currentCity.getName());
        actionBarView.getLeftView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.comm_select_city_arrow, 0);
        // The left button opens the departure city picker with type CJY in a nested bundle. A
        // change made there reaches this screen only if it is saved under outsetCityCjy, which
        // onResume reads.
        actionBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for click tracing, so new
                // handler code belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                EventTracker.onEvent(HolidayAbroadActivity.this, "ABRAOD");

                Intent intent = new Intent(HolidayAbroadActivity.this,HolidayOutsetCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "CJY");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        EditText searchEdit = (EditText)findViewById(R.id.seacher_edit);
        // The field is not focusable, so a tap never brings up the keyboard here; the click
        // instead opens the separate search screen.
        searchEdit.setFocusable(false);
        searchEdit.setHint("输入目的地/关键字/主题");
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openSearch(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The two branches differ only in the suffix of the tracked label and the from_yuyin flag in
     * the nested bundle. The search screen is reached by a route path, not by class.
     */
    private void openSearch(boolean isYuyin){
        EventTracker.onEvent(this, "CJY014");
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("from", "abroad");
        if(isYuyin){
            CmTracker.trackClick(this, CmViews.ABROAD_HOMEPAGE793, "_出境游频道页_",currentCity.getStationName() + "_语音搜索");
            bundle.putBoolean("from_yuyin",true);
        }else{
            CmTracker.trackClick(this, CmViews.ABROAD_HOMEPAGE793, "_出境游频道页_",currentCity.getStationName() + "_搜索框");
            bundle.putBoolean("from_yuyin",false);
        }
        intent.putExtra("bundle", bundle);
        BusinessRouter.navigate(this, "search/HolidayAbroadSearchActivity", intent);
    }

    /**
     * On the first launch this only records the flags, sets line_pop_city to false and skips the
     * location check; each later launch runs checkLocationCity.
     */
    private void checkFirstLaunch() {
        boolean isFirst = SharedPrefsUtil.getBoolean(this, "lineFirst", true);
        if (isFirst) {
            SharedPrefsUtil.put(this, "lineFirst", false);
            SharedPrefsUtil.put(this, "line_pop_city", false);
        } else {
            checkLocationCity();
        }
    }

    /**
     * Decides whether to offer switching the departure city to the GPS city. perCity is the GPS
     * city remembered from the last prompt answer, and city is the current GPS city.
     */
    private void checkLocationCity() {
        String perCity = SharedPrefsUtil.getString(this, "per_gpsCity");
        LocationInfoModel model = LocationHelper.getLocationInfo(this);
        String city = model.city;

        boolean isPop = SharedPrefsUtil.getBoolean(this, "line_pop_city", true);
        long saveTime = SharedPrefsUtil.getLong(this, "line_time");
        long currentTime = new Date().getTime();
        long tmpTime = currentTime - saveTime;
        // isPop ends up false only when the stored flag is false and less than one hour (3,600,000
        // ms) has passed since line_time. For example, with the flag false and a save 30 minutes
        // ago, tmpTime is 1,800,000 and isPop is false; after 90 minutes it is true.
        isPop = !isPop && !(tmpTime > 1 * 60 * 60 * 1000) ? false : true;

        Logger.debug("HolidayAbroadActivity perCity:" + perCity + ",,city:" + city + ",,ispop:" + isPop);
        // With no remembered GPS city, control goes straight to the prompt check. With one: an
        // empty current GPS city stops here, a matching city (either name contains the other)
        // stops only while isPop is false, and a different city sets line_pop_city to true and
        // falls through to the prompt check.
        if (!StringUtils.isEmpty(perCity)) {
            if (StringUtils.isEmpty(city)) {
                return;
            }else{
                if(city.contains(perCity)||perCity.contains(city)){
                    if(!isPop){
                        return;
                    }
                }else{
                    SharedPrefsUtil.put(this, "line_pop_city", true);
                }
            }
        }

        // Example: after a prompt is answered for the same GPS city, checks within the hour return
        // above. Later checks reach this point, and the prompt returns only if the saved departure
        // city still differs, as it does after a cancel.
        String tmpCity = SharedPrefsUtil.readString(this, "outsetCityCjy");

        // Prompt only when a departure city is saved, a GPS city is known and neither name
        // contains the other.
        if (!StringUtils.isEmpty(tmpCity)&& !StringUtils.isEmpty(city)&& !city.contains(tmpCity)&&!tmpCity.contains(city)) {
            // The GPS city is passed both as the shown location and as the switch target, with an
            // empty station code.
            showCityChangeDialog(city, city, "");
        }
    }

    /**
     * Both answers remember the GPS city in per_gpsCity, set line_pop_city to false and stamp
     * line_time, which suppresses the prompt for that city for an hour. Confirm also saves the
     * city as the departure city along with its destination id, then switches to it.
     */
    private void showCityChangeDialog(final String cityName, final String stationName, final String stationCode) {
        Logger.debug("HolidayAbroadActivity ispop  gps cityName:" + cityName + ",,stationName:" + stationName + ",,stationCode:" + stationCode);
        final ConfirmDialog dialog = new ConfirmDialog(this, "当前定位你在" + cityName + "，是否需要切换到"
                + stationName, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "per_gpsCity", cityName);
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "line_pop_city", false);
                long time = new Date().getTime();
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "line_time", time);
                SharedPrefsUtil.writeString(HolidayAbroadActivity.this, "outsetCityCjy", cityName);
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "outsetCityDestIdCjy", LocationHelper.getDestId(cityName));
                Logger.debug("HolidayAbroadActivity ispop  gps cityName is:" + cityName);
                switchCity(cityName, true);
                // The label is set right after the switch starts; if the switch fails, onFailure
                // in switchCity puts back the name held in currentCity.
                actionBarView.getLeftView().setText(cityName);
            }

            @Override
            public void onCancel() {
                Logger.debug("stationName is:" + stationName);
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "per_gpsCity", cityName);
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "line_pop_city", false);
                long time = new Date().getTime();
                SharedPrefsUtil.put(HolidayAbroadActivity.this, "line_time", time);
            }
        });
        dialog.getTitleView().setText("提示");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setText("确定");
        dialog.show();
    }

    /**
     * Shows the loading dialog and asks LocationHelper to change the CJY city, passing changeAll
     * through. On success the selected city is read back, paging and tab state are reset, and the
     * new city goes to every fragment; each list fragment restarts at page 1 only if it is added.
     * On failure the dialog is dismissed and the label reverts to currentCity, which still holds
     * the old city.
     */
    private void switchCity(String cityName, boolean changeAll) {
        dialogShow(true);
        LocationHelper.changeCity(this,cityName,"CJY",changeAll,new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                currentCity = LocationHelper.getSelectedCity(HolidayAbroadActivity.this,"CJY");
                resetListState();
                bannerFragment.changeCity(currentCity);
                themeFragment.changeCity(currentCity);
                actFragment.changeCity(currentCity);
                placeFragment.changeCity(currentCity);
                if (freeListFragment.isAdded()) {
                    freeListFragment.changeCity(1,currentCity);
                }
                if (followListFragment.isAdded()) {
                    followListFragment.changeCity(1,currentCity);
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable e) {
                dialogDismiss();
                actionBarView.getLeftView().setText(currentCity.getName());
            }
        });
    }

    private void initContent() {

        scrollTopButton = (Button) findViewById(R.id.scroll_top);
        // Hidden until the inline tabs scroll up to the pinned ones; a tap scrolls the inner
        // MyScrollView back to the top.
        scrollTopButton.setVisibility(View.GONE);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((MyScrollView) (pullToRefreshScrollView.getRefreshableView())).fullScroll(View.FOCUS_UP);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // The activity itself receives pull-to-refresh callbacks through onRefresh and onLoadMore.
        pullToRefreshScrollView.setOnRefreshListener(this);
        ((MyScrollView) (pullToRefreshScrollView.getRefreshableView())).setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!scrollSwitchEnabled){
                    return;
                }
                tabRadioGroup.getLocationOnScreen(scrollLocation);
                topTabRadioGroup.getLocationOnScreen(topLocation);
                // Screen Y grows downward, so an inline group at or above the pinned group's Y has
                // scrolled under it: the listener switches to the pinned copy and shows the
                // scroll-to-top button. INVISIBLE rather than GONE keeps the inline group's space,
                // so the content height does not change.
                if(scrollLocation[1]<=topLocation[1]){
                    topTabRadioGroup.setVisibility(View.VISIBLE);
                    tabRadioGroup.setVisibility(View.INVISIBLE);
                    scrollTopButton.setVisibility(View.VISIBLE);

                }else {
                    topTabRadioGroup.setVisibility(View.GONE);
                    tabRadioGroup.setVisibility(View.VISIBLE);
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });
        initTabs();

        // The theme and banner fragments use channel CJY while the lists use ABROAD; only the
        // banner gets show_ad_tip.
        Bundle bundle2 = new Bundle();
        bundle2.putString("channelCode", "CJY");
        bundle2.putString("tagCode", "XL_ZTTJ");
        themeFragment.setArguments(bundle2);

        Bundle bundle3= new Bundle();
        bundle3.putString("channelCode", "CJY");
        bundle3.putString("tagCode", "CJY_BANNER");
        bundle3.putBoolean("show_ad_tip",true);
        bannerFragment.setArguments(bundle3);

        // replace puts each header fragment into its own container, and it removes any fragment
        // already in that container, including one restored from saved state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_container_top, bannerFragment);
        ft.replace(R.id.holiday_abroad_place,placeFragment);
        ft.replace(R.id.holiday_abroad_act,actFragment);
        ft.replace(R.id.holiday_abroad_theme, themeFragment);
        ft.commitAllowingStateLoss();

    }

    private void initTabs() {
        tabRadioGroup = (RadioGroup) findViewById(R.id.group);
        followTourRadio = (RadioButton) findViewById(R.id.follow_tour);
        freeTourRadio = (RadioButton) findViewById(R.id.free_tour);
        // This is checked before the listener is attached, so the initial selection switches no
        // fragments; the default tab is tracked explicitly on the next two lines.
        followTourRadio.setChecked(true);
        EventTracker.onEvent(this, "CJY112");
        CmTracker.trackClick(this, CmViews.ABROAD_HOMEPAGE793, "_出境游频道页_", currentCity.getStationName() + "_D区_01_精选跟团游");
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Choosing a tab hides the other list, applies the chosen list's own pullMode, and
                // shows the list if it is already added; otherwise the list replaces whatever is
                // in the container. The matching pinned radio is checked as well, so the two
                // groups agree.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (checkedId == R.id.follow_tour) {
                    followTourTopRadio.setChecked(true);
                    if (null != freeListFragment) {
                        ft.hide(freeListFragment);
                    }
                    pullToRefreshScrollView.setPullMode(followListFragment.pullMode);
                    if (followListFragment.isAdded()) {
                        Logger.debug("holidayNearByFollowListFragment show");
                        ft.show(followListFragment);
                        EventTracker.onEvent(HolidayAbroadActivity.this, "CJY112");
                        CmTracker.trackClick(HolidayAbroadActivity.this, CmViews.ABROAD_HOMEPAGE793, "_出境游频道页_", currentCity.getStationName() + "_D区_01_精选跟团游");
                    } else {
                        Logger.debug("holidayNearByFollowListFragment replace");
                        Bundle bundlegt = new Bundle();
                        bundlegt.putString("channelCode", "ABROAD");
                        bundlegt.putString("tagCode", "GROUP");
                        bundlegt.putString("eventId", "CJY0133");
                        // replace removes every fragment in the list container, the other list
                        // included, before adding this one.
                        ft.replace(R.id.holiday_abroad_list, followListFragment);
                    }
                    ft.commitAllowingStateLoss();
                } else if (checkedId == R.id.free_tour) {
                    freeTourTopRadio.setChecked(true);
                    if (null != followListFragment) {
                        ft.hide(followListFragment);
                    }
                    pullToRefreshScrollView.setPullMode(freeListFragment.pullMode);
                    if (freeListFragment.isAdded()) {
                        Logger.debug("holidayNearByFreeListFragment show");
                        ft.show(freeListFragment);

                        EventTracker.onEvent(HolidayAbroadActivity.this, "CJY113");
                        CmTracker.trackClick(HolidayAbroadActivity.this, CmViews.ABROAD_HOMEPAGE793, "_出境游频道页_", currentCity.getStationName() + "_D区_02_精选自助游");
                    } else {
                        Logger.debug("holidayNearByFreeListFragment replace");
                        Bundle bundlezy = new Bundle();
                        bundlezy.putString("channelCode", "ABROAD");
                        bundlezy.putString("tagCode", "LOCAL");
                        bundlezy.putString("eventId", "CJY0134");
                        ft.replace(R.id.holiday_abroad_list, freeListFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
            }
        });

        topTabRadioGroup = (RadioGroup) findViewById(R.id.group_top);
        followTourTopRadio = (RadioButton) findViewById(R.id.follow_tour_top);
        followTourTopRadio.setChecked(true);
        freeTourTopRadio = (RadioButton) findViewById(R.id.free_tour_top);
        // The pinned group only passes its choice on to the inline group, whose listener switches
        // the fragments and does the tracking.
        topTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.follow_tour_top) {
                    followTourRadio.setChecked(true);

                } else if (checkedId == R.id.free_tour_top) {
                    freeTourRadio.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageResume(this, "GN010");
        SessionTracker.track(null, "forward", "3PinDb4u");
        // Picks up a departure city saved under outsetCityCjy while the screen was paused. Unlike
        // the contains checks used elsewhere, this comparison is an exact name match, so a saved
        // name equal to currentCity's name does nothing.
        String tmpCity = SharedPrefsUtil.readString(this, "outsetCityCjy");
        Logger.debug("HolidayAbroadActivity tmp city is:" + tmpCity + "   city is:" + currentCity.getName());
        if (!StringUtils.isEmpty(tmpCity)&& !tmpCity.equals(currentCity.getName())) {
            switchCity(tmpCity, true);
            actionBarView.getLeftView().setText(tmpCity);
        }
    }

    /**
     * Besides resetting both page counters, this hides both tab groups and disables pinning until
     * showTabs is called again.
     */
    private void resetListState() {
        freePage = 1;
        followPage = 1;
        tabRadioGroup.setVisibility(View.GONE);
        topTabRadioGroup.setVisibility(View.GONE);
        scrollSwitchEnabled = false;
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        resetListState();
        bannerFragment.refresh();
        themeFragment.refresh();
        actFragment.refresh();
        placeFragment.refresh();
        if (freeListFragment.isAdded()) {
            freeListFragment.loadPage(1);
        }
        if (followListFragment.isAdded()) {
            followListFragment.loadPage(1);
        }
    }

    @Override
    public void onLoadMore(final PullToRefreshBase refreshView) {
        if (freeListFragment.isVisible()) {
            freeListFragment.loadPage(++freePage);
        }
        if (followListFragment.isVisible()) {
            followListFragment.loadPage(++followPage);
        }
    }

    /**
     * Re-enables scroll pinning and shows the inline tabs; the pinned group keeps whatever state
     * the scroll listener last gave it.
     */
    public void showTabs(){
            scrollSwitchEnabled = true;
        tabRadioGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is tracked after the default back handling, under the same session code
        // used in onResume.
        SessionTracker.trackBack("3PinDb4u");
    }

    @Override
    public PullToRefreshScrollView getPullToRefreshScrollView() {
        return pullToRefreshScrollView;
    }

}
