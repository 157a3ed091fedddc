/*
 * Declares the home screen's model-view-presenter contract. The view interface takes loading
 * state, boot ad, seckill, tray, crumb, station and city results. The model interface returns each
 * load as an RxJava Observable of raw response strings. BaseHomePresenter binds one model and one
 * view through BasePresenter, so a presenter subscribes to model observables and passes results to
 * view methods.
 */
package com.tellevio.android.home.contract;

import android.content.Context;

import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.model.BootAdModel;
import com.tellevio.android.model.BootTrayAdModel;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.base.mvp.BaseView;
import com.alsaria.base.mvp.presenter.BasePresenter;

import java.util.List;

import rx.Observable;

public interface HomeContract {


    interface IHomeView extends BaseView {

        void showLoading();
        void showBootAd(BootAdModel model);
        void showSecKill(SpecialSecKillModel model);
        void showBootTray(CommonModel<List<BootTrayAdModel>> baseModel);
        void showBaseData(BaseModel baseModel);
        void showMessage(String s);
        void showCity(String s);
        void showCrumb(CrumbInfoModel crumbInfoModel);
        void showCrumbBottom(CrumbInfoModel crumbInfoModel);
        void showCrumbSide(CrumbInfoModel crumbInfoModel);
        /**
         * Receives the station along with the station code it was requested for.
         */
        void showStation(StationModel stationModel, String stationCode);
        void hideLoading();
    }


    interface IHomeModel {

        Observable<String> loadBootAd();

        Observable<String> loadSeckill();

        Observable<String> loadTrays();

        Observable<String> loadHomeInfo();

        Observable<String> loadNavigation();

        Observable<String> loadOrder();

        Observable<String> loadCrumbs();

        Observable<String> loadTickets();

        /**
         * Looks up a station by name; the other loads take no arguments.
         */
        Observable<String> loadStation(String stationName);

    }


    abstract class BaseHomePresenter extends BasePresenter<IHomeModel, IHomeView> {

        public BaseHomePresenter(Context context, IHomeModel mvpModel, IHomeView mvpView) {
            super(context, mvpModel, mvpView);
        }
    }

}
