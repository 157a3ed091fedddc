/*
 * Shows the user's favorite holiday products (objectTypes=PRODUCT) page by page in a
 * pull-to-refresh list and opens a product's detail page on tap. onResume and pull-down restart
 * from page one, and pull-up asks for pageNumber until isLastPage is set. requestFinished replaces
 * the items for page one and appends later pages, advancing pageNumber after each non-empty page.
 * The shared pageNumber and isLastPage decide both what is requested next and how a reply is
 * applied.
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
import com.tellevio.android.activity.HolidayDetailActivity;
import com.tellevio.android.adapter.MineFavoriteHolidayAdapter;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.List;

public class MineFavoriteHolidayFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Next page to request; 1 means the reply replaces the list instead of extending it.
	 */
	private int pageNumber = 1;
	private boolean isLastPage = false;
	RelativeLayout rootLayout;
	private List<MineFavoritePageInfo.FavoriteData> favoriteDatas;

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MineFavoriteHolidayAdapter adapter;
	private LoadingLayout loadingLayout;
	private ActionBarView actionBarView;

	/**
	 * Both paths send the same parameters; pulls call HttpUtils directly, while the initial load
	 * goes through the loading layout.
	 */
	private void requestFavorites(boolean isPullDown) {
		if (isPullDown) {
			String param = "objectTypes=PRODUCT";
			param += "&page=" + pageNumber;
			HttpUtils.getInstance().doGet(null, "api.com.user.getFavoriteList", 0, param, this);
		} else {
			String param = "objectTypes=PRODUCT";
			param += "&page=" + pageNumber;
			loadingLayout.requestGetWithUrl(null, "api.com.user.getFavoriteList", 0, param, this);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.mine_favorite_holiday_fragment, null);
		
		BaseFragMentActivity activity = (BaseFragMentActivity) getActivity();
		actionBarView = new ActionBarView(activity, true);
		actionBarView.setup();
		// Sets the action bar title to "My favorites".
		actionBarView.getTitleView().setText("我的收藏");
		
		pageNumber = 1;
		refreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.mine_favorite_holiday_pullToRefresh_listView);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loading);
		adapter = new MineFavoriteHolidayAdapter(getActivity());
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
		// The list position is shifted down by one before indexing items; tapping position 3 opens
		// item 2, and position 0 or one past the end is ignored.
		position = position - 1;
		if (position >= 0 && adapter != null) {
			List<MineFavoritePageInfo.FavoriteData> items = adapter.getItems();
			if (items != null && position < items.size()) {
				// The tapped favorite is added to the browsing history before the detail page
				// opens with its objectId as "productId" inside a "bundle" extra.
				Utils.putViewHistoryFavorite(items.get(position));//记入浏览历史
				Intent intent = new Intent();
				intent.setClass(getActivity(), HolidayDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId",items.get(position).objectId);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}

	}

	/**
	 * 下拉刷新事件监听；
	 * 
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting both makes the reply replace the list and re-enables pull-up.
		pageNumber = 1;
		isLastPage = false;
		requestFavorites(true);

	}

	/**
	 * 上拉加载数据监听
	 * 
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!isLastPage) {
			requestFavorites(true);
		} else {
			// At the last page no request is made; the indicator is just closed.
			refreshListView.onRefreshComplete();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Every resume reloads from page one, so favorites changed elsewhere show up.
		pageNumber = 1;
		requestFavorites(false);

	}

	public void requestFailure(Throwable error, String content) {
		error.printStackTrace();
		refreshListView.onRefreshComplete();
		NetworkUtils.isNetworkAvailable(getActivity());
		Utils.showToast(getActivity(), R.drawable.icon_shakefailure, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}

	public void requestFinished(String result, String content) {
		try {
			MineFavoritePageInfo mineFavoritePageInfo = MineFavoritePageInfo.parseFromJson(result);
			if (mineFavoritePageInfo.code.equals("1")) {
				// Example: page 1 returns 10 items with isLastPage false, so the list is replaced
				// and pageNumber becomes 2 for the next pull-up.
				if (pageNumber == 1) {
					MineFavoritePageInfo pageInfo = MineFavoritePageInfo.parseFromJson(result);
					if (pageInfo.favoriteDatas.size() > 0) {
						adapter.getItems().clear();
						adapter.setItems(pageInfo.favoriteDatas);
						adapter.notifyDataSetChanged();
						refreshListView.onRefreshComplete();
						isLastPage = pageInfo.isLastPage;
						pageNumber++;
					}
					else {
						// An empty first page shows "You haven't favorited any holiday routes" and
						// blocks further pull-up.
						loadingLayout.showMessage("没有收藏任何度假线路哦");
						isLastPage = true;
					}

					refreshListView.setLastPage(isLastPage);
				}
				else {
					MineFavoritePageInfo tagPageInfo = MineFavoritePageInfo.parseFromJson(result);
					if (tagPageInfo.favoriteDatas.size() > 0) {
						adapter.getItems().addAll(tagPageInfo.favoriteDatas);
						adapter.notifyDataSetChanged();

						refreshListView.onRefreshComplete();
						isLastPage = tagPageInfo.isLastPage;
						pageNumber++;
					}
					else {
						isLastPage = true;
					}
					refreshListView.setLastPage(isLastPage);
				}
				refreshListView.onRefreshComplete();
			} else {
				// On a non-"1" code the server's own message is shown as a long toast.
				Utils.showToast(getActivity(), R.drawable.icon_shakefailure, mineFavoritePageInfo.message, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			// Any exception while parsing or applying the reply ends in the generic network toast.
			e.printStackTrace();
			Utils.showToast(getActivity(), R.drawable.icon_shakefailure, "哎呀，网络不给力\n请稍后再试试吧", 0);
		}
		// Runs on every path, so the refresh indicator always closes.
		refreshListView.onRefreshComplete();
	}
	
}
