/*
 * Builds a nearby-products screen with a map above a tabbed pager of ticket, optional hotel,
 * package and local-tour pages. onCreate creates the presenter, binds the views, hands the map
 * view to the presenter through its MapController side, then builds the tabs and pages. Each page
 * fragment gets the same presenter as its map controller and is registered with it as an observer.
 * Page selection tells every fragment whether it is the visible one. The activity also acts as the
 * presenter's view, turning product bundles into navigation to route, special-offer, hotel-URL or
 * native pages.
 */
package com.tellevio.android.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.MapView;
import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.navigation.NavigationHelper;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.router.UrlOpener;
import com.alsaria.base.util.AppConfigHolder;
import com.alsaria.base.view.LvmmToolBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边详情
 */

public class NearbyDetailActivity extends LvmmBaseActivity implements INearbyContract.NearbyView {

    /**
     * Also used as the MapController at onCreate, so whatever is passed here must implement both
     * contracts.
     */
    private INearbyContract.NearbyPresenter presenter;
    private INearbyContract.MapController mapController;

    MapView mapView;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private CheckBox expandIcon;

    /**
     * Index i is the fragment at pager position i, because setupTabsAndPager appends to this list
     * and to the adapter list in the same order.
     */
    List<INearbyContract.NearbyObserver> fragmentList = new ArrayList<>();
    private LvmmToolBarView toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views exist, since nothing in initViews uses it and the map step
        // below needs it.
        presenter = new NearbyDetailPresenter(this,this);

        setContentView(R.layout.activity_nearby);
        initViews();
        // The cast throws ClassCastException unless the presenter also implements MapController;
        // it runs after initViews so mapView is already bound.
        mapController = (INearbyContract.MapController) presenter;
        mapController.initMapController(mapView);

