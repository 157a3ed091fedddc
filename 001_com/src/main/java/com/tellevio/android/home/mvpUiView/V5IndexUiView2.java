/*
 * Builds and drives a home screen whose content sits in a load-more RecyclerView: it looks up
 * views in the root layout, inflates two header views into the list, and wires listeners and a
 * presenter. Server CMS data arrives through bindIndexData as a list of tagged blocks, and each
 * block is routed by its tag code to a binder for its section, such as the banner, channel grids,
 * promotions, recommendations or nearby shops. refreshModules then hides or clears each section
 * whose tag was requested but is missing from the server's reply. Each tab exists twice, once in
 * the list header and once in the root layout; both sets share one click listener and resetTabs
 * resets them together before requesting the first page of items. The small channel entries in
 * displayedInfos and the grid count feed the boot ad popup and the more icon, and the remaining
 * helpers build paged CMS requests and compose tracking labels from the current sale tag pair and
 * page path.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.Json;
import com.tellevio.android.home.fragment.V5IndextFragment2;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.V5IndexBoModel2;
import com.tellevio.android.home.mvpBoModel.V5IndexGpsModel2;
import com.tellevio.android.home.view.FloatView;
import com.tellevio.android.home.view.HomeLimitTimeBuyView;
import com.tellevio.android.home.view.HomePromotionView;
import com.tellevio.android.home.view.HomeTopBar;
import com.tellevio.android.home.view.HotDestinationView;
import com.tellevio.android.home.view.Just4PhoneView;
import com.tellevio.android.home.view.PageGridChannelView;
import com.tellevio.android.home.view.RecommendView;
import com.tellevio.android.home.view.VerticalBannerView;
import com.tellevio.android.view.BootAdPopupWindow;
import com.tellevio.android.view.HomeMiddleView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.adapter.ListAdapter;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ImageInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.ChannelView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.ui.layout.NotScrollableListView;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.DrawRectTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view reference is filled in by the constructor through initViews, so the other methods
 * assume that the root layout held each id looked up there and that construction has finished.
 */
public class V5IndexUiView2 implements IUiView {

    Context context;
    private V5IndextFragment2 fragment;
    private View rootView;
    /**Presenters*/
    private V5IndexUiListener2 uiListener;

    /**Views*/
    private FloatView floatView;
    private SpringView refreshView;
    LoadMoreRecyclerView recyclerView;
    private HomeTopBar topBar;
    ImageView toTopView;
    private BannerView bannerView;
    private PageGridChannelView gridChannelView;
    /**
     * Number of infos last passed to the grid channel, or 0 when there were none; showBootAd
     * passes it to the popup as the grid count.
     */
    private int gridChannelCount;
    private ChannelView smallChannelView;
    private VerticalBannerView verticalBannerView;
    private HomePromotionView promotionView;
    private HotDestinationView hotDestinationView;
    private LinearLayoutCompat recommendLayout;
    private DrawRectTextView recommendLabel;
    private RecommendView hotRecommendView;
    private Just4PhoneView just4PhoneView;
    private HomeLimitTimeBuyView limitTimeBuyView;
    private HomeMiddleView middleView;
    private NotScrollableListView nearbyShopListView;
    View naviTabView;
    View bottomAlignTopLayout;
    private BootAdPopupWindow bootAdPopup;

    /**Data sources*/
    List<CrumbInfoModel.Info> displayedInfos = new ArrayList<>();

    /**States*/
    String pagePath = "";
    /**
     * Set from the seckill response in onSecKillLoaded just before bindSecKillSales hands it to
     * the limit-buy view.
     */
    private String secKillGroupSiteId;

    /**
     * The AlignTop buttons come from bottomAlignTopLayout in the root layout and the others from
     * the inflated navi tab header; resetTabs checks both weekend buttons together.
     */
    RadioButton weekendAlignTopButton;
    RadioButton weekendButton;
    RadioButton holidayAlignTopButton;
    RadioButton holidayButton;
    RadioButton homelandAlignTopButton;
    RadioButton homelandButton;
    RadioButton abroadAlignTopButton;
    RadioButton abroadButton;

    int[] firstTabLocation = new int[2];
    int[] secondTabLocation = new int[2];
    /**
     * Per-section tracking prefixes, empty until the first item click in that section fills them;
     * they are cleared in initViews and by resetTabs.
     */
    private String jdAreaId = "";
    private String zbyAreaId = "";
    private String gnyAreaId = "";
    private String cjyAreaId = "";

    /**
     * Comma-joined pair of sale tag codes that selects the section used in tracking labels; this
     * default pair is what resetTabs restores, and it matches the first branch of both tracking
     * methods.
     */
    String saleTagCodes = "SALE_JDPR,SALE_JDMORE";
    /**
     * Paging state handed to requestCmsPage; resetTabs puts it back to page 1 and domestic.
     */
    int currentPage = 1;
    boolean isDomestic = true;

