/*
 * Shows a pickable list of cities for one trip type, lets the user search it, and remembers the
 * chosen city. Arguments read in onCreate set the trip type, which picks the data URL, the
 * preference keys and the labels used throughout. Once the city data is loaded, the adapter gets a
 * list with GPS, history and hot city entries placed at its head. A pick is written to shared
 * preferences and added to a per-type history string; then, if the caller asked for it, a result
 * is returned to the host activity. The back key returns the same result before the activity
 * finishes.
 */
package com.alsaria.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.adapter.CityAdapter;
import com.alsaria.base.adapter.SearchAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.Urls;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.DataTask;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.resource.other.AppSaveCityItem;
import com.alsaria.resource.other.CityItem;
import com.alsaria.resource.other.CmViews;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment whose per-instance state (type, flags, cached lists) is fixed in onCreate and read by
 * every later step.
 */
public class SelecteCityFragment extends LvmmBaseFragment {

    /**
     * Host activity captured in onCreate; later used for preferences, adapters and the cast in
     * openTicketSearch.
     */
    Context context;
    //ListView当前城市列表
    ListView cityListView;
    ListView searchListView;
    CityAdapter cityAdapter;
    
    //ListView生成当前list的城市List,可快速搜索
    List<CityItem> cityList;
    
    //城市选择的类别
    String cityType;
    /**
     * Read from the "outSideTicket" argument; false when no arguments are given.
     */
    boolean outSideTicket=false;
    /**
     * Upper bound on entries kept in the ';'-joined history string by saveHistory.
     */
    private final int HISTORY_MAX_SIZE = 10;
    
    /**
     * Cloned hot cities, rebuilt on each insertHotCity call and given to the adapter; null until
     * then.
     */
    private List<CityItem> hotCityList;
    /**
     * Parsed history with the most recently saved entry first, refilled by loadHistory.
     */
    private List<CityItem> historyList = new ArrayList<CityItem>();
    /**
     * Holds at most one entry, the located city built by fillGpsCity.
     */
    private List<CityItem> gpsCityList = new ArrayList<CityItem>();
    /**
     * Location snapshot taken once in initArguments; may be null, in which case no GPS entry is
     * built.
     */
    private LocationInfoModel locationInfo;
    /**
     * When true, a pick or the back key returns the outset city through setOutsetResult; it is
     * checked before returnStationResult.
     */
    boolean returnCityResult = false;
    
    LinearLayout searchResultLayout;
    TextView noDataView;
    private LoadingLayout1 loadingLayout;
    boolean returnStationResult = false;
    
