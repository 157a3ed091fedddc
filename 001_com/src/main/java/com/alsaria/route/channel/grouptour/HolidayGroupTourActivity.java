/*
 * Runs the group-tour channel screen: one LoadMoreRecyclerView whose header rows hold a banner, a
 * hot-destination grid, a horizontal hot-sale strip, a recommend block and then a tab strip, with
 * the selected tab's products below them. GroupTourChannelPresenter loads the data and hands it
 * back through the GroupTourContract.GroupTourView methods (showBanners, showHotDests, showTabs,
 * appendProducts, setLoading and the rest). Two ConfigurationIndicator copies show the same tabs:
 * one scrolls inside the list and one floats above it. They mirror each other's scrolling and
 * selection, and currentIndicator records which copy currently counts as visible. currentTabIndex
 * is the state shared by tab clicks, load-more, product-click tracking and resets. initEvent
 * dereferences views that only initView assigns, so initView must run first.
 */
package com.alsaria.route.channel.grouptour;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.route.R;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.channel.grouptour.adapter.HolidayGroupTourAdapter;
import com.alsaria.route.common.ConfigurationIndicator;
import com.alsaria.route.common.RecommendView;
import com.alsaria.route.common.SearchLableView;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter.Event;
import com.alsaria.route.common.point.RouteCollecter.PageName;
import com.alsaria.route.superfreedom.RecylerViewDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假跟团游
 *
 */
@Target(path = "/route/HolidayGroupTourActivity")
public class HolidayGroupTourActivity extends BaseMvpActivity<Object> implements GroupTourContract.GroupTourView {
    /**
     * Receives two header views in order, the header block and then the tab strip. Tab clicks
     * scroll to position 1 and the to-top button scrolls to position 0.
     */
    private LoadMoreRecyclerView recyclerView;
    private SpringView refreshView;
    /**
     * Shown and hidden together with the floating tab strip in the list's scroll listener, so it
     * appears only once the in-list tabs have scrolled past the floating position.
     */
    private View toTopView;
    private BannerView banner;
    private LoadingLayout loadingLayout;
    private View gridLayout;
    private RecommendView recommendView;
    private View horizontalLayout;
    private View recommendLabel;
    private ConfigurationIndicator topTabIndicator;     //悬浮的tab
    private ConfigurationIndicator middleIndicator;   //跟着recyclerview 滚动的tab
    /**
     * Set only in the list's onScrolled callback. It stays null until that first call, and while
     * it is null the shared click listener ignores taps on both indicators.
     */
    private ConfigurationIndicator currentIndicator;
    /**
     * Zero-based index into the presenter's tabs. It selects which tab's products are loaded,
     * refreshed and tracked, and resetTabs puts it back to 0.
     */
    private int currentTabIndex = 0;
    private HolidayGroupTourAdapter adapter;
    private SearchLableView searchBar;
    private View customServiceView;
    /**
     * Reused for every customer-service click: it is cleared, then refilled before each track
     * call.
     */
    private Map<String, Object> statisticsParams = new HashMap<String, Object>();
    /**
     * Loaded from the "GTY" city selection in initView and reloaded after a successful city
     * switch. onResume compares its name with the stored departure city.
     */
    private CitySelectedModel selectedCity;
    /**
     * Kept in a field so the hot-sale click listener, which is created only once, always reports
     * the batch id from the latest showHotSaleProducts call.
     */
    private String hotSaleRecBatchId;

