/*
 * Lets the user change scenic-spot or package tickets, with one tab and one
 * HolidayChangeTicketFragment2 page per ticket group from the "tickets" extra. Each page receives
 * its group, preselected goods ids, date and count lists, and the goods it chose last time. On
 * confirm, for each page the listener collects the checked goods ids and finds the detail holding
 * them. That detail's goods are trimmed to the checked ones, and the ids are recorded in
 * lastSelectGoodsMap. The caller gets the detail list and the updated map. All maps here are keyed
 * by the page index written as a decimal string, "0", "1" and so on.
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
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.fragment.HolidayChangeTicketFragment2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayChangeTicketActivity2 extends LvmmBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView confirmButton;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Tab titles in page order, filled in step with fragments and read by getPageTitle.
     */
    private List<String> pageTitles = new ArrayList<>();
    private List<ProdPackageGroupVo> ticketGroups;
    /**
     * One list of preselected goods ids per page, by index.
     */
    private List<ArrayList<String>> suppIdLists;
    private int selectedIndex;
    /**
     * Both maps go from the page index string to that page's list; a page with no entry gets no
     * argument.
     */
    private Map<String, List<String>> dateMap;
    private Map<String, List<String>> countMap;
    /**
     * Page index string to (detail id string to checked goods ids). Read when the pages are built,
     * updated on confirm and returned to the caller.
     */
    private Map<String, Map<String, List<String>>> lastSelectGoodsMap;
    /**
     * Kept in a field for later access to the action bar.
     */
    ActionBarView actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_wine_scene_change_ticket);
        getWindow().setBackgroundDrawable(null);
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
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    // The cast holds because initData adds only this fragment type.
                    HolidayChangeTicketFragment2 fragment = (HolidayChangeTicketFragment2) fragments.get(i);
                    // 获取选择的所有商品
                    List<String> checkedGoodsList = fragment.getSuppIdList();
                    // 获取选择的门票
                    ProdPackageDetailVo detailVo = findTicketDetail(i, checkedGoodsList);
                    // A null entry keeps list positions equal to page positions.
                    changedList.add(detailVo);
                    // 构造lastSelectGoodsMap
                    if (lastSelectGoodsMap.get(i + "") == null) {
                        Map<String, List<String>> goodsMap = new HashMap<>();
                        lastSelectGoodsMap.put(i + "", goodsMap);
                    }
                    // With no matching detail, the page still gets an empty inner map but no new
                    // entry.
                    if (detailVo != null) {
                        lastSelectGoodsMap.get(i + "").put(detailVo.detailId + "", checkedGoodsList);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("detailVoList", (Serializable) changedList);
                // This is the same map object read from the launching Intent, updated in place.
                intent.putExtra("lastSelectGoodsMap", (Serializable) lastSelectGoodsMap);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Scans every detail of group ticketIndex but looks only at the first product branch of each.
     * Example: details D1 with goods x, y and D2 with goods z, with [y, z] checked. D1 is trimmed
     * to [y], D2 is trimmed to [z], and D2 is returned. Any earlier matching detail is also
     * trimmed in place, because filterGoods edits the objects held in ticketGroups.
     */
    private ProdPackageDetailVo findTicketDetail(int ticketIndex, List<String> sugGoodsIds) {
        ProdPackageGroupVo groupVo = ticketGroups.get(ticketIndex);
        List<ProdPackageDetailVo> prodPackageDetails = groupVo.prodPackageDetails;
        if (!CollectionUtils.isNotEmpty(prodPackageDetails)) {
            return null;
        }
        // 每个匹配的详情都会被过滤，返回最后一个匹配的详情
        ProdPackageDetailVo target = null;
        for (ProdPackageDetailVo detailVo : prodPackageDetails) {
            if (detailVo == null) continue;
            if (!CollectionUtils.isNotEmpty(detailVo.productBranchList)) continue;
            // Safe after the emptiness check above.
            ProductBranchBaseVo branchBaseVo = detailVo.productBranchList.get(0);
            List<GoodsBaseVo> goodsBaseVoList = branchBaseVo.goodsBaseVoList;
            if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {
                int size = goodsBaseVoList.size();
                for (int i = 0; i < size; i++) {
                    GoodsBaseVo goodsBaseVo = goodsBaseVoList.get(i);
                    // One checked goods entry is enough to match; break then leaves the goods
                    // loop, and the outer loop goes on to the next detail.
                    if (containsSuppGoods(goodsBaseVo.suppGoodsId, sugGoodsIds)) {
                        filterGoods(detailVo, sugGoodsIds);
                        target = detailVo;
                        break; // 匹配到goods
                    }
                }
            }
        }
        return target;
    }

    /**
     * Linear scan that stops at the first equal id; a null entry in targetIds is compared as an
     * empty string. targetIds must be non-null, since size() is called on it. Example: id "b" in
     * ["a", "b"] gives true at the second entry.
     */
    private boolean containsSuppGoods(String suppGoodsId, List<String> targetIds) {
        boolean flag = false;
        int size = targetIds.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.nullToEmpty(targetIds.get(i)).equals(suppGoodsId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void filterGoods(ProdPackageDetailVo detailVo, List<String> checkIds) {
        // Leaves the detail untouched when nothing is checked or there is no detail.
        if (!CollectionUtils.isNotEmpty(checkIds) || detailVo == null) return;
        List<GoodsBaseVo> goodsBaseVoList = detailVo.productBranchList.get(0).goodsBaseVoList;
        // Keeps the original goods order, not the checked order: goods [a, b, c] with [c, a]
        // checked gives [a, c].
        List<GoodsBaseVo> filterGoodsList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {
            int size = goodsBaseVoList.size();
            for (int i = 0; i < size; i++) {
                GoodsBaseVo goodsBaseVo = goodsBaseVoList.get(i);
                if (containsSuppGoods(goodsBaseVo.suppGoodsId, checkIds)) {
                    filterGoodsList.add(goodsBaseVo);
                }
            }
        }
        // Both fields end up pointing to the same new list, so a later change through one shows
        // through the other.
        detailVo.productBranchList.get(0).goodsBaseVoList = filterGoodsList; // 重新设置goodsBaseVoList
        detailVo.productBranchList.get(0).recommendBaseVoList = filterGoodsList; // 重新设置recommendBaseVoList
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked casts of serialized extras; each must have been put with a matching type.
            ticketGroups = (List<ProdPackageGroupVo>) intent.getSerializableExtra("tickets");
            suppIdLists = (List<ArrayList<String>>) intent.getSerializableExtra("suppIdList");
            selectedIndex = intent.getIntExtra("index", 0);
            dateMap = (Map<String, List<String>>) intent.getSerializableExtra("dateMap");
            countMap = (Map<String, List<String>>) intent.getSerializableExtra("countMap");
            lastSelectGoodsMap = (Map<String, Map<String, List<String>>>) intent.getSerializableExtra("lastSelectGoodsMap");

            if (CollectionUtils.isNotEmpty(ticketGroups)) {
                int length = ticketGroups.size();
                for (int i = 0; i < length; i++) {
                    String tabTitle;
                    // Package-ticket groups get the package title and the others the spot title,
                    // each numbered from 1 by page position.
                    if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(ticketGroups.get(i).categoryId)) {
                        tabTitle = "套餐票" + (i + 1);
                    } else {
                        tabTitle = "景点" + (i + 1);
                    }
                    pageTitles.add(tabTitle);
                    // Only the tab at selectedIndex is created selected; setupWithViewPager later
                    // rebuilds the tabs from pageTitles.
                    boolean flag = (i == selectedIndex);
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitle), flag);

                    HolidayChangeTicketFragment2 ticketFragment = new HolidayChangeTicketFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("prodPackageGroupVo", ticketGroups.get(i));
                    // The preselected goods ids for this page, when the caller supplied them.
                    if (CollectionUtils.isNotEmpty(suppIdLists) && i >= 0 && i < suppIdLists.size()) {
                        bundle.putStringArrayList("suppIdList", suppIdLists.get(i));
                    }
                    // dateMap and countMap must be non-null here, since get is called on them
                    // without a check.
                    List<String> dateList = dateMap.get("" + i);
                    if (CollectionUtils.isNotEmpty(dateList)) {
                        // putStringArrayList needs an ArrayList, so the cast succeeds only if the
                        // deserialized list is one.
                        bundle.putStringArrayList("dateList", (ArrayList<String>) dateList);
                    }
                    List<String> countList = countMap.get("" + i);
                    if (CollectionUtils.isNotEmpty(countList)) {
                        bundle.putStringArrayList("countList", (ArrayList<String>) countList);
                    }

                    // Null when this page has no earlier choices.
                    bundle.putSerializable("goodsMap", (Serializable) lastSelectGoodsMap.get(i + ""));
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
                // After a restore the manager hands back its existing fragment; keep the list in step.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keeps confirm reading the fragment actually shown.
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page order and pageTitles order match because both are filled in the same loop.
                return pageTitles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex);
        // All pages stay alive so each page's selection can be read on confirm.
        viewPager.setOffscreenPageLimit(fragments != null ? fragments.size() : 1);
        tabLayout.setupWithViewPager(viewPager);
    }
}
