/*
 * Shows a departure city or station picker, and stores or returns the user's choice. onCreate
 * reads the arguments and the saved location. onCreateView builds an optional search action bar,
 * wires the list click handlers, and starts a cached network load. The loaded list is shared in
 * `cities`: the GPS row, one history row and one hot row are put in front of it, and it is handed
 * to CityListAdapter. The search watcher filters the same list into a second ListView. A pick is
 * either saved to shared preferences and the history string, optionally sent back as the activity
 * result, and followed by finishing; or, when outsideTicket is set, added to history and used to
 * open the ticket search list.
 */
package com.alsaria.ticket.fragment;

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
import com.alsaria.android.foundation.uikit.view.SideBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.CityListAdapter;
import com.alsaria.ticket.adapter.CitySearchAdapter;
import com.alsaria.ticket.bean.HolidayCity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelecteCityFragment extends LvmmBaseFragment {
    /**
     * Set to the host activity in onCreate. Used for toasts, preferences, adapters, and the casts
     * to Activity when finishing.
     */
    private Context context;

    // 定位信息
    private LocationInfoModel locationInfo;

    // 城市列表ListView
    private ListView cityListView;

    // 查询的城市列表ListView
    private ListView searchListView;

    // 作为查询列表是否显示的标志
    private LinearLayout searchListLayout;

    // 城市列表
    private List<CityItem> cities;

    // 城市列表Adapter
    private CityListAdapter cityAdapter;

    // 加载布局
    private LoadingLayout1 loadingLayout;

    //语音
    private VoiceDialog voiceDialog;

    // 无数据提示
    private TextView noDataHint;

    // 类型
    private String type;

    //选中后是否跳转门票搜索列表
    private boolean outsideTicket;

    //是否回传选择的城市
    private boolean setChooseCityResult = false;

    //是否回传选择的车站
    private boolean setChooseStationResult = false;

    // 热门城市数据集合
    private List<CityItem> hotCities;

    // 历史城市数据集合
    private List<CityItem> historyCities = new ArrayList<>();

    // 当前城市数据集合
    private List<CityItem> currentCities = new ArrayList<>();

    /**
     * initArguments must run here, before onCreateView, because initActionBar, loadData and the
     * click handlers all read type, the flags and the `cities` list it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews assigns loadingLayout, cityListView and noDataHint, which
        // loadData and the action bar listeners use afterwards.
        View view = inflater.inflate(R.layout.ticket_holiday_outset_city, container, false);
        initActionBar(inflater);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * bundle中获取一些参数
     */
    private void initArguments() {
        // The single list that the load callbacks refill and searchCities scans. The location may
        // be null, and then insertGpsCity adds no GPS row.
        cities = new ArrayList<>();
        locationInfo = LocationStore.loadLocation(getActivity());
        Bundle bundle = getArguments();
        // Without arguments, type stays null and all three flags stay false, so picks are saved
        // and the activity finishes without setting a result.
        if (bundle != null) {
            type = bundle.getString("type");
            outsideTicket = bundle.getBoolean("outSideTicket");
            setChooseCityResult = bundle.getBoolean("setChooseCityResult");
            setChooseStationResult = bundle.getBoolean("setChooseStationResult");
        }
    }

    private void initActionBar(LayoutInflater inflater) {
        // For these two type values no action bar is built at all, so the search box, the voice
        // button and their listeners do not exist on those screens.
        boolean isHoliday = "".equals(type) || "OUTSIDE_JDMP".equals(type);
        if (isHoliday) {
            return;
        }

        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        View view = inflater.inflate(R.layout.ticket_seacher_edit_new, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        actionBarView.getCustomView().addView(view, lp);
        // The result intent is set before finish() so the caller receives it. When both flags are
        // true, only the city result is sent.
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(setChooseCityResult){
                    setCityResult();
                }else if(setChooseStationResult){
                    setStationResult();
                }
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        EditText editText = ((EditText) view.findViewById(R.id.seacher_edit));
        editText.setHint("");
        // The watcher switches between the full city list and the filtered search list on each
        // edit.
        editText.addTextChangedListener(createSearchWatcher());
        editText.setOnKeyListener(new View.OnKeyListener() { //点击软键盘搜索时
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled. The listener always returns false, so the
                // event still reaches the EditText's normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) { // 当点击搜索按钮时隐藏软键盘
                    DisplayUtils.hideKeyboard(getActivity());
                    String searchContent = ((TextView) v).getText().toString().trim();

                    // An empty or all-space entry only shows a toast asking for a departure place,
                    // and nothing is searched.
                    if (TextUtils.isEmpty(searchContent) || searchContent.equals("")) {
                        Toast.makeText(context, "请输入出发地", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // The keyboard is hidden again here only when the no-data hint is not showing.
                    if (noDataHint.getVisibility() != View.VISIBLE) { // 当没有搜索到数据时，不隐藏软件盘
                        DisplayUtils.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        view.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The voice dialog is created on the first tap and kept. Later taps show it again
                // and reset it instead of building a new one.
                if (voiceDialog == null) {
                    noDataHint.setVisibility(View.GONE);
                    voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme, getString(R.string.voice_holiday_from_top), getString(R.string.voice_holiday_from_bottom));
                    voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
                    });
                    voiceDialog.show();
                } else {
                    voiceDialog.show();
                    voiceDialog.reset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores cityItem.toString() under "ticketCurrentCity", but only when type equals the value
     * checked here; for any other type nothing is written.
     */
    private void saveCurrentCity(CityItem cityItem) {
        boolean isZby = "".equals(type);
        if (!isZby) {
            return;
        }

        SharedPrefsUtil.putStringValue(context, "ticketCurrentCity", cityItem.toString());
    }

    private void initViews(View view) {
        cityListView = (ListView) view.findViewById(R.id.holiday_city_list);
        searchListView = (ListView) view.findViewById(R.id.holiday_search_list);
        SideBar sidebar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);
        searchListLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);

        // The no-GPS hint stays visible unless a saved location with a non-empty city name exists.
        TextView no_gps_city = (TextView) view.findViewById(R.id.no_gps_city);
        noDataHint = (TextView) view.findViewById(R.id.nodata_hite);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);

        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.city)) {
            no_gps_city.setVisibility(View.GONE);
        }

        // 城市列表点击
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cityAdapter is null until the first successful load, so earlier taps only reach
                // the tracking call below. Any exception from the lookup or save is printed and
                // swallowed, and the screen then stays open.
                if (cityAdapter != null) {
                    try {
                        DisplayUtils.hideKeyboard(getActivity());

                        // position indexes the adapter's list, which includes the GPS, history and
                        // hot rows put in front of the server data.
                        String name = cityAdapter.getCities().get(position).getName();
                        final CityItem cityItem = cityAdapter.getCities().get(position);

                        trackStationChoice(cityItem, null);

                        // In normal mode the pick is saved, logged with Analytics and the activity
                        // finishes. In outsideTicket mode it is only added to history, and the
                        // search list opens with its name.
                        if (!outsideTicket) {
                            saveSelectedCity(cityItem);
                            saveCurrentCity(cityItem);
                            Analytics.logEventWithLabel(context, "", name);
                            getActivity().finish();
                        } else {
                            saveHistory(cityItem);
                            openSearchResults(name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // when user click search city
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is set by showSearchResults, so it is absent until the user has
                // typed a query with matches. The cast relies on that method always installing a
                // CitySearchAdapter.
                if (searchListView.getAdapter() != null) {
                    CitySearchAdapter adapter = (CitySearchAdapter) searchListView.getAdapter();
                    try {
                        DisplayUtils.hideKeyboard(getActivity());
                        CityItem cityItem = adapter.getCities().get(position);

                        trackStationChoice(cityItem, null);

                        // Same branching as the main list, except that no Analytics event is
                        // logged here.
                        if (!outsideTicket) {
                            saveSelectedCity(cityItem);
                            saveCurrentCity(cityItem);
                            getActivity().finish();
                        } else {
                            saveHistory(cityItem);
                            openSearchResults(cityItem.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // 设置SideBar
        sidebar.setListView(cityListView);
    }

    private void saveSelectedCity(CityItem cityItem) {

        // A null item writes nothing, adds no history and sets no activity result.
        if (null == cityItem) {
            return;
        }

        final String name = cityItem.getName();
        final String blockId = cityItem.getId();
        final String subName = cityItem.getSubName();
        final String fromDestId = cityItem.getFromDestId();
        final SharedPreferences prefs = SharedPrefsUtil.getPrefs(context);
        final SharedPreferences.Editor editor = prefs.edit();

        // Default keys, used when type matches none of the branches below. setCityResult later
        // reads the same "outsetCity" key.
        String prefsKey = "outsetCity";
        String prefsIdName = "outsetCityDestId";
        String stationCode = cityItem.getStation_code();

        AppLogger.logInfo("SelectCity save type:" + type);
        AppLogger.logInfo("SelectCity save cityItem.isStation:" + cityItem.isStation);
        AppLogger.logInfo("SelectCity save 11 city name is:" + name + ",,blockId is:" + blockId + ",,subName is:" + subName + ",,fromDestId is:" + fromDestId + ",,stationCode:" + stationCode);

        if (!StringUtils.isEmpty(type) && type.equals("")) {
            prefsKey = "outsetCityZby";
            prefsIdName = "outsetCityDestIdZby";
            editor.putString("", blockId);
            editor.putString("zbyStationCode", stationCode);
        } else if (!StringUtils.isEmpty(type) && type.equals("")) {
            prefsKey = "outsetCityGny";
            prefsIdName = "outsetCityDestIdGny";
            editor.putString("", blockId);
            editor.putString("gnyStationCode", stationCode);
        } else if (!StringUtils.isEmpty(type) && type.equals("")) {
            prefsKey = "outsetCityGty";
            prefsIdName = "outsetCityDestIdGty";
            editor.putString("", blockId);
            editor.putString("gtyStationCode", stationCode);
        } else if (!StringUtils.isEmpty(type) && type.equals("")) {
            prefsKey = "outsetCityCjy";
            prefsIdName = "outsetCityDestIdCjy";
            editor.putString("", blockId);
            editor.putString("cjyStationCode", stationCode);
        } else if (!StringUtils.isEmpty(type) && type.equals("")) {
            prefsKey = "ticketStationName";
            prefsIdName = "ticketDestId";

            editor.putString("ticketBlockId", blockId);
            editor.putBoolean("ticketIsStation", cityItem.isStation);
            editor.putString("ticketStationCode", stationCode);
        }

        // Written for every type: the name under the chosen name key, a timestamp in "line_time",
        // "line_pop_city" reset to false, and fromDestId under the chosen id key.
        final long time = new Date().getTime();
        editor.putString(prefsKey, name);
        editor.putLong("line_time", time);
        editor.putBoolean("line_pop_city", false);
        editor.putString(prefsIdName, fromDestId);

        AppLogger.logInfo("SelectCity save 22 city name is:" + name + ",,blockId is:" + blockId + ",,subName is:" + subName + ",,fromDestId is:" + fromDestId + ",,stationCode:" + stationCode);

        // apply() commits asynchronously. saveHistory and the putString below write through
        // SharedPrefsUtil separately, outside this editor.
        editor.apply();
        saveHistory(cityItem);

        // A '-'-joined summary built by CityItemFormatter, with type as its last field.
        SharedPrefsUtil.putString(context, "", CityItemFormatter.format(cityItem, type));
        // The activity result is prepared after saving, so it is ready when the caller finishes
        // the activity right after this method.
        if(setChooseCityResult){
            setCityResult();
        }else if(setChooseStationResult){
            setStationResult();
        }
    }

    /**
     * 存储历史搜索结果
     * 规则：城市已存在于队列中时，将其移到队尾；不存在时，不足10个直接在尾部新增，
     * 达到10个则去掉队列头部城市，尾部新增城市
     */
    private void saveHistory(CityItem cityItem) {
        // The history is one string of records joined with ';', oldest first, stored under a key
        // chosen by type.
        final String prefsName = getHistoryKey();
        final String history = SharedPrefsUtil.getString2(getActivity(), prefsName);
        final String daemonStr = buildHistoryRecord(cityItem);

        // buildHistoryRecord returns null only for a null item, so nothing is stored in that case.
        if (StringUtils.isEmpty(daemonStr)) {
            return;
        }

        if (StringUtils.isEmpty(history)) {
            SharedPrefsUtil.putString(getActivity(), prefsName, daemonStr);
        } else {
            // Example for a name already present: stored "A;B;C" and the pick matches B. A is
            // appended as "A;", B is held in tmp, C is appended as "C;", and the result is
            // "A;C;B". The stored B text is kept rather than rebuilt from cityItem, and only the
            // first matching record is moved.
            final String[] cityArr = history.split(";");
            final int size = cityArr.length;
            String det = null;

            if (containsCity(cityArr, cityItem.getName())) {
                //在队列中有该城市，进行位置替换
                final StringBuffer buffer = new StringBuffer();
                String tmp = null;

                for (String str : cityArr) {
                    if (StringUtils.isEmpty(tmp) && containsCity(new String[]{str}, cityItem.getName())) {
                        tmp = str;
                    } else {
                        buffer.append(str).append(";");
                    }
                }

                det = buffer.append(tmp).toString();
            } else {
                //队列中无该城市
                if (size >= 10) {
                    det = "";

                    for (int i = 1; i < size; ++i) {
                        det += cityArr[i] + ";";
                    }

                    det += daemonStr;
                } else {
                    det = history + ";" + daemonStr;
                }
            }

            SharedPrefsUtil.putString(getActivity(), prefsName, det);
        }
    }

    /**
     * 历史记录中是否有该城市：比较每条记录的名称字段
     */
    private boolean containsCity(String[] records, String name) {
        // A record such as "12-sub-Name-34$ST" is cut at '$' and split on '-' into [12, sub, Name,
        // 34]. The third field is compared with the name, and records with fewer than three fields
        // never match.
        for (String record : records) {
            String[] fields = record.split("\\$")[0].split("-");
            if (fields.length > 2 && fields[2].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构造历史纪录字符串
     */
    private String buildHistoryRecord(CityItem cityItem) {
        if (cityItem == null) {
            return null;
        }

        // Produces id-subName-name-fromDestId$stationCode. A null field is appended as the text
        // "null", so it is stored that way and read back as "null".
        return new StringBuffer().append(cityItem.getId())
                .append("-")
                .append(cityItem.getSubName())
                .append("-")
                .append(cityItem.getName())
                .append("-")
                .append(cityItem.getFromDestId())
                .append("$")
                .append(cityItem.getStation_code())
                .toString();
    }

    /**
     * 构造历史城市Item对象
     */
    private CityItem parseHistoryRecord(String result) {
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        CityItem ci = new CityItem();

        // Anything after '$' becomes the station code, and only the part before it is split into
        // fields.
        if (result.contains("$")) {
            String[] tmp = result.split("\\$");
            if (tmp.length > 1) {
                ci.setStation_code(tmp[1]);
            }
            result = tmp[0];
        }

        // Expects at least three '-' fields, as buildHistoryRecord writes. A fourth field sets
        // fromDestId, and a fifth, if present, replaces the station code taken from after '$'.
        String[] strArr = result.split("-");
        ci.setId(strArr[0]);
        ci.setSubName(strArr[1]);
        ci.setName(strArr[2]);

        if (strArr.length > 3) {
            ci.setFromDestId(strArr[3]);
            if (strArr.length > 4) {
                ci.setStation_code(strArr[4]);
            }
        }

        // The label marks the item as a history entry for the adapter.
        ci.setLabel(getString(R.string.history_city));
        return ci;
    }

    private void loadData() {
        // One type value loads the holiday route city endpoint; every other type, including null,
        // loads the station endpoint.
        boolean isZby = "".equals(type);
        if (isZby) {
            loadHolidayCities();
        } else {
            loadStations();
        }
    }


    /**
     * 获取出发地城市列表
     */
    private void loadHolidayCities() {
        final Urls.UrlEnum ue = Urls.UrlEnum.HOLIDAY_ROUTE_CITY;
        // The load goes through loadingLayout's cached fetch. onSuccess may arrive after the
        // fragment stopped, and the isStop check then leaves the views and lists untouched.
        loadingLayout.fetchDataWithCache(ue, null, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                AppLogger.logInfo("content is:" + result);

                if (isStop)
                    return;

                // The list is cleared before refilling, so a repeated success callback does not
                // duplicate entries.
                cities.clear();
                HolidayCity holidayCity = JsonUtils.fromJson(result, HolidayCity.class);
                if (holidayCity != null) {
                    cities.addAll(holidayCity.getData());
                }

                // Each insert puts its row at index 0, so the final order is the GPS row, the
                // oldest history record, the first hot city, and then the server list. An empty
                // response skips all of this and leaves any earlier adapter contents in place.
                if (!cities.isEmpty()) {
                    insertHotCity(cities);
                    insertHistoryCities(cities);
                    insertGpsCity(cities);
                    showCityAdapter(cities);
                }
            }

            @Override
            public void onFailure(int errCode, Throwable errMsg) {
                // Failure is only printed. The list stays as it was, and no message is shown here.
                errMsg.printStackTrace();
            }
        });
    }

    /**
     * 获取出发地车站列表
     */
    private void loadStations() {
        final Urls.UrlEnum ue = Urls.UrlEnum.CMS_STATION_TICKET;
        loadingLayout.fetchDataWithCache(ue, null, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                AppLogger.logInfo("content is:" + result);

                if (isStop)
                    return;

                cities.clear();
                CommonModel<CityItem> cm = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<CityItem>>() {
                }.getType());
                if (cm != null && cm.datas != null) {
                    // outsideTicket chooses the outsideList branch of the response; otherwise the
                    // plain list is used.
                    cities.addAll(outsideTicket ? cm.datas.outsideList : cm.datas.list);
                }

                if (!cities.isEmpty()) {
                    insertHotCity(cities);
                    insertHistoryCities(cities);
                    insertGpsCity(cities);
                    showCityAdapter(cities);
                }
            }

            @Override
            public void onFailure(int errCode, Throwable errMsg) {
                errMsg.printStackTrace();
            }
        });
    }

    /**
     * 热门出发地放在集合的第一位
     */
    private void insertHotCity(List<CityItem> cities) {
        // Only the first sorted hot city is put into `cities`. The full hot list reaches the
        // adapter separately through setHotCities in showCityAdapter.
        hotCities = extractHotCities(cities);

        if (hotCities != null && hotCities.size() > 0) {
            cities.add(0, hotCities.get(0));
        }
    }

    private List<CityItem> extractHotCities(List<CityItem> cities) {
        // Hot items are copied into new CityItem objects, so setting labels here does not change
        // the items in `cities`.
        final List<CityItem> hots = new ArrayList<CityItem>();

 /* 生成热门城市列表hots */
        if (CollectionUtils.isNotEmpty(cities)) {
            for (int i = 0; i < cities.size(); ++i) {
                if (cities.get(i) != null) {
                    CityItem oldCi = cities.get(i);
                    if (oldCi != null && oldCi.isHot()) {
                        CityItem newCi = new CityItem();
                        newCi.setId(oldCi.getId());
                        newCi.setIsHot(oldCi.isHot());
                        newCi.setName(oldCi.getName());
                        newCi.setPinyin(oldCi.getPinyin());
                        newCi.setSubName(oldCi.getSubName());
                        newCi.setFromDestId(oldCi.getFromDestId());
                        newCi.setStation_code(oldCi.getStation_code());
                        newCi.setSep(oldCi.getSeq());

                        // The "热门出发城市" label is used for every type except the two handled like
                        // the holiday screen, which get an empty label.
                        if (!"".equals(type) && !"OUTSIDE_JDMP".equals(type)) {
                            newCi.setLabel("热门出发城市");
                        } else {
                            newCi.setLabel("");
                        }

                        hots.add(newCi);
                    }
                }
            }

            // 热门城市根据 seq 正序排序，相同时按拼音排序
            Collections.sort(hots, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareCityItems((CityItem) o1, (CityItem) o2);
                }

                public int compareCityItems(CityItem ci1, CityItem ci2) {

                    int result = 0;
                    String p1 = null;
                    String p2 = null;

                    if (ci1 != null && ci2 != null) {
                        p1 = ci1.getPinyin();
                        p2 = ci2.getPinyin();

                        result = ci1.getSeq() - ci2.getSeq();
                    }

                    // If either pinyin is empty, or either item is null, a seq tie returns 0 and
                    // those items keep their relative order.
                    return result == 0 ? !StringUtils.isEmpty(p1) && !StringUtils.isEmpty(p2) ? p1.compareTo(p2) : result : result;
                }
            });
        }
        return hots;
    }

    /**
     * 加载历史出发地
     */
    private void insertHistoryCities(List<CityItem> cities) {

        final String history = SharedPrefsUtil
                .getString2(getActivity(), getHistoryKey());

        // With no stored history the method returns before clearing, so historyCities keeps any
        // earlier contents.
        if (StringUtils.isEmpty(history)) {
            return;
        }

        historyCities.clear();
        final String[] history_Arr = history.split(";");

        // Every parsed record goes to the front of historyCities, so that list ends up newest
        // first. Only the record at index 0, the oldest stored one, is also inserted into
        // `cities`.
        for (int i = 0; i < history_Arr.length; ++i) {

            CityItem hc = parseHistoryRecord(history_Arr[i]);

            if (hc != null) {

                if (i == 0) {
                    cities.add(0, hc);
                }

                historyCities.add(0, hc);
            }
        }
    }

    private String getHistoryKey() {
        // "historyInfo" is used when type is null, empty or unmatched. "OUTSIDE_JDMP" maps to its
        // own key, so each screen keeps a separate history.
        String prefsName = "historyInfo";
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("")) {
                prefsName = "historyInfoZby";
            } else if (type.equals("")) {
                prefsName = "historyInfoGny";
            } else if (type.equals("")) {
                prefsName = "historyInfoGty";
            } else if (type.equals("")) {
                prefsName = "historyInfoCjy";
            } else if (type.equals("")) {
                prefsName = "historyInfoTicket";
            } else if (type.equals("OUTSIDE_JDMP")) {
                prefsName = "historyInfoOutsideTicket";
            }
        }

        return prefsName;
    }

    /**
     * 加载当前出发地
     */
    private void insertGpsCity(List<CityItem> cities) {
        // Without a saved location no GPS row is added and currentCities keeps its old contents.
        // With one, a row is always added, even when the city name is empty.
        if (cities == null || locationInfo == null) {
            return;
        }

        currentCities.clear();

        CityItem new_ci = new CityItem();
        new_ci.setProvinceName(locationInfo.province);
        new_ci.setName(locationInfo.city);
        // The pinyin is set to the gps_city string so that searchCities can recognise this row and
        // leave it out of results.
        new_ci.setPinyin(getString(R.string.gps_city));

        for (int i = 0; i < cities.size(); ++i) {
            CityItem old_ci = cities.get(i);

            if (old_ci != null) {
                String old_ci_Name = old_ci.getName();

                // Matching works in either direction by substring, so a location "Shanghai City"
                // matches a list entry "Shanghai". The first match wins; with no match the row
                // carries only the province and name.
                if (!TextUtils.isEmpty(locationInfo.city)
                        && !TextUtils.isEmpty(old_ci_Name)
                        && (locationInfo.city.contains(old_ci_Name) || old_ci_Name.contains(locationInfo.city))) {
                    new_ci.setId(old_ci.getId());
                    new_ci.setSubName(old_ci.getSubName());
                    new_ci.setFromDestId(old_ci.getFromDestId());
                    new_ci.setStation_code(old_ci.getStation_code());
                    new_ci.setSep(old_ci.getSeq());
                    break;
                }
            }
        }

        cities.add(0, new_ci);
        currentCities.add(new_ci);
    }

    /*跳转到门票搜索列表*/
    private void openSearchResults(String cityName) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // The search screen receives the city name as "keyword" inside a nested "bundle" extra.
        // The host activity is then finished, which assumes context is an Activity.
        bundle.putString("keyword", cityName);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getContext(), "ticket/TicketSearchListActivity", intent);
        ((Activity) context).finish();
    }

    /**
     * 展示城市列表
     */
    private void showCityAdapter(List<CityItem> cities) {

        // The adapter and its click listener are created on the first load only. Later loads swap
        // in the new list and refresh the view.
        if (cityAdapter == null) {
            cityAdapter = new CityListAdapter(context, cities);
            cityAdapter.setKeyword(type);

            cityAdapter.setClickListener(new CityListAdapter.CityClickListener() {
                @Override
                public void onClick(Map<Object, Object> map) {
                    // The adapter reports clicks as a map holding "cityItem" and "clickType". A
                    // missing item is ignored.
                    if (map == null || map.get("cityItem") == null) {
                        return;
                    }

                    final CityItem cityItem = (CityItem) map.get("cityItem");
                    final String tag = (String) map.get("clickType");

                    if (outsideTicket) {
                        saveHistory(cityItem);
                        openSearchResults(cityItem.getName());
                    } else {
                        if (cityAdapter != null
                                && "".equals(type)) {
                            // The scan runs from the end, so an entry from the server list is
                            // found before the rows put in front of it. Its isStation flag is
                            // copied onto the clicked item, and it is saved as the current city.
                            for (int i = cityAdapter.getCities().size() - 1; i >= 0; --i) {
                                CityItem ci = cityAdapter.getCities().get(i);
                                if (!ci.getName().equals(cityItem.getName())) {
                                    continue;
                                } else {
                                    cityItem.isStation = ci.isStation;
                                    saveCurrentCity(ci);
                                    break;
                                }
                            }
                        }
                        trackStationChoice(cityItem, tag);
                        saveSelectedCity(cityItem);

                        // Unlike the list click handlers, finishing here is skipped when context
                        // is not an Activity.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });

            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.setCities(cities);
            cityAdapter.notifyDataSetChanged();
        }

        // The hot, history and current lists are pushed on both paths, so the adapter always gets
        // the lists built by the latest load.
        cityAdapter.setHotCities(hotCities);
        cityAdapter.setHistoryCities(historyCities);
        cityAdapter.setCurrentCities(currentCities);
    }

    private void trackStationChoice(CityItem cityItem, String tag) {
        boolean isZby = "".equals(type);
        boolean isOutsideHoliday = "OUTSIDE_JDMP".equals(type);

        // Sensors tracking happens only for these two type values; other screens send no event.
        if (isZby || isOutsideHoliday) {
            HashMap<String, Object> trackMap = new HashMap<>();
            trackMap.put("current_page", "");
            trackMap.put("hot_keyword", cityItem != null && cityItem.isHot());
            trackMap.put("history_keyword", !TextUtils.isEmpty(tag) && tag.contains(""));
            trackMap.put("website_name_choice", cityItem != null && !TextUtils.isEmpty(cityItem.getName()) ? cityItem.getName() : null);
            trackMap.put("abroad_destroute", cityItem != null && TextUtils.isEmpty(cityItem.getIs_foreign()) ? "" : "");

            String sStationLocation = SharedPrefsUtil.getStringValue(context, "outsetCity");
            // The station location is the saved "outsetCity" value, or the GPS city when nothing
            // has been saved. It is null when neither exists.
            trackMap.put("station_location", TextUtils.isEmpty(sStationLocation)
                    ? (locationInfo != null ? locationInfo.city : null) : sStationLocation);
            SensorsFacade.track(SensorsEventName.StationChoice.name(), trackMap);
        }
    }

    /**
     * 创建搜索输入框的Watcher
     */
    public TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The first edit swaps the full list for the search layout. Clearing the text
                // below swaps them back and hides the no-data hint.
                if (searchListLayout.getVisibility() == View.GONE) {
                    searchListLayout.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.GONE);
                    noDataHint.setVisibility(View.GONE);
                }

                String str = s.toString();

                if (TextUtils.isEmpty(str) || str.equals("")) {
                    searchListLayout.setVisibility(View.GONE);
                    cityListView.setVisibility(View.VISIBLE);
                    noDataHint.setVisibility(View.GONE);
                } else {
                    showSearchResults(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    /**
     * 展示搜索结果列表
     */
    private void showSearchResults(String str) {
        // A new CitySearchAdapter is built on every edit that has matches.
        final List<CityItem> result = searchCities(str);

        if (result != null && result.size() > 0) {
            searchListLayout.setVisibility(View.VISIBLE);
            searchListView.setAdapter(new CitySearchAdapter(context, result));
        } else {
            // With no matches the hint is shown while cityListView stays hidden, because
            // afterTextChanged hid it.
            searchListLayout.setVisibility(View.GONE);
            noDataHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据检索字符串查询城市
     */
    private List<CityItem> searchCities(String key) {
        final List<CityItem> result = new ArrayList<CityItem>();

        if (!cities.isEmpty()) {
            for (int i = 0; i < cities.size(); ++i) {
                if (cities.get(i) != null) {
                    CityItem ci = cities.get(i);
                    String name = ci.getName();
                    String pinyin = ci.getPinyin();

                    // Matches when the name contains the key, or the upper-case or lower-case
                    // pinyin contains it. For example, "sh" and "SH" both match pinyin "Shanghai",
                    // but "Sh" matches only through the name. Items with a null name or pinyin,
                    // and the GPS row, are skipped.
                    if (name != null
                            && pinyin != null
                            && (name.contains(key) || pinyin.toUpperCase(Locale.US).contains(key) || pinyin
                            .toLowerCase(Locale.US).contains(key))  //排除当前定位城市
                            && !pinyin.equals(getString(R.string.gps_city))) {
                        boolean flag = false;

                        // Duplicates by name are dropped, and the first occurrence is kept.
                        // Because rows were put in front, a history or hot copy wins over the
                        // server entry with the same name. The check is a linear scan per item.
                        for (int j = 0; j < result.size(); ++j) {
                            if (name.equals(result.get(j).getName())) {
                                flag = true;
                                break;
                            }
                        }

                        if (!flag) {
                            result.add(ci);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press of back sets the activity result in the same way as the action bar icon,
        // then finishes. Every key, back or not, returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (setChooseCityResult) {      // 返回调用返回上一页函数
                setCityResult();
            } else if(setChooseStationResult){
                setStationResult();
            }
            getActivity().finish();
            return true;
        } else {

            return true;
        }
    }


    /**
     * 设置选择城市的返回结果
     */
    private void setCityResult() {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // Returns whatever is saved under "outsetCity", with result code 19, under the
        // "chooseCityResult" key of a nested "bundle" extra. The value is null if nothing was
        // saved.
        final String tmp = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        AppLogger.logInfo("setResult tmp city is:" + tmp);
        bundle.putString("chooseCityResult", tmp);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(19, intent);
    }

    /**
     * 设置选择车站的返回结果
     */
    private void setStationResult() {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // Returns the saved "ticketStationName" with result code 20 under "chooseStationResult" in
        // the nested "bundle" extra.
        final String tmName = SharedPrefsUtil.getStringValue(getActivity(), "ticketStationName");
        AppLogger.logInfo("stationResult tmp tmName:" + tmName);
        bundle.putString("chooseStationResult", tmName);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(20, intent);
    }

    private final static class CityItemFormatter {
        /**
         * 拼接城市信息字符串
         */
        public static String format(CityItem cityItem, String tag) {
            if (null == cityItem) {
                return null;
            } else {
                // Joins eight fields with '-'. String concatenation turns null fields into "null",
                // and tag receives the fragment's type.
                return cityItem.getStation_code() +
                        "-" + cityItem.getPinyin() +
                        "-" + cityItem.isHot() +
                        "-" + cityItem.getSubName() +
                        "-" + cityItem.getId() +
                        "-" + cityItem.getStation_name() +
                        "-" + cityItem.getIs_foreign() +
                        "-" + tag;
            }
        }
    }
}
