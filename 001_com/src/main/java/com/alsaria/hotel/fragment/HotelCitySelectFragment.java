/*
 * Shows a hotel city picker. When its view is created it reads two stored history lists and the
 * stored location city, puts a search field into the action bar, and requests the city list
 * through the loading layout's cached fetch. The server list gets the GPS city, the first history
 * city and the first hot city added at its front. It then goes to CityListAdapter together with
 * the hot, history and location sublists. Picking a city saves the history lists, returns cityName
 * and cityId with result code 3 and finishes the host activity, while a tap on the search field
 * opens keyword search, whose result is passed back with code 42.
 */
package com.alsaria.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.SideBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelKeywordSearchActivity;
import com.alsaria.hotel.adapter.CityListAdapter;
import com.alsaria.hotel.adapter.SearchCityAdapter;
import com.alsaria.hotel.bean.HotelCityModel;
import com.alsaria.hotel.http.HotelUrlEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于展示酒店城市列表
 */
public class HotelCitySelectFragment extends LvmmBaseFragment{

    /**
     * Main grouped list; both its item clicks and the side bar index work through cityAdapter.
     */
    private ListView hotelCityList;
    /**
     * Shows the latest filterCities result; a new SearchCityAdapter is set on each call that finds
     * matches.
     */
    private ListView searchResultList;
    /**
     * Created on the first successful response in setupAdapter and reused after that; it stays
     * null until then, so list clicks must check it.
     */
    private CityListAdapter cityAdapter;
    private View rootView;
    private Context context;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * Holds the search results; the text watcher and filterCities switch it between visible and
     * gone.
     */
    private LinearLayout searchResultLayout;
    /**
     * Last server data, stored at the end of setupAdapter; filterCities does nothing while it is
     * null.
     */
    private HotelCityModel.Data cityData;
    private SideBar sideBar;
    /**
     * Persisted under "hotel_history_city" as "cityId,cityName" strings, newest first; each
     * selection removes similar names, adds the new entry at the front and trims the list to at
     * most 9.
     */
    private List<String> historyCities;
    /**
     * Persisted under "show_hotel_history_city" in the same format; every selection is added at
     * the front, "我的位置" included, with no dedupe or trim in this class.
     */
    private List<String> showHistoryCities;
    /**
     * Rebuilt by addHotCities on every response; the whole set goes to the adapter, but only its
     * first item is put into the main list.
     */
    private List<CityItem> hotCities;
    /**
     * Rebuilt by addHistoryCities on every response, in the same way as hotCities.
     */
    private List<CityItem> historyCityItems = new ArrayList<CityItem>();
    /**
     * Holds either nothing or two items, "my location" first and then the GPS city; it is filled
     * only when gpsCityName is known.
     */
    private List<CityItem> locationItems = new ArrayList<CityItem>();
    private TextView noDataText;
    /**
     * Action bar custom view and show-custom flag as found on entry, put back in onDetach.
     */
    private View customActionBarView;
    private boolean showCustomActionBar;
    /**
     * City from the stored location; addGpsCity may replace it with the spelling of a matching
     * list entry.
     */
    private String gpsCityName;
    private LoadingLayout1 loadingLayout;
    /**
     * Created on the first showVoiceDialog call and reused after that.
     */
    private VoiceDialog voiceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        LvmmBaseActivity hostActivity = (LvmmBaseActivity) getActivity();
        // Captured before initSearchBar builds an ActionBarView, so that onDetach can restore the
        // host's original bar.
        customActionBarView = hostActivity.getSupportActionBar().getCustomView();
        // Bit test: the result is true only when the DISPLAY_SHOW_CUSTOM flag is set in the
        // current display options.
        showCustomActionBar = (hostActivity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
        historyCities = SharedPrefsUtil.getStringList(getActivity(), "hotel_history_city");
        showHistoryCities = SharedPrefsUtil.getStringList(getActivity(), "show_hotel_history_city");
        // Must run before initViews, which hides the no-GPS notice depending on gpsCityName.
        loadGpsCity();
        initSearchBar(inflater);
        rootView = inflater.inflate(R.layout.hotel_city_select, container, false);
        initViews(rootView);
        // Runs last because the callback writes into views and lists that initViews and the
        // history loads set up.
        loadCities();
        return rootView;
    }

