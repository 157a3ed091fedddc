/*
 * Drives the home screen: it resolves a departure city, asks V5IndexPresenter to fetch station
 * data or module content, and shows results through V5IndexUiView and its bottom view.
 * onCreateView must run before the other lifecycle, event and pull handlers, because it builds the
 * presenter and bottomUiView that they use. The city comes from the "outsetCity" preference and is
 * rechecked on each resume. Pull-down reloads every module and pull-up pages the bottom list,
 * while EventBus events trigger index reloads or single-module refreshes.
 */
package com.tellevio.android.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.home.listener.mvplinstener.IRequestDataBoModel;
import com.tellevio.android.home.mvpBoModel.V5IndexBoModel;
import com.tellevio.android.home.mvpUiView.V5IndexBottomUiView;
import com.tellevio.android.home.mvpUiView.V5IndexUiView;
import com.tellevio.android.home.presenter.V5IndexPresenter;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.event.ModuleEvent;
import com.alsaria.base.listener.RemarkLayoutListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtil;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Home page fragment. It receives both pull directions through onPullDownToRefresh() and onPullUpToRefresh() and listens on EventBus
 * for refresh and module events.
 */
public class V5IndextFragment extends LvmmBaseFragment implements IRequestDataBoModel,
		PullToRefreshBase.OnRefreshListener2<MyScrollView> {

	private Context context;

	private V5IndexPresenter presenter;
	// 选择的出发地
	private String city;
	// 当前城市信息
	private CitySelectedModel citySelected;
	/**
	 * Taken from the presenter's UI view in onCreateView and null before that, so refresh and
	 * paging calls must come after view creation.
	 */
	private V5IndexBottomUiView bottomUiView;

	public V5IndextFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		PageTracker.trackEvent(this.context, EventIdsVo.HOME001);
		// Paired with unregister in onDestroy, so both onEventMainThread handlers receive events,
		// on the main thread, for the whole fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v5_index_layout, container,
				false);

		// findView and getUiView below depend on this presenter, so it must be built first.
		presenter = new V5IndexPresenter(context, this, view);

		((PullToRefreshScrollView) presenter.findView(R.id.pullToRefreshScroll)).setOnRefreshListener(this);

		bottomUiView = ((V5IndexUiView) presenter.getUiView()).getBottomUiView();

		city = SharedPrefsUtil.getString(context, "outsetCity");
		((V5IndexUiView) presenter.getUiView()).showPagePath(city);

		// 显示空界面
		presenter.showEmpty();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化当前城市信息
		citySelected = LocationUtil.getSelectedCity(context);

		// This only warns, and loading below still runs when offline.
		if (!NetworkUtils.isConnected(context)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", 1);
		}

		loadCity();

		presenter.showError();
	}

	private void loadCity() {
		// An empty saved city falls back to the located city name, which goes through switchCity.
		if (StringUtils.isEmpty(city)) {// 定位
			switchCity(LocationUtil.getLocation(getActivity()).city);
		} else {
			String stationCode = SharedPrefsUtil.getString(context, "stationCode");
			// City is non-empty in this branch, so the test is true only when no stationCode is
			// saved: then station data for the city is fetched; with a saved stationCode the
			// modules load directly with tag NSY_JDMP, page 1.
			if (!(StringUtils.isEmpty(city) || (!StringUtils.isEmpty(stationCode)))) {
				presenter.loadData(city, false);
			} else {
				// 加载模块数据
				loadModules(true, "NSY_JDMP", 1);
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RemarkLayoutListener event) {
		// Any event type other than these two is ignored.
		if ("fromHome".equals(event.type)) {// 刷新
			presenter.loadIndex();
		} else if ("fromLvmmTj".equals(event.type)) {// 推荐
			presenter.hideLoading();
		}
	}

	/**
	 * 刷新底部对应的模块
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ModuleEvent event) {
		// Each of the four known tags refreshes its matching bottom module key, and any other tag
		// does nothing.
		if ("NSY_JDMP".equals(event.getTag())) {
			bottomUiView.refreshModule(event.getTag(), bottomUiView.getJdmpKey());
		} else if ("NSY_ZBY".equals(event.getTag())) {
			bottomUiView.refreshModule(event.getTag(), bottomUiView.getZbyKey());
		} else if ("NSY_GNY".equals(event.getTag())) {
			bottomUiView.refreshModule(event.getTag(), bottomUiView.getGnyKey());
		} else if ("NSY_CJY".equals(event.getTag())) {
			bottomUiView.refreshModule(event.getTag(), bottomUiView.getCjyKey());
		}
	}


    @Override
    public void onResume() {
        super.onResume();
        String tempCity = SharedPrefsUtil.getString(context, "outsetCity");
        LogUtil.d("V5IndexFragment onResume() tmp city is:" + tempCity + ",,,city is:" + city + ",,,this.isVisible(): " + this.isVisible());
        // Switches only when the saved city is non-empty and differs from the field: field "A"
        // with preference "B" switches, while an empty preference keeps the current city.
        if (!(StringUtils.isEmpty(tempCity) || tempCity.equals(city))) {
            super.onCityChanged();
            switchCity(tempCity);
        }
        presenter.onPause();
    }

	@Override
	public void onStop() {
		super.onStop();
		presenter.onDestroy();
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	private void switchCity(String name) {
		initStationInfo(name, true);
	}

	public void initStationInfo(String name, boolean pending) {
		LogUtil.d("V5IndexFragment...initStationInfo...cityName: " + name);
		// Loading and the top area are shown before either branch starts its request.
		bottomUiView.setLoadingVisible(true);// show loading
		bottomUiView.setTopVisible(true);

		if (StringUtils.isEmpty(name)) {// 城市为空时直接刷新数据
			refreshData(true);
		} else {// 获取站点信息
			presenter.loadData(name, pending);
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * objs[0] must be a Boolean, which becomes the pending flag, and an empty array fails with
	 * ArrayIndexOutOfBoundsException. All four bottom modules are cleared before loadModules
	 * refills them.
	 */
	public void refreshData(Object... objs) {
		bottomUiView.setLoadingVisible(true);
		bottomUiView.clearModule(bottomUiView.getJdmpKey());
		bottomUiView.clearModule(bottomUiView.getZbyKey());
		bottomUiView.clearModule(bottomUiView.getGnyKey());
		bottomUiView.clearModule(bottomUiView.getCjyKey());

		// 加载模块参数和版头数据
		loadModules((Boolean) objs[0], bottomUiView.getModuleTag(), 1);
	}

	/**
	 * The selected city is refreshed and given to the BoModel before any request, since the
	 * BoModel fills each request's station or city field from it. Five requests follow: banner,
	 * layout tags, seckill, nearby stores and FGSY.
	 */
	private void loadModules(boolean pending, String moduleTag, int pageIndex) {
		// 加载出发地
		citySelected = LocationUtil.getSelectedCity(context);
		((V5IndexBoModel) presenter.getBoModel()).setCitySelected(citySelected);
		// 刷新模块数据
		presenter.refreshData();
		// 显示正在加载
		presenter.showLoading();

		// 广告
		presenter.sendRequest(presenter.buildParams("NSY_BANNER7"));
		// 版面数据
		presenter.sendRequest(presenter.buildParams("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG"));
		// 秒杀
		presenter.sendRequest(presenter.buildParams("NSY_MS"));
		// 附近门店
		presenter.sendRequest(presenter.buildParams("O2OSTORE"));
		presenter.sendRequest(presenter.buildParams("FGSY"));

		if (pending) {
			// 显示模版数据
			bottomUiView.clearModule(moduleTag);
			// Clears the module named by moduleTag, then loads page pageIndex of the bottom view's
			// current module tag.
			bottomUiView.loadPage(bottomUiView.getModuleTag(), pageIndex);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<MyScrollView> refreshView) {// 刷新
		refreshData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {// 加载下一页
		// Pages forward only while pages remain, so at page 2 this loads page 3.
		if (!bottomUiView.isLastPage()) {
			bottomUiView.loadPage(bottomUiView.getModuleTag(),
					bottomUiView.getPageIndex() + 1);
		}
	}
}
