/*
 * Defines the MVP contract for the domestic channel screen. The model issues the header-content
 * request and the tab-products request, both answering through an ApiCallback. The view renders
 * banners, icons, hot sales, search words, destinations, tab lists and paged products. The
 * abstract presenter ties one model to one view through ComponentHost.
 */
package com.alsaria.route.channel.domestic;

import android.content.Context;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;

import java.util.List;

/**
 * <p/>
 * <b>描述:</b>
 * <br/>国内
 */
public interface DomesticChannelContract {
    interface DomesticChannelModel extends MvpModel {

        /**
         * Fetches the header content for the domestic page; the presenter parses the reply as
         * HolidayDomesticBean.
         */
        void loadInlandInfo(Context context, ApiCallback callback);

        // 加载Tabs
        void loadTabsWithProducts(Context context, String pageCode, String modelCode, String pageModelCode, String displayId, int page, ApiCallback callback);

    }

    interface DomesticChannelView extends MvpView {
        /**
         * 展示banners
         *
         * @param banners banners
         */
        void showBanners(List<PageItem> banners);

        void showIcons(List<CrumbInfoModel.Info> hotSales);

        void showHotSales(List<CrumbInfoModel.Info> hotSales);

        void showSearchWords(List<CrumbInfoModel.Info> searchWords);

        /**
         * The presenter passes true only for pages after the first, where its own product cache
         * also appends rather than replaces; cached or first-page products come with false.
         */
        void showProducts(List<ProductOfTab> products, boolean isAdd);

        void showDestinations(List<CrumbInfoModel.Info> destinations);

        void showLoadMore(boolean hasNext);

        void showLoading(boolean loading);

        void showProductTabs(List<ProductTab> tabs);

    }

    /**
     * Subclasses receive the model in their constructor and must supply loadHomeData, which
     * refresh in the implementation calls.
     */
    abstract class DomesticChannelPresenter extends ComponentHost<DomesticChannelModel, DomesticChannelView> {
        public DomesticChannelPresenter(DomesticChannelModel model) {
            super(model);
        }


        abstract void loadHomeData();
    }
}
