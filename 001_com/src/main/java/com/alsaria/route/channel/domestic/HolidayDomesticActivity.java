/*
 * Runs the domestic holiday channel screen: a vertically scrolling product list whose header holds
 * a banner, a capped destination grid, a four-column icon grid, a horizontal popular list and a
 * row of product tabs. DomesticChannelPresenterImpl is cast from presenter and driven for refresh,
 * paging, tab selection and impression tracking, while data comes back through the show*
 * callbacks, with selectedTab as the tab index both sides share. Two tab indicators, one inside
 * the list header and one pinned on top, are kept in step by mirrored scroll listeners and paired
 * setCurrentPosition calls, and the list's scroll listener decides which one is visible and
 * accepts clicks. initListeners dereferences views that initView assigns, so initView must run
 * first. On creation and on resume, stored city preferences are compared with location data, which
 * can raise a switch-city dialog or switch the city, and a switch refreshes the presenter.
 */
package com.alsaria.route.channel.domestic;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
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
import com.alsaria.route.RouteBusinessService;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.common.ConfigurationIndicator;
import com.alsaria.route.common.SearchLableView;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Target(path = "/route/HolidayDomesticActivity")
public class HolidayDomesticActivity extends BaseMvpActivity<Object> implements SpringView.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener, DomesticChannelContract.DomesticChannelView {

    /**
     * Departure city from LocationStore; its name labels the search bar, is reloaded after a
     * successful switchCity, and is compared with the stored "outsetCityGny" value in onResume.
     */
    private CitySelectedModel citySelected;
    private SearchLableView searchLabelView;
    private LoadingLayout loadingLayout;
    private SpringView refreshView;
    private LoadMoreRecyclerView recyclerView;

    /**
     * Indicator placed in the list's second header row; it scrolls away with the list content.
     */
    private ConfigurationIndicator headerIndicator;
    /**
     * Indicator pinned above the list; shown only after the header indicator has scrolled above
     * it.
     */
    private ConfigurationIndicator topTabIndicator;
    /**
     * Whichever indicator is currently shown; the shared click listener ignores clicks from the
     * other one.
     */
    private ConfigurationIndicator currentIndicator;
    private ImageView toTopView;

    private BannerView bannerView;
    private LineGridView gridView;
    private RecyclerView iconRecyclerView;
    private LinearLayout naviTabLayout;

    /**
     * Destination grid adapter; capped at 16 cells, the last of which acts as a "more" entry.
     */
    private BaseListAdapter<CrumbInfoModel.Info> ticketAdapter;
    private BaseRVAdapter<ProductOfTab> productAdapter;
    private BaseRVAdapter<CrumbInfoModel.Info> iconAdapter;
    private BaseRVAdapter<CrumbInfoModel.Info> popularAdapter;
    private LinearLayout gridLayout, horizontalLayout;
    /**
     * Tab index shared by both indicators; passed to loadProducts, impression tracking and
     * product-click tracking, and reset to 0 on pull-to-refresh.
     */
    private int selectedTab = 0;
    private int extraCount = 0;
    /**
     * Reused buffers for getLocationOnScreen on every scroll event; index 1 holds the on-screen y
     * coordinate.
     */
    private int[] topTabLocation = new int[2];
    private int[] headerLocation = new int[2];

    /**
     * Reused for every customer-service click; cleared before each use so no keys carry over.
     */
    private Map<String,Object> trackParams=new HashMap();

