/*
 * Defines the three roles of the home screen's model-view-presenter split: a Model whose fetch
 * methods each take a Context and hand their result to an HttpCallback instead of returning it, a
 * View that only renders data it is given, and an abstract Presenter that ties one Model to one
 * View through the base Presenter type. The presenter issues load calls, which go to the Model's
 * fetches, and pushes the results to the View's show methods. All four types are package-private,
 * so only classes in this package can implement them.
 */
package com.tellevio.android.home.main;

import android.content.Context;
import android.util.SparseArray;

import com.tellevio.android.model.BootTrayAdModel;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;

import java.util.List;

interface HomeContract {
    /**
     * Every fetch returns nothing, so callers get their data only through the callback they pass
     * in.
     */
    interface Model extends com.alsaria.base.core.ui.mvp.BaseModel {
        void fetchHeaderTabs(Context context, HttpCallback httpCallback);

        void fetchCityTabs(Context context, HttpCallback httpCallback);

        void fetchSpecialSales(Context context, HttpCallback httpCallback);

        void fetchBanners(Context context, HttpCallback httpCallback);

        void fetchItemsByPage(Context context, int page, HttpCallback httpCallback);

        /**
         * Unlike fetchItemsByPage, this lets the caller choose the page size as well as the page
         * number.
         */
        void fetchPagedItems(Context context, int page, int size, HttpCallback httpCallback);

        void fetchCtripData(Context context, HttpCallback httpCallback);

        void fetchHotDestinations(Context context, HttpCallback httpCallback);

        void fetchPromotions(Context context, HttpCallback httpCallback);

        void fetchJust4Phone(Context context, HttpCallback httpCallback);

        void fetchLimitTimeBuy(Context context, HttpCallback httpCallback);

        void fetchMiddleData(Context context, HttpCallback httpCallback);

        void fetchNearbyShops(Context context, HttpCallback httpCallback);

        void fetchTrayAd(Context context, HttpCallback httpCallback);

        void fetchQrCode(Context context, HttpCallback httpCallback);
    }

    interface View extends com.alsaria.base.core.ui.mvp.MvpView {
        void showHeaderImage(CrumbInfoModel.Info info);

        void showBanners(List<BannerItem> list);

        void showRecyclerAdapter(BaseRVAdapter baseRVAdapter);

        /**
         * In HomeFragment this drives the list's load-more indicator, while stopRefresh ends the
         * pull-down header, so the two are not interchangeable.
         */
        void setRefreshing(boolean loading);

        void stopRefresh();

        /**
         * HomeFragment reads the region lists from the SparseArray by position keys starting at 0,
         * and it feeds the second list to the navigation row.
         */
        void showCityTabs(SparseArray<List<CrumbInfoModel.Info>> sparseArray, List<CrumbInfoModel.Info> list);

        void showPromotions(CrumbInfoModel.Datas datas, CrumbInfoModel.Datas datas2, CrumbInfoModel.Datas datas3);

        void showHotDestinations(CrumbInfoModel.Datas datas);

        void showJust4Phone(CrumbInfoModel.Datas datas);

        void showLimitTimeBuyData(CrumbInfoModel.Datas datas);

        void showSpecialSales(List<SpecialSaleInfo> list, String str);

        void showMiddleView(List<CrumbInfoModel.Info> list);

        void showNearbyShops(List<CrumbInfoModel.Info> list);

        void showTrayAd(BootTrayAdModel bootTrayAdModel);

        void scheduleNotice(String str);

        void showQrCode(String str);
    }

    abstract class Presenter extends com.alsaria.base.core.ui.mvp.Presenter<Model, View> {
        abstract void setAdapter(int position,
                                 BaseRVAdapter adapter);

        /**
         * Subclasses must hand their Model to the base constructor; there is no no-argument form.
         */
        Presenter(Model model) {
            super(model);
        }

        /**
         * The getter returns an adapter typed for CrumbInfoModel.Info, while setAdapter accepts a
         * raw adapter for the same position index.
         */
        abstract BaseRVAdapter<CrumbInfoModel.Info> getAdapter(int position);

        abstract void setLoading(int path, boolean flag);

        abstract void onFirstLoad();

        abstract void loadBanners();

        abstract void loadData();

        abstract void loadCtripData();

        abstract void loadHotDestinations();

        abstract void loadPromotions();

        abstract void loadJust4Phone();

        abstract void loadLimitTimeBuy();

        abstract void loadMiddleView();

        abstract void loadNearbyShops();

        abstract void loadTrayAd();

        abstract void loadQrCode();

        abstract void onResumeRefresh();
    }
}
