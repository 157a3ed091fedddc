/*
 * Declares the history screen's MVP contract: a view that receives the list of HistoryBean to
 * show, an empty model type, and an abstract presenter built on ComponentHost from a model.
 */
package com.alsaria.mine.history.presenter;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;

import java.util.List;

public interface HistoryContract {

    public interface HistoryView extends MvpView {
        void showHistory(List<HistoryBean> beans);
    }

    public interface HistoryModel extends MvpModel {

    }

    public static abstract class HistoryPresenter extends ComponentHost<HistoryModel, HistoryView> {

        protected HistoryPresenter(HistoryModel model) {
            super(model);
        }
    }
}
