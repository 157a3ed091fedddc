/*
 * Android screen showing nearby holiday content: a list header with a banner, an abroad-place
 * grid, hot destinations, a hot-recommend grid and a recommend view, and a product list in a
 * pull-to-refresh, load-more RecyclerView. HolidayNearByPresenter pushes data in through the
 * NearByView callbacks, and each section hides itself when its data is empty. The departure city
 * comes from the "outsetCityZby" preference, and a changed value triggers a reload on resume. Two
 * tab indicators, one inside the list and one pinned above it, share one listener and are always
 * reset together. The filter and has-more state recorded by onProductsLoaded decide what
 * onLoadMore requests. initListeners uses views assigned in initViews, so initViews has to run
 * first.
 */
package com.alsaria.route.channel.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.adapter.CommonAdapter;
import com.alsaria.base.constant.ConstantParams;
import com.alsaria.base.core.ui.mvp.BaseMvpActivity;
import com.alsaria.base.core.ui.mvp.Presenter;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.CommonTabIndicator;
import com.alsaria.base.view.HotDestinationView;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.base.view.RecommendView;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.route.R;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HolidayNearByActivity4ABTest extends BaseMvpActivity
    implements PullToRefreshBase.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener, ApiEndpoint.NearByView,
    TraceFieldInterface {

  /**
   * Read from preferences in initViews. Compared with the stored city in onResume, and used as the
   * prefix of tracking labels and as the keyword for the destination and recommend views.
   */
  protected String cityName;

  private SearchLableView searchBar;
  private LoadingLayout loadingLayout;

  PullToRefreshRecyclerView refreshListView;
  LoadMoreRecyclerView loadMoreListView;

  private BannerView bannerView;
  private GridView abroadGridView;
  CommonAdapter abroadAdapter;
  private HotDestinationView destinationView;
  private TextView categoryNameView;
  private GridView hotGridView;
  CommonAdapter hotAdapter;
  private RecommendView recommendView;
  CommonTabIndicator naviTabIndicator;
  CommonTabIndicator topTabIndicator;
  ImageView toTopView;

  /**
   * Passed as the tab index to loadProducts on load-more. Nothing in this class assigns it, so it
   * stays 0 unless something else in the package sets it.
   */
  int selectedIndex;
  /**
   * Cleared to "" by resetTabs and replaced on each onProductsLoaded. It is sent back on load-more
   * so the next page uses the same filter.
   */
  private String filterValue;
  /**
   * Starts false, so onLoadMore does nothing until onProductsLoaded reports more pages.
   */
  private boolean hasMore;

  public HolidayNearByActivity4ABTest() {
    if (ClassVerifier.PREVENT_VERIFY) {
    }
  }

  @Override public Presenter createPresenter() {
    return buildPresenter();
  }

  /**
   * Reloads only when the stored city is non-empty and differs from cityName. For example, a
   * stored "A" against a cityName of "B" calls loadData("A", true) and updates the search bar.
   * Banner auto-scroll restarts on every resume and stops in onPause.
   */
  @Override protected void onResume() {
    super.onResume();
    String city = SharedPrefsUtil.getString(this, "outsetCityZby");
    if (!TextUtils.isEmpty(city) && !city.equals(cityName)) {
      loadData(city, true);
      searchBar.setCity(city);
    }
    bannerView.startAutoScroll();
  }

  @Override protected void onPause() {
    super.onPause();
    bannerView.stopAutoScroll();
  }

  /**
   * Shows progress and resets both tabs and the filter before passing the city change to
   * LocationHelper. OutsetCityCallback receives the result.
   */
  private void loadData(String city, boolean refresh) {
    showProgressDialog(true);
    resetTabs();
    LocationHelper.changeCity(this, city, "ZBY", refresh, new OutsetCityCallback(this, city));
  }

  @Override public int getLayoutId() {
    return R.layout.holiday_activity_nearby_new;
  }

  @Override protected void initViews() {
    // Uses the same preference key that onResume checks, so the first resume sees no change and
    // does not reload unless the preference changed in between.
    cityName = SharedPrefsUtil.getString(this, "outsetCityZby");
    // Writes a static shared by every user of ConstantParams.
    ConstantParams.categoryIndex = 3;
    CmViewTracker.trackPagePath(this, CmViews.HOLIDAYNEARBYFRAGMENT_793, null, null, "PagePath",
        new Object[] { cityName });

    searchBar = (SearchLableView) getView(R.id.searchBar);
    searchBar.setCity(cityName);
    searchBar.setHint("输入目的地/关键字/主题");
    loadingLayout = (LoadingLayout) findViewById(R.id.loading);

    // The retry reloads the current cityName with refresh false, unlike the refresh true that
    // onResume passes.
    loadingLayout.getErrorView().setOnClickListener(view -> {
      showProgressDialog(false);
      resetTabs();
      loadData(cityName, false);
    });
    // Loading stays visible until onLocationResult either hides it or switches it to the error
    // view.
    loadingLayout.showLoading();

    refreshListView = (PullToRefreshRecyclerView) getView(R.id.listView);
    // Inflated without a parent. Its child views are therefore looked up inside headerView with
    // findView, not on the activity.
    View headerView = LayoutInflater.from(this).inflate(R.layout.holiday_layout_new_nearby_header, null);
    loadMoreListView = (LoadMoreRecyclerView) refreshListView.getRefreshableView();
    loadMoreListView.setLayoutManager(new LinearLayoutManager(this));
    loadMoreListView.addHeaderView(headerView);

    bannerView = (BannerView) findView(headerView, R.id.id_banner);
    initAbroadGrid(headerView);
    destinationView = (HotDestinationView) findView(headerView, R.id.id_destination);
    categoryNameView = (TextView) findView(headerView, R.id.tv_category_name);
    initHotGrid(headerView);
    recommendView = (RecommendView) findView(headerView, R.id.id_recommend);

    naviTabIndicator = (CommonTabIndicator) LayoutInflater.from(this)
        .inflate(R.layout.holiday_layout_nearby_navi_tab, loadMoreListView, false);
    loadMoreListView.addHeaderView(naviTabIndicator);

    // The pinned copy outside the list. The scroll listener shows it only once the in-list tab has
    // moved above it.
    topTabIndicator = (CommonTabIndicator) getView(R.id.topTabIndicator);

    // Logs the first tab as clicked when the screen opens.
    trackTabClick(0);

    toTopView = (ImageView) getView(R.id.toTopView);
  }

  private void initHotGrid(View headerView) {
    hotGridView = (GridView) findView(headerView, R.id.gridView);
    // The adapter is created only when none exists, so calling this again keeps the existing
    // adapter and its data.
    if (hotAdapter == null) {
      hotAdapter = new HotRecommendAdapter(this, this, R.layout.holiday_layout_item_nearby_hot_recommend);
    }
    hotGridView.setAdapter(hotAdapter);
    hotGridView.setOnItemClickListener(new HotRecommendItemClickListener(this));
  }

  private void initAbroadGrid(View headerView) {
    abroadGridView = (GridView) findView(headerView, R.id.id_grdiView);
    if (abroadAdapter == null) {
      abroadAdapter = new AbroadPlaceAdapter(this, this, R.layout.holiday_abroad_place_choice_item);
    }
    abroadGridView.setAdapter(abroadAdapter);
    abroadGridView.setOnItemClickListener(new AbroadPlaceItemClickListener(this));
  }

  @Override public void initListeners() {
    bindSearchListeners();
    bindScrollListeners();
    bindTabListeners();

    toTopView.setOnClickListener(v -> loadMoreListView.scrollToPosition(0));
  }

  private void bindSearchListeners() {
    searchBar.setStationClickListener(new StationClickListener(this));
    searchBar.setSearchClickListener(view -> openSearchActivity(false));

    searchBar.setVoiceClickListener(view -> openSearchActivity(true));

    searchBar.setBackClickListener(view -> finish());
  }

  private void bindTabListeners() {
    // One listener instance serves both indicators, so a selection made on either indicator is
    // handled the same way.
    NearByTabListener tabListener = new NearByTabListener(this);

    naviTabIndicator.setOnTabSelectedListener(tabListener);
    topTabIndicator.setOnTabSelectedListener(tabListener);
  }

  private void bindScrollListeners() {
    // Allocated once and reused by every onScrolled call.
    final int[] naviLocation = new int[2];
    final int[] tabLocation = new int[2];
    RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 松开手时或停止时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // 滚动到顶部的箭头按钮
          boolean topVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
              .findFirstVisibleItemPosition() > 1;
          // The arrow shows once the first visible position is above 1. For example, position 2
          // shows it, while position 0 or 1 hides it.
          toTopView.setVisibility(topVisible ? View.VISIBLE : View.INVISIBLE);
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 粘性tab
        naviTabIndicator.getLocationInWindow(naviLocation); // 获取位置

        topTabIndicator.getLocationInWindow(tabLocation);
        // A smaller window y means the in-list tab has scrolled up past the pinned one. For
        // example, navi y 120 and top y 200 give VISIBLE, while navi y 300 gives GONE.
        topTabIndicator.setVisibility(naviLocation[1] < tabLocation[1] ? View.VISIBLE : View.GONE);
      }
    };
    // 滚动监听事件
    loadMoreListView.addOnScrollListener(listener);

    // 下拉刷新事件和上拉加载事件
    refreshListView.setOnRefreshListener(this);
    loadMoreListView.setOnLoadMoreListener(this);
  }

  /**
   * 打开旅游搜索
   *
   */
  private void openSearchActivity(boolean startRecord) {
    // Both the search and voice entries come here. Only the "from_yuyin" flag and the tracking
    // label differ, and the options travel nested under the "bundle" extra.
    SortTracker.record(this, "AROUND");
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("from", "nearby");
    if (startRecord) {
      bundle.putBoolean("from_yuyin", true);
      CmViewTracker.trackClick(this, CmViews.NEARBY_HOMEPAGE793, "_周边游新频道页_", cityName + "_语音搜索");
    } else {
      bundle.putBoolean("from_yuyin", false);
      CmViewTracker.trackClick(this, CmViews.NEARBY_HOMEPAGE793, "_周边游新频道页_", cityName + "_搜索框");
    }
    intent.putExtra("bundle", bundle);
    IntentNavigator.navigate(this, "search/HolidaySearchActivity", intent);
  }

  public HolidayNearByPresenter buildPresenter() {
    return new HolidayNearByPresenter(this);
  }

  @Override public void showDefaultHint() {
    searchBar.setHint("输入目的地/关键字/主题");
  }

  @Override public void showKeyword(CrumbInfoModel.Info info) {
    searchBar.setHint(info.getKeyword());
  }

  @Override public void showBanner(List<CrumbInfoModel.Info> list) {
    // A null or empty list hides the banner. Null entries are skipped, but each item keeps its
    // original index i, so [a, null, c] yields items with indices 0 and 2.
    if (isEmpty(list)) {
      bannerView.setVisibility(View.GONE);

      return;
    }

    showView(bannerView);

    List<BannerItem> itemList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      CrumbInfoModel.Info info = list.get(i);
      if (info == null) continue;
      itemList.add(new NearByBannerItem(this, info, i));
    }
    bannerView.setBannerItems(itemList);
  }

  @Override public void showAbroadPlaces(List<CrumbInfoModel.Info> abroadInfoList) {
    if (isEmpty(abroadInfoList)) {
      abroadGridView.setVisibility(View.GONE);
      return;
    }

    showView(abroadGridView);
    abroadAdapter.setData(abroadInfoList);
  }

  @Override public void showDestinations(List<CrumbInfoModel.Info> navList, List<CrumbInfoModel.Info> destinationItems) {
    if (isEmpty(destinationItems)) {
      destinationView.setVisibility(View.GONE);
      return;
    }

    showView(destinationView);
    // Collapsed again every time new destinations arrive.
    destinationView.setExpanded(false);
    destinationView.setItems(navList);
    destinationView.setDestinations(destinationItems);
    destinationView.setKeyword(cityName);
  }

  @Override public void showHotRecommend(List<CrumbInfoModel.Info> titleGroup, List<CrumbInfoModel.Info> itemsGroup) {
    // Visibility is toggled on the grid's parent, so the title and the grid are hidden or shown
    // together.
    View parent = (View) hotGridView.getParent();
    if (isEmpty(titleGroup)) {
      parent.setVisibility(View.GONE);
      return;
    } else if (isEmpty(itemsGroup) || itemsGroup.size() == 0) {
      parent.setVisibility(View.GONE);
      return;
    }

    showView(parent);
    if (titleGroup.size() > 0) {
      // Only the first title entry is shown.
      categoryNameView.setText(titleGroup.get(0).getTitle());
      showView(categoryNameView);
    } else {
      categoryNameView.setVisibility(View.GONE);
    }

    hotAdapter.setData(itemsGroup);
  }

  @Override public void showRecommend(List<CrumbInfoModel.Info> chanpinList, List<CrumbInfoModel.Info> addressList, List<CrumbInfoModel.Info> titleGroup) {
    recommendView.setData(chanpinList, addressList, titleGroup);
    recommendView.setAreaName(cityName);
  }

  @Override public void setProductAdapter(BaseRVAdapter adapter) {
    loadMoreListView.setAdapter(adapter);
  }

  @Override public void onProductsLoaded(String filterValue, boolean hasMore) {
    this.filterValue = filterValue;

    this.hasMore = hasMore;
    // Tells the list to stop offering load-more once the presenter reports no further pages.
    loadMoreListView.setNoMoreData(!hasMore);
  }

  @Override public void onLocationResult(boolean isLocationSuccess) {
    // The pull-to-refresh spinner ends whatever the result. On failure the error view appears, and
    // its click handler from initViews retries.
    refreshListView.onRefreshComplete();

    if (isLocationSuccess) {
      loadingLayout.hide();
    } else {
      loadingLayout.showError((Throwable) null);
    }
  }

  /**
   * Tabs and filter are reset before the presenter refreshes, so the reload starts from tab 0 with
   * an empty filter.
   */
  @Override public void onRefresh(PullToRefreshBase refreshView) {
    resetTabs();
    ((HolidayNearByPresenter) presenter).refresh();
  }

  private void resetTabs() {
    filterValue = "";
    naviTabIndicator.setCurrentTab(0);
    topTabIndicator.setCurrentTab(0);
  }

  /**
   * A List counts as empty at size 0, null counts as empty, and any other object counts as
   * non-empty.
   */
  private boolean isEmpty(Object object) {
    if (object instanceof List) {
      return ((List<?>) object).size() == 0;
    }

    return object == null;
  }

  /**
   * Only a GONE view is switched to VISIBLE. An INVISIBLE view stays INVISIBLE.
   */
  private void showView(View view) {
    if (view.getVisibility() == View.GONE) {
      view.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onLoadMore() {
    if (hasMore) {
      ((HolidayNearByPresenter) presenter).loadProducts(this, selectedIndex, filterValue, true);
    }
  }

  @Override public void onScrollChanged(int firstVisiblePosition, int scrollY) {

  }

  @Override public void onScrollUp() {

  }

  @Override public void onScrollDown() {

  }

  /**
   * position must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
   */
  private void trackTabClick(int position) {
    String[] tabNames = { "_E区_01_酒+景", "_E区_02_跟团游", "_E区_03_当地游", "_E区_04_酒店" };
    CmViewTracker.trackClick(this, CmViews.NEARBY_HOMEPAGE793, "_周边游新频道页_", cityName + tabNames[position]);
  }

  @Override public void onPostCreate(Bundle bundle) {
    // Each of these lifecycle overrides reports the event to the NBS agent before calling super.
    NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
  }

  @Override public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