    DataTask dataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Must run before onCreateView, since the search bar, data URL and adapter all depend on
        // cityType.
        initArguments();
    }
    
    private void initArguments() {
        // Starts empty so searchCities can run before any data arrives; a search then finds
        // nothing.
        cityList = new ArrayList<CityItem>();
        locationInfo = LocationHelper.getLocationInfo(getActivity());
        
        Bundle b = getArguments();
        if (b != null) {
            cityType = b.getString("type");
            outSideTicket = b.getBoolean("outSideTicket");
            returnCityResult = b.getBoolean("setChooseCityResult");
            returnStationResult = b.getBoolean("setChooseStationResult");
            // Types not listed below, and an empty type, log no page view.
            if(!StringUtils.isEmpty(cityType))
            {
                if("JDMP".equals(cityType))
                {
                    logPageView("门票");
                }
                else if("INDEX".equals(cityType))
                {
                    logPageView("首页");
                }
                else if("GNY".equals(cityType))
                {
                    logPageView("国内游");
                }
                else if("SALEMAIN".equals(cityType))
                {
                    logPageView("特卖会");
                }else if("SALEPRODUCT".equals(cityType)) {
                    logPageView("更多特卖产品");
                }
                else if("CJY".equals(cityType))
                {
                    logPageView("出境游");
                }
                else if("ZBY".equals(cityType)) {
                    logPageView("周边游");
                }
                else if("SHIPINDEX".equals(cityType)) {
                    logPageView("签证");
                }
            }
        }
    }
    
    private void logPageView(String pageName) {
        // Every trip type logs under the same view id; only the page label differs.
        CmViewTracker.track(getActivity(), CmViews.BUSINESSINDEX_PAV750, pageName);
    }

    //设置顶部搜索栏
    private void setupSearchBar(LayoutInflater inflater) {
        // Scenic ticket types get no search bar at all, so the watcher, key and voice listeners
        // exist only for the other types.
        boolean isJDMP = "JDMP".equals(cityType) || "OUTSIDE_JDMP".equals(cityType);
        boolean isActionBar= false;
        if(isJDMP)
        {
            isActionBar = true;
        }
        if(!isActionBar)
        {
            // The cast requires the host activity to be a LvmmBaseActivity.
            ActionBarView mActionBar = new ActionBarView((LvmmBaseActivity)getActivity(), true);
            View topBar = inflater.inflate(R.layout.seacher_edit_new, null, false);
            // The search layout fills the action bar's content area in both directions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            mActionBar.getContentLayout().addView(topBar, params);
            mActionBar.getBackView().setOnClickListener(new BackClickListener(this));
            final EditText searchEdit = (EditText) topBar.findViewById(R.id.seacher_edit);
            searchEdit.setHint("出发城市");
            searchEdit.addTextChangedListener(createSearchWatcher());
            searchEdit.setOnKeyListener(new SearchKeyListener(this));
            topBar.findViewById(R.id.voice).setOnClickListener(new VoiceClickListener(this, searchEdit));
        }
    }
    
    private void saveTicketCity(CityItem cityItem) {
        // Only the JDMP type writes this key; other types return without saving.
        if ("JDMP".equals(cityType)) {
            SharedPrefsUtil.saveString(context, "ticketCurrentCity", cityItem.toString());
        }
    }
    
    private void initViews(View view) {
        cityListView = (ListView) view.findViewById(R.id.holiday_city_list);
        searchListView = (ListView) view.findViewById(R.id.holiday_search_list);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);
        
        searchResultLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);
        TextView location = (TextView) view.findViewById(R.id.no_gps_city);
        noDataView = (TextView) view.findViewById(R.id.nodata_hite);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        
        // The "no GPS city" notice stays visible unless a location with a non-empty city name
        // exists.
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.city)) {
            location.setVisibility(View.GONE);
        }

        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));

        // The side bar scrolls the main city list, not the search result list.
        sideBar.setListView(cityListView);
    }

    /**
     * Null items are ignored. Keys depend on type: ZBY, GNY and CJY get their own name and dest id
     * keys, and JDMP writes the name under ticketStationName but still uses the default dest id
     * key. Any other type writes to outsetCity.
     */
    private void saveOutsetCity(CityItem cityItem) {
        if (cityItem != null) {  
             String name = cityItem.getName();
             String blockId = cityItem.getId();
             String subName = cityItem.getSubName();
             String fromDestId=cityItem.getFromDestId();
             String stationCode = cityItem.getStation_code();
             {
                 SharedPreferences.Editor outsetCityEdit =  SharedPrefsUtil.getPreferences(context).edit();
                 String cityKey = "outsetCity";
                 String cityDestId="outsetCityDestId";
                 LogUtil.log("SelectCity save 11 city name is:"+name+",,blockId is:"+blockId+",,subName is:"+subName+",,fromDestId is:"+fromDestId+",,stationCode:"+stationCode);
                 if(!StringUtils.isEmpty(cityType))
                 {
                     if(cityType.equals("ZBY"))
                     {
                         cityKey = "outsetCityZby";
                         cityDestId="outsetCityDestIdZby";
                         outsetCityEdit.putString("zbyBlockId", blockId);
                         outsetCityEdit.putString("zbyStationCode", stationCode);
                     }
                     else if(cityType.equals("GNY"))
                     {
                         cityKey = "outsetCityGny";
                         cityDestId="outsetCityDestIdGny";
                         outsetCityEdit.putString("gnyBlockId", blockId);
                         outsetCityEdit.putString("gnyStationCode", stationCode);
                     }
                     else if(cityType.equals("CJY"))
                     {
                         cityKey = "outsetCityCjy";
                         cityDestId="outsetCityDestIdCjy"; 
                         outsetCityEdit.putString("cjyBlockId", blockId);
                         outsetCityEdit.putString("cjyStationCode", stationCode);
                     }
                     else if(cityType.equals("JDMP"))
                     {
                         cityKey = "ticketStationName";
                         outsetCityEdit.putString("ticketBlockId", blockId);
                         outsetCityEdit.putBoolean("ticketIsStation", cityItem.isStation);
                         outsetCityEdit.putString("ticketStationCode", stationCode);
                     }
                 }
                 // Timestamp of this pick stored with line_time, and the line_pop_city flag is
                 // cleared alongside it.
                 long time = new Date().getTime();
                 outsetCityEdit.putString(cityKey, name);
                 outsetCityEdit.putLong("line_time", time);
                 outsetCityEdit.putBoolean("line_pop_city", false);
                 outsetCityEdit.putString(cityDestId, fromDestId);
                 LogUtil.log("SelectCity save 22 city name is:"+name+",,blockId is:"+blockId+",,subName is:"+subName+",,fromDestId is:"+fromDestId+",,stationCode:"+stationCode);
                 // apply() is asynchronous on disk, but SharedPreferences updates its in-memory
                 // values before it returns.
                 outsetCityEdit.apply();
                 // History is saved per type, independent of which preference keys were chosen
                 // above.
                 saveHistory(cityItem);
                 SharedPrefsUtil.putString(context, "H5GETNATIVE",  AppSaveCityItem.formatCityItmeToStr(cityItem, cityType));
                 // The outset result takes precedence; when both flags are set, no station result
                 // is sent.
                 if(returnCityResult)
                 {
                     setOutsetResult();
                 }else if(returnStationResult)
                 {
                     setStationResult();
                 }
             }
        }
    }
    
    /**
     * History is one ';'-joined string, oldest entry first. Example with "a;b;c" and b picked
     * again gives "a;c;b". A new city with fewer than ten stored entries is appended. With ten
     * stored entries e1..e10, a new x gives "e2;...;e10;x", so the count stays ten.
     */
    private void saveHistory(CityItem cityItem) {
        String historyKey = getHistoryKey();
        String historyInfo = SharedPrefsUtil.getString(getActivity(), historyKey);
        String curCityInfo = formatCityItem(cityItem);
        // formatCityItem returns null only for a null item, so this skips null picks.
        if (!StringUtils.isEmpty(curCityInfo)) {
            if (StringUtils.isEmpty(historyInfo)) {
                SharedPrefsUtil.putString(getActivity(), historyKey, curCityInfo);
            } else {
                String[] infos = historyInfo.split(";");
                String infoTmp;
                boolean found = false;
                for (int i = 0; i < infos.length; i++) {
                    // Matches by the name field only, so two entries with the same name but
                    // different ids count as the same city.
                    found = found || isSameCity(infos[i], cityItem.getName());
                }
                if (found) {
                    // move the first matching entry to the end
                    StringBuffer buffer = new StringBuffer();
                    String oldStr = null;
                    for (int i = 0; i < infos.length; i++) {
                      infoTmp = infos[i];
                      // Takes only the first entry that contains the name and re-appends it last,
                      // so the entry keeps its stored text and no second copy is added. Matching
                      // compares the name field of each entry exactly.
                      if (!StringUtils.isEmpty(oldStr) || !isSameCity(infoTmp, cityItem.getName())) {
                        buffer.append(infoTmp).append(";");
                      } else {
                        oldStr = infoTmp;
                      }
                    }
                    historyInfo = buffer.append(oldStr).toString();
                } else if (infos.length >= HISTORY_MAX_SIZE) {
                    // drop the oldest entry
                    String tmp = "";
                    // Starts at index 1 to drop the oldest entry, and each kept entry carries its
                    // trailing ';'.
                    for(int i =1;i<infos.length;i++)
                    {
                        tmp+= infos[i]+";";
                    }
                    historyInfo = tmp + curCityInfo;
                } else {
                    historyInfo = historyInfo + ";" + curCityInfo;
                }
                SharedPrefsUtil.putString(getActivity(), historyKey, historyInfo);
            }
        }
    }

    /**
     * Compares the third '-' field of the part before '$'. An entry with fewer than three fields
     * never matches.
     */
    private boolean isSameCity(String info, String name) {
        String[] fields = info.split("\\$")[0].split("-");
        return fields.length > 2 && fields[2].equals(name);
    }

    /**
     * Builds id-subName-name-fromDestId$stationCode. With id "1", subName "s", name "N", dest id
     * "7" and station "X", it yields "1-s-N-7$X". A null field is written as the text "null" by
     * StringBuffer.
     */
    private String formatCityItem(CityItem item) {
        StringBuffer buffer = new StringBuffer();
        return item ==null?null:buffer.append(item.getId()).append("-")
                .append(item.getSubName()).append("-")
                .append(item.getName()).append("-")
                .append(item.getFromDestId()).append("$")
                .append(item.getStation_code()).toString();
    }
    
    /**
     * Inverse of formatCityItem, and it expects at least three '-' fields before any '$'. A
     * station code after '$' is read first, and a fifth '-' field, if present, overwrites it.
     * Empty input returns null.
     */
    private CityItem parseCityItem(String cityItemStr) {
        CityItem item = null;
        if (!StringUtils.isEmpty(cityItemStr)) {
            item = new CityItem();
            LogUtil.log("str is:"+cityItemStr);
            if(cityItemStr.contains("$"))
            {
                String[] tmp = cityItemStr.split("\\$");
                if(tmp.length > 1)
                {    
                    item.setStation_code(tmp[1]);
                }
                cityItemStr = tmp[0];
            }
            LogUtil.log("str is:"+cityItemStr);
            String[] infos = cityItemStr.split("-");
            item.setId(infos[0]);
            item.setSubName(infos[1]);
            item.setName(infos[2]);
            if(infos.length > 3)
            {
                item.setFromDestId(infos[3]);
                if(infos.length > 4)
                {
                    item.setStation_code(infos[4]);
                }
            }
            // Every parsed entry is tagged with the history label so the adapter can group it.
            item.setLabel(getString(R.string.history_city));
        }
        return item;
    }

    private void loadCityData() {
        Urls.UrlEnum urlEnum = Urls.UrlEnum.HOLIDAY_ROUTE_CITY;
        // Ticket types load the station ticket data; every other type loads route departure
        // cities.
        boolean isJDMP = "JDMP".equals(cityType) || "OUTSIDE_JDMP".equals(cityType);
        if (isJDMP) {
            urlEnum = Urls.UrlEnum.CMS_STATION_TICKET;
        }
        // loadingLayout is set in initViews, so this must run after it.
        loadingLayout.requestData(urlEnum,null, new CityDataCallback(this));
    }

    /**
     * Only the top-sorted hot city is inserted at the list head; the full hot list reaches the
     * adapter through setHotCities.
     */
    private void insertHotCity(List<CityItem> res) {
        hotCityList = buildHotCities(res);
        if (hotCityList != null && hotCityList.size() > 0) {
            res.add(0, hotCityList.get(0));
        }
    }

    private List<CityItem> buildHotCities(List<CityItem> cityList) {
        List<CityItem> hotCities = new ArrayList<CityItem>();
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                CityItem item = cityList.get(i);
                if (item.isHot()) {
                    // Copies are made so that the label set below does not change the items in the
                    // main list.
                    CityItem cloneItem = new CityItem();
                    cloneItem.setId(item.getId());
                    cloneItem.setIsHot(item.isHot());
                    cloneItem.setName(item.getName());
                    cloneItem.setPinyin(item.getPinyin());
                    cloneItem.setSubName(item.getSubName());
                    cloneItem.setFromDestId(item.getFromDestId());
                    cloneItem.setStation_code(item.getStation_code());
                    cloneItem.setSep(item.getSeq());
                    if ("JDMP".equals(cityType) || "OUTSIDE_JDMP".equals(cityType)) {
                        cloneItem.setLabel("热门景点城市");
                    } else {
                        cloneItem.setLabel("热门出发城市");
                    }
                    hotCities.add(cloneItem);
                }
            }
            // Sorted in place with the comparator, which gets a reference to this fragment.
            Collections.sort(hotCities, new HotCityComparator(this));
        }
        return hotCities;
    }
    
    /**
     * Entry 0 of the stored string (the oldest) is the only one put at result's head. Each entry
     * is pushed to the front of historyList, which reverses the stored order so the newest comes
     * first. Entries that parse to null are skipped.
     */
    private void loadHistory(List<CityItem> result) {
        String historyKey = getHistoryKey();
        String historyInfo = SharedPrefsUtil.getString(getActivity(), historyKey);
        LogUtil.log("history is:"+historyInfo);
        if (!StringUtils.isEmpty(historyInfo)) {
            // The list is cleared only when history exists; with empty history, earlier contents
            // remain.
            historyList.clear();
            String[] infos = historyInfo.split(";");
            for (int i = 0; i < infos.length; i++) {
                String str = infos[i];
                LogUtil.log("infos str is:"+str);
                CityItem item = parseCityItem(str);
                if (item != null) {
                    if (i == 0) {
                        result.add(0, item);
                    }
                    historyList.add(0, item);
                }
            }
        }
    }
    
    /**
     * INDEX, SALEMAIN and other unlisted types share the default key.
     */
    private String getHistoryKey() {
        String historyKey = "historyInfo";
        if(!StringUtils.isEmpty(cityType))
        {
            if(cityType.equals("ZBY"))
            {
                historyKey = "historyInfoZby";
            }
            else if(cityType.equals("GNY"))
            {
                historyKey = "historyInfoGny";
            }
            else if(cityType.equals("CJY"))
            {
                historyKey = "historyInfoCjy";
            }
            else if(cityType.equals("JDMP"))
            {
                historyKey = "historyInfoTicket";
            }
            else if(cityType.equals("OUTSIDE_JDMP"))
            {
                historyKey = "historyInfoOutsideTicket";
            }
        }
        return historyKey;
    }
    
    /**
     * The GPS entry is added at index 0 even when no city matches; it then has only the province,
     * the name and the marker pinyin, with no id.
     */
    private void fillGpsCity(List<CityItem> result) {
        if (result != null && locationInfo != null) {
            gpsCityList.clear();
            CityItem gpsCity = new CityItem();
            gpsCity.setProvinceName(locationInfo.province);
            gpsCity.setName(locationInfo.city);
            // The GPS marker string is stored as pinyin so searchCities can recognise this entry
            // and leave it out of search results.
            gpsCity.setPinyin(getString(R.string.gps_city));
            for (int i = 0; i < result.size(); i++) {
                CityItem item = result.get(i);
                if (item != null) {
                    String cityName = item.getName();
                    boolean findCity = false;
                    if (!TextUtils.isEmpty(locationInfo.city) && !TextUtils.isEmpty(cityName)) {
                        // Containment in either direction, so a located name that adds a suffix to
                        // a listed name still matches. The first match wins.
                        findCity = locationInfo.city.contains(cityName) || cityName.contains(locationInfo.city);
                    }
                    if(findCity) {
                        gpsCity.setId(item.getId());
                        gpsCity.setSubName(item.getSubName());
                        gpsCity.setFromDestId(item.getFromDestId());
                        gpsCity.setStation_code(item.getStation_code());
                        gpsCity.setSep(item.getSeq());
                        break;
                    }
                }
            }
            result.add(0, gpsCity);
            gpsCityList.add(gpsCity);
        }
    }
    
    private void openTicketSearch(String station) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", station);
        intent.putExtra("bundle", bundle);
        // Passes the station as the search keyword and finishes the host activity, which must be
        // an Activity since context is cast here.
        IntentNavigator.navigate(getContext(), "ticket/TicketSearchListActivity", intent);
        ((Activity)context).finish();
    }

    private void updateCityAdapter(List<CityItem> res) {
        // The adapter is built once and reused; later loads only swap its data.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(context, res);
            cityAdapter.setType(cityType);
            cityAdapter.setOnCityItemListener(new CitySelectListener(this));
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.setData(res);
            cityAdapter.notifyDataSetChanged();
        }
        // Section lists are passed again on every call, because insertHotCity, loadHistory and
        // fillGpsCity rebuild them.
        cityAdapter.setHotCities(hotCityList);
        cityAdapter.setHistoryCities(historyList);
        cityAdapter.setGpsCities(gpsCityList);
    }

    public TextWatcher createSearchWatcher() {
        return new SearchTextWatcher(this);
    }
    
    private void showSearchResults(String inputString)
    {

        List<CityItem> newCityList = searchCities(inputString);
        // A null or empty match list hides the result panel and shows the no-data hint; a new
        // adapter is made for each query.
        if (newCityList != null && newCityList.size() > 0) {
            searchResultLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            searchListView.setAdapter(new SearchAdapter(context, newCityList));
        } else {
            searchResultLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    
    }

    /**
     * Matches the input against the name as is, or against the pinyin in upper or lower case. So
     * "bei" matches pinyin "BeiJing" through lower case, but mixed-case input matches only names.
     */
    private List<CityItem> searchCities(String cityStr) {
        List<CityItem> cities = new ArrayList<CityItem>();
        if (cityList.isEmpty()) {
            return cities;
        }
        for (int i = 0; i < cityList.size(); i++) {
            CityItem info = cityList.get(i);
            if (info != null) {
                String cityName = info.getName();
                String pinyin = info.getPinyin();
                if (cityName != null && pinyin != null && (cityName.contains(cityStr)
                        || pinyin.toUpperCase(Locale.US).contains(cityStr)
                        || pinyin.toLowerCase(Locale.US).contains(cityStr))) {
                    // Leaves out the GPS entry, which fillGpsCity marks with this pinyin.
                    if(!pinyin.equals(getString(R.string.gps_city)))
                    {
                        boolean same = false;
                        // Keeps only the first item of each name, so the GPS, history and hot
                        // copies at the list head do not show twice.
                        for (int j = 0; j < cities.size(); j++) {
                            String cityTmp = cities.get(j).getName();
                            if (cityName.equals(cityTmp)) {
                                same = true;
                                break;
                            }
                        }
                        if(!same) {
                            cities.add(info);
                        }
                    }
                }
            }
        }
        return cities;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_outset_city, container, false);
        // The search bar goes into the activity's action bar, separate from the inflated view.
        setupSearchBar(inflater);
        initViews(view);
        // Runs after initViews, because the load uses loadingLayout and the result fills
        // cityListView.
        loadCityData();
        return view;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated back events are ignored, and the result is set before finish so the caller
        // receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(returnCityResult)
            {
                setOutsetResult();
            }
            else if(returnStationResult)
            {
               setStationResult();
            }
            getActivity().finish();   
        }
        // Returns true for every key, back or not, so the fragment reports all keys as handled.
        return true;
    }
    
    /**
     * Returns the value stored under the type's outset city key with result code 19 and does not finish the
     * activity. The callers decide when to finish.
     */
    final void setOutsetResult() {
        // ZBY, GNY and CJY read their own key; every other type, JDMP included, reads outsetCity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String cityKey = "outsetCity";
        if ("ZBY".equals(cityType)) {
            cityKey = "outsetCityZby";
        } else if ("GNY".equals(cityType)) {
            cityKey = "outsetCityGny";
        } else if ("CJY".equals(cityType)) {
            cityKey = "outsetCityCjy";
        }
        String tmp = SharedPrefsUtil.readString(getActivity(), cityKey);
        LogUtil.log("setResult tmp city is:"+tmp);
        bundle.putString("chooseCityResult", tmp);
        intent.putExtra("bundle", bundle);
        // The caller tells this result apart from the station result by code 19.
        getActivity().setResult(19,intent);
    }
    
    /**
     * Returns the name stored under ticketStationName with result code 20; like setOutsetResult,
     * it leaves finishing to the caller.
     */
    final void setStationResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String tmName = SharedPrefsUtil.readString(getActivity(), "ticketStationName");
        LogUtil.log("stationResult tmp tmName:"+tmName);
        bundle.putString("chooseStationResult",tmName);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(20,intent);
    }
}
