/*
 * Builds the home page's module views and fills or resets them from tagged module data. The
 * constructor looks up the scroll view, float view, top bar and every module view under the root
 * view. It then creates the UI listener and the bottom view, so all views exist before any bind
 * call. bindModules walks a list of tagged modules and sends each one, by its tag code, to a bind
 * method that fills, resets or hides one view. refreshByTags hides or clears modules whose tags
 * were requested but are absent from the returned tag codes. State kept while binding (itemCount,
 * infoList, groupSiteId) is later read by showBootAd, updateMoreIcon and bindSeckill.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.V5IndexBoModel;
import com.tellevio.android.home.mvpBoModel.V5IndexGpsModel;
import com.tellevio.android.home.view.CtripView;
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
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ImageInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.util.CitySelectionUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.ChannelView;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.banner.BannerModel;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.ui.layout.NotScrollableListView;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.ui.textview.DrawRectTextView;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds references to every home module view so that binding, refreshing and the boot-ad popup all
 * work on the same instances found once in initViews.
 */
public class V5IndexUiView implements IUiView {

    /**
     * Tag codes compared with each module's getTag_code() in bindModules. refreshByTags and the
     * reset helpers match the same values, partly as string literals, so a change here must be
     * mirrored there.
     */
    private static final String PAGE_BANNER_TAG = "NSY_BANNER7";

    private static final String PAGE_GRID_TAG = "NSY_NBA_76";

    private static final String PAGE_SMALL_GRID_TAG = "NSY_ICON_763";

    private static final String PAGE_VERTICAL_BANNER_TAG = "LVMMTT";

    private static final String PAGE_PROMOTION_TAG = "NSY_DC";

    /**
     * The 4L and 2L tags choose the four-column or two-column ad sets of promotionView, and each
     * also picks the matching resetColumns flag in updatePromotionTag.
     */
    private static final String PAGE_FILETER_TAG_4L = "NSY_SYDC4L";

    private static final String PAGE_FILETER_TAG_2L = "NSY_SYDC2L";

    /**
     * Both hot-destination tags, word and photo, go to the same bindHotDestination, and
     * refreshByTags hides that view only when both are missing.
     */
    private static final String PAGE_FILETER_TAG_HOT_DES_WORD = "RMMD_WORD";

    private static final String PAGE_FILETER_TAG_HOT_DES_IMG = "RMMD_PHOTO";

    /**
     * Routed to bindJust4Phone; it is also the only code for which updateRecommendTag hides
     * just4PhoneView.
     */
    private static final String PAGE_FILETER_TAG_RECOMMEND = "RMTJ_2L";

    private static final String PAGE_RECOMMEND_BIG_IMG_TAG = "RMTJ_BIG";

    private static final String PAGE_RECOMMEND_SMALL_IMG_TAG = "RMTJ_SMALL";

    private static final String PAGE_RECOMMEND_SMALL_WORD_TAG = "RMTJ_LIST";

    private static final String PAGE_MIDDLE_TAG = "TMTJ";

    private static final String PAGE_ICON_TAG = "NSY_XLDH";

    /**
     * Values of info.getType() that getChannelIcon uses to decide whether getPindao() or getUrl()
     * supplies the code for the icon lookup.
     */
    private static final String CHANNEL_TYPE = "pindao";

    private static final String CHANNEL_TYPE_URL = "url";

    Context context;

    private View rootView;

    private Fragment fragment;

    private LinearLayout containerView;

    private PullToRefreshScrollView scrollView;

    private V5IndexUiListener uiListener;

    private HomeTopBar topBar;

    private BannerView bannerView;

    private CtripView ctripView;

    private PageGridChannelView gridChannelView;

    private ChannelView channelView;

    private VerticalBannerView verticalBannerView;

    private HomePromotionView promotionView;

    private HotDestinationView hotDestinationView;

    private NotScrollableListView nearbyShopList;

    // 推荐分类
    private LinearLayoutCompat recommendLayout;

    private DrawRectTextView recommendLabel;

    private RecommendView hotRecommendView;
    private Just4PhoneView just4PhoneView;

    // 限时抢购页面
    private HomeLimitTimeBuyView limitBuyView;

    private HomeMiddleView middleView;

    private FloatView floatView;

    V5IndexBottomUiView bottomUiView;

    /**
     * Info count of the last grid module bound, or 0 when its infos were null; showBootAd passes
     * it to the popup as the grid count.
     */
    private int itemCount;

    /**
     * Entries shown in the small channel view: at most eight, the eighth being a "more"
     * placeholder when the module had more than eight. bindSmallChannel fills it, while showBootAd
     * and updateMoreIcon read it.
     */
    List<CrumbInfoModel.Info> infoList = new ArrayList<>();