        setupTabsAndPager();
    }

    private void initViews() {
        toolBar=(LvmmToolBarView)findViewById(R.id.toolBar);
        toolBar.setTitleText("周边");
        mapView = (MapView) findViewById(R.id.mapView);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        expandIcon = (CheckBox) findViewById(R.id.expandIcon);

        expandIcon.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // tells each page whether it is the one currently shown
        final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four pages and position 2 selected, the pages get false, false, true,
                // false.
                for(int i=0;i< fragmentList.size();i++){
                    fragmentList.get(i).showOrHidden(i == position);
                }
            }
        };

        // At most four pages exist, so any neighbour is at most three positions away and every
        // fragment stays alive when the page changes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(listener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                listener.onPageSelected(viewPager.getCurrentItem());
            }
        };
        // onPageSelected is not fired for the first page, so this posted call sends the first
        // visibility update; posting lets setupTabsAndPager fill fragmentList first, which a
        // direct call here would find empty.
        viewPager.post(runnable);
    }

    private void setupTabsAndPager() {
        final List<String> list = new ArrayList<>();
        list.add("门票");
        // Calling equals on the literal means a null inOrOut gives false, so the hotel tab is left
        // out.
        final boolean isLocationIn = "location_in".equals(AppConfigHolder.getLocationInfo(getApplicationContext()).inOrOut);
        if(isLocationIn){
            list.add("酒店");
        }
        list.add("酒+景");
        list.add("当地游");

        // setupWithViewPager at the end rebuilds the tab strip from the adapter, so these tabs are
        // replaced there.
        for (String s : list) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        // Titles, fragments and fragmentList must line up; for example, when the location is not
        // in, there are three pages and index 1 is the package page.
        final List<Fragment> fragments=new ArrayList<>();
        final TicketFragment ticketFragment = TicketFragment.newInstance((INearbyContract.MapController) presenter);
        fragments.add(ticketFragment);
        fragmentList.add(ticketFragment);
        final INearbyContract.NearbyObserver observer = ticketFragment;
        presenter.addObserver(observer);

        if(isLocationIn){
            HotelFragment hotelFragment = HotelFragment.newInstance((INearbyContract.MapController) presenter);
            fragments.add(hotelFragment);
            fragmentList.add(hotelFragment);
            presenter.addObserver(hotelFragment);
        }

        WineSceneFragment wineSceneFragment = WineSceneFragment.newInstance((INearbyContract.MapController) presenter);
        fragments.add(wineSceneFragment);
        fragmentList.add(wineSceneFragment);
        presenter.addObserver(wineSceneFragment);

        LocalTourFragment localTourFragment = LocalTourFragment.newInstance((INearbyContract.MapController) presenter);
        fragments.add(localTourFragment);
        fragmentList.add(localTourFragment);
        presenter.addObserver(localTourFragment);

        final NearbyPagerAdapter adapter=new NearbyPagerAdapter(getSupportFragmentManager(),fragments,list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void openNativePage(Bundle bundle) {
        // Navigation for this bundle is handled entirely by NavigationHelper.
        NavigationHelper.openPage(NearbyDetailActivity.this, bundle);
    }

    @Override
    public void openHotelUrl(Bundle bundle) {
        String hotelURL = bundle.getString("hotelURL");
        // A missing or empty hotelURL opens nothing.
        if(!TextUtils.isEmpty(hotelURL)){
            UrlOpener.openUrl(NearbyDetailActivity.this, hotelURL,"", true);
        }
    }

    @Override
    public void openProduct(Bundle bundle) {
        final String routeDataFrom = bundle.getString("routeDataFrom");
        final String productId = bundle.getString("productId");
        final String productDestId = bundle.getString("productDestId");
        final String smallImage = bundle.getString("smallImage");
        // TextUtils.equals accepts null, so a missing routeDataFrom takes the route-detail branch;
        // either branch writes into the caller's bundle and passes it on.
        if(TextUtils.equals(routeDataFrom,"TUANGOU") ||TextUtils.equals(routeDataFrom,"SECKILL")){
            bundle.putString("productId",productId);
            bundle.putString("suppGoodsId","");
            bundle.putString("branchType","PROD");
            openSpecialDetail(bundle);
        }else {
            bundle.putString("productId",productId);
            bundle.putString("productDestId",productDestId);
            bundle.putString("shareImage_url",smallImage);
            openRouteDetail(bundle);
        }
    }

    private void openRouteDetail(Bundle bundle) {
        NavigationHelper.openRouteDetail(NearbyDetailActivity.this,bundle);
    }

    private void openSpecialDetail(Bundle bundle) {
        Intent intent=new Intent();
        intent.putExtra("bundle",bundle);
        // The special detail page is opened by route name, with the whole bundle nested under the
        // extra key "bundle".
        IntentNavigator.open(NearbyDetailActivity.this,"special/SpecialDetailActivity",intent);
    }

    @Override
    public void openProductDetail(Bundle bundle) {
        final String routeDataFrom = bundle.getString("routeDataFrom");
        final String productId = bundle.getString("productId");
        final String productDestId = bundle.getString("productDestId");
        final String smallImage = bundle.getString("smallImage");
        // Same routing as openProduct: TUANGOU and SECKILL go to the special page with an empty
        // suppGoodsId and branchType PROD, and everything else goes to route detail.
        if(TextUtils.equals(routeDataFrom,"TUANGOU") ||TextUtils.equals(routeDataFrom,"SECKILL")){
            bundle.putString("productId",productId);
            bundle.putString("suppGoodsId","");
            bundle.putString("branchType","PROD");
            openSpecialDetail(bundle);
        }else {
            bundle.putString("productId",productId);
            bundle.putString("productDestId",productDestId);
            bundle.putString("shareImage_url",smallImage);
            openRouteDetail(bundle);
        }
    }

    @Override
    public void expandFilter() {
        // Only ever checks the box and never unchecks it, so repeated calls leave it expanded.
        if(!expandIcon.isChecked()){
            expandIcon.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the base activity tears down.
        mapView.onDestroy();
        super.onDestroy();
    }
}