    /**
     * Each call builds a fresh presenter through createPresenter rather than returning a cached
     * one.
     */
    @Override
    public ComponentHost getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_domestic;
    }

    @Override
    protected void initView() {
        // Must load before the search bar is labelled, because setStation reads the city name.
        citySelected = LocationStore.loadCitySelection(this, "");
        // Static field, so the value stays set for other route code after this screen is gone.
        RouteBusinessService.channelType = 1;
        searchLabelView = findView(R.id.searchBar);
        searchLabelView.setSearchHint("输入目的地/关键字/主题");
        searchLabelView.setStation(citySelected.getName());

        loadingLayout = findViewById(R.id.loading);
        // The retry button on the error state asks the presenter to refresh; the outcome comes
        // back through showLoading.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DomesticChannelPresenterImpl) presenter).refresh();
            }
        });
        // Stays visible until the presenter reports through showLoading.
        loadingLayout.showLoading();

        findViewById(R.id.to_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCustomService();
            }
        });

        refreshView = findView(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        refreshView.setHeader(new AliHeader(this, 0, true));

        // Inflated without a parent; added as the first list header so it scrolls with the
        // products.
        View headerView = LayoutInflater.from(this).inflate(R.layout.holiday_fragment_domestic_header, null, false);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addHeaderView(headerView);
        bannerView = findView(headerView, R.id.id_banner);
        bannerView.setAdStyle(true);

        //创建indicator
        naviTabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.holiday_layout_domestic_navi_tab, recyclerView, false);
        headerIndicator = findView(naviTabLayout, R.id.id_indicator);
        // The list starts at the top, so the in-list indicator is the active one until scrolling
        // swaps it.
        currentIndicator = headerIndicator;
        recyclerView.addHeaderView(naviTabLayout);

        //topTabIndicator
        topTabIndicator = findView(R.id.topTabIndicator);

        gridLayout = findView(headerView, R.id.id_layout_grid);
        horizontalLayout = findView(headerView, R.id.id_layout_horizontal);

        // Each setup method assigns its own header view field and adapter; showDestinations,
        // showIcons and showHotSales later use these, so they must exist before the presenter
        // delivers data.
        setupTicketGrid(headerView);
        setupIconGrid(headerView);
        setupPopularList(headerView);

        // Created only once; a second initView pass reuses the existing adapter and its items.
        if (productAdapter == null) {
            productAdapter = new BaseRVAdapter<ProductOfTab>(this, R.layout.layout_list_main_item) {
                @Override
                public void bind(CommonViewHolder holder, int position, ProductOfTab item) {

                    // useTitle is true when either the category or the first district name is
                    // missing.
                    boolean useTitle = TextUtils.isEmpty(item.getCategoryName()) || TextUtils.isEmpty(item.getFirstDistrictName());

                    // With both names present the first branch is used; otherwise the category
                    // name alone is used when present, else the city-name branch.
                    String title = (!useTitle) ? String.format("", item.getCategoryName(), item.getFirstDistrictName()) :
                            (!TextUtils.isEmpty(item.getCategoryName()) ? item.getCategoryName() : String.format("", item.getCityName()));

                    // The tip hides only when both district and category are empty, even if the
                    // chosen title comes from the city name.
                    holder.setText2(R.id.tip, title).setVisible(R.id.tip, !TextUtils.isEmpty(item.getFirstDistrictName()) || !TextUtils.isEmpty(item.getCategoryName()));
                    holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_coverdefault_180, item.getImageUrl());
                    // A non-empty name is kept to one line; the two-line limit applies only when
                    // the name is empty.
                    holder.setText2(R.id.tv_name, item.getProductName()).setMaxLines2(R.id.tv_name, !TextUtils.isEmpty(item.getProductName()) ? 1 : 2);
                    // The empty check short-circuits before parsing, so a null price never reaches
                    // Double.valueOf; for example "0" or "0.00" hides the price and "99" shows it.
                    holder.setText2(R.id.price, item.getSellPrice())
                            .setVisible(R.id.price, !StringUtils.isEmpty(item.getSellPrice()) && Double.valueOf(item.getSellPrice()) != 0);
                    holder.setText2(R.id.tv_content, item.getSubTitle()).setVisible(R.id.tv_content, !TextUtils.isEmpty(item.getSubTitle()));

                    // The sale view is hidden for every product.
                    holder.setVisible(R.id.sale, false);
                }
            };
        }
        recyclerView.setAdapter(productAdapter);


        toTopView = findView(R.id.toTopView);
        // Runs once per creation; onResume separately handles a city stored elsewhere.
        showCityPopupIfNeeded();

        trackPage();
    }

    /**
     * Builds the click-tracking map, then either starts the customer-service consultation or, for
     * a signed-out user, opens login for result with request code 4096; the ModuleClick event is
     * sent in both cases.
     */
    public void jumpToCustomService() {
        if (trackParams == null) {
            trackParams = new HashMap();
        } else {
            trackParams.clear();
        }
        trackParams.put("current_page", RouteCollecter.PageName.HotelSceneChannelPage.getName());
        trackParams.put("module_name", "");
        trackParams.put("button_name", "");
        trackParams.put("button_index", 1);

        if (UserManager.isLoggedIn(this)) {
            ServiceLocator.getService(CustomerServiceApi.class).startConsultByIds(this, "35146", 1023669L, 0L);
        } else {
            Intent intent = new Intent();
            // Request code 4096 is the one onActivityResult checks to resume the consultation
            // after login.
            SchemaRouter.openActivityForResult(this, "account/LoginActivity", intent, 4096);
        }
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), trackParams);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decided by login state rather than resultCode: any return with code 4096 while signed in
        // starts the consultation.
        if (UserManager.isLoggedIn(HolidayDomesticActivity.this)) {
            //登录
            if (requestCode == 4096) {
                ServiceLocator.getService(CustomerServiceApi.class).startConsultByIds(this, "35146", 1023669L, 0L);
            }
        }
    }

    private void trackPage() {
        ReferHandler.postRefer(this, "", null);
    }

    /**
     * Binds the horizontal popular list; the decoration and item widths together set how many
     * cards fit on screen.
     */
    private void setupPopularList(View view) {

        RecyclerView horizontalRecyclerView = findView(view, R.id.id_horizontal);
        horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first card gets a left gap, and every card gets a right gap, so all
                // gaps between cards, and at both ends, are one space_10 wide.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.space_10);
                }
                outRect.right = getResources().getDimensionPixelSize(R.dimen.space_10);
            }
        });
        if (popularAdapter == null) {
            popularAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_domestic_popular_view) {
                @Override
                public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info info) {
                    ((holder).getItemView()).setLayoutParams(new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(HolidayDomesticActivity.this) - DisplayUtils.dp2px((2 * 5 * 3))) * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.comm_coverdefault_170, info.getLarge_image());
                    holder.setText2(R.id.title, String.format("", TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName(), info.getTitle()));
                    holder.setText2(R.id.price, info.getPrice());
                    holder.setText2(R.id.type, info.getProductTypeStr()).setVisible(R.id.type, !TextUtils.isEmpty(info.getProductTypeStr()));
                }
            };
        }
        // Set outside the null check, so every call rebinds the listener to the current adapter.
        popularAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, View view, int position) {
                // Opens the item through HybridNavigator tagged "from_domestic", then sends a
                // ProductClick point with its id, title and price.
                CrumbInfoModel.Info info = popularAdapter.getItem(position);
                HybridNavigator.startActivityWithInfo(HolidayDomesticActivity.this, info, null, "from_domestic");
                // 产品点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ProductClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setProductId(info.getProductId())
                        .setProductName(info.getTitle())
                        .setProductPrice(info.getPrice())
                        .setModuleName("")
                        .build()
                        .send();
            }
        });
        horizontalRecyclerView.setAdapter(popularAdapter);
    }

    private void setupIconGrid(View view) {

        iconRecyclerView = findView(view, R.id.id_icon);
        // Four columns with vertical scrolling disabled, so the grid takes its full height inside
        // the outer list instead of scrolling on its own.
        iconRecyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (iconAdapter == null) {
            iconAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_abroad_place_choice_item) {

                // 图标只显示4个或8个
                @Override
                public int getItemCount() {
                    // Shows 0 to 4 items as-is, 5 to 7 items as 4, and 8 or more as 8; for example
                    // 3 shows 3, 6 shows 4, 12 shows 8, so full rows are shown once there are at
                    // least four icons.
                    int superCount = super.getItemCount();
                    int viewTypeCount = superCount > 8 ? 8 : superCount;
                    int count2 = 4 < superCount && superCount < 8 ? 4 : viewTypeCount;
                    return count2;
                }

                @Override
                public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.img_rotundity_f4f4f4_loading_bg, item.getLarge_image());
                    holder.setText2(R.id.title, item.getTitle());
                }
            };
        }

        // Button index is 1-based: the first icon is reported as "1".
        iconAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, View view, int position) {
                CrumbInfoModel.Info info = iconAdapter.getItem(position);
                HybridNavigator.startActivityWithInfo(HolidayDomesticActivity.this, info, null, "from_domestic");
                // 模块点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setButtonName(info.name)
                        .setButtonIndex((position + 1) + "")
                        .setModuleName("")
                        .build()
                        .send();
            }
        });

        iconRecyclerView.setAdapter(iconAdapter);
    }

    /**
     * Fills the destination GridView; the cell at position 15 and the last cell act as "more"
     * entries rather than destinations.
     */
    private void setupTicketGrid(View view) {
        gridView = findView(view, R.id.id_grdiView);
        if (ticketAdapter == null) {
            ticketAdapter = new BaseListAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_ticket_middle_gridview_item) {
                // 3 * 5 + 1 = 16 cells: fifteen destinations plus one trailing "more" cell.
                private final int maxCount = 3 * 5 + 1;

                @Override
                public int getCount() {
                    // Larger lists are trimmed to 16, so position 15 is the last cell whenever 16
                    // or more items exist.
                    int count = super.getCount();
                    return count > maxCount ? maxCount : count;
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info item) {
                    // The tag shows back_word3 only when present; the first cell gets a distinct
                    // background from the rest.
                    holder.setText2(R.id.tag, !TextUtils.isEmpty(item.getBack_word3()) ? item.getBack_word3() : "")
                            .setVisible(R.id.tag, !TextUtils.isEmpty(item.getBack_word3()))
                            .setBackgroundResource2(R.id.tag,
                                    position == 0 ? R.drawable.holiday_icon_winner :
                                            R.drawable.holiday_shape_cone_ed7612);

                    // 最后一格为“更多”
                    if (position == (3 * 5)) {
                        holder.setVisible(R.id.tag, false);
                    }

                    // Position 15 shows no title; other cells show the item title, or nothing if
                    // it is missing.
                    String title = (position != (3 * 5)) ?
                            (!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "") : "";
                    holder.setText2(R.id.title, title);
                    // The more icon appears at position 15 or for an item whose title is empty,
                    // which covers the padding item showDestinations appends.
                    holder.setVisible(R.id.icon_more, "".equals(item.getTitle())
                            || position == (3 * 5) ? true : false);

                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last cell opens the search screen; with 10 destinations plus the
                            // appended padding item there are 11 cells, so position 10 triggers
                            // this branch.
                            if (position == ticketAdapter.getCount() - 1) {
                                Analytics.logEvent(HolidayDomesticActivity.this, "");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "domestic");
                                bundle.putBoolean("", false);
                                intent.putExtra("bundle", bundle);
                                SchemaRouter.openSchemaWithIntent(HolidayDomesticActivity.this, "search/HolidaySearchActivity", intent);
                            } else {
                                // Other cells open the list screen with the item's keyword and its
                                // back_word1 and back_word2 values as search type and word group.
                                CrumbInfoModel.Info info = (CrumbInfoModel.Info) ticketAdapter.getItem(position);
                                Analytics.logEvent(HolidayDomesticActivity.this, "");
                                Intent intent = new Intent();
                                // Records the origin in shared preferences alongside the "from"
                                // value in the bundle.
                                SharedPrefsUtil.putString(HolidayDomesticActivity.this, "holidy_from", "from_domestic");
                                Bundle bundle = new Bundle();
                                bundle.putString("keyword", info.getKeyword());
                                bundle.putString("auto_search_type", info.getBack_word1());
                                bundle.putString("word_belong", info.getBack_word2());
                                bundle.putString("from", "from_domestic");
                                intent.putExtra("bundle", bundle);
                                SchemaRouter.openSchemaWithIntent(HolidayDomesticActivity.this, "search/HolidayAbroadListActivity", intent);
                            }

                            // 模块点击代码
                            new PointEvent.PointEventBuilder()
                                    .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                                    .setButtonName(position == (3 * 5) ? "" :
                                            !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "")
                                    .setButtonIndex((position + 1) + "")
                                    .setModuleName("")
                                    .build()
                                    .send();
                        }
                    });
                }
            };
        }
        // Assigned after the adapter exists, so the grid is empty until showDestinations supplies
        // data.
        gridView.setAdapter(ticketAdapter);
    }

    /**
     * Wires listeners onto views found in initView; calling this earlier would dereference null
     * fields.
     */
    @Override
    public void initListeners() {
        recyclerView.setOnLoadMoreListener(this);
        showSearchBar();
        setupIndicators();
        setupScrollListener();
        setupItemClick();
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to the top also makes the scroll listener switch back to the header
                // indicator and hide this button.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Opens a tapped product and records a ProductClick point tagged with the selected tab's name
     * and recommendation batch id.
     */
    private void setupItemClick() {
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {

                ProductOfTab tab = productAdapter.getItem(position);
                // Positions without a product item, such as header rows, return null and are
                // ignored.
                if (tab == null) return;
                // Converts the product into the Info model that HybridNavigator and the click
                // point read.
                CrumbInfoModel.Info info = tab.covert2InfoModel();

                HybridNavigator.startActivityWithInfo(HolidayDomesticActivity.this, info, null, "from_domestic");
                // 产品点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ProductClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setProductId(info.getProductId())
                        .setProductName(info.getTitle())
                        .setProductPrice(info.getPrice())
                        .setModuleName("")
                        .setProductTab(((DomesticChannelPresenterImpl) presenter).getTabName(selectedTab))
                        .setRecBatchId(((DomesticChannelPresenterImpl) presenter).getTabVo(((DomesticChannelPresenterImpl) presenter).getTabCode(selectedTab)).recBatchId)
                        .build()
                        .send();
            }
        });
    }

    /**
     * Wires the four search-bar actions; three of them send a ModuleClick point whose button index
     * distinguishes them ("3", "2" and "1"), while voice search sends none.
     */
    private void showSearchBar() {
        // The back-click handler opens HolidayOutsetCityActivity rather than leaving the screen.
        searchLabelView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(HolidayDomesticActivity.this, "");
                Intent intent = new Intent(HolidayDomesticActivity.this, HolidayOutsetCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // 模块点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setButtonName("")
                        .setButtonIndex("3")
                        .setModuleName("")
                        .build()
                        .send();
            }
        });

        searchLabelView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch(false);
                // 模块点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setButtonName("")
                        .setButtonIndex("2")
                        .setModuleName("")
                        .build()
                        .send();
            }
        });

        searchLabelView.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch(true);
            }
        });
        // The station-click handler records its point and then leaves the screen through
        // onBackPressed.
        searchLabelView.setStationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 模块点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setButtonName("")
                        .setButtonIndex("1")
                        .setModuleName("")
                        .build()
                        .send();
                HolidayDomesticActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Opens the search screen with "from" set to "domestic" and the voice choice as a boolean flag
     * in the bundle.
     */
    private void openSearch(boolean openVoice) {
        Analytics.logEvent(HolidayDomesticActivity.this, "");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "domestic");
        if (openVoice) {
            bundle.putBoolean("", true);
        } else {
            bundle.putBoolean("", false);
        }
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(HolidayDomesticActivity.this, "search/HolidaySearchActivity", intent);
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll that leaves a row beyond the first visible asks the presenter to
                // track impressions for the selected tab, on every scroll callback.
                int lastItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastItemPos > 0) {
                    ((DomesticChannelPresenterImpl) presenter).trackModuleImpression(selectedTab);
                }
                // Both y positions are read fresh on each scroll, since the header indicator moves
                // with the list.
                topTabIndicator.getLocationOnScreen(topTabLocation);
                headerIndicator.getLocationOnScreen(headerLocation);
                // 列表中的indicator滚出顶部时显示顶部indicator
                int firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // The pinned indicator shows once the header indicator's top has moved above it;
                // for example pinned at y=200 and header at y=150 shows it, while header at y=600
                // hides it. A list with no fully visible item also hides it.
                if (firstPos > -1 && topTabLocation[1] > headerLocation[1]) {
                    topTabIndicator.setVisibility(View.VISIBLE);
                    currentIndicator = topTabIndicator;
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps its laid-out position, so the location read
                    // on the next scroll still reflects where it appears.
                    topTabIndicator.setVisibility(View.INVISIBLE);
                    currentIndicator = headerIndicator;
                    toTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * One listener serves both indicators, and each indicator's horizontal scroll is forwarded to
     * the other so both show the same strip of tabs.
     */
    private void setupIndicators() {
        ConfigurationIndicator.ItemClickListener clickListener = new ConfigurationIndicator.ItemClickListener() {
            @Override
            public void onItemClick(ConfigurationIndicator view, View item, int position) {
                // Clicks on the indicator that is not currently active are dropped, so a tap
                // registers only on the visible strip.
                if (currentIndicator != view) return;
                // Scrolls to the tab row even when the same tab is tapped again, before the
                // repeat-tap early return.
                recyclerView.scrollToPosition(1);
                if (position == selectedTab) return;
                // Both indicators are moved to the new position before the presenter loads that
                // tab, keeping them in step.
                selectedTab = position;
                headerIndicator.setCurrentPosition(position);
                topTabIndicator.setCurrentPosition(position);
                ((DomesticChannelPresenterImpl) presenter).selectTab(position);
                // 模块点击代码
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                        .setButtonName(((DomesticChannelPresenterImpl) presenter).getTabName(selectedTab))
                        .setButtonIndex((selectedTab + 1) + "")
                        .setModuleName("")
                        .build()
                        .send();
            }
        };
        headerIndicator.setOnItemClickListener(clickListener);
        topTabIndicator.setOnItemClickListener(clickListener);


        // Scrolling the header strip scrolls the pinned strip by the same amount, so swapping
        // indicators shows no jump.
        headerIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                topTabIndicator.scrollBy(dx, dy);
            }
        });

        topTabIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                headerIndicator.scrollBy(dx, dy);
            }
        });
    }

    public DomesticChannelPresenterImpl createPresenter() {
        return new DomesticChannelPresenterImpl(this);
    }

    /**
     * Puts both indicators and the shared index back on the first tab.
     */
    private void resetTabs() {
        selectedTab = 0;
        topTabIndicator.setCurrentPosition(0);
        headerIndicator.setCurrentPosition(0);
    }

    /**
     * Pull-to-refresh resets to the first tab before the presenter reloads everything.
     */
    @Override
    public void onRefreshList() {
        resetTabs();
        ((DomesticChannelPresenterImpl) presenter).refresh();
    }

    public void onPullProgress(int y, int height) {
    }

    /**
     * Requests the next page of the selected tab; the presenter answers through showProducts and
     * showLoadMore.
     */
    @Override
    public void onLoadMore() {
        ((DomesticChannelPresenterImpl) presenter).loadProducts(selectedTab);
    }

    public void onLoadComplete() {

    }

    public void onNoMoreData() {

    }

    public void onLoadMoreReset() {

    }

    /**
     * Uses the first hot word's keyword as the hint, falling back to the default hint for a null
     * or empty list.
     */
    @Override
    public void showSearchWords(List<CrumbInfoModel.Info> hotWords) {
        if (!isNotEmpty(hotWords)) {
            searchLabelView.setSearchHint("输入目的地/关键字/主题");
        } else {
            searchLabelView.setSearchHint(hotWords.get(0).getKeyword());
        }
    }

    @Override
    public void showBanners(List<PageItem> banners) {
        bannerView.setItems(banners);
    }

    /**
     * Hides the grid for a null or empty list; otherwise pads short lists and hands them to the
     * adapter.
     */
    @Override
    public void showDestinations(List<CrumbInfoModel.Info> destinations) {
        if (!isNotEmpty(destinations)) {
            gridLayout.setVisibility(View.GONE);
            return;
        }
        showView(gridLayout);
        // Lists under 16 get one padding item appended to the caller's list, which becomes the
        // last cell and opens search; for example 9 destinations become 10 cells with position 9
        // as "more".
        if (destinations.size() < (3 * 5) + 1) {
            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            info.setTitle("");
            destinations.add(info);
        }
        ticketAdapter.replaceItems(destinations);
    }

    @Override
    public void showIcons(List<CrumbInfoModel.Info> icons) {
        // Fewer than four icons hides the grid entirely, so together with the adapter's count cap
        // it shows either 4 or 8 icons.
        if (!isNotEmpty(icons) || icons.size() < 4) {
            iconRecyclerView.setVisibility(View.GONE);
            return;
        }
        showView(iconRecyclerView);
        iconAdapter.replaceAll2(icons);
    }

    @Override
    public void showHotSales(List<CrumbInfoModel.Info> hotSales) {
        if (!isNotEmpty(hotSales)) {
            horizontalLayout.setVisibility(View.GONE);
            return;
        }
        showView(horizontalLayout);
        popularAdapter.replaceAll2(hotSales);
    }

    /**
     * Appends a loaded page or replaces the whole list, depending on isAppend.
     */
    @Override
    public void showProducts(List<ProductOfTab> products, boolean isAppend) {
        if (isAppend) {
            productAdapter.addAll(products);
        } else {
            productAdapter.replaceAll2(products);
        }
    }

    @Override
    public void showLoadMore(boolean canNext) {
        recyclerView.setLoadMoreEnabled(canNext);
    }

    /**
     * Ends any pull-to-refresh animation in both cases; true clears the loading overlay and false
     * shows the network error, whose retry button calls refresh.
     */
    @Override
    public void showLoading(boolean isRefresh) {
        refreshView.finishRefresh();
        if (isRefresh) {
            loadingLayout.hideLoading();
        } else {
            loadingLayout.showNetworkError((Throwable) null);
        }
    }

    @Override
    public void showProductTabs(List<ProductTab> tabs) {
        // The same name list goes to both indicators so a position means the same tab in each.
        List<String> arr = new ArrayList<>();
        for (ProductTab tab : tabs) {
            arr.add(tab.getName());
        }
        headerIndicator.setData(arr);
        topTabIndicator.setData(arr);
    }

    /**
     * Only a GONE view is made visible; an INVISIBLE view stays as it is.
     */
    private void showView(View view) {
        if (View.GONE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNotEmpty(List data) {
        return data != null && data.size() > 0;
    }

    /**
     * 打开城市弹窗
     */
    private void showCityPopupIfNeeded() {
        if (SharedPrefsUtil.getBooleanOr(this, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(this, "lineFirst", false);
            SharedPrefsUtil.putBoolean(this, "line_pop_city", false);
        } else {
            checkCityChange();
        }
    }

    /**
     * 检查城市是否有变化，并弹Dialog
     */
    private void checkCityChange() {
        String perCity = SharedPrefsUtil.getString2(this, "per_gpsCity");
        String city = LocationStore.loadLocation(this).city;
        // The pop flag defaults to true when it was never stored.
        boolean linePopCity = SharedPrefsUtil.getBooleanOr(this, "line_pop_city", true);
        long lineCity = SharedPrefsUtil.getLong2(this, "line_time");
        // isPop is true when the pop flag is set or more than 1 * 60 * 60 * 1000 = 3,600,000 ms
        // (one hour) have passed since the dialog was last answered.
        long cha = new Date().getTime() - lineCity;
        boolean isPop = (linePopCity || cha > 1 * 60 * 60 * 1000);
        AppLogger.logInfo("HolidayDomesticActivity perCity:" + perCity + ",,city:" + city + ",,ispop:" + isPop);
        if (!StringUtils.isEmpty(perCity)) {
            if (StringUtils.isEmpty(city)) {
                return;
            }
            // 表示没切换城市
            if (city.contains(perCity) || perCity.contains(city)) {
                if (!isPop) {
                    return;
                }
            } else {
                // A different located city re-arms the pop flag so the prompt can appear.
                SharedPrefsUtil.putBoolean(this, "line_pop_city", true);
            }
        }
        String outsetCity = SharedPrefsUtil.getStringValue(this, "outsetCityGny");
        // The dialog only appears when a departure city is stored and is unrelated, by containment
        // in either direction, to the located city.
        if (!StringUtils.isEmpty(outsetCity) && !city.contains(outsetCity) && !outsetCity.contains(city)) {
            // 同步gps city
            showCityDialog(city, city, "");
        }
    }

    /**
     * Both buttons store the located city as acknowledged, clear the pop flag and stamp the time,
     * which suppresses repeats for an hour; confirm also saves it as the departure city and
     * switches to it.
     */
    private void showCityDialog(final String cityName, final String stationName, final String stationCode0) {
        AppLogger.logInfo("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode0);
        NewAlertDialog dialog = new NewAlertDialog(this, "当前定位你在" + cityName + "，是否需要切换到" + stationName, new NewAlertDialog.ButtonClickListener() {
            @Override
            public void onCancel() {
                AppLogger.logInfo("stationName is:" + stationName);
                SharedPrefsUtil.putString(HolidayDomesticActivity.this, "per_gpsCity", cityName);
                SharedPrefsUtil.putBoolean(HolidayDomesticActivity.this, "line_pop_city", false);
                long linetime = new Date().getTime();
                SharedPrefsUtil.putLong(HolidayDomesticActivity.this, "line_time", linetime);
            }

            @Override
            public void onConfirm() {
                SharedPrefsUtil.putString(HolidayDomesticActivity.this, "per_gpsCity", cityName);
                SharedPrefsUtil.putBoolean(HolidayDomesticActivity.this, "line_pop_city", false);
                long linetime = new Date().getTime();
                SharedPrefsUtil.putLong(HolidayDomesticActivity.this, "line_time", linetime);

                SharedPrefsUtil.putStringValue(HolidayDomesticActivity.this, "outsetCityGny", cityName);
                // The destination id is stored next to the city name using LocationStore's lookup.
                SharedPrefsUtil.putString(HolidayDomesticActivity.this, "outsetCityDestIdGny", LocationStore.findDestId(cityName));
                AppLogger.logInfo("HolidayDomesticActivity ispop  gps cityName is:" + cityName);
                // switchCity reloads the selection and refreshes data on success, and restores the
                // old label on failure.
                switchCity(cityName, true);
                searchLabelView.setStation(cityName);

            }
        });
        dialog.showTitle().setText("");
        dialog.showCancelButton().setText("");
        dialog.showConfirmButton().setText("");
        dialog.show();
    }

    /**
     * Shows a progress dialog while stations for the city are queried; success reloads
     * citySelected from LocationStore and refreshes the presenter.
     */
    private void switchCity(String cityName, boolean currentLocation) {
        dialogShow(true);
        LocationStore.queryStations(this, cityName, "", currentLocation, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                citySelected = LocationStore.loadCitySelection(HolidayDomesticActivity.this, "");
                dialogDismiss();
                // 切换城市，刷新数据
                ((DomesticChannelPresenterImpl) presenter).refresh();
            }

            @Override
            public void onFailure(int code, Throwable exception) {
                dialogDismiss();
                // Callers set the station label to the new city right after calling switchCity, so
                // a failure puts back the previous city's name.
                searchLabelView.setStation(citySelected.getName());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(HolidayDomesticActivity.this, "");
        StatisticFacade.logEvent(null, "forward", "");
        // A departure city stored elsewhere that differs from the loaded selection's name triggers
        // a switch and relabels the search bar.
        String tmpCity = SharedPrefsUtil.getStringValue(this, "outsetCityGny");
        AppLogger.logInfo("HolidayDomesticActivity tmp city is:" + tmpCity + "   city is:" + citySelected.getName());
        if (!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(citySelected.getName())) {
            switchCity(tmpCity, true);
            searchLabelView.setStation(tmpCity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(HolidayDomesticActivity.this, "");
    }
}
