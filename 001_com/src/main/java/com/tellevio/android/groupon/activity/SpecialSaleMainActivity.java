/*
 * The sale home screen: on create and on each pull-down it resets every product tab's filter
 * state, asks for the filter choices and the home data, and on success builds the flash-sale
 * banner and selects the first tab. Five product tabs live in three parallel lists (fragments,
 * tags, filter state), and index i means the same tab in each. The tab bar and the filter bar each
 * exist twice, once in the content and once pinned at the top. The scroll listener shows or hides
 * the pinned copies, and both copies call selectTab or showPopWindow. A choice made in the popup
 * is written into selectedSort, shown on both filter bars and passed to the visible fragment.
 */
package com.tellevio.android.groupon.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.tellevio.android.groupon.adapter.SpecialMainPopAdapter;
import com.tellevio.android.groupon.fragment.SpecialMainSortFragment;
import com.alsaria.special.model.SpecialSecKillModel;
import com.tellevio.android.groupon.model.SpecialPlaceListModel;
import com.tellevio.android.groupon.model.vo.CategoryConverterVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDateVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestVo;
import com.tellevio.android.groupon.model.vo.GroupbuyPriceVo;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;
import com.tellevio.android.groupon.model.vo.SpecialSortVo;
import com.tellevio.android.groupon.view.SpecialMainChildTab;
import com.tellevio.android.groupon.view.SpecialMainMidTab;
import com.tellevio.android.holiday.detail.view.HolidayDetailTopView;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖主页.
 */
