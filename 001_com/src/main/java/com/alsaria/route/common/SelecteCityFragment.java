/*
 * Shows a list of departure cities fetched from a server and lets the user pick one, either by
 * tapping the list or by filtering it through a search box in the action bar. onCreate reads the
 * arguments and the stored location. onCreateView builds the views and then calls loadCities,
 * whose callback puts GPS, history and hot-city entries in front of the server list before handing
 * it to the adapter. A choice is returned straight to the caller when saveSp is false, written to
 * shared preferences and history by saveCity, or, in outside-ticket mode, added to history and
 * passed on to ticket search. The cities, hotCities, historyCities and gpsCities lists are shared
 * by loading, search filtering and the adapter.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayCity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 选择城市，跟跟团游本省本市切换城市的页面--城市定位
 *
 */
public class SelecteCityFragment extends LvmmBaseFragment {
	/**
	 * Set from getActivity in onCreate; used for preferences, toasts, adapters and, through a
	 * cast, to finish the host.
	 */
	private Context context;
	private ListView cityListView;
	/**
	 * Master list: the server entries plus the entries put in front of them by loadCities.
	 * filterCities searches this same list, so those added copies are searched too.
	 */
	private List<CityItem> cities;
	/**
	 * Loaded once in initArguments and may be null, in which case addGpsCity adds nothing and the
	 * no-GPS hint stays visible.
	 */
	private LocationInfoModel location;
	/**
	 * Read from the arguments; it picks the endpoint, the history key, the hot label and whether
	 * the custom action bar is built.
	 */
	private String type;
	/**
	 * Sorted copies of the hot entries. Only the first is put into cities; the full list goes to
	 * the adapter.
	 */
	private List<CityItem> hotCities;

	// 是否选择城市结果作为返回数据
	private boolean chooseCityResult = false;
	/**
	 * Checked only when chooseCityResult is false; closing then sets result code 20 with the
	 * stored station name.
	 */
	private boolean chooseStationResult = false;
	/**
	 * When false, a picked city is returned as "CityItem" in the result bundle and nothing is
	 * stored.
	 */
	private boolean saveSp = true;

	/**
	 * Created on the first voice click and reused after that.
	 */
	private VoiceDialog voiceDialog;
	/**
	 * Created once in setupCityAdapter; later loads replace its data instead of creating a new
	 * adapter.
	 */
	private CityListAdapter cityAdapter;
	private LoadingLayout1 loadingLayout;
	private ListView searchListView;
	private LinearLayout searchLayout;
	/**
	 * Shown when a search finds nothing; the Enter handler also reads it.
	 */
	private TextView noDataView;

