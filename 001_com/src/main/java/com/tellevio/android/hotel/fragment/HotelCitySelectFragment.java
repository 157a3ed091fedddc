/*
 * Lets the user pick a hotel city and returns the chosen name and id to the host activity.
 * onCreateView loads two saved history lists and the location city, swaps in a search title bar,
 * builds the views and requests the city list. On success the server list gets GPS, history and
 * hot-city entries prepended and is handed to CityAdapter, and it is also kept in cityData so the
 * search filter can scan it. A tap in the main or search list calls selectCity, which updates and
 * saves history, sets result code 3 and finishes. A tap on the search box instead goes through
 * AutoCompleteActivity with request code 42, and that result is passed on with code 42.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;

import com.tellevio.android.R;
import com.tellevio.android.activity.AutoCompleteActivity;
import com.tellevio.android.hotel.adapter.HotelSearchCityAdapter;
import com.tellevio.android.hotel.model.HotelCityModel;
import com.tellevio.android.unify.city.CityAdapter;
import com.tellevio.android.view.SideBar;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CityItem;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.base.view.VoiceDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotelCitySelectFragment extends BaseFragment {

    ListView searchListView;
    LinearLayout searchLayout;

    Context context;
    CityAdapter cityAdapter;

    ListView cityListView;

    /**
     * Entries of the form "cityId,cityName", newest first, saved under "hotel_history_city" and
     * capped at 9 by selectCity; addHistoryCities builds the history group from this list.
     */
    List<String> historyCities;

    private List<CityItem> hotCities;//热门城市
    /**
     * Same "cityId,cityName" format, saved under "show_hotel_history_city"; selectCity prepends to
     * it on every pick without removing duplicates or capping its size.
     */
    List<String> showHistoryCities;

    /**
     * Starts as the located city name; addGpsCity may replace it with the matching server name,
     * e.g. "深圳市" becomes "深圳".
     */
    private String currentCity;//存取当前城市

    /**
     * 导航栏设置
     */
    private View actionBarCustomView;
    /**
     * Whether DISPLAY_SHOW_CUSTOM was set when the view was created; onDetach restores it along
     * with actionBarCustomView.
     */
    private boolean showCustomView;
    private LoadingLayout1 loadingLayout;

    /**
     * Set only by showCityList, so filterSearchResults does nothing until the first successful
     * response.
     */
    private HotelCityModel.Data cityData;

    private SideBar sideBar;
    private View rootView;
    private List<CityItem> historyCityItems = new ArrayList<CityItem>();
    /**
     * Appended to by addGpsCity: first the "my location" entry, then the GPS city entry.
     */
    private List<CityItem> gpsCityItems = new ArrayList<CityItem>();
    EditText searchEdit;
    VoiceDialog voiceDialog;
    TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackPageView(getActivity(), CmViews.HOTELCITYSELECTFRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Both history lists are read before initViews and requestCities, because selectCity and
        // addHistoryCities use them.
        historyCities = SharedPrefsUtil.getList(getActivity(), "hotel_history_city");
        showHistoryCities = SharedPrefsUtil.getList(getActivity(), "show_hotel_history_city");
        // currentCity must be known before initViews, which hides the no-GPS hint when it is set,
        // and before the response handler decides whether to add a GPS entry.
        initCurrentCity();
        // The action bar state is recorded here, before initSearchBar sets up the title bar, so
        // onDetach can put it back.
        actionBarCustomView = ((BaseActivity) getActivity()).getSupportActionBar().getCustomView();
        showCustomView = (((BaseActivity) getActivity()).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
        initSearchBar(inflater);
        rootView = inflater.inflate(R.layout.hotel_city_select, container, false);
        initViews(rootView);
        requestCities();
        return rootView;
    }

    private void initCurrentCity() {

        currentCity = CityUtil.getLocation(getActivity()).city;

    }

    /**
     * 初始化搜索框
     */
    private void initSearchBar(LayoutInflater inflater) {
        //封装搜索框布局
        View searchBarView = inflater.inflate(R.layout.seacher_edit_new, null, false);
        TitleBar mTitleBar = new TitleBar((BaseActivity) getActivity(), true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTitleBar.getContentLayout().addView(searchBarView, params);
        mTitleBar.show();

        searchEdit = (EditText) searchBarView.findViewById(R.id.seacher_edit);
        searchEdit.setHint("入住城市、行政区或景区");
        // Not focusable, so no typing happens here; a tap opens AutoCompleteActivity, and its
        // result arrives in onActivityResult under request code 42.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AutoCompleteActivity.class);
                intent.putExtra("type", AutoCompleteActivity.HOTEL_DETAIL);
                startActivityForResult(intent, 42);
            }
        });
        /** 语音输入 */
        View voice = searchBarView.findViewById(R.id.voice);
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });
    }

    /**
     * 显示语音输入dialog
     */
    public void showVoiceDialog() {
        // The first call creates and shows the dialog; later calls show the existing dialog and
        // call startListening explicitly.
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this.getActivity(), R.style.voiceDialogTheme, this.getString(R.string.voice_hotel_city_top), this
                    .getString(R.string.voice_hotel_city_bottom));
            voiceDialog.setOnVoiceListener(new VoiceDialog.OnVoiceListener() {
                @Override
                public void onVoice(String voice) {
                    // The watcher is detached while recognised text is set, and the text is then
                    // filtered directly. It is re-attached right after.
                    searchEdit.removeTextChangedListener(searchWatcher);
                    searchEdit.setText(voice);
                    filterSearchResults(searchEdit.getText().toString().trim());
                    searchEdit.addTextChangedListener(searchWatcher);
                }
            });
            voiceDialog.show();
        } else {
            voiceDialog.show();
            voiceDialog.startListening();
        }
    }

    /**
     * 文本框监听事件
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String sequence = s.toString().trim();
            filterSearchResults(sequence);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    private void initViews(View rootView) {

        cityListView = (ListView) rootView.findViewById(R.id.hotel_city_list);
        searchListView = (ListView) rootView.findViewById(R.id.hotel_search_list);

        sideBar = (SideBar) rootView.findViewById(R.id.hotel_city_list_sidebar);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search_list);
        TextView noGpsCity = (TextView) rootView.findViewById(R.id.no_gps_city);

        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        noDataText = (TextView) rootView.findViewById(R.id.nodata_hite);
        if (currentCity != null) {
            noGpsCity.setVisibility(View.GONE);
        }

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityItem cityItem = null;
                // Positions below the header count are used as they are; later ones are shifted by
                // the header count, e.g. with 1 header a tap at position 3 reads adapter item 2.
                if (i < cityListView.getHeaderViewsCount()) {
                    cityItem = (CityItem) adapterView.getAdapter().getItem(i);
                } else {
                    cityItem = (CityItem) adapterView.getAdapter().getItem(i - cityListView.getHeaderViewsCount());
                }
                selectCity(cityItem);
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityItem citySearch = null;
                citySearch = (CityItem) adapterView.getAdapter().getItem(i);
                selectCity(citySearch);
            }
        });

        sideBar.setListView(cityListView);
    }

    /**
     * 选中城市
     */
    private void selectCity(CityItem cityItem) {
        if (cityItem != null) {
            try {
                DisplayUtils.hideSoftInput(getActivity());
                String aimCity = cityItem.getCityName();
                SharedPrefsUtil.putString(context, "cityName", aimCity);
                String cityId = cityItem.getCityId();
                Iterator<String> iterator = historyCities.iterator();
                while (iterator.hasNext()) {
                    String city = iterator.next();
                    String[] cityArr = city.split(",");
                    if (cityArr.length >= 2 && (cityArr[1].contains(aimCity) || aimCity.contains(cityArr[1]))) {
                        iterator.remove();
                    }
                }
                // The "我的位置" entry is never stored in the capped history, but it still goes into
                // showHistoryCities.
                if (!aimCity.equals("我的位置")) {
                    historyCities.add(0, cityId + "," + aimCity);
                }
                showHistoryCities.add(0, cityId + "," + aimCity);
                // Each call adds at most one entry, so dropping the last one keeps a list that
                // held at most 9 entries at 9 or fewer.
                if (historyCities.size() > 9) {
                    historyCities.remove(historyCities.size() - 1);
                }
                SharedPrefsUtil.putList(getActivity(), "hotel_history_city", historyCities);
                SharedPrefsUtil.putList(getActivity(), "show_hotel_history_city", showHistoryCities);
                Intent intent = new Intent();
                intent.putExtra("cityName", aimCity);
                intent.putExtra("cityId", cityId);
                // The caller reads "cityName" and "cityId" under result code 3; the search path in
                // onActivityResult uses 42 instead.
                getActivity().setResult(3, intent);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestCities() {
        RequestParams params = new RequestParams();
        loadingLayout.loadData(CmsConstants.ApiEndpointType.GET_HOTEL_CITIES, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                HotelCityModel hotelCityModel;
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                hotelCityModel = gson.fromJson(response.toString(), HotelCityModel.class);
                // Returning here leaves the loading view as it is.
                if (hotelCityModel == null) {
                    return;
                }

                List<CityItem> cityItems = hotelCityModel.data.getList();

                // An empty or missing list shows the server message and skips building the list.
                if (cityItems == null || cityItems.size() <= 0) {
                    loadingLayout.showError(hotelCityModel.getMessage());
                    return;
                }

                //添加热门城市
                addHotCities(cityItems);

                //添加历史纪录
                if (historyCities.size() > 0) {
                    addHistoryCities(cityItems);
                }

                //添加GPS定位
                if (currentCity != null) {
                    addGpsCity(cityItems);
                }

                //listview 展示
                showCityList(hotelCityModel.data);
                loadingLayout.hideLoading();
            }
        });
    }

    /**
     * 设置热门城市
     */
    private void addHotCities(List<CityItem> cityItems) {
        hotCities = new ArrayList<CityItem>();
        if (cityItems != null && cityItems.size() > 0) {
            for (int i = 0; i < cityItems.size(); i++) {
                CityItem hotPlaceItem = cityItems.get(i);
                CityItem item = new CityItem();
                item.setCityId(hotPlaceItem.getCityId());
                item.setHot(hotPlaceItem.isHot());
                item.setCityName(hotPlaceItem.getCityName());
                item.setCityPinYin(hotPlaceItem.getCityPinYin());
                if (item.isHot()) {
                    item.setCityPinYin("热门城市");
                    item.setLabel("热门城市");
                    hotCities.add(item);
                }
            }
            if (hotCities.size() > 0) {
                cityItems.add(0, hotCities.get(0));
            }
        }

    }

    /**
     * 添加历史纪录
     */
    private void addHistoryCities(List<CityItem> cityItems) {
        List<CityItem> showHistoryCities = parseHistoryCities(historyCities);
        historyCityItems = new ArrayList<CityItem>();
        if (showHistoryCities != null && showHistoryCities.size() > 0) {

            for (int j = 0; j < showHistoryCities.size(); j++) {
                CityItem item = showHistoryCities.get(j);
                CityItem cityItem = new CityItem();
                cityItem.setCityId(item.getCityId());
                cityItem.setCityName(item.getCityName());
                cityItem.setCityPinYin(getString(R.string.history_city));
                cityItem.setLabel(getString(R.string.history_city));
                historyCityItems.add(cityItem);
            }
            if (historyCityItems.size() > 0) {
                cityItems.add(0, historyCityItems.get(0));
            }
        }
    }

    /**
     * 添加GPS定位
     */
    private void addGpsCity(List<CityItem> cityItems) {
        if (cityItems != null && currentCity != null) {
            CityItem gpsCityItem = new CityItem();
            gpsCityItem.setCityName(currentCity);
            gpsCityItem.setCityPinYin(getString(R.string.gps_city_hotel));
            gpsCityItem.setLabel(getString(R.string.gps_city_hotel));
            for (int k = 0; k < cityItems.size(); k++) {
                CityItem item = cityItems.get(k);
                String cityName = item.getCityName();
                String cityPinYin = item.getCityPinYin();
                if (currentCity != null && cityName != null && (currentCity.contains(cityName) || cityName.contains(currentCity))
                        && !StringUtils.isEmpty(cityPinYin) && !cityPinYin.equals(getString(R.string.history_city))) {
                    currentCity = cityName;
                    AppLogger.log("HotelCitySelectFragment  initGpsCity for cityName:" + currentCity + ",cmpName:" + cityName);
                    gpsCityItem.setCityName(currentCity);
                    gpsCityItem.setCityId(item.getCityId());
                    break;
                }
            }

            cityItems.add(0, gpsCityItem);
            //定位城市
            CityItem locateCityItem = new CityItem();
            locateCityItem.setCityName(getString(R.string.my_location));
            // The "my location" entry takes the saved "gpsAddress" as its pinyin and label.
            locateCityItem.setCityPinYin(SharedPrefsUtil.getString(context, "gpsAddress"));
            locateCityItem.setLabel(SharedPrefsUtil.getString(context, "gpsAddress"));
            gpsCityItems.add(locateCityItem);
            gpsCityItems.add(gpsCityItem);

        }
    }

    /**
     * 根据搜索结果过滤城市列表
     */
    private void filterSearchResults(String sequence) {
        if (cityData != null) {
            List<CityItem> cityItems = cityData.getList();
            if (cityItems != null && cityItems.size() > 0) {
                List<CityItem> cityItemsSearch = new ArrayList<CityItem>();
                StringBuffer citys = new StringBuffer();
                for (int i = 0; i < cityItems.size(); i++) {
                    CityItem item = cityItems.get(i);
                    if (item != null) {
                        String cityName = item.getCityName();
                        String cityId = item.getCityId();
                        String cityPinYin = item.getCityPinYin();
                        String matchWord = item.getMatchWrod();
                        if (StringUtils.isEmpty(cityPinYin)
                                || (!cityPinYin.equals(getString(R.string.history_city))
                                && !cityPinYin.equals(getString(R.string.gps_city_hotel))
                                && !cityPinYin.equals(getString(R.string.ticket_find_city)))) {

                            if(!StringUtils.isEmpty(sequence) && !StringUtils.isEmpty(matchWord) && !cityItemsSearch.contains(item)
                                    && matchWord.contains(sequence) && !citys.toString().contains(cityName)){
                                cityItemsSearch.add(item);
                            }
                        } else {
                            // An empty query is contained in every name, so each special entry
                            // matches it, while ordinary entries need a non-empty query.
                            if (cityName.contains(sequence) || sequence.contains(cityName)) {
                                if (!citys.toString().contains(cityName)) {
                                    cityItemsSearch.add(item);
                                }
                            }
                            citys.append(cityName + ",");
                        }
                    }
                }
                if (cityItemsSearch.size() > 0) {
                    searchLayout.setVisibility(View.VISIBLE);
                    HotelSearchCityAdapter adapter = new HotelSearchCityAdapter(context, cityItemsSearch);
                    searchListView.setAdapter(adapter);
                } else {
                    searchLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 将“城市ID,城市名”格式的历史记录转换为城市列表
     */
    public static List<CityItem> parseHistoryCities(List<String> historyCities) {
        List<CityItem> showHistoryCities = new ArrayList<CityItem>();
        if (historyCities != null && historyCities.size() > 0) {
            for (int i = 0; i < historyCities.size(); i++) {
                String city = historyCities.get(i);
                String[] citys = city.split(",");
                String cityId = citys[0];
                String cityName = citys[1];
                CityItem item = new CityItem();
                item.setCityId(cityId);
                item.setCityName(cityName);
                showHistoryCities.add(item);
            }
        }
        return showHistoryCities;
    }

    @Override
    public void onDetach() {
        // Puts back the custom view and flag recorded in onCreateView before the fragment leaves
        // the activity.
        BaseActivity mActivity = (BaseActivity) getActivity();
        mActivity.getSupportActionBar().setCustomView(actionBarCustomView);
        mActivity.getSupportActionBar().setDisplayShowCustomEnabled(showCustomView);
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        // Destroying the fragment also finishes its host activity.
        getActivity().finish();
        super.onDestroy();
    }

    private void showCityList(HotelCityModel.Data cityData) {

        // The first response creates the adapter and attaches it; later ones replace its data.
        // Taps are handled by cityListView's item listener, not by this select callback.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(context, cityData.getList());
            cityAdapter.setSelectListener(new CityAdapter.IGetSelect() {
                @Override
                public void onSelected(CityItem cityItem, int index) {
                }
            });
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.setData(cityData.getList());
            cityAdapter.notifyDataSetChanged();
        }

        cityAdapter.setHotCities(hotCities);
        cityAdapter.setHistoryCities(historyCityItems);
        cityAdapter.setGpsCities(gpsCityItems);
        // Stored last, so filtering only starts working once the adapter holds the same list.
        this.cityData = cityData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        AppLogger.log("HotelKeywordFragment  onActivityResult requestCode is:" + requestCode + " resultCode is:" + resultCode);
        switch (requestCode) {
            case 42:
                // With null data the picker stays open; otherwise the four extras are copied into
                // a new result with code 42 and the activity finishes.
                if (data != null) {
                    intent = new Intent();
                    intent.putExtra("keyWordSearch", data.getStringExtra("keyWordSearch"));
                    intent.putExtra("showKeyWord", data.getStringExtra("showKeyWord"));
                    intent.putExtra("cityId", data.getStringExtra("cityId"));
                    intent.putExtra("cityName", data.getStringExtra("cityName"));
                    getActivity().setResult(42, intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
