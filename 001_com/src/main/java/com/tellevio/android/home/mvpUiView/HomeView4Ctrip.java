/*
 * Builds and drives the home screen's UI: a pull-to-refresh list whose header holds banner,
 * promotion, destination, sale and nearby-store modules, plus category tabs shown both in the list
 * and in a pinned top layout. The constructor finds every view under the root view and wires the
 * listeners, so the other methods assume those references are already set. Data comes in through
 * onCmsDataLoaded, which dispatches each module by its tag code, and through onSeckillLoaded.
 * applyVisibilityRules hides modules that were requested but came back without data. Item clicks
 * are reported through trackItemClick, whose per-category label prefixes persist until
 * clearAreaPrefixes runs from initViews or resetToDefault.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.fragment.HomeFragment4Ctrip;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.HomeGpsModel4Ctrip;
import com.tellevio.android.home.view.CtripView;
import com.tellevio.android.home.view.FloatView;
import com.tellevio.android.home.view.HomeLimitTimeBuyView;
import com.tellevio.android.home.view.HomePromotionView;
import com.tellevio.android.home.view.HomeTopBar;
import com.tellevio.android.home.view.HotDestinationView;
import com.tellevio.android.home.view.Just4PhoneView;
import com.tellevio.android.view.BootAdPopupWindow;
import com.tellevio.android.view.HomeMiddleView;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.ListAdapter;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ImageInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.adapterview.LoadMoreListView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.ui.layout.NotScrollableListView;
import com.alsaria.base.view.ptr.PullToRefreshLoadMoreListView;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Ui View展示类
 */
public class HomeView4Ctrip implements IUiView {
    int[] tabPosition = new int[2];
    int[] tabSize = new int[2];
    /**
     * Item-click label prefixes, one per sale category; an empty value means the next click in
     * that category sets it (see trackItemClick).
     */
    private String jdAreaPrefix = "";
    private String zbyAreaPrefix = "";
    private String gnyAreaPrefix = "";
    private String cjyAreaPrefix = "";
    /**
     * Default sale codes, equal to the first branch in both tracking methods; resetToDefault
     * restores this value.
     */
    String saleCodes = "SALE_JDPR,SALE_JDMORE";
    //分页页码
    int page = 1;
    /**
     * Appended to tracking labels by pagePathSuffix; it stays empty until setPagePath receives a
     * non-empty path.
     */
    private String pagePath = "";
    private View headerView;
    private HomeListener4Ctrip listener;
    private BootAdPopupWindow adPopup;

    //列表模块相关
    private PullToRefreshLoadMoreListView refreshView;
    LoadMoreListView listView;
    private ImageView tipView;
    private NotScrollableListView nearbyShopList;
    ListAdapter<CrumbInfoModel.Info> mainAdapter;
    //-------------------其他Ui--------------------
    private BannerView bannerView;
    private HomePromotionView promotionView;
    private FloatView floatView;
    private CtripView ctripView;
    private HomeMiddleView middleView;
    private HotDestinationView hotDestinationView;
    private Just4PhoneView phoneView;
    private HomeLimitTimeBuyView limitBuyView;
    private String groupSiteId;
    //顶部的title栏
    private HomeTopBar topBar;
    //----------tabs----------
    View alignTopLayout, naviTabView;
    /**
     * Each tab exists twice, once in the pinned top layout and once in the list's navigation
     * header, and all eight buttons share one click listener.
     */
    RadioButton topWeekendRadio, weekendRadio, topHolidayRadio, holidayRadio, topHomelandRadio, homelandRadio, topAbroadRadio, abroadRadio;
    //------tabs END------
    ImageView toTopView;//回到列表顶部
    //标签标记值，用于后续分页
    String tagCodes;
    private HomeFragment4Ctrip fragment;
    Context context;
    private View rootView;

