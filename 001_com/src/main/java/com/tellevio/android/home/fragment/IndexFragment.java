/*
 * Home screen fragment. It builds four tabbed list pages under a scroll-coordinating layout with
 * pull-to-refresh, and drives a HomePresenter for boot ad, list, city, station and home data
 * loads. onCreate tracks the visit and registers for EventBus events. onCreateView builds the
 * tabs, presenter and refresh header. onActivityCreated then starts loading and chooses between a
 * station lookup and a home data load, based on the stored departure city and station code.
 * onResume reloads when the stored city has changed, and onDestroy releases the presenter and
 * unregisters.
 */
package com.tellevio.android.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.event.CommonEventType;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.tellevio.android.home.adapter.MyFragmentPagerAdapter;
import com.tellevio.android.home.mvpBoModel.HomeGpsModel;
import com.tellevio.android.home.presenter.HomePresenter;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.banner.CustomViewPager;
import com.alsaria.base.view.indicator.AdvancedPagerSlidingTabStrip;
import com.alsaria.base.view.ptr.PtrClassicFrameLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.foundation.uikit.view.ScrollableLayout;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ViewFinder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class IndexFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<MyScrollView> {

    private Context context;

    private AdvancedPagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;

    PtrClassicFrameLayout ptrLayout;
    ScrollableLayout scrollableLayout;

    private HomePresenter presenter;
    /**
     * Last departure city this fragment read from SharedPreferences. onResume compares it with the
     * stored value to detect a change.
     */
    private String outsetCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        EventTracker.trackEvent(context, EventIdsVo.HOME001);

        // Registration is needed for onEventMainThread to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        EventTracker.trackPageView(context, CmViews.APPINDEXFRAGMENT, null, null, "PagePath");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v5_index_layout_bak, container, false);
        initViews(view);

        // The presenter is created here, so onActivityCreated and onResume depend on onCreateView
        // having run first.
        presenter = new HomePresenter(context, view);

        initRefresh(view);
        return view;
    }

    private void initRefresh(View view) {
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr);
        // Converts 60 dp to pixels; at density 3.0, for example, the refresh offset is 180 px.
        ptrLayout.setRefreshOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        ptrLayout.setRefreshHandler(new RefreshListener(this));
    }


    private void initViews(View view) {
        tabStrip = ViewFinder.findView(view, R.id.tab);
        viewPager = ViewFinder.findView(view, R.id.viewpager);
        scrollableLayout = ViewFinder.findView(view, R.id.index_container);
        setupPages(viewPager, tabStrip, scrollableLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The boot ad and list loads start before the city is settled and do not wait on the
        // station choice below.
        presenter.loadBootAd();

        presenter.loadList();

        outsetCity = SharedPrefsUtil.getString(context, "outsetCity");

        // 设置当前城市
        presenter.updateCity(outsetCity);

        // 没有出发城市时使用定位城市
        if (StringUtils.isEmpty(outsetCity)) {
            // With no stored departure city, the located city is used. If it is also empty,
            // loadCity falls back to loading home data.
            String city = CityUtil.getLocationInfo(getActivity()).city;
            loadCity(city);
        } else {
            // A known city without a stored station code needs a station lookup first; otherwise
            // home data can load directly.
            if (StringUtils.isEmpty(SharedPrefsUtil.getString(context, "stationCode")))
                presenter.loadStation(outsetCity, false);
            else
                presenter.loadHomeData();
        }
        HomeGpsModel homeGpsModel = new HomeGpsModel(getActivity(), presenter);
        homeGpsModel.checkFirstLaunch();
    }


    /**
     * An empty city skips the station lookup and loads home data for whatever station is already
     * selected.
     */
    private void loadCity(String city) {
        if (StringUtils.isEmpty(city)) {

            presenter.loadHomeData();

        } else {

            presenter.loadStation(city, false);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        String tmpCity = SharedPrefsUtil.getString(context, "outsetCity");
        AppLogger.log("V5IndexFragment onResume() tmp city is:" + tmpCity + ",,,city is:" + outsetCity + ",,,this.isVisible(): " + isVisible());
        // Reloads only when a non-empty stored city differs from the remembered one. outsetCity is
        // not updated here, so it changes through the "requestStationCodeSuccess" event or the
        // next onActivityCreated.
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(outsetCity)) {
            presenter.showLoading();
            loadCity(tmpCity);
        }
        // Runs on every resume, whether or not a reload started above.
        presenter.showEmpty();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        presenter.loadHomeData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

    }

    /**
     * Under EventBus's naming rule, this method runs on the main thread for each posted
     * CommonEventType.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CommonEventType commonEventType) {
        if ("requestStationCodeSuccess".equals(commonEventType.getType())) {
            outsetCity = SharedPrefsUtil.getString(context, "outsetCity");
        } else if ("LvmmTjVersion".equals(commonEventType.getType()) && commonEventType.getData() != null) {
            // Passes the event data, cast to String, only when it is non-null.
            presenter.checkVersion((String) commonEventType.getData());
        }
    }

    @Override
    public void onDestroy() {
        // Presenter cleanup runs before unregistering and before the superclass teardown.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Builds four list pages and titles matched by index; each tag code's page appears under the
     * title at the same position.
     */
    public void setupPages(ViewPager viewPager, AdvancedPagerSlidingTabStrip tabStrip, final ScrollableLayout scrollableLayout) {
        // 内容
        List<ScrollableContainerFragment> fragmentList = new ArrayList<>();
        fragmentList.add(IndexListFragment.newInstance("NSY_JDMP"));
        fragmentList.add(IndexListFragment.newInstance("NSY_ZBY"));
        fragmentList.add(IndexListFragment.newInstance("NSY_GNY"));
        fragmentList.add(IndexListFragment.newInstance("NSY_CJY"));


        // title
        List<String> list = new ArrayList<>();
        list.add("景点门票");
        list.add("周边游");
        list.add("国内游");
        list.add("出境游");
        MyFragmentPagerAdapter fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), context, fragmentList, list);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // With a limit of 2, pages up to two positions away from the current one are kept alive.
        viewPager.setOffscreenPageLimit(2);
        fragmentAdapter.notifyDataSetChanged();
        // The scroll layout starts with the first page as its scroll target, matching
        // setCurrentItem(0). The page listener receives the same list so it can switch the target
        // by index.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new TabPageListener(this,scrollableLayout,fragmentList));
    }
}
