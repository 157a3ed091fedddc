/*
 * A LinearLayout view that shows a pull-to-refresh grid of trip photos for one destination, paging
 * through the TRIP_PIC endpoint 15 items at a time. The constructor inflates the layout, wires the
 * grid and requests the first page. Each response is parsed into travelData and added to
 * travelList, which is cleared when pageIndex is 1. pageIndex advances after each successful
 * response except an empty first page. Tapping a photo opens a large-picture activity for result
 * with the whole list and the position.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoLargePicActivity;
import com.alsaria.travelnote.fuck.adapter.DestinationListAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：照片墙
 *
 */
public class TravelDetailiInfoPhotoWallFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<GridView>{
	
	public LoadingLayout1 loadingLayout;
	private PullToRefreshGridView pullToRefreshGrid;
	private Context context;
	private TravelJson travelData;
	private String destId;
	/**
	 * Next page to request, starting at 1; handlePageResponse increments it and
	 * onPullDownToRefresh resets it.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	private DestinationListAdapter adapter = null;
	/**
	 * Holds all loaded pages; the adapter is built once on this same list, so later changes show
	 * after notifyDataSetChanged.
	 */
	private List<TravelList> travelList = new ArrayList<TravelList>();
	
	public TravelDetailiInfoPhotoWallFragment(Context context, String destId){
		super(context);
		this.context = context;
		this.destId = destId;
		this.inflate(context, R.layout.microtravel_detaili_info_photowall_fragment, this);
		initViews();
		requestPage(true);
	}

	private void requestPage(final boolean bool){
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("destId", this.destId);
		params.addIntParam("pageIndex", this.pageIndex);
		params.addIntParam("pageSize", this.pageSize);
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String item) {
			    AppLogger.logInfo("requestRemainOperateNum:" +item);
				handlePageResponse(item);
			}

			@Override
			public void onFailure(int code, Throwable exception) {
				handleRequestError(exception);
			}

		};

		// true (the first load) goes through loadingLayout.fetchData; pulls pass false and call
		// ApiProvider.request directly.
		if(bool){
			 loadingLayout.fetchData(Urls.UrlEnum.TRIP_PIC, params, callback);
		}else{
			ApiProvider.request(this.getContext(), Urls.UrlEnum.TRIP_PIC, params, callback);
		}
       
	}
	
	public void handlePageResponse(String response) {
		travelData = new Gson().fromJson(response,TravelJson.class);
		if (null != travelData && travelData.code == 1 && travelData.data != null) {
			if (travelData.data.list != null && travelData.data.list.size() > 0) {
				// A non-empty first page replaces earlier data, so a pull-down refresh does not
				// duplicate items; later pages append.
				if (this.pageIndex == 1) {
					travelList.clear();
				}
				travelList.addAll(travelData.data.list);
			} else {
				// An empty first page clears the grid, shows the no-data message and returns
				// before pageIndex advances, so the next request asks for page 1 again; an empty
				// later page falls through and still increments pageIndex.
				if (pageIndex == 1) {
					travelList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
					pullToRefreshGrid.onRefreshComplete();
					return;
				}
			}
			this.pageIndex++;
			if (adapter == null) {
				adapter = new DestinationListAdapter(context, travelList,"PhotoWall");
				this.pullToRefreshGrid.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// Only the exact string "true" keeps paging open; null, empty or any other value sets
			// no more data, which makes onPullUpToRefresh end the gesture without a request.
			if (!TextUtils.isEmpty(travelData.data.hasNext)&&"true".equals(travelData.data.hasNext)) {
				pullToRefreshGrid.setNoMoreData(false);
			} else {
				pullToRefreshGrid.setNoMoreData(true);
			}
		} else {
			// A failed parse or a code other than 1 shows the no-data message only on the first
			// page; later pages keep what is already shown.
			if (pageIndex == 1) {
				loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			} 
		}

		// Ends the refresh indicator on every path except the early return, which ends it itself.
		pullToRefreshGrid.onRefreshComplete();
	}
	
	public void handleRequestError(Throwable exception) {
		// Ends the pull gesture and shows a toast; pageIndex is unchanged, so the same page is
		// requested next time.
		if ( pullToRefreshGrid != null) {
			pullToRefreshGrid.onRefreshComplete();
		}
		ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	/**
	 * Initialize widget.
	 */
	private void initViews() {
		loadingLayout = (LoadingLayout1)this.findViewById(R.id.loading_layout);
		pullToRefreshGrid = (PullToRefreshGridView) findViewById(R.id.gv);
		this.pullToRefreshGrid.setOnRefreshListener(this);
		pullToRefreshGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle() ;
				//把数据源放进去
				bundle.putSerializable("data", (Serializable) travelList) ;
				//当前显示的位置
				bundle.putInt("pos",position);
				//区分大图浏览器的来源
				bundle.putString("type","photowall");
				//是否显示底部栏
				bundle.putBoolean("showBottom",true);
				bundle.putString("destId",destId);
				Intent intent = new Intent(context ,TravelDetailiInfoLargePicActivity.class) ;
				intent.putExtra("bundle",bundle);

				//context 须为 TravelDetailInfoActivity
				((TravelDetailInfoActivity)context).startActivityForResult(intent,100) ;
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}
	
	/**
	 * Maps are keyed by list position; praise counts and like flags are applied only when both
	 * praised and bePraised are given, and a position missing from bePraised sets didLike to null.
	 * Positions index travelData.data.list, the list from the latest response.
	 */
	public void applyPraiseAndComments(Map<Integer,String> praised,Map<Integer,String> bePraised,Map<Integer,String> commented){
		if(praised!=null){
			if(bePraised!=null){
				for(Map.Entry<Integer, String> entry : praised.entrySet()){
					int pos = entry.getKey();
					String praiseCount = entry.getValue();
					travelData.data.list.get(pos).praiseCount=praiseCount;
					String isDoLike=bePraised.get(pos);
					travelData.data.list.get(pos).didLike=isDoLike;
				}
			}
		}
		if(commented!=null){
			for(Map.Entry<Integer, String> entry : commented.entrySet()){
				
				int pos=entry.getKey();
				String commentCount=entry.getValue();
				travelData.data.list.get(pos).commentCount=commentCount;
			}
		}
	}



    @Override
    public void onPullDownToRefresh(com.alsaria.android.ui.ptr.PullToRefreshBase<GridView> pulltorefreshgridview) {
        // Pull-down restarts at page 1; handlePageResponse then clears travelList before adding.
        pageIndex=1;
        requestPage(false);
    }

    @Override
    public void onPullUpToRefresh(com.alsaria.android.ui.ptr.PullToRefreshBase<GridView> pulltorefreshgridview) {
        // pageIndex already points past the last loaded page, so this requests the next one.
        if(!pullToRefreshGrid.isNoMoreData()){
            requestPage(false);
        }else{
            pullToRefreshGrid.onRefreshComplete();
        }
    }
}
