/*
 * Shows a paged list for one channel and tag. Page 1 loads through the loading layout and later
 * pages through a plain request. onCreate reads channelCode, tagCode, eventId and isInit from the
 * arguments, then picks the selected city using a mapped channel code. onViewCreated wires the
 * list view and requests page 1. Each reply goes to a PageResponseListener built with this
 * fragment and the page number. refreshParentTab updates the layout and refreshes the scroll view
 * of whichever host activity type is present.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.base.HolidayBaseActivity;
import com.tellevio.android.holiday.activity.base.HolidayBaseActivity2;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyAbstractFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.BaseListAdapter;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.Urls.RequestType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;

/**
 * 目的地顶层的一个列表导航，多数区域是这样的。
 * 
 */
public class HolidayBaseListFragment extends HolidayNearbyAbstractFragment {

	/**
	 * The root view; page 1 requests go through its load call.
	 */
	private LoadingLayout1 loadingLayout;

	public boolean loaded = false;

	private String channelCode;

	String tagCode;

	String eventId;

	private CitySelectedModel city;

	BaseListAdapter listAdapter;

	/**
	 * Taken from the isInit argument, and false when the fragment has no arguments.
	 */
	boolean initialized = false;
	boolean dataLoaded = false;

	public HolidayBaseListFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			this.channelCode = getArguments().getString("channelCode");
			this.tagCode = getArguments().getString("tagCode");
			this.eventId = getArguments().getString("eventId");
			this.initialized = getArguments().getBoolean("isInit", false);
		}
		// Maps the argument channel to the code LocationUtils takes: LOCAL gives GNY, ABROAD gives
		// CJY, DESTINATION02 gives ZBY, and any other value keeps CJY. A switch on a null String
		// throws NullPointerException, so the channelCode argument is required.
		String channelCode = "CJY";
//LOCAL 国内当地；DESTINATION02:周边；ABROAD 出境
		switch (this.channelCode) {
		case "LOCAL":
			channelCode = "GNY"; // 国内当地
			break;
		case "ABROAD":
			channelCode = "CJY"; // 出境游
			break;
		case "DESTINATION02":
			channelCode = "ZBY"; // 周边
			break;
		}
		// Uses the mapped local code. The field keeps the argument value, and onSelected sends
		// that value as the type.
		city = LocationUtils.getSelectedCity(this.getActivity(), channelCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LoadingLayout1 for this cast.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.fragment_holiday_nearby_list, container, false);
		return loadingLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		// createAdapter reuses listAdapter, so a recreated view gets the same adapter.
		listView.setAdapter(createAdapter());
		// Page 1 is requested every time the view is created.
		onSelected(1);
	}

	public void reloadWithCity(int page, CitySelectedModel citySelected) {
		// The city is replaced first because onSelected reads the station id from it.
		this.city = citySelected;
		onSelected(page);
	}

	@Override
	public void onSelected(int page) {
		RequestParams params = new RequestParams();
		// Sends the city's fromDestId, not its station code.
		params.put("stationId", city.getFromDestId());
		// a.出境游，b.国内当地游，c.周边当地
		params.put("type", channelCode);// "其可选值有：ABROAD、LOCAL、DESTINATION02");
		params.put("subType", tagCode);
		params.put("page", page);
		// The page size is fixed at six and sent as a string, while the page goes as an int.
		params.put("pageSize", "6");
		PageResponseListener callback = new PageResponseListener(this, page);
		// 第一页通过加载布局请求
		if(page ==1){
			loadingLayout.load(RequestType.CMS_NEW_TRAVELINGABROAD, params, callback);
		}else{
			RequestManager.request(getActivity(), RequestType.CMS_NEW_TRAVELINGABROAD, params, callback);
		}
	}

	/**
	 * The two checks are independent, so a host of either type gets its scroll view refreshed, and
	 * any other host gets only updateLayout.
	 */
	final void refreshParentTab() {
		updateLayout();
		if(getActivity() instanceof HolidayBaseActivity){
			((HolidayBaseActivity)getActivity()).getScrollView().refreshLayout();
		}
		if(getActivity() instanceof HolidayBaseActivity2){
			((HolidayBaseActivity2)getActivity()).getScrollView().refreshLayout();
		}
	}
	@Override
	protected int getListType() {
		return R.layout.layout_list_main_item;
	}
	@Override
	protected BaseAdapter createAdapter() {
		if(listAdapter == null){
			listAdapter = new ListAdapter(this,getActivity(), getListType());
		}
		return listAdapter;
	}

}
