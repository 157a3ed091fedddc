/*
 * Drives the abroad channel screen: loadAll resets tab state and starts three requests, for CMS
 * blocks, group-buy items and the first tab's products, each parsing its JSON response and pushing
 * results to the view. Product tabs are paged through tabVoMap, an IntelligentTabVo per tab code
 * holding cached products, next page, displayId, hasNext and recBatchId. Tab codes are resolved by
 * index in tabList, which only a product response fills, so tab state can be stored only after
 * tabs have arrived. onTabSelected reuses cached products or fetches them, and
 * trackModuleImpression reports each tab code at most once.
 */
package com.alsaria.route.channel.abroad;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.route.bean.ChannelSaleModel;
import com.alsaria.route.bean.IntelligentTabVo;
import com.alsaria.route.common.point.PointEvent.PointEventBuilder;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayAbroadChannelPresenter extends AbroadChannelContract.AbroadChannelBasePresenter {
    private Context context;
    /**
     * Tabs from the latest response that carried a non-empty tab list; every index-to-code lookup
     * goes through this list.
     */
    private List<ProductTab> tabList = new ArrayList<>();
    //记录导购tab是否加载过曝光埋点
    private Map<String, Boolean> tabLoadedMap = new HashMap<>();

    /**
     * Per-tab paging state keyed by tab code; entries are added only after a successful product
     * response for a non-empty code, and loadAll clears them.
     */
    private Map<String, IntelligentTabVo> tabVoMap = new HashMap<>();

    public HolidayAbroadChannelPresenter(Context context) {
        super(new AbroadChannelModelImpl());
        this.context = context;
    }

    @Override
    public void loadAll() {
        // With both cleared, loadTabProducts(0) below sends an empty tab code and a new
        // IntelligentTabVo's paging values; its response fills tabList first, so the products are
        // then stored under the first tab's code.
        tabVoMap.clear();
        tabList.clear();
        // Each of the three callbacks calls hideLoading on both success and failure.
        loadCrumbInfo();
        loadGroupBuyList();
        loadTabProducts(0);//默认加载第一个tab
    }

    /**
     * 加载CMS坑位数据：banner、PD入口及各推荐模块
     */
    private void loadCrumbInfo() {
        final RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                // Only the CMS load stops the pull-to-refresh; the other loads only hide
                // the loading view.
                getView().hideLoading();
                getView().stopRefresh();
                CrumbInfoModel crumbInfoModel = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // A null model or null or empty datas leaves every CMS block untouched; the view
                // is still told to stop loading and refreshing.
                if (crumbInfoModel != null
                        && crumbInfoModel.getDatas() != null
                        && crumbInfoModel.getDatas().size() > 0) {
                    for (CrumbInfoModel.Datas datas : crumbInfoModel.getDatas()) {
                        if (datas == null) {
                            continue;
                        } else {
                            String tag = datas.getTag_code();
                            // Blocks are routed by tag code and any other tag is ignored; only the
                            // banner and PD blocks are checked for empty info lists before
                            // reaching the view.
                            if ("CJ_BANNER".equals(tag)) {
                                loadBanners(datas);
                            } else if ("CJY_PD".equals(tag)) {
                                showPdEntries(datas);
                            } else if ("CJ_RMMDD805".equals(tag)) {
                                getView().showRmmdEntries(datas.getInfos());
                            } else if ("CJ_DDRM805".equals(tag)) {
                                getView().showDdrmEntries(datas.getInfos());
                            } else if ("LXWZ".equals(tag)) {
                                getView().showLxwzEntries(datas.getInfos());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                getView().hideLoading();
                getView().stopRefresh();
            }
        };
        getModel().requestCmsInfo(context, callback);
    }

    /**
     * Requests one page for the tab at selectedIndex with that tab's stored displayId and page,
     * then replaces or extends its cached products. The callback re-resolves selectedIndex against
     * tabList after the response may have replaced it, so the index is read against the newest
     * tabs.
     */
    public void loadTabProducts(final int selectedIndex) {
        final RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                getView().hideLoading();
                CommonModel<TabWithProducts> commonModel = (CommonModel<TabWithProducts>) JsonUtils.fromJsonType(response, new TypeToken<CommonModel<TabWithProducts>>() {
                }.getType());
                // When isDataExist is false nothing changes, not even the page counter, so a retry
                // requests the same page.
                if (commonModel != null && commonModel.isDataExist()) {
                    TabWithProducts result = commonModel.data;

                    //如果有tab list就更新
                    if (CollectionUtils.isNotEmpty(result.getTabsList())) {
                        tabList.clear();
                        tabList.addAll(result.getTabsList());
                        getView().showTabs(tabList);
                    }

                    // Gives the stored state for this tab, or on a first load a new
                    // IntelligentTabVo that is kept only if the code is non-empty.
                    IntelligentTabVo tabVo = getTabVo(getTabCode(selectedIndex));

                    if (CollectionUtils.isNotEmpty(result.getProductList())) {
                        // When page is 1, as onTabSelected sets it, the cached products are
                        // replaced and the view gets append false; after the bump to 2 the next
                        // load for this tab adds to the cache and passes true.
                        if (tabVo.page == 1) {//刷新页面时，将数据清空
                            tabVo.getProducts().clear();
                        }
                        tabVo.getProducts().addAll(result.getProductList());
                        getView().showProducts(result.getProductList(), tabVo.page == 1 ? false : true);
                    }

                    // These fields update even when no products came back, so hasNext from the
                    // last response decides whether load-more shows.
                    tabVo.displayId = result.getDisplayId();
                    tabVo.hasNext = result.getHasNext();
                    tabVo.recBatchId = result.getRecBatchId();
                    // page advances after every successful parse, whether or not products were
                    // returned.
                    tabVo.page++;
                    if (StringUtils.isNotEmpty(getTabCode(selectedIndex))) {
                        tabVoMap.put(getTabCode(selectedIndex), tabVo);
                    }
                    getView().setLoadMoreVisible(!getTabVo(getTabCode(selectedIndex)).hasNext);
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                getView().hideLoading();
            }
        };
        // pageCode and modelCode are fixed; the tab code, displayId and page come from the tab's
        // current state, which holds default values for an empty code.
        getModel().requestTabsWithProducts(context, "AbroadCH", "ULike", getTabCode(selectedIndex)
                , getTabVo(getTabCode(selectedIndex)).displayId, getTabVo(getTabCode(selectedIndex)).page, callback);
    }

    private void loadGroupBuyList() {
        final RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                getView().hideLoading();
                ChannelSaleModel channelSaleModel = JsonUtils.fromJson(response, ChannelSaleModel.class);
                // The group-buy section is updated only for a non-empty list; otherwise the view
                // is left as it was.
                if (channelSaleModel != null
                        && channelSaleModel.getData() != null
                        && CollectionUtils.isNotEmpty(channelSaleModel.getData().getGroupbuyList())) {
                    getView().showGroupBuy(channelSaleModel.getData().getGroupbuyList(), channelSaleModel.getData().getGroupSiteId());
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                getView().hideLoading();
            }
        };
        getModel().requestGroupBuyList(context, callback);
    }

    /**
     * Wraps each non-null info in a PageItem whose selection opens the info through
     * HybridNavigator and sends a banner click event; returns without calling showBanners when
     * there are no infos.
     */
    private void loadBanners(CrumbInfoModel.Datas datas) {
        final List<CrumbInfoModel.Info> infoList = datas.getInfos();
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        List<PageItem> pageItems = new ArrayList<>();
        for (int i=0; i<infoList.size();) {
            // i is advanced here so position stays the 1-based list index even when null entries
            // are skipped: for infos [a, null, b], b is sent with banner index 3.
            final int position = ++i;
            CrumbInfoModel.Info info = infoList.get(position - 1);
            if (info == null) {
                continue;
            }
            PageItem item = new PageItem() {
                @Override
                public String getTitle() {
                    // The title slot carries the large image field, not the info title.
                    return info.getLarge_image();
                }

                @Override
                public void onSelected() {
                    HybridNavigator.startActivityWithInfo(context, info, "CJY011", "from_abroad");
                    //banner点击埋点
                    PointEventBuilder builder = new PointEventBuilder();
                    builder.setEventName(RouteCollecter.Event.BannerClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                            .setBannerName(info.getTitle())
                            .setBannerIndex("" + position)
                            .setBannerTargetUrl(info.getUrl())
                            .setModuleName("顶部轮播banner")
                            .build().send();
                }
            };
            pageItems.add(item);
        }
        getView().showBanners(pageItems);
    }

    /**
     * The PD block reaches the view only when it has at least one info.
     */
    private void showPdEntries(CrumbInfoModel.Datas datas) {
        if (CollectionUtils.isNotEmpty(datas.getInfos())) {
            getView().showPdEntries(datas.getInfos());
        }
    }

    /**
     * Cached products for the tab are shown at once with append false; otherwise page is set to 1
     * and a load starts for that index.
     */
    public void onTabSelected(int index) {
        // Load-more visibility is set from hasNext before any products are shown.
        getView().setLoadMoreVisible(!getTabVo(getTabCode(index)).hasNext);
        if (CollectionUtils.isNotEmpty(getTabVo(getTabCode(index)).getProducts())) {
            getView().showProducts(getTabVo(getTabCode(index)).getProducts(), false);
        } else {
            getTabVo(getTabCode(index)).page = 1;
            loadTabProducts(index);
        }
    }

    /**
     * Sends the module impression for a tab only once its cached products are non-empty; a call
     * before products arrive does nothing and leaves the tab open for a later call.
     */
    public void trackModuleImpression(int tab) {
        String tabCode = getTabCode(tab);
        // A missing entry counts as not yet tracked; checking for null first avoids unboxing a
        // null Boolean.
        if (tabLoadedMap.get(tabCode) != null && tabLoadedMap.get(tabCode)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(getTabVo(tabCode).getProducts())) {
            tabLoadedMap.put(tabCode, true);
            Map<String, Object> param = new HashMap<>();
            param.put("current_page", RouteCollecter.PageName.AbroadChannelPage.getName());
            param.put("module_name", "猜你喜欢");
            param.put("product_tab", getTabName(tab));
            param.put("tab_index", tab + 1);//从1开始
            param.put("recBanner", 0);
            param.put("recBatchId", getTabVo(getTabCode(tab)).recBatchId);
            SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(), param);
        }
    }

    /**
     * An index past the end of tabList, as before any tabs arrive, gives an empty string; callers
     * must pass a non-negative index, since a negative one reaches tabList.get.
     */
    public String getTabCode(int index) {
        if (tabList != null && tabList.size() > index) {
            return tabList.get(index).getCode();
        }
        return "";
    }

    /**
     * Empty or unknown codes get a new IntelligentTabVo that is not put into the map, so changes
     * to it last only if loadTabProducts stores it.
     */
    public IntelligentTabVo getTabVo(String tabCode) {
        if (StringUtils.isNotEmpty(tabCode) && tabVoMap.get(tabCode) != null) {
            return tabVoMap.get(tabCode);
        }
        return new IntelligentTabVo();
    }

    /**
     * Same bounds rule as getTabCode; supplies the product_tab value of the impression event.
     */
    public String getTabName(int index) {
        if (tabList != null && tabList.size() > index) {
            return tabList.get(index).getName();
        }
        return "";
    }
}
