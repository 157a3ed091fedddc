/*
 * Runs a destination search for the attached view. It shows progress and asks
 * DestinationSearchModel for results. It then parses the JSON reply, hides progress, and gives the
 * view either a destination list or null. The constructor binds the presenter to its model, and
 * getView() supplies the context for each request.
 */
package com.alsaria.travelnote.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.travelnote.bean.BaseResponse;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.bean.PageBean;
import com.alsaria.travelnote.search.contract.DestinationContract;
import com.alsaria.travelnote.search.destination.DestinationSearchModel;

import java.lang.reflect.Type;

public class SearchPresenter extends DestinationContract.DestinationPresenter {

    public SearchPresenter() {
        super(new DestinationSearchModel());
    }

    public void searchDestinations(String name, String type) {
        // With no view attached there is no context and nowhere to show results, so the search is
        // dropped.
        if (getView() == null) {
            return;
        }
        Context context = getView().getContext();
        ApiProvider.cancelAll(context);
        getView().showProgress();
        getModel().fetchDestinations(context, name, type, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                SearchPresenter.this.getView().hideProgress();
                if (TextUtils.isEmpty(json)) {
                    ((DestinationContract.DestinationView) SearchPresenter.this.getView()).showDestinations(null);
                    return;
                }
                // The anonymous TypeToken subclass keeps the nested generic type, which Gson needs
                // to build PageBean<Destination> instead of untyped maps.
                Type type = new TypeToken<BaseResponse<PageBean<Destination>>>() {
                }.getType();
                BaseResponse<PageBean<Destination>> response =
                        (BaseResponse<PageBean<Destination>>) JsonUtils.fromJson(json, type);
                // Only code 1 with a data body counts as success. An unparseable reply, any other
                // code, or missing data all show null, the same as an empty reply or a failure.
                if (response != null && response.getCode() == 1 && response.getData() != null) {
                    ((DestinationContract.DestinationView) SearchPresenter.this.getView())
                            .showDestinations(response.getData().getList());
                } else {
                    ((DestinationContract.DestinationView) SearchPresenter.this.getView()).showDestinations(null);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                SearchPresenter.this.getView().hideProgress();
                ((DestinationContract.DestinationView) SearchPresenter.this.getView()).showDestinations(null);
            }
        });

    }

    @Override
    public void onDetach() {
    }
}
