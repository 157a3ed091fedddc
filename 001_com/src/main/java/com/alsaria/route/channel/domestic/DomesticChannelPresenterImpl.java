/*
 * Drives the domestic channel screen. refresh clears the per-tab state and starts two independent
 * requests: one for header content (search words, banners, destinations, icons, hot sales) and one
 * for a page of tab products. Each tab's products and paging state are cached by tab code in
 * tabVos. The request for that tab echoes back the displayId and page counter stored there. Tab
 * indexes from the view resolve to codes only after a product response has filled tabs.
 */
package com.alsaria.route.channel.domestic;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayDomesticBean;
import com.alsaria.route.bean.IntelligentTabVo;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DomesticChannelPresenterImpl extends DomesticChannelContract.DomesticChannelPresenter {
    /**
     * Replaced wholesale whenever a product response carries a non-empty tab list; view indexes
     * are looked up here.
     */
    private List<ProductTab> tabs = new ArrayList<>();

    private final Context context;
    /**
     * Keyed by tab code and not cleared by refresh, so each tab is reported at most once per
     * presenter.
     */
    private Map<String, Boolean> impressionTracked = new HashMap<>();
    /**
     * Per-tab paging state and loaded products keyed by tab code; only non-empty codes are ever
     * stored.
     */
    private Map<String, IntelligentTabVo> tabVos = new HashMap<>();

    DomesticChannelPresenterImpl(Context context) {
        super(new DomesticChannelModelImpl());
        this.context = context;
    }

    @Override
    public void refresh() {
        // With tabs cleared, loadProducts(0) resolves to an empty code and a fresh
        // IntelligentTabVo, so the first product request sends an empty pageModelTab.
        tabVos.clear();
        tabs.clear();
        loadHomeData();
        loadProducts(0);
    }

    @Override
    void loadHomeData() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String str) {
                getView().showLoading(true);
                // A null bean or missing datas leaves every header section unchanged.
                HolidayDomesticBean bean = JsonUtils.fromJson(str, HolidayDomesticBean.class);
                if (bean != null && bean.datas != null) {
                    getView().showSearchWords(bean.datas.searchWord);
                    buildBanners(bean.datas.bannerList);
                    getView().showDestinations(bean.datas.destList);
                    getView().showIcons(bean.datas.iconList);
                    getView().showHotSales(bean.datas.hotSaleList);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable ex) {
                getView().showLoading(true);
            }
        };
        getModel().loadInlandInfo(context, callback);
    }

    /**
     * displayId and page are read from the tab's state when the request is sent; the callback then
     * advances them.
     */
    public void loadProducts(final int index) {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String str) {
                getView().showLoading(true);
                CommonModel<TabWithProducts> model = JsonUtils.fromJsonType(str, new TypeToken<CommonModel<TabWithProducts>>() {
                }.getType());
                if (model != null && model.isDataExist()) {
                    TabWithProducts data = model.data;
                    // The tab list is refreshed before the code is resolved below, so index is
                    // looked up against the tabs from this very response.
                    if (CollectionUtils.isNotEmpty(data.getTabsList())) {
                        tabs.clear();
                        tabs.addAll(data.getTabsList());
                        getView().showProductTabs(tabs);
                    }
                    IntelligentTabVo vo = getTabVo(getTabCode(index));
                    if (CollectionUtils.isNotEmpty(data.getProductList())) {
                        // Page 1 replaces the cached products; later pages append to the cache.
                        if (vo.page == 1) {
                            vo.getProducts().clear();
                        }
                        vo.getProducts().addAll(data.getProductList());
                        getView().showProducts(data.getProductList(), vo.page != 1);
                    }

                    // These update even when the page brought no products, so hasNext and the page
                    // counter still move.
                    vo.displayId = data.getDisplayId();
                    vo.hasNext = data.getHasNext();
                    vo.recBatchId = data.getRecBatchId();
                    vo.page++;
                    // A tab with no code keeps its state only in this detached object, so the next
                    // lookup starts over.
                    if (StringUtils.isNotEmpty(getTabCode(index))) {
                        tabVos.put(getTabCode(index), vo);
                    }

                    getView().showLoadMore(!getTabVo(getTabCode(index)).hasNext);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable ex) {
                getView().showLoading(true);
            }
        };

        getModel().loadTabsWithProducts(context,
                "DomesticCH",
                "BShelve",
                getTabCode(index),
                getTabVo(getTabCode(index)).displayId,
                getTabVo(getTabCode(index)).page,
                callback);
    }

    /**
     * Shows cached products without a request; only an empty cache resets the page to 1 and loads.
     */
    public void selectTab(int i) {
        getView().showLoadMore(!getTabVo(getTabCode(i)).hasNext);
        if (CollectionUtils.isNotEmpty(getTabVo(getTabCode(i)).getProducts())) {
            getView().showProducts(getTabVo(getTabCode(i)).getProducts(), false);
        } else {
            getTabVo(getTabCode(i)).page = 1;
            loadProducts(i);
        }
    }

    /**
     * Null entries are skipped but index keeps the list position, so for [A, null, B] banner B
     * reports index 3. The view always gets a list, which is empty when infoList is null or empty.
     */
    private void buildBanners(List<CrumbInfoModel.Info> infoList) {
        List<PageItem> banners = new ArrayList<>();
        if (isNonEmpty(infoList)) {
            for (int i = 0; i < infoList.size(); i++) {
                final CrumbInfoModel.Info info = infoList.get(i);
                if (info != null) {
                    final int index = i;
                    banners.add(new PageItem() {
                        @Override
                        public String getTitle() {
                            return info.getLarge_image();
                        }

                        @Override
                        public void onSelected() {
                            HybridNavigator.startActivityWithInfo(context, info, "GN011", "from_domestic");
                            new PointEvent.PointEventBuilder()
                                    .setEventName(RouteCollecter.Event.BannerClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.DomesticChannelPage.getName())
                                    .setBannerName(info.name)
                                    .setBannerIndex(index + 1 + "")
                                    .setBannerTargetUrl(info.getUrl())
                                    .build()
                                    .send();
                        }
                    });
                }
            }
        }

        getView().showBanners(banners);
    }

    private boolean isNonEmpty(List list) {
        if (list != null && list.size() > 0) return true;
        return false;
    }

    /**
     * Returns an empty string for any index at or past the end of tabs, as before the first
     * product response.
     */
    public String getTabCode(int i) {
        if (tabs != null && tabs.size() > i) {
            return tabs.get(i).getCode();
        } else {
            return "";
        }
    }

    /**
     * An unknown or empty code gets a new IntelligentTabVo that is not put into tabVos, so changes
     * to it are lost unless the caller stores it.
     */
    public IntelligentTabVo getTabVo(String code) {
        if (StringUtils.isNotEmpty(code) && tabVos.get(code) != null) {
            return tabVos.get(code);
        } else {
            return new IntelligentTabVo();
        }
    }

    public String getTabName(int i) {
        if (tabs != null && tabs.size() > i) {
            return tabs.get(i).getName();
        } else {
            return "";
        }
    }

    /**
     * Marks a tab only once it has cached products, so a tab seen while empty can still be
     * reported later. tab_index is one-based: index 2 is sent as 3.
     */
    public void trackModuleImpression(int index) {
        String code = getTabCode(index);
        if (impressionTracked.get(code) != null && impressionTracked.get(code)) {
            // track once!
            return;
        }
        if (CollectionUtils.isNotEmpty(getTabVo(code).getProducts())) {
            impressionTracked.put(code, true);
            Map<String, Object> params = new HashMap<>();
            params.put("current_page", RouteCollecter.PageName.DomesticChannelPage.getName());
            params.put("module_name", "底部货架");
            params.put("product_tab", getTabName(index));
            params.put("tab_index", index + 1);
            params.put("recBanner", 0);
            params.put("recBatchId", getTabVo(getTabCode(index)).recBatchId);

            SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(), params);
        }
    }

}