    /**
     * Updated by showPagePath only for non-empty input, so it keeps the last non-empty path.
     */
    String pagePath = "";

    /**
     * Taken from the seckill response in onSeckillLoaded and handed to limitBuyView in
     * bindSeckill; it stays null until a response with data arrives.
     */
    private String groupSiteId;

    /**
     * rootView must already hold the home layout, because initViews looks up all views right away.
     * The ClassVerifier branch only prints the AntilazyLoad class reference when the flag is on.
     */
    public V5IndexUiView(Context context, Fragment fragment, View rootView) {
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.fragment = fragment;
        this.rootView = rootView;
        initViews();
    }

    public void dismissFloatView() {
        floatView.dismiss();
    }

    /**
     * Each call builds a new V5IndexGpsModel from the stored context and fragment and starts
     * locating; no model instance is kept on this view.
     */
    public void requestLocation() {
        new V5IndexGpsModel(context, fragment).locate();
    }

    /**
     * The order matters: attachFloatView needs scrollView and floatView, bindViews needs
     * containerView, and initUiListener must run before V5IndexBottomUiView is created because the
     * bottom view receives uiListener.
     */
    public void initViews() {
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScroll);
        floatView = (FloatView) rootView.findViewById(R.id.tray_view);

        ((MyScrollView)scrollView.getRefreshableView()).setOnScrollListener(new ScrollListener(this));
        attachFloatView();

        scrollView.setRefreshEnabled(true);

        topBar = (HomeTopBar) rootView.findViewById(R.id.id_home_top_bar);

        containerView = (LinearLayout) rootView.findViewById(R.id.layout_container_top);

