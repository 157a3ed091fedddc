/*
 * Lets the user pick one goods item per stay of a package and returns the picks to the caller.
 * onCreate builds the action bar, binds the confirm button, then reads parallel per-group lists
 * from the intent and creates one tab and one fragment per hotelList group, giving fragment i the
 * i-th entry of every list. The isWineScene extra decides the fragment class, and onClick casts by
 * the same flag, so the two must agree. On confirm, each fragment's chosen id is matched against
 * its group's details, the matching detail is trimmed to that goods item, and the list goes back
 * under detailVoList with RESULT_OK.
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
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.fragment.HolidayChangeHotelFragment2;
import com.alsaria.route.order.hotel.HolidayChangeHotelFragmentNewer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HolidayChangeHotelActivityNew extends LvmmBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * One fragment per hotelList group, in the same order; onClick passes each fragment's position
     * to findPackageDetail as the group index, so the two orders must stay aligned.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<ProdPackageGroupVo> hotelList;
    /**
     * Tab and page titles, indexed like hotelList; a missing entry gives an empty title.
     */
    private ArrayList<String> stayList;
    /**
     * Parallel per-group lists from the intent; fragment i only receives a value from a list when
     * that list is non-empty and has an entry at i.
     */
    private List<String> suppIdList;
    private List<Long> categoryIdList;
    private List<String> groupTypeList;
    private List<Integer> countList;
    private List<Double> defaultPriceList;
    private List<String> stayInfoList;

    private TextView confirmView;
    /**
     * Set in initFragments from the intent; chooses both the fragment class built there and the
     * cast used in onClick.
     */
    private boolean isWineScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_wine_scene_change_ticket);

        getWindow().setBackgroundDrawable(null);
        setupActionBar();
        bindViews();
        // Must run after bindViews, because it adds tabs to tabLayout and sets the adapter on
        // viewPager.
        initFragments();
    }

    /**
     * The title depends on the isHotelPackage extra, which is false when absent or when there is
     * no intent; the first menu slot is INVISIBLE, so it keeps its space but is not shown.
     */
    private void setupActionBar() {
        ActionBarView mActionBarView = new ActionBarView(this, true);
        Intent intent = getIntent();
        boolean isHotelPackage = false;
        if (intent != null) {
            isHotelPackage = intent.getBooleanExtra("isHotelPackage", false);
        }
        String title;
        if (isHotelPackage) {
            title = "更换线路";
        } else {
            title = "更换酒店或房型";
        }

        mActionBarView.showTitle().setText(title);
        mActionBarView.showIcon();
        mActionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        confirmView = findViewById(R.id.tvConfirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Builds one result entry per fragment, in order; an entry is null when no detail
                // of that group contains the fragment's id, so the result always has as many
                // entries as fragments.
                List<ProdPackageDetailVo> detailVoList = new ArrayList<>();
                int size = fragments.size();

                for (int index = 0; index < size; index++) {
                    Fragment fragment = fragments.get(index);
                    String suppId;
                    if (isWineScene) {
                        // The cast must match the class created in initFragments for the same
                        // flag, or a ClassCastException is thrown here.
                        suppId = ((HolidayChangeHotelFragment2) fragment).getSuppId();
                    } else {
                        suppId = ((HolidayChangeHotelFragmentNewer) fragment).getFirstSuppGoodsId();
                    }
                    ProdPackageDetailVo detailVo = findPackageDetail(index, suppId);
                    detailVoList.add(detailVo);
                }

                Intent intent = new Intent();
                intent.putExtra("detailVoList", (Serializable) detailVoList);
                setResult(RESULT_OK, intent);
                // finish only schedules the close, so the tracking call below still runs.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initFragments() {
        Intent intent = getIntent();
        if (intent != null) {
            // These casts are unchecked; a null extra leaves the field null, and the isNotEmpty
            // checks below then skip that list.
            hotelList = (List<ProdPackageGroupVo>) intent.getSerializableExtra("hotelList");
            stayList = intent.getStringArrayListExtra("stayList");
            suppIdList = intent.getStringArrayListExtra("suppIdList");
            categoryIdList = (List<Long>) intent.getSerializableExtra("categoryIdList");
            groupTypeList = intent.getStringArrayListExtra("groupTypeList");
            countList = intent.getIntegerArrayListExtra("countList");
            defaultPriceList = (List<Double>) intent.getSerializableExtra("defaultPriceList");
            stayInfoList = (List<String>) intent.getSerializableExtra("stayInfoList");
            isWineScene = intent.getBooleanExtra("isWineScene", false);
            // index picks the initially selected tab and pager page; getInt returns 0 when the key
            // is absent.
            int index = intent.getExtras().getInt("index");
            int productNum = intent.getIntExtra("productNum", 0);
            // Local copy of the same extra just stored in the field; the loop and the bundles use
            // this one.
            boolean isWineScene = intent.getBooleanExtra("isWineScene", false);

            if (CollectionUtils.isNotEmpty(hotelList)) {
                int size = hotelList.size();
                for (int i = 0; i < size; i++) {
                    String stayStr = "";
                    if (CollectionUtils.isNotEmpty(stayList) && i >= 0 && i < stayList.size()) {
                        stayStr = stayList.get(i);
                    }
                    // Only the tab at index is selected; with index 1 and three groups, the second
                    // tab starts selected.
                    boolean selected = i == index;
                    tabLayout.addTab(tabLayout.newTab().setText(stayStr), selected);

                    Fragment fragment;
                    if (isWineScene) {
                        fragment = new HolidayChangeHotelFragment2();
                    } else {
                        fragment = new HolidayChangeHotelFragmentNewer();
                    }
                    Bundle bundle = new Bundle();

                    // Always true inside this loop, since i is below hotelList.size().
                    if (CollectionUtils.isNotEmpty(hotelList) && i >= 0 && i < hotelList.size()) {
                        bundle.putSerializable("prodPackageGroupVo", hotelList.get(i));
                    }
                    // Each remaining list is read at the same i; when it is absent or too short,
                    // its key is left out of the fragment's arguments.
                    if (CollectionUtils.isNotEmpty(suppIdList) && i >= 0 && i < suppIdList.size()) {
                        bundle.putString("suppId", suppIdList.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(categoryIdList) && i >= 0 && i < categoryIdList.size()) {
                        bundle.putLong("categoryId", categoryIdList.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(groupTypeList) && i >= 0 && i < groupTypeList.size()) {
                        bundle.putString("groupType", groupTypeList.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(countList) && i >= 0 && i < countList.size()) {
                        bundle.putInt("count", countList.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(defaultPriceList) && i >= 0 && i < defaultPriceList.size()) {
                        bundle.putSerializable("defaultPrice", defaultPriceList.get(i));
                    }
                    if (CollectionUtils.isNotEmpty(stayInfoList) && i >= 0 && i < stayInfoList.size()) {
                        bundle.putSerializable("stayInfo", stayInfoList.get(i));
                    }
                    // productNum and isWineScene are the same for every fragment.
                    bundle.putInt("productNum", productNum);
                    bundle.putBoolean("isWineScene", isWineScene);

                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }

            // getItem hands back the instances kept in fragments. instantiateItem stores the
            // instance actually shown, which may be a restored one, so onClick reads that one.
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Fragment fragment = (Fragment) super.instantiateItem(container, position);
                    fragments.set(position, fragment);
                    return fragment;
                }

                @Override
                public int getCount() {
                    if (fragments == null) {
                        return 0;
                    }
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    if (CollectionUtils.isNotEmpty(stayList) && position >= 0 && position < stayList.size()) {
                        return stayList.get(position);
                    }
                    return "";
                }
            };

            viewPager.setAdapter(pagerAdapter);
            // Keeps every page's fragment alive off-screen so onClick can read all of them; with
            // three groups the limit is 3, and with none it is 0, which ViewPager raises to 1.
            viewPager.setOffscreenPageLimit(fragments==null?1:fragments.size());
            viewPager.setCurrentItem(index);
            // setupWithViewPager rebuilds the tabs from getPageTitle, which gives the same
            // stayList titles, and selects the pager's current item set just above.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Scans group parentIndex in order and returns the first detail whose first branch lists a
     * goods item with suppGoodsId equal to suppId, trimmed in place; null when hotelList or the
     * group's details are empty or nothing matches. parentIndex must lie within hotelList.
     */
    private ProdPackageDetailVo findPackageDetail(int parentIndex, String suppId) {
        if (CollectionUtils.isNotEmpty(hotelList)) {
            ProdPackageGroupVo vo = hotelList.get(parentIndex);
            List<ProdPackageDetailVo> detailVos = vo.prodPackageDetails;

            if (CollectionUtils.isNotEmpty(detailVos)) {
                Iterator<ProdPackageDetailVo> iterator = detailVos.iterator();
                while (iterator.hasNext()) {
                    ProdPackageDetailVo detail = iterator.next();
                    List<ProductBranchBaseVo> branchVos = detail.productBranchList;

                    // Only the first branch of each detail is searched, matching the branch that
                    // keepOnlyGoods trims.
                    if (CollectionUtils.isNotEmpty(branchVos) && containsSuppGoods(branchVos.get(0).goodsBaseVoList, suppId)) {
                        // This mutates the detail object held inside hotelList, so the returned
                        // entry and hotelList share the trimmed goods list.
                        keepOnlyGoods(detail, suppId);
                        return detail;
                    }
                }
            }
        }
        return null;
    }

    private boolean containsSuppGoods(List<GoodsBaseVo> goodsList, String suppId) {
        if (CollectionUtils.isNotEmpty(goodsList)) {
            int size = goodsList.size();
            for (int index = 0; index < size; index++) {
                GoodsBaseVo vo = goodsList.get(index);
                // equals is called on the suppId side, so goods whose suppGoodsId is null never
                // match.
                if (StringUtils.nullToEmpty(suppId).equals(vo.suppGoodsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 只保留首个分支中与suppId匹配的商品
    private void keepOnlyGoods(ProdPackageDetailVo detail, String suppId) {
        if (detail != null) {
            List<ProductBranchBaseVo> branchVos = detail.productBranchList;

            if (CollectionUtils.isNotEmpty(branchVos)) {
                ProductBranchBaseVo branch = branchVos.get(0);
                List<GoodsBaseVo> goodsList = branch.goodsBaseVoList;
                List<GoodsBaseVo> newList = new ArrayList<>();

                if (CollectionUtils.isNotEmpty(goodsList)) {
                    int size = goodsList.size();
                    for (int index = 0; index < size; index++) {
                        GoodsBaseVo vo = goodsList.get(index);
                        if (StringUtils.nullToEmpty(suppId).equals(vo.suppGoodsId)) {
                            newList.add(vo);
                            // break keeps at most one goods item even when several carry the same
                            // id.
                            break;
                        }
                    }
                }

                // Both lists point to the same new list; when nothing matched, the branch ends up
                // with an empty list rather than null.
                branch.goodsBaseVoList = newList;
                branch.recommendBaseVoList = newList;
            }
        }
    }
}