    /**
     * Delegates to newPresenter. The rest of the class casts presenter to
     * GroupTourChannelPresenter, so that method must keep returning that type.
     */
    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_grouptour;
    }

    /**
     * Wires every listener: the search bar's four buttons, the list's load-more and scroll
     * handling, the two tab strips, the to-top button and the customer-service button.
     */
    @Override
    public void initEvent() {
        searchBar.setStationClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the departure-city picker with type "GTY" and waits for no result. The new
                // city is picked up in onResume from the "outsetCityGty" preference.
                Intent it = new Intent(HolidayGroupTourActivity.this, HolidayOutsetCityActivity.class);
                Bundle bd = new Bundle();
                bd.putString("type", "GTY");
                it.putExtra("bundle", bd);
                startActivity(it);

                // Within the "顶部搜索栏" module, button indices are 1 for back, 2 for search and 3 for
                // station.
                new PointEvent.PointEventBuilder()
                        .setEventName(Event.ModuleClick.getName())
                        .setCurrentPage(PageName.GroupTourChannelPage.getName())
                        .setButtonName("站点")
                        .setButtonIndex("3")
                        .setModuleName("顶部搜索栏")
                        .build().send();

                // Each click handler does its own work first and then calls trackViewOnClick for
                // the Sensors auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // false opens the text search screen. The voice button passes true instead, and
                // only that flag differs in the bundle.
                openSearch(false);

                new PointEvent.PointEventBuilder()
                        .setEventName(Event.ModuleClick.getName())
                        .setCurrentPage(PageName.GroupTourChannelPage.getName())
                        .setButtonName("搜索栏")
                        .setButtonIndex("2")
                        .setModuleName("顶部搜索栏")
                        .build().send();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        searchBar.setVoiceClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openSearch(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        searchBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                new PointEvent.PointEventBuilder()
                        .setEventName(Event.ModuleClick.getName())
                        .setCurrentPage(PageName.GroupTourChannelPage.getName())
                        .setButtonName("返回")
                        .setButtonIndex("1")
                        .setModuleName("顶部搜索栏")
                        .build().send();

                // The point event is sent before onBackPressed, so it goes out before the activity
                // starts finishing.
                HolidayGroupTourActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Load-more requests the next page for the tab at currentTabIndex at the time of the
        // request.
        recyclerView.setOnLoadMoreListener(new LoadMoreListener());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These location arrays are allocated once and refilled on every scroll frame instead
            // of allocating new arrays each time.
            private int[] topLocation = new int[2];
            private int[] middleLocation = new int[2];

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Once any position above 0 is visible, the tab impression is reported. This
                // happens on every onScrolled call that meets the condition, not just once.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (last > 0) {
                    ((GroupTourChannelPresenter) presenter).trackTabImpression(currentTabIndex);
                }

                // Compares the screen y of the floating strip with the in-list strip. The floating
                // strip is shown once the in-list one has moved above it. For example, a floating
                // y of 200 and an in-list y of 150 shows the floating copy and the to-top button.
                topTabIndicator.getLocationOnScreen(topLocation);
                middleIndicator.getLocationOnScreen(middleLocation);
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible.
                // In that case the in-list strip is treated as current and the floating one is
                // hidden.
                int first =((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (first>-1&&topLocation[1] > middleLocation[1]) {
                    topTabIndicator.setVisibility(View.VISIBLE);
                    currentIndicator = topTabIndicator;
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    topTabIndicator.setVisibility(View.INVISIBLE);
                    currentIndicator = middleIndicator;
                    toTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Each strip scrolls the other by the same delta, which keeps their horizontal offsets
        // matched.
        middleIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                topTabIndicator.scrollBy(dx, dy);
            }
        });
        topTabIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                middleIndicator.scrollBy(dx, dy);
            }
        });

        // One listener serves both strips. The indicator argument tells it which copy was tapped.
        ConfigurationIndicator.ItemClickListener listener = new ConfigurationIndicator.ItemClickListener() {
            @Override
            public void onItemClick(ConfigurationIndicator indicator, View view, int position) {
                // Only taps on the copy that is currently visible are handled, so the hidden strip
                // cannot change the tab.
                if (currentIndicator != indicator) {
                    return;
                }
                // Brings the tab strip to the top even when the tapped tab is already selected.
                // Only after that does a repeat tap return early.
                recyclerView.scrollToPosition(1);
                if (position == currentTabIndex) {
                    return;
                }
                // Updates both strips so they stay in step, then asks the presenter to refresh the
                // list for the new tab.
                currentTabIndex = position;
                middleIndicator.setCurrentPosition(position);
                topTabIndicator.setCurrentPosition(position);
                ((GroupTourChannelPresenter) presenter).refreshTab(currentTabIndex);

                // The button index is one-based, so a tap on position 2 is sent as "3".
                new PointEvent.PointEventBuilder()
                        .setEventName(Event.ModuleClick.getName())
                        .setCurrentPage(PageName.GroupTourChannelPage.getName())
                        .setButtonName(((GroupTourChannelPresenter) presenter).getTabName(position))
                        .setButtonIndex(position + 1 + "")
                        .setModuleName("底部商品货架tab")
                        .build().send();
            }
        };
        middleIndicator.setOnItemClickListener(listener);
        topTabIndicator.setOnItemClickListener(listener);
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The customer-service button is made visible unconditionally whenever initEvent runs.
        customServiceView.setVisibility(View.VISIBLE);
        customServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The field starts non-null; it is rebuilt only if it has become null and is
                // otherwise cleared so no keys from an earlier click remain.
                if (null == statisticsParams) {
                    statisticsParams = new HashMap<String, Object>();
                } else {
                    statisticsParams.clear();
                }
                statisticsParams.put("current_page", PageName.GroupTourChannelPage.getName());
                statisticsParams.put("module_name", "悬浮工具栏");
                statisticsParams.put("button_name", "在线客服");
                statisticsParams.put("button_index", 1);

                // A logged-in user goes straight into the consult session. Otherwise the login
                // screen opens with request code 4096, which onActivityResult matches to start the
                // same session after login.
                if (UserManager.isLoggedIn(HolidayGroupTourActivity.this)) {
                    ServiceLocator.get(CustomerServiceApi.class).startConsultByIds(HolidayGroupTourActivity.this, "32050", 1023669L, 0L);
                } else {
                    Intent loginIntent = new Intent();
                    SchemaRouter.openActivityForResult(HolidayGroupTourActivity.this, "account/LoginActivity", loginIntent, 4096);
                }
                // The module click is tracked in both branches, whether or not the user was logged
                // in.
                SensorsFacade.track(SensorsEventName.ModuleClick.name(), statisticsParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Checks the login state rather than resultCode. A login that did not complete leaves the user
     * logged out, so nothing happens, while a successful one under code 4096 opens the consult
     * session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        if (UserManager.isLoggedIn(HolidayGroupTourActivity.this)) {
            if (requestCode == 4096) {
                ServiceLocator.get(CustomerServiceApi.class).startConsultByIds(HolidayGroupTourActivity.this, "32050", 1023669L, 0L);
            }
        }
    }

    /**
     * Creates the presenter whose methods the view casts to and calls throughout.
     */
    @Nullable
    public GroupTourChannelPresenter newPresenter() {
        return new GroupTourChannelPresenter();
    }


    /**
     * Looks up and builds every view. The floating tab strip comes from the activity layout, while
     * the in-list strip is inflated into the second list header.
     */
    @Override
    protected void initView() {
        // Reads the city saved under "GTY". Its name is used at once for the station label and
        // later in onResume.
        selectedCity = LocationStore.loadCitySelection(this, "GTY");
        searchBar = (SearchLableView) findView(R.id.searchBar);
        searchBar.setSearchHint("输入目的地/关键字/主题");
        searchBar.setStation(selectedCity.getName());

        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        // The retry button on the error state reloads the header data, which leads back to
        // setLoading.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((GroupTourChannelPresenter) presenter).loadHeader();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The loading overlay stays up until the presenter calls setLoading.
        loadingLayout.showLoading();
        refreshView = (SpringView) findView(R.id.refreshView);
        refreshView.setListener(new RefreshListener());
        refreshView.setHeader(new AliHeader(this, 0, true));
        toTopView = findView(R.id.to_top_view);
        customServiceView = findView(R.id.to_custom_service);
        recyclerView = (LoadMoreRecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item decoration with no divider and 10dp of left and right padding.
        RecylerViewDecoration decoration = new RecylerViewDecoration(RecyclerView.VERTICAL);
        decoration.setShowDivider(false);
        decoration.setLeftPadding(DisplayUtils.dp2px(10));
        decoration.setRightPadding(DisplayUtils.dp2px(10));
        recyclerView.addItemDecoration(decoration);
        adapter = new HolidayGroupTourAdapter(this);
        recyclerView.setAdapter(adapter);
        topTabIndicator = (ConfigurationIndicator) findView(R.id.topTabIndicator);

        LayoutInflater inflater = LayoutInflater.from(this);
        //头部
        View headerView = inflater.inflate(R.layout.holiday_layout_gty_header, null);
        banner = (BannerView) findChildView(headerView, R.id.id_banner);
        banner.setAutoPlay(true);
        gridLayout = findChildView(headerView, R.id.id_layout_grid);
        horizontalLayout = findChildView(headerView, R.id.id_layout_horizontal);
        recommendLabel = findChildView(headerView, R.id.label_recommend);
        recommendView = (RecommendView) findChildView(headerView, R.id.id_recommend);
        recyclerView.addHeaderView(headerView);
        //tabLayout
        View tabView = inflater.inflate(R.layout.holiday_layout_gty_navi_tab, recyclerView, false);
        middleIndicator = (ConfigurationIndicator) tabView.findViewById(R.id.middle_indicator);
        recyclerView.addHeaderView(tabView);

        // Nothing happens when adapter.getItem returns null for the tapped position.
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                final ProductOfTab product = (ProductOfTab) adapter.getItem(position);
                if (null != product) {
                    HybridNavigator.launchChannelActivity(HolidayGroupTourActivity.this, product.covert2InfoModel());


                    // The recommendation batch id comes from the current tab's data object, which
                    // is looked up through that tab's code.
                    new PointEvent.PointEventBuilder()
                            .setEventName(Event.ProductClick.getName())
                            .setCurrentPage(PageName.GroupTourChannelPage.getName())
                            .setProductId(product.getProductId())
                            .setProductName(product.getProductName())
                            .setProductPrice(product.getSellPrice())
                            .setProductTab(((GroupTourChannelPresenter) presenter).getTabName(currentTabIndex))
                            .setRecBatchId(((GroupTourChannelPresenter) presenter).getTabVo(((GroupTourChannelPresenter) presenter).getTabCode(currentTabIndex)).recBatchId)
                            .setModuleName("底部货架")
                            .build().send();
                }

            }
        });
    }


    /**
     * Runs on every resume. If the stored "outsetCityGty" is non-empty and differs from
     * selectedCity, the station label changes at once and the city switch starts. For example,
     * with selected "A" and stored "B" it switches to "B".
     */
    @Override
    protected void onResume() {
        super.onResume();
        String tempCity = SharedPrefsUtil.getStringValue(HolidayGroupTourActivity.this, "outsetCityGty");
        AppLogger.logInfo("HolidayGroupTourActivity tmp city is:" + tempCity + "   city is:" + selectedCity.getName());
        if (!StringUtils.isEmpty(tempCity)) {
            if (!tempCity.equals(selectedCity.getName())) {//站点变更
                switchCity(tempCity, true);
                searchBar.setStation(tempCity);
            }
        }
    }

    /**
     * Shows a dialog while stations are queried. On success the screen rereads the "GTY" selection
     * from LocationStore instead of using the city argument, resets the tabs and reloads
     * everything from the header down.
     */
    private void switchCity(String city, boolean isCurrentCity) {
        dialogShow(true);
        LocationStore.queryStations(this, city, "GTY", isCurrentCity, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                selectedCity = LocationStore.loadCitySelection(HolidayGroupTourActivity.this, "GTY");
                dialogDismiss();
                resetTabs();
                loadingLayout.showLoading();
                ((GroupTourChannelPresenter) presenter).loadHeader();
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // Hides the dialog and puts back the old station label that onResume had replaced.
                // selectedCity is unchanged, so the next onResume tries the switch again.
                dialogDismiss();
                searchBar.setStation(selectedCity.getName());

            }
        });
    }

    /**
     * Opens the holiday search screen from "grouptour". from_yuyin carries isVoice, true for the
     * voice button and false otherwise.
     */
    private void openSearch(boolean isVoice) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("from", "grouptour");
        if (isVoice) {
            bundle.putBoolean("from_yuyin", true);
        } else {
            bundle.putBoolean("from_yuyin", false);
        }

        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(HolidayGroupTourActivity.this, "search/HolidaySearchActivity", intent);
    }

    @Override
    public void showBanners(List<PageItem> pageItems) {
        banner.setItems(pageItems);
    }

    /**
     * Hides the grid on null or empty data. Otherwise it reuses the existing adapter through
     * replaceItems, or builds one the first time.
     */
    @Override
    public void showHotDests(List<CrumbInfoModel.Info> data) {
        if (data != null && !data.isEmpty()) {
            gridLayout.setVisibility(View.VISIBLE);
            LineGridView gridView = (LineGridView) gridLayout.findViewById(R.id.id_gridview);
            if (gridView.getAdapter() != null) {
                ((BaseListAdapter) gridView.getAdapter()).replaceItems(data);
            } else {
                BaseListAdapter<CrumbInfoModel.Info> gridAdapter = new BaseListAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_ticket_middle_gridview_item) {
                    // Caps the grid at 16 cells. With 20 items only 16 show, and index 15 becomes
                    // the "搜索更多" cell. With 10 items there is no such cell.
                    final int maxCount = 16;

                    @Override
                    public int getCount() {
                        int count = super.getCount();
                        if (count > maxCount) return maxCount;
                        return count;
                    }

                    @Override
                    public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
                        // The tag text comes from back_word3 and is hidden when that is empty.
                        holder.setText(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()) ? info.getBack_word3() : "")
                                .setVisible(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()))
                                .setBackgroundResource(R.id.tag, R.drawable.holiday_shape_cone_ed7612);

                        // The last capped cell never shows a tag.
                        if (position == maxCount - 1) {
                            holder.setVisible(R.id.tag, false);
                        }
                        holder.setText(R.id.title, position == maxCount - 1 ? "搜索更多" : (!TextUtils.isEmpty(info.getTitle()) ? info.getTitle() : ""));
                        // The more icon also appears on any cell whose title is literally "搜索更多".
                        // Such a cell still opens the list screen unless it is at index 15.
                        holder.setVisible(R.id.icon_more, "搜索更多".equals(info.getTitle()) || position == maxCount - 1);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {

                                // Cell 15, shown as "搜索更多", opens the search screen; every
                                // other cell opens the list for that item's keyword.
                                if (position == maxCount - 1) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();

                                    bundle.putString("from", "grouptour");
                                    bundle.putBoolean("from_yuyin", false);
                                    intent.putExtra("bundle", bundle);
                                    SchemaRouter.openSchemaWithIntent(HolidayGroupTourActivity.this, "search/HolidaySearchActivity", intent);
                                } else {
                                    // Sets the "holidy_from" preference before opening the list
                                    // screen, and passes the item's keyword and its back_word1 and
                                    // back_word2 values in the bundle.
                                    CrumbInfoModel.Info entity = getItem(position);
                                    SharedPrefsUtil.putString(HolidayGroupTourActivity.this, "holidy_from", "from_grouptour");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();

                                    bundle.putString("keyword", entity.getKeyword());
                                    bundle.putString("auto_search_type", entity.getBack_word1());
                                    bundle.putString("word_belong", entity.getBack_word2());
                                    bundle.putString("from", "from_grouptour");
                                    intent.putExtra("bundle", bundle);
                                    SchemaRouter.openSchemaWithIntent(HolidayGroupTourActivity.this, "search/HolidayAbroadListActivity", intent);

                                }

                                // Every cell, the "搜索更多" cell included, is tracked with its
                                // back_word3 and a one-based index.
                                new PointEvent.PointEventBuilder()
                                        .setEventName(Event.ModuleClick.getName())
                                        .setCurrentPage(PageName.GroupTourChannelPage.getName())
                                        .setButtonName(info.getBack_word3())
                                        .setButtonIndex(position + 1 + "")
                                        .setModuleName("热门目的地")
                                        .build().send();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                };
                gridAdapter.addAll(data);
                gridView.setAdapter(gridAdapter);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the strip on null or empty data. The first load builds the decoration, adapter and
     * click listener, and later loads only swap the items.
     */
    @Override
    public void showHotSaleProducts(List<ProductOfTab> data, final String recBatchId) {
        if (data != null && !data.isEmpty()) {
            horizontalLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findChildView(horizontalLayout, R.id.id_horizontal);
            final BaseRVAdapter adapter = (BaseRVAdapter) recyclerView.getAdapter();
            // Stored before the branch, so both the first and later loads update the id the click
            // listener reads.
            hotSaleRecBatchId = recBatchId;
            if (null == adapter) {
                // Added only when the adapter is first created, so decorations do not pile up. The
                // first item gets a 10dp left gap and every item gets a 10dp right gap.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.left = getResources().getDimensionPixelSize(R.dimen.space_10);
                        }
                        outRect.right = getResources().getDimensionPixelSize(R.dimen.space_10);
                    }
                });
                final BaseRVAdapter newAdapter = new BaseRVAdapter<ProductOfTab>(this, R.layout.holiday_domestic_popular_view) {
                    @Override
                    public void bind(CommonViewHolder holder, final int position, ProductOfTab data) {
                        // Each card is two fifths of the screen width minus 30dp, in integer
                        // pixels. A 1080px screen where dp2px(30) is 90 gives (1080 − 90) × 2 / 5
                        // = 396px.
                        holder.getItemView().setLayoutParams(new ViewGroup.LayoutParams(((DisplayUtils.getScreenWidth(HolidayGroupTourActivity.this) - DisplayUtils.dp2px(30)) * 2 / 5), ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.loadImageWithPlaceholder(R.id.image, R.drawable.comm_coverdefault_170, data.getImageUrl()); // 设置图片
                        holder.setText(R.id.title, String.format("%s", data.getMainTitle()));  // 标题
                        holder.setText(R.id.price, data.getSellPrice()); //价格
                        // When a departure district name is present it is shown with "出发"
                        // appended. Otherwise the type label is hidden.
                        String type = data.getFirstDistrictName(); // 是否有出发地
                        if (StringUtils.isEmpty(type)) {
                            holder.setVisible(R.id.type, false);
                        } else {
                            type = type + "出发";
                            holder.setVisible(R.id.type, true);
                            holder.setText(R.id.type, type);
                        }
                    }
                };
                newAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                        ProductOfTab product = (ProductOfTab) newAdapter.getItem(position);
                        if (null != product) {
                            // Opens the product with tag "from_grouptour", then tracks it under
                            // the "热销" module with the batch id from the latest load.
                            HybridNavigator.startActivityWithInfo(HolidayGroupTourActivity.this, product.covert2InfoModel(), null, "from_grouptour");
                            new PointEvent.PointEventBuilder()
                                    .setEventName(Event.ProductClick.getName())
                                    .setCurrentPage(PageName.GroupTourChannelPage.getName())
                                    .setProductId(product.getProductId())
                                    .setProductName(product.getProductName())
                                    .setProductPrice(product.getSellPrice())
                                    .setRecBatchId(hotSaleRecBatchId)
                                    .setModuleName("热销")
                                    .build().send();
                        }
                    }
                });
                newAdapter.addAll(data);
                recyclerView.setAdapter(newAdapter);
            } else {
                // Later loads replace the items in the existing adapter. The click listener
                // stays in place and reads the latest recBatchId.
                adapter.replaceAll2(data);
            }
        } else {
            horizontalLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The block is shown when at least one of the three lists is non-empty. All three lists are
     * passed on together, even the empty ones.
     */
    @Override
    public void showHomeLists(List<CrumbInfoModel.Info> limitTimeDatas, List<CrumbInfoModel.Info> superDatas, List<CrumbInfoModel.Info> hotSaleDatas) {
        if (!(limitTimeDatas == null || limitTimeDatas.isEmpty()) || !(superDatas == null || superDatas.isEmpty()) || !(hotSaleDatas == null || hotSaleDatas.isEmpty())) {
            recommendLabel.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.VISIBLE);
            recommendView.bindData(limitTimeDatas, superDatas, hotSaleDatas, 2);
        } else {
            recommendLabel.setVisibility(View.GONE);
            recommendView.setVisibility(View.GONE);
        }

    }

    /**
     * Always ends any pull-to-refresh first. Success hides the overlay, and failure shows the
     * network error, whose retry button calls loadHeader.
     */
    @Override
    public void setLoading(boolean success) {
        refreshView.finishRefresh();
        if (success) {
            loadingLayout.hideLoading();
        } else {
            loadingLayout.showNetworkError(null);
        }
    }

    /**
     * The hasMore flag decides whether the new page is added after the current items or replaces
     * them.
     */
    @Override
    public void appendProducts(List<ProductOfTab> data, boolean hasMore) {
        if (hasMore) {
            adapter.addAll(data);
        } else {
            adapter.replaceAll2(data);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
        recyclerView.setLoadMoreEnabled(hasMore);
    }

    /**
     * Both strips get the same names in the same order, so a position in either one means the same
     * tab and currentTabIndex matches both. The selected index is left unchanged.
     */
    @Override
    public void showTabs(List<ProductTab> tabs) {
        List<String> names = new ArrayList<>();
        for (ProductTab productTab : tabs) {
            names.add(productTab.getName());
        }
        middleIndicator.setData(names);
        topTabIndicator.setData(names);
    }

    /**
     * Only onLoadMore acts; the scroll callbacks are empty.
     */
    private class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {

        public void onScrollStart() {

        }

        @Override
        public void onLoadMore() {
            ((GroupTourChannelPresenter) presenter).loadTabProducts(currentTabIndex);
        }

        public void onScrollStop() {

        }

        @Override
        public void onScrolled(int dx, int dy) {

        }
    }

    /**
     * Pull-down resets to the first tab, shows the loading overlay and reloads the header.
     * setLoading later closes the refresh header.
     */
    private class RefreshListener implements SpringView.OnPullListener {
        @Override
        public void onRefresh() {
            resetTabs();
            loadingLayout.showLoading();
            ((GroupTourChannelPresenter) presenter).loadHeader();
        }

        @Override
        public void onLoadMore() {/*NO OP*/}
    }

    /**
     * Returns the shared index and both strips to the first tab, so the next product loads and
     * tracking target tab 0.
     */
    private void resetTabs() {
        currentTabIndex = 0;
        middleIndicator.setCurrentPosition(0);
        topTabIndicator.setCurrentPosition(0);
    }
}
