/*
 * Requests three sets of CMS content for the "ZBY" channel and the chosen city, and makes six
 * image views open linked pages when tapped. The response goes to a CmsInfoCallback2 that holds
 * this fragment. Click handling reads the six Info fields, which are package-visible and not
 * assigned in this class. loadContent uses the view fields, so it needs onViewCreated to have run
 * first.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class HolidayOperateActFragment extends LvmmBaseFragment{

	private CitySelectedModel city;
	
	/**
	 * The three image fields share one listener, which maps each view id to its matching Info
	 * field.
	 */
	ImageView rightImg,leftImg1,leftImg2;
	ImageView listImg1,listImg2,listImg3;
	LinearLayout container,listImgLayout;
	CrumbInfoModel.Info rightInfo,leftInfo1,leftInfo2;
	CrumbInfoModel.Info listInfo1,listInfo2,listInfo3;
	int screenWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.nearby_recommended_activities_layout, container,false);
		return content;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts from the stored city for the same "ZBY" channel used in the request; setCity can
		// replace it later.
		city = LocationUtils.getChannelCity(getActivity(), "ZBY");
		screenWidth = DisplayUtils.getScreenWidth(getActivity());
		
		container = (LinearLayout) view.findViewById(R.id.container);
		rightImg = (ImageView) view.findViewById(R.id.right_img);
		leftImg1 = (ImageView) view.findViewById(R.id.left_img_1);
		leftImg2 = (ImageView) view.findViewById(R.id.left_img_2);
		listImg1 = (ImageView) view.findViewById(R.id.list_img_1);
		listImg2 = (ImageView) view.findViewById(R.id.list_img_2);
		listImg3 = (ImageView) view.findViewById(R.id.list_img_3);
		listImgLayout = (LinearLayout) view.findViewById(R.id.list_img_layout);
		
		rightImg.setOnClickListener(clickListener);
		leftImg1.setOnClickListener(clickListener);
		leftImg2.setOnClickListener(clickListener);
		listImg1.setOnClickListener(clickListener);
		listImg2.setOnClickListener(clickListener);
		listImg3.setOnClickListener(clickListener);
		
		// Runs after all views are looked up, because loadContent hides container and
		// listImgLayout.
		loadContent();
	}

	/**
	 * Replaces the city and reloads at once, so it must be called only after the views exist.
	 */
	public void setCity(CitySelectedModel city){
		this.city = city;
		loadContent();
	}
	
	public void loadContent(){
		// Both sections are hidden at the start of every request.
		container.setVisibility(View.GONE);
		listImgLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("channelCode", "ZBY");
		// The three tag codes go as one comma-separated value so a single request returns all
		// three groups.
		params.put("tagCodes", "RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST");
		params.put("stationCode", city.getStationCode());
		RequestManager.sendRequest(getActivity(), ApiPaths.RequestType.CMS_INFO, params, new CmsInfoCallback2(this));
	}
	
	/*
	 * ZBY触发按钮
	 */
	Boolean flagQ=true,flagR=true,flagS=true;
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_img:
				trackAndOpen("ZBY011", "returnQ="+flagQ+"&name="+rightInfo.name, rightInfo);
				flagQ = false;
				break;
			case R.id.left_img_1:
				// Both left images send event code ZBY012 and differ only in the returnR or
				// returnS key of the label.
				trackAndOpen("ZBY012", "returnR="+flagR+"&name="+leftInfo1.name, leftInfo1);
				flagR = false;
				break;
			case R.id.left_img_2:
				trackAndOpen("ZBY012", "returnS="+flagS+"&name="+leftInfo2.name, leftInfo2);
				flagS = false;
				break;
			case R.id.list_img_1:
				// List images open their page directly, with no tracking event.
				WebNavigator.open(getActivity(), listInfo1, "ZBY013","from_nearby");
				break;
			case R.id.list_img_2:
				WebNavigator.open(getActivity(), listInfo2, "ZBY013","from_nearby");
				break;
			case R.id.list_img_3:
				WebNavigator.open(getActivity(), listInfo3, "ZBY013","from_nearby");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends the tracking event before opening the page. The code argument affects only the event,
	 * because every open passes "ZBY013" and "from_nearby".
	 */
	final void trackAndOpen(String code, String eventLabel, CrumbInfoModel.Info o){
		EventTracker.trackEvent(getActivity(), CmViews.AROUNDLINE_INDEXAREAS_BTNEID, code, eventLabel);
		WebNavigator.open(getActivity(), o, "ZBY013","from_nearby");
	}
}
