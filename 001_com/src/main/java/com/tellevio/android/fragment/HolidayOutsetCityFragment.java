/*
 * Lets the user pick a departure city from a list loaded asynchronously through loadingLayout,
 * with a side bar index and a search box placed in the action bar. onCreateView saves the
 * activity's current custom action bar view and its show-custom flag, then installs its own view,
 * and onDetach puts both back. showCityData keeps the loaded data in cityData, and searchCity
 * filters that copy into a separate results list. addCurrentCity and addHotCities prepend a
 * located-city row and copies of hot cities to a given list.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.HolidayOutsetCityAdapter;
import com.tellevio.android.adapter.HolidaySearchCityAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.dialog.VoiceDialog;
import com.tellevio.android.model.HolidayCity;
import com.tellevio.android.model.HolidayCityItem;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.SideBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HolidayOutsetCityFragment extends BaseFragment
{
	private LoadingLayout1 loadingLayout;
	Context context;
	/**
	 * Read from the "isLauch" argument, and false when the fragment has no arguments.
	 */
	boolean fromLaunch;
	/**
	 * Last data given to showCityData. searchCity does nothing while it is null.
	 */
	HolidayCity cityData;
	ListView cityListView;
	ListView searchListView;
	HolidayOutsetCityAdapter cityAdapter;
	/**
	 * City from the location info at view creation. When it is null, addCurrentCity adds nothing
	 * and the header hint stays visible.
	 */
	String currentCity;
	private SideBar sideBar;
	private View contentView;
	private View actionBarCustomView;
	private boolean showCustomEnabled;
	TextView emptyView;
	/** 搜索结果布局 */
	LinearLayout searchLayout;
	VoiceDialog voiceDialog;

	EditText searchEdit;

	/** 显示城市列表数据 */
	void showCityData(HolidayCity holidayCity) {
		// The adapter is created with the first data and reused for later data.
		if (cityAdapter == null) {
			LinkedList<HolidayCityItem> datas = holidayCity.getDatas();
			cityAdapter = new HolidayOutsetCityAdapter(context, datas);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.setData(holidayCity.getDatas());
			cityAdapter.notifyDataSetChanged();
		}
		cityData = holidayCity;
	}

	/** 按名称或拼音搜索城市，结果按名称去重 */
	void searchCity(String keyword) {
		// Matches a keyword in the name or in the pinyin's upper- or lower-case form, so "sh"
		// matches "shanghai" and "SH" matches "SHANGHAI". It skips rows whose pinyin is the string
		// resource that marks the located-city row, and keeps only the first item for each name,
		// in list order.
		if (cityData != null) {
			List<HolidayCityItem> datas = cityData.getDatas();
			if (datas != null) {
				List<HolidayCityItem> result = new ArrayList<HolidayCityItem>();
				for (int i = 0; i < datas.size(); i++) {
					HolidayCityItem item = datas.get(i);
					if (item != null) {
						String name = item.getName();
						String pinyin = item.getPinyin();
						if (name != null && pinyin != null && (name.contains(keyword)
								|| pinyin.toUpperCase(Locale.US).contains(keyword)
								|| pinyin.toLowerCase(Locale.US).contains(keyword))
								&& !pinyin.equals(getString(2131427495))) {
							boolean exists = false;
							for (int j = 0; j < result.size(); j++) {
								if (name.equals(result.get(j).getName())) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								result.add(item);
							}
						}
					}
				}
				// Each search installs a new results adapter. No match hides the results and shows
				// emptyView.
				if (result.size() > 0) {
					searchLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					searchListView.setAdapter(new HolidaySearchCityAdapter(context, result));
				} else {
					searchLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/** 把定位城市插入到列表最前面 */
	void addCurrentCity(List list) {
		if (list != null && currentCity != null) {
			HolidayCityItem currentItem = new HolidayCityItem();
			currentItem.setName(currentCity);
			currentItem.setPinyin(getString(2131427495));
			for (int i = 0; i < list.size(); i++) {
				HolidayCityItem item = (HolidayCityItem) list.get(i);
				String name = item.getName();
				if (currentCity != null && name != null && (currentCity.contains(name) || name.contains(currentCity))) {
					currentItem.setId(item.getId());
					break;
				}
			}
			list.add(0, currentItem);
		}
	}

	/** 把热门城市的副本加到列表最前面 */
	static void addHotCities(List list) {
		List<HolidayCityItem> hotCities = new ArrayList<HolidayCityItem>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				HolidayCityItem item = (HolidayCityItem) list.get(i);
				HolidayCityItem hotItem = new HolidayCityItem();
				hotItem.setId(item.getId());
				hotItem.setHot(item.isHot());
				hotItem.setName(item.getName());
				hotItem.setPinyin(item.getPinyin());
				hotItem.setSubName(item.getSubName());
				if (hotItem.isHot()) {
					hotItem.setPinyin("热门出发城市");
					hotCities.add(hotItem);
				}
			}
			list.addAll(0, hotCities);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		Bundle bundle = getArguments();
		// Without arguments, fromLaunch and hasResult stay false.
		if(bundle!=null){
			fromLaunch = bundle.getBoolean("isLauch");
			hasResult = bundle.getBoolean("result");
		}
		currentCity = LvmmBusiness.getLocationInfo(getActivity()).getCity();
		
		//设置自定义布局
		View abContainer = inflater.inflate(2130903266, null, false);
		ActionBarView actionBarView = new ActionBarView((BaseFragMentActivity) getActivity(), false);
		actionBarView.getContentLayout().addView(abContainer,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		actionBarView.getBackView();
		
		searchEdit = (EditText)abContainer.findViewById(R.id.search_edit);
		searchEdit.setHint("出发城市");
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		abContainer.findViewById(R.id.clear_search).setOnClickListener(new ClearClickListener(this));
		
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(  
				ActionBar.LayoutParams.MATCH_PARENT, 
                ActionBar.LayoutParams.MATCH_PARENT);  
		
        // The previous custom view and whether DISPLAY_SHOW_CUSTOM was set are saved before being
        // replaced, so onDetach can restore them.
        actionBarCustomView = ((BaseFragMentActivity) getActivity()).getSupportActionBar().getCustomView();
        showCustomEnabled = (((BaseFragMentActivity) getActivity()).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
        ((BaseFragMentActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView, layout);
        
		
		contentView = inflater.inflate(2130903143, container, false);
		cityListView = (ListView) contentView.findViewById(R.id.city_list_view);
		searchListView = (ListView) contentView.findViewById(2131100127);
		sideBar = (SideBar) contentView.findViewById(R.id.sidrbar_city);
		searchLayout = (LinearLayout) contentView.findViewById(R.id.search_lay);
		
		//定位城市的提示
		TextView headerHint = (TextView) contentView
				.findViewById(R.id.header_hint);
		// 数据为空的界面
		emptyView = (TextView) contentView.findViewById(R.id.empty_text);
		// 初始化数据
		loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.loading_layout);
		// The hint is hidden only when a located city is known.
		if(currentCity!=null){
			headerHint.setVisibility(View.GONE);
		}
		
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		searchListView.setOnItemClickListener(new SearchItemClickListener(this));
		sideBar.setListView(cityListView);
		// The result of this request goes to RecommendCallback.
		loadingLayout.requestByUrl("http://api3g.travelapp.example/clutter/router/rest.do?method=api.com.recommend.getRouteFromDest", null,new RecommendCallback(this));
		return contentView;
	}

	boolean hasResult;
	/**
	 * Created with the fragment and attached to searchEdit in onCreateView.
	 */
	TextWatcher searchWatcher = new SearchTextWatcher2(this);

	public void onDetach()
	{
		// Puts back the custom view and show-custom flag saved in onCreateView before detaching.
		SherlockFragmentActivity 	mActivity = (SherlockFragmentActivity) getActivity(); 
		mActivity.getSupportActionBar().setCustomView(actionBarCustomView);
		mActivity.getSupportActionBar().setDisplayShowCustomEnabled(showCustomEnabled);
		super.onDetach();
	}
}
