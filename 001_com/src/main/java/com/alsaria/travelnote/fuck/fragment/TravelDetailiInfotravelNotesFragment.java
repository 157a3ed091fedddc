/*
 * Shows a destination's travel notes in a pull-to-refresh list, fetched page by page from the
 * notes endpoint. The request and the response share pageIndex. loadNotes sends it, showNotes
 * advances it after a non-empty page, and a pull-down resets it to 1 so the next result replaces
 * the list. The notes list is the adapter's data, and an item click opens the detail screen for
 * the clicked note's tripId.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.adapter.TravelNotesAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TravelDetailiInfotravelNotesFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private Context context;
	private String destId;
	private PullToRefreshListView listView;
	/**
	 * The page to request next, counting from 1. After pages 1 and 2 have loaded it is 3.
	 */
	private int pageIndex = 1;
	/**
	 * Number of notes asked for per page.
	 */
	private int pageSize = 10;
	/**
	 * The same list instance is given to TravelNotesAdapter, so it is changed in place and the
	 * adapter is then notified.
	 */
	private List<TravelList> notes = new ArrayList<TravelList>();
	private TravelJson travelJson;
	private TravelNotesAdapter adapter;
	private LoadingLayout1 loadingLayout;
	
	public TravelDetailiInfotravelNotesFragment(Context context,String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		inflate(context, R.layout.microtravel_detaili_info_travelnotes_fragment, this);
		initViews();
		loadNotes(true);
	}
	
	/**
	 * With flag true the request goes through the loading layout; with false it is sent directly.
	 * The pull handlers use false.
	 */
	private void loadNotes(boolean flag) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("destId", destId);
		params.addIntParam("pageIndex", pageIndex);
		params.addIntParam("pageSize", pageSize);
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				showNotes(response);
			}
			
			@Override
			public void onFailure(int errorType, Throwable error) {
				TravelDetailiInfotravelNotesFragment.this.onError(error);
			}
		};
		if(flag){
			loadingLayout.fetchData(Urls.UrlEnum.TRIP_NOTE, params, callback);
		}else{
			ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_NOTE, params, callback);
		}
	}
	
	public void showNotes(String response){
		travelJson = new Gson().fromJson(response, TravelJson.class);
		if(travelJson != null && travelJson.code == 1 && travelJson.data != null){
			if(travelJson.data.list != null && travelJson.data.list.size() > 0){
				// Clearing only on page 1 lets later pages append, while a pull-down, which sets
				// pageIndex to 1, replaces the whole list.
				if(pageIndex == 1){
					notes.clear();
				}
				// pageIndex moves forward only after a page that had items. An empty or failed
				// response leaves it unchanged.
				pageIndex++;
				notes.addAll(travelJson.data.list);
			}else{
				// An empty later page keeps the existing notes. Only an empty first page clears them
				// and shows the message.
				if(pageIndex == 1){
					notes.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
					listView.onRefreshComplete();
					return;
				}
			}
			// Only the exact string "true" allows more pull-ups. A missing or different value
			// marks the list as complete, which onPullUpToRefresh checks.
			if(!TextUtils.isEmpty(travelJson.data.hasNext) && "true".equals(travelJson.data.hasNext)){
				listView.setNoMoreData(false);
			}else{
				listView.setNoMoreData(true);
			}
			if(adapter == null){
				adapter = new TravelNotesAdapter(context,notes);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			// A response that fails to parse or has a code other than 1 shows the message only on
			// the first page; on later pages the loaded notes stay as they are.
			if(pageIndex == 1){
				loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			}
		}
		// Every other path ends the refresh here.
		listView.onRefreshComplete();
	}
	
	/**
	 * Ends the refresh indicator so the list can be pulled again. pageIndex is left as it is, so a
	 * retry requests the same page.
	 */
	public void onError(Throwable error){
		if(listView != null){
			listView.onRefreshComplete();
		}
		ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	
	private void initViews(){
		listView = (PullToRefreshListView) findViewById(R.id.prlv);
		listView.setOnRefreshListener(this);
		
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the notes index, so it is shifted down before
				// use: clicking position 1 opens notes[0]. The shifted value is also the one that
				// gets tracked.
				position--;
				Intent intent = new Intent(context,TravelDetailActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString(TravelConstant.tripIdKey, notes.get(position).tripId);
				// The type value "0" is passed along with the tripId, under keys taken from
				// TravelConstant.
				bundle.putString(TravelConstant.typeKey, "0");
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);

				//神策数据统计
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes showNotes clear the old notes when the new first page arrives.
		pageIndex = 1;
		loadNotes(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When the last response marked the list complete, no request is made and the pull is
		// ended at once.
		if(!listView.isNoMoreData()){
			loadNotes(false);
		}else{
			listView.onRefreshComplete();
		}
	}

}
