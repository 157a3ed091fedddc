/*
 * Lists seckill products in a pull-to-refresh list, requested page by page from
 * SALE_GROUP_HOTCOLLECTIONS with seven items per page. onCreate reads seckillType, logs a tracking
 * event and, for type "1", sets up a top bar with a share button. onViewCreated builds the list
 * and issues the first request through loadingLayout, with requestCallback receiving results.
 * handleResponse parses a response string, caches it and passes the model to handleModel, which
 * replaces or extends the adapter's list. The page field is shared state: it is advanced after
 * each non-empty page and reset to 1 by pull-down and onActivityResult. A one-second Timer starts
 * after data arrives and stops in onDestroy.
 */
package com.tellevio.android.groupon.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialSecKillAdapter;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.travel.utils.OfflineTravelDBUtils;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constant.CacheConstants;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.http.SessionHelper;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialSecKillFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	private LoadingLayout1 loadingLayout;
	/**
	 * Holds the last parsed response. handleResponse overwrites it only when parsing yields a
	 * non-null model.
	 */
	SpecialSecKillModel model;
	PullToRefreshListView listView;
	SpecialSecKillAdapter adapter;
	private Timer timer;
	private TimerTask refreshTask;
	/**
	 * Taken from each non-empty response in handleModel and passed to the adapter with the first
	 * page.
	 */
	String groupSiteId;
	/**
	 * Read from the "seckillType" argument in onCreate and sent as a request parameter. "1" and
	 * "0" log different events, and only "1" gets the share top bar.
	 */
	private String seckillType;
	ShareUtils shareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readSeckillType();
		setupShareBar();
	}

	/**
	 * getArguments must be non-null here. Type values other than "1" and "0" log no event.
	 */
	private void readSeckillType() {
		seckillType = getArguments().getString("seckillType");
		if ("1".equals(seckillType)) {
			EventTracker.onEvent(getActivity(), EventIdsVo.TMH512);
		} else if ("0".equals(seckillType)) {
			EventTracker.onEvent(getActivity(), EventIdsVo.TMH513);
		}
	}

	private void setupShareBar() {
		if ("1".equals(seckillType)) {
			// The host activity must be an LvmmBaseActivity, or this cast fails.
			TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
			helper.getTitleView().setText("精品秒杀");
			helper.init();

			helper.getRightButton().setBackgroundResource(R.drawable.v7_share_bar);
			helper.getRightButton().setOnClickListener(new SecKillShareClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_special_sale_sec_kill, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		requestData(true);
	}

	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		listView = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
		listView.setOnRefreshListener(this);
		ListView list = (ListView) listView.getRefreshableView();

		list.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
		list.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 10));

		// The adapter lives in a field and is created only when null, so a recreated view
		// reattaches the existing list data.
		if (adapter == null) {
			adapter = new SpecialSecKillAdapter(getActivity());
		}

		list.setAdapter(adapter);

		list.setOnItemClickListener(itemClickListener);
	}
	LoginCallback loginCallback = new SecKillLoginCallback(this);
	public AdapterView.OnItemClickListener itemClickListener = new SecKillItemClickListener(this);

	/**
	 * needProgress picks the route: true goes through loadingLayout.loadData, and false, used by
	 * pull refresh, sends the request directly through RequestManager. Both report to
	 * requestCallback. The page value comes from the page field, so after two loaded pages it is 3
	 * and a pull-up asks for page 3.
	 */
	private void requestData(boolean needProgress) {
		// The selected city must be non-null, since its name and station code are read directly.
		CitySelectedModel cityObj = LocationUtils.getSelectedCity(getActivity());

		RequestParams params = new RequestParams();
		params.put("page", page+ "");
		params.put("pageSize", "7");
		params.put("stationName", LocationUtils.formatCityName(cityObj.getName()));
		params.put("stationCode", cityObj.getStationCode());
		params.put("seckillType", seckillType);
		params.put("userId", OfflineTravelDBUtils.getUserId(getActivity()));
		params.put("lvsessionid", SessionHelper.getSessionId(getActivity()));

		if (needProgress) {
			loadingLayout.loadData(ApiPaths.RequestType.SALE_GROUP_HOTCOLLECTIONS, params, requestCallback);
		} else {
			RequestManager.request(getActivity(), ApiPaths.RequestType.SALE_GROUP_HOTCOLLECTIONS, params, requestCallback);
		}
	}

	private ResponseListener requestCallback = new SecKillResponseListener(this);

	/**
	 * Next page to request, starting at 1.
	 */
	private int page = 1;

	private void handleModel(SpecialSecKillModel model) {
		// An empty result on page 1 clears the list and shows the empty message. On a later page
		// it only marks the end of data and completes the refresh.
		if ((model.getData() == null) || (model.getData().getDataInfos() == null) || model.getData().getDataInfos().size() <= 0) {
			if (page == 1) {
				adapter.getSaleList().clear();
				loadingLayout.showEmpty("没有合适的旅游产品");
			} else {
				listView.setNoMoreData(true);
				listView.onRefreshComplete();
			}
		} else {
			listView.setNoMoreData(false);
			groupSiteId = model.getData().groupSiteId;

			LogUtil.d("specialSecKillModel.getData().getDataInfos().size() " + model.getData().getDataInfos().size());
			LogUtil.d("specialSecKillModel page " + page + " seckillType " + seckillType);
			// The first page replaces the adapter's list and registers loginCallback, while later
			// pages append. Both branches increment page, so a first load moves it from 1 to 2.
			if (page == 1) {
				adapter.setSaleListWithCallback(model.getData().getDataInfos(), groupSiteId, loginCallback, "immediately");
				page++;
			} else {
				page++;
				adapter.getSaleList().addAll(model.getData().getDataInfos());
			}
			// Called for every non-empty page; startTimer stops any running timer first.
			startTimer();
		}
		// Runs on every path, including empty ones, so a cleared list is redrawn.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty responses, and ones that parse to a null model, leave the list untouched. The raw text
	 * is stored under the GROUPON_FILTER cache key before the model is handled.
	 */
	protected void handleResponse(String response) {
		if (!StringUtils.isEmpty(response)) {
			model = JsonUtil.fromJson(response, SpecialSecKillModel.class);
			if (null != model) {
				// save cache
				StorageManager.getInstance().put(CacheConstants.cache_key.GROUPON_FILTER.name(), response);
				handleModel(model);
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes handleModel replace the list rather than append to it.
		page = 1;
		requestData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page field already points past the last loaded page.
		requestData(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
	}

	/**
	 * 开启定时器
	 */
	public void startTimer() {
		// Stopping first keeps at most one timer. Timer(true) runs as a daemon, and the task fires
		// every 1000 ms after an initial 1000 ms delay.
		stopTimer();
		timer = new Timer(true);
		refreshTask = new RefreshTimerTask(this);
		timer.scheduleAtFixedRate(refreshTask, 1000, 1000);
	}

	/**
	 * 关闭定时器
	 */
	public void stopTimer() {
		// Both references are nulled after cancelling, so repeated calls from startTimer and
		// onDestroy find nothing left to cancel.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	Handler handler = new SecKillHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log("SpecialMySecKillFragment onActivityResult " + resultCode);

		// Any activity result, whatever its codes, reloads from page 1 with the loading state
		// shown.
		page = 1;
		requestData(true);
	}
	
	public SpecialSecKillFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
    }

}
