/*
 * Shows a destination's pictures in a pull-to-refresh grid, built as a LinearLayout that inflates
 * its own layout. The constructor inflates the layout, wires up the grid and loads the first page
 * for destId through loadingLayout; later pages and refreshes go through HttpClient.get.
 * requestFinished merges each page into travelList, which backs the adapter, and sets the grid's
 * no-more-data state from hasNext. updatePraiseAndComments patches counts on the items of the
 * latest response.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.DestinationMoreAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 微游记详情-照片墙
 */
@NBSInstrumented
public class TravelDetailiInfoPhotoWallFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<GridView>{

	Context context;
	private PullToRefreshGridView gridView;
	public LoadingLayout1 loadingLayout;
	private TravelJson travelJson;

	String destId;
	/**
	 * Next page to request; reset to 1 on pull-down, and advanced after each successful response
	 * except an empty first page.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	
	private DestinationMoreAdapter adapter = null;
	
	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	List<TravelList> travelList = new ArrayList<TravelList>();
	
	public TravelDetailiInfoPhotoWallFragment(Context context, String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.microtravel_detaili_info_photowall_fragment, this);
		
		initView();
		
		loadData(true);
	}
	
	private void loadData(boolean loading) {
		RequestParams params = new RequestParams();
		params.put("destId", destId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		PhotoWallCallback callback = new PhotoWallCallback(this);
		// loading is true only for the constructor's first load, so only that request goes through
		// loadingLayout; refreshes use a plain request.
		if (loading) {
			loadingLayout.get(Urls.UrlEnum.TRIP_PIC, params, callback);		
		}else{
			HttpClient.get(this.getContext(), Urls.UrlEnum.TRIP_PIC, params, callback);
		}
	}

	public void requestFinished(String result) {
		Gson gson = new Gson();
		travelJson = gson.fromJson(result, TravelJson.class);
		
		if(travelJson != null && travelJson.code == 1 && travelJson.data != null){
			if(travelJson.data.list != null && travelJson.data.list.size() > 0){
				if (pageIndex == 1) {
					travelList.clear();
				}
				travelList.addAll(travelJson.data.list);
				
			}else{//服务器没有数据
				// An empty first page clears the list and refreshes the adapter, so no old
				// pictures stay behind after a pull-down. It then shows the empty text and returns
				// before pageIndex changes.
				if (pageIndex == 1) {//第一页就没有数据时显示空数据布局
					travelList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
					gridView.onRefreshComplete();
					return;
				}
			}
			
			// Also runs after an empty later page. Example: page 2 with items leaves pageIndex at
			// 3 and travelList grown by those items.
			pageIndex ++;
			
			if(adapter == null){
				adapter = new DestinationMoreAdapter(context, travelList, "PhotoWall");
				gridView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			
			// Only the exact string "true" keeps pull-up loading enabled.
			if(!(TextUtils.isEmpty(travelJson.data.hasNext)) && "true".equals(travelJson.data.hasNext)){
				gridView.setNoMoreData(false);	
			}else{
				gridView.setNoMoreData(true);
			}
		}else{
			if(pageIndex == 1){
				loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
			}
		}
		gridView.onRefreshComplete();
	}
	
	public void requestFailure(Throwable throwable) {
		if(gridView != null){
			gridView.onRefreshComplete();
		}
		
		ToastUtil.showTip(context, R.drawable.face_fail,"哎呀，网络不给力\n" +
				"请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	
	
	//初始化控件
	private void initView() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		gridView = (PullToRefreshGridView) findViewById(R.id.gv);
		
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(new PhotoWallItemListener(this));
	}
	
	/**
	 * Keys are positions in travelJson.data.list of the latest response, so travelJson must be set
	 * and each key must lie within that list. Praise count and like flag are written only when
	 * both of their maps are given; a key absent from position2DidLikeMap sets didLike to null.
	 */
	public void updatePraiseAndComments(Map<Integer, String> position2PraiseNumMap, Map<Integer, String> position2DidLikeMap, Map<Integer, String> position2CommsNumMap) {
		if (position2PraiseNumMap != null && position2DidLikeMap != null) {
			Iterator<Map.Entry<Integer, String>> iter = position2PraiseNumMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				
				int key = entry.getKey();
				String val = entry.getValue();
				
				travelJson.data.list.get(key).praiseCount = val;
				travelJson.data.list.get(key).didLike = position2DidLikeMap.get(key);
			}
		}
		
		if (position2CommsNumMap != null) {
			Iterator<Map.Entry<Integer, String>> iter = position2CommsNumMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				
				int key = entry.getKey();
				String val = entry.getValue();
				
				travelJson.data.list.get(key).commentCount = val;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Only pageIndex is reset here; the list is replaced when the page-1 response arrives, so
		// the old items stay visible until then.
		pageIndex = 1;
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// When the grid already reports no more data, the gesture ends without a request.
		if(!gridView.isNoMoreData()){
			loadData(false);
		}else{
			gridView.onRefreshComplete();
		}
	}
	
	
}
