/*
 * Runs the nearby-holiday channel screen: a pull-to-refresh list whose header holds a banner, a
 * category grid, destinations, a hot-recommend grid and a recommend view, followed by a tab strip
 * whose selected tab feeds a paged list. NearbyPresenterImpl does the loading and calls back the
 * show* methods, setAdapter, showPage and setLoaded. The tab strip exists twice: one copy scrolls
 * inside the list header, and a fixed copy at the top appears once the in-list copy scrolls past
 * it. activeTabIndicator decides which copy may handle clicks. The departure city comes from
 * shared preferences; when it changes, changeOutsetCity resets paging and tab state and queries
 * stations before the presenter reloads.
 */
package com.alsaria.route.channel.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.route.common.CommonTabIndicator;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.route.R;
import com.alsaria.route.RouteBusinessService;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.common.RecommendView;
import com.alsaria.route.common.SearchLableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/route/HolidayNearByActivityNew")
public class HolidayNearByActivityNew extends BaseMvpActivity<NearbyPresenterImpl> implements NearbyContract.NearbyView  {


    /**
     * City code the loaded content belongs to. It is set from preferences in initView and replaced
     * only after a successful station query. onResume compares it with the stored value, and it is
     * passed on as the source for destinations and recommendations.
     */
    protected String outsetCityCode;

    private LoadMoreRecyclerView recyclerView;

    private BannerView bannerView;

    private GridView categoryGrid;

    private HotDestinationView destinationView;

    private TextView categoryNameView;

    private GridView hotRecommendGrid;
    private BaseListAdapter categoryAdapter;

    private BaseListAdapter hotRecommendAdapter;

    private RecommendView recommendView;

    private CommonTabIndicator tabIndicator;

    private SpringView refreshView;

    private LoadingLayout loadingLayout;
    //头部TAB
    private CommonTabIndicator topTabIndicator;
    private CommonTabIndicator activeTabIndicator;

    private ImageView toTopView;

    private SearchLableView searchBar;

    /**
     * Index of the tab whose list is loaded. Clicking this tab again only scrolls. resetState sets
     * it back to 0.
     */
    private int selectedTab;

    /**
     * Token for the next page of the selected tab. showPage sets it, resetState clears it, and a
     * tab switch loads with an empty token instead.
     */
    private String pageToken;

    /**
     * Last loading flag reported by showPage; while it is true, load-more requests are skipped.
     */
    private boolean loading;

    /**
     * Delegates to createPresenter, so each call builds a new presenter bound to this view.
     */
    public ComponentHost createComponentHost() {
        return createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored city on every resume, so a city changed while this screen was paused
        // gets reloaded. An empty value or an unchanged code skips the reload.
        String outsetCity = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
        if (!TextUtils.isEmpty(outsetCity) && !outsetCity.equals(outsetCityCode)) {
            changeOutsetCity(outsetCity,true);
            searchBar.setStation(outsetCity);
        }
        // Banner autoplay runs only while the screen is resumed; onPause stops it.
        bannerView.resumeAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pauseAutoPlay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_activity_nearby_new;
    }

    @Override
    protected void initView() {
        // The initial city code is whatever is stored, possibly empty; the search bar shows it
        // as-is.
        outsetCityCode = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
        // Writes a shared static field, so any other code reading businessType sees 3 from here
        // on.
        RouteBusinessService.businessType = 3;

        searchBar = findView(R.id.searchBar);
        searchBar.setStation(outsetCityCode);
        searchBar.setSearchHint("输入目的地/关键字/主题");

        loadingLayout = findViewById(R.id.loading);
        // The error view's refresh button restarts the presenter's full load without resetting tab
        // or paging state.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingLayout.showLoading();

        refreshView = findView(R.id.refreshView);
        refreshView.setHeader(new AliHeader(this, 0, true));

        // The header is the list's first header view and the tab strip its second, which is why
        // tab clicks scroll to position 1.
        View header = LayoutInflater.from(this).inflate(R.layout.holiday_layout_new_nearby_header, null);
        recyclerView = refreshView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addHeaderView(header);

        bannerView = findView(header, R.id.id_banner);
        bannerView.setAdStyle(true);

        initCategoryGrid(header);
        destinationView = findView(header, R.id.id_destination);
        categoryNameView = findView(header, R.id.tv_category_name);
        initHotRecommend(header);
        recommendView = findView(header, R.id.id_recommend);

        // Inflating against the RecyclerView with attachToRoot false gives the strip matching
        // layout params without attaching it; addHeaderView places it.
        tabIndicator = (CommonTabIndicator) LayoutInflater.from(this).inflate(R.layout.holiday_layout_nearby_navi_tab, recyclerView, false);
        recyclerView.addHeaderView(tabIndicator);
        // The in-list strip handles clicks until scrolling hands control to the top copy.
        activeTabIndicator = tabIndicator;
        topTabIndicator = findView(R.id.topTabIndicator);
        toTopView = findView(R.id.toTopView);
    }

