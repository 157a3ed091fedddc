/*
 * Defines the model-view-presenter contract for the free-tour channel screen. The Model sends
 * three network requests, each reporting back through an ApiCallback. The Presenter holds a Model
 * through ComponentHost, starts those requests and pushes the parsed results into the View2 show
 * methods. The tour list is paged by an opaque page token, which loadNextPage reuses.
 */
package com.alsaria.route.channel.freetour;

import android.content.Context;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;

import java.util.List;

interface FreeTourContract {
    interface View2 extends MvpView {
        void showBanners(List<CrumbInfoModel.Info> banners);
        void showDestinations(CrumbInfoModel.Datas destinations);
        void showZttj(CrumbInfoModel.Datas zttj);
        void showRmdj(CrumbInfoModel.Datas rmdj);
        /**
         * isLastPage marks the final page; changePageToken is true only when the response carried
         * a token different from the previous one.
         */
        void showTourList(List<CrumbInfoModel.Info> items, boolean isLastPage, boolean changePageToken);
        void showBottomList(List<CrumbInfoModel.Info> items);
        void hideLoading();
    }

    interface Model extends MvpModel {
        void requestBannerData(Context context, ApiCallback callback);
        void requestFreeTourList(Context context, String pageToken, ApiCallback callback);
        void requestBottomData(Context context, ApiCallback callback);
    }

    /**
     * The constructor hands the model to ComponentHost, and implementations later reach it through
     * getModel().
     */
    abstract class Presenter extends ComponentHost<Model, View2> {

        public Presenter(Model model) {
            super(model);
        }

        abstract void loadBannerAndTags();
        abstract void loadFreeTourList(String pageToken);
        abstract void loadNextPage();
        abstract void loadBottomList();
    }
}
