/*
 * Shows the user's offline travels in a pull-to-refresh list under an action bar. When the view is
 * created, initViews wires up the list, its long-press handler, an alert window and the adapter,
 * and then starts a first load with a progress dialog. Each load runs a LoadOfflineTravelsTask and
 * hands it to NBSAsyncTaskInstrumentation when it is an AsyncTask. Pulling down resets pageIndex
 * to 1 before reloading, while pulling up reloads without changing pageIndex.
 */
package com.tellevio.android.travel.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.travel.adapter.MineTravelAdapter;
import com.tellevio.android.travel.bean.OffLineTravelBean;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.vo.CmViews;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class OfflineTravelFragment extends BaseTravelFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ActionBarView actionBar = null;

	private View rootView = null;
	PullToRefreshListView listView = null;
	View emptyView = null;
	List<OffLineTravelBean> travelBeans = null;
	List<OfflineTravel> offlineTravels = null;
	OfflineTravelTasker tasker = null;
	AlertWindow alertWindow = null;
	MineTravelAdapter<OffLineTravelBean> adapter = null;
	String searchKey = "";
	String pageToken = "";
	int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records the page view once per fragment creation, before any view exists.
		Utils.trackPageView(getActivity(), CmViews.TRAVELOFFLINETRAVELFRAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null parent, so the root's layout attributes are not resolved against
		// the container.
		rootView = inflater.inflate(R.layout.fragment_offlinetravels, null);
		// initViews must run before the view is returned, because it fills listView, adapter and
		// the other fields that the refresh callbacks use.
		initViews(rootView);
		return rootView;
	}

	private void initActionBar() {
		// The hosting activity is cast to BaseFragMentActivity, so any other host type throws
		// ClassCastException here.
		actionBar = new ActionBarView((BaseFragMentActivity) getActivity(), true);
		actionBar.getLeftIcon().setOnClickListener(
				new OnActionBarClickListener(this));
		actionBar.getTitleView().setText(
				getResources().getString(R.string.trave_mine_offline));
		// INVISIBLE hides the first icon but keeps its space in the layout.
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
	}

	private void initViews(View v) {
		initActionBar();
		emptyView = v.findViewById(R.id.ll_empty_bar);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.listview_offline_travel);
		listView.setOnRefreshStartListener(new OnRefreshStartListener(this));
		listView.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickHandler(this));
		listView.setOnRefreshListener(this);
		// Uses the shared instance from getInstance rather than creating a tasker per fragment.
		tasker = OfflineTravelTasker.getInstance();
		alertWindow = new AlertWindow(getActivity());
		alertWindow.setOnAlertActionListener(new OnAlertActionListener(this));
		travelBeans = new ArrayList<OffLineTravelBean>();
		adapter = new OfflineTravelAdapter(this, getActivity());
		listView.setAdapter(adapter);
		// Only this first load shows a progress dialog; the pull callbacks pass false.
		loadData(true);

	}

	private void loadData(boolean isShowDlg) {
		if (isShowDlg) {
			showProgressDialog();
		}
		LoadOfflineTravelsTask loadTask = new LoadOfflineTravelsTask(this);
		// Empty argument array; the task gets its context only from the fragment passed to its
		// constructor.
		Void[] params = new Void[0];
		// run through the monitoring agent when the task is an AsyncTask
		if (!(loadTask instanceof AsyncTask)) {
			loadTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) loadTask, params);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging to the first page before reloading.
		pageIndex = 1;
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Leaves pageIndex unchanged; nothing here increments it.
		loadData(false);
	}
}