    /**
     * 加载GPS城市
     */
    private void loadGpsCity() {
        // The city can be null; in that case the no-GPS notice stays visible and addGpsCity adds
        // nothing.
        gpsCityName = LocationStore.loadLocation(getActivity()).city;
    }
    /**
     * 初始化搜索栏
     * @param inflater
     */
    private void initSearchBar(LayoutInflater inflater) {
        // Inflated without a parent, then added to the bar's custom container with MATCH_PARENT
        // parameters.
        View seacherView = inflater.inflate(R.layout.seacher_edit_new, null, false);
        ActionBarView actionBar = new  ActionBarView((LvmmBaseActivity)getActivity(),true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.getCustomView().addView(seacherView, params);
        actionBar.showIcon();
        searchEdit = (EditText) seacherView.findViewById(R.id.seacher_edit);
        searchEdit.setHint("入住城市、行政区或景区");
        // Not focusable, so a tap opens no keyboard and only triggers the click listener, which
        // starts keyword search.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HotelKeywordSearchActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isFromHotelCitySelect",true);
                // Reads the value that selectCity saves under "cityName", so the search screen
                // gets the last city picked in the main list.
                String   cityName = SharedPrefsUtil.getString2(context, "cityName");//获取下当前的cityName
                extras.putString("cityName", cityName);
                String keyWord = searchEdit.getText().toString().trim();
                extras.putString("history", keyWord);
                extras.putString("hint_info", "入住城市、行政区或景区");
                intent.putExtras(extras);
                // Request code 42 is the one onActivityResult checks for.
                startActivityForResult(intent, 42);
            }
        });
        View viewById = seacherView.findViewById(R.id.voice);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any leftover "no data" text before the voice dialog appears.
                noDataText.setVisibility(View.GONE);
                showVoiceDialog();
            }
        });
    }


    public void showVoiceDialog() {
        // The first call creates and shows the dialog. Later calls show it again and also call
        // startRecognition.
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme, getString(R.string.voice_hotel_city_top), getString(R.string.voice_hotel_city_bottom));
            voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
            });
            voiceDialog.show();
        } else {
            voiceDialog.show();
            voiceDialog.startRecognition();
        }
    }
    /**
     * 初始化页面上的views
     * @param view
     */
    private void initViews(View view) {
        hotelCityList = (ListView) view.findViewById(R.id.hotel_city_list);
        searchResultList = (ListView) view.findViewById(R.id.hotel_search_list);
        sideBar = (SideBar) view.findViewById(R.id.hotel_city_list_sidebar);
        searchResultLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);
        TextView gpsCityInfoView = (TextView) view.findViewById(R.id.no_gps_city);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        noDataText = (TextView) view.findViewById(R.id.nodata_hite);
       // The no-GPS notice is hidden only when a location city name exists.
       if(gpsCityName != null){
           gpsCityInfoView.setVisibility(View.GONE);
       }
        hotelCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if(cityAdapter == null){
                    return;
                }
                // Position arg2 indexes straight into the adapter's current city list.
                CityItem cityItem = (CityItem)(cityAdapter.getCities().get(arg2));
                selectCity(cityItem);
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Mirrors selectCity, but also saves the name under "outsetCity" and clears the
                // search text; any exception is only printed and the screen stays open.
                if(searchResultList.getAdapter() != null) {
                    SearchCityAdapter adapter = (SearchCityAdapter)searchResultList.getAdapter();
                    try {
                        DisplayUtils.hideSoftInput(getActivity());
                        String name = ((CityItem) adapter.getCities().get(arg2)).getCityName();
                        String cityId = ((CityItem) adapter.getCities().get(arg2)).getCityId();
                        Iterator<String> it = historyCities.iterator();
                        while(it.hasNext()){
                            // Entries split into fewer than two parts are kept; for the rest,
                            // hs[1] is the stored name.
                            String[] hs = it.next().split(",");
                            if( hs.length >= 2) {
                                // Substring match in either direction, so choosing "北京" also
                                // removes a stored "…,北京市", which avoids near-duplicate history
                                // entries.
                                if (hs[1].contains(name) || name.contains(hs[1])) {
                                    it.remove();
                                }
                            }
                        }
                        // The "我的位置" pseudo-city is kept out of the long-term history but still
                        // goes to the display history.
                        if(!name.equals("我的位置")) {
                            historyCities.add(0, cityId + "," + name);
                        }
                        showHistoryCities.add(0, cityId + "," + name);
                        // At most one entry is added per selection, so dropping the last one keeps
                        // the list at 9; for example 9 entries plus a new one makes 10, and the
                        // oldest is dropped.
                        if (historyCities.size() > 9) {
                            historyCities.remove(historyCities.size() - 1);
                        }
                        SharedPrefsUtil.putStringList(getActivity(), "hotel_history_city", historyCities);
                        SharedPrefsUtil.putStringList(getActivity(), "show_hotel_history_city", showHistoryCities);

                        Intent data = new Intent();
                        data.putExtra("cityName", name);
                        data.putExtra("cityId", cityId);
                        // Result code 3 tells the caller that a city was chosen, as opposed to 42
                        // for a keyword result.
                        getActivity().setResult(3, data);
                        SharedPrefsUtil.putStringValue(context, "outsetCity", name);

                        //选择城市之后将状态清空
                        searchEdit.setText("");
                        getActivity().finish();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        sideBar.setListView(hotelCityList);
    }
    /**
     * Shared by main list row clicks and the adapter's own city click callback; a null item is
     * ignored, and on an exception it is only printed and the activity stays open.
     */
    private void selectCity(CityItem cityItem) {
        if(cityItem != null) {
            try {
                DisplayUtils.hideSoftInput(getActivity());
                String cityName = cityItem.getCityName();
                // Saved so the search field can pass the current city to the keyword search
                // screen.
                SharedPrefsUtil.putString(context,"cityName",cityName);
                String cityId = cityItem.getCityId();
                Iterator<String> it = historyCities.iterator();
                while(it.hasNext()){
                    String[] hs = it.next().split(",");
                    if( hs.length >= 2) {
                        // The same substring dedupe as in the search result click, then the same
                        // insert and trim rules for the two history lists.
                        if (hs[1].contains(cityName) || cityName.contains(hs[1])) {
                            it.remove();
                        }
                    }
                }
                if(!cityName.equals("我的位置")){
                 historyCities.add(0, cityId + "," + cityName);
                }
                showHistoryCities.add(0, cityId + "," + cityName);
                if(historyCities.size() > 9){
                    historyCities.remove(historyCities.size() - 1);
                }
                SharedPrefsUtil.putStringList(getActivity(), "hotel_history_city", historyCities);
                SharedPrefsUtil.putStringList(getActivity(), "show_hotel_history_city", showHistoryCities);
                Intent data = new Intent();
                data.putExtra("cityName", cityName);
                data.putExtra("cityId", cityId);
                getActivity().setResult(3, data);
                getActivity().finish();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 城市列表加载
     */
    private void loadCities() {
        HttpRequestParams params = new HttpRequestParams();

        // Requests the hotel city list without parameters through the loading layout's cached
        // fetch.
        loadingLayout.fetchDataWithCache(HotelUrlEnum.GET_HOTEL_CITIES, params, new ApiCallback() {

            @Override
            public void onSuccess(String responseString) {
                // isStop comes from the base fragment; responses that arrive after the fragment
                // has stopped are dropped.
                if(isStop){
                    return;
                }
                HotelCityModel model = JsonUtils.fromJson(responseString, HotelCityModel.class);
                if(model != null){
                     LinkedList<CityItem> list = model.getData().getList();
                    if(list != null) {
                        // 指定位置添加城市
                        addHotCities(list);
                        addHistoryCities(list);

                        // Runs after the history and hot items are inserted, so its scan also sees
                        // those copies; the history copy is skipped through its pinyin check.
                        addGpsCity(list);
                        setupAdapter(model.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {

                // A failure is only printed; the list stays empty.
                error.printStackTrace();
            }
        });
    }
    /**
     * 添加热门城市
     *
     * @param list
     */
    private void addHotCities(List<CityItem> list) {
        // Copies each hot city and relabels the copy "热门城市" in both pinyin and label, so the
        // adapter groups it under that header while the server items stay unchanged.
        hotCities = new ArrayList<CityItem>();
        if (list != null && list.size() > 0) {
            CityItem temp;
            for (int i = 0; i < list.size(); i++) {
                CityItem bean = list.get(i);
                temp = new CityItem();
                temp.setCityId(bean.getCityId());
                temp.setHot(bean.isHot());
                temp.setCityName(bean.getCityName());
                temp.setCityPinYin(bean.getCityPinYin());
                if(temp.isHot()){
                    temp.setCityPinYin("热门城市");
                    temp.setLabel("热门城市");
                    hotCities.add(temp);
                }
            }

            if (hotCities.size() > 0) {
                list.add(0,hotCities.get(0));
            }
        }
    }

    /**
     * 添加历史访问城市
     *
     * @param list
     */
    private void addHistoryCities(List<CityItem> list) {
        // Reads the long-term history strings from the start of the screen, not the display list.
        List<CityItem> cityItems = parseHistoryCities(this.historyCities);
        historyCityItems = new ArrayList<CityItem>();
        if (cityItems != null && cityItems.size() > 0) {
            CityItem temp;
            for (int i = 0; i < cityItems.size(); i++) {
                CityItem bean = cityItems.get(i);
                temp = new CityItem();
                temp.setCityId(bean.getCityId());
                temp.setCityName(bean.getCityName());
                temp.setCityPinYin(getString(R.string.history_city));
                temp.setLabel(getString(R.string.history_city));
                historyCityItems.add(temp);
            }
            if (historyCityItems.size() > 0) {
                // Only the first history item goes into the main list; the full set goes to the
                // adapter through historyCityItems.
                list.add(0,historyCityItems.get(0));
            }
        }

    }
    /**
     * 当前定位城市+我的位置
     */
    private void addGpsCity(List<CityItem> list) {

        // With no location city, locationItems keeps its current content, which is empty on first
        // load.
        if(list == null || gpsCityName == null){
            return;
        }
        CityItem gpsCity = new CityItem();
        gpsCity.setCityName(gpsCityName);
        gpsCity.setCityPinYin(getString(R.string.gps_city_hotel));
        gpsCity.setLabel(getString(R.string.gps_city_hotel));
        // Finds the first entry whose name contains the GPS name or is contained in it, e.g. GPS
        // "杭州市" matches "杭州"; that entry's name and id are then used. If nothing matches, the GPS
        // item keeps the raw name and has no id.
        for(int i = 0; i < list.size(); i++) {
            CityItem cityItem = list.get(i);
            String name = cityItem.getCityName();
            String py = cityItem.getCityPinYin();
            if (gpsCityName != null && name != null) {
                if (gpsCityName.contains(name) || name.contains(gpsCityName)) {
                    // 跳过没有拼音的条目和历史城市条目
                    if (StringUtils.isEmpty(py) || py.equals(getString(R.string.history_city))) {
                        continue;
                    }
                    gpsCityName = name;
                    AppLogger.logInfo("HotelCitySelectFragment  initGpsCity for cityName:" + gpsCityName + ",cmpName:" + name);
                    gpsCity.setCityName(gpsCityName);
                    gpsCity.setCityId(cityItem.getCityId());
                    break;
                }
            }
        }
        list.add(0,gpsCity);
        CityItem locationItem = new CityItem();
        locationItem.setCityName(getString(R.string.my_location));
        // The "my location" item takes its pinyin and label from the stored "gpsAddress" value.
        locationItem.setCityPinYin(SharedPrefsUtil.getString2(context, "gpsAddress"));
        locationItem.setLabel(SharedPrefsUtil.getString2(context, "gpsAddress"));
        // Cleared first, so repeated responses do not pile up duplicate location items.
        locationItems.clear();
        locationItems.add(locationItem);
        locationItems.add(gpsCity);
    }
    /**
     * 过滤城市数据
     */
    private void filterCities(String value) {
        List<CityItem> filteredList = null;

        if (cityData != null) {
            List<CityItem> cities = cityData.getList();
            if (cities != null && cities.size() > 0) {
                CityItem bean;
                filteredList = new ArrayList<CityItem>();
                // Comma-joined names of the group items seen so far; a later item whose name
                // occurs in this text is skipped. A regular "杭州" after a GPS "杭州" is therefore not
                // listed twice.
                StringBuffer citiesName = new StringBuffer();
                for (int i = 0; i < cities.size(); i++) {
                    bean = cities.get(i);
                    if(bean != null){
                        String name = bean.getCityName();
                        String id = bean.getCityId();
                        String py = bean.getCityPinYin();
                        String matchWord = bean.getMatchWrod();


                     if(!StringUtils.isEmpty(py) && (py.equals(getString(R.string.history_city)) || py.equals(getString(R.string.gps_city_hotel)) || py.equals(getString(R.string.ticket_find_city)))) {
                         if (name.contains(value) || value.contains(name)) {
                             if (!citiesName.toString().contains(name)) {
                                 filteredList.add(bean);
                             }
                         }
                         citiesName.append(name + ",");
                     }else{
                         // Regular items match only with a non-empty query and a non-empty
                         // matchWord.
                         if(!StringUtils.isEmpty(value) && !StringUtils.isEmpty(matchWord)) {
                             if(!filteredList.contains(bean)) {
                                 if(matchWord.contains(value)) {
                                     if (!citiesName.toString().contains(name)) {
                                         filteredList.add(bean);
                                     }
                                 }
                             }
                         }
                     }
                    }
                }

                // With no matches the result area is hidden and the no-data text is shown; the old
                // adapter stays but cannot be seen.
                if (filteredList.size() > 0) {
                    this.searchResultLayout.setVisibility(View.VISIBLE);
                    searchResultList.setAdapter(new SearchCityAdapter(context, filteredList));
                }else{
                    this.searchResultLayout.setVisibility(View.GONE);
                    this.noDataText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * 解析历史访问城市
     *
     * @param list
     * @return
     */
    public static List<CityItem> parseHistoryCities(List<String> list) {
        List<CityItem> cityItems = new ArrayList<CityItem>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                String[] ss = s.split(",");
                String cityId = ss[0];
                String cityName = ss[1];
                CityItem item = new CityItem();
                item.setCityId(cityId);
                item.setCityName(cityName);
                cityItems.add(item);
            }
        }
        return cityItems;
    }

    @Override
    public void onDetach() {
        // Restores the custom view and show-custom flag captured in onCreateView, undoing the
        // search bar setup.
        LvmmBaseActivity actionBarActivity = (LvmmBaseActivity) getActivity();
        actionBarActivity.getSupportActionBar().setCustomView(customActionBarView);
        actionBarActivity.getSupportActionBar().setDisplayShowCustomEnabled(showCustomActionBar);
        super.onDetach();
    }
    @Override
    public void onDestroy() {
        // The host activity is finished whenever this fragment is destroyed.
        this.getActivity().finish();
        super.onDestroy();
    }
    /**
     * The first response creates the adapter and its click hook; later responses only swap in the
     * new city list. The three sublists and cityData are refreshed in both cases.
     */
    private void setupAdapter(HotelCityModel.Data data) {
        if (cityAdapter == null) {
                cityAdapter = new CityListAdapter(context, data.getList());
                cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onClick(Map<Object, Object> values) {

                        if(values != null && values.get("cityItem") != null) {
                            CityItem cityItem = (CityItem) values.get("cityItem");
                            selectCity(cityItem);
                        }
                    }
                });
                hotelCityList.setAdapter(cityAdapter);
            }
        else {
            cityAdapter.setCities(data.getList());
            cityAdapter.notifyDataSetChanged();
        }

        cityAdapter.setHotCities(hotCities);
        cityAdapter.setHistoryCities(historyCityItems);
        cityAdapter.setCurrentCities(locationItems);

        cityData = data;
    }

    /**
     * For a non-empty trimmed query it switches from the main list to the search results and
     * filters; for an empty query it shows the main list again.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
         // Switches views only when results are hidden, so typing does not reset visibility on
         // every keystroke.
         if(searchResultLayout.getVisibility() == View.GONE){
             searchResultLayout.setVisibility(View.VISIBLE);
             hotelCityList.setVisibility(View.GONE);
             noDataText.setVisibility(View.GONE);
         }
            String keyString = searchEdit.getText().toString().trim();
            if (keyString != null && !keyString.equals("")) {
                filterCities(keyString);
            } else {
                searchResultLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                hotelCityList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
        @Override
        public void afterTextChanged(Editable arg0) {

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        AppLogger.logInfo("HotelKeywordFragment  onActivityResult requestCode is:" + requestCode + " resultCode is:" + resultCode);
        // A keyword search result is forwarded to this activity's caller with code 42; a null
        // result intent, for example after going back, is ignored.
        if(requestCode == 42 && resultIntent != null) {
            Intent intent = new Intent();
            intent.putExtra("keyWordSearch", resultIntent.getStringExtra("keyWordSearch"));
            intent.putExtra("showKeyWord", resultIntent.getStringExtra("showKeyWord"));
            intent.putExtra("cityId", resultIntent.getStringExtra("cityId"));
            intent.putExtra("cityName", resultIntent.getStringExtra("cityName"));
            getActivity().setResult(42, intent);
            getActivity().finish();
        }
    }
}