    /**
     * Construction runs initViews, so the root view must already hold every looked-up id. The
     * fragment also serves as the pull-to-refresh listener.
     */
    public HomeView4Ctrip(Context context, HomeFragment4Ctrip fragment, View rootView) {
        this.context = context;
        this.fragment = fragment;
        this.rootView = rootView;
        initViews();
    }

    public void refreshFloat() {
        floatView.loadAd();
    }

    public void requestGpsLocation() {
        // A new model is created on each call, so this class keeps no location state.
        new HomeGpsModel4Ctrip(context, fragment).checkLinePop();
    }

    /**
     * IUiView初始化UI实例相关组件
     */
    public void initViews() {
        //初始化新的控件
        floatView = (FloatView) rootView.findViewById(R.id.tray_view);
        refreshView = (PullToRefreshLoadMoreListView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        refreshView.setOnRefreshListener(fragment);
        // listView comes from the refresh view, so refreshView must be found first.
        // initHeaderViews adds headers to this list and therefore runs after this line.
        listView = (LoadMoreListView) refreshView.getRefreshableView();
        toTopView = (ImageView) rootView.findViewById(R.id.to_top_view);
        toTopView.setOnClickListener(new ToTopClickListener(this));
        //floatView与下拉刷新列表绑定
        floatView.attachToParent(refreshView);

        //title栏
        topBar = (HomeTopBar) rootView.findViewById(R.id.id_home_top_bar);
        // Clearing here makes the tracking prefixes start empty for a freshly built view.
        clearAreaPrefixes();
        //初始化listView中的各种头部部件
        initHeaderViews();
        //初始化各种点击监听器
        initListener(rootView);
    }

    /**
     * Runs last in initViews, so listener is null while the headers are built. The bind methods
     * that pass listener on must only run after construction. setContext comes before bindView so
     * the listener's tracking always has a context.
     */
    public void initListener(View contentView) {
        listener = new HomeListener4Ctrip();
        //必须的内容设置
        listener
                .setContext(context)
                .bindView(this);
    }

    /**
     * 初始化ListView上的头部子View
     */
    private void initHeaderViews() {
        // The pinned tabs live in the root layout, outside the list, so they are looked up before
        // the header is inflated.
        alignTopLayout = rootView.findViewById(R.id.bottom_align_top_layout);
        initTopTabs(alignTopLayout);
        // Inflated with a null parent, so the header's root layout parameters are not resolved
        // against the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_index_header_ctrip, null);
        bannerView = (BannerView) headerView.findViewById(R.id.id_home_banner);
        ctripView = (CtripView) headerView.findViewById(R.id.id_home_ctrip_view);
        promotionView = (HomePromotionView) headerView.findViewById(R.id.id_home_promotion);
        hotDestinationView = (HotDestinationView) headerView.findViewById(R.id.id_home_hot_destination);
        phoneView = (Just4PhoneView) headerView.findViewById(R.id.id_home_just4phone);
        limitBuyView = (HomeLimitTimeBuyView) headerView.findViewById(R.id.id_home_limitbuy);
        middleView = (HomeMiddleView) headerView.findViewById(R.id.id_home_rmhd);
        nearbyShopList = (NotScrollableListView) headerView.findViewById(R.id.id_home_nearby_shop);
        tipView = (ImageView) headerView.findViewById(R.id.home_tip);
        // Inflated against listView with attach set to false: it gets list layout parameters but
        // is only added by addHeaderView below.
        naviTabView = LayoutInflater.from(context).inflate(R.layout.layout_home_navi_real_tab, listView, false);
        initNavTabs(naviTabView);
        // Headers appear in the order they are added, so the navigation tabs sit below the module
        // header.
        listView.addHeaderView(headerView);
        listView.addHeaderView(naviTabView);
        listView.setOnLoadMoreListener(new LoadMoreListener2(this));
        // The adapter shown by the list is the same instance stored in mainAdapter.
        listView.setAdapter(mainAdapter = new MainListAdapter(this, context, R.layout.layout_list_main_item));
        listView.setScrollListener(new ListScrollListener(this));

        // Must follow initNavTabs and initTopTabs, because it needs all eight radio buttons to be
        // found.
        bindTabClickListeners();
    }

    //初始化默认的tabs
    private void initNavTabs(View root) {
        weekendRadio = (RadioButton) root.findViewById(R.id.weekend_view);
        holidayRadio = (RadioButton) root.findViewById(R.id.holiday_view);
        homelandRadio = (RadioButton) root.findViewById(R.id.homeland_view);
        abroadRadio = (RadioButton) root.findViewById(R.id.abroad_view);
    }

    //初始化顶部的置顶tab
    private void initTopTabs(View root) {
        topWeekendRadio = (RadioButton) root.findViewById(R.id.weekend_align_top_view);
        topHolidayRadio = (RadioButton) root.findViewById(R.id.holiday_align_top_view);
        topHomelandRadio = (RadioButton) root.findViewById(R.id.homeland_align_top_view);
        topAbroadRadio = (RadioButton) root.findViewById(R.id.abroad_align_top_view);
    }

    private void bindTabClickListeners() {
        // One listener instance serves every tab button in both copies.
        TabClickListener2 listener = new TabClickListener2(this);
        topWeekendRadio.setOnClickListener(listener);
        weekendRadio.setOnClickListener(listener);
        topHolidayRadio.setOnClickListener(listener);
        holidayRadio.setOnClickListener(listener);
        topHomelandRadio.setOnClickListener(listener);
        homelandRadio.setOnClickListener(listener);
        topAbroadRadio.setOnClickListener(listener);
        abroadRadio.setOnClickListener(listener);
    }

    public void onPause() {
        if (bannerView != null)
            bannerView.pauseScroll();
        // Reported on every pause, whether or not the banner exists.
        AnalyticsCollector.collect(context, null, "forward", "3PinDsyw");
    }

    public void onResume() {
        if (bannerView != null)
            bannerView.resumeScroll();
    }

    public void setPagePath(String path) {
        // An empty path leaves the previous path, title and tracking suffix unchanged.
        if (StringUtils.isEmpty(path))
            return;

        this.pagePath = path;
        EventTracker.onPageEvent(context, CmViews.APPINDEXFRAGMENT, null, path, "PagePath");
        // Titles longer than three characters are cut, so "abcdef" shows "abc..." while "abc"
        // stays whole; the full path is still kept for tracking.
        String string = path.length() > 3 ? path.substring(0, 3) + "..." : path;
        topBar.setTitle(string);
    }

    /**
     * 根据请求的标签与返回的标签，隐藏没有返回数据的模块
     */
    public void applyVisibilityRules(String tagCodes, RequestParams params) {
        // Compares what the request asked for with the tag codes that came back, using substring
        // matches on params.toString(). An empty result string changes nothing.
        if (StringUtils.isEmpty(tagCodes))
            return;

        if (params.toString().contains("NSY_BANNER7") && !tagCodes.contains("NSY_BANNER7")) {
            bannerView.setVisibility(View.GONE);
        }

        // This block runs only when the request string contains this exact comma-separated list;
        // each listed module missing from the result is then adjusted.
        if (params.toString().contains("NSY_XLDH,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG")) {
            if (!tagCodes.contains("NSY_DC"))
                updateDcSection("NSY_DC");
            if (!tagCodes.contains("NSY_SYDC4L"))
                updateDcSection("NSY_SYDC4L");
            if (!tagCodes.contains("NSY_SYDC2L"))
                updateDcSection("NSY_SYDC2L");
            // Of these RMTJ codes only RMTJ_2L has an effect in updateRmtjSection, where it hides
            // the phone view.
            if (!tagCodes.contains("RMTJ_BIG"))
                updateRmtjSection("RMTJ_BIG");
            if (!tagCodes.contains("RMTJ_2L")) {
                updateRmtjSection("RMTJ_2L");
            }
            if (!tagCodes.contains("RMTJ_SMALL"))
                updateRmtjSection("RMTJ_SMALL");
            if (!tagCodes.contains("RMTJ_LIST"))
                updateRmtjSection("RMTJ_LIST");
            if (!tagCodes.contains("TMTJ"))
                middleView.setVisibility(View.GONE);
            // The hot destination module is hidden only when both its word and photo variants are
            // missing.
            if (!tagCodes.contains("RMMD_PHOTO") && !tagCodes.contains("RMMD_WORD"))
                hotDestinationView.setVisibility(View.GONE);

        }

        if (params.toString().contains("FGSY") && !tagCodes.contains("FGSY")) {
            ctripView.setVisibility(View.GONE);
        }

        // The seckill pair is switched both ways here: shown when the result contains
        // "groupSiteId", hidden otherwise.
        if (params.toString().contains("seckillType")) {
            if (!tagCodes.contains("groupSiteId")) {
                toggleSeckillSection(false);
            } else {
                toggleSeckillSection(true);
            }
        }

        if (params.toString().contains("O2OSTORE") && !tagCodes.contains("O2OSTORE")) {
            // The rows are removed as well as hidden, so showing the list again later does not
            // bring back old stores.
            nearbyShopList.removeAllViews();
            nearbyShopList.setVisibility(View.GONE);
        }
    }

    private void toggleSeckillSection(boolean b) {
        // The sale view and the middle view always share visibility here, so hiding the seckill
        // section also hides the TMTJ module.
        limitBuyView.setVisibility(b ? View.VISIBLE : View.GONE);
        middleView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void bindBanner(CrumbInfoModel.Datas datas) {
        // Each info becomes one banner item, in the order given; getInfos is iterated directly, so
        // a null list would throw.
        bannerView.setVisibility(View.VISIBLE);
        List<BannerItem> bannerItems = new ArrayList<>();
        for (CrumbInfoModel.Info data : datas.getInfos()) {
            bannerItems.add(new BannerItemImpl(this, data));
        }
        bannerView.setBannerItems(bannerItems);
    }

    private void updateDcSection(String tagCode) {
        // The three codes are separate checks: NSY_DC hides and resets the view, NSY_SYDC4L turns
        // four-line mode on and NSY_SYDC2L turns it off.
        if ("NSY_DC".equals(tagCode)) {
            promotionView.setVisibility(View.GONE);
            promotionView.reset();
        }
        if ("NSY_SYDC4L".equals(tagCode)) {
            promotionView.setFourLineMode(true);
        }
        if ("NSY_SYDC2L".equals(tagCode)) {
            promotionView.setFourLineMode(false);
        }
    }

    private void updateRmtjSection(String tagCode) {
        if ("RMTJ_2L".equals(tagCode)) {
            phoneView.setVisibility(View.GONE);
        }
    }

    private void bindDcSection(CrumbInfoModel.Datas datas) {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // The view is hidden and reset first, then shown again only when there is at least one
        // info. Only the first info is used, with its large image and a click listener tagged
        // HOMEI001.
        updateDcSection("NSY_DC");
        if (null != infos && infos.size() > 0) {
            final CrumbInfoModel.Info info = infos.get(0);
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setImage(new ImageInfoModel.Builder()
                            .setImageUrl(info.getLarge_image())
                            .setDefaultResId(R.drawable.lvyue_loading)
                            .setClickListener(listener.createInfoClickListener(info, EventIdsVo.HOMEI001))
                            .build(),
                    info.getImage());
        }
    }

    private void bindSydc2lSection(CrumbInfoModel.Datas datas) {
        // The line mode is set before the data is handed over.
        updateDcSection("NSY_SYDC2L");
        promotionView.setTwoLineData(datas.getInfos(), listener);
    }

    private void bindSydc4lSection(CrumbInfoModel.Datas datas) {
        updateDcSection("NSY_SYDC4L");
        promotionView.setFourLineData(datas.getInfos(), listener);
    }

    private void bindRmtj2lSection(CrumbInfoModel.Datas datas) {
        // The title is set first. updateRmtjSection then hides the view, and it is shown again
        // only for at least one info, so an empty list leaves it hidden.
        phoneView.setTitle(datas.getTag_name());
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        updateRmtjSection("RMTJ_2L");
        if (null != infos && infos.size() > 0) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setData(infos);
        }
    }

    private void bindSpecialSale(List<SpecialSaleInfo> datas) {
        if (null != datas && datas.size() > 0) {
            // groupSiteId must already be stored, because it reaches the view before the data
            // does.
            toggleSeckillSection(true);
            limitBuyView.setGroupSiteId(groupSiteId);
            limitBuyView.setData(datas);
        } else {
            toggleSeckillSection(false);
        }
    }

    private void bindTmtjSection(CrumbInfoModel.Datas datas) {
        List<CrumbInfoModel.Info> data = datas.getInfos();
        // A null or empty list leaves the middle view's visibility as it was.
        if (null != data && data.size() > 0) {
            middleView.setVisibility(View.VISIBLE);
            middleView.setData(data);
        }
    }

    private void bindO2oStoreSection(CrumbInfoModel.Datas datas) {
        List<CrumbInfoModel.Info> data = datas.getInfos();
        // Hidden and cleared first, so an empty result leaves no rows from earlier data.
        nearbyShopList.setVisibility(View.GONE);
        nearbyShopList.removeAllViews();
        if (null != data && data.size() > 0) {
            nearbyShopList.setVisibility(View.VISIBLE);
            final ListAdapter<CrumbInfoModel.Info> adapter = new NearbyShopAdapter2(
                    this,
                    context,
                    data,
                    R.layout.home_nearby_shop_layout
            );
            nearbyShopList.bindAdapter(adapter);
            adapter.clearData();
            adapter.addData(data);

            //条目点击事件
            nearbyShopList.setItemClickListener(new NearbyItemClickListener(this, data));
        }
    }

    /**
     * 特卖区域数据加载完成后的处理
     *
     * @param resultInfoObj 返回结果
     */
    public <T> void onSeckillLoaded(T resultInfoObj) {
        // A null result or any other type fails this test; such a result, or a model without data,
        // falls through to hiding the seckill views.
        if (null != resultInfoObj && resultInfoObj instanceof SpecialSecKillModel) {
            SpecialSecKillModel seckillModel = ((SpecialSecKillModel) resultInfoObj);
            if (null != seckillModel.getData()) {
                // Stored before binding, because bindSpecialSale passes it to the sale view.
                groupSiteId = seckillModel.getData().groupSiteId;
                bindSpecialSale(seckillModel.getData().getDataInfos());
                return;
            }
        }
//        特卖板块都不显示
        toggleSeckillSection(false);
    }

    /**
     * CMS数据加载完成后的处理
     *
     * @param results 返回CMS数据后，解析的最终模块信息数据集
     */
    public <T> void onCmsDataLoaded(List<T> results) {
        // Models are bound in list order. Entries that are not CrumbInfoModel.Datas are skipped,
        // and a Datas whose tag matches no branch changes nothing.
        for (int i = 0; i < results.size(); i++) {
            Object model = results.get(i);
            if (model instanceof CrumbInfoModel.Datas) {
                CrumbInfoModel.Datas data = (CrumbInfoModel.Datas) model;
                // Exact tag matches are tried first. FGSY is matched as a substring, so
                // "FGSY_ICON" and "FGSY_MPDT2" both reach bindFgsySection.
                String tag = data.getTag_code();
                if ("NSY_BANNER7".equals(tag)) {
                    bindBanner(data);
                } else if ("NSY_DC".equals(tag)) {
                    bindDcSection(data);
                } else if ("NSY_SYDC4L".equals(tag)) {
                    bindSydc4lSection(data);
                } else if ("NSY_SYDC2L".equals(tag)) {
                    bindSydc2lSection(data);
                } else if ("RMMD_WORD".equals(tag) || "RMMD_PHOTO".equals(tag)) {
                    bindHotDestination(data);
                } else if ("RMTJ_2L".equals(tag)) {
                    bindRmtj2lSection(data);
                } else if ("TMTJ".equals(tag)) {
                    bindTmtjSection(data);
                } else if ("O2OSTORE".equals(tag)) {
                    bindO2oStoreSection(data);
                } else if ("LVMMGG".equals(tag)) {
                    bindLvmmggSection(data);
                } else if ("NSY_XLDH".equals(tag)) {
                    bindXldhSection(data);
                } else if (tag.contains("FGSY")) {
                    bindFgsySection(data);
                }
            }
        }

    }

    private void bindFgsySection(CrumbInfoModel.Datas data) {
        // The view becomes visible for any FGSY tag, but only the five listed codes set data. The
        // four topic codes fill slots 1 to 4; for example, FGSY_MPXT1 fills slot 3.
        ctripView.setVisibility(View.VISIBLE);
        String tagCode = data.getTag_code();
        switch (tagCode) {
            case "FGSY_ICON":
                ctripView.setIconData(data.getInfos());
                break;
            case "FGSY_MPDT1":
                ctripView.setTopicData(1,data.getInfos());
                break;
            case "FGSY_MPDT2":
                ctripView.setTopicData(2,data.getInfos());
                break;
            case "FGSY_MPXT1":
                ctripView.setTopicData(3,data.getInfos());
                break;
            case "FGSY_MPXT2":
                ctripView.setTopicData(4,data.getInfos());
                break;
            default:
                break;
        }
    }

    /**
     * 设置下拉刷新的描述图片
     */
    private void bindXldhSection(CrumbInfoModel.Datas datas) {
        // A null datas or an empty info list keeps the current pull description image.
        if (datas == null)
            return;
        if (datas.getInfos() == null || datas.getInfos().isEmpty()) {
            return;
        }
        CrumbInfoModel.Info info = datas.getInfos().get(0);
        // The image sits inside the refresh view, so it is looked up there. Glide shows the
        // bundled drawable until the first info's large image loads.
        ImageView mLoadingImg = (ImageView) refreshView.findViewById(R.id.pull_ptr_desc);
        com.bumptech.glide.Glide.with(context).load(info.getLarge_image()).placeholder(R.drawable.pull_ptr_desc).into( mLoadingImg);
    }

    private void bindLvmmggSection(CrumbInfoModel.Datas data) {
        phoneView.bindDatas(data);
    }

    private void bindHotDestination(CrumbInfoModel.Datas data) {
        hotDestinationView.setVisibility(View.VISIBLE);
        hotDestinationView.bindDatas(data);
    }

    public void showBootAd(String url) {
        // A new popup is built on each call and replaces the stored reference; the ctrip, banner
        // and float views are handed to its builder.
        BootAdPopupWindow.Builder builder = new BootAdPopupWindow.Builder();
        builder.setContext(context)
                .setCtripView(ctripView)
                .setBannerView(bannerView)
                .setFloatView(floatView);
        adPopup = builder.build();
        adPopup.show(url);
    }

    private void loadCmsPage(String tagCodes, int page) {
        // Sends a GET request for one page of ten items, and the callback also receives the page
        // number.
        CmsPageCallback callback = new CmsPageCallback(this, page);
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", tagCodes);
        // The station code is read from the current location station when the request is made.
        params.put("stationCode", LocationUtils.getCurrentStation(context).getStationCode());
        params.put("page", page);
        params.put("pageSize", "10");
        RequestManager.get(context, ApiPaths.RequestType.CMS_INFO, params, callback);
    }

    private void loadCmsTags(String tagCodes2) {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", tagCodes2);
        params.put("stationCode", LocationUtils.getCurrentStation(context).getStationCode());
        // Unlike loadCmsPage, this sends a POST with no page or page size parameters.
        RequestManager.post(context, ApiPaths.RequestType.CMS_INFO, params, new CmsTagsCallback(this));
    }

    public void completeRefresh() {
        refreshView.onRefreshComplete();
    }

    public void setTopBarPosition(int top) {
        topBar.setOffset(top);
    }

    public void resetToDefault() {
        // Scrolls to the top and checks the weekend tab in both tab copies. It then reloads page 1
        // of "NSY_JDMP" and clears the tracking prefixes, so the next item click sets new ones.
        listView.smoothScrollToPositionFromTop(0, 0);
        weekendRadio.setChecked(true);
        topWeekendRadio.setChecked(true);

        //重新加载默认数据
        saleCodes = "SALE_JDPR,SALE_JDMORE";
        page = 1;
        tagCodes = "NSY_JDMP";
        loadCmsPage(tagCodes, page);
        //=====================处理各种埋点需求=====================
        clearAreaPrefixes();
    }

    private void clearAreaPrefixes() {
        jdAreaPrefix = "";
        zbyAreaPrefix = "";
        gnyAreaPrefix = "";
        cjyAreaPrefix = "";
    }

    /**
     * 区域点击
     *
     * @param saleCode 特卖Code值
     * @param index    顺序
     */
    private void trackAreaClick(final String saleCode, final String index) {
        // An unknown sale code keeps "<001>-". Example: saleCode "SALE_GNYPR,SALE_GNYMORE" with
        // index "2" and page path "p" reports "I区-<003>-2-p".
        String prefix = "<001>-";
        if ("SALE_JDPR,SALE_JDMORE".equals(saleCode)) {
            prefix = "<001>-";
        } else if ("SALE_ZBYPR,SALE_ZBYMORE".equals(saleCode)) {
            prefix = "<002>-";
        } else if ("SALE_GNYPR,SALE_GNYMORE".equals(saleCode)) {
            prefix = "<003>-";
        } else if ("SALE_CJYPR,SALE_CJYMORE".equals(saleCode)) {
            prefix = "<004>-";
        }
        EventTracker.onEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "I区-" + prefix + index + pagePathSuffix());
    }