    /**
     * The adapter is built only once and reused if this runs again. getCount caps display at two
     * items; with five items only the first two appear.
     */
    private void initHotRecommend(View header) {
        hotRecommendGrid = findView(header, R.id.gridView);
        if (hotRecommendAdapter == null) {
            hotRecommendAdapter = new BaseListAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_layout_item_nearby_hot_recommend) {
                @Override
                public int getCount() {
                    int count = super.getCount();
                    return count <= 2 ? super.getCount() : 2;
                }

                @Override
                public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
                    // Each text field is hidden when its value is empty, so missing data leaves no
                    // blank row.
                    holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, item.getLarge_image());
                    holder.setText(R.id.tv_title, item.getTitle())
                            .setVisible(R.id.tv_title, !TextUtils.isEmpty(item.getTitle()));
                    holder.setText(R.id.tv_price, item.getPrice())
                            .setVisible(R.id.tv_price, !TextUtils.isEmpty(item.getPrice()));
                    holder.setText(R.id.tv_tag, item.getContent())
                            .setVisible(R.id.tv_tag, !TextUtils.isEmpty(item.getContent()));
                    holder.setText(R.id.tv_type, item.getProductTypeStr())
                            .setVisible(R.id.tv_type, !TextUtils.isEmpty(item.getProductTypeStr()));
                }
            };
        }
        hotRecommendGrid.setAdapter(hotRecommendAdapter);
        hotRecommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrumbInfoModel.Info info = (CrumbInfoModel.Info) hotRecommendAdapter.getItem(position);
                // The label is a 1-based rank plus title; the third item gives "3_" followed by
                // its title.
                presenter.trackClick("m4", "recgoods", "", "", "", (position+1) + "_" + info.getTitle(),
                        "zbym4reg");
                HybridNavigator.startActivityWithInfo(HolidayNearByActivityNew.this, info, "", "nearby");
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Same pattern as the hot grid but capped at eight cells; with twelve entries only the first
     * eight show.
     */
    private void initCategoryGrid(View header) {
        categoryGrid = findView(header, R.id.id_grdiView);
        if (categoryAdapter == null) {
            categoryAdapter = new BaseListAdapter<CrumbInfoModel.Info>(this,
                    R.layout.holiday_abroad_place_choice_item) {
                @Override
                public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.img_rotundity_f4f4f4_loading_bg, item.getLarge_image())
                            .setText(R.id.title, item.getTitle());
                }

                @Override
                public int getCount() {
                    int count = super.getCount();
                    return count <= 8 ? super.getCount() : 8;
                }
            };
        }
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrumbInfoModel.Info info = (CrumbInfoModel.Info) categoryAdapter.getItem(position);
                presenter.trackClick("m2", "index", "", info.getTitle(), "", "",
                        "zbym2ind");
                HybridNavigator.startActivityWithInfo(HolidayNearByActivityNew.this, info, "", "nearby");
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void initListener() {
        // All three binders must run after initView, since they use the views it looks up.
        bindSearchListeners();
        bindScrollListeners();
        bindTabListeners();
        toTopView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //回到顶部
                recyclerView.scrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindSearchListeners() {
        // Opens the departure-city picker; on return, onResume notices a changed stored city and
        // reloads.
        searchBar.setStationClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Analytics.logEvent(HolidayNearByActivityNew.this, "ZBY015");
                Intent intent = new Intent(HolidayNearByActivityNew.this, HolidayOutsetCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "ZBY");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openSearch(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchBar.setVoiceClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openSearch(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchBar.setBackClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * One listener serves both strips, so a click is handled only when it comes from the active
     * copy. The list scrolls the strip to the top even on a reselect. A real switch syncs both
     * strips, records the tab and reloads its list from the first page.
     */
    private void bindTabListeners() {
        CommonTabIndicator.OnTabSelectedListener listener = new CommonTabIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CommonTabIndicator parent, View view, int position) {
                //只处理当前active的tab点击事件
                if (activeTabIndicator != parent) {
                    return;
                }
                recyclerView.scrollToPosition(1);
                if (position == selectedTab) {
                    return;
                }
                selectedTab = position;
                tabIndicator.selectTab(position);
                topTabIndicator.selectTab(position);
                presenter.loadTab(HolidayNearByActivityNew.this, position, "", false);

                // Positions past the fourth get an empty tracking name; position 4 sends "".
                String[] tabName = {"酒+景","跟团游", "当地游","酒店"};
                presenter.trackClick("m6", "tabscroll",
                        position < tabName.length ? tabName[position] : "",
                        "", "", "", "zbym6tas");
            }
        };
        tabIndicator.setOnTabSelectedListener(listener);
        topTabIndicator.setOnTabSelectedListener(listener);
    }

    private void bindScrollListeners() {
        // Location buffers are allocated once and reused on every scroll callback.
        final int[] indicatorPos = new int[2];
        final int[] topPos = new int[2];
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) HolidayNearByActivityNew.this.recyclerView.getLayoutManager();
                tabIndicator.getLocationInWindow(indicatorPos);
                topTabIndicator.getLocationInWindow(topPos);
                // Compares window y of the in-list strip with the fixed strip. If the in-list
                // strip sits at y=120 and the top strip at y=200, it has scrolled above it, so the
                // top copy is shown and made active. No completely visible item (-1) keeps the
                // in-list copy.
                boolean showTopTab = layoutManager.findFirstCompletelyVisibleItemPosition() > -1 && indicatorPos[1] < topPos[1];
                if (showTopTab) {
                    topTabIndicator.setVisibility(View.VISIBLE);
                    activeTabIndicator = topTabIndicator;
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the top strip laid out, so its window
                    // position stays valid for the next comparison.
                    topTabIndicator.setVisibility(View.INVISIBLE);
                    activeTabIndicator = tabIndicator;
                    toTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
        refreshView.setListener(new SpringView.RefreshListener() {
            @Override
            public void onRefresh() {
                resetState();
                presenter.start();
            }

            @Override
            public void onLoadMore() {
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    // Appends the next page of the current tab using the token from the last
                    // showPage.
                    presenter.loadTab(HolidayNearByActivityNew.this, selectedTab, pageToken, true);
                }
            }

            public void onScrollPositionChanged(int firstVisiblePosition, int lastVisiblePosition) {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }

    /**
     * Both the search box and the voice button route here; only the from_yuyin flag differs. The
     * search screen is opened through the schema router with the bundle nested under "bundle".
     */
    private void openSearch(boolean voice) {
        Analytics.logEvent(this, "AROUND");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "nearby");
        if(voice){
            bundle.putBoolean("from_yuyin", true);
        }else{
            bundle.putBoolean("from_yuyin", false);
        }
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(this,"search/HolidaySearchActivity",intent);
    }

    public NearbyPresenterImpl createPresenter() {
        return new NearbyPresenterImpl(this);
    }

    public void showDefaultHint(){
        // Same hint text as initView uses, restoring it after a keyword hint.
        searchBar.setSearchHint("输入目的地/关键字/主题");
    }

    @Override
    public void showFirstInfo(CrumbInfoModel.Info info){
        // Shows the first item's keyword as the search hint.
        searchBar.setSearchHint(info.getKeyword());
    }

    @Override
    public void showBanners(List<CrumbInfoModel.Info> infos) {
        // A null or empty list hides the banner; showView brings it back only from GONE.
        if (isEmptyData(infos)) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        showView(bannerView);

        List<PageItem> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            final CrumbInfoModel.Info info = infos.get(i);
            // Null entries are skipped. If every entry is null, an empty list is still handed to
            // the banner.
            if (info != null) {
                list.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        // The page's title accessor returns the image URL.
                        return info.getLarge_image();
                    }

                    @Override
                    public void onSelected() {
                        // Tracks the click first, then opens the item with the nearby source tag.
                        presenter.trackClick("m1", "banner","",
                                "", "", "", "zbym1ban");
                        HybridNavigator.startActivityWithInfo(HolidayNearByActivityNew.this, info, "", "nearby");
                    }
                });
            }
        }
        bannerView.setItems(list);


    }

    @Override
    public void showEntrances(List<CrumbInfoModel.Info> infos) {
        if (isEmptyData(infos)) {
            categoryGrid.setVisibility(View.GONE);
            return;
        }
        showView(categoryGrid);
        // Replaces the grid contents; the adapter's cap of eight still applies.
        categoryAdapter.replaceItems(infos);
    }

    @Override
    public void showDestinations(List<CrumbInfoModel.Info> cities, List<CrumbInfoModel.Info> destinations) {
        // Visibility depends only on the destinations list; cities are passed on even when empty.
        if (isEmptyData(destinations)) {
            destinationView.setVisibility(View.GONE);
            return;
        }
        showView(destinationView);
        destinationView.setHomeMode(false);
        destinationView.showItems(cities);
        destinationView.showWords(destinations);
        destinationView.setSource(outsetCityCode);
    }

    @Override
    public void showSaleTabs(List<CrumbInfoModel.Info> titles, List<CrumbInfoModel.Info> infos) {
        // Hides the grid's parent container so the category title and the grid disappear together.
        View parent = (View) hotRecommendGrid.getParent();
        if (isEmptyData(infos) || infos.size() == 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        showView(parent);
        // Only the first title entry is used; with no titles the heading is hidden while the grid
        // still shows.
        if (titles != null && titles.size() > 0) {
            categoryNameView.setText(titles.get(0).getTitle());
            showView(categoryNameView);
        } else {
            categoryNameView.setVisibility(View.GONE);
        }
        hotRecommendAdapter.replaceItems(infos);
    }

    @Override
    public void showSideLists(List<CrumbInfoModel.Info> youlunItems, List<CrumbInfoModel.Info> shenghuoItems, List<CrumbInfoModel.Info> riliInfos) {
        // Always bound, even with empty lists; visibility is left to the recommend view.
        recommendView.bindData(youlunItems, shenghuoItems, riliInfos, 1);
        recommendView.setSourceTag(outsetCityCode);
    }

    @Override
    public void setAdapter(BaseRVAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void showPage(String pageToken, boolean loading) {
        // Stores the next-page token and loading flag for the load-more listener, and mirrors the
        // flag on the list's footer state.
        this.pageToken = pageToken;
        this.loading = loading;
        recyclerView.setLoadMoreState(loading);
    }

    @Override
    public void dismissLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void setLoaded(boolean result) {
        // Always ends any pull-refresh animation. A false result shows the network error with no
        // throwable attached.
        refreshView.finishRefresh();

        if (result) {
            loadingLayout.hideLoading();
        } else {
            loadingLayout.showNetworkError((Throwable) null);
        }
    }

    /**
     * Clears paging, returns to tab 0 and tells the presenter to refresh. Both strips are
     * reselected so they stay in sync. Callers run presenter.start afterwards.
     */
    private void resetState() {
        pageToken = "";
        selectedTab = 0;
        presenter.refresh();
        tabIndicator.selectTab(0);
        topTabIndicator.selectTab(0);
    }

    /**
     * Lists count as empty when they have no elements. Anything else counts as empty only when
     * null, and null is not a List, so both null and an empty list give true.
     */
    private boolean isEmptyData(Object obj) {
        if (obj instanceof List) {
            List dataList = (List) obj;
            return dataList.size() == 0;
        } else {
            return obj == null;
        }
    }

    /**
     * Only GONE becomes VISIBLE; a view left INVISIBLE stays invisible.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog, resets state and queries stations for the new city. On success the
     * city is adopted, content reloads and the list scrolls to the top. On failure the previous
     * code is written back to preferences and the search bar, so the next onResume finds no
     * change, and content reloads for the old city.
     */
    private void changeOutsetCity(final String city, final boolean fromNearby){
        dialogShow(true);
        resetState();
        LocationStore.queryStations(this, city, "ZBY", fromNearby, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                outsetCityCode = city;
                presenter.start();
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onFailure(int type, Throwable throwable) {
                dialogDismiss();
                SharedPrefsUtil.putStringValue(HolidayNearByActivityNew.this, "outsetCityZby", outsetCityCode);
                searchBar.setStation(outsetCityCode);
                presenter.start();
                recyclerView.scrollToPosition(0);

            }
        });
    }
}
