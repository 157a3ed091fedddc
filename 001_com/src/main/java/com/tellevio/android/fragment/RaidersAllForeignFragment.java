/*
 * Shows the foreign city list of the all-guides screen, built the same way as
 * RaidersAllChinaFragment. It reads the same RAIDERSALLDATA cache key and requests the same
 * GOSPEL_RAIDERSCHINAFOREIGN endpoint, so a body stored by either fragment is found by the other;
 * this one shows only the outside list of RaidersChinaModel. onCreateView builds the title bar
 * search field and the list before loadData runs. The cache is used when it holds text; otherwise
 * a request starts, and requestFinished or requestFailure receives its body or error. showCities
 * sorts and binds on its first call and only refreshes the adapter after that.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ComparatorLetter;
import com.tellevio.android.activity.ExitApplication;
import com.tellevio.android.adapter.RaidersAllCityListAdapter;
import com.tellevio.android.model.RaidersChinaModel;
import com.tellevio.android.view.SideBar;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.storage.LocalStorage;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.CacheConstants;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.Collections;

/**
 * 全部攻略-国外
 *
 */
public class RaidersAllForeignFragment extends BaseFragment {
	private Context context;
	private ListView listView;
	private SideBar sideBar;
	private LoadingLayout1 loadingLayout;
	private RelativeLayout dataLayout;
	private RelativeLayout listBarLayout;
	private EditText searchEdit;
	/**
	 * Assigned only in loadData, from the shared cache key.
	 */
	private String cachedData;
	/**
	 * Stays null until a non-empty outside list is shown; its presence switches showCities from
	 * building to refreshing.
	 */
	RaidersAllCityListAdapter adapter;
	private LinearLayout rootLayout;
	TitleBar titleBar;
	/**
	 * Saved in onCreateView for initListBar, which has no inflater parameter.
	 */
	private LayoutInflater inflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity serves as context for the adapter and for the network check on failure.
		context = getActivity();
		this.inflater = inflater;
		rootLayout = (LinearLayout) this.inflater.inflate(
				R.layout.raiders_allforeign_fragment_layout, container, false);
		loadingLayout = (LoadingLayout1) rootLayout
				.findViewById(R.id.raiders_foreign_container);
		dataLayout = (RelativeLayout) loadingLayout
				.findViewById(R.id.allforeign_datalayout);
		initSearchBar(inflater);
		initListBar();
		loadData();
		ExitApplication.getInstance().addActivity(getActivity());
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		// The host activity is finished together with this fragment, before the base class
		// teardown runs.
		getActivity().finish();
		super.onDestroy();
	}

	/**
	 * 初始化标题栏 
	 */
	private void initSearchBar(LayoutInflater inflater) {

		titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.init();
		View barView = inflater.inflate(R.layout.seacher_edit_new, null);
		searchEdit = (EditText) barView.findViewById(R.id.seacher_edit);
		// With focus disabled, a tap goes to the click listener rather than starting text entry.
		searchEdit.setFocusable(false);
		searchEdit.setOnClickListener(new RaidersForeignSearchClickListener(this));
		searchEdit.setHint("国外城市");
		View voice = barView.findViewById(R.id.voice);
		voice.setOnClickListener(new RaidersForeignVoiceClickListener(this));
		 DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Four fifths of the screen width in pixels, using integer arithmetic: for example, 720
        // wide gives 720*4/5 = 576.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels*4/5,ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.getCenterLayout().addView(barView, params);

	}

	private void initListBar() {
		listBarLayout = (RelativeLayout) inflater.inflate(
				R.layout.raiders_allforeign_fragment_layout_listbar, null);
		listView = (ListView) listBarLayout
				.findViewById(R.id.raiders_foreign_listview);
		sideBar = (SideBar) listBarLayout
				.findViewById(R.id.raiders_foreign_sidebar);
		// Kept invisible, still taking space, until the first adapter is set in showCities.
		sideBar.setVisibility(View.INVISIBLE);
		// Placed inside the loading layout's data area, which findViewById located in
		// onCreateView.
		dataLayout.addView(listBarLayout);

		listView.setOnItemClickListener(new RaidersForeignItemClickListener(this));
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		try {
			cachedData = LocalStorage.getInstance().get(
					CacheConstants.CacheKey.RAIDERSALLDATA.name());  // 获取缓存数据
			AppLogger.log("getcacheall2" + cachedData);
			// Only a null or empty cache starts a request. Stored text is parsed straight away,
			// even if another fragment wrote it.
			if (null == cachedData || StringUtils.isEmpty(cachedData)) {
				loadingLayout.startRequest(CmsConstants.ApiEndpointType.GOSPEL_RAIDERSCHINAFOREIGN,null,new RaidersForeignRequestCallback(this));
			} else {

				showCachedData(cachedData);
			}
		} catch (Exception e) {
			// Exceptions here are printed and the load is not retried.
			e.printStackTrace();
		}
	}

	/**
	 * 显示缓存数据
	 * 
	 * @param response
	 */
	private void showCachedData(String response) {

		RaidersChinaModel allModel = JsonUtil.fromJson(response,
				RaidersChinaModel.class);
		// If parsing gives null, nothing is shown and no message appears.
		if (null != allModel) {
			showCities(allModel);
		}
	}

	/**
	 * 空数据提示
	 */
	private void showEmptyMessage() {
		// loadingLayout is null until onCreateView has run, hence the check.
		if (loadingLayout != null) {
			loadingLayout.showErrorText("暂无攻略数据 \n 请试试搜索其他攻略");
		}
	}

	/**
	 * 显示全部城市数据
	 */
	private void showCities(RaidersChinaModel response) {
		try {
			// A missing data object or an empty outside list leaves the list as it was; a null
			// outside list throws and is caught below.
			if (response.getData() != null) {
				if (response.getData().getOutside().size() > 0) {
					if (null == adapter) {
						// The outside list is sorted in place with ComparatorLetter, then the same
						// list backs the new adapter, and the side bar is revealed and linked to
						// the list view.
						ComparatorLetter cmp = new ComparatorLetter();
						Collections.sort(response.getData().getOutside(), cmp);
						adapter = new RaidersAllCityListAdapter(context,
								response.getData().getOutside());
						listView.setAdapter(adapter);
						sideBar.setVisibility(View.VISIBLE);
						sideBar.setListView(listView);
					} else {
						// Refreshes take the new list unsorted and notify the existing adapter.
						adapter.setCities(response.getData().getOutside());
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * 失败显示
	 * 
	 * @param arg0
	 */
	public void requestFailure(Throwable arg0) {
		// Either way a toast appears, followed by the empty-data text.
		if (NetworkUtils.isNetworkConnected(context)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,
					"哎呀，网络不给力\n请稍后再试试吧", 0);
		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,
					"哎呀，网络不给力\n请稍后再试试吧", 0);
		}
		showEmptyMessage();
		arg0.printStackTrace();
	}

	/**
	 * Parsing happens before caching, so a body that fails to parse is not stored for the next
	 * open.
	 */
	public void requestFinished(String response, String mark) {
		// Unlike the domestic fragment, a null parse result here also shows the empty-data text
		// before returning.
		if (null != response) {
			try {
				RaidersChinaModel allModel = JsonUtil.fromJson(response,
						RaidersChinaModel.class);
				if (null == allModel) {
					showEmptyMessage();
					return;
				}
				LocalStorage.getInstance().put(
						CacheConstants.CacheKey.RAIDERSALLDATA.name(),
						response);  // 缓存数据
				showCities(allModel);
			} catch (Exception e) {
				e.printStackTrace();
				showEmptyMessage();
			}
		} else {
			showEmptyMessage();
		}
	}


	/**
	 * requestCode为55时结束当前Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.log("requestCode is:" + requestCode + " resultCode is:"
				+ resultCode);
		// Code 55 finishes the host activity; any other code is only logged. resultCode and data
		// are ignored.
		switch (requestCode) {

		case 55:
			getActivity().finish();
		default:
			break;
		}
	}
}