    /**
     * Adapter for the paged list rows, created and attached in initHeaderViews.
     */
    BaseRVAdapter<CrumbInfoModel.Info> itemAdapter;

    /**
     * Tag code of the paged list; resetTabs sets it to NSY_JDMP before requesting the first page.
     */
    String currentTagCode;

    /**
     * The collaborators are stored first because initViews and everything it triggers read
     * context, fragment and rootView.
     */
    public V5IndexUiView2(Context context, V5IndextFragment2 fragment, View rootView) {
        // Reference AntilazyLoad when class verification is enabled
        if (ClassVerifier.ENABLED) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.fragment = fragment;
        this.rootView = rootView;
        // Views, headers, listeners and the presenter are all set up here, so the object is usable
        // as soon as it is constructed.
        initViews();
    }

    public void closeFloatView() {
        floatView.close();
    }

    // 加载地理位置
    public void loadGpsData() {
        // A new V5IndexGpsModel2 is built on each call from the context and fragment, and its
        // requestLocation starts at once.
        new V5IndexGpsModel2(context, fragment).requestLocation();
    }

    public void initViews() {
        floatView = (FloatView) rootView.findViewById(R.id.tray_view);
        refreshView = (SpringView) rootView.findViewById(R.id.refreshView);
        // The pull header starts with pull_ptr_desc as its logo; bindXldhLogo later loads into the
        // header's ali_header_logo view and uses the same drawable as its fallback.
        refreshView.setHeader(new AliHeader(context, R.drawable.pull_ptr_desc, true));
        // The fragment receives the pull-to-refresh callbacks.
        refreshView.setListener(fragment);

        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        toTopView = (ImageView) rootView.findViewById(R.id.to_top_view);
        toTopView.setOnClickListener(new ToTopClickListener2(this));
        // floatView can be attached only after recyclerView has been looked up, because the list
        // is passed to it as its parent.
        floatView.attachToParent(recyclerView);
        topBar = (HomeTopBar) rootView.findViewById(R.id.id_home_top_bar);

        // Area ids start empty so that the first item click in each section records its own
        // prefix.
        clearAreaIds();
        // Headers are built before initPresenter runs, and every binder that builds click
        // listeners uses uiListener, which exists only once this method returns.
        initHeaderViews();
        initPresenter(rootView);
    }

    public void initPresenter(View rootView) {
        uiListener = new V5IndexUiListener2();
        uiListener.setContext(context).bindView(this);
    }

    private void initHeaderViews() {
        // The align-top tab bar is in the root layout, outside the list, while the navi tab bar
        // below is inflated as a list header; both sets must be bound before bindTabClicks, which
        // uses all eight buttons.
        bottomAlignTopLayout = rootView.findViewById(R.id.bottom_align_top_layout);
        bindAlignTopTabs(bottomAlignTopLayout);

        // Inflated with recyclerView as its parent but not attached, so layout params resolve
        // while addHeaderView decides where the view goes.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_index_header, recyclerView, false);
        bannerView = (BannerView) headerView.findViewById(R.id.id_home_banner);
        gridChannelView = (PageGridChannelView) headerView.findViewById(R.id.id_home_grid_channel);
        smallChannelView = (ChannelView) headerView.findViewById(R.id.id_home_small_channel);
        verticalBannerView = (VerticalBannerView) headerView.findViewById(R.id.id_home_vertical_banner);
        promotionView = (HomePromotionView) headerView.findViewById(R.id.id_home_promotion);
        hotDestinationView = (HotDestinationView) headerView.findViewById(R.id.id_home_hot_destination);
        recommendLayout = (LinearLayoutCompat) headerView.findViewById(R.id.id_home_recommend);
        recommendLabel = (DrawRectTextView) headerView.findViewById(R.id.id_label_home_recommend);
        hotRecommendView = (RecommendView) headerView.findViewById(R.id.id_home_hot_recommend);
        just4PhoneView = (Just4PhoneView) headerView.findViewById(R.id.id_home_just4phone);
        limitTimeBuyView = (HomeLimitTimeBuyView) headerView.findViewById(R.id.id_home_limitbuy);
        middleView = (HomeMiddleView) headerView.findViewById(R.id.id_home_rmhd);
        nearbyShopListView = (NotScrollableListView) headerView.findViewById(R.id.id_home_nearby_shop);

        naviTabView = LayoutInflater.from(context).inflate(R.layout.layout_home_navi_real_tab, recyclerView, false);
        bindNaviTabs(naviTabView);

        // Order matters: the content header comes first and the navi tabs sit directly below it,
        // above the paged rows.
        recyclerView.addHeaderView(headerView);
        recyclerView.addHeaderView(naviTabView);
        recyclerView.addOnScrollListener(new ListScrollListener2(this));
        // The adapter is kept in itemAdapter so that paged results can be added to it later.
        recyclerView.setAdapter(itemAdapter = new ChannelItemAdapter(this, context, R.layout.layout_list_main_item));
        recyclerView.setLoadMoreListener(new LoadMoreListener(this));
        bindTabClicks();
    }

