/*
 * Shows a list of further destinations, domestic or abroad as the "abroad" argument chooses, and
 * saves the chosen one to a shared-preferences history before closing the host activity. Creating
 * the view reads the arguments, sets up the action bar and search box, binds the list views, then
 * requests up to 1000 destinations. The response gets the located city and the saved history put
 * in front of it and is shown through SelectCityAdapter, whose section lookup the side bar uses.
 * Typing filters the same loaded list into HolidaySearchCityAdapter. History is one string of
 * "id-name" entries joined by ";", written by saveHistory and read back by addHistoryItems.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelect;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TravelDetailiMoreDestinationsSelectFragment extends BaseTravelFragment {

	/**
	 * Host context captured in onCreateView; both adapters cast it to Activity to inflate rows.
	 */
	Context activity;
	private View rootView;
	private LoadingLayout1 loadingLayout3;
	ListView cityListView;//城市列表
	ListView searchListView;
	LinearLayout searchListLayout;
	/**
	 * "Y" selects the abroad title and is sent as the request's abroad parameter; any empty value
	 * becomes "N".
	 */
	private String abroadFlag;
	/**
	 * Latest loaded list, including the prepended history and located-city rows; filterCities
	 * searches it.
	 */
	private DestinationsMoreSelect destinations;//目的地列表数据
	private SideBar sideBar;
	EditText searchEdit;// 搜索条件输入
	TextView noDataHint;
	com.alsaria.base.view.TopBarView actionBarView;
	SelectCityAdapter cityAdapter;
	/**
	 * City from the location helper, or null when none is known; null hides nothing and adds no
	 * located-city row.
	 */
	private String cityName;
	

	/**
	 * The order matters: initActionBar looks up the search box in rootView, so the layout is
	 * inflated first, and the request goes out last so its callback finds the views bound.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.microtravel_detail_moredestinationsselect_fragment, container,false);

		loadArguments();
		initActionBar(inflater);
		initViews(rootView);
		requestCityList();
		return rootView;
	}

	private void loadArguments() {
        cityName = LocationHelper.getLocation(getActivity()).city;
		// An empty or missing "abroad" value falls back to "N", so a domestic title and request
		// are the default.
		abroadFlag=getArguments().getString("abroad");
		if(TextUtils.isEmpty(abroadFlag)) {
			abroadFlag="N";
		}
	}

	private void initActionBar(LayoutInflater inflater) {
		((LvmmBaseActivity)getActivity()).getSupportActionBar().show();
		ActionBarView barView=new ActionBarView((LvmmBaseActivity)getActivity(), true);
		barView.initLayout();
		barView.initStyle();
		if("Y".equals(abroadFlag)) {
			barView.getTitleView().setText("更多国外目的地");
		} else {
			barView.getTitleView().setText("更多国内目的地");
		}
		barView.getActionView().setVisibility(View.INVISIBLE);
		searchEdit=(EditText) rootView.findViewById(R.id.seacher_edit);
		searchEdit.setHint("出发城市");
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int arg1, KeyEvent event) {
				// No key action is checked, so Enter is consumed on both press and release and
				// only hides the soft keyboard; it does not start a search, which runs from the
				// text watcher instead.
				if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		// The voice button here only dismisses the keyboard.
		rootView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
		});
	}

	private void initViews(View view) {
		cityListView = (ListView) view.findViewById(R.id.holiday_city_list);
		searchListView = (ListView) view.findViewById(R.id.holiday_search_list);
		sideBar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);
		searchListLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);
		
		TextView noGpsCity = (TextView) view.findViewById(R.id.no_gps_city);
		noDataHint = (TextView) view.findViewById(R.id.nodata_hite);
		loadingLayout3 = (LoadingLayout1) view.findViewById(R.id.load_view);
		
		// The "no located city" hint stays visible only when the location helper returned no city
		// name.
		if(cityName != null) {
			noGpsCity.setVisibility(View.GONE);
		}

		// Tapping a row saves it to history and closes the activity; the size check ignores
		// positions beyond the adapter's current data.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<DestinationsMoreSelectData> lst = cityAdapter.getData();
				if (lst != null && lst.size() > position) {
					recordHistory(lst.get(position));
					((LvmmBaseActivity)getActivity()).finish();
				}
			}
		});

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<DestinationsMoreSelectData> lst = ((HolidaySearchCityAdapter) searchListView.getAdapter()).getData();
				if (lst != null && lst.size() > position) {
					recordHistory(lst.get(position));
					((LvmmBaseActivity)getActivity()).finish();
				}
			}
		});

		// The side bar gets the city list, whose adapter implements SectionIndexer.
		sideBar.setListView(cityListView);

	}

	/**
	 * 记录历史访问的地址
	 * 
	 * @param data
	 */
	private void recordHistory(DestinationsMoreSelectData data) {
		// Null rows are skipped, so saveHistory always receives a destination.
		if (data != null) {
			saveHistory(data);
		}
	}

	/**
	 * 保存历史的目的地
	 * 
	 * @param data
	 */
	private void saveHistory(DestinationsMoreSelectData data) {
		// Stored value looks like "1-A;2-B;3-C", oldest first.
		String history = SharedPrefsUtil.getString(getActivity(),
				TravelConstant.historyDestInfoKey);
		// 为空则不保存
		String item = formatHistoryItem(data);
		if (StringUtils.isEmpty(item)) {
			return;
		}

		if (StringUtils.isEmpty(history)) {
			SharedPrefsUtil.putString(getActivity(),
					TravelConstant.historyDestInfoKey, item);
		} else {

			// Selecting B in "1-A;2-B;3-C" rebuilds it as "1-A;3-C;2-B": the kept stored entry,
			// with its stored id, goes last.
			String[] arr = history.split(";");
			// Presence is tested by an entry ending in '-' followed by the name. Only the first
			// such entry is moved; any later matches stay where they are.
			if ((history + ";").contains("-" + data.getName() + ";")) {
				// 将已经存在的记录移到末尾，显示时排在最前
				StringBuffer tem_history = new StringBuffer();
				// Holds the first entry ending in "-name"; the isEmpty check stops later
				// duplicates from replacing it, so they are appended in place.
				String movedEntry = null;
				for (int i = 0; i < arr.length; i++) {
					String mm = arr[i];
					if (StringUtils.isEmpty(movedEntry)
							&& mm.endsWith("-" + data.getName())) {
						movedEntry = mm;
						continue;
					} else {
						tem_history.append(mm).append(";");
					}
				}
				history = tem_history.append(movedEntry).toString();
			} else {
				// 添加新的记录，最多保存6条
				String newItem = item;
				// With six or more entries only the last five survive. For e1..e6 plus new, the
				// result is "e2;e3;e4;e5;e6;new".
				if (arr.length >= 6) {
					newItem = arr[arr.length - 5] + ";" + arr[arr.length - 4]
							+ ";" + arr[arr.length - 3] + ";"
							+ arr[arr.length - 2] + ";"
							+ arr[arr.length - 1] + ";" + newItem;
				} else {
					newItem = history + ";" + newItem;
				}
				history = newItem;
			}
			SharedPrefsUtil.putString(getActivity(),
					TravelConstant.historyDestInfoKey, history);
		}
	}

	/**
	 * Example: id "12" and name "A" give "12-A". Returns null only for null data.
	 */
	private String formatHistoryItem(DestinationsMoreSelectData data) {
		StringBuffer buffer = new StringBuffer();
		if (data == null) {
			return null;
		}
		// 格式：id-名称
		buffer.append(data.getId()).append("-").append(data.getName());
		return buffer.toString();
	}

	/**
	 * 从历史记录解析出目的地数据
	 * @param history
	 * @return
	 */
	private DestinationsMoreSelectData parseHistoryItem(String history) {
		// Empty pieces, such as those from a leading ";", yield null and are skipped by the
		// caller.
		if(StringUtils.isEmpty(history)){
			return null;
		}
		DestinationsMoreSelectData data = new DestinationsMoreSelectData();
		// arr[0] becomes the id and arr[1] the name, so a name that itself contains "-" keeps only
		// the text up to its first dash.
		String[] arr = history.split("-");
		data.setId(arr[0]);
		data.setName(arr[1]);
		data.setLabel(getString(R.string.history_city));
		return data;
	}

	/**
	 * pageSize 1000 asks for the whole destination list in one page, since filtering and section
	 * lookup work only on what was loaded.
	 */
	private void requestCityList(){
		RequestParams params= new RequestParams();
		params.put("abroad", abroadFlag);
		params.put("pageSize", "1000");
		loadingLayout3.post(Urls.UrlEnum.TRIP_DEST_MORE, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				destinations = new DestinationsMoreSelect(); 
				destinations = gson.fromJson(result, DestinationsMoreSelect.class);
				if(destinations != null){
					// The located city goes in as its own row with id "-1" and pinyin and label
					// set to the located-city string; filterCities uses that pinyin to leave it
					// out of search results.
					if(cityName != null){
						DestinationsMoreSelectData all = new DestinationsMoreSelectData();
						all.setPinyin(getString(R.string.gps_city));
						all.setLabel(getString(R.string.gps_city));
						all.setName(cityName);
						all.setId("-1");
						destinations.data.add(0, all);
					}
		            //历史纪录
					addHistoryItems(destinations.data);
					// After both insertions the list is history (newest first), then the located
					// city, then the server rows.
					updateCityList(destinations);
				}else {
					Toast.makeText(getActivity(), "无法获取数据数据，请检查网络", Toast.LENGTH_SHORT).show();
				}
				LogUtil.d("hotel city lst:" + result);
			}
			@Override
			public void onFailure(Throwable error, String content){
				Toast.makeText(getActivity(), "无法获取数据数据，请检查网络", Toast.LENGTH_SHORT).show();;
			}
		});
	}
	
	/**
	 * Each parsed entry is inserted at index 0, so the oldest stored entry ends up lowest. History
	 * "1-A;3-C;2-B" puts 2-B, 3-C, 1-A on top.
	 */
	private void addHistoryItems(List<DestinationsMoreSelectData> items) {
		String history = SharedPrefsUtil.getString(getActivity(),
				TravelConstant.historyDestInfoKey);
		LogUtil.d("history is:" + history);
		if (!StringUtils.isEmpty(history)) {
			LogUtil.d("test", "history:" + history);
			String[] histories = history.split(";");
			for (int i = 0; i < histories.length; i++) {
				DestinationsMoreSelectData city = parseHistoryItem(histories[i]);
				if (city != null) {
					items.add(0, city);
				}
			}
		}
	}

	/**
	 * The first load creates the adapter on the list itself. Later loads swap the data and refresh
	 * without a new adapter.
	 */
	private void updateCityList(DestinationsMoreSelect cityLst) {
		if (cityAdapter == null) {
			// 首次加载目的地数据
			LinkedList<DestinationsMoreSelectData> data = cityLst.data;
			cityAdapter = new SelectCityAdapter(activity, data);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.setData(cityLst.data);
			cityAdapter.notifyDataSetChanged();
		}
		destinations = cityLst;
	}
	
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
			String searchCity = searchEdit.getText().toString();
			LogUtil.d("text is:" + searchCity);
			// Clearing the box hides both the results and the no-result hint, leaving the full
			// city list in view.
			if (StringUtils.isEmpty(searchCity)) {
				searchListLayout.setVisibility(View.GONE);
				noDataHint.setVisibility(View.GONE);
			} else {
				// 执行搜索
				showSearchResults(searchCity);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};

	private void showSearchResults(String text) {
		List<DestinationsMoreSelectData> data = filterCities(text);
		if (data != null && data.size() > 0) {
			searchListLayout.setVisibility(View.VISIBLE);
			noDataHint.setVisibility(View.GONE);
			// A fresh adapter is set on each keystroke, so the search list always shows the latest
			// filter result.
			HolidaySearchCityAdapter searchCityAdapter = new HolidaySearchCityAdapter(
					activity, data);
			searchListView.setAdapter(searchCityAdapter);
		} else {
			searchListLayout.setVisibility(View.GONE);
			noDataHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从城市列表中过滤城市
	 * 
	 * @param text
	 * @return
	 */
	private List<DestinationsMoreSelectData> filterCities(String text) {
		// Returns an empty list, never null, when nothing is loaded or nothing matches.
		List<DestinationsMoreSelectData> lst = new ArrayList<DestinationsMoreSelectData>();
		if (destinations != null && destinations.data != null) {
			List<DestinationsMoreSelectData> hotelLst = destinations.data;
			for (int i = 0; i < hotelLst.size(); i++) {
				DestinationsMoreSelectData item = hotelLst.get(i);
				if (item != null) {
					String name = item.getName();
					String pinyin = item.getPinyin();
					if (name != null && pinyin != null) {
						// The query is used as typed. "sh" matches pinyin "SHANGHAI" through its
						// lower-case form, while "Sh" matches neither form and would need the name
						// to contain it.
						if (name.contains(text)
								|| pinyin.toUpperCase(Locale.US).contains(
										text)
								|| pinyin.toLowerCase(Locale.US).contains(
										text)) {
							
							// The located-city row is identified by its pinyin and left out of
							// results.
							if(pinyin.equals(getString(R.string.gps_city))) {
								continue;
							}
							
							// Rows are unique by name. History rows sit ahead of server rows, so a
							// destination in both shows once, as its history row.
							boolean flag = false;//是否已经存在
							for(int j=0;j<lst.size();j++){
								if(name.equals(lst.get(j).getName())){
									flag = true;
									break;
								}
							}
							if(!flag){
								lst.add(item);
							}
							
						}
					}
				}
			}
		}

		return lst;
	}


	/**
	 * 搜索结果Adapter
	 */
	public class HolidaySearchCityAdapter extends BaseAdapter {
		/**
		 * Search results built by filterCities. A fresh row is inflated for every position and
		 * item ids are all 0.
		 */
		private List<DestinationsMoreSelectData> data;
		private Context context;

		public HolidaySearchCityAdapter(Context context,
				List<DestinationsMoreSelectData> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return data != null ? data.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		public List<DestinationsMoreSelectData> getData() {
			return data;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			// No convertView reuse, so each row starts from the layout's default visibility.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.holiday_search_city_item, null);
			TextView tv = (TextView) view.findViewById(R.id.search_city);
			String value = "";
			if (i < data.size()) {
				value = data.get(i).getName();
			}
			tv.setText(value);
			return view;
		}
	}

	/**
	 * Full destination list with a section header whenever the label changes, and a first-letter
	 * lookup for the side bar.
	 */
	public class SelectCityAdapter extends BaseAdapter implements
			SectionIndexer {
		private List<DestinationsMoreSelectData> data;
		private Context context;

		public SelectCityAdapter(Context context,
				List<DestinationsMoreSelectData> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return data != null ? data.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		public List<DestinationsMoreSelectData> getData() {
			return data;
		}

		public void setData(List<DestinationsMoreSelectData> data) {
			this.data = data;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			// Inflating a new row each time means hiding the header below never leaks into another
			// position.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.holiday_outset_city_row, null);

			LinearLayout section_linear = (LinearLayout) view.findViewById(R.id.section);
			TextView separatorLine = (TextView) view.findViewById(R.id.separator_line);
			
			String label = data.get(position).getLabel();
			String name = data.get(position).getName();
			
			TextView pinyin = (TextView) section_linear.findViewById(R.id.pinyin);
			
			// Header shows at position 0 or when the label differs from the row above. Labels
			// "A","A","B" show headers on rows 0 and 2 only.
			if (position == 0) {
				pinyin.setText(label);
			} else {
				String preLabel = data.get(position-1).getLabel();
				LogUtil.d("label is:" + label + "  preLabel is:" + preLabel);
				if (!label.equals(preLabel)) {
					pinyin.setText(label);
				} else {
					section_linear.setVisibility(View.GONE);
					separatorLine.setVisibility(View.GONE);
				}
			}
			
			TextView cityName = (TextView) view.findViewById(R.id.holiday_city_name);
			cityName.setText(name);
			

			return view;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// '#' maps to the top, where the history and located-city rows sit.
			if (sectionIndex == '#') {
				return 0;
			} else {
				if(data != null){
                    for(int i=0;i<data.size();i++){
                    	 // Finds the first row whose label starts with the letter. Labels
                    	 // "A","B","B" with sectionIndex 'B' return 1, and with no match the
                    	 // method returns -1.
                    	 if( data.get(i).getLabel().toUpperCase().charAt(0) == sectionIndex){
                             return i;
                         }
                    }
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int i) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * Destroying the fragment also finishes its host activity.
	 */
	@Override
	public void onDestroy() {
		getActivity().finish();
		super.onDestroy();
	}
}
