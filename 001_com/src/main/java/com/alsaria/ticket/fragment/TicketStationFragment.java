/*
 * Runs a ticket station picker: onCreateView reads the located city, puts a search box into the
 * host activity's action bar, inflates the list layout and starts the station load through the
 * loading layout. Helper methods can put a GPS-city entry, history entries and hot-station copies
 * at the head of a station list. showStations hands the model to a single city-list adapter and
 * keeps it in stationModel, which matchStations filters for the search box. Choosing a station
 * records it as history and finishes the activity; onDetach puts back the action bar state
 * captured in setupSearchBar.
 */
package com.alsaria.ticket.fragment;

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

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.LoadingHolder;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.StationAdapter;
import com.alsaria.ticket.bean.TicketStationModel;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 门票的出发地Fragment
 *
 */
public class TicketStationFragment extends LvmmBaseFragment {

    /**
     * 城市listview
     */
    ListView cityListView;
    /**
     * 搜索结果listview
     */
    ListView searchListView;
    StationAdapter stationAdapter;
    LinearLayout searchListLayout;
    EditText searchEdit;
    /**
     * Built when the fragment is constructed, holding this fragment; it is only registered on
     * searchEdit in setupSearchBar.
     */
    TextWatcher searchWatcher = new SearchTextWatcher(TicketStationFragment.this);
    Context activityContext;
    /**
     * 定位的城市
     */
    private String gpsCity;
    private SideBar sideBar;
    private View rootView;
    private LoadingLayout1 loadingLayout;
    private View actionBarView;
    /**
     * Whether DISPLAY_SHOW_CUSTOM was set on the action bar before the search bar went in;
     * onDetach restores it together with actionBarView.
     */
    private boolean actionBarCustomEnabled;
    LoadingHolder loadingHolder;
    /**
     * 整体的模型
     */
    TicketStationModel stationModel;
    /**
     * Shown instead of searchListLayout when the search text matches nothing.
     */
    TextView noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: gpsCity must be set before bindViews, which hides the no-GPS hint only
        // when gpsCity is non-null. loadCmsTickets must follow bindViews, which assigns
        // loadingLayout.
        activityContext = getActivity();
        loadGpsCity();
        setupSearchBar(inflater);
        rootView = inflater.inflate(R.layout.holiday_outset_city, container, false);
        bindViews(rootView);
        loadCmsTickets();
        return rootView;
    }

    /**
     * 加载gps城市
     */
    private void loadGpsCity() {
        // When no city is known, the no-GPS hint stays visible and prependGpsCity adds nothing.
        gpsCity = LocationUtils.getLocation(getActivity()).city;
        LogUtil.d("...station...params gpscityname:" + gpsCity);
    }

    private void setupSearchBar(LayoutInflater inflaters) {
        // Inflated without a parent; it is attached to the TopBarHelper container below with
        // MATCH_PARENT in both directions.
        View searchView = inflaters.inflate(R.layout.seacher_edit_new, null, false);
        LvmmBaseActivity hostActivity = (LvmmBaseActivity) getActivity();
        // Both values are read before TopBarHelper touches the bar so onDetach can put them back;
        // the cast requires the host to be an LvmmBaseActivity with a support action bar.
        actionBarView = hostActivity.getSupportActionBar().getCustomView();
        // Bitmask test: the flag is true when the DISPLAY_SHOW_CUSTOM bit is present in the
        // current display options, whatever other bits are set.
        actionBarCustomEnabled = (hostActivity.getSupportActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
        TopBarHelper helper = new TopBarHelper(hostActivity, true);
        helper.getContainer().addView(searchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        helper.init();

        searchEdit = (EditText) searchView.findViewById(R.id.seacher_edit);
        searchEdit.setHint("选择省份或直辖市");
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));

        searchView.findViewById(R.id.voice).setOnClickListener(new VoiceClickListener(this));
    }

    private void bindViews(View rootview) {
        cityListView = (ListView) rootview.findViewById(R.id.holiday_city_list);
        searchListView = (ListView) rootview.findViewById(R.id.holiday_search_list);
        sideBar = (SideBar) rootview.findViewById(R.id.holiday_city_list_sidebar);
        searchListLayout = (LinearLayout) rootview.findViewById(R.id.linear_search_list);
        TextView noGpsCityView = (TextView) rootview.findViewById(R.id.no_gps_city);
        noDataView = (TextView) rootview.findViewById(R.id.nodata_hite);
        loadingLayout = (LoadingLayout1) rootview.findViewById(R.id.load_view);
        if (gpsCity != null) {
            noGpsCityView.setVisibility(View.GONE);
        }

        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        // Links the index bar to the full city list, not the search result list.
        sideBar.setListView(cityListView);
    }


    /**
     * History is written before finish so the choice is stored while the activity is still
     * available; the whole host activity closes, not just this fragment.
     */
    private void selectStation(String cityname, String citycode) {
        saveHistory(cityname, citycode);
        getActivity().finish();
    }

    private void saveHistory(String city, String code) {
        LogUtil.d("...station...saveHistoryChooseInfo...name:" + city + ",,,code:" + code);
        LocationUtils.saveStation(this.getActivity(), city, code, "ticket", null);
        // Uses the same "ticketHistoryInfo" key that prependHistory reads back from shared
        // preferences.
        TrackUtil.saveHistory(this.getActivity(), 3, "ticketHistoryInfo", city, city, code);
    }

    /**
     * 搜索cms出发地
     */
    private void searchCmsStations(TicketStationModel.Data data) {
        // Sends the given entry's station name as keyword with type TICKET; the response goes to
        // StationLoadCallback, which holds this fragment.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        String chinesename = data.getStation_name();
        params.put("keyword", chinesename);
        params.put("type", "TICKET");
        RequestManager.request(getActivity(), ApiPaths.RequestType.CMS_STATION, params, new StationLoadCallback(TicketStationFragment.this));
    }

    /**
     * 加载cms出发地数据
     */
    private void loadCmsTickets() {

        // Passes no request parameters; the response is handled by CmsLoadCallback.
        loadingLayout.load(ApiPaths.RequestType.CMS_STATION_TICKET, null, new CmsLoadCallback(this));
    }

    /**
     * 把热门站点放在集合前面
     *
     * @param stations
     */
    private void prependHotStations(List<TicketStationModel.Data> stations) {
        // The hot entries are copies added at index 0, so a hot station appears twice: once in the
        // hot section and once in its normal place.
        List<TicketStationModel.Data> hots = buildHotStations(stations);
        stations.addAll(0, hots);
    }

    /**
     * 因为热门的数据和上海，北京，广东，四川也有重复，所以又组装了一个集合 包括这四个地方的stationdata
     *
     * @param stations
     * @return
     */
    private List<TicketStationModel.Data> buildHotStations(List<TicketStationModel.Data> stations) {
        // The four fixed names always lead the hot section in this order. Example: hot entries 北京,
        // X, 四川 give hotList [北京, 四川] and hots [X]; the reverse loop inserts 四川 then 北京 at index
        // 0, so the result is [北京, 四川, X].
        String[] hotnames = {"上海", "北京", "广东", "四川"};
        List<String> hotnamelist = new ArrayList<String>(Arrays.asList(hotnames));
        List<TicketStationModel.Data> tempList = new ArrayList<TicketStationModel.Data>();
        List<TicketStationModel.Data> hotList = new ArrayList<TicketStationModel.Data>();
        List<TicketStationModel.Data> hots = new ArrayList<TicketStationModel.Data>();
        if (stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                TicketStationModel.Data stationData = stations.get(i);
                if (stationData.isHot()) {
                    // Copies are labelled for the hot section so the original entry keeps its own
                    // label.
                    TicketStationModel.Data data = new TicketStationModel.Data();
                    String stationname = stationData.getStation_name();
                    data.setId(stationData.getId());
                    data.setIs_hot(stationData.getIs_hot());
                    data.setStation_name(stationname);
                    data.setPinyin(stationData.getPinyin());
                    data.setStation_code(stationData.getStation_code());
                    data.setLabel("热门景点站点");
                    if (!StringUtils.isEmpty(stationname) && hotnamelist.contains(stationname)) {
                        hotList.add(data);
                    } else {
                        hots.add(data);
                    }
                }
            }
            // 把这几个按固定顺序手动加到前面
            for (int i = hotnames.length - 1; i >= 0; i--) {
                // Only the first match per name is used, so a second hot entry with the same fixed
                // name is dropped.
                TicketStationModel.Data stationData = findStationByName(hotnames[i], hotList);
                if (stationData != null) {
                    tempList.add(0, stationData);
                }
            }
            hots.addAll(0, tempList);
        }
        return hots;
    }

    /**
     * Returns the first entry whose name equals stationName exactly, or null if none does.
     */
    private TicketStationModel.Data findStationByName(String stationName, List<TicketStationModel.Data> stationlist) {
        for (int i = 0; i < stationlist.size(); i++) {
            TicketStationModel.Data stationdata = stationlist.get(i);
            if (stationdata.getStation_name().equals(stationName))
                return stationdata;
        }
        return null;
    }

    /**
     * 把历史纪录加到集合前面
     */
    private void prependHistory(List<TicketStationModel.Data> stations) {
        // Stored history is ";"-separated entries of ","-separated fields. Each entry is inserted
        // at index 0, so the last stored entry ends up first: "A,x,1;B,y,2" yields [B, A, ...].
        String tohistory = SharedPrefsUtil.getString(getActivity(), "ticketHistoryInfo");
        LogUtil.d("...station...history is:" + tohistory);
        if (!StringUtils.isEmpty(tohistory)) {
            String[] histories = tohistory.split(";");
            for (int j = 0; j < histories.length; j++) {
                String tocity = histories[j];
                TicketStationModel.Data data = parseHistoryStation(tocity);
                if (data != null)
                    stations.add(0, data);
            }
        }
    }

    /**
     * 把历史纪录转换成cms出发地对象
     *
     * @param tocity
     * @return
     */
    private TicketStationModel.Data parseHistoryStation(String tocity) {
        TicketStationModel.Data data = null;
        if (StringUtils.isEmpty(tocity))
            return data;

        LogUtil.d("...station...tocity is:" + tocity);
        // Needs at least three fields: field 0 becomes the name, field 2 the code, and field 1 is
        // not used. Shorter entries return null and are skipped.
        String[] detail = tocity.split(",");
        if (detail.length >= 3) {
            data = new TicketStationModel.Data();
            data.setStation_name(detail[0]);
            data.setStation_code(detail[2]);
            data.setLabel(getString(R.string.history_city));
        }
        return data;

    }

    /**
     * 在集合前面PREPEND GPS城市 如果在集合里面能匹配到 就带上匹配到的id和code
     *
     * @param stations
     */
    final void prependGpsCity(List<TicketStationModel.Data> stations) {
        // The GPS entry always goes first and carries only name and label, unless a station name
        // contains the GPS city or is contained in it. For example, GPS "上海市" matches a station
        // "上海", and the first such match supplies its id and code.
        if (stations != null && gpsCity != null) {
            TicketStationModel.Data data = new TicketStationModel.Data();
            data.setStation_name(gpsCity);
            data.setLabel(getString(R.string.gps_city));
            TicketStationModel.Data stationdata;
            String stationname;
            for (int i = 0; i < stations.size(); i++) {
                stationdata = stations.get(i);
                stationname = stationdata.getStation_name();
                if (gpsCity != null && stationname != null && (gpsCity.contains(stationname) || stationname.contains(gpsCity))) {
                    data.setId(stationdata.getId());
                    data.setStation_code(stationdata.getStation_code());
                    break;
                }
            }
            stations.add(0, data);
        }
    }

    /**
     * The first call builds the adapter around the model's list; later calls swap the data into
     * the same adapter. stationModel is updated afterwards for matchStations.
     */
    private void showStations(TicketStationModel model) {

        if (stationAdapter == null) {
            LinkedList<TicketStationModel.Data> data = model.getDatas();
            stationAdapter = new StationAdapter(activityContext, data);
            cityListView.setAdapter(stationAdapter);
        } else {

            stationAdapter.setData(model.getDatas());
            stationAdapter.notifyDataSetChanged();
        }
        stationModel = model;
    }

    /**
     * 过滤出来的station
     *
     * @param newText
     */
    private void showAutoMatch(String newText) {
        List<TicketStationModel.Data> list = matchStations(newText);

        LogUtil.d("...station...initAutoData()...list:" + list.size());
        // An empty list hides the result panel and shows noDataView.
        if (list != null && list.size() > 0) {
            searchListLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // A separate adapter holds the match list, so cityListView keeps its full data.
            searchListView.setAdapter(new StationAdapter(activityContext, new LinkedList<TicketStationModel.Data>(list)));
        } else {
            searchListLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从整体里面筛选匹配到 用户输入的那些城市
     *
     * @param str
     * @return
     */
    private List<TicketStationModel.Data> matchStations(String str) {
        // Returns an empty list, never null, when there is no model or no data. An entry matches
        // if its name contains str, or its upper- or lower-case pinyin does. With pinyin
        // "Beijing", both "BEI" and "bei" match. Entries with a null name or pinyin are skipped.
        TicketStationModel.Data data;
        List<TicketStationModel.Data> matchList = new ArrayList<TicketStationModel.Data>();

        if (stationModel != null) {
            List<TicketStationModel.Data> stationList = stationModel.getDatas();
            if (stationList != null) {
                for (int i = 0; i < stationList.size(); i++) {
                    data = stationList.get(i);
                    if (data != null) {
                        String cityname = data.getStation_name();
                        String citypinyin = data.getPinyin();
                        String citycode = data.getStation_code();
                        LogUtil.d("...station...matchList...cityname:" + cityname + ",,,citypinyin:" + citypinyin + ",,,citycode:" + citycode+",,,str:"+str);
                        if (cityname != null && citypinyin != null && (cityname.contains(str) || citypinyin.toUpperCase(Locale.US).contains(str) || citypinyin.toLowerCase(Locale.US).contains(str)) && !citypinyin.equals(getString(R.string.gps_city))) {
                            // Keeps only the first entry per name. Copies prepended at the head of
                            // the list, such as hot-station copies, win over the plain entry
                            // further down.
                            boolean flag = false;
                            // 筛选的时候也要去重，既有热门的又有普通的就重复了
                            for (int j = 0; j < matchList.size(); j++) {
                                TicketStationModel.Data tempdata = matchList.get(j);
                                LogUtil.d("...station...matchList...stationname:" + tempdata.getStation_name());
                                if (cityname.equals(tempdata.getStation_name())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag)
                                matchList.add(data);
                        }
                    }
                }
            }
        }

        return matchList;
    }


    @Override
    public void onDetach() {
        // Restores the custom view and display flag saved in setupSearchBar before the fragment
        // leaves the activity.
        LvmmBaseActivity activity = (LvmmBaseActivity) getActivity();
        activity.getSupportActionBar().setCustomView(actionBarView);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(actionBarCustomEnabled);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Destroying the fragment also finishes its host activity.
        getActivity().finish();
        super.onDestroy();
    }

}
