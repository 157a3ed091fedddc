/*
 * Shows the domestic city list of the all-guides screen. onCreateView inflates the layout, puts a
 * search field into the title bar and attaches the list with its side bar, then calls loadData, so
 * the views exist before any data is bound. Data comes from the local cache under RAIDERSALLDATA
 * when that holds text, otherwise from a request to GOSPEL_RAIDERSCHINAFOREIGN; requestFinished
 * and requestFailure take a response body or an error. Every successful path parses into
 * RaidersChinaModel and ends in showCities, which uses only the inside list and either builds the
 * adapter or refreshes it.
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
 * 全部攻略-国内
 *
 */
public class RaidersAllChinaFragment extends BaseFragment {
	private Context context;
	private ListView listView;
	private SideBar sideBar;
	private LoadingLayout1 loadingLayout;
	private RelativeLayout dataLayout;
	private RelativeLayout listBarLayout;
	private EditText searchEdit;
	/**
	 * Set only by loadData, from the cache.
	 */
	private String cachedData;
	/**
	 * Null until the first non-empty list arrives; showCities uses that to choose between building
	 * a new adapter and refreshing this one.
	 */
	RaidersAllCityListAdapter adapter;
	private LinearLayout rootLayout;
	TitleBar titleBar;
	/**
	 * Kept from onCreateView because initListBar inflates with it and takes no parameter.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is kept as context for the adapter and for the network check in
		// requestFailure.
		context = getActivity();
		this.inflater = inflater;
		rootLayout = (LinearLayout) this.inflater.inflate(
				R.layout.raiders_allchina_fragment_layout, container, false);
		loadingLayout = (LoadingLayout1) rootLayout
				.findViewById(R.id.raiders_china_container);
		dataLayout = (RelativeLayout) loadingLayout
				.findViewById(R.id.allchina_datalayout);
		initSearchBar(inflater);
		initListBar();
		loadData();

		ExitApplication.getInstance().addActivity(getActivity());
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		// Finishes the host activity whenever this fragment is destroyed, before the base class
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
		// Not focusable, so a tap reaches the click listener instead of giving the field focus and
		// opening the keyboard.
		searchEdit.setFocusable(false);
		searchEdit.setOnClickListener(new RaidersChinaSearchClickListener(this));

		searchEdit.setHint("国内城市");
		View voice = barView.findViewById(R.id.voice);
		voice.setOnClickListener(new RaidersChinaVoiceClickListener(this));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The search bar gets four fifths of the screen width in pixels, using integer arithmetic:
		// a 1080-pixel-wide screen gives 1080*4/5 = 864.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dm.widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
		titleBar.getCenterLayout().addView(barView, params);

	}

	private void initListBar() {
		listBarLayout = (RelativeLayout) inflater.inflate(
				R.layout.raiders_allchina_fragment_layout_listbar, null);
		listView = (ListView) listBarLayout
				.findViewById(R.id.raiders_china_listview);
		sideBar = (SideBar) listBarLayout
				.findViewById(R.id.raiders_china_sidebar);
		// Hidden but still laid out until showCities sets the first adapter and links the side bar
		// to the list.
		sideBar.setVisibility(View.INVISIBLE);
		// The list block goes into the data area inside the loading layout, not into the root
		// layout.
		dataLayout.addView(listBarLayout);

		listView.setOnItemClickListener(new RaidersChinaItemClickListener(this));
	}

	private void loadData() {

		try {
			cachedData = LocalStorage.getInstance().get(
					CacheConstants.CacheKey.RAIDERSALLDATA.name());  // 获取缓存数据
			AppLogger.log("getcacheall" + cachedData);
			// A null or empty cache falls through to the network; any other stored text is shown
			// as is, and no request is made.
			if (null == cachedData || StringUtils.isEmpty(cachedData)) {
				loadingLayout.startRequest(
						CmsConstants.ApiEndpointType.GOSPEL_RAIDERSCHINAFOREIGN, null,
						new RaidersChinaRequestCallback(this));
			} else {

				showCachedData(cachedData);
			}
		} catch (Exception e) {
			// Errors while reading the cache are only printed, and nothing retries the load.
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
		// A null parse result leaves the list empty, without the empty-data message.
		if (null != allModel) {
			showCities(allModel);
		}
	}

	/**
	 * 空数据提示
	 */
	private void showEmptyMessage() {
		// Guarded because loadingLayout is null until onCreateView has run.
		if (loadingLayout != null) {
			loadingLayout.showErrorText("暂无攻略数据 \n 请试试搜索其他攻略");
		}
	}

	/**
	 * 显示全部城市数据
	 */
	private void showCities(RaidersChinaModel response) {
		try {
			// Nothing changes when data is missing or the inside list is empty; a null inside list
			// throws here and is caught below, with the same result.
			if (response.getData() != null) {
				if (response.getData().getInside().size() > 0) {
					if (null == adapter) {
						// On the first call, the list is sorted with ComparatorLetter and the
						// adapter is built over that same list. The side bar is then shown and
						// linked to the list view.
						ComparatorLetter cmp = new ComparatorLetter();
						Collections.sort(response.getData().getInside(), cmp);
						adapter = new RaidersAllCityListAdapter(context,
								response.getData().getInside());
						listView.setAdapter(adapter);
						sideBar.setVisibility(View.VISIBLE);
						sideBar.setListView(listView);
					} else {
						// Later calls reuse the adapter and pass the new list as given, without
						// sorting it.
						adapter.setCities(response.getData().getInside());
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
		// A failure shows a toast and then the empty-data text in the loading layout.
		if (NetworkUtils.isNetworkConnected(context)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,
					"哎呀，网络不给力" + "\n请稍后再试试吧", 0);
		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力"
					+ "\n请稍后再试试吧", 0);
		}
		showEmptyMessage();
		arg0.printStackTrace();
	}

	/**
	 * The raw response is stored only when it parses into the model, so a body that fails to
	 * parse is not cached. The mark argument is not used.
	 */
	public void requestFinished(String response, String mark) {
		AppLogger.log("response is:" + response);
		// A null body or a parse error that throws shows the empty-data text. A parse that returns
		// null neither caches nor shows anything.
		if (null != response) {
			try {
				RaidersChinaModel allModel = JsonUtil.fromJson(response, RaidersChinaModel.class);
				if (null != allModel) {
					LocalStorage.getInstance().put(CacheConstants.CacheKey.RAIDERSALLDATA.name(), response);
					showCities(allModel);
				}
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

		// Only code 55 has an effect. Other codes are only logged, and resultCode and data are
		// never read.
		switch (requestCode) {
		case 55:
			getActivity().finish();
		default:
			break;
		}
	}
}