    private void bindNaviTabs(View navigateView) {
        weekendButton = (RadioButton) navigateView.findViewById(R.id.weekend_view);
        holidayButton = (RadioButton) navigateView.findViewById(R.id.holiday_view);
        homelandButton = (RadioButton) navigateView.findViewById(R.id.homeland_view);
        abroadButton = (RadioButton) navigateView.findViewById(R.id.abroad_view);
    }

    private void bindAlignTopTabs(View align_top_view) {
        weekendAlignTopButton = (RadioButton) align_top_view.findViewById(R.id.weekend_align_top_view);
        holidayAlignTopButton = (RadioButton) align_top_view.findViewById(R.id.holiday_align_top_view);
        homelandAlignTopButton = (RadioButton) align_top_view.findViewById(R.id.homeland_align_top_view);
        abroadAlignTopButton = (RadioButton) align_top_view.findViewById(R.id.abroad_align_top_view);
    }

    private void bindTabClicks() {
        // All eight buttons share a single TabClickListener created with this view.
        TabClickListener listener = new TabClickListener(this);
        weekendAlignTopButton.setOnClickListener(listener);
        weekendButton.setOnClickListener(listener);
        holidayAlignTopButton.setOnClickListener(listener);
        holidayButton.setOnClickListener(listener);
        homelandAlignTopButton.setOnClickListener(listener);
        homelandButton.setOnClickListener(listener);
        abroadAlignTopButton.setOnClickListener(listener);
        abroadButton.setOnClickListener(listener);
    }

    /**
     * Restarts banner auto-play and vertical scrolling and records a forward analytics event with
     * the fixed key 3PinDsyw; onPause stops the same two animations, and the null checks skip any
     * view the layout did not provide.
     */
    public void onResume() {
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
        if (verticalBannerView != null) {
            verticalBannerView.startScroll();
        }
        AnalyticsCollector.collect(context, null, "forward", "3PinDsyw");
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
        if (verticalBannerView != null) {
            verticalBannerView.stopScroll();
        }
    }

    /**
     * A null or empty path is ignored and the previous value is kept; a stored path is also
     * appended to tracking labels by areaSuffix and passed to the grid channel the next time it is
     * bound.
     */
    public void setPagePath(String pagePath) {
        if (!StringUtils.isEmpty(pagePath)) {
            this.pagePath = pagePath;
            EventTracker.trackEventWithKey(context, CmViews.APPINDEXFRAGMENT, null, pagePath, "PagePath");
            // Titles longer than three characters are cut to three plus an ellipsis, so abcdef
            // becomes abc... while abc stays as it is.
            String trimPath = pagePath.length() > 3 ? pagePath.substring(0, 3) + "..." : pagePath;
            topBar.setTitle(trimPath);
        }
    }

