/*
 * Shows the user's reminded specials in a pull-to-refresh list with paging. Guests, and users with
 * no reminders, see a list of popular specials instead. noticeState picks the mode: loadContent
 * sets it from the login status, both loaders send replies to the same requestCallback, and
 * handleResponse routes each reply by the mode current when it arrives. The result methods fill or
 * extend the shared adapter, advance pageIndex and restart a one-second countdown timer, which
 * stopTimer or onDestroy cancels. Pulling down restarts from page 1 and rechecks login, and
 * pulling up asks for the next page in the current mode.
 */
package com.tellevio.android.groupon.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialSecKillAdapter;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.travel.utils.OfflineTravelDBUtils;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.cache.CacheConstants;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.user.login.LoginStatus;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的通知
 * 
 */
public class SpecialMyNoticeFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	private LoadingLayout1 loadingLayout;
	PullToRefreshListView refreshList;
	SpecialSecKillAdapter adapter;
	/**
	 * Taken from the latest non-empty reply and passed to the adapter together with the rows.
	 */
	String groupSiteId;

	private RelativeLayout tipLayout;
	private TextView tipText;
	private TextView loginButton;
	private TextView registerButton;

	/**
	 * Next page to request. It advances only when a reply carries rows.
	 */
	private int pageIndex = 1;
	// 我的提醒(用户)，还是大家都在抢(游客)
	private String noticeState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_special_my_notice, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventTracker.onEvent(getActivity(), EventIdsVo.TMH516);
		initViews(view);
		loadContent();
	}

	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.special_sale_list);
		refreshList.setOnRefreshListener(this);
		ListView listView = (ListView) refreshList.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.color_f1f1f1)));
		// The 10 dp gap is converted to pixels for the current screen density.
		listView.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 10));
		// The adapter is kept when the view is rebuilt, so the same adapter and its rows are
		// attached to the new list.
		if (adapter == null) {
			adapter = new SpecialSecKillAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);
		tipText = (TextView) view.findViewById(R.id.tip);
		loginButton = (TextView) view.findViewById(R.id.login_btn);
		registerButton = (TextView) view.findViewById(R.id.register_btn);
	}

	public AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		LogUtil.log("SpecialMyNoticeFragment onActivityResult");
		// Any result, whatever its request or result code, reloads from page 1 and checks the
		// login state again.
		pageIndex = 1;
		loadContent();
	}

	/**
	 * 加载内容
	 */
	private void loadContent() {
		LogUtil.log("Notice````````2``````` " + noticeState + " "
				+ Boolean.toString(LoginStatus.isLoggedIn(getActivity())));

		// 游客
		if (!LoginStatus.isLoggedIn(getActivity())) {
			noticeState = "grab";
			tipLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);

			tipText.setText("先登录才可以收藏秒杀哦!");
			loginButton.setText(Html.fromHtml("<u>登录</u>"));
			loginButton.setOnClickListener(new NoticeLoginClickListener(this));
			registerButton.setText(Html.fromHtml("<u>注册</u>"));
			registerButton.setOnClickListener(new NoticeRegisterClickListener(this));
			loadHotList(true);

		}
		// 用户登录
		else {
			noticeState = "remind";
			tipLayout.setVisibility(View.GONE);
			loadRemindList(true);
			
			RequestParams params = new RequestParams();
			params.put("userId", OfflineTravelDBUtils.getUserId(getActivity()));
			RequestManager.request(getActivity(),
					ApiPaths.RequestType.SALE_SYNCHRONOUS_PRODUCT_LIST, params,
					new NoticeSyncResponseListener(this));
		}
	}

	/**
	 * 我的提醒
	 * 
	 * @param showLoading
	 *            是否显示加载圆圈
	 */
	private void loadRemindList(boolean showLoading) {
		RequestParams params = new RequestParams();
		// 当前加载页码
		params.put("page", "" + pageIndex);
		// 每页显示条数
		params.put("pageSize", "7");
		params.put("userId", OfflineTravelDBUtils.getUserId(getActivity()));
		// With showLoading the request goes through the loading layout so progress shows. Pull-up
		// loads pass false and request quietly.
		if (showLoading) {
			loadingLayout.loadWithProgress(
					ApiPaths.RequestType.SALE_MY_REMINDING_LIST,
					params, requestCallback);
		} else {
			RequestManager.request(getActivity(),
					ApiPaths.RequestType.SALE_MY_REMINDING_LIST,
					params, requestCallback);
		}

	}

	/**
	 * 大家都在抢
	 */
	private void loadHotList(boolean showLoading) {
		// 获取城市
		CitySelectedModel selectedCity = LocationUtils.getSelectedCity(getActivity());
		
		// 参数
		RequestParams params = new RequestParams();
		// 当前加载页码
		params.put("page", "" + pageIndex);
		// 每页显示条数
		params.put("pageSize", "7");
		// 城市名字
		params.put("stationName", LocationUtils.formatStationName(selectedCity.getName()));
		// 城市code
		params.put("stationCode", selectedCity.getStationCode());
		// 秒杀类型
		params.put("seckillType", "0");
		// 用户id
		params.put("userId", OfflineTravelDBUtils.getUserId(getActivity()));

		// The initial load shows progress. Pull-up loads, and the fallback from an empty reminder
		// list, pass false and request quietly.
		if (showLoading) {
			loadingLayout.loadWithProgress(ApiPaths.RequestType.SALE_GROUP_HOTCOLLECTIONS, params,
					requestCallback);
		} else {
			RequestManager.request(getActivity(), ApiPaths.RequestType.SALE_GROUP_HOTCOLLECTIONS,
					params, requestCallback);
		}
	}

	/**
	 * Shared by both loaders; handleResponse decides which result method gets each reply.
	 */
	private ResponseListener requestCallback = new NoticeResponseListener(this);

	private void showRemindResult(SpecialSecKillModel model) {
		if (model.getData() != null
				&& model.getData().getMyRemindingList() != null
				&& model.getData().getMyRemindingList().size() > 0) {
			// A non-empty page re-enables loading more; page 1 replaces the rows and later pages
			// append. For example, after pages 1 and 2 arrive pageIndex is 3, and the timer
			// restarts for each page.
			refreshList.setNoMoreData(false);
			groupSiteId = model.getData().groupSiteId;
			if (pageIndex == 1) {
				adapter.setSaleListWithCallback(model.getData()
						.getMyRemindingList(), groupSiteId, loginCallback,
						"notice");
				pageIndex++;
			} else {
				pageIndex++;
				adapter.getSaleList().addAll(
						model.getData().getMyRemindingList());
			}
			startTimer();
		} else {
			// An empty first page switches to the popular list. The mode becomes "grab" before
			// loadHotList, so its reply goes to showHotResult, and pageIndex is still 1, so those
			// rows replace the cleared list. The tip shows without the login and register links.
			if (pageIndex == 1) {
				adapter.getSaleList().clear();
				noticeState = "grab";
				LogUtil.log("Notice````````2``````` " + noticeState
						+ " 您还没有关注任何产品，先看看这里有没有您喜欢的吧！ ");
				tipLayout.setVisibility(View.VISIBLE);
				tipText.setText("您还没有关注任何产品，先看看这里吧！");
				loginButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				loadHotList(false);
			} else {
				// An empty later page marks the end of data and stops the pull indicator.
				// pageIndex does not change, so another pull-up asks for the same page.
				refreshList.setNoMoreData(true);
				refreshList.onRefreshComplete();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void showHotResult(SpecialSecKillModel model) {
		if (model.getData() != null && model.getData().getDataInfos() != null
				&& model.getData().getDataInfos().size() > 0) {
			LogUtil.log("Notice````````2``````` " + noticeState + " " + pageIndex);
			refreshList.setNoMoreData(false);
			groupSiteId = model.getData().groupSiteId;
			if (pageIndex == 1) {
				adapter.setSaleListWithCallback(model.getData().getDataInfos(),
						groupSiteId, loginCallback, "notice");
				pageIndex++;
			} else {
				pageIndex++;
				adapter.getSaleList().addAll(model.getData().getDataInfos());
			}
			startTimer();
		} else {
			if (pageIndex == 1) {
				adapter.getSaleList().clear();
				// With no popular rows on page 1, the loading layout shows its empty-state
				// message.
				loadingLayout.showEmpty("没有合适的旅游产品");
			} else {
				refreshList.setNoMoreData(true);
				refreshList.onRefreshComplete();
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected void handleResponse(String content) {
		// Empty content or a null parsed model does nothing. A parsed reply is also stored raw
		// under the GROUPON_FILTER cache key before it is shown.
		if (!StringUtils.isEmpty(content)) {
			SpecialSecKillModel model = JsonUtil.fromJson(content,
					SpecialSecKillModel.class);
			if (model != null) {
				StorageManager.getInstance().put(
						CacheConstants.CacheKey.GROUPON_FILTER
								.name(), content);

				LogUtil.log("Notice``````````````` " + noticeState);
				// The mode is read when the reply arrives. A switch to "grab" made after a request
				// was sent therefore routes that reply as popular results.
				if ("remind".equals(noticeState)) {
					showRemindResult(model);
				} else {
					showHotResult(model);
				}
			}
		}
	}

	LoginCallback loginCallback = new NoticeLoginCallback(this);

	Handler handler = new NoticeHandler(this);

	/** 下拉刷新 **/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets the page and reruns loadContent, so the mode is chosen again from the login
		// state.
		pageIndex = 1;
		loadContent();
	}

	/** 上拉刷新 **/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Until loadContent has set a mode, neither branch matches and nothing loads.
		if ("remind".equals(noticeState)) {
			loadRemindList(false);
		} else if ("grab".equals(noticeState)) {
			loadHotList(false);
		}
	}

	private Timer timer;
	private TimerTask timerTask;

	public void startTimer() {
		// Each call replaces any running countdown: the old timer is cancelled first, and a daemon
		// timer runs the task every second after a one-second delay.
		stopTimer();
		timer = new Timer(true);
		timerTask = new NoticeCountdownTask(this);
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}

	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its task does not keep running after the fragment is destroyed.
		stopTimer();
	}
}
