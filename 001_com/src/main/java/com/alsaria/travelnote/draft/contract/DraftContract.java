/*
 * Groups the three parts of the draft screen: the view callbacks the presenter drives, a data
 * source that issues network requests with a callback, and an abstract presenter bound to both
 * through ComponentHost and built from the data source.
 */
package com.alsaria.travelnote.draft.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.travelnote.bean.TravelsDraftWrapper;

import java.util.List;

/**
 * 统一管理MVP三层之间的交流（模块级别）
 */
public class DraftContract {


    /***
     * 该接口中的所有方法都是对V层的约束，
     */
    public interface DraftView extends MvpView {

        void showDrafts(List<TravelsDraftWrapper> drafts);

        void stopRefresh();

        void showLoading();

        void hideLoading();

        void showError(String err);
    }

    public interface DraftDataSource extends MvpModel {

        void loadTravels(Context context, ApiCallback request);

        /**
         * DraftDataSourceImpl implements this as a server delete of the travel with the given id,
         * and the presenter calls it when removing a draft.
         */
        void loadTravelsPage(Context context,int id,ApiCallback request);
    }


    public static abstract class DraftPresenter extends ComponentHost<DraftDataSource,DraftView> {

        public DraftPresenter(DraftDataSource dataSource) {
            super(dataSource);
        }

        public abstract void loadDrafts(boolean refresh);

        public abstract void deleteDraft(TravelsDraftWrapper wrapper, int position);
    }

}
