/*
 * Lists a destination's comments in a read-only, paged pull-to-refresh list, as a LinearLayout
 * rather than a fragment. The constructor inflates the layout, binds views and at once requests
 * page 1 through the loading layout. DestCommentListHandler sends the reply to requestFinished and
 * any failure to requestFailure. Pull-down restarts at page 1 and pull-up requests the next page
 * until the server says there are no more.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.CommentListAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.ToastUtil;
import com.alsaria.base.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家的评论
 *
 */
@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class TravelDetailiInfoCommentListFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{

	// Provides the loading bar for the first request and the empty message when page 1 has no
	// comments.
	private LoadingLayout1 loadingLayout;
	private PullToRefreshListView listView;
	private CommentListAdapter adapter;
	private String destId;
	private int pageIndex = 1; //初始化为1
	private int pageSize = 15;
	private List<TravelList> comments = new ArrayList<TravelList>();//评论
	private Context context;
	// Holds the last parsed reply; it is replaced on every requestFinished call.
	private TravelJson response;

	
	public TravelDetailiInfoCommentListFragment(Context context,String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		// Inflates the layout as children of this view, so findViewById in initViews looks only
		// inside it.
		inflate(context, R.layout.microtravel_detaili_info_commentlist_fragment, this);
		initViews();
		loadComments(true);
	}
	
	private void initViews(){
		listView = (PullToRefreshListView)findViewById(R.id.ptrfealv);
		listView.setOnRefreshListener(this);
		loadingLayout = (LoadingLayout1)findViewById(R.id.load_comment);
		LinearLayout relativeLayout  = (LinearLayout)findViewById(R.id.edit_comment_ll);
		// The comment input is hidden because this list cannot post comments.
		relativeLayout.setVisibility(View.GONE);
	}
	
	private void loadComments(boolean showLoadingBar){
		RequestParams params = new RequestParams();
		params.put("destId", destId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		DestCommentListHandler callback = new DestCommentListHandler(this);
		// Only the first load uses the loading layout's bar; pull refreshes call HttpClient
		// directly.
		if(showLoadingBar){
			loadingLayout.get(Urls.UrlEnum.TRIP_DETAIL_COMMENT, params, callback);
		}else{
			HttpClient.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_COMMENT, params, callback);
		}
	}
	
	public void requestFinished(String response){
		Gson gson = new Gson();
		this.response = gson.fromJson(response, TravelJson.class);
		// Only a successful, non-empty page changes the list or pageIndex, so an empty later page
		// leaves the list and page number as they were.
		if(this.response != null && this.response.code == 1  && this.response.data != null && this.response.data.list != null && this.response.data.list.size() > 0){
			// Page 1 replaces the list, which is what a pull-down refresh relies on.
			if(pageIndex == 1){
				comments.clear();
			}
			pageIndex++;
			comments.addAll(this.response.data.list);
			if(TextUtils.isEmpty(this.response.data.hasNext) 
							|| !"true".equals(this.response.data.hasNext)){
				listView.setNoMoreData(true);
			}else{
				listView.setNoMoreData(false);
			}
			
			if(adapter == null){
				// Created on the first non-empty page; passes null as the second argument and mode
				// 1, where the comment screen passes itself and 2.
				adapter = new CommentListAdapter(context,null,comments,1);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else if(pageIndex == 1){
			// An empty or failed first page shows the no-comment text from resources instead of a
			// list.
			loadingLayout.showEmpty(getResources().getString(R.string.no_comment));
		}
		
		// Always stops the refresh indicator, whichever branch ran.
		listView.onRefreshComplete();
	}
	
	public void requestFailure(Throwable error){
		if(listView != null){
			listView.onRefreshComplete();
		}
		// The network toast is shown on every failure, first page included.
		ToastUtil.showToast(context,R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
	}	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting to 1 makes the next successful reply clear and replace the list.
			pageIndex = 1;
			loadComments(false);
		
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!listView.isNoMoreData()){
			loadComments(false);
		}else{
			// Stops the indicator without a request once the last page is loaded.
			listView.onRefreshComplete();
		}
		
	
	}
	

	/** A page of the destination's comments: the reply goes to requestFinished, a failure to requestFailure. */
	private static class DestCommentListHandler extends HttpCallback {
		/**
		 * Strong reference to the view; the reply is delivered to it even if it is no longer on
		 * screen.
		 */
		private final TravelDetailiInfoCommentListFragment fragment;

		DestCommentListHandler(TravelDetailiInfoCommentListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			fragment.requestFinished(response);
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			fragment.requestFailure(error);
		}
	}
}
