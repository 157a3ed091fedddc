/*
 * Shows destination cities fetched from TRIP_DEST_MORE, with an optional entry for the device's
 * located city and a search mode that filters the already-loaded data. newInstance stores cityType
 * and needResult as arguments. onCreate reads them, onCreateView builds the views and starts the
 * request, and the response inserts the located city at the front before the list goes to
 * DestinationAllCityAdapter. The host activity must implement both listener interfaces, which
 * onAttach casts. List taps, search-result taps and a matched located city are all reported
 * through OnCitySelectedListener.
 */
package com.tellevio.android.destination;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelect;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.GiftRequestCallBack;
import com.alsaria.base.http.Response;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DestinationCitySelectFragment extends LvmmBaseFragment  {
	
	private Context activity;
	private ListView allCityList;	
	private LinearLayout searchLayout;
	
	private String currentCity;	
	
	public static String TYPE_KEY = "TYPE";	
	public static int TYPE_ABROAD = 1;	
	public static int TYPE_DOMESTIC = 2;
	/**
	 * Stays 0 when no arguments are set; requestCityList then sends abroad "Y", the same as
	 * TYPE_ABROAD.
	 */
	private int cityType = 0;
	
	/**
	 * 显示所有城市信息列表
	 */
	DestinationAllCityAdapter allCityAdapter;
	
	ListView searchList;
	/**
	 * 是否需要将选中的城市返回给调用者
	 */
	boolean needResult = false;	
	
	private LoadingLayout1 loadingLayout;
	
	private TextView noDataView;
	
	private DestinationsMoreSelect cityData;
	private OnSearchClearedListener searchClearListener;
	private OnCitySelectedListener citySelectListener;
	/**
	 * 选中的当前城市。
	 */
	private List<DestinationsMoreSelectData> selectedCities = new ArrayList<DestinationsMoreSelectData>();
	
	/**
	 * Before the list has loaded, this only records the city. Afterwards it copies the URL into
	 * the item at index 0, which is the located-city entry when addGpsCity inserted one, and
	 * replaces the grid contents.
	 */
	public void setCurrentCity(DestinationsMoreSelectData cityInfo){
		if(allCityAdapter == null){
			selectedCities.clear();
			selectedCities.add(cityInfo);
			
		}else{
			((DestinationsMoreSelectData)allCityAdapter.getCities().get(0)).setDestUrl(cityInfo.getDestUrl());
			
			selectedCities.clear();
			selectedCities.add(cityInfo);
			allCityAdapter.setCurrentCity(cityInfo);
			allCityAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	public static DestinationCitySelectFragment newInstance(int cityType, boolean needResult) {
		DestinationCitySelectFragment fragment = new DestinationCitySelectFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, cityType);
		args.putBoolean("need_result", needResult);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Does nothing until the views exist. A null or empty query returns to the full list; any
	 * other query shows filtered results.
	 */
	public void updateSearch(final String searchStr){
		if(searchLayout != null){
			if(searchLayout.getVisibility() == View.GONE){
				searchLayout.setVisibility(View.VISIBLE);
				allCityList.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
			if(searchStr == null || searchStr.equals("")){
				searchLayout.setVisibility(View.GONE);
				allCityList.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
			else{
				showSearchResults(searchStr);
			}
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadArguments();
    }
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        View v = inflater.inflate(R.layout.fragment_destination_selectcity, container, false); 
			// 初始化视图
			initViews(v);
			// 加载数据
			requestCityList();
			
			
	        return v;
	    }
	 private void loadArguments(){
		 // The located city name may be empty when no location is known, which turns off the
		 // located-city entry.
		 currentCity = LocationHelper.getInstance(getActivity()).city;

			Bundle args = getArguments();
			if (args != null) {
				
				cityType = args.getInt(TYPE_KEY);
				needResult = args.getBoolean("need_result");
			}
	 }

	private void initViews(View v){
		allCityList = (ListView)v.findViewById(R.id.allCityList);
		searchList = (ListView)v.findViewById(R.id.holiday_search_list);
		SideBar sideBar = (SideBar)v.findViewById(R.id.CityListSidebar);
		
		searchLayout = (LinearLayout)v.findViewById(R.id.linear_search_list);
		noDataView = (TextView)v.findViewById(R.id.nodata_hite);
		
		loadingLayout =(LoadingLayout1) v.findViewById(R.id.load_view);

		TextView noGpsCityView = (TextView) v.findViewById(R.id.no_gps_city);
		
		// The located-city view is hidden when currentCity is empty and left visible otherwise.
		if (!StringUtils.isNotEmpty(currentCity)) {
			noGpsCityView.setVisibility(View.GONE);
		}
		allCityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				DestinationsMoreSelectData detail = (DestinationsMoreSelectData) parent
						.getItemAtPosition(position);
				if(citySelectListener != null){
					// The reported type is TYPE_DOMESTIC whatever cityType is.
					citySelectListener.onCitySelected(detail, TYPE_DOMESTIC);
				}
			}
		});
		searchList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				DestinationsMoreSelectData cityInfo = (DestinationsMoreSelectData) ((DestinationSearchCityAdapter)searchList.getAdapter()).getItem(position);
				
				citySelectListener.onCitySelected(cityInfo, TYPE_DOMESTIC);
			}
		});
		sideBar.setListView(allCityList);
	}
	private void requestCityList(){		
		RequestParams params = new RequestParams();// 网络参数

		// Mapping: TYPE_ABROAD sends "Y", TYPE_DOMESTIC sends "N", and any other value sends "Y".
		String abroad = "Y";
		if (cityType == TYPE_ABROAD) {
			abroad = "Y";
		} else if (cityType == TYPE_DOMESTIC) {
			abroad = "N";
		}
		params.put("abroad", abroad);
		// A page size of 1000 fetches the list in one page.
		params.put("pageSize", "1000");
		loadingLayout.post(Urls.UrlEnum.TRIP_DEST_MORE, params, new GiftRequestCallBack() {
					@Override
					public void onSuccess(Response res) {
						DestinationsMoreSelect cityData = res.getObject(DestinationsMoreSelect.class);
						List<DestinationsMoreSelectData> cityListData = cityData.data;
						// addGpsCity inserts into the response list itself, so showCities and
						// later searches see the located-city entry too; searchCities leaves it
						// out by its pinyin.
						addGpsCity(cityListData);						
						showCities(cityData);
					}
				});
	}
	
	
	/**
	 * Builds the located-city entry and tries to match it to a fetched city by substring in either
	 * direction; for example "北京市" matches a city named "北京". The first match supplies the id, the
	 * URL, and its pinyin into extra. The entry is inserted at index 0 even with no match.
	 */
	private void addGpsCity(List<DestinationsMoreSelectData> cityList){
		if(StringUtils.isNotEmpty(currentCity)){			
			DestinationsMoreSelectData gpsCityInfo =  new DestinationsMoreSelectData();
			gpsCityInfo.setName(currentCity);
			gpsCityInfo.setPinyin(getString(R.string.gps_city));
			for(int i = 0; i < cityList.size(); i++){
				DestinationsMoreSelectData cityInfo = (DestinationsMoreSelectData)cityList.get(i);
				if(cityInfo != null){ 
					String name = cityInfo.getName();
					if(name != null){						
						if(currentCity.contains(name) ||  name.contains(currentCity)){
							gpsCityInfo.setId(cityInfo.getId());
							gpsCityInfo.setDestUrl(cityInfo.getDestUrl());
							gpsCityInfo.extra = cityInfo.getPinyin();
							break;	
						}
						
					}
				}
			}
			// 定位城市匹配到目的地时，通知选择监听
			if (!TextUtils.isEmpty(gpsCityInfo.getDestUrl())) {
				if (cityType == TYPE_DOMESTIC) {
					citySelectListener.onCitySelected(gpsCityInfo, TYPE_ABROAD);
				}

				if (cityType == TYPE_ABROAD) {
					citySelectListener.onCitySelected(gpsCityInfo, TYPE_DOMESTIC);
				}
			}
			cityList.add(0, gpsCityInfo);
			// Appended without clearing, so if setCurrentCity ran earlier the grid list ends up
			// with two entries.
			selectedCities.add(gpsCityInfo);
		}
	}
	
	private void showCities(DestinationsMoreSelect cityInfo){
		// The first response creates the adapter and binds the grid list; later responses only
		// swap the city list.
		if(allCityAdapter == null){
			LinkedList<DestinationsMoreSelectData> cityList = cityInfo.data;
			
			allCityAdapter = new DestinationAllCityAdapter(activity, cityList, needResult);
			allCityAdapter.setGridCities(selectedCities);
			allCityList.setAdapter(allCityAdapter);

		}else{
			allCityAdapter.setCities(cityInfo.data);
			allCityAdapter.notifyDataSetChanged();			
		}
		// Kept so searchCities can filter the loaded data without a new request.
		cityData = cityInfo;
	}
	
	private void showSearchResults(String searchStr){
		// A new adapter is built for each query; an empty result hides the result list and shows
		// the no-data text.
		List<DestinationsMoreSelectData> searchCityList = searchCities(searchStr);
		if(searchCityList != null && searchCityList.size() > 0){
			searchLayout.setVisibility(View.VISIBLE);
			DestinationSearchCityAdapter searchCityAdapter = new DestinationSearchCityAdapter(activity, searchCityList);
			searchList.setAdapter(searchCityAdapter);
		}
		else{
			searchLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Keeps the source order. A city matches when its name contains the query (case-sensitive), or
	 * when its pinyin, upper-cased or lower-cased with Locale.US, contains it. "bj" and "BJ" can
	 * match, but a mixed-case "Bj" matches neither cased form. Entries with a null name or pinyin
	 * are skipped.
	 */
	private List<DestinationsMoreSelectData> searchCities(String searchStr){
		List<DestinationsMoreSelectData> searchCityList = new ArrayList<DestinationsMoreSelectData>();
		if(cityData != null){
			List<DestinationsMoreSelectData> cityList = cityData.data;
			if(cityList != null){
				for(int i = 0; i < cityList.size(); i++){
					DestinationsMoreSelectData cityInfo = (DestinationsMoreSelectData)cityList.get(i);
					if(cityInfo != null){
						String name = cityInfo.getName();
						String pinyin = cityInfo.getPinyin();
						if(name != null && pinyin != null){
							if(name.contains(searchStr) || pinyin.toUpperCase(Locale.US).contains(searchStr) || pinyin.toLowerCase(Locale.US).contains(searchStr)){
								//判断是否重复添加。
								if(!pinyin.equals(getString(R.string.gps_city))){
									boolean isAdded = false;
									for(int j = 0; j < searchCityList.size(); j++){
										String cityInfoName = searchCityList.get(j).getName();
										if(!name.equals(cityInfoName)){
											continue;
										}
										else{
											isAdded = true;
											break;
										}
									}
									if(!isAdded){
										searchCityList.add(cityInfo);
									}
								}
							}	
						}
					}							
				}
			}
		}
		return searchCityList;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
    public void onDestroy() {
        // Destroying this fragment also finishes its host activity.
        getActivity().finish();
        super.onDestroy();
    }
	
	interface OnSearchClearedListener{
		public void onSearchCleared();
	}	
	
	interface OnCitySelectedListener{
		public void onCitySelected(DestinationsMoreSelectData cityData, int cityType);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement both interfaces.
		searchClearListener = (OnSearchClearedListener)activity;
		citySelectListener = (OnCitySelectedListener)activity;
	}
	
	/**
	 * Forwards to the activity only once the views have been created.
	 */
	public void clearSearch(){
		if(searchLayout != null){
			searchClearListener.onSearchCleared();
		}
	}
}
