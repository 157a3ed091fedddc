/*
 * Presenter for a home fragment that owns one view and one model and forwards each call to a
 * single method on one of them. The constructor builds the view from the fragment and its root
 * view, then builds the model with a reference back to this presenter. Loading calls such as
 * requestData, sendRequest, refreshData and loadData go to the model, and display calls go to the
 * view.
 */
package com.tellevio.android.home.presenter;

import android.content.Context;
import android.view.View;

import com.tellevio.android.home.fragment.HomeFragment4Ctrip;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.listener.mvplinstener.IPresenter;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.HomeBoModel4Ctrip;
import com.tellevio.android.home.mvpUiView.HomeView4Ctrip;
import com.alsaria.android.networksdk.RequestParams;

import java.util.List;

public class HomePresenter4Ctrip implements IPresenter {

    private HomeView4Ctrip view;
    private HomeBoModel4Ctrip model;

    public HomePresenter4Ctrip(Context context, HomeFragment4Ctrip fragment, View fragmentView) {
        // The view is built before the model, so the view field is already set when the model
        // receives this presenter.
        view = new HomeView4Ctrip(context, fragment, fragmentView);
        model = new HomeBoModel4Ctrip(context, fragment, this);
    }

    public IBoModel getModel() {
        return model;
    }

    public IUiView getView() {
        return view;
    }

    /**
     * The type parameter only fixes the element type at the call site; the list is handed to the
     * view unchecked.
     */
    public <T> void showList(List<T> lst) {
        view.onCmsDataLoaded(lst);
    }

    public <T> void showData(T data) {
        view.onSeckillLoaded(data);
    }

    /**
     * buildParams and sendRequest both go to the model, so parameters built here can be passed
     * back into sendRequest.
     */
    public RequestParams buildParams(String params) {
        return model.getRequestParams(params);
    }

    public void requestData(String method, boolean refresh) {
        model.loadRegionData(method, refresh);
    }

    public void sendRequest(RequestParams params) {
        model.loadData(params);
    }

    public void refreshData() {
        model.loadCmsInfo();
    }

    public void loadData() {
        model.loadBootAd();
    }

    public void showMessage(String msg) {
        view.showBootAd(msg);
    }

    /**
     * From here on, each method only calls the view method shown and keeps no state in the
     * presenter.
     */
    public void showLoading() {
        view.refreshFloat();
    }

    public void hideLoading() {
        view.requestGpsLocation();
    }

    public void showEmpty() {
        view.onPause();
    }

    public void showError() {
        view.onResume();
    }

    public void showPage(int position) {
        view.setTopBarPosition(position);
    }

    public void onRefreshDone() {
        view.resetToDefault();
    }
}
