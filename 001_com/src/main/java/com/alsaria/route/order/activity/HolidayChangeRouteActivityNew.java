/*
 * Lets the user pick a replacement route for each stop, with one tab and one pager page per route
 * group passed in the launching Intent. initData reads the extras, builds a
 * HolidayChangeRouteFragmentNew for each group with that index's supplier id, date and stay name,
 * then wires a FragmentPagerAdapter and links the tabs to the pager. On confirm, the click
 * listener asks each page for its chosen supplier goods id and price difference and looks the id
 * up among that group's details. It returns two position-aligned lists with RESULT_OK. The
 * fragments list is shared by the adapter and the listener, and its index i must match index i of
 * routeGroups.
 */
package com.alsaria.route.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.fragment.HolidayChangeRouteFragmentNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayChangeRouteActivityNew extends LvmmBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView confirmButton;
    /**
     * Pages in tab order; the adapter swaps restored instances into the same slot, so index i
     * always means route group i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Route groups from the "lines" extra; findRouteDetailVo indexes it with the page position.
     */
    private List<ProdPackageGroupVo> routeGroups;
    /**
     * Passed unchanged to every page as "adultCount" and "childCount"; both default to 0 when the
     * extra is missing.
     */
    private int adultNum, childNum;
    /**
     * The three lists below are read by page index; a missing or shorter list just leaves those
     * pages without the value.
     */
    private List<String> suppIds;
    private List<String> currentDates;
    private List<String> stayNames;
    private String routeType;
    /**
     * Page shown first, from the "index" extra, default 0.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews can find views, and bindViews must run before
        // initData, which adds tabs and sets the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_wine_scene_change_ticket);
        getWindow().setBackgroundDrawable(null);
        setupActionBar();
        bindViews();
        initData();
    }

    private void setupActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("更换线路");
        actionBar.showIcon();
        // INVISIBLE hides the menu but keeps its space, so the title keeps its place.
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        confirmButton = findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                List<ProdPackageDetailVo> detailVoList = new ArrayList<>();
                List<String> priceList = new ArrayList<>();
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    // The cast holds because initData adds only this fragment type.
                    HolidayChangeRouteFragmentNew routeFragment = (HolidayChangeRouteFragmentNew) fragments.get(i);
                    String suppId = routeFragment.getSuppId();
                    String priceDiff = routeFragment.getSelectedPriceDiff();
                    // May be null when no detail of group i has the page's supplier id.
                    ProdPackageDetailVo prodPackageDetailVo = findRouteDetailVo(i, suppId);
                    // Both result lists are appended together so they stay parallel. A page whose
                    // suppId matches no detail gets a null detail, so result positions stay tab
                    // positions.
                    detailVoList.add(prodPackageDetailVo);
                    priceList.add(priceDiff);
                }
                Intent intent = new Intent();
                // ArrayList is Serializable, and the cast picks the Serializable overload of
                // putExtra.
                intent.putExtra("detailVoList", (Serializable) detailVoList);
                intent.putExtra("priceList", (Serializable) priceList);
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, intent);
                finish();
                // finish only schedules closing, so the tracking call still runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the first detail of group routeIndex whose supplier goods id equals targetSuppId,
     * comparing a null target as an empty string. With details carrying ids "A" and "B" and target
     * "B", the second detail is returned. routeIndex must be a valid index into routeGroups.
     */
    private ProdPackageDetailVo findRouteDetailVo(int routeIndex, String targetSuppId) {
        ProdPackageGroupVo groupVo = routeGroups.get(routeIndex);
        List<ProdPackageDetailVo> prodPackageDetails = groupVo.prodPackageDetails;
        // A group with no details gives a null result for that page.
        if (!CollectionUtils.isNotEmpty(prodPackageDetails)) {
            return null;
        }
        for (ProdPackageDetailVo detailVo : prodPackageDetails) {
            if (StringUtils.nullToEmpty(targetSuppId).equals(detailVo.getSuppGoodsId())) {
                return detailVo;
            }
        }
        return null;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the serialized extra; a missing extra leaves routeGroups null and
            // no pages are built.
            routeGroups = (List<ProdPackageGroupVo>) intent.getSerializableExtra("lines");
            adultNum = intent.getIntExtra("adultNum", 0);
            childNum = intent.getIntExtra("childNum", 0);
            suppIds = intent.getStringArrayListExtra("suppIdList");
            currentDates = intent.getStringArrayListExtra("currentDateList");
            stayNames = intent.getStringArrayListExtra("stayList");
            routeType = intent.getStringExtra("routeType");
            selectedIndex = intent.getIntExtra("index", 0);

            // With no groups, fragments stays empty and the adapter reports 0 pages.
            if (CollectionUtils.isNotEmpty(routeGroups)) {
                int size = routeGroups.size();
                for (int i = 0; i < size; i++) {
                    String stayCity = "";
                    // The tab title is the stay name at the same index, or empty when there is
                    // none.
                    if (CollectionUtils.isNotEmpty(stayNames) && i >= 0 && i < stayNames.size()) {
                        stayCity = stayNames.get(i);
                    }
                    // Only the tab at selectedIndex is created selected.
                    boolean flag = (i == selectedIndex);
                    tabLayout.addTab(tabLayout.newTab().setText(stayCity), flag);

                    HolidayChangeRouteFragmentNew routeFragment = new HolidayChangeRouteFragmentNew();
                    Bundle bundle = new Bundle();
                    // Each page receives its own group, plus the shared passenger counts and route
                    // type.
                    if (CollectionUtils.isNotEmpty(routeGroups) && i >= 0 && i < routeGroups.size()) {
                        bundle.putSerializable("prodPackageGroupVo", routeGroups.get(i));
                    }
                    bundle.putInt("adultCount", adultNum);
                    bundle.putInt("childCount", childNum);
                    bundle.putString("routeType", routeType);
                    // The supplier id is the one already chosen for this stop; a page without one
                    // gets no "suppId" argument.
                    if (CollectionUtils.isNotEmpty(suppIds) && i >= 0 && i < suppIds.size()) {
                        bundle.putString("suppId", suppIds.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(currentDates) && i >= 0 && i < currentDates.size()) {
                        bundle.putString("currentDate", currentDates.get(i));
                    }
                    routeFragment.setArguments(bundle);
                    fragments.add(routeFragment);
                }
            }
        }
        // The anonymous adapter reads the fragments list directly, so the list must be filled
        // before the adapter is created.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Called only when the fragment manager holds no fragment for the position.
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager hands back its existing fragment for this position when it has one,
                // for example after recreation. Storing it back keeps the confirm handler reading
                // the page actually on screen.
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (Fragment) item);
                return item;
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles repeat the stay-name rule, because setupWithViewPager rebuilds the tabs
                // from these page titles.
                return (stayNames != null && position >= 0 && position < stayNames.size()) ? stayNames.get(position) : "";
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the tabs are linked, so the selected tab matches the
        // page.
        viewPager.setCurrentItem(selectedIndex);
        // Keeping every page alive lets confirm read each page's selection; ViewPager raises a
        // limit of 0 to 1.
        viewPager.setOffscreenPageLimit(fragments != null ? fragments.size() : 1);
        // setupWithViewPager replaces the tabs added in the loop with tabs built from the adapter,
        // and selects the one for the current page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
