/*
 * Declares the three roles of the group-tour screen. A model issues the two network requests and
 * reports raw results through ApiCallback. A view receives parsed content along with loading and
 * load-more flags. An abstract presenter base binds the model and view through ComponentHost,
 * taking the model at construction.
 */
package com.alsaria.route.channel.grouptour;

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

public interface GroupTourContract {

    interface GroupTourModel extends MvpModel {
        void loadGroupTourInfo(Context context, ApiCallback callback);
        /**
         * pageCode and modelCode select the shelf; pageModelTab is the tab code and may be empty;
         * displayId and pageNum continue paging from an earlier response.
         */
        void loadTabsWithProducts(Context context, String pageCode, String modelCode,
                                  String pageModelTab, String displayId, int pageNum, ApiCallback callback);
    }

    interface GroupTourView extends MvpView {
        void showHotDests(List<CrumbInfoModel.Info> models);
        void showHomeLists(List<CrumbInfoModel.Info> left, List<CrumbInfoModel.Info> right,
                           List<CrumbInfoModel.Info> bottom);
        void showBanners(List<PageItem> banners);
        void showTabs(List<ProductTab> tabs);
        /**
         * isLoadMore false means the products replace the shown list; true means they are appended
         * to it.
         */
        void appendProducts(List<ProductOfTab> products, boolean isLoadMore);
        void showHotSaleProducts(List<ProductOfTab> products, String recBatchId);
        void setLoadMoreEnabled(boolean enabled);
        void setLoading(boolean loading);
    }

    abstract class GroupTourPresenter extends ComponentHost<GroupTourModel, GroupTourView> {

        public GroupTourPresenter(GroupTourModel model) {
            super(model);
        }

        /**
         * Package-private hooks that the concrete presenter calls from start().
         */
        abstract void loadHeader();
        abstract void loadHotSale();
    }
}
