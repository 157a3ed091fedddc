package com.tellevio.android.home.contract;

import android.content.Context;

import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.model.BootAdModel;
import com.tellevio.android.model.BootTrayAdModel;
import com.alsaria.base.bean.BaseModel;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.bean.CrumbInfoModel;
import com.alsaria.base.bean.StationModel;
import com.alsaria.base.mvp.BaseView;
import com.alsaria.base.mvp.presenter.BasePresenter;

import java.util.List;

import rx.g_2;

/**
 * Groups the view, model and presenter types of the home screen.
 */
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
        void showStation(StationModel stationModel, String stationCode);
        void hideLoading();
    }


    /**
     * Loaders yield String results rather than models, so turning them into the types IHomeView
     * takes happens outside the model.
     */
    interface IHomeModel {

        g_2<String> loadBootAd();

        g_2<String> loadSeckill();

        g_2<String> loadTrays();

        g_2<String> loadHomeInfo();

        g_2<String> loadNavigation();

        g_2<String> loadOrder();

        g_2<String> loadCrumbs();

        g_2<String> loadTickets();

        /**
         * The only loader that takes input: the station name to look up.
         */
        g_2<String> loadStation(String stationName);

    }


    /**
     * Fixes BasePresenter to the two home types and adds nothing beyond the constructor.
     */
    abstract class BaseHomePresenter extends BasePresenter<IHomeModel, IHomeView> {

        public BaseHomePresenter(Context context, IHomeModel mvpModel, IHomeView mvpView) {
            super(context, mvpModel, mvpView);
        }
    }

}
