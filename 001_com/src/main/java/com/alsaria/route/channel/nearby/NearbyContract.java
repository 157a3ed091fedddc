/*
 * The MVP contract for the nearby screen. The model issues the three requests and returns raw
 * responses through ApiCallback. The view receives parsed sections, the tab list adapter and
 * paging state. The presenter is a ComponentHost over that model and view, and it exposes the
 * loads and the refresh.
 */
package com.alsaria.route.channel.nearby;

import android.content.Context;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;

import java.util.List;

interface NearbyContract {
    interface NearbyModel extends MvpModel {
        void requestHome(Context context, ApiCallback callback);

        void requestNearby(Context context, ApiCallback callback);

        void requestTab(Context context, int tabIndex, String pageToken, ApiCallback callback);
    }

    interface NearbyView extends MvpView {
        void showEntrances(List<CrumbInfoModel.Info> entrances);

        void showFirstInfo(CrumbInfoModel.Info info);

        void showBanners(List<CrumbInfoModel.Info> list);

        /**
         * Receives the destination images and the destination word tags as separate lists.
         */
        void showDestinations(List<CrumbInfoModel.Info> destList, List<CrumbInfoModel.Info> destWordList);

        void showSaleTabs(List<CrumbInfoModel.Info> saleTabList, List<CrumbInfoModel.Info> saleProducts);

        void showSideLists(List<CrumbInfoModel.Info> leftList, List<CrumbInfoModel.Info> rightList, List<CrumbInfoModel.Info> downList);

        void setAdapter(BaseRVAdapter adapter);

        /**
         * Receives the token for the next page and whether the current page is the last one.
         */
        void showPage(String pageToken, boolean isLastPage);

        void setLoaded(boolean loaded);

        void dismissLoading();
    }

    abstract class NearbyPresenter extends ComponentHost<NearbyModel, NearbyView> {

        NearbyPresenter(NearbyModel model) {
            super(model);
        }

        abstract void loadHome(Context context);

        abstract void loadNearby(Context context);

        /**
         * The last flag chooses between appending the page to the list and replacing the list.
         */
        abstract void loadTab(Context context, int pageIndex, String pageToken, boolean loadMore);

        /**
         * Resets the tab list state before the screen reloads.
         */
        public abstract void refresh();
    }
}
