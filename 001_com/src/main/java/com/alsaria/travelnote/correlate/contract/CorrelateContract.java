/*
 * Contract linking the correlate screen's view, presenter and model. The view only shows loading
 * and messages and closes itself. The presenter gathers month, destinations and order, then
 * submits them. The model sends the bind request and reports back through an ApiCallback.
 */
package com.alsaria.travelnote.correlate.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.bean.TravelOrder;

import java.util.List;

public class CorrelateContract {
    public interface View2 extends MvpView {
        void showLoading();

        void hideLoading();

        void close();

        void showMessage(String str);
    }

    public static abstract class Presenter extends ComponentHost<Model, View2> {
        public Presenter(Model model) {
            super(model);
        }

        public abstract void setMonth(int month);

        public abstract void setDestinations(List<Destination> destinations);

        public abstract void setOrder(TravelOrder travelOrder);

        public abstract void submit();
    }

    public interface Model extends MvpModel {
        /**
         * The presenter passes the chosen month as startTime. orderId and productId are -1 when no
         * order is attached, and destStrs holds numeric destination ids.
         */
        void bindDestinations(Context context, long travelId, int startTime, long orderId, long productId, long[] destStrs, ApiCallback l);
    }
}
