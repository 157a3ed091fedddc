/*
 * Builds the recommendation sections for one destination. It requests the destination endpoint,
 * sorts the returned data.type into one of three page kinds, and adds one
 * TravelDetailiInfoTravelToItem for each non-empty list. showData stores the parsed response in
 * travelJson and sets type, and addItems reads both, so addItems only makes sense after showData
 * has set them. Unknown types, missing data and empty lists all end in the loading layout's
 * no-data message, while network failures show a toast.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.view.TravelDetailiInfoTravelToItem;

public class TravelDetailiInfoTravelToFragment extends LinearLayout{
	private LinearLayout itemContainer;
	private LoadingLayout1 loadingLayout;
	private Context context;
	private String destId;
	/**
	 * Stays -1 until a response is classified. showData sets 0 for COUNTRY, 1 for the province,
	 * city, county, town and scenic kinds, and 2 for viewspot, entertainment, restaurant, hotel
	 * and shop.
	 */
	private int type = -1;
	/**
	 * Last parsed response, kept so addItems can build its sections from it.
	 */
	private TravelJson travelJson;
	
	public TravelDetailiInfoTravelToFragment(Context context,String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		inflate(context, R.layout.microtravel_detaili_info_travelto_fragment, this);
		initViews();
		loadData(true);
	}
	
	/**
	 * With flag true the request goes through the loading layout's fetchData; with false it calls
	 * ApiProvider directly. Both hit the same endpoint with the same callback.
	 */
	private void loadData(boolean flag) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("destId", destId);
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				showData(response);
			}
			
			@Override
			public void onFailure(int errorType, Throwable error) {
				TravelDetailiInfoTravelToFragment.this.onError(error);
			}
		};
		if(flag){
			loadingLayout.fetchData(Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
		}else{
			ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
		}
	}
	
	public void showData(String response){
		travelJson = new Gson().fromJson(response, TravelJson.class);
		
		// A response that does not parse, has no data or has no type string cannot be classified,
		// so the no-data message is shown before any type check.
		if(travelJson == null || travelJson.data == null || TextUtils.isEmpty(travelJson.data.type)){
			loadingLayout.showLoading();
			loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			return;
		}
		
		// data.type strings are matched exactly with equals, which is case-sensitive; any string
		// outside the three groups falls to the final else branch.
		if("COUNTRY".equals(travelJson.data.type)){
			//地区详情页
			type = 0;
		}else if("SPAN_PROVINCE".equals(travelJson.data.type) || "PROVINCE".equals(travelJson.data.type) || "SPAN_CITY".equals(travelJson.data.type) || "CITY".equals(travelJson.data.type) || "SPAN_COUNTY".equals(travelJson.data.type) || "COUNTY".equals(travelJson.data.type) || "SPAN_TOWN".equals(travelJson.data.type) || "SCENIC".equals(travelJson.data.type)){
			//景点详情页
			type = 1;
		}else if("VIEWSPOT".equals(travelJson.data.type) || "SCENIC_ENTERTAINMENT".equals(travelJson.data.type) || "RESTAURANT".equals(travelJson.data.type) || "HOTEL".equals(travelJson.data.type) || "SHOP".equals(travelJson.data.type)){
			//娱乐页
			type = 2;
		}else{
			loadingLayout.showLoading();
			loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			return;
		}
		
		//景点详情页、娱乐详情页的城市推荐为景点和娱乐，可能会为空，或者0
		if(!(type == 0) || ((type == 0) && !(travelJson.data.city ==null ||(travelJson.data.city!=null&&travelJson.data.city.size()==0))
				|| !(travelJson.data.view == null ||(travelJson.data.view!=null&&travelJson.data.view.size()==0))
				|| !(travelJson.data.play == null || (travelJson.data.play!=null&&travelJson.data.play.size()==0)))){
			//景点如果为空showMessage
			if((type==1||type==2)&&(travelJson.data.view==null||(travelJson.data.view!=null&&travelJson.data.view.size()==0))
					&& (travelJson.data.play==null||(travelJson.data.play!=null&&travelJson.data.play.size()==0))){
				loadingLayout.showLoading();
				loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
				return;
			}
			// Sections are added only for code 1. Any other code returns here without touching the
			// container or the loading layout.
			if(travelJson != null && travelJson.code == 1 && travelJson.data != null){
				addItems();
			}
			return;
		}
		
		loadingLayout.showLoading();
		loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
	}
	
	public void onError(Throwable error){
		ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	
	private void addItems(){
		// Removing the old sections first means a repeated showData replaces them instead of
		// stacking duplicates.
		itemContainer.removeAllViews();
		// For type 0 the order is city, view, play; types 1 and 2 use only view and then play. A
		// section is added only when its list is non-empty, and each item receives the whole data
		// object plus the key that names its list.
		if(travelJson != null && travelJson.data != null && type == 0){
			if(travelJson.data.city != null && travelJson.data.city.size() > 0){
				itemContainer.addView(new TravelDetailiInfoTravelToItem(context,travelJson.data,"city",type));
			}
			if(travelJson.data.view != null && travelJson.data.view.size() > 0){
				itemContainer.addView(new TravelDetailiInfoTravelToItem(context,travelJson.data,"view",type));
			}
			if(travelJson.data.play != null && travelJson.data.play.size() > 0){
				itemContainer.addView(new TravelDetailiInfoTravelToItem(context,travelJson.data,"play",type));
			}
		}else if(travelJson != null && travelJson.data != null && (type == 1 || type==2)){
			if(travelJson.data.view != null && travelJson.data.view.size() > 0){
				itemContainer.addView(new TravelDetailiInfoTravelToItem(context,travelJson.data,"view",type));
			}
			if(travelJson.data.play != null && travelJson.data.play.size() > 0){
				itemContainer.addView(new TravelDetailiInfoTravelToItem(context,travelJson.data,"play",type));
			}
		}
	}
	
	private void initViews(){
		itemContainer = (LinearLayout) findViewById(R.id.item);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
	}
	
}
