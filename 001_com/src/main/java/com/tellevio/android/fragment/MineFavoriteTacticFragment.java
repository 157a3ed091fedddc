/*
 * Shows the user's favorited items of object type GUIDE in a pull-to-refresh list, fetched one
 * page at a time. onResume and pull-down reset paging to the first page, and pull-up fetches the
 * next page unless the last one has been reached. Both request paths pass this fragment as the
 * receiver, so results come back through requestFinished or requestFailure. The page and lastPage
 * fields carry the paging state between those calls, and page advances only after a non-empty
 * response.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.RaidersOfficialActivity;
import com.tellevio.android.adapter.MineFavoriteTacticListAdapter;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

public class MineFavoriteTacticFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	private ActionBarView actionBar;
	private PullToRefreshListView pullToRefreshListView;
	private ListView          listView;
	private MineFavoriteTacticListAdapter adapter;
	private LoadingLayout loadingLayout;
	/**
	 * The 1-based number of the next page to request. It is reset to 1 on resume and on pull-down.
	 */
	private int page = 1;
	/**
	 * Set from the server's isLastPage flag, or set to true when a page comes back empty. While
	 * true, pull-up sends no request.
	 */
	private boolean lastPage;
	RelativeLayout rootLayout;

	/**
	 * With true, the request goes straight through HttpUtils while the pull-to-refresh indicator
	 * shows progress. With false, it goes through loadingLayout, the same view that later shows
	 * the empty-list message.
	 */
	private void loadFavorites(boolean isRefreshWithAnimation){
		if(isRefreshWithAnimation){
			HttpUtils.getInstance().doGet(null, "api.com.user.getFavoriteList", 0, "&objectTypes=GUIDE&page=" + page, this);
		}else{
			loadingLayout.requestGetWithUrl(null, "api.com.user.getFavoriteList", 0, "&objectTypes=GUIDE&page=" + page, this);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Casts the host activity, so this fragment must be attached to a BaseFragMentActivity or
		// a ClassCastException is thrown.
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(),true);
		actionBar.init();
		actionBar.getTitleView().setText("我的收藏");
		
		rootLayout = (RelativeLayout) inflater.inflate(2130903196, null);
		page = 1;
		pullToRefreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.mine_favorite_list);
		pullToRefreshListView.setOnRefreshListener(this);
		// The adapter is attached to the ListView inside the pull-to-refresh wrapper, not to the
		// wrapper itself.
		listView = pullToRefreshListView.getRefreshableView();
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loading_layout);
		pullToRefreshListView.setOnRefreshListener(this);
		adapter = new MineFavoriteTacticListAdapter(getActivity());
		listView.setAdapter(adapter);
		return rootLayout;
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Restarts from the first page and clears lastPage, so pull-up can load again after a
		// previous end of list.
		page = 1;
		lastPage = false;
		loadFavorites(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(!lastPage){
			loadFavorites(true);
		}else{
			// No request is sent here, but the indicator still has to be stopped or it keeps
			// spinning.
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1, so the list is refreshed when the user comes back from
		// a detail screen.
		page = 1;
		loadFavorites(false);
	}

	public void requestFailure(Throwable error, String msg) {
		error.printStackTrace();
		pullToRefreshListView.onRefreshComplete();
		NetworkUtils.isNetworkAvailable(getActivity());
		Utils.showToast(getActivity(), 2130837648, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	public void requestFinished(String json, String msg) {
		// A response is treated as page 1 when page is still 1, and its items replace the list.
		// For example, if page 1 returns with isLastPage false, page becomes 2, and the next
		// pull-up requests page=2 and appends those items.
		if(page == 1){
			MineFavoritePageInfo pageinfo = MineFavoritePageInfo.parseFromJson(json);
			if(pageinfo.favoriteDatas.size() > 0){
				adapter.setItems(pageinfo.favoriteDatas);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				lastPage = pageinfo.isLastPage;
				page ++;
			}else{
				lastPage = true;
				loadingLayout.showMessage("没有收藏任何攻略哦");
			}
			pullToRefreshListView.setLastPage(lastPage);
		}else{
			MineFavoritePageInfo pageinfo = MineFavoritePageInfo.parseFromJson(json);
			if(pageinfo.favoriteDatas.size() > 0){
				adapter.getItems().addAll(pageinfo.favoriteDatas);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				lastPage = pageinfo.isLastPage;
				page ++;
			}else{
				lastPage = true;
			}
			pullToRefreshListView.setLastPage(lastPage);
		}
		// Neither empty branch calls onRefreshComplete, so this final call stops the indicator in
		// those cases as well.
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Tap handler for one favorite guide that opens RaidersOfficialActivity. The id is put inside
	 * a Bundle stored under the "bundle" extra, not directly on the Intent.
	 */
	public static class ItemClickFavoriteTacticDetail implements View.OnClickListener {
	
		private String detailId;
		private Context context;
	
		public ItemClickFavoriteTacticDetail(Context context , String id){
			detailId = id;
			this.context = context;
		}
	
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, RaidersOfficialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", detailId);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
	}
}
