/*
 * Groups the MVP roles for the customer-service list. The Model loads questions into an
 * ApiCallback, the Presenter builds on ComponentHost with that Model and a View2, and View2
 * receives rows as CustomerV2Bean items.
 */
package com.alsaria.mine.customer_service.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.mine.customer_service.bean.CustomerV2Bean;

import java.util.List;

public interface CustomerServiceContract {
    
    interface View2 extends MvpView {

        void showItems(List<CustomerV2Bean> items);
        void onCompleted();
        void onError(Throwable e);
    }

    interface Model extends MvpModel {
        void loadQuestions(Context context, ApiCallback callback);
    }

    abstract class Presenter extends ComponentHost<Model, View2> {
        /**
         * Concrete presenters must pass their Model up through this constructor.
         */
        protected Presenter(Model model) {
            super(model);
        }
    }

}
