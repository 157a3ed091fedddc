/*
 * Fetches CMS place entries for the current city's station code and shows them in a horizontal
 * selector. Tapping a place fills a grid with up to eight of its comma-separated keywords and
 * sends a tracking event. The root view is hidden at the start of each load and shown only when
 * entries arrive. placeInfos is shared between the load callback and the tap handler, and setCity
 * triggers a new load for another city.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.holiday.adapter.HolidayHotGridviewAdapter;
import com.tellevio.android.holiday.view.HorizontalAbroadPlaceView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseHandler;
import com.alsaria.base.http.Urls.RequestType;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmUtil;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadPlaceChoiceFragment extends LvmmBaseFragment {

	View rootView;
	/**
	 * Reset to -1 on every load. The grid is redrawn when the tapped position differs from it or
	 * the grid is hidden.
	 */
	private int selectedPosition = 9;
	/**
	 * Starts as the CJY channel city in initViews and is replaced by setCity. Its station code
	 * picks which places are loaded.
	 */
	private CitySelectedModel city;
	List<CrumbInfoModel.Info> placeInfos;
	HorizontalAbroadPlaceView placeView;
	private WrapHeightGridView gridView;

	public HolidayAbroadPlaceChoiceFragment() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_holiday_abroad_place_choice, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	private void initViews(View view) {
		city=CityUtil.getChannelCity(getActivity(), "CJY");
		gridView=(WrapHeightGridView) view.findViewById(R.id.first_grid);
		placeView=(HorizontalAbroadPlaceView) view.findViewById(R.id.horizontal_view);
		placeView.setOnHorScrollListener(new HorizontalAbroadPlaceView.OnHorScrollListener() {
			@Override
			public void onSelected(int position) {
				showKeywords(position);
				trackPlaceClick(position);
			}
		});
		loadPlaces();
	}
	
	/**
	 * loadPlaces touches rootView, so this must be called only after the view has been created.
	 */
	public void setCity(CitySelectedModel city) {
		this.city=city;
		loadPlaces();
	}
	
	public void loadPlaces(){
		// Resetting to -1 makes the first tap after a reload always redraw the grid.
		selectedPosition = -1;
		rootView.setVisibility(View.GONE); 
		LogUtil.d("csm : "+city.getStationCode()); 

		RequestParams params = new RequestParams();
		params.put("channelCode", "CJY");
		params.put("tagCodes", "CJY_PDSS");
		params.put("stationCode", city.getStationCode());

		RequestManager.get(getActivity(),
				RequestType.CMS_INFO, 
				params, 
				new ResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Object object) {
				super.onSuccess(statusCode, object);
				// A response that is not a CrumbInfoModel counts as no data.
				placeInfos = object instanceof CrumbInfoModel ? ((CrumbInfoModel) object).getData() : null;
				
				if(placeInfos != null && placeInfos.size() >0){
					rootView.setVisibility(View.VISIBLE);
					placeView.setVisibility(View.VISIBLE);
					placeView.setData(placeInfos);
				} else {
					// With no entries, the grid and the selector are hidden. The root view stays
					// hidden from the start of the load.
					gridView.setVisibility(View.GONE);
					placeView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String code,String msg) {
				rootView.setVisibility(View.GONE); 
				super.onFailure(code, msg);					
			}
		});
	}
	
	private void trackPlaceClick(int position) {
		// Pads with "00" rather than to a fixed width: position 0 gives "001" and position 11
		// gives "0012".
		String formatPosition="00"+(position+1);
		CmUtil.trackEvent(getActivity(),CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID, "-出境游B区-", formatPosition);
	}
	
	private void showKeywords(int position) {
		// Tapping the place already shown while the grid is visible keeps the grid as it is.
		if(selectedPosition!= position ||gridView.getVisibility()==View.GONE){
			gridView.setVisibility(View.VISIBLE);
			String[] hotKeywords = placeInfos.get(position).getKeyword().split(",");
			List<String> keys=new ArrayList<String>();
			keys.clear();
			for (int j=0;j<hotKeywords.length ;j++) {
				// Only the first eight keywords are kept. A place with ten keywords shows eight
				// cells.
				if(j<8){
					keys.add(hotKeywords[j]);
				}
			}
			if(keys.size()>0){
				gridView.setAdapter(new HolidayHotGridviewAdapter(getActivity(),keys,position));
			}	
		}
		selectedPosition = position;
	}
	
}