        bindViews();
        initUiListener(rootView);
        bottomUiView = new V5IndexBottomUiView(context, rootView, uiListener);
    }

    /**
     * 给floatView设置所在的滚动视图
     */
    private void attachFloatView() {
        // The float view is attached to the inner refreshable view, not to the pull-to-refresh
        // wrapper, so it follows the content being scrolled.
        floatView.attachTo((ViewParent) scrollView.getRefreshableView());
    }

    /**
     * Each call makes a new listener and links it back to this view. Click listeners built later
     * by bind methods come from whichever instance is current.
     */
    public void initUiListener(View view) {
        uiListener = new V5IndexUiListener();
        uiListener.setContext(context).setUiView(this);
    }

    /**
     * Every module view is searched under containerView, not rootView, so these ids must sit
     * inside layout_container_top or the fields stay null.
     */
    private void bindViews() {
        bannerView = (BannerView) containerView.findViewById(R.id.id_home_banner);

        ctripView = (CtripView) containerView.findViewById(R.id.id_home_ctrip_view);

        gridChannelView = (PageGridChannelView) containerView.findViewById(R.id.id_home_grid_channel);

        channelView = (ChannelView) containerView.findViewById(R.id.id_home_small_channel);

        verticalBannerView = (VerticalBannerView) containerView.findViewById(R.id.id_home_vertical_banner);

        promotionView = (HomePromotionView) containerView.findViewById(R.id.id_home_promotion);

        hotDestinationView = (HotDestinationView) containerView.findViewById(R.id.id_home_hot_destination);

        recommendLayout = (LinearLayoutCompat) containerView.findViewById(R.id.id_home_recommend);

        recommendLabel = (DrawRectTextView) containerView.findViewById(R.id.id_label_home_recommend);

        hotRecommendView = (RecommendView) containerView.findViewById(R.id.id_home_hot_recommend);

        just4PhoneView = (Just4PhoneView) containerView.findViewById(R.id.id_home_just4phone);

        limitBuyView = (HomeLimitTimeBuyView) containerView.findViewById(R.id.id_home_limitbuy);

        middleView = (HomeMiddleView) containerView.findViewById(R.id.id_home_rmhd);

        nearbyShopList = (NotScrollableListView) containerView.findViewById(R.id.id_home_nearby_shop);
    }

    /**
     * Looks up from rootView, so it also reaches views outside the module container.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Stops both auto-scrolling banners; the null checks let it run even if a view id was absent
     * from the layout.
     */
    public void pauseBanners() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }

        if (verticalBannerView != null) {
            verticalBannerView.stopFlipping();
        }
    }
    public void resumeBanners() {
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }

        if (verticalBannerView != null) {
            verticalBannerView.startFlipping();
        }
    }

    /**
     * 标识此时的pagepath 展示出来
     */
    public void showPagePath(String pagePath) {
        // Empty input leaves both the stored path and the top bar unchanged. The path is tracked
        // first, then shown cut to three characters plus "..." when longer. For example, "abcdef"
        // shows as "abc...", while "abc" shows as is.
        if (!StringUtils.isEmpty(pagePath)) {
            this.pagePath = pagePath;
            PageTracker.track(context, CmViews.APPINDEXFRAGMENT, null, pagePath, "PagePath");
            String pagePathShow = pagePath.length() > 3 ? pagePath.substring(0, 3) + "..." : pagePath;
            topBar.showPagePath(pagePathShow);
        }
    }

    /**
     * 去除此时展示的pagepath
     */
    public void clearTopBar() {
        topBar.hidePagePath();
    }

    /**
     * 根据接口返回的数据来判断界面刷新情况
     *
     * @param tagCode
     * @param params
     */
    public void refreshByTags(String tagCode, RequestParams params) {
        // params.toString() is treated as the request URL, and tagCode as the list of tags the
        // response carried. A module is reset only when its tag was requested, meaning it appears
        // in the URL, but is missing from tagCode. An empty tagCode skips every check.
        if (!StringUtils.isEmpty(tagCode)) {
            // 根据tag code 分析哪些模块没有做更新 做相关处理
            String url = params.toString();
            if (url.contains("NSY_BANNER7") && !tagCode.contains("NSY_BANNER7")) {
                bannerView.setVisibility(View.GONE);
            }

            // This block runs only when the URL contains the whole comma-separated tag list in
            // exactly this order. A shorter or reordered list skips every check inside it,
            // including the grid, promotion, recommendation, middle and hot-destination resets.
            if (url.contains("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG")) {
                // 没有更新数据
                if (!tagCode.contains("NSY_NBA_76")) {
                    // 九宫格栏目
                    gridChannelView.removeAllViews();
                }

                if (!tagCode.contains("NSY_ICON_763")) {
                    channelView.removeAllViews();

                }

                if (!tagCode.contains("LVMMTT")) {
                    // 轮换公告栏
                    bindVerticalBanner((CrumbInfoModel.Datas) null);

                }

                if (!tagCode.contains("NSY_DC")) {
                    // Each missing promotion tag resets only its own part of promotionView; see
                    // updatePromotionTag.
                    updatePromotionTag("NSY_DC");
                }

                if (!tagCode.contains("NSY_SYDC4L")) {
                    updatePromotionTag("NSY_SYDC4L");
                }

                if (!tagCode.contains("NSY_SYDC2L")) {
                    updatePromotionTag("NSY_SYDC2L");
                }

                // Any of these four resets also hides recommendLayout, since updateRecommendTag
                // does that for every code.
                if (!tagCode.contains("RMTJ_BIG")) {
                    // 大的推荐
                    updateRecommendTag("RMTJ_BIG");
                }

                if (!tagCode.contains("RMTJ_2L")) {
                    // 公用一部手机
                    updateRecommendTag("RMTJ_2L");
                }

                if (!tagCode.contains("RMTJ_SMALL")) {
                    updateRecommendTag("RMTJ_SMALL");
                }

                if (!tagCode.contains("RMTJ_LIST")) {
                    updateRecommendTag("RMTJ_LIST");
                }

                if (!tagCode.contains("TMTJ")) {
                    middleView.setVisibility(View.GONE);
                }

                // Hot destinations stay visible if either the word tag or the photo tag came back.
                if (!tagCode.contains("RMMD_PHOTO") && !tagCode.contains("RMMD_WORD")) {
                    // 热门目的地
                    hotDestinationView.setVisibility(View.GONE);
                }
            }



            // process seckill module 秒杀模块
            if (url.contains("seckillType")) {
                // Here tagCode is searched for the text groupSiteId, not for a tag name. Its
                // presence shows the limit-buy view and its absence hides it, but only when the
                // URL asked for a seckill type.
                if (!tagCode.contains("groupSiteId")) {
                    setSeckillVisible(false);
                } else {
                    setSeckillVisible(true);
                }
            }

            // Nearby shops are both emptied and hidden, so a later bind must make the list visible
            // again, as bindNearbyShops does.
            if (url.contains("O2OSTORE")) { // 附近店铺
                if (!tagCode.contains("O2OSTORE")) {
                    nearbyShopList.removeAllViews();
                    nearbyShopList.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * GONE, rather than INVISIBLE, is used so a hidden limit-buy view takes no layout space.
     */
    private void setSeckillVisible(boolean isVisible) {
        limitBuyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // 找到banner 进行绑定数据
    private void bindBanner(CrumbInfoModel.Datas modules) {
        // Visibility is restored because refreshByTags may have hidden the banner. Only the banner
        // tag yields items, so any other tag binds an empty list. infos must be non-null here.
        // Each Info is wrapped in a BannerItem that holds this view.
        bannerView.setVisibility(View.VISIBLE);
        List<BannerModel> banners = new ArrayList<>();
        if (PAGE_BANNER_TAG.equals(modules.getTag_code())) {
            List<CrumbInfoModel.Info> infos = modules.getInfos();
            for (CrumbInfoModel.Info info : infos) {
               banners.add(new BannerItem(this, info));
            }
        }
        // 绑定banner
        bannerView.setBanners(banners);
    }

    // 找到模块九宫格绑定数据
    private void bindGridChannel(CrumbInfoModel.Datas modules) {
        // itemCount is stored even when there are no infos, so a later showBootAd sees 0. The grid
        // view is updated only for a non-empty list, so an empty module leaves the previous
        // channels in place.
        itemCount = modules.getInfos() == null ? 0 : modules.getInfos().size();
        if (modules.getInfos() != null && itemCount > 0) {
            List<String> channelNames = new ArrayList<>();
            List<Integer> channelIcons = new ArrayList<>();
            for (CrumbInfoModel.Info info : modules.getInfos()) {
                channelIcons.add(getChannelIcon(info));
                channelNames.add(info.getLarge_image());
            }
            gridChannelView.setChannels(modules.getInfos());
        }
    }

    /**
     * Returns -1 for any type other than pindao or url. For those two types the code comes from
     * getPindao() or getUrl() and goes to getIconByCode.
     */
    public int getChannelIcon(CrumbInfoModel.Info info) {
        int icon = -1;
        if (CHANNEL_TYPE.equals(info.getType())) { // 频道
            icon = getIconByCode(info.getPindao());
        } else if (CHANNEL_TYPE_URL.equals(info.getType())) { // url
            icon = getIconByCode(info.getUrl());
        }

        return icon;
    }

    private int getIconByCode(String code) {
        // Starts from the default drawable, which is kept for an empty or unmatched code. Checks
        // run top to bottom and the first match wins. For example, a code containing both "GNY"
        // and "train" gets the GNY icon. One branch needs an exact full-string match, while all
        // the others use substring tests.
        int icon = R.drawable.coverdefault_170;
        if (!TextUtils.isEmpty(code)) {
            if (code.contains("YL")) {
                icon = R.drawable.yl;
            } else if (code.contains("GNY")) {
                icon = R.drawable.gny;
            } else if (code.contains("ZBY")) {
                icon = R.drawable.zby;
            } else if (code.contains("JDMP")) {
                icon = R.drawable.jdmp;
            } else if (code.contains("CJY")) {
                icon = R.drawable.cjy;
            } else if (code.contains("hotel/dj")) {
                icon = R.drawable.jd;
            } else if (code.contains("flight")) {
                icon = R.drawable.fjp;
            } else if (code.contains("train")) {
                icon = R.drawable.hcp;
            } else if (code.contains("QZ")) {
                icon = R.drawable.qz;
            } else if ("http://m.travel-app.example/static/coding/v2/zijia/index.html".equals(code)) {
                icon = R.drawable.zjy;
            } else if (code.contains("company")) {
                icon = R.drawable.dzy;
            } else if (code.contains("sanya")) {
                icon = R.drawable.sy;
            } else if (code.contains("wifi")) {
                icon = R.drawable.wifi;
            } else if (code.contains("lvyue")) {
                icon = R.drawable.lyqz;
            } else if (code.contains("lvyou")) {
                icon = R.drawable.wy;
            }
        }
        return icon;
    }

    // 找到模块轮换公告栏绑定数据
    private void bindVerticalBanner(CrumbInfoModel.Datas modules) {
        // Used both for real LVMMTT data and, from refreshByTags, with null.
        verticalBannerView.setData(modules);
    }

    /**
     * 更新轮换公告栏
     *
     * @param modules
     */
    public void updateVerticalBanner(CrumbInfoModel.Datas modules) {
        // Used for RIGHT_SAD modules; it updates only the right-hand ad of the vertical banner and
        // leaves its rotating data alone.
        verticalBannerView.setRightAd(modules);
    }

    // 找到模块小九宫格绑定数据
    private void bindSmallChannel(CrumbInfoModel.Datas modules) {
        // 初始化图片 替换更多为深色
        infoList.clear();
        // infoList is cleared above, so stale entries disappear even when infos is null. In that
        // case the channel view keeps its old children, while showBootAd then reports a count of
        // 0.
        if (modules.getInfos() != null) {
            // Up to eight infos are shown as given. With nine or more, the first seven are kept
            // and a placeholder flagged as "more" is appended as the eighth. For example, twelve
            // infos show seven channels plus "more".
            if (modules.getInfos().size() <= 8) {
                infoList.addAll(modules.getInfos());
            } else {
                infoList.addAll(modules.getInfos().subList(0, 7));

                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setIsMoreObject(true);
                infoList.add(info);
            }

            channelView.removeAllViews();
            // The "more" icon state comes from comparing the cached CMS response for the current
            // city with the copy saved in shared preferences under the same key. Equal strings
            // give the plain icon, while a missing cache or a difference gives the unread icon.
            String cacheKey = buildCmsUrl();
            String newCmsInfo = (String) V5IndexBoModel.getCache().get(cacheKey);
            String oldCmsInfo = SharedPrefsUtil.getString(context, cacheKey);
            int moreResId = R.drawable.nsa_more;
            if (newCmsInfo != null && newCmsInfo.equals(oldCmsInfo)) {
                // 更多显示为深色
                moreResId = R.drawable.nsa_more;
            } else {
                // 更多显示为红点
                moreResId = R.drawable.nsa_more_unread;
            }


            List<String> channelNames = new ArrayList<>();
            List<Integer> channelIcons = new ArrayList<>();
            for (CrumbInfoModel.Info info : infoList) {
                Log.d("V5IndexUiView", "info.isMoreObject():" + info.isMoreObject());
                // The placeholder gets moreResId, and every other entry gets an icon from its type
                // and code. The name list receives each entry's large-image string in the same
                // order, so both lists stay index-aligned.
                channelIcons.add(info.isMoreObject() ? moreResId : getChannelIcon(info));
                channelNames.add(info.getLarge_image());
            }

            channelView.setChannels(channelNames, channelIcons);
            // The click listener holds this view, so it can reach infoList and the helpers above.
            channelView.setOnChannelClickListener(new ChannelClickListener(this));
        }
    }

    /**
     * 组装CMS接口请求的URL,用作缓存的key
     */
    private String buildCmsUrl() {
        // The key is the CMS endpoint URL followed by the text of params holding the selected
        // city's station code and channel TJ. Each city therefore gets its own cache entry and its
        // own read state for the "more" icon.
        CitySelectedModel currentCity = CitySelectionUtil.getSelectedCity(LvmmApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("stationCode", currentCity.getStationCode());
        params.put("channelCode", "TJ");

        return ApiEndpoints.ApiEndpoint.CMS_INFO.getUrl() + params.toString();
    }

    /**
     * 重置推广专区
     *
     * @param code
     */
    private void updatePromotionTag(String code) {
        // Each code resets only its own part: the single promotion is hidden and cleared, the 4L
        // code calls resetColumns(true), and the 2L code calls resetColumns(false). Any other code
        // does nothing.
        if (PAGE_PROMOTION_TAG.equals(code)) {
            promotionView.setVisibility(View.GONE);
            promotionView.clear(); // 清空
        }

        if (PAGE_FILETER_TAG_4L.equals(code)) {
            promotionView.resetColumns(true); // 清空
        }

        if (PAGE_FILETER_TAG_2L.equals(code)) {
            promotionView.resetColumns(false); // 清空
        }
    }

    /**
     * 重置推荐模块
     *
     * @param code
     */
    private void updateRecommendTag(String code) {
        // recommendLayout is hidden for every code, including RMTJ_2L, so bind methods that show
        // recommendations must set it visible again after calling this. The reset flags follow
        // addItem's: (true,false) is big, (false,true) is small, and (false,false) is the list.
        if (PAGE_FILETER_TAG_RECOMMEND.equals(code)) {
            just4PhoneView.setVisibility(View.GONE);
        }

        recommendLayout.setVisibility(View.GONE);
        if (PAGE_RECOMMEND_BIG_IMG_TAG.equals(code)) {
            hotRecommendView.reset(true, false); // 大的
        }

        if (PAGE_RECOMMEND_SMALL_IMG_TAG.equals(code)) {
            hotRecommendView.reset(false, true); // 小的
        }

        if (PAGE_RECOMMEND_SMALL_WORD_TAG.equals(code)) {
            hotRecommendView.reset(false, false); // 列表
        }
    }

    /**
     * 找到模块推广专区绑定数据
     *
     * @param modules
     */
    private void bindPromotion(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();
        // The reset runs before the data check, so a module with no infos leaves the promotion
        // hidden and cleared. Only the first info is used; its large image is loaded, getImage()
        // is passed alongside, and clicks report HOMEI001.
        updatePromotionTag(PAGE_PROMOTION_TAG);

        if (infos != null && infos.size() > 0) {
            CrumbInfoModel.Info promotionInfo = infos.get(0);
            promotionView.setVisibility(View.VISIBLE);
            ImageInfoModel imageInfo = new ImageInfoModel.Builder().setImageUrl(promotionInfo.getLarge_image())
                    .setDefaultResId(R.drawable.lvyue_loading)
                    .setClickListener(uiListener.createClickListener(promotionInfo, EventIdsVo.HOMEI001)).build();
            promotionView.setPromotion(imageInfo, promotionInfo.getImage());
        }
    }

    // 两栏广告
    private void bindPromotion2L(CrumbInfoModel.Datas modules) {
        // Resets the two-column set and then passes infos as is, possibly null or empty, to
        // promotionView together with the listener used for clicks.
        updatePromotionTag(PAGE_FILETER_TAG_2L);

        List<CrumbInfoModel.Info> infos = modules.getInfos();
        promotionView.setTwoColumnAds(infos, uiListener);

    }

    // 四栏广告
    private void bindPromotion4L(CrumbInfoModel.Datas modules) {
        // Same pattern as the two-column case, using the four-column reset and setter.
        updatePromotionTag(PAGE_FILETER_TAG_4L);

        List<CrumbInfoModel.Info> infos = modules.getInfos();
        promotionView.setFourColumnAds(infos, uiListener);

    }

    /**
     * 找到公用一部手机绑定数据
     *
     * @param modules
     */
    private void bindJust4Phone(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();

        // This reset hides both just4PhoneView and recommendLayout. Only just4PhoneView is shown
        // again, and only for a non-empty list.
        updateRecommendTag(PAGE_FILETER_TAG_RECOMMEND);

        if (infos != null && infos.size() > 0) {
            just4PhoneView.setVisibility(View.VISIBLE);
            just4PhoneView.setInfos(infos);
        }
    }

    /**
     * 找到模块推荐绑定数据
     *
     * @param modules
     */
    private void bindRecommendBig(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();

        // The label text comes from the module's tag name. The reset clears the big items first,
        // so repeated binds do not stack items, and the layout is shown even when infos is empty.
        recommendLabel.setText(modules.getTag_name());
        updateRecommendTag(PAGE_RECOMMEND_BIG_IMG_TAG);

        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {


            for (int i = 0; i < infos.size(); i++) {
                CrumbInfoModel.Info info = infos.get(i);
                ImageInfoModel imageInfo = new ImageInfoModel.Builder().setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.lvyue_loading)
                        .setClickListener(uiListener.createClickListener(info, EventIdsVo.HOMED001)).build();
                // Flags (true,false) add a big item, matching the reset above; clicks report
                // HOMED001 for every item.
                hotRecommendView.addItem(true, false, imageInfo);
            }
        }
    }

    // 小图推荐
    private void bindRecommendSmall(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();
        updateRecommendTag(PAGE_RECOMMEND_SMALL_IMG_TAG);
        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                CrumbInfoModel.Info info = infos.get(i);
                ImageInfoModel imageInfo = new ImageInfoModel.Builder().setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.yyp_loading)
                        .setClickListener(uiListener.createClickListener(info, i == 0 ? EventIdsVo.HOMED002 : EventIdsVo.HOMED003))
                        .build();
                hotRecommendView.addItem(false, true, imageInfo);
            }
        }
    }

    private void bindRecommendList(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();
        updateRecommendTag(PAGE_RECOMMEND_SMALL_WORD_TAG);
        recommendLayout.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                CrumbInfoModel.Info info = infos.get(i);
                ImageInfoModel imageInfo = new ImageInfoModel.Builder().setImageUrl(info.getLarge_image())
                        .setDefaultResId(R.drawable.yyp_loading).setClickListener(uiListener.createClickListener(info,
                        i == 0 ? EventIdsVo.HOMED004 : i == 1 ? EventIdsVo.HOMED005 : EventIdsVo.HOMED006)).build();
                hotRecommendView.addItem(false, false, imageInfo);
            }
        }
    }

    /**
     * 找到秒杀模块绑定数据
     *
     * @param infos
     */
    private void bindSeckill(List<SpecialSaleInfo> infos) {
        // groupSiteId must be set before this runs; onSeckillLoaded stores it first. A null or
        // empty list hides the limit-buy view.
        if (infos != null && infos.size() > 0) {
            setSeckillVisible(true);
            limitBuyView.setGroupSiteId(groupSiteId);
            limitBuyView.setSaleInfos(infos);
        } else {
            setSeckillVisible(false);
        }
    }

    /**
     * 找到TMTJ模块绑定数据
     *
     * @param modules
     */
    private void bindMiddleView(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();
        // Hidden first, then shown with its header hidden only for a non-empty list. setInfos is
        // called in both branches, so an empty or null list still reaches the view.
        middleView.setVisibility(View.GONE);
        if (infos != null && infos.size() > 0) {
            middleView.setVisibility(View.VISIBLE);
            middleView.getHeaderView().setVisibility(View.GONE);
            middleView.setInfos(infos);
        } else {
            middleView.setInfos(infos);
        }
    }

    private void bindNearbyShops(CrumbInfoModel.Datas modules) {
        List<CrumbInfoModel.Info> infos = modules.getInfos();
        // Hidden and emptied first, so an empty module leaves the list gone. A new adapter is
        // built on each bind, and the click listener gets the same infos list so item positions
        // line up with adapter rows.
        nearbyShopList.setVisibility(View.GONE);
        nearbyShopList.removeAllViews();

        if (infos != null && infos.size() > 0) {
            nearbyShopList.setVisibility(View.VISIBLE);
            NearbyShopAdapter adapter = new NearbyShopAdapter(this, context, infos, R.layout.home_nearby_shop_layout);
            nearbyShopList.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(infos);

            nearbyShopList.setOnItemClickListener(new NearbyShopClickListener(this, infos));
        }
    }

    /**
     * 找到模块秒杀绑定数据
     *
     * @param response
     */
    public <T> void onSeckillLoaded(T response) {
        // A null response, a response of another type, or one with null data hides the limit-buy
        // view. Otherwise groupSiteId is stored before bindSeckill, so that method can hand it to
        // the view.
        if (response != null && response instanceof SpecialSecKillModel) {
            SpecialSecKillModel model = (SpecialSecKillModel) response;
            if (model.getData() != null) {
                groupSiteId = model.getData().groupSiteId;
                bindSeckill(model.getData().getDataInfos());
            } else {
                setSeckillVisible(false);
            }
        } else {
            setSeckillVisible(false);
        }
    }

    /**
     * 根据类型绑定对应的UI
     *
     * @param modules
     */
    public <T> void bindModules(List<T> modules) {
        // Modules are bound in list order; entries that are not CrumbInfoModel.Datas and unknown
        // codes are skipped. Codes are matched exactly, except FGSY codes, which match by
        // substring and are then split by exact code in bindFgsyModule.
        for (int i = 0; i < modules.size(); i++) {
            T module = modules.get(i);
            if (module instanceof CrumbInfoModel.Datas) {
                CrumbInfoModel.Datas mod = (CrumbInfoModel.Datas) module;
                String code = mod.getTag_code();
                if (PAGE_BANNER_TAG.equals(code)) {
                    bindBanner(mod);
                } else if (PAGE_GRID_TAG.equals(code)) {
                    bindGridChannel(mod);
                } else if (PAGE_SMALL_GRID_TAG.equals(code)) {
                    bindSmallChannel(mod);

                } else if (PAGE_VERTICAL_BANNER_TAG.equals(code)) {
                    bindVerticalBanner(mod);
                } else if (PAGE_PROMOTION_TAG.equals(code)) {
                    bindPromotion(mod);
                } else if (PAGE_FILETER_TAG_4L.equals(code)) {
                    bindPromotion4L(mod); // 4栏广告
                } else if (PAGE_FILETER_TAG_2L.equals(code)) {
                    bindPromotion2L(mod); // 2栏广告
                } else if (PAGE_FILETER_TAG_HOT_DES_WORD.equals(code) || PAGE_FILETER_TAG_HOT_DES_IMG.equals(code)) {
                    bindHotDestination(mod);
                } else if (PAGE_FILETER_TAG_RECOMMEND.equals(code)) {
                    bindJust4Phone(mod);
                } else if (PAGE_RECOMMEND_BIG_IMG_TAG.equals(code)) {
                    bindRecommendBig(mod);
                } else if (PAGE_RECOMMEND_SMALL_IMG_TAG.equals(code)) {
                    bindRecommendSmall(mod);
                } else if (PAGE_RECOMMEND_SMALL_WORD_TAG.equals(code)) {
                    bindRecommendList(mod);
                } else if (PAGE_MIDDLE_TAG.equals(code)) {
                    bindMiddleView(mod);
                }  else if ("O2OSTORE".equals(code)) {
                    bindNearbyShops(mod); // 附近店铺
                } else if ("RIGHT_SAD".equals(code)) {
                    updateVerticalBanner(mod);
                } else if ("LVMMGG".equals(code)) {
                    bindAd(mod);
                } else if (PAGE_ICON_TAG.equals(code)) {
                    bindPullDesc(mod);
                } else if (code.contains("FGSY")) {
                    bindFgsyModule(mod);
                }
            }
        }

        // Runs after every pass, even for an empty list, so the bottom view is always set to
        // playing after binding.
        bottomUiView.updatePlayState(true);
    }

    private void bindFgsyModule(CrumbInfoModel.Datas mod) {
        // Only these five exact codes have an effect; any other FGSY code is ignored. The number
        // passed to setBigAds and setSmallAds picks slot 1 or 2.
        switch (mod.getTag_code()) {
            case "FGSY_ICON":
                ctripView.setIcons(mod.getInfos());
                break;
            case "FGSY_MPDT1":
                ctripView.setBigAds(1, mod.getInfos());
                break;
            case "FGSY_MPDT2":
                ctripView.setBigAds(2, mod.getInfos());
                break;
            case "FGSY_MPXT1":
                ctripView.setSmallAds(1, mod.getInfos());
                break;
            case "FGSY_MPXT2":
                ctripView.setSmallAds(2, mod.getInfos());
                break;
            default:
                break;
        }
    }

    private void bindPullDesc(CrumbInfoModel.Datas mod) {
        // Uses only the first info's large image for the pull-to-refresh description image, with
        // pull_ptr_desc shown while Glide loads. A null or empty module leaves the current image
        // unchanged.
        if (mod != null && mod.getInfos() != null && !mod.getInfos().isEmpty()) {
            CrumbInfoModel.Info info = mod.getInfos().get(0);
            ImageView imageView = (ImageView) scrollView.findViewById(R.id.pull_ptr_desc);
            Glide.with(context).load(info.getLarge_image()).placeholder(R.drawable.pull_ptr_desc).into(imageView);
        }
    }

    /**
     * 公用一部手机
     *
     * @param mod
     */
    private void bindAd(CrumbInfoModel.Datas mod) {
        // LVMMGG modules are passed whole to just4PhoneView, separately from its RMTJ_2L item
        // list.
        just4PhoneView.setAd(mod);
    }

    /**
     * 热门目的地
     *
     * @param mod
     */
    private void bindHotDestination(CrumbInfoModel.Datas mod) {
        if (mod != null && mod.getInfos() != null && mod.getInfos().size() > 0) {
            // A non-empty module shows the view and binds it, while a null or empty one hides it.
            // This reverses a hide done earlier by refreshByTags.
            if (hotDestinationView.getVisibility() == View.GONE) {
                hotDestinationView.setVisibility(View.VISIBLE);
            }
            hotDestinationView.setData(mod);
        } else {
            hotDestinationView.setVisibility(View.GONE);
        }
    }

    public void showBootAd(String bootimgUrl) {
        // The counts come from the latest binds, itemCount and infoList.size(), so calling this
        // before bindModules gives counts of 0. The grid channel view is passed both as the grid
        // view and as the target view.
        BootAdPopupWindow.Builder adIconWindowBuilder = new BootAdPopupWindow.Builder();
        adIconWindowBuilder.setContext(context)
                .setGridChannelView(gridChannelView)
                .setBannerView(bannerView)
                .setTargetView(gridChannelView)
                .setSmallChannelView(channelView)
                .setFloatView(floatView)
                .setGridCount(itemCount)
                .setSmallChannelCount(infoList.size());
        BootAdPopupWindow popup = adIconWindowBuilder.build();
        popup.show(bootimgUrl);
    }

    public V5IndexBottomUiView getBottomUiView() {
        return bottomUiView;
    }

    /**
     * 清除更多已读状态
     */
    public void updateMoreIcon() {
        // 小九宫格第8个为"更多"时才更新
        if (infoList.size() >= 8 && (infoList.size() < 8 || infoList.get(7).isMoreObject())) {
            // 清除已读状态
            String cacheKey = buildCmsUrl();
            // Reached only when infoList has at least eight entries and the eighth is the "more"
            // placeholder, which happens when the module had more than eight infos. The cache and
            // preference values are read with the same key as in bindSmallChannel.
            String newCmsInfo = (String) V5IndexBoModel.getCache().get(cacheKey);
            String oldCmsInfo = SharedPrefsUtil.getString(context, cacheKey);
            // The eighth child of channelView is cast to ImageView, so the channel view must lay
            // out one image child per entry. Its bitmap is cleared before a resource is set.
            ImageView imgView = (ImageView) channelView.getChildAt(7);
            imgView.setImageBitmap(null);
            // 尚未有缓存数据
            if (TextUtils.isEmpty(newCmsInfo)) {
                // 更多显示为红点
                imgView.setImageResource(R.drawable.nsa_more_unread);
            } else if (newCmsInfo.equals(oldCmsInfo)) {
                // 更多显示为深色
                imgView.setImageResource(R.drawable.nsa_more);
            }
            // 不同则显示为红点
            else {
                // A saved copy that differs from the current cache, like an empty cache, shows the
                // unread icon; only equal strings give the plain one.
                imgView.setImageResource(R.drawable.nsa_more_unread);
            }
        }
    }
}
