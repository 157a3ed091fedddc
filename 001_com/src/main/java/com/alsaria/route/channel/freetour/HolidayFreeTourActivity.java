/*
 * Shows the free-tour channel page: a pull-to-refresh, load-more product list with a header that
 * holds a banner, a hot-destination grid, a theme grid, a horizontal sale strip and up to two
 * "super free" entry images. FreeTourPresenterImpl fetches the data and calls back into the show*
 * methods, and each method hides its own section when its data is empty. The departure city is
 * kept in shared preferences under "outsetCityZby". onResume compares that value with the city
 * this page last loaded and, when they differ, re-queries stations before reloading all sections.
 * Every item tap opens a target screen and sends a PointEvent that names the module and the
 * 1-based position.
 */
package com.alsaria.route.channel.freetour;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.route.R;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the route path "/route/HolidayFreeTourActivity". The activity is itself the
 * click, refresh and load-more listener, and it is also the View2 that the presenter fills.
 */
@Target(path = "/route/HolidayFreeTourActivity")
public class HolidayFreeTourActivity extends BaseMvpActivity implements OnClickListener, PullToRefreshBase.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener, FreeTourContract.View2 {
    /**
     * Outer pull-to-refresh wrapper. Its refreshable view is the load-more list, which initView
     * pulls out.
     */
    private PullToRefreshRecyclerView ptrRecyclerView;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private BannerView bannerView;
    private LinearLayout destinationLayout;
    private LinearLayout themeLayout;
    private LinearLayout saleLayout;
    private LinearLayout listLayout;
    private LinearLayout searchBarLayout;

    private BaseListAdapter<CrumbInfoModel.Info> hotDestAdapter;
    private BaseListAdapter<CrumbInfoModel.Info> themeAdapter;
    private BaseRVAdapter<CrumbInfoModel.Info> saleAdapter;
    private BaseRVAdapter<CrumbInfoModel.Info> listAdapter;

    private TextView cityText;
    /**
     * City whose data is currently on screen. onResume compares it against the stored preference,
     * and locateCity updates it only after a successful station query.
     */
    private String cityName;
    /**
     * Container for the one or two "super free" entry images that showBottomList fills.
     */
    private View superFreeLayout;

