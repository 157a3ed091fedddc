/*
 * Shows the group-buy list for the user's selected city, with three radio tabs, a city label and a
 * list. onViewCreated reads the selected city, binds the views and then requests the list through
 * the loading layout. Replies go to a listener object built around this fragment, and the click,
 * scroll, tab and city-switch handlers are likewise separate objects that hold it. onResume
 * compares a stored city name with the selected one and starts a city switch when they differ. A
 * daemon timer ticks once a second until stopTimer or onDestroy cancels it.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialEntranceAdapter;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpecialEntranceFragment extends LvmmBaseFragment {

	private LoadingLayout1 loadingLayout;
	ListView listView;
	RadioButton allButton;
	RadioButton freeButton;
	RadioButton followButton;
	TextView cityText;

	List<SpecialSaleInfo> saleInfos = new ArrayList<SpecialSaleInfo>();
	SpecialEntranceAdapter adapter;
	int pageIndex;
	int pageSize;
	int totalCount;

	CitySelectedModel selectedCity;
	String cityName;

	boolean isLoaded = false;

	private ResponseListener requestCallback = new EntranceResponseListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.special_entrance_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must run before initViews, which writes this city's name into the city label.
		selectedCity = LocationUtils.getSelectedCity(getActivity());

		initViews(view);

		// Needs initViews first, because it checks the all tab and loads through the loading
		// layout bound there.
		loadGroupBuyList();
	}

	private void initViews(View view) {
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.group);
		allButton = (RadioButton) view.findViewById(R.id.all_btn);
		freeButton = (RadioButton) view.findViewById(R.id.free_btn);
		followButton = (RadioButton) view.findViewById(R.id.follow_btn);
		allButton.setChecked(true);
		// The all tab is checked before the change listener is set, so no change event fires for
		// it and tab 0 is logged by hand here.
		trackTab(0);
		radioGroup.setOnCheckedChangeListener(new EntranceTabChangeListener(this));

		cityText = (TextView) view.findViewById(R.id.city);
		cityText.setText(selectedCity.getName());
		cityText.setOnClickListener(new EntranceCityClickListener(this));

		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		listView = (ListView) view.findViewById(R.id.special_sale_list);
		adapter = new SpecialEntranceAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new EntranceScrollListener(this));
	}

	public AdapterView.OnItemClickListener itemClickListener = new EntranceItemClickListener(this);

	/**
	 * 加载小团列表
	 */
	final void loadGroupBuyList() {
		// Drops rows from an earlier city before the new request. Checking the all tab again fires
		// the group's change listener only if another tab was checked.
		saleInfos.clear();
		allButton.setChecked(true);
		RequestParams params = new RequestParams();
		params.put("stationName", LocationUtils.formatStationName(selectedCity.getName()));
		// 城市code
		params.put("stationCode", selectedCity.getStationCode());

		loadingLayout.loadWithProgress(ApiPaths.RequestType.SALE_QUERY_ALL_GROUP_BUY_LIST, params,
				requestCallback);
	}

	/**
	 * 埋点
	 */
	private void trackTab(int index) {
		// Tabs 0, 1 and 2 each log their own event; any other index logs nothing.
		switch (index) {
		case 0:
			EventTracker.onEvent(getActivity(), CmViews.SPECIALENTRANCE_GWPAV750);
			break;
		case 1:
			EventTracker.onEvent(getActivity(), CmViews.SPECIALENTRANCE_TLPAV750);
			break;
		case 2:
			EventTracker.onEvent(getActivity(), CmViews.SPECIALENTRANCE_SLPAV750);
			break;
		default:
			break;
		}
	}

	Handler handler = new EntranceHandler(this);

	private Timer timer;
	private TimerTask timerTask;

	public void startTimer() {
		// Cancels any earlier timer so repeated calls keep only one task running. The new timer is
		// a daemon, and its task first runs one second after scheduling and then every second.
		stopTimer();
		timer = new Timer(true);
		timerTask = new EntranceCountdownTask(this);
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}

	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		// Cancel ends the timer thread and purge drops cancelled tasks from its queue. Nulling
		// both lets a later startTimer begin cleanly and makes repeat calls do nothing.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();

	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty or unset stored city, or one equal to the current name, leaves the page as is.
		// Otherwise a loading dialog shows and the switch runs with the location flag false.
		String tmpCity = SharedPrefsUtil.getString(getActivity(), "outsetCity");
		LogUtil.log("SpecialSale...tmpCity: " + tmpCity);
		if (!StringUtils.isEmpty(tmpCity)
				&& !tmpCity.equals(selectedCity.getName())) {
			showLoadingDialog(true);
			switchCity(tmpCity, false);
		}
	}

	/**
	 * 切换城市
	 */
	private void switchCity(final String cityName, final boolean isLocationSuccess) {
		// The callback is given the target name; the "ROOT" argument and the location flag are
		// passed to LocationUtils unchanged.
		LocationUtils.switchCity(getActivity(), cityName, "ROOT", isLocationSuccess, new EntranceCitySwitchCallback(this,cityName));
	}
}
