/*
 * Declares the three roles of the change-flight screen: a view that shows pages, tabs, messages,
 * loading and errors; a model that issues the traffic request; and a presenter, bound to both
 * through ComponentHost, whose loadTraffic fetches the data and drives the view.
 */
package com.alsaria.route.order.group.change.flight;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.ComponentView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;

import java.util.List;

public interface ChangeFlightContract {
    /**
     * 更换机票
     */
    public interface ChangeFlightView extends ComponentView {
        void showFragments(List<Fragment> fragments);
        void setTabVisible(boolean b);
        /**
         * Position indexes the pages passed to showFragments, and the activity styles tabs only
         * for positions 0 and 1.
         */
        void selectTab(int position);
        void showMessage(String msg);
        void showLoading();
        void hideLoading();
        void showError(Throwable throwable);
    }

    /**
     * 更换机票
     */
    public interface ChangeFlightModel extends MvpModel {
        void requestTraffic(Context context, HttpRequestParams params, RequestCallback callback);
    }

    /**
     * 更换机票
     */
    public abstract class ChangeFlightPresenter extends ComponentHost<ChangeFlightContract.ChangeFlightModel, ChangeFlightContract.ChangeFlightView> {
        protected ChangeFlightPresenter(ChangeFlightContract.ChangeFlightModel changeFlightModel) {
            super(changeFlightModel);
        }
        /**
         * Package-private, so it is called from this package only, such as from the presenter's
         * own start.
         */
        abstract void loadTraffic();
    }
}