    @Override
    public ComponentHost initPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_activity_free_tour;
    }

    /**
     * Takes the header views by id from the inflated header and mounts the header on the list
     * before each section sets its adapter. initBanner must run first because onResume and onPause
     * use bannerView.
     */
    @Override
    protected void initView() {
        searchBarLayout = (LinearLayout) findViewById(R.id.ll_search_bar_v7);
        searchBarLayout.setBackgroundResource(R.drawable.v7_e7e7e7_border);
        // Seeds the loaded city from the stored departure city, so the first onResume finds no
        // change and does not start a station query.
        cityName = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
        ptrRecyclerView = (PullToRefreshRecyclerView) findView(R.id.recyclerView);
        //HeaderView
        View headerView = LayoutInflater.from(this).inflate(R.layout.holiday_layout_freetour_header, loadMoreRecyclerView, false);

        cityText = (TextView) findView(R.id.choose_city_tv);
        cityText.setText(cityName);
        destinationLayout = (LinearLayout) findView(headerView, R.id.layout_destination);
        themeLayout = (LinearLayout) findView(headerView, R.id.layout_theme);
        saleLayout = (LinearLayout) findView(headerView, R.id.layout_sale);
        listLayout = (LinearLayout) findView(headerView, R.id.layout_list);
        superFreeLayout = findView(headerView, R.id.ll_superfree);

        // The header lookups above use headerView itself, so they do not depend on this list
        // existing yet.
        loadMoreRecyclerView = (LoadMoreRecyclerView) ptrRecyclerView.getRefreshableView();
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadMoreRecyclerView.addHeaderView(headerView);

        initBanner(headerView);
        initHotDest(headerView);
        initTheme(headerView);
        initSale(headerView);
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String outStation = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
        // An empty stored value never triggers a reload, and neither does a value equal to the
        // loaded city.
        if (!TextUtils.isEmpty(outStation) && !outStation.equals(cityName)) {
            cityText.setText(outStation);
            locateCity(outStation, true);
        }
        bannerView.resumeAutoPlay();
        StatisticFacade.logEvent(null, "forward", "3PinDxsh");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticFacade.logPage("3PinDxsh");
    }

    /**
     * 切换出发城市并重新加载数据
     *
     * @param cityName 城市名
     */
    private void locateCity(final String cityName, boolean showDlg) {
        dialogShow(true);
        LocationStore.queryStations(this, cityName, "ZBY", showDlg, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The loaded city changes only on success, so the next onResume compares against
                // the new city.
                HolidayFreeTourActivity.this.cityName = cityName;
                ((FreeTourPresenterImpl) presenter).loadAllData();
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                dialogDismiss();
                // On failure the preference and the label go back to the previously loaded city.
                // The next onResume then sees no difference and does not retry.
                SharedPrefsUtil.putStringValue(HolidayFreeTourActivity.this, "outsetCityZby", HolidayFreeTourActivity.this.cityName);
                cityText.setText(HolidayFreeTourActivity.this.cityName);
                ((FreeTourPresenterImpl) presenter).loadAllData();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pauseAutoPlay();
    }

    private void initBanner(View headerView) {
        bannerView = (BannerView) findView(headerView, R.id.banner_view);
        // The true flag switches the banner to its ad style.
        bannerView.setAdStyle(true);
    }

    /**
     * Number of destination cells the grid shows. It is 8 while collapsed and 160 while expanded,
     * a cap larger than any expected list.
     */
    int maxHotDestCount = 8;
    /**
     * Whether the hot-destination grid is currently expanded. The toggle cell flips it.
     */
    boolean hotDestExpanded = false;
    /**
     * Set inside getCount whenever the adapter holds more than 8 items. bind and the click handler
     * read it to decide whether the last visible cell is the expand or collapse toggle.
     */
    boolean hotDestHasMore = false;

    /**
     * 热门目的地
     */
    private void initHotDest(View headerView) {
        GridView gridView = (GridView) findView(headerView, R.id.gridView);
        if (hotDestAdapter == null) {
            hotDestAdapter = new BaseListAdapter<Info>(this, R.layout.holiday_free_tour_hot_dest_item) {
                @Override
                public int getCount() {
                    // The threshold here is the fixed 8, not maxHotDestCount, so the flag stays
                    // true after expanding.
                    hotDestHasMore = super.getCount() > 8;
                    // Example: showDestinations passes 12 destinations plus a "收起" item, 13 in
                    // all. Collapsed, this returns 8. Expanded, it returns 13.
                    return super.getCount() > maxHotDestCount ? maxHotDestCount : super.getCount();
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
                    holder.setText2(R.id.title, !TextUtils.isEmpty(info.getKeyword()) ? info.getKeyword() : "");
                    // While collapsed, cell 7, the eighth, is relabelled "更多" over its own keyword
                    // and becomes the expand toggle.
                    if (hotDestHasMore && !hotDestExpanded && position == 7) {
                        holder.setText2(R.id.title, "更多");
                    }
                    // The toggle cell is the last visible one: cell 7 while collapsed, or the
                    // appended "收起" item while expanded. It is drawn in the highlight colour and
                    // every other cell is black.
                    if (hotDestHasMore && position == getCount() - 1) {
                        holder.setTextColor2(R.id.title, getResources().getColor(R.color.color_d20674));
                    } else {
                        holder.setTextColor2(R.id.title, Color.BLACK);
                    }
                    holder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Example with 13 items: tapping cell 7 while collapsed expands the
                            // grid to 13 cells. Tapping cell 12, "收起", collapses it back to 8. The
                            // toggle cell never opens a destination.
                            if (hotDestHasMore && position == hotDestAdapter.getCount() - 1) {
                                if (!hotDestExpanded) {
                                    hotDestExpanded = true;
                                    // Any cap above the list size shows every item.
                                    maxHotDestCount = 160;//足够大即可
                                } else {
                                    hotDestExpanded = false;
                                    maxHotDestCount = 8;
                                }
                                hotDestAdapter.notifyDataSetChanged();
                            } else {
                                // Any other cell opens its destination and reports the keyword
                                // with its 1-based position.
                                Info item = (Info) hotDestAdapter.getItem(position);
                                openCrumbInfo(item, position);

                                new PointEvent.PointEventBuilder()
                                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                        .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                                        .setButtonName(info.getKeyword())
                                        .setButtonIndex(position + 1 + "")
                                        .setModuleName("热门目的地")
                                        .build()
                                        .send();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
        }
        gridView.setAdapter(hotDestAdapter);
    }

    /**
     * Items whose type is "keyword" open the search result list with the keyword and its two back
     * words. Any other type goes through HybridNavigator with the adapter item at the same
     * position.
     */
    private void openCrumbInfo(Info info, int position) {
        if (!"keyword".equals(info.getType())) {
            HybridNavigator.startActivityWithInfo(this, hotDestAdapter.getItem(position), "", "nearby");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", info.getKeyword());
            bundle.putString("auto_search_type", info.getBack_word1());
            bundle.putString("word_belong", info.getBack_word2());
            bundle.putString("from", "from_domestic");
            bundle.putString("comefrom", "flightTour");
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(this, "search/HolidayAbroadListActivity", intent);
        }
    }

    /**
     * 主题
     */
    private void initTheme(View headerView) {
        WrapHeightGridView gridView = (WrapHeightGridView) findView(headerView, R.id.themeView);
        if (themeAdapter == null) {
            themeAdapter = new BaseListAdapter<Info>(this, R.layout.holiday_abroad_place_choice_item) {
                @Override
                public int getCount() {
                    // Example: 6 themes give 4 cells, and 3 themes give 3.
                    return super.getCount() > 4 ? 4 : super.getCount();
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final Info info) {
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.img_rotundity_f4f4f4_loading_bg, info.getLarge_image()).setText2(R.id.title, info.getTitle());
                    holder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Info item = (Info) themeAdapter.getItem(position);
                            HybridNavigator.launchChannelActivity(HolidayFreeTourActivity.this, item);

                            new PointEvent.PointEventBuilder()
                                    .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                                    .setButtonName(info.getKeyword())
                                    .setButtonIndex(position + 1 + "")
                                    .setModuleName("精选主题")
                                    .build()
                                    .send();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
        }
        gridView.setAdapter(themeAdapter);
    }


    /**
     * 热门特价
     */
    private void initSale(View headerView) {
        RecyclerView recyclerView = (RecyclerView) findView(headerView, R.id.recyclerView);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.space_10);
        recyclerView.setPadding(0, spacing, 0, spacing);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = spacing;
                }
                outRect.right = spacing;
            }
        });
        if (saleAdapter == null) {
            saleAdapter = new BaseRVAdapter<Info>(this, R.layout.holiday_layout_freetour_sale_item) {

                @Override
                public void bind(CommonViewHolder holder, final int position, final Info info) {
                    // Each card is a third of the screen less the spacing. Example: a 1080px
                    // screen with 30px spacing gives (1080 − 90) / 3 = 330px cards. Three cards
                    // plus four gaps need 1110px, so the third card is cut off by 30px at the
                    // right edge.
                    holder.getItemView().setLayoutParams(
                            new FrameLayout.LayoutParams((DisplayUtils.getScreenWidth(context) - spacing * 3) / 3, FrameLayout.LayoutParams.WRAP_CONTENT));
                    holder.loadImageWithPlaceholder(R.id.image, R.drawable.comm_yyp_loading, info.getLarge_image());
                    holder.setText2(R.id.price, info.getPrice());
                    // Builds "<city>出发 | <title>". Example: city "上海" and title "A" give "上海出发 |
                    // A". An empty city leaves " | A", and an empty title hides the line.
                    holder.setText2(R.id.title, String.format("%s%s", TextUtils.isEmpty(info.getCityName()) ? "" : String.format("%s出发", info.getCityName()), TextUtils.isEmpty(info.getTitle()) ? "" : String.format(" | %s", info.getTitle())))
                            .setVisible(R.id.title, !TextUtils.isEmpty(info.getTitle()));
                    // The promotion label comes from back word 1 and is hidden when that is empty.
                    holder.setText2(R.id.type, info.getBack_word1())
                            .setVisible(R.id.type, !TextUtils.isEmpty(info.getBack_word1()));
                    holder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The click reads the adapter item at the bound position, but the
                            // event fields come from the bound info.
                            Info item = (Info) saleAdapter.getItem(position);
                            HybridNavigator.launchChannelActivity(HolidayFreeTourActivity.this, item);
                            new PointEvent.PointEventBuilder()
                                    .setEventName(RouteCollecter.Event.ProductClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                                    .setProductPrice(info.getPrice())
                                    .setProductName((position + 1) + "")
                                    .setProductId(info.getProductId())
                                    .setModuleName("特价产品")
                                    .build()
                                    .send();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
        }
        recyclerView.setAdapter(saleAdapter);
    }

    /**
     * 列表
     */
    private void initList() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        if (listAdapter == null) {
            listAdapter = new BaseRVAdapter<Info>(this, R.layout.holiday_layout_list_main_item) {

                @Override
                public void bind(CommonViewHolder holder, int position, Info info) {
                    // Departure tip reads "<city>出发". It is hidden when the item has no city.
                    holder.setText2(R.id.tip, String.format("%s出发", info.getCityName())).setVisible(R.id.tip, !TextUtils.isEmpty(info.getCityName()));
                    holder.setText2(R.id.sale, info.getBack_word1())
                            .setVisible(R.id.sale, !TextUtils.isEmpty(info.getBack_word1()));
                    // The title may take a second line only when the item has no content line
                    // below it.
                    holder.setText2(R.id.tv_name, info.getTitle()).setMaxLines2(R.id.tv_name, TextUtils.isEmpty(info.getContent()) ? 2 : 1); //content 为空，显示2行
                    holder.setText2(R.id.price, info.getPrice()).setVisible(R.id.price, !TextUtils.isEmpty(info.getPrice()));
                    holder.setText2(R.id.tv_content, info.getContent()).setVisible(R.id.tv_content, !TextUtils.isEmpty(info.getContent()));
                    holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_coverdefault_180, info.getLarge_image());
                    holder.setText2(R.id.comment, info.checkInInfo).setVisible(R.id.comment, !TextUtils.isEmpty(info.checkInInfo));
                    holder.setVisible(R.id.id_fan, "TUANGOU".equals(info.getToProductType()));
                    // The badge shows for any non-empty product type. It reads "团" for "TUANGOU"
                    // and "秒" for every other type.
                    holder.setText2(R.id.id_fan, "TUANGOU".equals(info.getToProductType()) ? "团" : "秒").setVisible(R.id.id_fan, !TextUtils.isEmpty(info.getToProductType()));
                    //去掉tag避免无限追加
                    FlowLayout parent = (FlowLayout) holder.findView(R.id.id_layout_tag);
                    // Holders are recycled, so tags from the previous bind are removed first, or
                    // each rebind would append more. Child 0 is kept, so the tag layout must start
                    // with one fixed child.
                    parent.removeViews(1, parent.getChildCount() - 1);
                    if (!CollectionUtils.isEmpty(info.tagNames)) {
                        addTags(parent, info);
                    }
                }

                private void addTags(ViewGroup parent, Info info) {
                    for (String tag : info.tagNames) {
                        // Each tag is inflated without a parent, so it takes the FlowLayout's
                        // default layout params when it is added.
                        TextView tv = (TextView) inflater.inflate(R.layout.holiday_layout_item_tag, null);
                        tv.setText(tag);
                        parent.addView(tv);
                    }
                }
            };
        }
        loadMoreRecyclerView.setAdapter(listAdapter);
        loadMoreRecyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Positions come from the load-more list. A null item, for example a tap that maps
                // to no product, is ignored.
                Info item = (Info) listAdapter.getItem(position);
                if (item != null) {
                    HybridNavigator.launchChannelActivity(HolidayFreeTourActivity.this, item);

                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.ProductClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                            .setProductPrice(item.getPrice())
                            .setProductName((position + 1) + "")
                            .setProductId(item.getProductId())
                            .setModuleName("热门产品")
                            .build()
                            .send();
                }
            }
        });
    }

    @Override
    public void initListener() {
        ptrRecyclerView.setOnRefreshListener(this);
        loadMoreRecyclerView.setOnLoadMoreListener(this);
        findView(R.id.back).setOnClickListener(this);
        cityText.setOnClickListener(this);
        findView(R.id.seacher_edit).setOnClickListener(this);
        findView(R.id.voice).setOnClickListener(this);
    }

    public FreeTourPresenterImpl createPresenter() {
        return new FreeTourPresenterImpl(this);
    }

    @Override
    public void showBanners(final List<CrumbInfoModel.Info> infos) {
        if (isEmptyData(infos)) {
            bannerView.setVisibility(View.GONE);
        } else {
            showView(bannerView);
            List<PageItem> pages = new ArrayList<>();
            for (int position = 0, size = infos.size(); position < size; position++) {
                final Info info = infos.get(position);
                // The loop index is copied into a final local so that the anonymous page can
                // report its 1-based banner position.
                final int index = position;
                PageItem page = new PageItem() {
                    @Override
                    public String getTitle() {
                        // The page title carries the image URL, not a text title.
                        return info.getLarge_image();
                    }

                    @Override
                    public void onSelected() {
                        HybridNavigator.startActivityWithInfoSimple(HolidayFreeTourActivity.this, info, EventIdsVo.HOME004.name());
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.BannerClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                                .setBannerName(info.name)
                                .setBannerIndex(index + 1 + "")
                                .setBannerTargetUrl(info.getUrl())
                                .setModuleName("顶部搜索栏")
                                .build()
                                .send();
                    }
                };
                pages.add(page);
            }
            bannerView.setItems(pages);
        }
    }

    /**
     * Only turns a GONE view visible. An INVISIBLE view stays invisible.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDestinations(CrumbInfoModel.Datas datas) {
        if (isEmptyData(datas) || isEmptyData(datas.getInfos())) {
            destinationLayout.setVisibility(View.GONE);
        } else {
            showView(destinationLayout);
            if (!isEmptyData(datas.getInfos())) {
                int size = datas.getInfos().size();
                List<Info> list = new ArrayList<>();
                // Example: 9 destinations become 10 items. Exactly 8 are shown as they are, with
                // no toggle.
                if (size > 8) {
                    list.addAll(datas.getInfos());
                    CrumbInfoModel.Info item = new CrumbInfoModel.Info();
                    item.setKeyword("收起");
                    list.add(item);
                } else {
                    list.addAll(datas.getInfos());
                }
                hotDestAdapter.replaceItems(list);
            }
        }
    }

    @Override
    public void showZttj(CrumbInfoModel.Datas datas) {
        if (isEmptyData(datas) || isEmptyData(datas.getInfos())) {
            themeLayout.setVisibility(View.GONE);
        } else {
            showView(themeLayout);
            themeAdapter.replaceItems(datas.getInfos());
        }
    }

    @Override
    public void showRmdj(CrumbInfoModel.Datas datas) {
        if (isEmptyData(datas) || isEmptyData(datas.getInfos())) {
            saleLayout.setVisibility(View.GONE);
        } else {
            showView(saleLayout);
            saleAdapter.replaceAll2(datas.getInfos());
        }
    }

    @Override
    public void showBottomList(List<CrumbInfoModel.Info> infos) {
        if (infos == null || infos.size() < 1) {
            superFreeLayout.setVisibility(View.GONE);
        } else {
            superFreeLayout.setVisibility(View.VISIBLE);
            final CrumbInfoModel.Info first = infos.get(0);
            ImageView imageView1 = (ImageView) findView(superFreeLayout, R.id.iv_superfree_left);
            // Loads as a bitmap with a white placeholder until the image arrives.
            Glide.with(this).load(first.getLarge_image())
                    .asBitmap()
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .into(imageView1);
            imageView1.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HybridNavigator.launchChannelActivity(HolidayFreeTourActivity.this, first);
                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.ModuleClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                            .setButtonName(first.name)
                            .setButtonIndex("1")
                            .setModuleName("超级自由行入口")
                            .build()
                            .send();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ImageView imageView2 = (ImageView) findView(superFreeLayout, R.id.iv_supperfree_right);
            // With a single item, the right image is blanked to white and its previous click
            // handler is cleared, so a stale second entry cannot be opened after a reload.
            if (infos.size() < 2) {

                imageView2.setImageDrawable(new ColorDrawable(Color.WHITE));
                imageView2.setOnClickListener(null);
            } else {
                imageView2.setVisibility(View.VISIBLE);
                final CrumbInfoModel.Info second = infos.get(1);
                Glide.with(this).load(second.getLarge_image())
                        .asBitmap()
                        .placeholder(new ColorDrawable(Color.WHITE))
                        .into(imageView2);

                imageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        HybridNavigator.launchChannelActivity(HolidayFreeTourActivity.this, second);
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                                .setButtonName(second.name)
                                .setButtonIndex("2")
                                .setModuleName("超级自由行入口")
                                .build()
                                .send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

    @Override
    public void hideLoading() {
        ptrRecyclerView.onRefreshComplete();
    }

    @Override
    public void showTourList(List<Info> datas, boolean hasMoreData, boolean isLoadMore) {
        // An empty page from a refresh hides the whole list section. An empty load-more page
        // keeps the shown items.
        if (isEmptyData(datas)) {
            if (!isLoadMore) {
                listLayout.setVisibility(View.GONE);
            }
            // An empty page always passes true here, whatever hasMoreData says.
            loadMoreRecyclerView.finishLoadMore(true);
        } else {
            showView(listLayout);
            if (isLoadMore) {
                listAdapter.addAll(datas);
            } else {
                listAdapter.replaceAll2(datas);
            }
            loadMoreRecyclerView.finishLoadMore(hasMoreData);
        }
    }

    /**
     * Lists count as empty when they have no elements. Anything else counts as empty only when it
     * is null. A null List is not an instance of List, so it falls through to the null check and
     * counts as empty.
     */
    private boolean isEmptyData(Object data) {
        if (data instanceof List) {
            return ((List<?>) data).size() == 0;
        } else {
            return data == null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        String buttonIndex = "";
        String buttonName = "";
        if (v.getId() == R.id.back) {
            // Back is handled before the event is built, but the event is still sent.
            onBackPressed();
            buttonIndex = "1";
            buttonName = "返回";
        } else if (v.getId() == R.id.choose_city_tv) {
            openOutsetCity();
            buttonIndex = "3";
            buttonName = "站点";
        } else if (v.getId() == R.id.seacher_edit) {
            openSearch(false);
            buttonIndex = "2";
            buttonName = "搜索框";
        } else if (v.getId() == R.id.voice) {
            openSearch(true);
        }

        new PointEvent.PointEventBuilder()
                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                .setCurrentPage(RouteCollecter.PageName.FreeTourChannelPage.getName())
                .setButtonName(buttonName)
                .setButtonIndex(buttonIndex)
                .setModuleName("顶部搜索栏")
                .build()
                .send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the departure-city picker with type "ZBY". When this page resumes, onResume reloads
     * only if the stored city has changed.
     */
    private void openOutsetCity() {
        Intent intent = new Intent(this, HolidayOutsetCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "ZBY");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Opens search with voice input when isVoice is true. Both search entries mark the source as
     * "domestic" and "flightTour".
     */
    private void openSearch(boolean isVoice) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "domestic");
        bundle.putString("comefrom", "flightTour");
        bundle.putBoolean("from_yuyin", isVoice);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(this, "search/HolidaySearchActivity", intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        ((FreeTourPresenterImpl) presenter).loadAllData();
    }

    @Override
    public void onLoadMore() {
        ((FreeTourPresenterImpl) getPresenter()).loadNextPage();
    }

    @Override
    public void onScrolled(int dx, int dy) {

    }

    public void initData() {

    }

    public void onRetry() {

    }
}
