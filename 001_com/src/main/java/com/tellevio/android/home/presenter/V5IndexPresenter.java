/*
 * Presenter for the home index screen that wires a V5IndexUiView and a V5IndexBoModel built from
 * the same context and fragment. Data requests flow from the presenter into the model. The model
 * holds a reference back to this presenter, and results return through showList and showData to
 * the view. Every overridden hook forwards exactly one call to one collaborator. It holds no state
 * of its own beyond those two objects.
 */
package com.tellevio.android.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellevio.android.home.fragment.V5IndextFragment;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.listener.mvplinstener.IPresenter;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.tellevio.android.home.mvpBoModel.V5IndexBoModel;
import com.tellevio.android.home.mvpUiView.V5IndexUiView;
import com.alsaria.networksdk.RequestParams;

import java.util.List;

public class V5IndexPresenter implements IPresenter {
    private V5IndexUiView uiView;
    private V5IndexBoModel boModel;

    public V5IndexPresenter(Context context,Fragment fragment,View baseView) {
        uiView = new V5IndexUiView(context,fragment,baseView);
        // The fragment is cast to V5IndextFragment, so passing any other Fragment subtype throws
        // ClassCastException here. The model receives this presenter so it can call back into it.
        boModel = new V5IndexBoModel(context,(V5IndextFragment) fragment,this);
    }
    @Override
    public IBoModel getBoModel() {
        return boModel;
    }

    @Override
    public IUiView getUiView() {
        return uiView;
    }
    @Override
    public <T> void showList(List<T> list) {
        // The element type is unchecked here; bindModules receives whatever list the model
        // produced.
        uiView.bindModules(list);
    }
    @Override
    public <T> void showData(T data) {
        uiView.onSeckillLoaded(data);
    }

    @Override
    public RequestParams buildParams(String url) {
        // Parameter construction belongs to the model, so the presenter adds nothing to the params
        // for the given url.
        return boModel.buildRequestParams(url);
    }
    @Override
    public void loadData(String currentCode,boolean isCurrent) {
        boModel.requestStation(currentCode,isCurrent);
    }

    @Override
    public void sendRequest(RequestParams params) {
        boModel.requestData(params);
    }
    public void refreshData() {
        // Not part of IPresenter; callers need the concrete V5IndexPresenter type to trigger this
        // request.
        boModel.requestTjData();
    }
    @Override
    public void showLoading() {
        uiView.clearTopBar();
    }

    @Override
    public void loadIndex() {
        boModel.requestBootAd();
    }

    @Override
    public void hideLoading() {
        uiView.updateMoreIcon();
    }

    @Override
    public void showEmpty() {
        uiView.dismissFloatView();
    }

    @Override
    public void showError() {
        uiView.requestLocation();
    }


    @Override
    public void onPause() {
        uiView.pauseBanners();
    }

    @Override
    public void onDestroy() {
        uiView.resumeBanners();
    }

    @Override
    public View getItemView(int id) {
        // Lookup goes through the view wrapper, so ids resolve against the base view passed to the
        // constructor.
        return uiView.findView(id);
    }
}