    final void trackItemClick(final String saleCode, final int idx) {
        // The first click in each category fixes its prefix until clearAreaPrefixes. Example for
        // the JD codes: a first click at idx 2 stores "I区-001-3" and reports "I区-001-3-3", and a
        // later click at idx 0 reports "I区-001-3-1". An unknown code builds its label fresh each
        // time and stores nothing.
        String clickPostfix;
        String prefix = "I区-001-";
        if ("SALE_JDPR,SALE_JDMORE".equals(saleCode)) {
            if (TextUtils.isEmpty(jdAreaPrefix))
                jdAreaPrefix = prefix + (idx + 1);
            clickPostfix = jdAreaPrefix + "-" + (idx + 1);
        } else if ("SALE_ZBYPR,SALE_ZBYMORE".equals(saleCode)) {
            if (TextUtils.isEmpty(zbyAreaPrefix))
                zbyAreaPrefix = "I区-002-" + (idx + 1);
            clickPostfix = zbyAreaPrefix + "-" + (idx + 1);
        } else if ("SALE_GNYPR,SALE_GNYMORE".equals(saleCode)) {
            if (TextUtils.isEmpty(gnyAreaPrefix))
                gnyAreaPrefix = "I区-003-" + (idx + 1);
            clickPostfix = gnyAreaPrefix + "-" + (idx + 1);
        } else if ("SALE_CJYPR,SALE_CJYMORE".equals(saleCode)) {
            if (TextUtils.isEmpty(cjyAreaPrefix))
                cjyAreaPrefix = "I区-004-" + (idx + 1);
            clickPostfix = cjyAreaPrefix + "-" + (idx + 1);
        } else {
            clickPostfix = prefix + (idx + 1) + "-" + (idx + 1);
        }
        EventTracker.onEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", clickPostfix + pagePathSuffix());
    }

    private String pagePathSuffix() {
        // Returns empty when no page path is set; otherwise it returns the path with a leading
        // dash, so "p" becomes "-p".
        return !TextUtils.isEmpty(pagePath) ? "-" + pagePath : "";
    }

}
