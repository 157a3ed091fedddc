/*
 * Presenter for the V5 index fragment. It creates the fragment's view and model, seeds the model
 * from cache on first launch or when offline, and forwards each interface call to one view or
 * model method. The model receives this presenter. Display methods such as showList and showData
 * pass their data on to the view, and request methods go to the model.
 */
package com.tellevio.android.home.presenter;

import android.content.Context;
import android.view.View;

import com.tellevio.android.home.fragment.V5IndextFragment2;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.listener.mvplinstener.IPresenter;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.V5IndexBoModel2;
import com.tellevio.android.home.mvpUiView.V5IndexUiView2;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.List;

public class V5IndexPresenter2 implements IPresenter {

    private V5IndexUiView2 view;
    private V5IndexBoModel2 model;

    public V5IndexPresenter2(Context context, V5IndextFragment2 fragment, View fragmentView) {
        view = new V5IndexUiView2(context, fragment, fragmentView);
        // Created after the view and given this presenter, so calls back from the model find the
        // view field already set.
        model = new V5IndexBoModel2(context, fragment, this);
        //第一次进入应用或无网络时
        if (SharedPrefsUtil.getBoolean(context, "isInit", true) || !NetworkUtils.isNetworkAvailable(context)) {
            model.loadCachedData(true);
            // The flag is cleared on every cache load, offline ones included, so later starts with
            // a network skip the cache.
            SharedPrefsUtil.putBoolean(context, "isInit", false);
        }

    }

    public IBoModel getModel() {
        return model;
    }

    public IUiView getView() {
        return view;
    }

    public <T> void showList(List<T> lst) {
        // The list goes to the view's index binding without copying or checks.
        view.bindIndexData(lst);
    }

    public <T> void showData(T data) {
        view.onSecKillLoaded(data);
    }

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

    public void showTopArea() {
        // showTopArea is an extra entry point here that only updates the view's more icon.
        view.updateMoreIcon();
    }

    public void showMessage(String msg) {
        view.showBootAd(msg);
    }

    public void showLoading() {
        // Each of the remaining methods calls exactly one view method and keeps no state of its
        // own.
        view.closeFloatView();
    }

    public void hideLoading() {
        view.loadGpsData();
    }

    public void showEmpty() {
        view.onResume();
    }

    public void showError() {
        view.onPause();
    }

    public void showPage(int position) {
        view.setTopBarAlpha(position);
    }

    public void onRefreshDone() {
        view.resetTabs();
    }

}
