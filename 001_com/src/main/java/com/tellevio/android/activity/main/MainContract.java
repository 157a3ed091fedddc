/*
 * Declares the model-view-presenter roles for the main screen as nested types: a Presenter bound
 * to a Model and View through ComponentHost, a Model whose requests report back through
 * ApiCallback, and a View that is given the results to display.
 */
package com.tellevio.android.activity.main;

import android.content.Context;

import com.tellevio.android.model.NewTabModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.main.model.BootAdModel;
import com.alsaria.mine.homepage.bean.UnReadCountModel;

interface MainContract {
    abstract class Presenter extends ComponentHost<Model, View> {

        /**
         * Hands the model to ComponentHost; the view is not passed in here.
         */
        Presenter(Model model) {
            super(model);
        }

        /**
         * Abstract, so each concrete presenter supplies its own tab-loading step.
         */
        protected abstract void loadNewTabs();
    }

    interface Model extends MvpModel {

        /**
         * Every request method returns void, so its outcome arrives only through the given
         * ApiCallback.
         */
        void requestChannelTabs(Context context, ApiCallback callback);

        void requestRedPointCount(Context context, ApiCallback callback);

        void requestRedPoint(Context context, ApiCallback callback);

        void requestAppUpdate(Context context, ApiCallback apiCallback);

        void requestBootAd(Context context, ApiCallback apiCallback);

        /**
         * Unlike the request methods, this takes no callback, so the caller gets no result or
         * failure signal.
         */
        void activateApp(Context context);
    }

    interface View extends MvpView {

        void registerRedPointReceiver();

        /**
         * Takes the whole CommonModel wrapper, leaving the view to unwrap the NewTabModel.
         */
        void updateTabIcons(CommonModel<NewTabModel> tabModelCommonModel);

        void updateMessageBadge(boolean value);

        void showUnReadCount(UnReadCountModel model);

        void setHasElectronOrCoupon(boolean value);

        void showBootAd(BootAdModel model);

        void showBootAdPopup(BootAdModel model);

        void checkAppVersion(boolean isAutoCheck);
    }

}
