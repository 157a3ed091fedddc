/*
 * Lets the user pick a departure station for tickets. It swaps the host action bar for a search
 * field, loads the station list from the CMS into a ListView indexed by a SideBar, and filters
 * that list as the user types. Listeners and response handlers are built with this fragment, and
 * stationModel holds the list last shown, which is the only source for search matches. The action
 * bar view and its custom-display flag are saved in initSearchBar and put back in onDetach.
 * Picking a station stores it in the city store and in history, then finishes the host activity.
 */
package com.tellevio.android.ticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.adapter.TicketStationAdapter;
import com.tellevio.android.ticket.model.TicketStationModel;
import com.tellevio.android.view.SideBar;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.HistoryUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.PageLoader;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 门票出发城市选择界面
 */
public class TicketStationFragment extends BaseFragment {

	private View rootView;
	private View actionBarView;
	/**
	 * Records whether the support action bar showed a custom view before this fragment took it
	 * over; onDetach writes it back.
	 */
	private boolean showCustomActionBar;

	Context context;

	ListView cityList;
	ListView searchList;
	LinearLayout searchListLayout;

	private SideBar sideBar;

	TextView noDataHint;

	private LoadingLayout1 loadingLayout;
	PageLoader pageLoader;

	TicketStationAdapter adapter;

	EditText searchEdit;

	/**
	 * The city from CityUtil's location. Null means no GPS city: the no-GPS hint stays visible and
	 * addGpsCityStation adds nothing.
	 */
	private String gpsCity;

	/**
	 * Set only by showStations. Until a list has been shown, matchStations finds nothing.
	 */
	TicketStationModel stationModel;

	TextWatcher searchWatcher = new StationSearchWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters. gpsCity must be known before initViews checks it, and initViews must
		// set loadingLayout before loadCmsStations uses it.
		context = getActivity();
		loadGpsCity();
		initSearchBar(inflater);

		rootView = inflater.inflate(R.layout.holiday_outset_city, container, false);

		initViews(rootView);

		loadCmsStations();

