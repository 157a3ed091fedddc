/*
 * Shows two tabs of place keywords, one for domestic hot places ("RCSSWORD") and one for nearby
 * ("ZBCSWORD"), sharing one grid. onViewCreated binds views, hides the page, installs the tab
 * listeners, selects the first tab, attaches the adapter and loads the tags for the stored city.
 * The response goes to PlaceTagsCallback, which receives this fragment. Listener classes in this
 * package reach the private methods through the static access methods. switchTab styles the tabs
 * for currentTag and passes that tab's list to the grid.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.ListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class HolidayDomesticPlaceFragment extends LvmmBaseFragment {
	private RelativeLayout domesticLayout;
	RelativeLayout nearbyLayout;
	private TextView demesticTab, nearbyTab;
	private View commLine1, commLine2;
    private LineGridView gridView;
    ListAdapter gridAdapter;
    /**
     * Holds one of the two tag codes; switchTab and trackTagClick do nothing for any other value.
     */
    String currentTag;
	private CitySelectedModel citySelected;
	/**
	 * Package-private, which lets other classes in this package fill the per-tab lists.
	 */
	List<CrumbInfoModel.Info> demesticInfos, nearbyInfos;
	CrumbInfoModel.Datas demesticDatas, nearbyDatas;

	public HolidayDomesticPlaceFragment() {
		super();
		// 按ClassVerifier的开关引用AntilazyLoad
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

	// 供本包中的监听类调用私有方法
	static void accessTrackTagClick(HolidayDomesticPlaceFragment fragment, String tag, int position) {
		fragment.trackTagClick(tag, position);
	}

	static void accessSwitchTab(HolidayDomesticPlaceFragment fragment, boolean isInit) {
		fragment.switchTab(isInit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_holiday_domestic_place, container, false);
		return rootView;
	}

	View rootView;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		domesticLayout = (RelativeLayout) view.findViewById(R.id.demostic_layout);
		demesticTab = (TextView) view.findViewById(R.id.demostic_tab);
		commLine1 = view.findViewById(R.id.comm_line1);
		nearbyLayout = (RelativeLayout) view.findViewById(R.id.nearby_layout);
		nearbyTab = (TextView) view.findViewById(R.id.nearby_tab);
		commLine2 = view.findViewById(R.id.comm_line2);
		gridView = (LineGridView) view.findViewById(R.id.gridView);
		// The page stays hidden until content is shown.
		rootView.setVisibility(View.GONE);
		
		domesticLayout.setOnClickListener(new DomesticTabClickListener(this));
		
		nearbyLayout.setOnClickListener(new NearbyTabClickListener(this));
		
		// The domestic tab is the default before any tags load.
		currentTag = "RCSSWORD";
		
		initAdapter();
		
		loadTags();
		
		gridView.setOnItemClickListener(new PlaceItemClickListener(this));
	}
	
	private void initAdapter(){
		gridAdapter = new PlaceGridAdapter(this, getContext(),R.layout.home_ticket_middle_gridview_item_1);
		
		gridView.setAdapter(gridAdapter);
	}
	
	private void trackTagClick(String currentTag,int postion){
		if("RCSSWORD".equals(currentTag)){//国内热门
			 // The index is "00" plus the 1-based position: position 0 gives "001", but position 9
			 // gives "0010".
			 EventTracker.trackAreaClick(getContext(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-国内热门-",
					 		"00"+(postion+1));
		}else if("ZBCSWORD".equals(currentTag)){//周边热门
			EventTracker.trackAreaClick(getContext(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-周边热门-",
					"00"+(postion+1));
		}
	}

	/**
	 * loadTags reads the stored selected city for "GNY" itself before building the request.
	 */
	public void setCity(CitySelectedModel c) {
		citySelected = c;
		loadTags();
	}
	
	public void loadTags() {
		citySelected = LocationUtils.getSelectedCity(getActivity(), "GNY");
		RequestParams params = new RequestParams();
		params.put("channelCode", "GNY");
		// Both tabs' tags come back from one request.
		params.put("tagCodes", "RCSSWORD,ZBCSWORD");
		params.put("stationCode", citySelected.getStationCode());
		RequestManager.request(getActivity(), RequestType.CMS_INFO, params, new PlaceTagsCallback(this));
	}
	
	/**
	 * With isInit true, a tab without content leaves the page's visibility unchanged instead of
	 * hiding it.
	 */
	private void switchTab(boolean isInit) {
		if("RCSSWORD".equals(currentTag)) {
			demesticTab.setTextColor(getResources().getColor(R.color.color_d30775));
			commLine1.setVisibility(View.VISIBLE);
			nearbyTab.setTextColor(getResources().getColor(R.color.color_666666));
			commLine2.setVisibility(View.GONE);
			// The active tab gets a white background and the other a grey one; the text color and
			// underline switch the same way.
			domesticLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
			nearbyLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
			showTabContent(demesticInfos, isInit, demesticDatas);
		}else if("ZBCSWORD".equals(currentTag)){
			demesticTab.setTextColor(getResources().getColor(R.color.color_666666));
			commLine1.setVisibility(View.GONE);
			nearbyTab.setTextColor(getResources().getColor(R.color.color_d30775));
			commLine2.setVisibility(View.VISIBLE);
			domesticLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
			nearbyLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
			showTabContent(nearbyInfos, isInit, nearbyDatas);
		}
	}
	
	
	private void showTabContent(List<CrumbInfoModel.Info> infos, boolean isInit,CrumbInfoModel.Datas data) {
		// Content counts only if the list is non-empty and its first item has a keyword; a later
		// switch to an empty tab hides the whole page.
		if (infos != null && infos.size() > 0&& !StringUtils.isEmpty(infos.get(0).getKeyword())) {
			bindGridData(infos,data);
		} else if (!isInit) {
			rootView.setVisibility(View.GONE);
		}
	}
	
	private void bindGridData(List<CrumbInfoModel.Info> infos,CrumbInfoModel.Datas datas){
		// Replaces the grid's items with the current tab's list.
		gridAdapter.setData(infos);
	}
}
