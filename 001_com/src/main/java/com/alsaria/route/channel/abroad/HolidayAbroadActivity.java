/*
 * Runs a channel page built from a pull-to-refresh list. The list has a header with a banner
 * carousel, an icon grid, a sale banner, a ticker and hot destinations, followed by a two-column
 * product grid. The presenter made in createPresenter loads the content and hands it back through
 * the show* callbacks. Refresh, load-more, tab clicks and a change of departure city all call back
 * into it, using the selected tab kept in indicatorIndex. Two copies of the tab indicator, one in
 * the scrolling header and one pinned above the list, are kept in step, and onScrolled picks which
 * one is shown and takes clicks. The departure city comes from LocationStore and shared
 * preferences, and a location prompt or a change found in onResume reloads the page.
 */
package com.alsaria.route.channel.abroad;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChannelSaleModel;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.channel.view.ChannelAbroadTopBar;
import com.alsaria.route.channel.view.ChannelActivitiesBanner;
import com.alsaria.route.channel.view.ChannelHotDestinationView;
import com.alsaria.route.channel.view.ChannelLoadMoreFooter;
import com.alsaria.route.channel.view.TouTiaoView;
import com.alsaria.route.common.ConfigurationIndicator;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Target(path = "/route/HolidayAbroadActivity")
public class HolidayAbroadActivity extends BaseMvpActivity<Object> implements LoadMoreRecyclerView.LoadMoreListener, AbroadChannelContract.AbroadChannelView {
    /**
     * Builds the presenter bound to this view. Every cast of presenter to
     * HolidayAbroadChannelPresenter in this class depends on createPresenter returning this type.
     */
    @Nullable
    public HolidayAbroadChannelPresenter createChannelPresenter(){
        return new HolidayAbroadChannelPresenter(this);
    }
    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return createChannelPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_abroad_channel;
    }

    private SpringView springView;
    private LoadMoreRecyclerView loadMoreRecyclerView;

    private BannerView bannerView;
    private RecyclerView iconRecyclerView;
    private ChannelActivitiesBanner saleBanner;
    private TouTiaoView touTiaoView;
    private ChannelHotDestinationView hotDestinationView;
    private ChannelAbroadTopBar topBar;
    private View topLine;
    private View topLine2;
    private View headerView;
    private Button customServiceButton;

    /**
     * Adapter for the icon grid. It keeps every entry it is given but shows at most eight of them.
     */
    private BaseRVAdapter<CrumbInfoModel.Info> iconAdapter;
    /**
     * Raw adapter type. Its rows are ProductOfTab items, bound in initProductList.
     */
    private BaseRVAdapter productAdapter;
    private ConfigurationIndicator innerIndicator;
    private ConfigurationIndicator outerIndicator;
    /**
     * Whichever of the two indicators is currently on screen. onScrolled switches it, and the
     * shared click listener ignores clicks from the other one.
     */
    private ConfigurationIndicator activeIndicator;
    /**
     * Reused for each customer-service click. The map is cleared first so keys from an earlier
     * click are not sent again.
     */
    private Map<String, Object> trackParams = new HashMap<>();

    /**
     * Departure city last loaded from LocationStore. onResume compares its name with the stored
     * preference to detect a change made elsewhere.
     */
    private CitySelectedModel outsetCity;

    /**
     * These three arrays are reused by getLocationOnScreen on every scroll, so no new array is
     * allocated per event.
     */
    private int[] innerIndicatorLocation = new int[2];
    private int[] outerIndicatorLocation = new int[2];
    private int[] screenLocation = new int[2];
    /**
     * Index of the selected tab. It is used for load-more, for the product click token and for
     * tracking. Refresh and a city switch reset it to 0.
     */
    private int indicatorIndex = 0;
    /**
     * Running total of vertical scroll. onScrolled turns it into the top bar alpha and caps it
     * once the banner is off screen.
     */
    private int scrollOffset = 0;

    @Override
    protected void initViews() {
        getWindow().setBackgroundDrawable(null);

        springView = findView(R.id.refreshView);
        springView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts from the first tab, so both indicators are set back to 0 to
                // match the products loadAll brings.
                indicatorIndex = 0;
                innerIndicator.setCurrentPosition(0);
                outerIndicator.setCurrentPosition(0);
                ((HolidayAbroadChannelPresenter) presenter).loadAll();
            }

            @Override
            public void onLoadMore() {

            }
        });
        AliHeader header = new AliHeader(this, 0, true);
        springView.setHeader(header);

        loadMoreRecyclerView = findView(R.id.recyclerView);
        // Products are laid out two per row. Each column's margins are set in the adapter's bind.
        loadMoreRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The list is passed as parent only so the layout params resolve. attachToRoot is false
        // because addHeaderView inserts the view itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.holiday_abroad_channel_header, loadMoreRecyclerView, false);
        loadMoreRecyclerView.addHeaderView(headerView);

        loadMoreRecyclerView.setLoadMoreFooter(new ChannelLoadMoreFooter(this));

        bannerView = findView(headerView, R.id.id_banner);
        bannerView.setAutoPlay(true);

        iconRecyclerView = findView(headerView, R.id.id_icon);
        saleBanner = findView(headerView, R.id.sale_banner);
        topLine = findView(R.id.top_line);
        topLine2 = findView(R.id.top_line_2);
        innerIndicator = findView(headerView, R.id.inner_indicator);

        outerIndicator = findView(R.id.outer_indicator);

        // The page opens at the top, where the header copy of the indicator is the visible one.
        activeIndicator = innerIndicator;

        touTiaoView = findView(headerView, R.id.channel_toutiao);
        customServiceButton = findView(R.id.btn_custom_service);
        customServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackParams == null) {
                    trackParams = new HashMap<>();
                } else {
                    trackParams.clear();

                }
                trackParams.put("current_page", RouteCollecter.PageName.AbroadChannelPage.getName());
                trackParams.put("module_name", "悬浮工具栏");
                trackParams.put("button_name", "在线客服");
                trackParams.put("button_index", 1);

                // A logged-in user goes straight to the consult. Anyone else is sent to login with
                // request code 4096, and onActivityResult starts the consult on return. The
                // tracking event below is sent in both branches.
                if (UserManager.isLoggedIn(HolidayAbroadActivity.this)) {
                    ServiceLocator.getService(CustomerServiceApi.class).startConsultByIds(HolidayAbroadActivity.this, "30109", 1023669L, 0L);
                } else {
                    Intent intentLogin = new Intent();
                    SchemaRouter.openActivityForResult(HolidayAbroadActivity.this, "account/LoginActivity", intentLogin, 4096);
                }
                SensorsFacade.track(SensorsEventName.ModuleClick.name(),trackParams);
            }
        });
        hotDestinationView = findView(headerView, R.id.hot_destination);
        topBar = findView(R.id.top_bar);

        topBar.getBackButton().setOnClickListener(new android.view.View.OnClickListener() { //返回事件上报
            @Override
            public void onClick(View v) {
                // The event is built and sent before onBackPressed, so it goes out while the
                // activity is still running.
                new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonName("返回")
                        .setButtonIndex("1")
                        .setModuleName("顶部搜索栏")
                        .build().send();
                onBackPressed();
            }
        });

        topBar.setListener(new ChannelAbroadTopBar.TopBarCallback() {

            @Override
            public void onDestClick() {
                Analytics.logEvent(HolidayAbroadActivity.this, "ABRAOD");

                // No result is read back from this screen. onResume later compares the stored
                // departure-city preference with outsetCity and reloads the page if they differ.
                Intent intent = new Intent(HolidayAbroadActivity.this, HolidayOutsetCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "CJY");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonName("站点")
                        .setButtonIndex("2")
                        .setModuleName("顶部搜索栏")
                        .build().send();
            }

            @Override
            public void onSearchClick() {

                Analytics.logEvent(HolidayAbroadActivity.this, "CJY014");

                Intent searchIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from", "abroad");
                bundle.putBoolean("from_yuyin", false);
                searchIntent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(HolidayAbroadActivity.this, "search/HolidayAbroadSearchActivity", searchIntent);

                new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonName("搜索框")
                        .setButtonIndex("3")
                        .setModuleName("顶部搜索栏")
                        .build().send();
            }
        });
        // The adapters are attached before initOutsetCity runs. That call can show the city
        // prompt, and confirming it reloads data through the presenter.
        initIconList();
        initProductList();
        initOutsetCity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the login state are checked, not resultCode. Any return from
        // the login screen with the user logged in starts the consult.
        if (UserManager.isLoggedIn(this) && requestCode == 4096) {
            ServiceLocator.getService(CustomerServiceApi.class).startConsultByIds(this, "30109", 1023669L, 0L);
        }
    }

    @Override
    public void bindListeners() {
        loadMoreRecyclerView.setLoadMoreListener(this);

        // One listener serves both indicators. The target argument tells which copy fired.
        ConfigurationIndicator.ItemClickListener listener = new ConfigurationIndicator.ItemClickListener() {
            @Override
            public void onItemClick(ConfigurationIndicator target, View view, int position) {
                if (activeIndicator != target) {
                    return;
                }

                // Both copies are updated so the hidden one shows the same tab when the visible
                // copy changes.
                innerIndicator.setCurrentPosition(position);
                outerIndicator.setCurrentPosition(position);
                indicatorIndex = position;
                ((HolidayAbroadChannelPresenter) presenter).onTabSelected(position);
                new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonIndex("" + (position + 1))
                        .setButtonName(((HolidayAbroadChannelPresenter) presenter).getTabName(position))
                        .setModuleName("猜你喜欢")
                        .build().send();
                // When the pinned indicator is active, the list is scrolled so position 1 sits
                // just below the top bar and the pinned indicator. For example, a 56px bar and a
                // 44px indicator put it 100px from the top.
                if (activeIndicator == outerIndicator) {
                    ((GridLayoutManager) loadMoreRecyclerView.getLayoutManager()).scrollToPositionWithOffset(1, outerIndicator.getMeasuredHeight() + topBar.getMeasuredHeight());
                }
            }
        };
        outerIndicator.setOnItemClickListener(listener);
        innerIndicator.setOnItemClickListener(listener);

        innerIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Horizontal scrolling of either indicator is mirrored onto the other so their tab
                // strips stay aligned.
                outerIndicator.scrollBy(dx, dy);
            }
        });

        outerIndicator.setOnScrollListener(new ConfigurationIndicator.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                innerIndicator.scrollBy(dx, dy);
            }
        });

    }

    public void initProductList() {
        productAdapter = new BaseRVAdapter<ProductOfTab>(this, R.layout.holiday_abroad_channel_list_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final ProductOfTab product) {
                CardView cardView = (CardView) holder.findView(R.id.cl_root);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                // Even positions are the left column and odd ones the right column. Both get a
                // 10dp outer edge and a 5dp inner edge, so the gap between the cards is 5+5 =
                // 10dp. The top margin is 10dp and the bottom margin 0.
                if (position % 2 == 0) {
                    lp.setMargins(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), 0);
                } else {
                    lp.setMargins(DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), 0);
                }
                cardView.setLayoutParams(lp);

                View itemView = holder.getItemView();
                // Only the first row, positions 0 and 1, gets the gradient. The background is
                // cleared on the other rows because recycled views would otherwise keep it.
                if (position == 0 || position == 1) {
                    itemView.setBackgroundResource(R.drawable.holiday_gradient_bg);
                } else {
                    itemView.setBackground(null);
                }

                holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_yyp_loading, product.getImageUrl());
                // The departure label is hidden when the district name is empty.
                holder.setText(R.id.label, String.format("%s出发", product.getFirstDistrictName())).setVisible(R.id.label, !TextUtils.isEmpty(product.getFirstDistrictName()));

                holder.setText(R.id.title, product.getProductName());
                // The price is shown only when the text is non-empty and parses to a non-zero
                // number. For example, "0" and "0.00" are hidden, while "1999" is shown.
                holder.setText(R.id.price, product.getSellPrice()).setVisible(R.id.price, !StringUtils.isEmpty(product.getSellPrice()) && Double.valueOf(product.getSellPrice()) != 0);

                holder.setText(R.id.comment, String.format("%s满意", product.getApplauseRate())).setVisible(R.id.comment, !TextUtils.isEmpty(product.getApplauseRate()));

                itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The token depends on the tab selected at click time, not at bind time.
                        // Tab code GROUP gives one token, LOCAL gives another, and any other code
                        // leaves it as an empty string.
                        CrumbInfoModel.Info info = product.covert2InfoModel();
                        String token = "";
                        if ("GROUP".equals(((HolidayAbroadChannelPresenter) presenter).getTabCode(indicatorIndex))) {
                            token = "CJY0133";
                        } else if ("LOCAL".equals(((HolidayAbroadChannelPresenter) presenter).getTabCode(indicatorIndex))) {
                            token = "CJY0134";
                        }
                        HybridNavigator.startActivityWithInfo(getContext(), info, token,"from_abroad");

                        // The recommendation batch id comes from the tab record, looked up by the
                        // current tab's code.
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.ProductClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                .setProductId("" + product.getProductId())
                                .setProductName(product.getProductName())
                                .setProductPrice(product.getSellPrice())
                                .setProductTab(((HolidayAbroadChannelPresenter) presenter).getTabName(indicatorIndex))
                                .setRecBatchId(((HolidayAbroadChannelPresenter) presenter).getTabVo(((HolidayAbroadChannelPresenter) presenter).getTabCode(indicatorIndex)).recBatchId)
                                .setModuleName("猜你喜欢")
                                .build().send();
                    }
                });
            }
        };
        loadMoreRecyclerView.setAdapter(productAdapter);
    }

    private void initIconList() {
        iconRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every icon cell gets 5dp above and 5dp below, with no horizontal offset.
                outRect.set(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5));
            }
        });
        // Four icons per row. Vertical scrolling is turned off for this grid inside the header.
        iconRecyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The adapter is created only once, so calling this method again keeps the existing one
        // and its items.
        if (iconAdapter == null) {
            iconAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(this, R.layout.holiday_abroad_place_choice_item) {
                @Override
                public int getItemCount() {
                    // The count is capped at 8, which is two rows of four. For example, 11 entries
                    // show 8 and 5 entries show 5.
                    int t = super.getItemCount();
                    if (t > 8) {
                        return 8;
                    }
                    return t;
                }

                @Override
                public void bind(final CommonViewHolder holder, int position, CrumbInfoModel.Info data) {
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.img_rotundity_f4f4f4_loading_bg, data.getLarge_image())
                            .setText(R.id.title, data.getTitle());
                }
            };
        }
        iconAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The position comes from a bound row, so it stays within the first eight items.
                CrumbInfoModel.Info mdl = iconAdapter.getItem(position);
                HybridNavigator.startActivityWithInfo(HolidayAbroadActivity.this, mdl, null, "from_abroad");

                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonName(mdl.getTitle())
                        .setButtonIndex("" + (position + 1))
                        .setModuleName("icon导航")
                        .build().send();
            }
        });

        iconRecyclerView.setAdapter(iconAdapter);
    }

    //幻灯片
    @Override
    public void showBanners(List<PageItem> bannerUrl) {
        bannerView.setItems(bannerUrl);
    }

    //图标入口
    @Override
    public void showPdEntries(List<CrumbInfoModel.Info> entries) {
        // The whole list is replaced. Entries past the eighth stay in the adapter but are not
        // displayed.
        iconAdapter.replaceAll(entries);
    }

    @Override
    public void showDdrmEntries(List<CrumbInfoModel.Info> entries) {
        // On an empty list the view is left as it is. showLoading hides it beforehand. The Rmmd
        // callback below shares this view but fills it through setData.
        if (CollectionUtils.isEmpty(entries)) return;
        hotDestinationView.setVisibility(View.VISIBLE);
        hotDestinationView.updateRecommend(entries);
    }

    @Override
    public void showRmmdEntries(List<CrumbInfoModel.Info> entries) {
        if (CollectionUtils.isEmpty(entries)) return;
        hotDestinationView.setVisibility(View.VISIBLE);
        hotDestinationView.setData(entries);
    }

    //--------------------显示特惠品大图
    @Override
    public void showGroupBuy(List<ChannelSaleModel.SaleInfo> saleInfos, String time) {
        if (CollectionUtils.isEmpty(saleInfos)) {
            saleBanner.setVisibility(View.GONE);
            return;
        }
        saleBanner.setVisibility(View.VISIBLE);
        // At most the first three sale items are passed on. For example, with five items only
        // indices 0 to 2 are used.
        saleBanner.setSaleData(saleInfos.size() > 3 ? saleInfos.subList(0, 3) : saleInfos, time);

    }

    @Override
    public void showProducts(List<ProductOfTab> products, boolean append) {
        // Load-more pages are appended, and a full load replaces the product list.
        if (append) {
            productAdapter.addAll(products);
        } else {
            productAdapter.replaceAll(products);
        }
    }

    @Override
    public void showLxwzEntries(List<CrumbInfoModel.Info> entries) {
        if (CollectionUtils.isEmpty(entries)) {
            touTiaoView.setVisibility(View.GONE);
            return;
        }
        touTiaoView.setVisibility(View.VISIBLE);
        touTiaoView.setItems(entries);
    }

    public void onDataEmpty() {

    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        // Lets the presenter turn paging off, for example when a tab has no more pages.
        loadMoreRecyclerView.setLoadMoreEnabled(visible);
    }

    @Override
    public void hideLoading() {
        // Both this and stopRefresh only end the pull-to-refresh animation.
        springView.finishRefresh();
    }

    @Override
    public void stopRefresh() {
        springView.finishRefresh();
    }

    public void onLoadComplete() {

    }

    @Override
    public void onLoadMore() {
        ((HolidayAbroadChannelPresenter) presenter).loadTabProducts(indicatorIndex);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrollOffset += dy;
        int bannerHeight = bannerView.getMeasuredHeight();
        // Alpha grows with scroll relative to the banner height. For example, a 400px banner
        // scrolled 200px gives 127. A value above 225, such as 242 at 380px, is raised to full
        // 255.
        int alpha = (scrollOffset * 255) / bannerHeight;

        if (alpha > 225) {
            alpha = 255;
        }

        // Negative totals, such as after scrolling back past the top, clamp to fully transparent.
        if (alpha < 0) {
            alpha = 0;
        }

        topBar.applyAlpha(alpha);

        // The top divider appears only when the bar is fully opaque.
        topLine.setVisibility(alpha == 255 ? View.VISIBLE : View.GONE);

        bannerView.getLocationOnScreen(screenLocation);

        AppLogger.logError("onScroll : " + scrollOffset + " " + bannerHeight + " " + screenLocation[1]);

        // Once the banner's top is further off screen than its own height, the total is pinned to
        // the banner height. For example, a 400px banner at y = -450 sets the total to 400, so
        // alpha stays 255 and scrolling back starts fading from there.
        if (Math.abs(screenLocation[1]) > bannerView.getMeasuredHeight()) {
            scrollOffset = bannerView.getMeasuredHeight();
        }

        // A last visible position above 0 means content past the first item is on screen. The
        // presenter is then told to track the current tab, on every scroll event that passes this
        // check.
        int lastVisibleItemPos = ((GridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        //当一屏上展示商品时上报当前tab
        if (lastVisibleItemPos > 0) {
            ((HolidayAbroadChannelPresenter) presenter).trackModuleImpression(indicatorIndex);
        }

        // Show the outer indicator once the inner one has scrolled above it
        innerIndicator.getLocationOnScreen(innerIndicatorLocation);
        outerIndicator.getLocationOnScreen(outerIndicatorLocation);

        // A larger y means the header copy is still below the pinned one. Both copies switch
        // between VISIBLE and INVISIBLE, never GONE, so they keep their layout positions and this
        // comparison stays meaningful.
        if (innerIndicatorLocation[1] > outerIndicatorLocation[1]) {
            outerIndicator.setVisibility(View.INVISIBLE);
            innerIndicator.setVisibility(View.VISIBLE);
            activeIndicator = innerIndicator;
            topLine2.setVisibility(View.GONE);
        } else {
            outerIndicator.setVisibility(View.VISIBLE);
            innerIndicator.setVisibility(View.INVISIBLE);
            topLine2.setVisibility(View.VISIBLE);
            activeIndicator = outerIndicator;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay started here is paused again in onPause.
        bannerView.resumeAutoPlay();
        saleBanner.resumeAutoPlay();
        touTiaoView.startBanner();

        String outsetCity = SharedPrefsUtil.getStringValue(this, "outsetCityCjy");
        // A stored departure city that differs from the loaded one is shown at once and then
        // switched to, which reloads the page. switchOutsetCity puts the old name back if the
        // query fails.
        if (!StringUtils.isEmpty(outsetCity) && !outsetCity.equals(this.outsetCity.getName())) {
            topBar.setDestText(outsetCity);
            switchOutsetCity(outsetCity, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.pauseAutoPlay();
        saleBanner.pauseAutoPlay();
        touTiaoView.stopBanner();
    }

    public void showLoading() {
        // These sections stay hidden until the show callbacks deliver non-empty data for them.
        saleBanner.setVisibility(View.GONE);
        hotDestinationView.setVisibility(View.GONE);
        touTiaoView.setVisibility(View.GONE);
    }

    //显示tab
    @Override
    public void showTabs(List<ProductTab> productTabList) {
        // Only tab names go to the indicators. Both copies get the same list, so positions match
        // between them.
        List<String> tabList = new ArrayList<>();
        for (ProductTab productTab : productTabList) {
            tabList.add(productTab.getName());
        }
        innerIndicator.setData(tabList);
        outerIndicator.setData(tabList);
    }

    private void initOutsetCity() {
        // Must run before onResume reads outsetCity.getName().
        outsetCity = LocationStore.loadCitySelection(this, "CJY");
        topBar.setDestText(outsetCity.getName());
        ReferHandler.postRefer(this, "05000",null);

        // On the first visit the prompt is turned off and the first-visit flag is cleared. Only
        // later visits go through checkPopCity.
        if (SharedPrefsUtil.getBooleanOr(this, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(this, "lineFirst", false);
            SharedPrefsUtil.putBoolean(this, "line_pop_city", false);
        } else {
            checkPopCity();
        }
    }

    private void checkPopCity() {
        String perGpsCity = SharedPrefsUtil.getString(this, "per_gpsCity");
        String city = LocationStore.loadLocation(this).city;
        boolean ispop = SharedPrefsUtil.getBooleanOr(this, "line_pop_city", true);
        long time_last = SharedPrefsUtil.getLong(this, "line_time");
        Date date = new Date();
        // Despite the name, this is the milliseconds elapsed since the prompt was last answered.
        long time_three_hourse_later = date.getTime() - time_last;
        // The prompt stays suppressed only while the flag is false and at most one hour (3,600,000
        // ms) has passed. For example, 30 minutes keeps it off, while 2 hours allows it again.
        if (!ispop && time_three_hourse_later <= 60 * 60 * 1000) {
            ispop = false;
        } else {
            ispop = true;
        }
        AppLogger.logInfo("HolidayAbroadActivity perCity:" + perGpsCity + ",,city:" + city + ",,ispop:" + ispop);
        //上一次和当前定位不一致的时候则更改为可弹窗状态
        if (!StringUtils.isEmpty(perGpsCity)) {
            // Without a current city nothing can be compared, so the check stops.
            if (StringUtils.isEmpty(city)) return;
            // Cities count as the same if either name contains the other. A change of location
            // re-enables the prompt flag. An unchanged location with the prompt suppressed ends
            // the check.
            if (!city.contains(perGpsCity) && !perGpsCity.contains(city)) {
                SharedPrefsUtil.putBoolean(this, "line_pop_city", true);
            } else if (!ispop) {
                return;
            }
        }
        //当定位和现有城市一致的时候则不弹窗提醒
        String outsetCityCjy = SharedPrefsUtil.getStringValue(this, "outsetCityCjy");
        // The prompt appears only when both the stored departure city and the current city are
        // known and neither name contains the other. The current city is passed as both the city
        // and the station name, with an empty station code.
        if (!StringUtils.isEmpty(outsetCityCjy) && !StringUtils.isEmpty(city) && !city.contains(outsetCityCjy) && !outsetCityCjy.contains(city)) {
            showSwitchCityDialog(city, city, "");
        }
    }

    /**
     * Both buttons record the current city and time and clear the prompt flag. This starts the
     * one-hour window that checkPopCity checks. Only confirm also changes the departure city.
     */
    private void showSwitchCityDialog(final String cityName, final String stationName, final String stationCode) {
        AppLogger.logInfo("HolidayAbroadActivity ispop  gps cityName:" + cityName + ",,stationName:" + stationName + ",,stationCode:" + stationCode);

        NewAlertDialog alertDialog = new NewAlertDialog(this, "当前定位你在" + cityName + "，是否需要切换到" + stationName,
                new NewAlertDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm() {
                        SharedPrefsUtil.putString(HolidayAbroadActivity.this, "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "line_pop_city", false);
                        Date date = new Date();
                        long time = date.getTime();
                        SharedPrefsUtil.putLong(HolidayAbroadActivity.this, "line_time", time);
                        // The city name and its looked-up destination id are stored before the
                        // switch, so onResume later sees the new name as already current.
                        SharedPrefsUtil.putStringValue(HolidayAbroadActivity.this, "outsetCityCjy", cityName);
                        String destId = LocationStore.findDestId(cityName);
                        SharedPrefsUtil.putString(HolidayAbroadActivity.this, "outsetCityDestIdCjy", destId);
                        AppLogger.logInfo("HolidayAbroadActivity ispop  gps cityName is:" + cityName);
                        switchOutsetCity(cityName, true);
                        topBar.setDestText(cityName);
                    }

                    @Override
                    public void onCancel() {
                        AppLogger.logInfo("stationName is:" + stationName);
                        SharedPrefsUtil.putString(HolidayAbroadActivity.this, "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(HolidayAbroadActivity.this, "line_pop_city", false);
                        Date date = new Date();
                        long time = date.getTime();
                        SharedPrefsUtil.putLong(HolidayAbroadActivity.this, "line_time", time);
                    }
                }
        );
        alertDialog.showTitle().setText("提示");
        alertDialog.showCancelButton().setText("取消");
        alertDialog.showConfirmButton().setText("确定");
        alertDialog.show();
    }

    private void switchOutsetCity(String cityName, boolean loadMore) {
        // A progress dialog covers the station query, and it is dismissed in both callbacks.
        dialogShow(true);
        LocationStore.queryStations(this, cityName, "CJY", loadMore, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dialogDismiss();
                // On success the selection is read back from LocationStore and the page reloads
                // from the first tab.
                outsetCity = LocationStore.loadCitySelection(HolidayAbroadActivity.this, "CJY");
                topBar.setDestText(outsetCity.getName());
                indicatorIndex = 0;
                innerIndicator.setCurrentPosition(0);
                outerIndicator.setCurrentPosition(0);
                ((HolidayAbroadChannelPresenter) presenter).loadAll();
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
                // On failure the old departure name is put back, replacing any new name the caller
                // set before switching.
                topBar.setDestText(outsetCity.getName());
            }
        });
    }
}
