/*
 * Drives the home screen: it builds its model from HomeBiz and a new HomeView, then binds the
 * given Android view to that HomeView. loadHomeData fetches config once per instance, then each
 * time runs the version check and the top, bottom and side crumb loads and the seckill load. Each
 * load pairs a model request with a response type and a callback that holds this presenter. A
 * pull-down refresh re-runs loadHomeData, and stopLoading also tells the view to end its refresh
 * indicator.
 */
package com.tellevio.android.home.presenter;

import android.content.Context;
import android.view.View;

import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.biz.HomeBiz;
import com.tellevio.android.home.contract.HomeContract;
import com.tellevio.android.home.view.HomeView;
import com.tellevio.android.model.BootAdModel;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 首页Presenter（业务逻辑具体实现层）
 */

public class HomePresenter extends HomeContract.BaseHomePresenter implements PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    /**
     * Set by loadHomeData and by loadStation, so that loadHomeData calls loadConfig at most once
     * after either has run.
     */
    private boolean loaded;

    /**
     * The view parameter is the Android layout being bound, while this.view is the HomeView
     * created in the super call, which is why it is cast here.
     */
    public HomePresenter(Context context, View view) {
        super(context, new HomeBiz(context).createModel(), new HomeView(context));
        ((HomeView) this.view).bindViews(view, this);
    }

    /**
     * Config loads only on the first call; later calls, such as each pull-down refresh, still
     * re-run the version check and the four section loads.
     */
    public void loadHomeData() {
        if (!loaded) {
            loaded = true;
            loadConfig();
        }

        // Passing null takes the network branch of checkVersion.
        checkVersion(null);//检查版本是否要更新

        loadCrumbTop();
        loadCrumbBottom();
        loadCrumbSide();
        loadSecKill();

    }

    // 加载基础配置信息
    public void loadConfig() {

        ((HomeContract.IHomeModel) model).loadHomeInfo().execute(new ConfigCallback(this));

    }

    /**
     * Only shows the code as a message through the view.
     */
    public void updateCity(String code) {
        view.showMessage(code);
    }

    // 定位城市
    public void loadStation(String code, boolean showLoading) {

        if (showLoading) {
            view.showLoading();
        }
        // Unlike loadHomeData, this reloads config every time, and then marks it loaded so a later
        // loadHomeData skips it.
        loadConfig();
        loaded = true;

        request(((HomeContract.IHomeModel) model).loadStation(code), StationModel.class, new StationCallback(this, code));
	
    }

    // 加载启动页面
    public void loadBootAd() {
        request(((HomeContract.IHomeModel) model).loadTrays(), BootAdModel.class, new BootAdCallback(this));
    }

    // 加载列表
    public void loadList() {
        // The response type comes from ListTypeToken rather than a class literal, so a generic
        // list type can be given.
        request(((HomeContract.IHomeModel) model).loadSeckill(),
                new ListTypeToken(this).getType(),
                new ListCallback(this));
    }

    /**
     * 检测版本
     * 检测版本更新信息回调
     *
     * @param code
     */
    public void checkVersion(String code) {
        // A null or empty code requests version data from the server; otherwise no request is
        // made, and checkVersion("2.0") shows a BaseModel with code 1 and version "2.0" directly.
        if (StringUtils.isEmpty(code)) {
            request(((HomeContract.IHomeModel) model).loadCrumbs(), BaseModel.class, new VersionCallback(this));
        } else {
            BaseModel baseModel = new BaseModel();
            baseModel.setCode(1);
            baseModel.setVersion(code);
            view.showBaseData(baseModel);
        }
    }

    public void loadCrumbTop() {
        request(((HomeContract.IHomeModel) model).loadO2O(), CrumbInfoModel.class, new CrumbTopCallback(this));
    }

    public void loadCrumbBottom() {
        request(((HomeContract.IHomeModel) model).loadNavigation(), CrumbInfoModel.class, new CrumbBottomCallback(this));
    }

    public void loadSecKill() {
        request(((HomeContract.IHomeModel) model).loadTickets(), SpecialSecKillModel.class, new SecKillCallback(this));
    }

    public void loadCrumbSide() {
        request(((HomeContract.IHomeModel) model).loadBootAd(), CrumbInfoModel.class, new CrumbSideCallback(this));
    }

    /**
     * Show common loading
     */
    public void showLoading() {
        view.showLoading();
    }

    /**
     * Hide common loading
     */
    public void hideLoading() {
        view.hideLoading();
    }


    /**
     * Show empty view
     */
    public void showEmpty() {
        view.showEmpty();
    }

    /**
     * Stop loading
     */
    @Override
    public void stopLoading() {
        // Parent cleanup runs first, then the view closes the pull-to-refresh indicator.
        super.stopLoading();

        view.onRefreshComplete();

    }


    /**
     * A pull-down refresh repeats the full home load, apart from config once it has been loaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        loadHomeData();
    }

    /**
     * Pull-up refresh is deliberately a no-op here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

    }


}
