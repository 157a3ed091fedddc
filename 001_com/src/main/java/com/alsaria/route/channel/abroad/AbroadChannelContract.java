/*
 * Defines the MVP contract for the abroad channel screen: view methods that render banners, CMS
 * entry blocks, product tabs, paged product lists and group-buy items, model methods that fetch
 * that data and report through an ApiCallback, and a base presenter tied to both through
 * ComponentHost. A presenter extends the base class, hands a model to its constructor, and pushes
 * parsed results into the view.
 */
package com.alsaria.route.channel.abroad;

import android.content.Context;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.route.bean.ChannelSaleModel;

import java.util.List;

public interface AbroadChannelContract {

    interface AbroadChannelView extends MvpView {
        void showBanners(List<PageItem> pageItems);
        void showPdEntries(List<CrumbInfoModel.Info> infoList);
        void showDdrmEntries(List<CrumbInfoModel.Info> infoList);
        void showRmmdEntries(List<CrumbInfoModel.Info> infoList);
        void showLxwzEntries(List<CrumbInfoModel.Info> infoList);
        void showTabs(List<ProductTab> tabs);
        /**
         * append is false when the list should replace what is shown and true when it extends it;
         * the presenter passes false for a first page and for cached tab lists.
         */
        void showProducts(List<ProductOfTab> products, boolean append);
        void hideLoading();
        void stopRefresh();
        /**
         * The presenter passes the negation of a tab's hasNext flag, so true means the last page
         * has been reached.
         */
        void setLoadMoreVisible(boolean noMore);
        void showGroupBuy(List<ChannelSaleModel.SaleInfo> saleInfoList, String groupSiteId);
    }

    interface AbroadChannelModel extends MvpModel {
        void requestCmsInfo(Context context, ApiCallback callback);
        void requestTabsWithProducts(Context context, String pageCode, String modelCode, String pageModelTab,
                                                String displayId, int pageNum, ApiCallback callback);
        void requestGroupBuyList(Context context, ApiCallback callback);
    }

    abstract class AbroadChannelBasePresenter extends ComponentHost<AbroadChannelModel, AbroadChannelView> {
        public AbroadChannelBasePresenter(AbroadChannelModel abroadChannelModel) {
            super(abroadChannelModel);
        }
    }


}
