/*
 * Lets the user swap the ticket in each ticket group, with one tab and one
 * HolidayChangeTicketFragmentNew page per group from the "tickets" extra. initData retitles the
 * action bar from the first group's category and builds each page's arguments from shared counts
 * and flags plus per-index supplier ids and dates. It then links the pager and the tabs. On
 * confirm, each page reports its chosen supplier goods id and price. The listener looks the id up
 * among that group's details and returns position-aligned detail and price lists with RESULT_OK.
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
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.fragment.HolidayChangeTicketFragmentNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayChangeTicketActivityNew extends LvmmBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView confirmButton;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Titles in page order, filled in the same loop as fragments and read by getPageTitle.
     */
    private List<String> pageTitles = new ArrayList<>();
    private List<ProdPackageGroupVo> ticketGroups;
    /**
     * Passed unchanged to every page; each defaults to 0 when its extra is missing.
     */
    private int adultNum, childNum, productNum;
    /**
     * Passed to every page as "isCombHotelFlag"; defaults to false.
     */
    private boolean combHotelFlag;
    /**
     * Both lists are read by page index; a missing or shorter list leaves those pages without the
     * value.
     */
    private List<String> suppIds;
    private List<String> currentDates;
    private int selectedIndex;
    /**
     * Kept in a field because initData changes its title after setupActionBar has run.
     */
    ActionBarView actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_wine_scene_change_ticket);
        getWindow().setBackgroundDrawable(null);
        // setupActionBar must come before initData, which writes to actionBar, and bindViews must
        // come before it too, for tabLayout and viewPager.
        setupActionBar();
        bindViews();
        initData();
    }

    private void setupActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("更换景点门票");
        actionBar.showIcon();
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
                List<ProdPackageDetailVo> changedList = new ArrayList<>();
                List<Double> priceList = new ArrayList<>();
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    // The cast holds because initData adds only this fragment type.
                    HolidayChangeTicketFragmentNew fragment = (HolidayChangeTicketFragmentNew) fragments.get(i);
                    String suppGoodsId = fragment.getSuppId();
                    // Boxed into a Double when added, so priceList stays aligned with changedList.
                    double price = fragment.getSelectedPrice();
                    // Null when no detail of group i has this supplier id.
                    ProdPackageDetailVo detailVo = findTicketDetail(i, suppGoodsId);
                    changedList.add(detailVo);
                    priceList.add(price);
                }
                Intent intent = new Intent();
                intent.putExtra("detailVoList", (Serializable) changedList);
                // The ArrayList of Doubles is Serializable, so the whole list travels as one
                // extra.
                intent.putExtra("priceList", (Serializable) priceList);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the first detail of group ticketIndex whose supplier goods id equals targetSuppId,
     * comparing a null target as an empty string. With ids "A" and "B" and target "A", the first
     * detail is returned. ticketIndex must be a valid index into ticketGroups.
     */
    private ProdPackageDetailVo findTicketDetail(int ticketIndex, String targetSuppId) {
        ProdPackageGroupVo groupVo = ticketGroups.get(ticketIndex);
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
            ticketGroups = (List<ProdPackageGroupVo>) intent.getSerializableExtra("tickets");
            adultNum = intent.getIntExtra("adultNum", 0);
            childNum = intent.getIntExtra("childNum", 0);
            productNum = intent.getIntExtra("productNum", 0);
            combHotelFlag = intent.getBooleanExtra("isCombHotelFlag", false);
            suppIds = intent.getStringArrayListExtra("suppIdList");
            currentDates = intent.getStringArrayListExtra("currentDateList");
            // Only needed in the page arguments, so it is kept local.
            boolean isShowGoodsName = intent.getBooleanExtra("isShowGoodsName", false);
            selectedIndex = intent.getIntExtra("index", 0);

            if (CollectionUtils.isNotEmpty(ticketGroups)) {
                // The first group alone decides the screen title, even when later groups have
                // other categories.
                if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(ticketGroups.get(0).categoryId)) {
                    actionBar.showTitle().setText("更换套餐票");
                } else {
                    actionBar.showTitle().setText("更换景点门票");
                }

                int length = ticketGroups.size();
                for (int i = 0; i < length; i++) {
                    String tabTitle;
                    // Each tab's title follows its own group's category, numbered from 1 by page
                    // position.
                    if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(ticketGroups.get(i).categoryId)) {
                        tabTitle = "套餐票" + (i + 1);
                    } else {
                        tabTitle = "景点" + (i + 1);
                    }
                    pageTitles.add(tabTitle);
                    boolean flag = (i == selectedIndex);
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitle), flag);

                    HolidayChangeTicketFragmentNew ticketFragment = new HolidayChangeTicketFragmentNew();
                    Bundle bundle = new Bundle();
                    // Each page receives its group plus the shared counts and flags.
                    if (CollectionUtils.isNotEmpty(ticketGroups) && i >= 0 && i < ticketGroups.size()) {
                        bundle.putSerializable("prodPackageGroupVo", ticketGroups.get(i));
                    }
                    bundle.putInt("adultCount", adultNum);
                    bundle.putInt("childCount", childNum);
                    bundle.putInt("productNum", productNum);
                    bundle.putBoolean("isCombHotelFlag", combHotelFlag);
                    bundle.putBoolean("isShowGoodsName", isShowGoodsName);
                    // The supplier id and date already chosen for this group; a page without one
                    // gets no argument.
                    if (CollectionUtils.isNotEmpty(suppIds) && i >= 0 && i < suppIds.size()) {
                        bundle.putString("suppId", suppIds.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(currentDates) && i >= 0 && i < currentDates.size()) {
                        bundle.putString("currentDate", currentDates.get(i));
                    }
                    ticketFragment.setArguments(bundle);
                    fragments.add(ticketFragment);
                }
            }
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager hands back its existing fragment for this position when it has one;
                // storing it keeps confirm reading the visible page.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the tabs are linked, so the selected tab matches the
        // page.
        viewPager.setCurrentItem(selectedIndex);
        // All pages stay alive so every page's choice can be read on confirm; ViewPager raises a
        // limit of 0 to 1.
        viewPager.setOffscreenPageLimit(fragments != null ? fragments.size() : 1);
        tabLayout.setupWithViewPager(viewPager);
    }
}