		return rootView;
	}

	private void loadGpsCity() {
		gpsCity = CityUtil.getLocation(getActivity()).city;
		AppLogger.log("...station...params gpscityname:" + gpsCity);
	}

	private void initSearchBar(LayoutInflater inflater) {
		View bar = inflater.inflate(R.layout.seacher_edit_new, null, false);
		BaseActivity hostActivity = (BaseActivity) getActivity();
		// The current custom view and display flag are captured before the TitleBar below replaces
		// them, so onDetach can restore them.
		actionBarView = hostActivity.getSupportActionBar().getCustomView();
		showCustomActionBar = (hostActivity.getSupportActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
		TitleBar actionbar = new TitleBar(hostActivity, true);
		actionbar.getCustomContainer().addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		actionbar.show();

		searchEdit = (EditText) bar.findViewById(R.id.seacher_edit);
		searchEdit.setHint("选择省份或直辖市");
		// Every text change goes to searchWatcher.
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchEdit.setOnKeyListener(new StationSearchKeyListener(this));
		bar.findViewById(R.id.voice).setOnClickListener(new StationVoiceClickListener(this));
	}

	private void initViews(View view) {
		cityList = (ListView) view.findViewById(R.id.holiday_city_list);
		searchList = (ListView) view.findViewById(R.id.holiday_search_list);
		sideBar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);
		searchListLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);

		TextView noGpsCity = (TextView) view.findViewById(R.id.no_gps_city);

		noDataHint = (TextView) view.findViewById(R.id.nodata_hite);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		// 支持GPS
		if (gpsCity != null) {
			noGpsCity.setVisibility(View.GONE);
		}

		cityList.setOnItemClickListener(new StationItemClickListener(this));
		searchList.setOnItemClickListener(new SearchResultItemClickListener(this));

		// The side bar drives scrolling of the full city list, not the search results.
		sideBar.setListView(cityList);
	}

	/**
	 * 选定某个出发地时结束
	 * 
	 * @param name
	 *            出发城市名
	 * @param code
	 *            出发城市码
	 */
	private void saveAndFinish(String name, String code) {
		// 存历史记录
		saveHistory(name, code);
		// Finishing the host activity ends the picker once the choice is stored.
		getActivity().finish();
	}

	private void saveHistory(String name, String code) {
		AppLogger.log("...station...saveHistoryChooseInfo...name:" + name + ",,,code:" + code);
		CityUtil.saveCity(getActivity(), name, code, "ticket", null);
		// This writes under "ticketHistoryInfo", the same preference key that addHistoryStations
		// reads back.
		HistoryUtil.addHistory(getActivity(), 3, "ticketHistoryInfo", name, name, code);
	}

	private void loadStationInfo(TicketStationModel.Data data) {
		showLoadingDialog();
		RequestParams params = new RequestParams();
		// Looks the station up on the server by name with type TICKET. The loading dialog is shown
		// first, and StationInfoResponseHandler gets the reply.
		params.put("keyword", data.getStation_name());
		params.put("type", "TICKET");
		RequestSender.request(getActivity(), ApiEndpointType.CMS_STATION, params, new StationInfoResponseHandler(this));
	}

	private void loadCmsStations() {
		loadingLayout.loadData(ApiEndpointType.CMS_STATION_TICKET, null, new StationListResponseHandler(this));
	}

	private void prependHotCities(List<TicketStationModel.Data> datas) {
		List<TicketStationModel.Data> hotCities = buildHotCities(datas);

		// Hot entries go in front of the full list. They are copies, so a hot station appears
		// twice, once with the hot label.
		datas.addAll(0, hotCities);
	}

	private List<TicketStationModel.Data> buildHotCities(List<TicketStationModel.Data> datas) {
		// Hot stations whose names are in this array are pinned first, in array order. All other
		// hot stations follow in their source order.
		String[] topCities = new String[] { "上海", "北京", "广东", "四川" };
		List<String> topCityNameList = new ArrayList(Arrays.asList(topCities));

		List<TicketStationModel.Data> normalCityData = new ArrayList(); // 置顶城市（未排序）
		List<TicketStationModel.Data> topCityData = new ArrayList(); // 置顶城市（按顺序）
		List<TicketStationModel.Data> hotScenicData = new ArrayList(); // 热门站点

		// A null input returns an empty list.
		if (datas != null) {
			int count = datas.size();
			for (int i = 0; i < count; i++) {
				TicketStationModel.Data data = datas.get(i);
				if (data.isHot()) { // 提取热门城市
					TicketStationModel.Data hotCity = new TicketStationModel.Data();
					String cityname = data.getStation_name();

					hotCity.setId(data.getId());
					hotCity.setIs_hot(data.getIs_hot());
					hotCity.setStation_name(cityname);
					hotCity.setPinyin(data.getPinyin());
					hotCity.setStation_code(data.getStation_code());
					hotCity.setLabel("热门景点站点");

					if (!StringUtils.isEmpty(cityname) && topCityNameList.contains(cityname))
						normalCityData.add(hotCity);
					else {
						hotScenicData.add(hotCity);
					}
				}
			}

			// Walking the array backwards and inserting at index 0 rebuilds array order. If only
			// 北京 and 四川 are hot: i=3 adds 四川, i=2 finds 广东 missing, i=1 gives [北京, 四川], and i=0
			// finds 上海 missing.
			for (int i = topCities.length - 1; i >= 0; i--) {
				TicketStationModel.Data data = findStationByName(topCities[i], normalCityData);
				if (data != null)
					topCityData.add(0, data);
			}

			hotScenicData.addAll(0, topCityData);
		}

		return hotScenicData;
	}

	private TicketStationModel.Data findStationByName(String name, List<TicketStationModel.Data> targetData) {
		for (int i = 0; i < targetData.size(); i++) {
			TicketStationModel.Data data = targetData.get(i);
			// Only entries with non-empty names reach normalCityData, so getStation_name is
			// non-null here.
			if (data.getStation_name().equals(name)) {
				return data;
			}
		}

		return null;
	}

	private void addHistoryStations(List<TicketStationModel.Data> datas) {
		String history = SharedPrefsUtil.getString(getActivity(), "ticketHistoryInfo");
		AppLogger.log("...station...history is:" + history);
		if (!StringUtils.isEmpty(history)) {
			// History is a ';'-separated list of records. Each record is comma-separated, with the
			// name at index 0 and the code at index 2.
			String[] historyArr = history.split(";");
			for (int i = 0; i < historyArr.length; i++) {
				TicketStationModel.Data data = parseHistoryStation(historyArr[i]);
				if (data != null) {
					// Inserting each record at index 0 reverses their order. For "A,A,a;B,B,b" the
					// list starts with B and then A.
					datas.add(0, data);
				}
			}
		}
	}

	private TicketStationModel.Data parseHistoryStation(String hisotryStation) {
		if (!StringUtils.isEmpty(hisotryStation)) {
			AppLogger.log("...station...tocity is:" + hisotryStation);
			String[] info = hisotryStation.split(",");
			// A record with fewer than three comma fields is skipped.
			if (info.length > 2) {
				TicketStationModel.Data data = new TicketStationModel.Data();
				data.setStation_name(info[0]);
				data.setStation_code(info[2]);
				data.setLabel(getString(R.string.history_city));
				return data;
			}
		}
		return null;
	}

	private void addGpsCityStation(List<TicketStationModel.Data> datas) {
		if ((datas != null) && (gpsCity != null)) {
			TicketStationModel.Data data = new TicketStationModel.Data();
			data.setStation_name(this.gpsCity);
			data.setLabel(getString(R.string.gps_city));
			int len = datas.size();
			for (int i = 0; i < len; i++) {
				TicketStationModel.Data d1 = datas.get(i);
				String name = d1.getStation_name();
				// Names match if either one contains the other, so a gpsCity of "上海市" matches
				// station "上海". The first such station supplies the id and code.
				if ((this.gpsCity != null) && (name != null) && ((this.gpsCity.contains(name)) || (name.contains(this.gpsCity)))) {
					data.setId(d1.getId());
					data.setStation_code(d1.getStation_code());

					break;
				}
			}
			// The GPS entry is added at the top even when no station matched. In that case it
			// carries only a name and a label.
			datas.add(0, data);
		}
	}

	private void showStations(TicketStationModel cityModel) {
		// The first call creates the adapter. Later calls swap the data on the same adapter and
		// refresh it.
		if (adapter == null) {
			LinkedList datas = cityModel.getDatas();
			adapter = new TicketStationAdapter(context, datas);
			cityList.setAdapter(adapter);
		} else {
			adapter.setStations(cityModel.getDatas());
			adapter.notifyDataSetChanged();
		}

		stationModel = cityModel;
	}

	private void showAutoMatch(String str) {
		List list = matchStations(str);
		AppLogger.log("...station...initAutoData()...list:" + list.size());
		// matchStations never returns null. A non-empty result shows the overlay list with a fresh
		// adapter; an empty one shows the no-data hint instead.
		if ((list != null) && (list.size() > 0)) {
			searchListLayout.setVisibility(View.VISIBLE);
			noDataHint.setVisibility(View.GONE);
			searchList.setAdapter(new TicketStationAdapter(context, new ArrayList<TicketStationModel.Data>(list)));
		} else {
			searchListLayout.setVisibility(View.GONE);
			noDataHint.setVisibility(View.VISIBLE);
		}
	}

	private List<TicketStationModel.Data> matchStations(String input) {
		String city = input;

		List matchList = new ArrayList();
		if (stationModel != null) {
			List stations = stationModel.getDatas();
			if (stations != null) {
				int len = stations.size();
				for (int i = 0; i < len; i++) {
					TicketStationModel.Data data = (TicketStationModel.Data) stations.get(i);
					if (data != null) {
						String cityname = data.getStation_name();
						String citypinyin = data.getPinyin();
						String citycode = data.getStation_code();
						AppLogger.log("...station...matchList...cityname:" + cityname + ",,,citypinyin:" + citypinyin + ",,,citycode:" + citycode + ",,,str:" + city);
						// Entries that lack a name or a pinyin are never matched.
						if ((cityname != null) && (citypinyin != null)) {
							// The input is compared case-sensitively against the name and against
							// the all-upper and all-lower pinyin. "BEI" matches pinyin "BeiJing"
							// through "BEIJING", but "Bei" matches neither form.
							if ((cityname.contains(city)) || (citypinyin.toUpperCase(Locale.US).contains(city)) || (citypinyin.toLowerCase(Locale.US).contains(city))) {
								// Entries whose pinyin equals the gps_city label text are left
								// out.
								if (citypinyin.equals(getString(R.string.gps_city))) {
									continue;
								}
								// Matches are de-duplicated by station name, keeping the first in
								// list order, so a hot or history copy near the top beats a later
								// one.
								boolean stationRepeat = false;
								int l = matchList.size();
								for (int j = 0; j < l; j++) {
									TicketStationModel.Data model = (TicketStationModel.Data) matchList.get(j);
									AppLogger.log("...station...matchList...stationname:" + model.getStation_name());
									if (cityname.equals(model.getStation_name())) {
										stationRepeat = true;

										break;
									}
								}

								if (!stationRepeat) {
									matchList.add(data);
								}
							}
						}
					}
				}
			}
		}

		return matchList;
	}

	@Override
	public void onDetach() {
		BaseActivity activity = (BaseActivity) getActivity();
		// Restores the action bar captured in initSearchBar before detaching.
		activity.getSupportActionBar().setCustomView(actionBarView);
		activity.getSupportActionBar().setDisplayShowCustomEnabled(showCustomActionBar);

		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Destroying this fragment also finishes its host activity.
		getActivity().finish();

		super.onDestroy();
	}

}