	/**
	 * 选择的城市--city:城市名字，blockId:城市ID，subName:目的地（subName再发一次请求获取）
	 * ，fromDestId：出发地ID，province_name：省，pinyin:拼音
	 */
	private CityItem selectedCity = null;
	/**
	 * When true, a pick goes to history and ticket search instead of saveCity.
	 */
	private boolean outsideTicket;
	/**
	 * Newest-first history entries rebuilt by restoreHistory and passed to the adapter.
	 */
	private List<CityItem> historyCities = new ArrayList<CityItem>();
	/**
	 * Holds at most one entry, the located city, rebuilt on each load.
	 */
	private List<CityItem> gpsCities = new ArrayList<CityItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Must run before onCreateView, because setupActionBar and loadCities both read type and
		// location.
		initArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews has to come before loadCities, because the load callback uses loadingLayout
		// and cityListView.
		View rootView = inflater.inflate(R.layout.holiday_outset_city, container, false);
		setupActionBar(inflater);
		initViews(rootView);
		loadCities();
		return rootView;
	}

	/**
	 * 初始化参数
	 */
	private void initArguments() {
		cities = new ArrayList<CityItem>();
		location = LocationStore.loadLocation(context);
		Bundle data = getArguments();
		if (data != null) {
			type = data.getString("type");
			outsideTicket = data.getBoolean("outSideTicket");
			chooseCityResult = data.getBoolean("setChooseCityResult");
			chooseStationResult = data.getBoolean("setChooseStationResult");
			// Defaults to true when the argument is missing; the other flags default to false.
			saveSp = data.getBoolean("saveSp", true);
		}
	}

	/**
	 * 设置actionBarView
	 * 
	 * @param inflater
	 */
	private void setupActionBar(LayoutInflater inflater) {
		// For the types tested here (the same ones that switch loadCities to the station
		// endpoint), no custom bar is built, so there is no search box or voice button.
		if ("".equals(type) || "OUTSIDE_JDMP".equals(type)) {
			return;
		}

		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		View customView = inflater.inflate(R.layout.route_seacher_edit_new, null, false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		actionBarView.getCustomView().addView(customView, layoutParams);

		ImageView iv_icon = actionBarView.showIcon();
		iv_icon.setImageResource(R.drawable.comm_close);
		// Sets the activity result before finish so the caller receives it; chooseCityResult takes
		// precedence over chooseStationResult.
		iv_icon.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (chooseCityResult) {
					returnCityResult();
				} else if (chooseStationResult) {
					returnStationResult();
				}
				getActivity().finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		EditText searchEdit = (EditText) customView.findViewById(R.id.seacher_edit);
		searchEdit.setHint("");
		searchEdit.addTextChangedListener(createTextWatcher());
		// Acts only on the release of Enter. It hides the keyboard and shows a toast for blank
		// input. It always returns false, so the key still gets normal handling.
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						DisplayUtils.hideKeyboard(getActivity());
						String key = ((TextView) v).getText().toString().trim();
						if (TextUtils.isEmpty(key) || key.equals("")) {
							Toast.makeText(context, "请输入出发地", Toast.LENGTH_SHORT).show();
							return false;
						}
						// 搜索无数据的时候不隐藏
						if (noDataView.getVisibility() != View.VISIBLE) {
							DisplayUtils.hideKeyboard(getActivity());// 键盘按回车键隐藏
						}
					}
				}
				return false;
			}
		});

		// The first click creates and shows the dialog; later clicks show it again and explicitly
		// start recognition.
		customView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (voiceDialog == null) {
					noDataView.setVisibility(View.GONE);
					voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme,
							getString(R.string.voice_holiday_from_top), getString(R.string.voice_holiday_from_bottom));
					voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
					});
					// 显示语音识别
					voiceDialog.show();
				} else {
					// 显示语音识别
					voiceDialog.show();
					voiceDialog.startRecognition();// 开始语音识别
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	// 单独保存车票出发地
	private void saveTicketCity(CityItem item) {
		// Writes item.toString() under ticketCurrentCity only for the one type value tested here;
		// for every other type it does nothing.
		if (!"".equals(type))
			return;
		SharedPrefsUtil.putStringValue(context, "ticketCurrentCity", item.toString());
	}

	/**
	 * 加载全局View视图
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		cityListView = (ListView) rootView.findViewById(R.id.holiday_city_list);
		searchListView = (ListView) rootView.findViewById(R.id.holiday_search_list);
		searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search_list);
		TextView noGpsCity = (TextView) rootView.findViewById(R.id.no_gps_city);
		noDataView = (TextView) rootView.findViewById(R.id.nodata_hite);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
		// The no-GPS hint is hidden only when a located city name exists.
		if (location != null && !TextUtils.isEmpty(location.city)) {
			noGpsCity.setVisibility(View.GONE);
		}
		// position indexes the adapter's current list. A pick either returns the item, saves it
		// and closes, or records history and opens ticket search. Exceptions are printed rather
		// than thrown, so a bad cast or index leaves the page open.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (cityAdapter != null) {
					try {
						DisplayUtils.hideKeyboard(getActivity()); // 点击错误隐藏键盘
						@SuppressWarnings("unchecked")
						final String city = ((CityItem) cityAdapter.getCities().get(position)).getName();
						final CityItem cityItem = (CityItem) cityAdapter.getCities().get(position);
						// saveSp 判断是否需要保存到sharepreference
						if (!saveSp) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("CityItem", cityItem);
							intent.putExtra("bundle", bundle);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						} else {
							// Records analytics only when type is INDEX.
							trackStationChoice(cityItem, null);
							// 摇车票逻辑走另一块
							if (!outsideTicket) {
								saveCity(cityItem);
								saveTicketCity(cityItem);
								Analytics.logEventWithLabel(context, "", city);
								getActivity().finish();
							} else {
								saveHistory(cityItem);
								startTicketSearch(city);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		// The adapter here is the CityListAdapter2 that searchCities installs for each search. The
		// three paths match the main list, except that no Analytics label is logged.
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchListView.getAdapter() != null) {
					@SuppressWarnings("rawtypes")
					CityListAdapter2 adapter = (CityListAdapter2) searchListView.getAdapter();
					try {
						DisplayUtils.hideKeyboard(getActivity());// 错误点击隐藏键盘
						final CityItem cityItem = (CityItem) adapter.getCities().get(position);
						if (!saveSp) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("CityItem", cityItem);
							intent.putExtra("bundle", bundle);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						} else {
							trackStationChoice(cityItem, null);
							// 摇车票逻辑走另一块
							if (!outsideTicket) {
								saveCity(cityItem);
								saveTicketCity(cityItem);
								getActivity().finish();
							} else {
								saveHistory(cityItem);
								startTicketSearch(cityItem.getName());
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	/**
	 * Stores the choice under keys chosen by type and sets selectedCity, which returnCityResult
	 * reads. It also updates history and the station summary, and sets a result when a result flag
	 * was given.
	 */
	private void saveCity(CityItem selected) {
		if (selected == null) {
			return;
		}
		selectedCity = selected;
		final String city = selected.getName();
		final String blockId = selected.getId();
		final String subName = selected.getSubName();
		final String fromDestId = selected.getFromDestId();
		SharedPreferences.Editor editor = SharedPrefsUtil.getPrefs(context).edit();

		// Default keys; the type branches below may swap them for product-specific keys and also
		// store block id and station code.
		String tag = "outsetCity";
		String tag1 = "outsetCityDestId";
		String zbyStationCode = selected.getStation_code();
		AppLogger.logInfo("SelectCity save type:" + type + ",," + "cityItem.isStation:" + selected.isStation);
		AppLogger.logInfo("SelectCity save 11 city name is:" + city + ",,blockId is:" + blockId + ",,subName is:" + subName + ",,fromDestId is:"
				+ fromDestId + ",,stationCode:" + zbyStationCode);
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("")) {// 本省本市
				tag = "outsetCityZby";
				tag1 = "outsetCityDestIdZby";
				editor.putString("", blockId);
				editor.putString("zbyStationCode", zbyStationCode);
			} else if (type.equals("")) {// 国内游
				tag = "outsetCityGny";
				tag1 = "outsetCityDestIdGny";
				editor.putString("", blockId);
				editor.putString("gnyStationCode", zbyStationCode);
			} else if (type.equals("")) {// 跟团游
				tag = "outsetCityGty";
				tag1 = "outsetCityDestIdGty";
				editor.putString("", blockId);
				editor.putString("gtyStationCode", zbyStationCode);
			} else if (type.equals("")) {// 出境游
				tag = "outsetCityCjy";
				tag1 = "outsetCityDestIdCjy";
				editor.putString("", blockId);
				editor.putString("cjyStationCode", zbyStationCode);
			} else if (type.equals("")) {// 摇车票
				// This value is the one returnStationResult later reads back under the same key.
				tag = "ticketStationName";// 注意，这里保存的是站名，不是城市名
				tag1 = "ticketDestId";
				editor.putString("ticketBlockId", blockId);
				editor.putBoolean("ticketIsStation", selected.isStation);
				editor.putString("ticketStationCode", zbyStationCode);
			}
		}

		// The timestamp and line_pop_city=false are written on every selection, whatever the type.
		long currentTime = new Date().getTime(); // 当前时间
		editor.putString(tag, city);
		editor.putLong("line_time", currentTime);
		editor.putBoolean("line_pop_city", false);
		// The second key receives fromDestId, not blockId.
		editor.putString(tag1, fromDestId);
		AppLogger.logInfo("SelectCity save 22 city name is:" + city + ",,blockId is:" + blockId + ",,subName is:" + subName + ",,fromDestId is:"
				+ fromDestId + ",,stationCode:" + zbyStationCode);
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		editor.apply();
		saveHistory(selected); // 保存历史记录

		// 保存所选站点摘要
		SharedPrefsUtil.putString(context, "", StationSummary.buildSummary(selected, type));

		// Runs after selectedCity is set, so the returned result carries this selection.
		if (chooseCityResult) {
			returnCityResult();
		} else if (chooseStationResult) {
			returnStationResult();
		}
	}

	// 保存历史记录，最多保留10条
	private void saveHistory(CityItem item) {
		// History is one string of ";"-separated records, oldest first, capped at 10. Example:
		// with A;B;C, picking B gives "A;C;B". With ten records R0..R9, a new N gives R1..R9;N.
		String key = historyKey();
		String history = SharedPrefsUtil.getString2(getActivity(), key);
		String city = buildCityString(item);
		if (StringUtils.isEmpty(city))
			return;

		// 保存处理
		if (StringUtils.isEmpty(history)) {
			SharedPrefsUtil.putString(getActivity(), key, city);
		} else {
			String[] historys = history.split(";");
			int len = historys.length;
			String history2 = "";
			if (containsCity(historys, item.getName())) {
				StringBuffer sbf = new StringBuffer();
				String history3 = null;
				for (String his : historys) {
					// Only the first matching record is dropped from its place; the fresh record
					// is appended at the end, moving it to newest.
					if (StringUtils.isEmpty(history3) && containsCity(new String[]{his}, item.getName())) {
						history3 = city;
					} else {
						sbf.append(his);
						sbf.append(";");
					}
				}
				sbf.append(history3);
				history2 = sbf.toString();
			} else {
				// At 10 or more records the oldest (index 0) is dropped, so the count stays at
				// most 10 once it reaches 10.
				if (len >= 10) {
					history2 = "";
					for (int i = 1; i < len; i++) {
						history2 = history2 + historys[i] + ";";
					}
					history2 = history2 + city;
				} else {
					history2 = history + ";" + city;
				}
			}
			SharedPrefsUtil.putString(getActivity(), key, history2);
		}
	}

	// 历史记录中是否有该城市：比较每条记录的名称字段
	private boolean containsCity(String[] historys, String name) {
		// Drops the station part after "$", splits on "-" and compares the third field (the name)
		// for exact equality; records with fewer than three fields never match.
		for (String his : historys) {
			String[] fields = his.split("\\$")[0].split("-");
			if (fields.length > 2 && fields[2].equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Empty fields are written as a single space so each record keeps all its positions after
	 * split, which drops trailing empty strings. Example: id 12, name X, nothing else gives "12-
	 * -X- - - $ ".
	 */
	private String buildCityString(CityItem item) {
		if (item == null)
			return null;

		StringBuffer stbf = new StringBuffer();
		// 格式：id-subName-name-fromDestId-province_name-pinyin$station_code
		stbf.append(TextUtils.isEmpty(item.getId()) ? " " : item.getId()).append("-")
				.append(TextUtils.isEmpty(item.getSubName()) ? " " : item.getSubName()).append("-")
				.append(TextUtils.isEmpty(item.getName()) ? " " : item.getName()).append("-")
				.append(TextUtils.isEmpty(item.getFromDestId()) ? " " : item.getFromDestId()).append("-")
				.append(TextUtils.isEmpty(item.getProvince_name()) ? " " : item.getProvince_name()).append("-")
				.append(TextUtils.isEmpty(item.getPinyin()) ? " " : item.getPinyin()).append("$")
				.append(TextUtils.isEmpty(item.getStation_code()) ? " " : item.getStation_code());
		return stbf.toString();
	}

	// 解析一条历史记录，优先使用列表中同名城市的数据
	private CityItem parseHistoryCity(String city, List<CityItem> cities) {
		// Returns null for an empty record or an empty name field; restoreHistory skips such
		// entries.
		if (StringUtils.isEmpty(city))
			return null;

		String station = "";
		if (city.contains("$")) {
			String[] tmps = city.split("\\$");
			if (tmps.length > 1)
				station = tmps[1];
			city = tmps[0];
		}

		String[] tmps = city.split("-");
		CityItem citys = new CityItem();
		String tmpName = tmps[2];
		if (TextUtils.isEmpty(tmpName))
			return null;

		boolean flag = false;
		for (int i = 0, size = cities.size(); i < size; i++) {
			CityItem tmpCity = cities.get(i);
			if (TextUtils.isEmpty(tmpCity.getName()))
				continue;
			// 只要出现就可以赋值
			if (tmpCity.getName().contains(tmpName)) {
				flag = true;
				citys.setId(tmpCity.getId());
				citys.setSubName(tmpCity.getSubName());
				citys.setName(tmpCity.getName());
				citys.setFromDestId(tmpCity.getFromDestId());
				citys.setProvinceName(tmpCity.getProvince_name());
				citys.setPinyin(tmpCity.getPinyin());
				citys.setStation_code(tmpCity.getStation_code());
				break;
			}
		}

		// 集合中无数据则直接本地赋值
		if (!flag) {
			citys.setId(tmps[0]);
			citys.setSubName(tmps[1]);
			citys.setName(tmps[2]);
			if (tmps.length > 3) {
				citys.setFromDestId(tmps[3]);
				if (tmps.length > 4) {
					citys.setProvinceName(tmps[4]);
					if (tmps.length > 5) {
						citys.setPinyin(tmps[5]);
					}
				}
			}
			citys.setStation_code(station);
		}
		// Every parsed entry is labelled as history, whichever path filled it.
		citys.setLabel(getString(R.string.history_city));
		return citys;
	}

	/**
	 * 产品类型对应店内历史记录
	 * 
	 * @return history
	 */
	private String historyKey() {
		String history = "historyInfo";
		// A null or empty type, or a type that matches no branch, uses historyInfo; OUTSIDE_JDMP
		// has its own key.
		if (StringUtils.isEmpty(type)) {
			return history;
		} else if (type.equals("")) {// 本省本市
			history = "historyInfoZby";
		} else if (type.equals("")) {// 国内游
			history = "historyInfoGny";
		} else if (type.equals("")) {// 跟团游
			history = "historyInfoGty";
		} else if (type.equals("")) {// 出境游
			history = "historyInfoCjy";
		} else if (type.equals("")) {// 摇车票
			history = "historyInfoTicket";
		} else if (type.equals("OUTSIDE_JDMP")) {// 出境门票/一价全包
			history = "historyInfoOutsideTicket";
		}
		return history;
	}

	private void loadCities() {
		Urls.UrlEnum urlEnum = Urls.UrlEnum.HOLIDAY_ROUTE_CITY;
		// These types use the ticket station endpoint, whose JSON is parsed as CommonModel below;
		// all others are parsed as HolidayCity.
		if ("".equals(type) || "OUTSIDE_JDMP".equals(type)) {
			urlEnum = Urls.UrlEnum.CMS_STATION_TICKET;
		}
		
		ApiCallback apiCallback = new ApiCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String content) {
				AppLogger.logInfo("出发城市列表 content is:" + content);
				// When the inherited isStop flag is set, the response is dropped and no view is
				// touched.
				if (isStop) {
					return;
				}
				// Cleared first so a second delivery replaces the list instead of appending to it.
				cities.clear();
				if ("".equals(type) || "OUTSIDE_JDMP".equals(type)) {
					Type typeToken = new TypeToken<CommonModel<CityItem>>() {
					}.getType();
					CommonModel<CityItem> data = (CommonModel<CityItem>) JsonUtils.fromJsonType(content, typeToken);
					if (data != null && data.datas != null) {
						// outsideTicket picks outsideList over list.
						cities.addAll(outsideTicket ? data.datas.outsideList : data.datas.list);
					}
				} else {
					HolidayCity holidayCity = JsonUtils.fromJson(content, HolidayCity.class);
					if (holidayCity != null) {
						cities.addAll(holidayCity.getData());
					}
				}

				// Each helper inserts at index 0, so the head becomes GPS, then the oldest history
				// record, then the first hot city, then the server list. An empty response leaves
				// the adapter unset and the list blank.
				if (!cities.isEmpty()) {
					addHotCity(cities); // 热门
					restoreHistory(cities); // 历史记录
					addGpsCity(cities); // GPS定位
					setupCityAdapter(cities);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// Failures are only printed; the list stays as it was.
				error.printStackTrace();
			}

		};
		loadingLayout.fetchDataWithCache(urlEnum, null, apiCallback);
	}

	private void addHotCity(List<CityItem> citys) {

		hotCities = extractHotCities(citys);
		if (hotCities != null && hotCities.size() > 0) {
			// Only the top-ranked hot city is put into the list itself.
			citys.add(0, hotCities.get(0));
		}
	}

	private List<CityItem> extractHotCities(List<CityItem> citys) {
		List<CityItem> hotCities = new ArrayList<CityItem>();
		if (CollectionUtils.isNotEmpty(citys)) {
			CityItem city;
			for (int i = 0; i < citys.size(); i++) {
				city = citys.get(i);
				if (city != null && city.isHot()) {
					// Fresh copies, so setting labels does not change the server items that stay
					// in cities.
					CityItem hotCity = new CityItem();
					hotCity.setId(city.getId());
					hotCity.setIsHot(city.isHot());
					hotCity.setName(city.getName());
					hotCity.setPinyin(city.getPinyin());
					hotCity.setSubName(city.getSubName());
					hotCity.setFromDestId(city.getFromDestId());
					hotCity.setStation_code(city.getStation_code());
					hotCity.setSep(city.getSeq());
					hotCity.setProvinceName(city.getProvince_name());
					if (!"".equals(type) && !"OUTSIDE_JDMP".equals(type)) {
						hotCity.setLabel("热门出发城市");
					} else {
						hotCity.setLabel("");
					}
					hotCities.add(hotCity);
				}
			}

			// 按序号排序，序号相同再按拼音排序
			Collections.sort(hotCities, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareItems((CityItem) lhs, (CityItem) rhs);
				}

				public int compareItems(CityItem lhs, CityItem rhs) {
					String pinyinA = null;
					String pinyinB = null;
					int ret = 0;
					if (lhs != null && rhs != null) {
						pinyinA = lhs.getPinyin();
						pinyinB = rhs.getPinyin();
						ret = lhs.getSeq() - rhs.getSeq();
					}
					if (ret == 0) {
						if (StringUtils.isEmpty(pinyinA) || StringUtils.isEmpty(pinyinB)) {
							return ret;
						}
						ret = pinyinA.compareTo(pinyinB);
					}
					return ret;
				}
			});
		}
		return hotCities;
	}

	// 恢复历史记录
	private void restoreHistory(List<CityItem> citys) {
		String his = SharedPrefsUtil.getString2(getActivity(), historyKey());
		if (StringUtils.isEmpty(his))
			return;
		historyCities.clear();
		String[] sets = his.split(";");
		// Records are stored oldest first. Only sets[0], the oldest, is put into cities, while
		// add(0) leaves historyCities newest first.
		for (int i = 0, len = sets.length; i < len; i++) {
			CityItem item = parseHistoryCity(sets[i], citys);
			if (item != null) {
				if (i == 0) {
					citys.add(0, item);
				}
				historyCities.add(0, item);
			}
		}
	}

	// 设置gps定位城市
	private void addGpsCity(List<CityItem> citys) {
		if (citys == null)
			return;
		if (location == null)
			return;

		// The entry is added whenever location is non-null, even with an empty city name; it then
		// carries only name and province.
		gpsCities.clear();

		CityItem item = new CityItem();
		item.setProvinceName(location.province);

		String currentCity = location.city;
		item.setName(currentCity);

		CityItem cc;
		// The list already holds the added history and hot copies, so the first hit may be one of
		// them. A match needs either name to contain the other, e.g. "X市" and "X".
		for (int i = 0; i < citys.size(); i++) {
			cc = citys.get(i);
			if (cc == null)
				continue;
			String n = cc.getName();
			if (!TextUtils.isEmpty(location.city) && !TextUtils.isEmpty(n)) {
				if (location.city.contains(n) || n.contains(location.city)) {
					item.setId(cc.getId());
					item.setSubName(cc.getSubName());
					item.setFromDestId(cc.getFromDestId());
					item.setStation_code(cc.getStation_code());
					item.setSep(cc.getSeq());
					item.setPinyin(cc.getPinyin());
					break;
				}
			}
		}
		item.setLabel(getString(R.string.gps_city));
		citys.add(0, item);
		gpsCities.add(item);
	}

	/**
	 * Sends the name under "keyword" to the ticket search route and finishes the host.
	 */
	private void startTicketSearch(String key) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("keyword", key);
		intent.putExtra("bundle", bundle);
		SchemaRouter.openSchemaWithIntent(getContext(), "ticket/TicketSearchListActivity", intent);
		((Activity) context).finish();
	}

	private void setupCityAdapter(List<CityItem> citys) {
		if (cityAdapter == null) {
			cityAdapter = new CityListAdapter(context, citys);
			cityAdapter.setPendingLabel(type);
			cityAdapter.setClickListener(new CityListAdapter.CityClickListener() {
				@Override
				public void onClick(Map<Object, Object> data) {
					if (data != null && data.get("cityItem") != null) {

						DisplayUtils.hideKeyboard(getActivity());// 点击隐藏键盘
						final CityItem cityItem = (CityItem) data.get("cityItem");
						final String clickType = (String) data.get("clickType");
						// saveSp 判断是否需要保存到sharepreference
						if (!saveSp) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("CityItem", cityItem);
							intent.putExtra("bundle", bundle);
							getActivity().setResult(Activity.RESULT_OK, intent);
						} else {
							if (outsideTicket) {
								saveHistory(cityItem);
								startTicketSearch(cityItem.getName());
								// startTicketSearch has already finished the host, so this path
								// returns early.
								return;
							}

							// 摇车票需从列表中取回同名城市的isStation
							if (cityAdapter != null && "".equals(type)) {
								// Searches from the end so a server entry is found before the
								// copies at the head. Its isStation is copied onto the clicked
								// item, and that list entry is what saveTicketCity stores.
								for (int i = cityAdapter.getCities().size() - 1; i >= 0; i--) {
									CityItem tmpCityItem = (CityItem) cityAdapter.getCities().get(i);
									if (tmpCityItem.getName().equals(cityItem.getName())) {
										cityItem.isStation = tmpCityItem.isStation;
										saveTicketCity(tmpCityItem);
										break;
									}
								}
							}

							trackStationChoice(cityItem, clickType);
							saveCity(cityItem);
						}
						if (context instanceof Activity)
							((Activity) context).finish();

					}
				}
			});
			cityListView.setAdapter(cityAdapter);
		} else {

			// On a reload the existing adapter gets the new list instead of being rebuilt.
			cityAdapter.setCities(citys);
			cityAdapter.notifyDataSetChanged();
		}
		// The three side lists are refreshed on both the create and the reload path.
		cityAdapter.setHotCities(hotCities);
		cityAdapter.setHistoryCities(historyCities);
		cityAdapter.setCurrentCities(gpsCities);
	}

	// 首页店内搜索-统计用户点击站点的行为
	private void trackStationChoice(CityItem cityItem, String clickType) {
		// Sends a StationChoice event only when type is INDEX.
		if (!"INDEX".equals(type))
			return;
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("current_page", "");
		properties.put("hot_keyword", (cityItem != null && cityItem.isHot()) ? true : false);
		properties.put("history_keyword", !TextUtils.isEmpty(clickType) && clickType.contains("") ? true : false);
		properties.put("website_name_choice", (cityItem == null || TextUtils.isEmpty(cityItem.getName())) ? null : cityItem.getName());
		properties.put("abroad_destroute", (cityItem != null && TextUtils.isEmpty(cityItem.getIs_foreign())) ? "" : "");
		String outsetCity = SharedPrefsUtil.getStringValue(context, "outsetCity");
		// Prefers the stored outsetCity and falls back to the located city, or null when there is
		// no location.
		String currentCity = TextUtils.isEmpty(outsetCity) ? (location != null ? location.city : null) : outsetCity;
		properties.put("station_location", currentCity);
		SensorsFacade.track(SensorsEventName.StationChoice.name(), properties);
	}
	
	/**
	 * 搜索框输入监听，按输入内容筛选城市
	 */
	public TextWatcher createTextWatcher() {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 在搜索布局未显示的时候，显示搜索布局，隐藏城市选择布局
				if (searchLayout.getVisibility() == View.GONE) {
					searchLayout.setVisibility(View.VISIBLE);
					cityListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
				}
				String key = s.toString();
				if (!TextUtils.isEmpty(key) && !key.equals("")) {
					searchCities(key);
				} else {
					searchLayout.setVisibility(View.GONE);
					cityListView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}
		};

		return textWatcher;
	}

	private void searchCities(String key) {
		List<CityItem> temp = filterCities(key);
		if (temp != null && temp.size() > 0) {
			searchLayout.setVisibility(View.VISIBLE);
			// A new adapter is built for each search, which the search list click handler casts
			// back to CityListAdapter2.
			searchListView.setAdapter(new CityListAdapter2(context, temp));
		} else {
			searchLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	// 针对key来匹配城市
	private List<CityItem> filterCities(String key) {
		List<CityItem> temp = new ArrayList<CityItem>();
		if (!cities.isEmpty()) {
			CityItem city;
			String name, pinyin, label;
			for (int i = 0; i < cities.size(); i++) {
				city = cities.get(i);
				if (city != null) {
					name = city.getName();
					pinyin = city.getPinyin();
					label = city.getLabel();
					// The key is used as typed, so mixed case such as "Bei" matches neither the
					// upper- nor lower-cased pinyin. The GPS entry is excluded by its label.
					if (name != null && pinyin != null
							&& (name.contains(key) || pinyin.toUpperCase(Locale.US).contains(key) || pinyin.toLowerCase(Locale.US).contains(key))) {
						if (!label.equals(getString(R.string.gps_city))) {
							// Dedupes by name, so the head copies (history, hot) win over later
							// server entries with the same name.
							boolean flag = false;// 根据名称区分重复
							for (int j = 0; j < temp.size(); j++) {
								if (name.equals(temp.get(j).getName())) {
									flag = true;
									break;
								}
							}
							if (!flag) {
								temp.add(city);
							}
						}
					}
				}
			}
		}
		return temp;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat sets any requested result and then finishes. Every key event
		// reaching here is reported as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (chooseCityResult) {
				returnCityResult();
			} else if (chooseStationResult) {
				returnStationResult();
			}
			getActivity().finish();
			return true;
		}
		return true;
	}

	// 返回城市数据
	private void returnCityResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// selectedCity is set only by saveCity, so it is null if nothing was saved.
		bundle.putSerializable("chooseCityResult", this.selectedCity);
		intent.putExtra("bundle", bundle);
		getActivity().setResult(19, intent);
	}

	private void returnStationResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Reads the station name that saveCity stored under ticketStationName.
		String tmName = SharedPrefsUtil.getStringValue(getActivity(), "ticketStationName");
		AppLogger.logInfo("stationResult tmp tmName:" + tmName);
		bundle.putString("chooseStationResult", tmName);
		intent.putExtra("bundle", bundle);
		getActivity().setResult(20, intent);
	}

	/**
	 * 拼接所选站点的摘要信息，以“-”分隔
	 */
	private final static class StationSummary {
		/**
		 * Joins eight fields with "-" in a fixed order ending with type. A null field is appended
		 * as the text "null"; a null item gives null.
		 */
		public static String buildSummary(CityItem cityItem, String type) {
			if (cityItem == null)
				return null;

			StringBuffer sbf = new StringBuffer();
			sbf.append(cityItem.getStation_code()).append("-");
			sbf.append(cityItem.getPinyin()).append("-");
			sbf.append(cityItem.isHot()).append("-");
			sbf.append(cityItem.getSubName()).append("-");
			sbf.append(cityItem.getId()).append("-");
			sbf.append(cityItem.getStation_name()).append("-");
			sbf.append(cityItem.getIs_foreign()).append("-");
			sbf.append(type);
			return sbf.toString();
		}
	}
}