    /**
     * Hides or clears each section that params requested but whose tag code is missing from
     * channelCode, the codes the server returned. Each check is a plain substring test on the two
     * strings, and nothing happens when channelCode is null or empty.
     */
    public void refreshModules(String channelCode, RequestParams params) {
        if (!StringUtils.isEmpty(channelCode)) {
            // The banner is judged only when the request included NSY_BANNER7.
            if (params.toString().contains("NSY_BANNER7")) {
                if (!channelCode.contains("NSY_BANNER7")) {
                    bannerView.setVisibility(View.GONE);
                }
            }
            // This block runs only when params contains this exact comma-joined list as one run of
            // text, so a request naming only some of these tags skips every check inside it.
            if (params.toString().contains("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG")) {
                if (!channelCode.contains("NSY_NBA_76")) {
                    gridChannelView.setVisibility(View.GONE);
                }
                if (!channelCode.contains("NSY_ICON_763")) {
                    smallChannelView.setVisibility(View.GONE);
                }
                if (!channelCode.contains("LVMMTT")) {
                    // Passing null clears the vertical banner instead of hiding it.
                    bindVerticalBanner(null);
                }
                // Each promotion tag has its own reset in updatePromotionByTag: NSY_DC hides and
                // clears the whole view, while each column tag hides only its own column layout.
                if (!channelCode.contains("NSY_DC")) {
                    updatePromotionByTag("NSY_DC");
                }
                if (!channelCode.contains("NSY_SYDC4L")) {
                    updatePromotionByTag("NSY_SYDC4L");
                }
                if (!channelCode.contains("NSY_SYDC2L")) {
                    updatePromotionByTag("NSY_SYDC2L");
                }
                // The recommend tags reset through updateRecommendByTag, which clears the matching
                // item kind in hotRecommendView, or hides just4PhoneView for RMTJ_2L.
                if (!channelCode.contains("RMTJ_BIG")) {
                    updateRecommendByTag("RMTJ_BIG");
                }
                if (!channelCode.contains("RMTJ_2L")) {
                    updateRecommendByTag("RMTJ_2L");
                }
                if (!channelCode.contains("RMTJ_SMALL")) {
                    updateRecommendByTag("RMTJ_SMALL");
                }
                if (!channelCode.contains("RMTJ_LIST")) {
                    updateRecommendByTag("RMTJ_LIST");
                }
                if (!channelCode.contains("TMTJ")) {
                    middleView.setVisibility(View.GONE);
                }
                // Either hot destination tag on its own keeps the view; it is hidden only when
                // both are absent.
                if (!channelCode.contains("RMMD_PHOTO") && !channelCode.contains("RMMD_WORD")) {
                    hotDestinationView.setVisibility(View.GONE);
                }
            }
            // The limit-buy view is hidden when channelCode has no "groupSiteId" and shown when it
            // does. onSecKillLoaded then sets the final state.
            if(params.toString().contains("seckillType")){
                if(!channelCode.contains("groupSiteId")){
                    setLimitBuyVisible(false);
                }else{
                    setLimitBuyVisible(true);
                }
            }
            // The nearby shop list is emptied as well as hidden, so no old rows remain when it is
            // shown again.
            if(params.toString().contains("O2OSTORE")){
                if(!channelCode.contains("O2OSTORE")){
                    nearbyShopListView.removeAllViews();
                    nearbyShopListView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden section takes no space in the header.
     */
    private void setLimitBuyVisible(boolean isVisible) {
        limitTimeBuyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the banner again, since refreshModules may have hidden it, and wraps each info in a
     * BannerItemBuilder in server order.
     */
    private void bindBanner(CrumbInfoModel.Datas message) {
        bannerView.setVisibility(View.VISIBLE);
        List<BannerItem> bannerItems = new ArrayList<>();
        for (CrumbInfoModel.Info info : message.getInfos()) {
            bannerItems.add(new BannerItemBuilder(this, info));
        }
        bannerView.setItems(bannerItems);
    }

    private void bindGridChannel(CrumbInfoModel.Datas message) {
        // The count is stored even when it is zero so that showBootAd gets the current size; with
        // no infos, the view itself is left unchanged.
        gridChannelCount = message.getInfos() != null ? message.getInfos().size() : 0;
        if (message.getInfos() != null && gridChannelCount > 0) {
            gridChannelView.setPagePath(pagePath);
            gridChannelView.setInfos(message.getInfos());
        }
    }

    private void bindVerticalBanner(CrumbInfoModel.Datas message) {
        verticalBannerView.setData(message);
    }

    /**
     * Right-side ad data goes to the same vertical banner view.
     */
    private void bindRightSad(CrumbInfoModel.Datas message) {
        verticalBannerView.setRightAdData(message);
    }

    /**
     * Keeps at most eight icons: a list of up to eight infos is shown as it is, and a longer list
     * keeps its first seven plus a placeholder with isMoreObject set. For example, twelve infos
     * give seven icons and one more entry, eight in total, while exactly eight infos give eight
     * icons and no placeholder.
     */
    private void bindSmallChannel(CrumbInfoModel.Datas message) {
        // Cleared first, so a null infos list leaves nothing for showBootAd and updateMoreIcon to
        // count.
        displayedInfos.clear();
        if (message.getInfos() != null) {
            if( message.getInfos().size() <= 8) { // 兼容服务端返回不到 8个图标的情况
                displayedInfos.addAll(message.getInfos());
            } else {
                displayedInfos.addAll(message.getInfos().subList(0, 7));
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                displayedInfos.add(info);
            }
            // Old icons are removed before setChannels adds the new set.
            smallChannelView.removeAllViews();
            String cacheKey = buildStationCmsUrl();
            String serverObject = V5IndexBoModel2.getCache().get(cacheKey);
            String localObject = SharedPrefsUtil.getString(context, cacheKey);
            // The more icon gets the read drawable only when the cached server value for the
            // station key is non-null and equals the value stored in shared preferences; a missing
            // server value or any difference gives the unread drawable.
            int resId = (serverObject != null && serverObject.equals(localObject)) ? R.drawable.nsa_more : R.drawable.nsa_more_unread;
            List<Integer> resIds = new ArrayList<>();
            List<String> urlList = new ArrayList<>();

            for (CrumbInfoModel.Info info : displayedInfos) {
                // Regular entries take their icon from Json.getIconResId and the placeholder takes
                // the read or unread more drawable; both lists stay index-aligned with
                // displayedInfos.
                resIds.add(info.isMoreObject() ? resId : Json.getIconResId(info));
                urlList.add(info.getLarge_image());
            }
            smallChannelView.setChannels(urlList, resIds);
            smallChannelView.setOnChannelClickListener(new SmallChannelClickListener(this));
        }
    }

    /**
     * Builds the key used by both the server cache and shared preferences: the CMS_INFO URL
     * followed by the params string holding the selected city's station code and channel code TJ,
     * so each station has its own read state.
     */
    private String buildStationCmsUrl() {
        CitySelectedModel model = LocationUtils.getSelectedCity(LvmmApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("stationCode", model.getStationCode());
        params.put("channelCode", "TJ");
        return ApiPaths.RequestType.CMS_INFO.getUrl() + params.toString();
    }

    /**
     * Each tag resets only its own part, and the binders call this before filling a section so
     * earlier content is dropped; hideColumns gets true for the four-column tag and false for the
     * two-column tag.
     */
    private void updatePromotionByTag(String tagCode) {
        if ("NSY_DC".equals(tagCode)) {
            promotionView.setVisibility(View.GONE);
            promotionView.clear();
        }
        if ("NSY_SYDC4L".equals(tagCode)) {
            promotionView.hideColumns(true);
        }
        if ("NSY_SYDC2L".equals(tagCode)) {
            promotionView.hideColumns(false);
        }
    }

    /**
     * The flag pairs passed to clearItems match those the binders pass to addItem: true,false for
     * big items, false,true for small and false,false for list items, so each call clears only one
     * kind.
     */
    private void updateRecommendByTag(String tagCode) {
        if ("RMTJ_2L".equals(tagCode)) {
            just4PhoneView.setVisibility(View.GONE);
        }
        if ("RMTJ_BIG".equals(tagCode)) {
            hotRecommendView.clearItems(true, false);
        }
        if ("RMTJ_SMALL".equals(tagCode)) {
            hotRecommendView.clearItems(false, true);
        }
        if ("RMTJ_LIST".equals(tagCode)) {
            hotRecommendView.clearItems(false, false);
        }
    }

    /**
     * Resets the promotion first, which hides it, then shows it again with only the first info as
     * a single image; an empty or null list leaves it hidden. Clicks report HOMEI001.
     */
    private void bindDailyPromotion(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos = message.getInfos();
        updatePromotionByTag("NSY_DC");
        if (infos != null && infos.size() > 0) {
            CrumbInfoModel.Info info = infos.get(0);
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setSingleImage(new ImageInfoModel.Builder()
                    .setImageUrl(info.getLarge_image())
                    .setDefaultResId(R.drawable.lvyue_loading)
                    .setClickListener(uiListener.createClickListener(info, EventIdsVo.HOMEI001))
                    .build(), info.getImage());
        }
    }

    /**
     * Each column binder resets its own columns, then hands the whole info list and the presenter
     * to the promotion view.
     */
    private void bindSyDc2l(CrumbInfoModel.Datas message) {
        updatePromotionByTag("NSY_SYDC2L");
        promotionView.setTwoColumns(message.getInfos(), uiListener);
    }

    private void bindSyDc4l(CrumbInfoModel.Datas message) {
        updatePromotionByTag("NSY_SYDC4L");
        promotionView.setFourColumns(message.getInfos(), uiListener);
    }

    /**
     * Sets the title, then hides the view and shows it again only for a non-empty list.
     */
    private void bindRmtj2l(CrumbInfoModel.Datas message) {
        just4PhoneView.setTitle(message.getTag_name());
        List<CrumbInfoModel.Info> infos = message.getInfos();
        updateRecommendByTag("RMTJ_2L");
        if (infos != null && infos.size() > 0) {
            just4PhoneView.setVisibility(View.VISIBLE);
            just4PhoneView.setInfos(infos);
        }
    }

    /**
     * Clears earlier big items and shows the recommend block even when the list is empty, then
     * adds one big image per info that reports HOMED001 when clicked.
     */
    private void bindRmtjBig(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos = message.getInfos();
        recommendLabel.setText(message.getTag_name());
        updateRecommendByTag("RMTJ_BIG");
        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {
            CrumbInfoModel.Info info;
            for (int i = 0; i < infos.size(); i++) {
                info = infos.get(i);
                hotRecommendView.addItem(true, false, new ImageInfoModel.Builder()
                        .setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.lvyue_loading)
                        .setClickListener(uiListener.createClickListener(info, EventIdsVo.HOMED001))
                        .build());
            }
        }
    }

    /**
     * Works like bindRmtjBig but adds small items with the yyp_loading placeholder; the first item
     * reports HOMED002 and each later one HOMED003.
     */
    private void bindRmtjSmall(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos =  message.getInfos();
        updateRecommendByTag("RMTJ_SMALL");
        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {
            CrumbInfoModel.Info info;
            for (int i = 0; i < infos.size(); i++) {
                info = infos.get(i);
                hotRecommendView.addItem(false, true, new ImageInfoModel.Builder()
                        .setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.yyp_loading)
                        .setClickListener(uiListener.createClickListener(info, i==0?EventIdsVo.HOMED002:EventIdsVo.HOMED003))
                        .build());
            }
        }
    }

    /**
     * List items report one of three event ids by position: index 0 gets HOMED004, index 1
     * HOMED005, and every index from 2 on HOMED006.
     */
    private void bindRmtjList(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos = message.getInfos();
        updateRecommendByTag("RMTJ_LIST");
        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {
            CrumbInfoModel.Info info;
            for (int i = 0; i < infos.size(); i++) {
                info = infos.get(i);
                hotRecommendView.addItem(false, false, new ImageInfoModel.Builder()
                        .setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.yyp_loading)
                        .setClickListener(uiListener.createClickListener(info, i==0?EventIdsVo.HOMED004:i==1?EventIdsVo.HOMED005:EventIdsVo.HOMED006))
                        .build());
            }
        }
    }

    /**
     * Shows the limit-buy view only for a non-empty sale list, giving it the group site id stored
     * by onSecKillLoaded before the sales; a null or empty list hides it.
     */
    private void bindSecKillSales(List<SpecialSaleInfo> infos) {
        if (infos != null && infos.size() > 0) {
            setLimitBuyVisible(true);
            limitTimeBuyView.setGroupSiteId(secKillGroupSiteId);
            limitTimeBuyView.setSaleInfos(infos);
        } else {
            setLimitBuyVisible(false);
        }
    }

    /**
     * Shows the middle view only for a non-empty list and never hides it; hiding happens in
     * refreshModules when TMTJ is missing.
     */
    private void bindTmtj(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos = message.getInfos();
        if (infos != null && infos.size() > 0) {
            middleView.setVisibility(View.VISIBLE);
            middleView.setInfos(infos);
        }
    }

    /**
     * Starts hidden and empty, so a null or empty list leaves no old rows; otherwise a new adapter
     * for this list is attached.
     */
    private void bindNearbyShops(CrumbInfoModel.Datas message) {
        List<CrumbInfoModel.Info> infos = message.getInfos();
        nearbyShopListView.setVisibility(View.GONE);
        nearbyShopListView.removeAllViews();

        if (infos != null && infos.size() > 0) {
            nearbyShopListView.setVisibility(View.VISIBLE);
            ListAdapter<CrumbInfoModel.Info> listAdapter = new NearbyShopAdapter(this, context, infos, R.layout.home_nearby_shop_layout);
            nearbyShopListView.setListAdapter(listAdapter);
            listAdapter.clear();
            listAdapter.addAll(infos);

            // The click listener is given the same infos list that fills the adapter.
            nearbyShopListView.setOnItemClickListener(new NearbyShopClickListener(this, infos));
        }
    }

    /**
     * Anything that is not a SpecialSecKillModel, null included, or a model without data hides the
     * limit-buy view; otherwise the group site id is stored before the sales are bound, because
     * bindSecKillSales reads it.
     */
    public <T> void onSecKillLoaded(T message) {
        if (message != null && message instanceof SpecialSecKillModel) {
            SpecialSecKillModel secKillModel = (SpecialSecKillModel) message;
            if (secKillModel.getData() != null) {
                secKillGroupSiteId = secKillModel.getData().groupSiteId;
                bindSecKillSales(secKillModel.getData().getDataInfos());
            } else {
                setLimitBuyVisible(false);
            }
        } else {
            setLimitBuyVisible(false);
        }
    }

    /**
     * Walks the blocks in list order and routes each CrumbInfoModel.Datas by its tag code; other
     * object types and unknown tags are skipped. A tag that appears twice is bound twice, so the
     * later block sets the final state of its section.
     */
    public <T> void bindIndexData(List<T> allData) {
        CrumbInfoModel.Datas message;
        for (int i = 0; i < allData.size(); i++) {
            T object = allData.get(i);
            if (object instanceof CrumbInfoModel.Datas) {
                message = (CrumbInfoModel.Datas) object;
                String tagCode = message.getTag_code();
                if ("NSY_BANNER7".equals(tagCode)) {
                    bindBanner(message);
                } else if ("NSY_NBA_76".equals(tagCode)) {
                    bindGridChannel(message);
                } else if ("NSY_ICON_763".equals(tagCode)) {
                    bindSmallChannel(message);
                } else if ("LVMMTT".equals(tagCode)) {
                    bindVerticalBanner(message);
                } else if ("NSY_DC".equals(tagCode)) {
                    bindDailyPromotion(message);
                } else if ("NSY_SYDC4L".equals(tagCode)) {
                    bindSyDc4l(message);
                } else if ("NSY_SYDC2L".equals(tagCode)) {
                    bindSyDc2l(message);
                } else if ("RMMD_WORD".equals(tagCode) || "RMMD_PHOTO".equals(tagCode)) {
                    // Both hot destination tags go to the same binder.
                    bindMmdList(message);
                } else if ("RMTJ_2L".equals(tagCode)) {
                    bindRmtj2l(message);
                } else if ("RMTJ_BIG".equals(tagCode)) {
                    bindRmtjBig(message);
                } else if ("RMTJ_SMALL".equals(tagCode)) {
                    bindRmtjSmall(message);
                } else if ("RMTJ_LIST".equals(tagCode)) {
                    bindRmtjList(message);
                } else if ("TMTJ".equals(tagCode)) {
                    bindTmtj(message);
                } else if ("O2OSTORE".equals(tagCode)) {
                	bindNearbyShops(message);
                } else if ("RIGHT_SAD".equals(tagCode)) {
                    bindRightSad(message);
                } else if ("LVMMGG".equals(tagCode)) {
                    bindLvmmgg(message);
                } else if ("NSY_XLDH".equals(tagCode)) {
                    bindXldhLogo(message);
                }
            }
        }
    }

    /**
     * Replaces the pull-to-refresh header logo with the first info's image, showing pull_ptr_desc
     * while it loads or if loading fails; a null or empty block leaves the logo unchanged.
     */
    private void bindXldhLogo(CrumbInfoModel.Datas message) {
        if (message != null && message.getInfos() != null && !message.getInfos().isEmpty()) {
            CrumbInfoModel.Info info = message.getInfos().get(0);
            ImageView imageView = (ImageView) refreshView.findViewById(R.id.ali_header_logo);
            com.bumptech.glide.Glide.with(context)
                    .load(info.getLarge_image())
                    .error(R.drawable.pull_ptr_desc)
                    .placeholder(R.drawable.pull_ptr_desc)
                    .into(imageView);
        }
    }

    private void bindLvmmgg(CrumbInfoModel.Datas message) {
        just4PhoneView.setAnnouncement(message);
    }

    /**
     * Shows the view again in case refreshModules hid it, then passes the whole block on.
     */
    private void bindMmdList(CrumbInfoModel.Datas message) {
        hotDestinationView.setVisibility(View.VISIBLE);
        hotDestinationView.setData(message);
    }

    // 显示广告
    public void showBootAd(String imageUrl) {
        // The popup gets the views it is laid out against, plus the grid count and the number of
        // small channel entries set by the binders; called before bindIndexData, it gets zero for
        // both counts.
        BootAdPopupWindow.Builder b = new BootAdPopupWindow.Builder();
        b.setContext(context).setAnchorView(gridChannelView).setBannerView(bannerView)
                .setGridChannelView(gridChannelView).setChannelView(smallChannelView).setFloatView(floatView)
        .setGridCount(gridChannelCount).setChannelCount(displayedInfos.size());
        bootAdPopup = b.build();
        bootAdPopup.show(imageUrl);
    }

    /**
     * Acts only when eight small channel entries are shown and the eighth is the more placeholder,
     * so a list of exactly eight server icons is left alone.
     */
    public void updateMoreIcon() {
        if(displayedInfos.size() >= 8 && (displayedInfos.size() < 8 || displayedInfos.get(7).isMoreObject())) {
            String cacheKey = buildStationCmsUrl();

            String serverObject = V5IndexBoModel2.getCache().get(cacheKey);
            String localObject = SharedPrefsUtil.getString(context, cacheKey);
            // Child 7 is the eighth icon, which matches the placeholder's index in displayedInfos.
            ImageView moreButton = (ImageView) smallChannelView.getChildAt(7); // 8个tab,最后一个是"更多"
            // Any bitmap is cleared first, then the read or unread drawable is chosen as in
            // bindSmallChannel, with an empty server value counting as unread.
            moreButton.setImageBitmap(null);
            if(!TextUtils.isEmpty(serverObject)) {
                if(serverObject.equals(localObject)) {
                    moreButton.setImageResource(R.drawable.nsa_more);
                } else {
                    moreButton.setImageResource(R.drawable.nsa_more_unread);
                }
            } else {
                moreButton.setImageResource(R.drawable.nsa_more_unread);
            }
        }
    }

    /**
     * Sends one request for a page of ten items, to CMS_INFO for domestic pages and to
     * CMS_NEW_TRAVELINGABROAD otherwise; the isDomestic parameter, not the field of the same name,
     * makes this choice, and the callback is built with the same page index and flag.
     */
    private void requestCmsPage(String tagCodes, int pageIndex, boolean isDomestic) {
        PageRequestCallback callback = new PageRequestCallback(this, pageIndex, isDomestic);

        RequestParams params = new RequestParams();
        fillRequestParams(params, tagCodes, isDomestic);
        params.put("page", pageIndex);
        params.put("pageSize", "10");

        RequestManager.request(context,
                isDomestic ? ApiPaths.RequestType.CMS_INFO
                        : ApiPaths.RequestType.CMS_NEW_TRAVELINGABROAD, params, callback);
    }

    /**
     * Writes into the given params and returns that same object: domestic requests carry
     * channelCode NSY, the tag codes and the city's station code, while other requests carry type
     * HOME, the tag codes as subType and the city's from-destination id as stationId.
     */
    private RequestParams fillRequestParams(RequestParams params, String tagCodes, boolean isDomestic) {
        if (isDomestic) {
            params.put("channelCode", "NSY");
            params.put("tagCodes", tagCodes);
            params.put("stationCode", LocationUtils.getSelectedCity(context).getStationCode());
        } else {
            params.put("type", "HOME");
            params.put("subType", tagCodes);
            params.put("stationId", LocationUtils.getSelectedCity(context).getFromDestId());
        }
        return params;
    }

    /**
     * Builds the domestic params by hand for a single tag code and sends them to CMS_INFO with a
     * TagCodeCallback.
     */
    private void requestTagCodes(String tagCode) {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", tagCode);
        params.put("stationCode", LocationUtils.getSelectedCity(context).getStationCode());
        RequestManager.request(context, ApiPaths.RequestType.CMS_INFO, params, new TagCodeCallback(this));
    }

    public void refresh() {
        // Starts the pull-to-refresh from code, as a pull gesture would.
        refreshView.startRefresh();
    }

    public void setTopBarAlpha(int alpha) {
        topBar.updateAlpha(alpha);
    }

    /**
     * Returns the list to its starting state: domestic, the weekend tab checked in both tab bars,
     * the default sale pair, page 1 and tag NSY_JDMP, then requests that first page. Area ids are
     * cleared afterwards so that the next item click in each section records a new prefix.
     */
    public void resetTabs() {
        isDomestic = true;
        weekendButton.setChecked(true);
        weekendAlignTopButton.setChecked(true);
        saleTagCodes = "SALE_JDPR,SALE_JDMORE";

        currentPage = 1;
        currentTagCode = "NSY_JDMP";
        requestCmsPage(currentTagCode, currentPage, isDomestic);

        clearAreaIds();
    }

    private void clearAreaIds() {
        jdAreaId = "";
        zbyAreaId = "";
        gnyAreaId = "";
        cjyAreaId = "";
    }

    /* Tracking */
    private void trackAreaClick(String saleTagCodes, String areaBtn) {
        // Each known sale pair has a fixed prefix, and an unknown pair falls back to the same
        // prefix as the default pair.
        String areaId = "<001>-";
        if ("SALE_JDPR,SALE_JDMORE".equals(saleTagCodes)) {
            areaId = "<001>-";
        } else if ("SALE_ZBYPR,SALE_ZBYMORE".equals(saleTagCodes)) {
            areaId = "<002>-";
        } else if ("SALE_GNYPR,SALE_GNYMORE".equals(saleTagCodes)) {
            areaId = "<003>-";
        } else if ("SALE_CJYPR,SALE_CJYMORE".equals(saleTagCodes)) {
            areaId = "<004>-";
        }
        EventTracker.trackEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "I区-" + areaId + areaBtn + areaSuffix());
    }

    /**
     * The first item click in a section fixes that section's id as its prefix plus the clicked
     * position, and later clicks append their own position to it. For example, a first click at
     * index 2 in the default section stores I区-001-3 and reports I区-001-3-3, and a later click at
     * index 0 reports I区-001-3-1. An unknown pair reports I区-001-p-p for position p.
     */
    private void trackAreaItemClick(String saleTagCodes, int index) {
        // Positions are one-based.
        int position = index + 1;
        String areaId = "I区-001-" + position + "-" + position;
        if ("SALE_JDPR,SALE_JDMORE".equals(saleTagCodes)) {
            if (TextUtils.isEmpty(jdAreaId)) {
                jdAreaId = "I区-001-" + (index + 1);
            }
            areaId = jdAreaId + "-" + position;
        } else if ("SALE_ZBYPR,SALE_ZBYMORE".equals(saleTagCodes)) {
            if (TextUtils.isEmpty(zbyAreaId)) {
                zbyAreaId = "I区-002-" + (index + 1);
            }
            areaId = zbyAreaId + "-" + position;
        } else if ("SALE_GNYPR,SALE_GNYMORE".equals(saleTagCodes)) {
            if (TextUtils.isEmpty(gnyAreaId)) {
                gnyAreaId = "I区-003-" + (index + 1);
            }
            areaId = gnyAreaId + "-" + position;
        } else if ("SALE_CJYPR,SALE_CJYMORE".equals(saleTagCodes)) {
            if (TextUtils.isEmpty(cjyAreaId)) {
                cjyAreaId = "I区-004-" + (index + 1);
            }
            areaId = cjyAreaId + "-" + position;
        }
        EventTracker.trackEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", areaId + areaSuffix());
    }

    /**
     * Empty until setPagePath receives a non-empty path; after that, every label ends with a dash
     * and the path.
     */
    private String areaSuffix() {
        return !TextUtils.isEmpty(pagePath) ? "-" + pagePath : "";
    }
}
