/*
 * Shows the user's favorited items of object type PLACE in a pull-to-refresh list, using the same
 * paging scheme as the guide list: page 1 replaces the items, later pages are appended, and
 * lastPage stops further pull-up loads. Each response is parsed and its code checked first; only
 * code "1" changes the list, and any other code shows the server's message. Tapping a row converts
 * the row position to an adapter index, records the item in the view history, and opens
 * TicketDetailActivity for that item.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.MineFavoriteTicketAdapter;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.List;

public class MineFavoriteTicketFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private ActionBarView actionBar;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MineFavoriteTicketAdapter adapter;
	private List<MineFavoritePageInfo.FavoriteData> favoriteDatas;
	/**
	 * The 1-based number of the next page to request. It is incremented only after a non-empty
	 * page arrives.
	 */
	private int page = 1;
	/**
	 * Becomes true when the server reports the last page or returns no items. While true, pull-up
	 * only stops the indicator.
	 */
	private boolean lastPage = false;
	RelativeLayout rootLayout;
	private LoadingLayout loadingLayout;

	/**
	 * Both paths pass this fragment as the callback receiver. true uses HttpUtils directly for
	 * pull gestures, and false uses loadingLayout for the initial load on resume.
	 */
	private void loadFavorites(boolean isRefreshWithAnimation){
		if(isRefreshWithAnimation){
			HttpUtils.getInstance().doGet(null, "api.com.user.getFavoriteList", 0, "objectTypes=PLACE&page=" + page, this);
		}else{
			loadingLayout.requestGetWithUrl(null, "api.com.user.getFavoriteList", 0, "objectTypes=PLACE&page=" + page, this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(2130903196, null);
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(),true);
		actionBar.init();
		actionBar.getTitleView().setText("我的收藏");
		page = 1;
		pullToRefreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.mine_favorite_list);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loading_layout);
		
		adapter = new MineFavoriteTicketAdapter(getActivity());
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		return rootLayout;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pos = position - 1;// 列表项位置从1开始
		// Returns silently when there is no adapter or no item at the computed index. For example,
		// tapping row position 3 reads adapter item 2.
		if(adapter == null || (adapter != null && adapter.getItemAt(pos) == null))
			return;
		Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
		Bundle bundle = new Bundle();
		// The item's objectId is sent as "productId" inside a Bundle nested under the "bundle"
		// extra.
		bundle.putString("productId", adapter.getItemAt(pos).objectId);
		intent.putExtra("bundle", bundle);
		// The tapped item is recorded in the view history before the detail screen is started.
		Utils.putViewHistoryFavorite(adapter.getItemAt(pos));
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts paging from page 1 and re-enables pull-up by clearing lastPage.
		page = 1;
		lastPage = false;
		loadFavorites(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(!lastPage){
			loadFavorites(true);
		}else{
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the first page, so favorites removed or added elsewhere show up when
		// the user returns.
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
		// Parse or field errors are caught, logged and reported with a toast. The onRefreshComplete after the catch still
		// runs, so the indicator never stays stuck.
		try {
			MineFavoritePageInfo result = MineFavoritePageInfo.parseFromJson(json);
			// Only code "1" counts as success. Any other code shows result.message in a long toast
			// and leaves the list and paging unchanged. A null code throws here, and the catch
			// below turns that into the network toast.
			if(result.code.equals("1")){
				if(page == 1){
					MineFavoritePageInfo pageinfo = MineFavoritePageInfo.parseFromJson(json);
					if(pageinfo.favoriteDatas.size() > 0){
						// On page 1 the current items are cleared before the new ones are set, so
						// a refresh never keeps rows from an earlier load.
						adapter.getItems().clear();
						adapter.setItems(pageinfo.favoriteDatas);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						lastPage = pageinfo.isLastPage;
						page ++;
					}else{
						// An empty first page shows the no-favorites message and marks the list as
						// finished, so pull-up sends no request.
						loadingLayout.showMessage("没有收藏任何景点哦");
						lastPage = true;
					}
					pullToRefreshListView.setLastPage(lastPage);
				}else{
					MineFavoritePageInfo pageinfo = MineFavoritePageInfo.parseFromJson(json);
					// Later pages are appended to the adapter's own list. page advances only here,
					// so an empty page leaves it unchanged.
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
				pullToRefreshListView.onRefreshComplete();
			}else{
				Utils.showToast(getActivity(), 2130837648, result.message, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(getActivity(), 2130837648, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		}
		pullToRefreshListView.onRefreshComplete();
	}

}