public class SpecialSaleMainActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    private TopBarHelper titleBar;
    private LoadingLayout1 loadingLayout;
    public PullToRefreshScrollView scrollView;
    CitySelectedModel citySelected;
    SpecialMainMidTab midTab;
    SpecialMainMidTab midTopTab;
    View topTabLine;
    View childTopTabLine;
    /**
     * Set by SpecialMainIndexCallback just before showMainView; buildSecKillViews reads it with no
     * null check, so the banner can only be built after a successful home response.
     */
    SpecialSecKillModel secKillModel;
    SpecialMainChildTab childMidTab;
    SpecialMainChildTab childTopTab;
    private HolidayDetailTopView topView;

    /**
     * Reused buffers for getLocationOnScreen in the scroll listener, where index 1 is the
     * on-screen y; childTabLocation actually receives the scroll view's position, not a child
     * tab's.
     */
    int[] tabLocation = new int[2];
    int[] childTabLocation = new int[2];
    /**
     * Replaced by each showPopWindow call; the background and item listeners dismiss whichever
     * window was opened last.
     */
    PopupWindow popupWindow = null;

    /**
     * Banner pages: buildSecKillViews refills it and SpecialMainBannerPagerAdapter reads it by
     * position.
     */
    List<View> viewList = new ArrayList<View>();
    /**
     * The fragment now shown; it stays null until the first selectTab, and the null checks below
     * cover that window.
     */
    SpecialMainSortFragment currentSortFragment;
    /**
     * These five instances are created once with the activity; a pull-down removes them and
     * selectTab adds the same instances back.
     */
    SpecialMainSortFragment surroundFragment = new SpecialMainSortFragment();
    SpecialMainSortFragment chinaFragment = new SpecialMainSortFragment();
    SpecialMainSortFragment abroadFragment = new SpecialMainSortFragment();
    SpecialMainSortFragment ticketFragment = new SpecialMainSortFragment();
    SpecialMainSortFragment cruiseFragment = new SpecialMainSortFragment();
    /**
     * initViews fills sortFragments, sortTags and sortVoList in the same order, so a tab position
     * picks matching entries from all three.
     */
    private ArrayList<SpecialMainSortFragment> sortFragments = new ArrayList<SpecialMainSortFragment>();
    private ArrayList<String> sortTags = new ArrayList<String>();
    SpecialSortVo surroundSort = new SpecialSortVo();
    SpecialSortVo chinaSort = new SpecialSortVo();
    SpecialSortVo abroadSort = new SpecialSortVo();
    SpecialSortVo ticketSort = new SpecialSortVo();
    SpecialSortVo cruiseSort = new SpecialSortVo();
    private List<SpecialSortVo> sortVoList = new ArrayList<SpecialSortVo>();
    SpecialSortVo selectedSort;// 正在选中的tab对应的sortvo

    /**
     * Rows of the open popup; the item listener looks up the tapped row here by position, so the
     * list must stay as built while the popup shows.
     */
    List<SpecialMainPopVo> popVoList = new ArrayList<SpecialMainPopVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_sale_main);
        EventTracker.trackEvent(this, EventIdsVo.TMH101);
        initTitleBar();
        initViews();
        // After recreation the fragment manager brings back old SpecialMainSortFragment instances
        // that are not the fresh field instances; removing them keeps them from sitting beside the
        // ones selectTab adds.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof SpecialMainSortFragment) {
                    restoredTransaction.remove(restored);
                }
            }
            // Committed now rather than queued, so the old fragments are gone before requestData
            // leads to selectTab(0).
            restoredTransaction.commitNowAllowingStateLoss();
        }
        requestData(true);
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        // Every request reads citySelected for the station, and onResume compares the saved
        // "outsetCity" with its name.
        citySelected = LocationUtils.getSelectedCity(this);

        titleBar = new TopBarHelper(this, true);
        titleBar.getTitleView().setText("特卖会");
        titleBar.initBar();
        titleBar.getCityView().setCompoundDrawablePadding(DisplayUtils.dip2px(this, 4));
        titleBar.getCityView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
        titleBar.getCityView().setText(citySelected.getName());
        titleBar.getCityView().setOnClickListener(new SpecialMainCityClickListener(this));
        EventTracker.trackViewWithPath(this, CmViews.SPECIALSALEINDEX, null, null, "PagePath", new Object[] { citySelected.getName() });
    }

    /**
     * 初始化控件.
     */
    private void initViews() {
        // Order here must match sortTags and sortVoList below; position 4 is the "CRUISE" tab,
        // which selectTab treats specially.
        sortFragments.add(surroundFragment);
        sortFragments.add(chinaFragment);
        sortFragments.add(abroadFragment);
        sortFragments.add(ticketFragment);
        sortFragments.add(cruiseFragment);

        sortTags.add("SURROUND");
        sortTags.add("CHINA");
        sortTags.add("ABROAD");
        sortTags.add("TICKET");
        sortTags.add("CRUISE");

        sortVoList.add(surroundSort);
        sortVoList.add(chinaSort);
        sortVoList.add(abroadSort);
        sortVoList.add(ticketSort);
        sortVoList.add(cruiseSort);

        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScroll);
        scrollView.setOnRefreshListener(this);

        midTab = (SpecialMainMidTab) findViewById(R.id.special_sale_mid_tab);
        childMidTab = (SpecialMainChildTab) findViewById(R.id.special_main_child_mid_tab);
        midTopTab = (SpecialMainMidTab) findViewById(R.id.special_sale_mid2top_tab);
        childTopTab = (SpecialMainChildTab) findViewById(R.id.special_main_child_top_tab);
        topView = (HolidayDetailTopView) findViewById(R.id.special_sale_top);
        topTabLine = findViewById(R.id.special_top_tab_line);
        childTopTabLine = findViewById(R.id.special_child_top_tab_line);

        // Needs the tab views and scroll view found above, or the listener calls would hit null.
        bindListeners();
    }

    /**
     * 打开Web页面
     * 
     * @param url
     * @param title
     */
    private void openWebPage(String url, String title) {
        // An empty url opens nothing and records no event.
        if (!StringUtils.isEmpty(url)) {
            EventTracker.trackEvent(this, EventIdsVo.TMH104);
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * 选择一个标签
     * 
     * @param position
     */
    private void selectTab(int position) {
        // Both copies of the tab bar get the same selection, so the pinned and in-content bars
        // agree whichever is visible.
        midTab.selectTab(position);
        midTopTab.selectTab(position);

        // Position 4 is the "CRUISE" entry of sortTags; its filter row is hidden on both filter
        // bars.
        if (position == 4) {// 选中了“邮轮”，隐藏筛选条件
            childTopTab.setTypeLayoutVisibility(View.GONE);
            childMidTab.setTypeLayoutVisibility(View.GONE);
        } else {
            childTopTab.setTypeLayoutVisibility(View.VISIBLE);
            childMidTab.setTypeLayoutVisibility(View.VISIBLE);
        }

        // showPopWindow and the popup item listener read and write this tab's filter state through
        // selectedSort.
        selectedSort = sortVoList.get(position);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding the old fragment rather than removing it keeps its loaded list and filters for a
        // later switch back.
        if (currentSortFragment != null) {
            transaction.hide(currentSortFragment);
        }

        // Only a fragment not yet added gets its filters reset with its tag. One already added
        // keeps its filters, and after a pull-down removes all five, each is reset again on its
        // next selection.
        if (!sortFragments.get(position).isAdded()) {
            sortFragments.get(position).resetFilters(sortTags.get(position));
            transaction.add(R.id.special_main_sort_view, sortFragments.get(position));
        }

        currentSortFragment = sortFragments.get(position);
        transaction.show(currentSortFragment);

        // Allowing state loss avoids an exception when a tab is chosen after the activity's state
        // was saved.
        transaction.commitAllowingStateLoss();

        // Pull-up loading is switched off when the selected fragment reports no more pages.
        scrollView.setNoMoreData(!currentSortFragment.hasMore);
    }

    /**
     * 将筛选条件更新到当前Fragment。只有Fragment已经被添加时才会更新
     * 
     * @param dest
     * @param category
     * @param price1
     * @param price2
     * @param date
     * @param filter
     */
    final void updateSortFragment(String dest, String category, String price1, String price2, String date, String filter) {
        // Does nothing when no fragment is shown or it was removed by a refresh; the choice then
        // stays only in selectedSort.
        if (currentSortFragment != null && currentSortFragment.isAdded()) {
            currentSortFragment.applyFilters(dest, category, price1, price2, date, filter);
        }
    }

    /**
     * 监听器
     */
    protected void bindListeners() {
        // The two product-tab bars both lead to selectTab; the two filter bars each open the popup
        // under themselves.
        midTab.setPositionListener(new SpecialMainMidTabListener(this));
        midTopTab.setPositionListener(new SpecialMainTopTabListener(this));
        childMidTab.setOnPositionClickListener(new SpecialMainChildMidTabListener(this));
        childTopTab.setOnPositionClickListener(new SpecialMainChildTopTabListener(this));
        ((MyScrollView) scrollView.getRefreshableView()).setOnScrollChangedListener(new SpecialMainScrollListener(this));
    }

    /**
     * 请求特卖会首页数据
     * 
     * @param mini
     *            是否通过加载布局请求
     */
    private void requestData(boolean mini) {
        // Each tab's filter values go back to defaults ("0" for destination, prices and date, ""
        // for category), and its choice lists are emptied until paramsCallback refills them.
        for (SpecialSortVo vo : sortVoList) {
            vo.dest = "0";
            vo.category = "";
            vo.price1 = "0";
            vo.price2 = "0";
            vo.date = "0";
            vo.destVoList.clear();
            vo.converterVoList.clear();
            vo.priceVoList.clear();
            vo.dateVoList.clear();
        }

        // The filter-choice request is sent before the home request, and paramsCallback handles
        // its answer without using the home data.
        requestQueryParams();

        RequestParams params = new RequestParams();
        params.put("stationName", LocationUtils.getStationName(citySelected.getName()));// 站点名
        params.put("stationCode", citySelected.getStationCode());

        // With mini, the request goes through the loading layout; otherwise RequestManager sends
        // it directly. Both paths use the same callback.
        if (mini) {
            loadingLayout.requestPage(ApiPaths.RequestType.SALE_GROUPBUY_INDEX, params, dataCallback);
        } else {
            RequestManager.request(this, ApiPaths.RequestType.SALE_GROUPBUY_INDEX, params, dataCallback);
        }
    }

    /**
     * 数据请求回调
     */
    private ResponseListener dataCallback = new SpecialMainIndexCallback(this);

    /**
     * 显示主界面
     */
    final void showMainView() {
        // After new data the page starts unpinned: the pinned bars are hidden and the in-content
        // ones shown until the scroll listener pins them again.
        buildSecKillViews();
        selectTab(0);
        midTopTab.setVisibility(View.GONE);
        childTopTab.setVisibility(View.GONE);
        topTabLine.setVisibility(View.GONE);
        childTopTabLine.setVisibility(View.GONE);
        midTab.setVisibility(View.VISIBLE);
        childMidTab.setVisibility(View.VISIBLE);
    }

    /**
     * 轮播图适配器
     */
    protected PagerAdapter pagerAdapter = new SpecialMainBannerPagerAdapter(this);

    /**
     * 构建轮播图.
     */
    private void buildSecKillViews() {
        // Cleared first, so a refresh replaces the old banners instead of adding to them.
        viewList.clear();
        // A missing or empty activity list hides the banner entirely.
        if (secKillModel.getData().getRopGroupbuyActivitys() != null && secKillModel.getData().getRopGroupbuyActivitys().size() > 0) {
             for (final SpecialSecKillModel.RopGroupbuyActivitys activitys : secKillModel.getData().getRopGroupbuyActivitys()) {
                 ImageView v = new ImageView(this);
                 v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                 v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                 // coverdefault is passed to the loader as the image shown for this banner until
                 // its own image arrives.
                 loadImage(v, activitys.aiImage, R.drawable.coverdefault);
                 v.setOnClickListener(new SpecialMainBannerClickListener(this, activitys));
                 viewList.add(v);
            }
            // The adapter is set again after each rebuild so the pager reads the new page count.
            topView.setAdapter(pagerAdapter);
            topView.setupPager();
            if (topView != null) {
                topView.startAutoScroll();
            }
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播的位图加载.
     * 
     * @param iv
     * @param path
     * @param dri
     */
    protected void loadImage(final ImageView iv, final String path, final int dri) {
        // An empty path or one starting with "http" (which also covers "https") is used as is; any
        // other is appended to ApiPaths.imageBaseUrl, so "pic/1.jpg" becomes imageBaseUrl +
        // "pic/1.jpg".
        String url = null;
        LogUtil.debug("initContent()...path:" + path);
        if (StringUtils.isEmpty(path) || path.startsWith("http")) {
            url = path;
        } else {
            url = ApiPaths.imageBaseUrl + path;
        }
        ImageLoader.displayImage(url, iv, dri);
    }

    /**
     * 请求搜索参数
     */
    private void requestQueryParams() {
        RequestParams params = new RequestParams();
        // Asks for "ALL" product types, so one answer carries the choices for all five tabs, which
        // SpecialMainParamsCallback splits by tag.
        params.put("productType", "ALL");
        params.put("stationName", LocationUtils.getStationName(citySelected.getName()));// 站点名
        RequestManager.request(this, ApiPaths.RequestType.SALE_QUERY_PARAMS_PLACE_LIST, params, paramsCallback);
    }

    /**
     * 请求搜索参数回调
     */
    private ResponseListener paramsCallback = new SpecialMainParamsCallback(this);

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsCollector.trackPage(this, null, "forward", "3PinD46z");

        // Restarts the banner scrolling that onStop halted.
        if (topView != null) {
            topView.startAutoScroll();
        }

        String tmpCity = SharedPrefsUtil.getString(this, "outsetCity");
        LogUtil.debug("SpecialSale...tmpCity: " + tmpCity);
        // A saved "outsetCity" that differs from the current city starts a lookup whose success
        // reloads the page. The title shows the new name at once, before the lookup finishes.
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(citySelected.getName())) {
            showLoadingDialog(true);
            locateCity(tmpCity, true);
            titleBar.getCityView().setText(tmpCity);
        }

    }

    /**
     * 城市定位
     * 
     * @param key
     *            城市名
     * @param mini
     *            是否通过加载布局请求
     */
    private void locateCity(String key, boolean mini) {
        LocationUtils.queryCity(this, key, "ROOT", mini, new SpecialMainCityLocateCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Also called with a null view by the city lookup callback; the argument is not used.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentSortFragment != null) {
            // All five fragments are removed so that the selectTab(0) after the new data sees them
            // as not added and resets their filters.
            transaction.remove(currentSortFragment);
        }
        if (surroundFragment != null) {
            transaction.remove(surroundFragment);
        }
        if (chinaFragment != null) {
            transaction.remove(chinaFragment);
        }
        if (abroadFragment != null) {
            transaction.remove(abroadFragment);
        }
        if (ticketFragment != null) {
            transaction.remove(ticketFragment);
        }
        if (cruiseFragment != null) {
            transaction.remove(cruiseFragment);
        }
        transaction.commitAllowingStateLoss();
        // The refresh indicator ends in SpecialMainIndexCallback, on success or failure.
        requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Paging belongs to the visible fragment; with none added, the indicator is ended at once
        // so it does not keep spinning.
        if (currentSortFragment != null && currentSortFragment.isAdded()) {
            currentSortFragment.loadData();
        } else {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * 显示popupWindow
     * 
     * @param index
     *            子标签位置(目的地/品类/价格/日期)
     * @param tab
     */
    public void showPopWindow(int index, SpecialMainChildTab tab) {
        // popVoList is rebuilt on every open. Index 0 is destinations, 1 categories, 2 prices (two
        // bounds) and 3 months; any other index gives no rows.
        popVoList.clear();
        String chDisplay = "";
        // With no tab selected yet the popup opens with no rows, so the item listener never sees a
        // null selectedSort.
        if (selectedSort != null) {
            switch (index) {
            case 0:// 目的地
                if (selectedSort.destVoList != null && selectedSort.destVoList.size() > 0) {
                    for (GroupbuyDestVo vo : selectedSort.destVoList) {
                        SpecialMainPopVo pop = new SpecialMainPopVo();
                        pop.display = vo.destName;
                        pop.param1 = vo.destId;
                        popVoList.add(pop);
                    }
                }
                // chDisplay is the label chosen earlier for this filter; it is handed to the
                // adapter with the rows.
                chDisplay = selectedSort.destDisplay;
                break;
            case 1:// 品类
                if (selectedSort.converterVoList != null && selectedSort.converterVoList.size() > 0) {
                    for (CategoryConverterVo vo : selectedSort.converterVoList) {
                        SpecialMainPopVo pop = new SpecialMainPopVo();
                        pop.display = vo.product_name;
                        pop.param1 = vo.product_value;
                        popVoList.add(pop);
                    }
                }
                chDisplay = selectedSort.categoryDisplay;
                break;
            case 2:// 价格
                if (selectedSort.priceVoList != null && selectedSort.priceVoList.size() > 0) {
                    for (GroupbuyPriceVo vo : selectedSort.priceVoList) {
                        SpecialMainPopVo pop = new SpecialMainPopVo();
                        pop.display = vo.priceContent;
                        // Only price rows use param2; the other kinds carry a single value in
                        // param1.
                        pop.param1 = vo.startPrice;
                        pop.param2 = vo.endPrice;
                        popVoList.add(pop);
                    }
                }
                chDisplay = selectedSort.priceDisplay;
                break;
            case 3:// 日期
                if (selectedSort.dateVoList != null && selectedSort.dateVoList.size() > 0) {
                    for (GroupbuyDateVo vo : selectedSort.dateVoList) {
                        SpecialMainPopVo pop = new SpecialMainPopVo();
                        pop.display = vo.monthContent;
                        pop.param1 = vo.monthNum;
                        popVoList.add(pop);
                    }
                }
                chDisplay = selectedSort.dateDisplay;
                break;
            default:
                chDisplay = "";
                break;
            }
        }

        View pop = LayoutInflater.from(this).inflate(R.layout.special_main_popwindow, null);
        // The popup root fills the screen, so a tap outside the list reaches this listener and
        // closes the popup.
        pop.setOnClickListener(new SpecialMainPopBackgroundClickListener(this));
        ListView popLv = (ListView) pop.findViewById(R.id.cs_list);
        SpecialMainPopAdapter adapter = new SpecialMainPopAdapter(this, popVoList, chDisplay);
        popLv.setAdapter(adapter);
        popLv.setOnItemClickListener(new SpecialMainPopItemClickListener(this, index));

        // Full-screen and focusable, so the popup takes touches and the back key while open.
        popupWindow = new PopupWindow(pop, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that, on older platform versions, outside touches and
        // the back key can close the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored under whichever filter bar was tapped, in-content or pinned.
        popupWindow.showAsDropDown(tab);

        // On dismissal the listener clears the open-filter mark on both bars.
        popupWindow.setOnDismissListener(new SpecialMainPopDismissListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topView != null) {
            // Stops the banner timer with the activity; onStop does the same and onResume restarts
            // it.
            topView.stopAutoScroll();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsCollector.trackBack("3PinD46z");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (topView != null) {
            topView.stopAutoScroll();
        }
    }

    public void onRefreshComplete() {
        // Called by SpecialMainIndexCallback on both success and failure, so a pull-down never
        // leaves the indicator running.
        scrollView.onRefreshComplete();
    }

    /** The city in the title opens the departure-city picker; onResume reloads for a changed city. */
    private static class SpecialMainCityClickListener implements View.OnClickListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainCityClickListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The picker receives its type "SALEPRODUCT" inside a nested Bundle under the extra
            // "bundle".
            bundle.putString("type", "SALEPRODUCT");
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayOutsetCityActivity", intent);
        }
    }

    /** A product tab of the in-content bar shows its list. */
    private static class SpecialMainMidTabListener implements SpecialMainMidTab.OnPositionClick {
        private final SpecialSaleMainActivity activity;

        SpecialMainMidTabListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositionClick(int index) {
            activity.selectTab(index);
        }
    }

    /** A product tab of the pinned top bar shows its list. */
    private static class SpecialMainTopTabListener implements SpecialMainMidTab.OnPositionClick {
        private final SpecialSaleMainActivity activity;

        SpecialMainTopTabListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositionClick(int index) {
            activity.selectTab(index);
        }
    }

    /** A filter of the in-content bar opens its choices under that bar. */
    private static class SpecialMainChildMidTabListener implements SpecialMainChildTab.OnPositionClick {
        private final SpecialSaleMainActivity activity;

        SpecialMainChildMidTabListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositionClick(int position) {
            // Marks the tapped filter as open before showing its popup; dismissal resets the mark
            // with -1.
            activity.childMidTab.selectTab(position);
            activity.showPopWindow(position, activity.childMidTab);
        }
    }

    /** A filter of the pinned top bar opens its choices under that bar. */
    private static class SpecialMainChildTopTabListener implements SpecialMainChildTab.OnPositionClick {
        private final SpecialSaleMainActivity activity;

        SpecialMainChildTopTabListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositionClick(int position) {
            // The same steps as the in-content bar, but the popup is anchored under the pinned
            // bar.
            activity.childTopTab.selectTab(position);
            activity.showPopWindow(position, activity.childTopTab);
        }
    }

    /** Pins the tab bars to the top once the in-content ones scroll above it, and unpins them after. */
    private static class SpecialMainScrollListener implements MyScrollView.OnScrollChangedListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainScrollListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Compares the in-content tab bar's screen y with the scroll view's top. With the
            // scroll view at y=200, a bar at y=180 and t=300 the pinned bars show; at t=0 they
            // stay hidden.
            activity.midTab.getLocationOnScreen(activity.tabLocation);
            activity.scrollView.getLocationOnScreen(activity.childTabLocation);
            // Only the pinned copies are toggled; the in-content bars stay visible and simply
            // scroll out of view.
            int pinned = t > 0 && activity.tabLocation[1] <= activity.childTabLocation[1] ? View.VISIBLE : View.GONE;
            activity.midTopTab.setVisibility(pinned);
            activity.childTopTab.setVisibility(pinned);
            activity.topTabLine.setVisibility(pinned);
            activity.childTopTabLine.setVisibility(pinned);
        }
    }

    /** The sale home: its flash-sale banner, then the first product tab. */
    private static class SpecialMainIndexCallback extends ResponseListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainIndexCallback(SpecialSaleMainActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            // The indicator ends before parsing, so it stops even when the response yields no
            // usable data.
            activity.onRefreshComplete();
            SpecialSecKillModel model = JsonUtils.fromJson(response, SpecialSecKillModel.class);
            // A null model or data keeps the old banner and tabs, and after a pull-down no tab
            // fragment is added again.
            if (model != null && model.getData() != null) {
                activity.secKillModel = model;
                activity.showMainView();
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            activity.onRefreshComplete();
        }
    }

    /** The banner's pages are the views of viewList. */
    private static class SpecialMainBannerPagerAdapter extends PagerAdapter {
        private final SpecialSaleMainActivity activity;

        SpecialMainBannerPagerAdapter(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The count follows viewList, which buildSecKillViews refills before setting the
            // adapter again.
            return activity.viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(activity.viewList.get(position));
            // The page's own View is returned as its key, which is why isViewFromObject compares
            // by identity.
            return activity.viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A banner opens its activity's page. */
    private static class SpecialMainBannerClickListener implements View.OnClickListener {
        private final SpecialSaleMainActivity activity;
        private final SpecialSecKillModel.RopGroupbuyActivitys activitys;

        SpecialMainBannerClickListener(SpecialSaleMainActivity activity, SpecialSecKillModel.RopGroupbuyActivitys activitys) {
            this.activity = activity;
            this.activitys = activitys;
        }

        @Override
        public void onClick(View v) {
            // openWebPage ignores an empty url, so such a banner does nothing when tapped.
            activity.openWebPage(activitys.url, activitys.activityName);
        }
    }

    /** Each product tab's filter choices (destinations, types, prices, months), by its tag. */
    private static class SpecialMainParamsCallback extends ResponseListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainParamsCallback(SpecialSaleMainActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            SpecialPlaceListModel model = JsonUtils.fromJson(response, SpecialPlaceListModel.class);
            if (model == null || model.getData() == null) {
                // Without data the lists stay as requestData emptied them, so every filter popup
                // opens with no rows.
                return;
            }
            SpecialPlaceListModel.Data data = model.getData();
            // i indexes sortTags and sortVoList together, so each tab receives the lists for its
            // own tag.
            for (int i = 0; i < activity.sortVoList.size(); i++) {
                String tag = activity.sortTags.get(i);
                SpecialSortVo vo = activity.sortVoList.get(i);
                // For each of the four kinds, a missing section gives null, which addAll turns
                // into an empty list.
                addAll(vo.destVoList, data.destList == null ? null : pick(tag, data.destList.surround, data.destList.china,
                        data.destList.abroad, data.destList.ticket, data.destList.cruise));
                addAll(vo.converterVoList, data.categoryList == null ? null : pick(tag, data.categoryList.surround,
                        data.categoryList.china, data.categoryList.abroad, data.categoryList.ticket, data.categoryList.cruise));
                addAll(vo.priceVoList, data.ropPriceList == null ? null : pick(tag, data.ropPriceList.surround,
                        data.ropPriceList.china, data.ropPriceList.abroad, data.ropPriceList.ticket, data.ropPriceList.cruise));
                addAll(vo.dateVoList, data.groupbuyDateList == null ? null : pick(tag, data.groupbuyDateList.surround,
                        data.groupbuyDateList.china, data.groupbuyDateList.abroad, data.groupbuyDateList.ticket,
                        data.groupbuyDateList.cruise));
            }
        }

        private static <T> List<T> pick(String tag, List<T> surround, List<T> china, List<T> abroad, List<T> ticket, List<T> cruise) {
            // Maps a tag to its list: "TICKET" yields ticket. Any tag other than the first four
            // falls to cruise.
            return "SURROUND".equals(tag) ? surround : "CHINA".equals(tag) ? china : "ABROAD".equals(tag) ? abroad
                    : "TICKET".equals(tag) ? ticket : cruise;
        }

        private static <T> void addAll(List<T> to, List<T> from) {
            // The tab's list is cleared before copying, so a repeated answer does not duplicate
            // entries, and a null source leaves it empty.
            to.clear();
            if (from != null) {
                to.addAll(from);
            }
        }
    }

    /** The departure city was looked up: the page reloads for it. */
    private static class SpecialMainCityLocateCallback extends ApiCallback {
        private final SpecialSaleMainActivity activity;

        SpecialMainCityLocateCallback(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            activity.dismissLoadingDialog();
            // Read again after the lookup, so the reload requests use the city LocationUtils now
            // reports.
            activity.citySelected = LocationUtils.getSelectedCity(activity);
            // Reloads as a pull-down refresh does, so every tab starts over for the new city.
            activity.onPullDownToRefresh(null);
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            // On failure only the dialog closes. citySelected keeps the old name, so the next
            // onResume still sees a different city and tries again.
            activity.dismissLoadingDialog();
        }
    }

    /** A touch beside the choices closes them. */
    private static class SpecialMainPopBackgroundClickListener implements View.OnClickListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainPopBackgroundClickListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the current popup, which then triggers SpecialMainPopDismissListener.
            activity.popupWindow.dismiss();
        }
    }

    /** A choice of filter index is kept on the shown tab, named on both bars and applied to its list. */
    private static class SpecialMainPopItemClickListener implements AdapterView.OnItemClickListener {
        private final SpecialSaleMainActivity activity;
        private final int index;

        SpecialMainPopItemClickListener(SpecialSaleMainActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SpecialMainPopVo pop = activity.popVoList.get(position);
            // This listener only runs when popVoList has rows, and those are built only for a
            // non-null selectedSort.
            SpecialSortVo sort = activity.selectedSort;
            // The popup's index decides which fields change; price sets both bounds, and an index
            // above 3 changes nothing but still refreshes labels and filters.
            if (index == 0) {
                sort.dest = pop.param1;
                sort.destDisplay = pop.display;
            } else if (index == 1) {
                sort.category = pop.param1;
                sort.categoryDisplay = pop.display;
            } else if (index == 2) {
                sort.price1 = pop.param1;
                sort.price2 = pop.param2;
                sort.priceDisplay = pop.display;
            } else if (index == 3) {
                sort.date = pop.param1;
                sort.dateDisplay = pop.display;
            }
            // Both filter bars get the same labels, so switching between pinned and in-content
            // copies shows the same choices.
            activity.childMidTab.setFilterTexts(sort.destDisplay, sort.categoryDisplay, sort.priceDisplay, sort.dateDisplay);
            activity.childTopTab.setFilterTexts(sort.destDisplay, sort.categoryDisplay, sort.priceDisplay, sort.dateDisplay);
            // in the order the list's filters take them: place, sort, month, price range, type
            activity.updateSortFragment(sort.dest, "", sort.date, sort.price1, sort.price2, sort.category);
            // Closed after the filters are applied; the dismiss listener then clears the
            // open-filter mark.
            activity.popupWindow.dismiss();
        }
    }

    /** Closing the choices leaves no filter marked open. */
    private static class SpecialMainPopDismissListener implements PopupWindow.OnDismissListener {
        private final SpecialSaleMainActivity activity;

        SpecialMainPopDismissListener(SpecialSaleMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            // -1 leaves no filter marked open on either bar.
            activity.childMidTab.selectTab(-1);
            activity.childTopTab.selectTab(-1);
        }
    }
}
