/*
 * Drives the group-tour channel screen. start() resets the cached tab state and fires three
 * independent requests through the model: header content, a hot-sale shelf, and the first page of
 * the tabbed product shelf. Each response arrives in a RequestCallback, is parsed with JsonUtils
 * and is pushed to the view. Tab state lives in two shared structures. One is the tab list from
 * the latest shelf response, which maps a view index to a tab code. The other is a map from tab
 * code to an IntelligentTabVo holding cached products, the next page, the display id and the batch
 * id.
 */
package com.alsaria.route.channel.grouptour;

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
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayGroupTourHeadBean;
import com.alsaria.route.bean.IntelligentTabVo;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTourChannelPresenter extends GroupTourContract.GroupTourPresenter {

    /**
     * Replaced wholesale whenever a shelf response carries a non-empty tab list; positions in it
     * are the tab indexes the view passes in.
     */
    private List<ProductTab> tabs = new ArrayList<>();
    /**
     * Keyed by tab code. clearData leaves it alone, so a tab reported once stays reported for the
     * presenter's lifetime, even across start().
     */
    private Map<String, Boolean> impressionReported = new HashMap<>();
    /**
     * Per-tab paging and product cache; entries are stored only under non-empty tab codes.
     */
    private Map<String, IntelligentTabVo> tabVos = new HashMap<>();

    public GroupTourChannelPresenter() {
        super(new GroupTourModelImpl());
    }

    private void clearData() {
        tabs.clear();
        tabVos.clear();
    }

    @Override
    public void start() {
        // Emptying tabs makes getTabCode(0) return "", so the first shelf request below goes out
        // with no tab code and its response supplies the tab list.
        clearData();
        loadHeader();
        loadHotSale();
        loadTabProducts(0);
    }

    @Override
    void loadHeader() {
        RequestCallback callback = new RequestCallback(this) {

            @Override
            public void onSuccess(String result) {
                getView().setLoading(true);
                HolidayGroupTourHeadBean bean = JsonUtils.fromJson(result, HolidayGroupTourHeadBean.class);
                // A missing body leaves the view untouched; the loading flag has already been set
                // above.
                if (bean == null || bean.getDatas() == null) return;
                HolidayGroupTourHeadBean.Data datas = bean.getDatas();
                getView().showBanners(toBannerItems(datas.getBannerList()));
                getView().showHotDests(appendSearchMore(datas.getHotdestList()));
                getView().showHomeLists(datas.getLeftList(), datas.getRightList(), datas.getDownList());
            }

            @Override
            public void onFailure(int errorCode, Throwable err) {
                getView().setLoading(false);
            }

            public void onCancel() {
                getView().setLoading(false);
            }
        };
        getModel().loadGroupTourInfo(getView().getContext(), callback);
    }

    @Override
    void loadHotSale() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                getView().setLoading(true);
                // The anonymous TypeToken subclass keeps the generic type, so the JSON parser can
                // build CommonModel<TabWithProducts>; the cast is unchecked.
                TypeToken type = new TypeToken<CommonModel<TabWithProducts>>(){};
                CommonModel<TabWithProducts> model = (CommonModel<TabWithProducts>) JsonUtils.fromJsonType(result, type.getType());
                if (model != null && model.isDataExist()) {
                    TabWithProducts data = model.data;
                    // An empty hot-sale list returns before the impression event, so neither the
                    // event nor the view update happens.
                    if (!CollectionUtils.isNotEmpty(data.getProductList())) return;
                    new PointEvent.PointEventBuilder()
                            .setEventName(SensorsEventName.ModuleImpression.getEventName())
                            .setCurrentPage(RouteCollecter.PageName.GroupTourChannelPage.getName())
                            .setRecBatchId(data.getRecBatchId())
                            .setModuleName("热销")
                            .build().send();
                    getView().showHotSaleProducts(data.getProductList(), data.getRecBatchId());
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable err) {
                getView().setLoading(true);
            }
        };
        // Hot-sale shelf: always page 1, with empty tab code and display id.
        getModel().loadTabsWithProducts(getView().getContext(), "GroupCH", "HotSale", "", "", 1, callback);
    }

    /**
     * Mutates the given list in place. If it has fewer than 16 entries, a title-only entry is
     * appended: 15 destinations become 16, while 16 or more stay as they are. Null or empty input
     * is returned unchanged, with no entry added.
     */
    private List<CrumbInfoModel.Info> appendSearchMore(List<CrumbInfoModel.Info> model) {
        if (model == null || model.isEmpty()) return model;
        if (model.size() < 16) {
            CrumbInfoModel.Info more = new CrumbInfoModel.Info();
            more.setTitle("搜索更多");
            model.add(more);
        }
        return model;
    }

    /**
     * Wraps each banner Info as a PageItem whose title is its large image URL; null or empty input
     * yields an empty list.
     */
    private List<PageItem> toBannerItems(List<CrumbInfoModel.Info> models) {
        Context context = getView().getContext();
        List<PageItem> items = new ArrayList<>();
        if (models == null || models.isEmpty()) return items;
        int index = 0;
        for (final CrumbInfoModel.Info item : models) {
            // Pre-increment makes the reported banner index 1-based (the first banner sends "1");
            // the copy is final so the anonymous class can capture it.
            final int position = ++index;
            items.add(new PageItem() {
                @Override
                public String getTitle() {
                    return item.getLarge_image();
                }

                @Override
                public void onSelected() {
                    HybridNavigator.startActivityWithInfoSimple(context, item, "from_grouptour");
                    //埋点
                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.BannerClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.GroupTourChannelPage.getName())
                            .setBannerName(item.getTitle())
                            .setBannerIndex("" + position)
                            .setBannerTargetUrl(item.getUrl())
                            .setModuleName("顶部轮播banner")
                            .build().send();
                }
            });
        }
        return items;
    }

    /**
     * Requests the shelf page for the tab at tabIndex, using that tab's stored displayId and page;
     * the callback merges the result back into the tab's state.
     */
    public void loadTabProducts(final int tabIndex) {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                getView().setLoading(true);
                TypeToken type = new TypeToken<CommonModel<TabWithProducts>>(){};
                CommonModel<TabWithProducts> model = (CommonModel<TabWithProducts>) JsonUtils.fromJsonType(result, type.getType());
                if (model != null && model.isDataExist()) {
                    TabWithProducts data = model.data;
                    // The first response after start() fills tabs here, which is what gives index
                    // 0 a real code afterwards.
                    if (CollectionUtils.isNotEmpty(data.getTabsList())) {
                        tabs.clear();
                        tabs.addAll(data.getTabsList());
                        getView().showTabs(tabs);
                    }
                    // The tab code is resolved again after tabs may have been replaced, so on the
                    // first load index 0 now maps to a real code with no stored state yet, and a
                    // new state object receives the products.
                    IntelligentTabVo vo = getTabVo(getTabCode(tabIndex));
                    if (CollectionUtils.isNotEmpty(data.getProductList())) {
                        // Page 1 replaces the cached products and later pages append to them; the
                        // view is told it is a load-more for any page other than 1.
                        if (vo.page == 1)
                            vo.getProducts().clear();
                        vo.getProducts().addAll(data.getProductList());
                        getView().appendProducts(data.getProductList(), vo.page != 1);
                    }
                    // These fields update even when no products came back, and page always
                    // advances after a parsed response: a page-1 reply with hasNext true makes the
                    // next call request page 2.
                    vo.displayId = data.getDisplayId();
                    vo.hasNext = data.getHasNext();
                    vo.recBatchId = data.getRecBatchId();
                    vo.page += 1;

                    // State is stored only for a non-empty code; with an empty code the object is
                    // dropped, and the next call starts from a new one.
                    if (StringUtils.isNotEmpty(getTabCode(tabIndex))) {
                        tabVos.put(getTabCode(tabIndex), vo);
                    }
                    getView().setLoadMoreEnabled(getTabVo(getTabCode(tabIndex)).hasNext);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable err) {
                getView().setLoading(true);
            }
        };
        // displayId and page are read from the stored tab state at the moment the request is
        // built.
        getModel().loadTabsWithProducts(getView().getContext(), "GroupCH", "BShelve", getTabCode(tabIndex),
                getTabVo(getTabCode(tabIndex)).displayId, getTabVo(getTabCode(tabIndex)).page, callback);
    }

    /**
     * On switching tabs, cached products are redisplayed as a fresh list (isLoadMore false); if
     * none are cached, the first page is requested instead.
     */
    public void refreshTab(int tabIndex) {
        getView().setLoadMoreEnabled(getTabVo(getTabCode(tabIndex)).hasNext);
        if (CollectionUtils.isNotEmpty(getTabVo(getTabCode(tabIndex)).getProducts())) {
            getView().appendProducts(getTabVo(getTabCode(tabIndex)).getProducts(), false);
        } else {
            getTabVo(getTabCode(tabIndex)).page = 1;
            loadTabProducts(tabIndex);
        }
    }

    /**
     * An index at or beyond the list size, including any index before tabs load, gives ""; callers
     * pass non-negative indexes.
     */
    public String getTabCode(int tabIndex) {
        if (tabs != null && tabs.size() > tabIndex)
            return tabs.get(tabIndex).getCode();
        return "";
    }

    /**
     * Returns the stored state, or a new unstored object whose changes are lost unless it is put
     * into tabVos.
     */
    public IntelligentTabVo getTabVo(String tabCode) {
        return StringUtils.isNotEmpty(tabCode) && tabVos.get(tabCode) != null ? tabVos.get(tabCode) : new IntelligentTabVo();
    }

    public String getTabName(int tabIndex) {
        if (tabs != null && tabs.size() > tabIndex)
            return tabs.get(tabIndex).getName();
        return "";
    }

    /**
     * Reports a bottom-shelf impression at most once per tab code, and only once that tab has
     * cached products; tab_index is 1-based (index 0 sends 1).
     */
    public void trackTabImpression(int tabIndex) {
        String tabCode = getTabCode(tabIndex);
        // Null is checked before unboxing the stored Boolean.
        if (impressionReported.get(tabCode) != null && impressionReported.get(tabCode))
            return;
        // A tab without products is not marked as reported, so a later call after its products
        // load can still report it.
        if (!CollectionUtils.isNotEmpty(getTabVo(tabCode).getProducts())) return;
        impressionReported.put(tabCode, true);
        Map<String, Object> params = new HashMap<>();
        params.put("current_page", RouteCollecter.PageName.GroupTourChannelPage.getName());
        params.put("module_name", "底部货架");
        params.put("product_tab", getTabName(tabIndex));
        params.put("tab_index", tabIndex + 1);
        params.put("recBanner", 0);
        params.put("recBatchId", getTabVo(getTabCode(tabIndex)).recBatchId);
        SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(), params);
    }
}
