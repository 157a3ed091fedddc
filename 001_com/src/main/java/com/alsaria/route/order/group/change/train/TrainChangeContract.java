/*
 * Declares the MVP contract for the train change screen. TrainChangeView is the model type that
 * TrainChangePresenterBase is constructed with, and TrainChangeUi is the view that the presenter
 * drives to show the tab pages.
 */
package com.alsaria.route.order.group.change.train;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;

import java.util.List;

/**
 * 描述: 改签火车票MVP框架协议
 */
public interface TrainChangeContract {
    interface TrainChangeView extends MvpModel {

    }

    abstract static class TrainChangePresenterBase
        extends ComponentHost<TrainChangeView, TrainChangeUi> {

        protected TrainChangePresenterBase(TrainChangeView mvpModel) {
            super(mvpModel);
        }
    }

    /**
     * The presenter's view declares only two calls: one fills the tab pages and one shows or hides
     * the tab bar.
     */
    interface TrainChangeUi extends MvpView {
        /**
         * 显示tab页面
         */
        void showFragments(List<Fragment> fragmentList, List<String> titles);

        /**
         * 显示隐藏tab
         */
        void setTabsVisible(boolean show);
    }
}
