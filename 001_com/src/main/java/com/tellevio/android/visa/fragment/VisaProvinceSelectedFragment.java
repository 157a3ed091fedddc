/*
 * Shows the visa province picker: on creation it reads the located province and the caller's
 * from_visa argument, and clears the cached province list once, guarded by a shared-preference
 * flag. onCreateView builds the search bar in the action bar, inflates the list layout and posts
 * the province-list request through the loading layout. On success the response is parsed, sorted
 * by pinyin and, if the located province matches an entry, a copy of it is put first; the same
 * list then backs both the full list and the search list. Tapping an item in either list saves it,
 * tracks the choice and returns its name and code to the calling activity before finishing it.
 */
package com.tellevio.android.visa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tellevio.android.R;
import com.tellevio.android.visa.adapter.SearchVisaProvinceAdapter;
import com.tellevio.android.visa.activity.VisaProvinceSelectedActivity;
import com.tellevio.android.visa.adapter.VisaProvinceAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.Urls.UrlEnum;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.resource.other.AppSaveCityItem;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.visa.VisaProvinceModels;
import com.alsaria.resource.visa.VisaProvinceModels.VisaProvinceModel;
import com.alsaria.storage.CacheManager;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 签证省份列表
 */
@NBSInstrumented
public class VisaProvinceSelectedFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Read from shared preferences under the province-list method key, defaulting to true, so only
	 * the first run after the flag is cleared drops the cached response.
	 */
	private boolean needRefresh;

	/**
	 * Shows loading, content, empty or error state; it also sends the province-list request, so it
	 * must be bound in initViews before loadProvinceList runs.
	 */
	private LoadingLayout1 loadingLayout;

	ListView allProvinceList;

	SideBar sideBar;

	/**
	 * Shares the item click listener with allProvinceList, so a pick from search results returns
	 * the same result extras.
	 */
	ListView searchList;
	EditText searchEdit;
	TextView noDataView;

	SearchVisaProvinceAdapter searchAdapter;

	VisaProvinceAdapter provinceAdapter;

	/**
	 * The same list instance is handed to both adapters, so changing it affects both lists.
	 */
	List<VisaProvinceModel> provinces;

	/**
	 * 当前定位省份
	 */
	private String currentProvince;

	/**
	 * 来源页面，首页为 INDEX
	 */
	private String fromPage;
	
	/**
	 * 处理签证省份列表请求结果
	 */
	HttpCallback responseListener = new HttpCallback() {
		@Override
		public void onSuccess(String jsonString) {
			// Content is shown before parsing, so the loading state clears even when the data then
			// turns out to be empty.
			loadingLayout.showContent();
			// 解析省份列表数据
			VisaProvinceModels provinceModels = JSON.parseObject(jsonString, VisaProvinceModels.class);
			// Any of a null parse, a code other than 1, or a null or empty data list ends in the
			// empty view and leaves both adapters unset.
			if(provinceModels == null || provinceModels.getCode() != 1 || provinceModels.data == null || provinceModels.data.size() == 0){
				showNoData();
				return;
			}
			
			// 将当前定位到的省份插入到排序后的省份列表
			insertLocatedProvince(provinceModels.data);
			// Sorting and the located-province insert happen in place on the parsed list before
			// any adapter sees it, so both lists start with the located entry when one was found.
			provinces = provinceModels.data;
			// 列表展示排序后的省份列表数据
			provinceAdapter = new VisaProvinceAdapter(provinces, getActivity());
			allProvinceList.setAdapter(provinceAdapter);
			// 搜索后的省份列表初始化
			searchList.setAdapter(searchAdapter = new SearchVisaProvinceAdapter(provinces, getActivity()));
			// The search adapter calls back through this listener, which switches the loading
			// layout to its empty state.
			searchAdapter.setHideNoDataListener(hideNoDataListener);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// The failure throwable goes to the loading layout so it can show its error state
			// instead of the list.
			loadingLayout.showError(error);
		}
	};

	/**
	 * Routes the search adapter's no-data signal to showNoData, so search and a failed load show
	 * the same empty message.
	 */
	SearchVisaProvinceAdapter.OnHideNodata hideNoDataListener = new SearchVisaProvinceAdapter.OnHideNodata() {
		@Override
		public void hideNoData() {
			showNoData();
		}

	};

	TextWatcher textWatcher = new TextWatcher() {
		// Each keystroke passes the whole current text, not just the changed range, to
		// onSearchKeyword.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onSearchKeyword(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//当前定位到的省份
		currentProvince = LocationHelper.getLocation(getActivity()).province;
		LogUtil.log("VisaProvince name:" + currentProvince);
		CmViewTracker.trackPageView(getActivity(), CmViews.BUSINESSINDEX_PAV750, "签证");
		// getArguments() must be non-null, so the host has to pass an arguments bundle; fromPage
		// is later compared with INDEX to choose the tracking event.
		fromPage = getArguments().getString("from_visa");
		needRefresh = SharedPrefsUtil.getBoolean(getActivity(), UrlEnum.VISA_PROVINCE_LIST.getMethod(), true);
		if (needRefresh) {
			// Removing the cached entry forces the next post to fetch fresh data; setting the flag
			// to false right after means later openings keep whatever gets cached.
			CacheManager.getInstance().remove(UrlEnum.VISA_PROVINCE_LIST.getMethod());
			SharedPrefsUtil.putBoolean(getActivity(), UrlEnum.VISA_PROVINCE_LIST.getMethod(), false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The search bar is built before the main layout, so searchEdit and its watcher exist
		// before any list data arrives.
		initSearchBar(inflater);
		View view = inflater.inflate(R.layout.visa_province_list, null);
		initViews(view);
		return view;
	}

	private void initSearchBar(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.seacher_edit_new, null, false);
		// The cast requires the host activity to be an LvmmBaseActivity, or fragment creation
		// throws ClassCastException.
		ActionBarView actionBar = new ActionBarView((LvmmBaseActivity)getActivity(),true);
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		actionBar.getContentLayout().addView(view,cp);
		actionBar.setup();
		searchEdit = (EditText) view.findViewById(R.id.seacher_edit);
		searchEdit.setHint(getActivity().getString(R.string.location_province));
		searchEdit.addTextChangedListener(textWatcher);
		// The voice button starts recognition only when hosted by VisaProvinceSelectedActivity;
		// any other host ignores the tap.
		view.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() instanceof VisaProvinceSelectedActivity) {
					((VisaProvinceSelectedActivity)getActivity()).startRecognition();
				}
			}
		});
	}

	private void initViews(View view) {
		this.loadingLayout = (LoadingLayout1) view.findViewById(R.id.visa_province_loading);
		allProvinceList = (ListView) view.findViewById(R.id.all_province);
		searchList = (ListView) view.findViewById(R.id.search_province);
		noDataView = (TextView) view.findViewById(R.id.nodata_hite);
		sideBar = (SideBar) view.findViewById(R.id.visa_province_list_sidebar);
		allProvinceList.setOnItemClickListener(this);
		searchList.setOnItemClickListener(this);
		// The side bar is tied to the full list only, not the search list.
		sideBar.setListView(allProvinceList);

		// The request starts as soon as views are bound, so responseListener may touch these views
		// when the response arrives.
		loadProvinceList();
	}

	/**
	 * @description 省份列表排序, pinyin排序，
	 */
	private List<VisaProvinceModel> insertLocatedProvince(List<VisaProvinceModel> provinceList) {
		// 获得省份列表按拼音排序
		Collections.sort(provinceList, new PinyinComparator());

		// 找到当前定位在的省份
		VisaProvinceModel currentProvinceModel = findCurrentProvince(provinceList);

		// 插入 当前定位的城市
		if (null != currentProvinceModel && !StringUtils.isEmpty(currentProvinceModel.station_code) && !StringUtils.isEmpty(currentProvinceModel.station_name)) {
			// Builds a new entry rather than moving the matched one, so the located province
			// appears twice: at the top and in its sorted place.
			VisaProvinceModels provinceModels = new VisaProvinceModels();
			VisaProvinceModel model = provinceModels.new VisaProvinceModel();
			// This label is set after sorting, so it never takes part in the pinyin order; the
			// entry stays at index 0 whatever it contains.
			model.pinyin = "当前定位城市";
			model.station_code = currentProvinceModel.station_code;
			model.station_name = currentProvinceModel.station_name;
			provinceList.add(0, model);
		} 
		return provinceList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// getItemAtPosition reads from whichever list was tapped, so one handler serves both the
		// full and search adapters.
		VisaProvinceModel data = (VisaProvinceModel) parent.getItemAtPosition(position);
		saveSelectedProvince(data);
		Intent intent = new Intent();
		intent.putExtra("visaProvince", data.station_name);

		// 区分首页和细列表签证
		if (TextUtils.equals("INDEX", fromPage)) {
			// An empty station name sends the event with no label; otherwise the name is attached.
			// INDEX uses VISA016, any other or null fromPage uses VISA036.
			if (TextUtils.isEmpty(data.station_name)) {
				SortTracker.trackEvent(getActivity(), "VISA016");
			} else {
				SortTracker.trackEvent(getActivity(), "VISA016", data.station_name);
			}
		} else {
			if (TextUtils.isEmpty(data.station_name)) {
				SortTracker.trackEvent(getActivity(), "VISA036");
			} else {
				SortTracker.trackEvent(getActivity(), "VISA036", data.station_name);
			}
		}
		intent.putExtra("visaProvinceCode", data.station_code);
		// The caller reads the visaProvince and visaProvinceCode extras from this RESULT_OK
		// intent; finishing right after returns control to it.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		NBSEventTraceEngine.onItemClickExit();
	}

	private void saveSelectedProvince(VisaProvinceModel province) {
		if (province != null) {
			// Stored under H5GETNATIVEVISA in the format built by
			// AppSaveCityItem.formatCityItemVisa; a null province writes nothing.
			SharedPrefsUtil.putString(getActivity(), "H5GETNATIVEVISA", AppSaveCityItem.formatCityItemVisa(province));
		}
	}

	private void loadProvinceList() {
		// Posts with no parameters; the loading layout drives the request and hands the reply to
		// responseListener.
		loadingLayout.post(UrlEnum.VISA_PROVINCE_LIST, null, responseListener);

	}

	final void showNoData() {
		loadingLayout.showEmpty("暂无数据");
	}

	/**
	 * 搜索关键字变化时调用
	 * 
	 * @param keyword
	 */
	private void onSearchKeyword(String keyword) {
	}

	/**
	 * 照定位在的城市名从，寻找匹配的城市
	 * 
	 * @param cityItems
	 */
	private VisaProvinceModel findCurrentProvince(List<VisaProvinceModel> cityItems) {
		// Scans the entire list without breaking, so when several entries match, the last one
		// wins.
		VisaProvinceModel currentProvince = null;
		for (VisaProvinceModel p : cityItems) {
			// Both sides are trimmed before comparing, so a located name of "北京 " matches a
			// station_name of "北京".
			if (TextUtils.equals(p.station_name.trim(), this.currentProvince.trim())) {
				currentProvince = p;
			}
		}
		return currentProvince;
	}
	
	@Override
	public void onDestroy() {
		// Destroying the fragment also finishes its host activity.
		getActivity().finish();
		super.onDestroy();
	}

	/**
	 * 排序省份列表
	 */
	private class PinyinComparator implements Comparator {
		/**
		 * A raw Comparator, so compare casts both arguments and throws ClassCastException if the
		 * list holds anything but VisaProvinceModel.
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			return comparePinyin((VisaProvinceModel) arg0, (VisaProvinceModel) arg1);
		}

		public int comparePinyin(VisaProvinceModel arg0, VisaProvinceModel arg1) {
			// Case-insensitive order on pinyin, so "Anhui" and "anhui" compare equal and "anhui"
			// sorts before "beijing"; a null pinyin throws NullPointerException.
			return arg0.pinyin.compareToIgnoreCase(arg1.pinyin);
		}
	}

	/**
	 * A JSON literal in the shape onSuccess parses into VisaProvinceModels: a code field plus a
	 * data array whose entries carry pinyin, station_code and station_name.
	 */
	String sampleProvinceData = "{code:\"1\",data:[{created_time:\"2014-01-2913:00:31\",id:16,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"anhui\",station_code:\"AH\",station_name:\"安徽\"},{created_time:\"2014-02-1115:11:50\",id:35,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"aomen\",station_code:\"GD\",station_name:\"澳门\"},{created_time:\"2014-01-2410:40:14\",id:13,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"beijing\",station_code:\"BJ\",station_name:\"北京\"},{created_time:\"2014-02-1115:33:45\",id:45,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"Y\",parent_id:\"21\",pinyin:\"chongqing\",station_code:\"CQ\",station_name:\"重庆\"},{created_time:\"2014-01-2913:03:22\",id:18,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"fujian\",station_code:\"FJ\",station_name:\"福建\"},{created_time:\"2014-02-1115:08:55\",id:32,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"gansu\",station_code:\"XJ\",station_name:\"甘肃\"},{created_time:\"2014-01-2913:11:24\",id:22,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"guangdong\",station_code:\"GD\",station_name:\"广东\"},{created_time:\"2014-02-1115:10:37\",id:33,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"guangxi\",station_code:\"GX\",station_name:\"广西\"},{created_time:\"2014-02-1114:44:14\",id:28,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"hainan\",station_code:\"AN\",station_name:\"海南\"},{created_time:\"2014-02-1115:15:11\",id:38,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"hebei\",station_code:\"BJ\",station_name:\"河北\"},{created_time:\"2014-02-1115:21:06\",id:42,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"heilongjiang\",station_code:\"LN\",station_name:\"黑龙江\"},{created_time:\"2014-01-2913:05:13\",id:20,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"henan\",station_code:\"HN\",station_name:\"河南\"},{created_time:\"2014-01-2913:04:38\",id:19,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"hubei\",station_code:\"HB\",station_name:\"湖北\"},{created_time:\"2014-02-1115:11:24\",id:34,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"hunan\",station_code:\"UN\",station_name:\"湖南\"},{created_time:\"2014-01-2912:54:48\",id:14,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"jiangsu\",station_code:\"JS\",station_name:\"江苏\"},{created_time:\"2014-01-2913:02:45\",id:17,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"jiangxi\",station_code:\"JX\",station_name:\"江西\"},{created_time:\"2014-02-1115:19:47\",id:40,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"jilin\",station_code:\"LN\",station_name:\"吉林\"},{created_time:\"2014-01-2913:17:17\",id:23,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"liaoning\",station_code:\"LN\",station_name:\"辽宁\"},{created_time:\"2014-02-1115:24:55\",id:43,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"neimeng\",station_code:\"LN\",station_name:\"内蒙\"},{created_time:\"2014-02-1115:07:17\",id:30,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"ningxia\",station_code:\"SX\",station_name:\"宁夏\"},{created_time:\"2014-02-1115:08:33\",id:31,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"qinghai\",station_code:\"XJ\",station_name:\"青海\"},{created_time:\"2014-01-2913:17:53\",id:24,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"shandong\",station_code:\"SD\",station_name:\"山东\"},{created_time:\"0000-00-0000:00:00\",id:1,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"shanghai\",station_code:\"SH\",station_name:\"上海\"},{created_time:\"2014-01-2913:18:43\",id:25,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"shanxi\",station_code:\"SX\",station_name:\"陕西\"},{created_time:\"2014-02-1115:14:06\",id:37,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"shanxi\",station_code:\"BJ\",station_name:\"山西\"},{created_time:\"2014-01-2913:10:28\",id:21,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"sichuan\",station_code:\"SC\",station_name:\"四川\"},{created_time:\"2014-02-1115:15:52\",id:39,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"tianjin\",station_code:\"BJ\",station_name:\"天津\"},{created_time:\"2014-02-1115:12:14\",id:36,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"xianggang\",station_code:\"GD\",station_name:\"香港\"},{created_time:\"2014-01-2913:19:34\",id:26,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"xinjiang\",station_code:\"XJ\",station_name:\"新疆\"},{created_time:\"2014-02-1115:34:09\",id:46,is_able:\"Y\",is_hide:\"Y\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"xizang\",station_code:\"SC\",station_name:\"西藏\"},{created_time:\"2014-02-1115:20:33\",id:41,is_able:\"Y\",is_hide:\"N\",is_hot:\"N\",is_sub:\"N\",parent_id:\"0\",pinyin:\"yunnan\",station_code:\"YN\",station_name:\"云南\"},{created_time:\"2014-01-2912:59:01\",id:15,is_able:\"Y\",is_hide:\"N\",is_hot:\"Y\",is_sub:\"N\",parent_id:\"0\",pinyin:\"zhejiang\",station_code:\"ZJ\",station_name:\"浙江\"}],errorMessage:\"\",message:\"\",version:\"671cd717641c91185e8b2ed4cace8bae\"}";
}
