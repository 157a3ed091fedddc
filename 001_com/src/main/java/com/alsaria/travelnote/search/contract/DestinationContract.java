/*
 * Defines the destination search roles: a presenter base bound to a DestinationModel and a
 * DestinationView, a view that shows results and progress, and a model that fetches matches for a
 * keyword within a search type. The presenter base adds no operations of its own.
 */
package com.alsaria.travelnote.search.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.travelnote.bean.Destination;

import java.util.List;

public class DestinationContract {

    public abstract static class DestinationPresenter extends ComponentHost<DestinationModel, DestinationView> {
        public DestinationPresenter(DestinationModel model) {
            super(model);
        }
    }

    public interface DestinationView extends MvpView {

        void showDestinations(List<Destination> result);

        void showProgress();

        void hideProgress();
    }

    public interface DestinationModel extends MvpModel {
        /**
         * searchType narrows the results to one kind of data, and the matches arrive only through
         * apiCallback.
         */
        void fetchDestinations(Context context, String searchType, String keyword, ApiCallback apiCallback);
    }
}
