/*
 * Lets the user pick a departure city, or a ticket station when the type argument is "JDMP", from
 * a list loaded over the network, or find one by typing a name or pinyin into the title-bar search
 * field. onCreate reads the arguments before any view exists, so the search hint and the endpoint
 * chosen in loadCities depend on the type argument. The fields hotCities, historyCities and
 * gpsCityItems are shared between the list-building helpers and the adapter, and holidayCity holds
 * the loaded data that searches run against. A chosen city is written to shared preferences under
 * keys chosen by type and added to a per-type history string. When requested, the saved name is
 * then read back and returned to the calling activity as its result.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AppSaveCityItem;
import com.tellevio.android.adapter.HolidaySearchCityAdapter;
import com.tellevio.android.unify.city.CityAdapter;
import com.tellevio.android.view.SideBar;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CityItem;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.HolidayCity;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.utils.CityUtil;
import com.alsaria.base.utils.EventTracker;
import com.alsaria.base.view.CityBarHolder;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SelecteCityFragment extends BaseFragment {
    Context context;
    /**
     * When both flags are set, only the city result is sent, because every caller checks
     * needCityResult first.
     */
    boolean needCityResult = false;
    boolean needStationResult = false;
    String type;

    ListView cityListView;
    ListView searchListView;
    LinearLayout searchListLayout;
    TextView noDataHint;

    EditText searchEdit;
    CityBarHolder cityBarHolder;

    CityAdapter cityAdapter;

    private LoadingLayout1 loadingLayout;
    /**
     * Stays null until showCityList runs, and until then searchCities finds nothing.
     */
    private HolidayCity holidayCity;
    private List<CityItem> historyCities = new ArrayList<CityItem>();
    /**
     * Sorted copies of the loaded hot items, passed to the adapter in showCityList.
     */
    private List<CityItem> hotCities;
    /**
     * Holds the entry added by addGpsCity.
     */
    private List<CityItem> gpsCityItems = new ArrayList<CityItem>();
    private String currentCity;
    TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // This has to run before onCreateView, which reads type for the search hint and for the
        // endpoint choice.
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initSearchBar(inflater);

        View view = inflater.inflate(R.layout.holiday_outset_city, container, false);

        initViews(view);
        loadCities();
        return view;
    }

    private void loadArguments() {
        // Stays null when no located city is known, and that hides nothing in initViews and skips
        // addGpsCity.
        this.currentCity = CityUtil.getCityInfo(getActivity()).city;

        Bundle extras = getArguments();
        if (extras != null) {
            this.type = extras.getString("type");
            // Bundle.getBoolean gives false when the key is absent, so neither result is sent by
            // default.
            this.needCityResult = extras.getBoolean("setChooseCityResult");
            this.needStationResult = extras.getBoolean("setChooseStationResult");
            if (!StringUtils.isEmpty(this.type)) {
                // Each known type logs one page event with its own label, and any other type logs
                // none.
                if ("JDMP".equals(this.type)) {
                    trackPage("门票");
                } else if("INDEX".equals(this.type)){
                    trackPage("首页");
                } else if ("GNY".equals(this.type)) {
                    trackPage("国内游");
                } else if ("SALEMAIN".equals(this.type)) {
                    trackPage("特卖会");
                } else if ("SALEPRODUCT".equals(this.type)) {
                    trackPage("更多特卖产品");
                } else if ("CJY".equals(this.type)) {
                    trackPage("出境游");
                } else if ("ZBY".equals(this.type)) {
                    trackPage("周边游");
                } else if ("SHIPINDEX".equals(this.type)){
                    trackPage("签证");
                }
            }
        }
    }

    private void trackPage(String business) {
        EventTracker.track(getActivity(), CmViews.BUSINESSINDEX_PAV750, new Object[]{business});
    }

    private void initSearchBar(LayoutInflater inflater) {
        View searchBar = inflater.inflate(R.layout.seacher_edit_new, null, false);
        TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The search field is placed inside the title bar's center area, not inside the inflated
        // list layout.
        titleBar.getCenterLayout().addView(searchBar, layoutParams);

        titleBar.getBackView().setOnClickListener(new BackClickListener(this));

        this.searchEdit = (EditText) searchBar.findViewById(R.id.seacher_edit);
        // The condition is true only when type is exactly "JDMP", so that case shows the province
        // hint and every other case shows the departure hint.
        if (!(StringUtils.isEmpty(this.type) || !this.type.equals("JDMP"))) {
            this.searchEdit.setHint("选择省份或直辖市");
        } else {
            this.searchEdit.setHint("出发城市");
        }
        this.searchEdit.addTextChangedListener(this.searchTextWatcher);
        this.searchEdit.setOnKeyListener(new SearchKeyListener(this));

        searchBar.findViewById(R.id.voice).setOnClickListener(new VoiceClickListener(this));
    }

    private void initViews(View view) {
        this.cityListView = (ListView) view.findViewById(R.id.holiday_city_list);
        this.searchListView = (ListView) view.findViewById(R.id.holiday_search_list);
        SideBar sideBar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);
        this.searchListLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);
        TextView noGpsCity = (TextView) view.findViewById(R.id.no_gps_city);
        this.noDataHint = (TextView) view.findViewById(R.id.nodata_hite);
        this.loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        // The hint about no located city is hidden as soon as any current city name is known.
        if (this.currentCity != null) {
            noGpsCity.setVisibility(View.GONE);
        }
        this.cityListView.setOnItemClickListener(new CityListItemClickListener(this));
        this.searchListView.setOnItemClickListener(new SearchResultItemClickListener(this));
        // Attaches the side index bar to the full city list, not to the search results.
        sideBar.setListView(this.cityListView);
    }

    /**
     * Does nothing for a null city. It saves the name and destination id, adds the city to the
     * history, and then sends a result when one was requested.
     */
    private void saveOutsetCity(CityItem city) {
        if (city != null) {
            String outsetCityName = city.getName();
            String outsetCityId = city.getId();
            String subName = city.getSubName();
            String fromDestId = city.getFromDestId();
            SharedPreferences sp = SharedPrefsUtil.getPreferences(this.context);

            String outsetCityKey = "outsetCity";
            String outsetCityDestIdKey = "outsetCityDestId";
            String stationName = city.getStation_code();

            // Picks the preference keys by type: ZBY, GNY and CJY get their own name and dest-id
            // keys. For JDMP the name goes to "ticketStationName", while the dest id keeps the
            // default "outsetCityDestId" key.
            if (!(StringUtils.isEmpty(this.type) || !this.type.equals("ZBY"))) {
                outsetCityKey = "outsetCityZby";
                outsetCityDestIdKey = "outsetCityDestIdZby";
            } else if (!StringUtils.isEmpty(this.type) && this.type.equals("GNY")) {
                outsetCityKey = "outsetCityGny";
                outsetCityDestIdKey = "outsetCityDestIdGny";
            } else if (!StringUtils.isEmpty(this.type) && this.type.equals("CJY")) {
                outsetCityKey = "outsetCityCjy";
                outsetCityDestIdKey = "outsetCityDestIdCjy";
            } else if (!StringUtils.isEmpty(this.type) && this.type.equals("JDMP")) {
                outsetCityKey = "ticketStationName";
            }

            long time = new Date().getTime();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(outsetCityKey, outsetCityName);
            // A fresh timestamp and a cleared pop flag are written with every save, whatever the
            // type.
            editor.putLong("line_time", time);
            editor.putBoolean("line_pop_city", false);
            if ("JDMP".equals(this.type)) {
                editor.putString("ticketStationCode", stationName);
            }

            editor.putString(outsetCityDestIdKey, fromDestId);
            AppLogger.log("save city name is:" + outsetCityName + ",,blockId is:" + outsetCityId
                    + ",,subName is:" + subName + ",,fromDestId is:" + fromDestId
                    + ",,stationCode:" + stationName);
            // commit writes synchronously. setCityResult and setStationResult read the saved name
            // back from the type's outset city key and "ticketStationName", so the write has to
            // finish before they run.
            editor.commit();
            saveHistoryCity(city);
            // A second copy of the choice is stored under "H5GETNATIVE" in the form built by
            // AppSaveCityItem for this type.
            SharedPrefsUtil.save(this.context, "H5GETNATIVE", AppSaveCityItem.build(city, this.type));

            if (this.needCityResult) {
                setCityResult();
            } else if (this.needStationResult) {
                setStationResult();
            }
        }
    }

    /**
     * The history is kept under the per-type key from historyKey, so the lists of different types
     * never mix.
     */
    private void saveHistoryCity(CityItem item) {
        String key = historyKey();
        String historyCity = SharedPrefsUtil.getString(getActivity(), key);
        String tmp = cityToString(item);
        if (!StringUtils.isEmpty(tmp)) {
            if (StringUtils.isEmpty(historyCity)) {
                SharedPrefsUtil.save(getActivity(), key, tmp);
            } else {
                // The history is one string of up to 10 entries joined by ';', oldest first, each
                // built by cityToString. A re-picked city is moved to the end, so "A;B;C" with B
                // picked becomes "A;C;B". The match compares each entry's name field, and only the
                // first matching entry is moved.
                String[] array = historyCity.split(";");
                if (containsCity(array, item.getName())) {
                    // moves the first entry matching the city to the end of the history
                    StringBuffer tmpCityInfo = new StringBuffer();
                    String last = null;
                    for (String temp : array) {
                        // The first entry whose name matches is held in last and not appended. Any
                        // later entries, including further matches, are appended as they are.
                        if (!StringUtils.isEmpty(last) || !containsCity(new String[]{temp}, item.getName())) {
                            tmpCityInfo.append(temp).append(";");
                        } else {
                            last = temp;
                        }
                    }
                    // Example: "A;B;C" with B picked builds "A;C;" and then appends B.
                    SharedPrefsUtil.save(getActivity(), key, tmpCityInfo.append(last).toString());
                } else if (array.length >= 10) {
                    String tmpCityInfo = "";
                    for (int i = 1; i < array.length; i++) {
                        tmpCityInfo = tmpCityInfo + array[i] + ";";
                    }
                    SharedPrefsUtil.save(getActivity(), key, tmpCityInfo + tmp);
                } else {
                    SharedPrefsUtil.save(getActivity(), key, historyCity + ";" + tmp);
                }
            }
        }
    }

    /**
     * Compares only the third '-' field before any '$'. For example, "7-s-Alpha-3$X" has the name
     * "Alpha". An entry with fewer than three fields never matches.
     */
    private boolean containsCity(String[] entries, String name) {
        for (String entry : entries) {
            String[] fields = entry.split("\\$")[0].split("-");
            if (fields.length > 2 && fields[2].equals(name)) {
                return true;
            }
        }
        return false;
    }

    // format: id-subName-name-fromDestId$stationCode
    private String cityToString(CityItem item) {
        StringBuffer tmpCityInfo = new StringBuffer();
        // Java's StringBuffer.append writes a null field as the text "null", so a missing station
        // code is stored as that text.
        return item == null ? null : tmpCityInfo.append(item.getId()).append("-")
                .append(item.getSubName()).append("-").append(item.getName()).append("-")
                .append(item.getFromDestId()).append("$").append(item.getStation_code()).toString();
    }

    /**
     * Reverses cityToString. The part after '$' becomes the station code, and the rest is split on
     * '-' in the order id, subName, name, fromDestId.
     */
    private CityItem stringToCity(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            CityItem item = new CityItem();
            AppLogger.log("str is:" + str);
            if (str.contains("$")) {
                String[] tmpList = str.split("\\$");
                if (tmpList.length > 1) {
                    item.setStation_code(tmpList[1]);
                }
                str = tmpList[0];
            }
            AppLogger.log("str is:" + str);
            String[] list = str.split("-");
            item.setId(list[0]);
            item.setSubName(list[1]);
            item.setName(list[2]);
            if (list.length > 3) {
                item.setFromDestId(list[3]);
                // A fifth '-' field, when present, also sets the station code and replaces any
                // value taken from after '$'.
                if (list.length > 4) {
                    item.setStation_code(list[4]);
                }
            }
            // Every rebuilt item carries the history label, so the adapter can show it in the
            // history group.
            item.setLabel(getString(R.string.history_city));
            return item;
        }
    }

    private void loadCities() {
        CmsConstants.ApiEndpointType type = CmsConstants.ApiEndpointType.HOLIDAY_ROUTE_CITY;
        // Only the JDMP type loads the station endpoint, and every other type, including a missing
        // one, loads route cities.
        if (!(StringUtils.isEmpty(this.type) || !this.type.equals("JDMP"))) {
            type = CmsConstants.ApiEndpointType.CMS_STATION_TICKET;
        }

        // The loading layout runs the request, and CityLoadCallback receives the result.
        loadingLayout.requestData(type, null, new CityLoadCallback(this));
    }

    /**
     * Only the first sorted hot copy is inserted into data, at index 0. The whole hot list reaches
     * the adapter through the hotCities field.
     */
    private void addHotCityHeader(List<CityItem> data) {
        this.hotCities = extractHotCities(data);
        if (this.hotCities != null && this.hotCities.size() > 0) {
            data.add(0, this.hotCities.get(0));
        }
    }

    /**
     * Builds new CityItem objects, so changing a label here never alters the loaded items. Returns
     * an empty list for null data.
     */
    private List<CityItem> extractHotCities(List<CityItem> data) {
        List<CityItem> hotCityList = new ArrayList<CityItem>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CityItem item = (CityItem) data.get(i);
                if (item.isHot()) {
                    CityItem tmpItem = new CityItem();
                    tmpItem.setId(item.getId());
                    tmpItem.setIsHot(item.isHot());
                    tmpItem.setName(item.getName());
                    tmpItem.setPinyin(item.getPinyin());
                    tmpItem.setSubName(item.getSubName());
                    tmpItem.setFromDestId(item.getFromDestId());
                    tmpItem.setStation_code(item.getStation_code());
                    tmpItem.setSep(item.getSeq());
                    if (!StringUtils.isEmpty(this.type) && this.type.equals("JDMP")) {
                        tmpItem.setLabel("热门景点站点");
                    } else {
                        tmpItem.setLabel("热门出发城市");
                    }
                    hotCityList.add(tmpItem);
                }
            }
            // Sorted with HotCityComparator after all copies are collected, so the item
            // addHotCityHeader takes is the first in that order.
            Collections.sort(hotCityList, new HotCityComparator(this));
        }
        return hotCityList;
    }

    /**
     * Walks the history from oldest to newest and puts each item at the front of historyCities, so
     * that list ends newest first. Only the oldest entry is inserted into data, at index 0.
     */
    private void addHistoryCities(List<CityItem> data) {
        String key = historyKey();
        String history = SharedPrefsUtil.getString(getActivity(), key);
        AppLogger.log("history is:" + history);
        if (!StringUtils.isEmpty(history)) {
            String[] infos = history.split(";");
            for (int i = 0; i < infos.length; i++) {
                String str = infos[i];
                AppLogger.log("infos str is:" + str);
                CityItem item = stringToCity(str);
                if (item != null) {
                    if (i == 0) {
                        data.add(0, item);
                    }
                    this.historyCities.add(0, item);
                }
            }
        }
    }

    /**
     * ZBY, GNY, CJY and JDMP each get their own key, and every other type, including none, shares
     * "historyInfo".
     */
    private String historyKey() {
        String key = "historyInfo";
        if (!StringUtils.isEmpty(this.type)) {
            if (this.type.equals("ZBY")) {
                key = "historyInfoZby";
            } else if (this.type.equals("GNY")) {
                key = "historyInfoGny";
            } else if (this.type.equals("CJY")) {
                key = "historyInfoCjy";
            } else if (this.type.equals("JDMP")) {
                key = "historyInfoTicket";
            }
        }
        return key;
    }

    /**
     * The located city is matched when either name contains the other. For example, "Alpha City"
     * matches a data item "Alpha", and the first such item supplies the id, dest id, station code
     * and seq.
     */
    private void addGpsCity(List<CityItem> data) {
        if (data != null && this.currentCity != null) {
            CityItem gpsItem = new CityItem();
            gpsItem.setName(this.currentCity);
            // The pinyin is set to the gps marker string, and searchCities uses that marker to
            // keep this entry out of search results.
            gpsItem.setPinyin(getString(R.string.gps_city));
            for (int i = 0; i < data.size(); i++) {
                CityItem item = (CityItem) data.get(i);
                if (item != null) {
                    String dataCity = item.getName();
                    if (!(this.currentCity == null || dataCity == null || (!this.currentCity
                            .contains(dataCity) && !dataCity.contains(this.currentCity)))) {
                        gpsItem.setId(item.getId());
                        gpsItem.setSubName(item.getSubName());
                        gpsItem.setFromDestId(item.getFromDestId());
                        gpsItem.setStation_code(item.getStation_code());
                        gpsItem.setSep(item.getSeq());
                        break;
                    }
                }
            }
            // When nothing matches, the item is still added with only its name and marker, and no
            // id.
            data.add(0, gpsItem);
            this.gpsCityItems.add(gpsItem);
        }
    }

    /**
     * The first call creates the adapter, and later calls swap its list and refresh it. Either
     * way, the three group lists are handed over again.
     */
    private void showCityList(HolidayCity data) {
        if (this.cityAdapter == null) {
            LinkedList<CityItem> items = data.getData();
            this.cityAdapter = new CityAdapter(this.context, items);
            this.cityAdapter.setCityCode(this.type);
            this.cityAdapter.setExecution(new CityAdapterListener(this));
            this.cityListView.setAdapter(this.cityAdapter);
        } else {
            this.cityAdapter.setCityList(data.getData());
            this.cityAdapter.notifyDataSetChanged();
        }
        this.cityAdapter.setHotCities(this.hotCities);
        this.cityAdapter.setHistoryCities(this.historyCities);
        this.cityAdapter.setCurrentCities(this.gpsCityItems);
        // Saved last, so searches run against the same list the adapter shows, including any items
        // inserted at index 0.
        this.holidayCity = data;
    }

    /**
     * An empty result hides the result list and shows the no-data hint. Otherwise a new adapter is
     * built for each query.
     */
    private void showSearchResults(String key) {
        List<CityItem> matchList = searchCities(key);
        if (matchList == null || matchList.size() <= 0) {
            this.searchListLayout.setVisibility(View.GONE);
            this.noDataHint.setVisibility(View.VISIBLE);
            return;
        }
        this.searchListLayout.setVisibility(View.VISIBLE);
        this.noDataHint.setVisibility(View.GONE);
        this.searchListView.setAdapter(new HolidaySearchCityAdapter(this.context, matchList));
    }

    private List<CityItem> searchCities(String key) {
        List<CityItem> matchCities = new ArrayList<CityItem>();
        if (this.holidayCity != null) {
            List<CityItem> allCities = this.holidayCity.getData();
            if (allCities != null) {
                for (int i = 0; i < allCities.size(); i++) {
                    CityItem item = (CityItem) allCities.get(i);
                    if (item != null) {
                        String cityName = item.getName();
                        String pinyin = item.getPinyin();
                        // The key is compared against the name and against the pinyin in both
                        // upper and lower case. For example, "ab" matches the pinyin "ABc" through
                        // the lowercase form, but a mixed-case key like "Ab" does not.
                        if (cityName != null && pinyin != null && ((cityName.contains(key)
                                || pinyin.toUpperCase(Locale.US).contains(key) || pinyin
                                .toLowerCase(Locale.US).contains(key))
                                && !pinyin.equals(getString(R.string.gps_city)))) {
                            boolean isMatched = false;
                            // Removes duplicates by name and keeps the first occurrence, so a copy
                            // inserted near the front of the list wins over the original further
                            // down.
                            for (int j = 0; j < matchCities.size(); j++) {
                                if (cityName.equals(((CityItem) matchCities.get(j)).getName())) {
                                    isMatched = true;
                                    break;
                                }
                            }
                            if (!isMatched) {
                                matchCities.add(item);
                            }
                        }
                    }
                }
            }
        }
        return matchCities;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores auto-repeat while the key is
        // held. The result is set before finish so the caller receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.needCityResult) {
                setCityResult();
            } else if (this.needStationResult) {
                setStationResult();
            }
            getActivity().finish();
        }
        // Every key is reported as handled, not only Back.
        return true;
    }

    @Override
    public void onDestroy() {
        getActivity().finish();
        super.onDestroy();
    }

    /**
     * Reads the name back from the same per-type key that saveOutsetCity wrote. JDMP has no case
     * here and falls back to "outsetCity".
     */
    final void setCityResult() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        String key = "outsetCity";
        if ("ZBY".equals(this.type)) {
            key = "outsetCityZby";
        } else if ("GNY".equals(this.type)) {
            key = "outsetCityGny";
        } else if ("CJY".equals(this.type)) {
            key = "outsetCityCjy";
        }
        String tmpStr = SharedPrefsUtil.readString(getActivity(), key);
        AppLogger.log("setResult tmp city is:" + tmpStr);
        bundle.putString("chooseCityResult", tmpStr);
        it.putExtra("bundle", bundle);
        // Result code 19 marks a city choice, and the value is nested in a Bundle under the
        // "bundle" extra.
        getActivity().setResult(19, it);
    }

    /**
     * Returns the name saved under "ticketStationName", which saveOutsetCity writes for the JDMP
     * type.
     */
    final void setStationResult() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        String tmpStr = SharedPrefsUtil.readString(getActivity(), "ticketStationName");
        AppLogger.log("stationResult tmp tmName:" + tmpStr);
        bundle.putString("chooseStationResult", tmpStr);
        it.putExtra("bundle", bundle);
        // Result code 20 marks a station choice, and it uses the same "bundle" extra layout as the
        // city result.
        getActivity().setResult(20, it);
    }
}
