/*
 * Base fragment for a favorites list of one object type, loaded page by page from
 * MINE_FAVORITE_LIST. Subclasses supply the type, the empty-list tip and the adapter. onResume and
 * pull-down reset to page 1, and pull-up asks for the current pageNum. Each response reaches
 * onResponse through FavoriteResponseHandler, where pageNum decides whether the list is replaced
 * or appended to. Each non-empty page increments pageNum and sets noMoreData from hasNext, and
 * that flag decides whether a pull-up sends a request.
 */
package com.tellevio.android.favorite.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TouchOperateListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshTouchListView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

/**
 * 收藏列表页面基类
 */
public abstract class MineBaseFavoriteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<TouchOperateListView> {

	/** 下拉刷新列表控件. */
	private PullToRefreshTouchListView pullRefreshListView;

	/**
	 * Carries loads that are not pull-to-refresh, and shows the empty tip when the first page has
	 * no items.
	 */
	private LoadingLayout1 loadingLayout;

	// 收藏列表
	protected TouchOperateListView listView;

	/**
	 * Page number sent with the next request; while it is 1, the response replaces the list
	 * instead of extending it.
	 */
	private int pageNum = 1;

	protected MineFavoriteBaseAdapter adapter;
	
	/**
	 * Set when a page is empty or hasNext is false; a pull-up then only ends the refresh without a
	 * request.
	 */
	private boolean noMoreData = false;
	
	private String objectType;

	/**
	 * Subclasses pass this to setTouchScrollEnable when they create their adapter; updateAdapter
	 * sets it to false after a pull-to-refresh.
	 */
	protected boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// objectType must be set before tracking, because getTitle reads it.
		objectType = getObjectType();
		EventTracker.trackPageView(getActivity(), CmViews.MINEFAVORITEFRAGMENT,getTitle());
	}

	/**
	 * 加载收藏列表布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_favorite_layout, null);
		initViews(rootView);
		return rootView;
	}

	protected abstract String getObjectType();

	protected abstract String getEmptyTip();

	/**
	 * Maps the object type to the title sent with the page-view event. For example "SHIP" gives
	 * 邮轮, while an empty value, "PLACE" or any unlisted type gives 门票.
	 */
	private String getTitle() {
		String title = "";

		if (StringUtils.isEmpty(objectType)) {
			title = "门票";
		} else if (objectType.equals("PLACE")) {
			title = "门票";
		} else if (objectType.equals("PRODUCT")) {
			title = "线路";
		} else if (objectType.equals("SHIP")) {
			title = "邮轮";
		} else if (objectType.equals("HOTEL")) {
			title = "酒店";
		} else if (objectType.equals("VISA")) {
			title = "签证";
		}else if (objectType.equals("SECKILL")) {
			title = "特卖秒杀";
		} else {
			title = "门票";
		}

		return title;
	}
	
	/**
	 * Called only when a non-empty first page arrives and no adapter exists yet.
	 */
	public abstract MineFavoriteBaseAdapter createAdapter();

	@Override
	public void onResume() {
		super.onResume();
		// Going back to page 1 makes the response replace the list, so each resume reloads from
		// the start.
		pageNum = 1;
		loadFavorites(false);
	}

	/**
	 * 初始化布局
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		pullRefreshListView = (PullToRefreshTouchListView) rootView.findViewById(R.id.favorite_tactic_listview);
		pullRefreshListView.setOnRefreshListener(this);
		listView = pullRefreshListView.getRefreshableView();
		Drawable divider = new ColorDrawable(getResources().getColor(R.color.color_dddddd));
		// 设置listView间隔区域的颜色
		listView.setDivider(divider);
		// 设置listViewi间隔区域的高度
		listView.setDividerHeight(1);
		// 隐藏滚动条
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnScrollItemListener(new FavoriteScrollListener(this));
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
	}

	/**
	 * 更新adapter
	 */
	public boolean updateAdapter(boolean isPullToRefresh) {
		boolean result = true;
		isFirstLoad = !isPullToRefresh;
		if (adapter == null) {
			isFirstLoad = true;
			result = false;
		} else {
			if (isPullToRefresh) {
				adapter.setTouchScrollEnable(isFirstLoad);
				adapter.notifyDataSetChanged();
			} else {
				adapter.selectedKeys.clear();
				adapter.setTouchScrollEnable(isFirstLoad);
				adapter.notifyDataSetChanged();
			}
		}
		return result;
	}

	private void loadFavorites(boolean isPullToRefresh) {
		RequestParams params = new RequestParams();
		params.put("objectType", objectType);
		params.put("pageNum", pageNum);
		FavoriteResponseHandler handler = new FavoriteResponseHandler(this);
		// Pull loads go straight through RequestSender; other loads go through the loading layout.
		if (isPullToRefresh) {
			RequestSender.request(getActivity(), CmsConstants.ApiEndpointType.MINE_FAVORITE_LIST, params, handler);
		} else {
			loadingLayout.loadData(CmsConstants.ApiEndpointType.MINE_FAVORITE_LIST, params, handler);
		}
	}

	private void handleFirstPage(MineFavoritePageInfo.RopMyFavoritesResponse response) {
		List<MineFavoritePageInfo.FavoriteData> list = null;
		// A null response or an empty list on page 1 shows the empty tip and stops further pull-up
		// loads.
		if (response == null || response.favoritesBeanList.size() <= 0) {
			noMoreData = true;
			loadingLayout.showEmptyView(getEmptyTip());
		} else {
			list = response.favoritesBeanList;
			if (adapter == null) {
				adapter = createAdapter();
			}
			// The adapter may be reused from an earlier load, so its old items are cleared before
			// the new page is set.
			adapter.getFavoriteDataList().clear();
			adapter.setFavoriteDataList(list);
			listView.setAdapter(adapter);
			pullRefreshListView.onRefreshComplete();
			// noMoreData is the inverse of hasNext; pageNum moves from 1 to 2, so the next pull-up
			// asks for page 2.
			noMoreData = response.hasNext ? false : true;
			pageNum++;
		}
		pullRefreshListView.setNoMoreData(noMoreData);
	}

	/**
	 * Appends a later page to the adapter that the first page created; an empty page only marks
	 * the end.
	 */
	private void handleNextPage(MineFavoritePageInfo.RopMyFavoritesResponse response) {
		List<MineFavoritePageInfo.FavoriteData> list = null;
		if (response == null || response.favoritesBeanList.size() <= 0) {
			noMoreData = true;
		} else {
			list = response.favoritesBeanList;
			adapter.getFavoriteDataList().addAll(list);
			adapter.notifyDataSetChanged();
			pullRefreshListView.onRefreshComplete();
			noMoreData = response.hasNext ? false : true;
			pageNum++;
		}
		pullRefreshListView.setNoMoreData(noMoreData);
	}

	public void onResponse(String response) {
		MineFavoritePageInfo pageInfo = (MineFavoritePageInfo) JsonUtil.fromJson(response, new TypeToken<MineFavoritePageInfo>() {
		}.getType());
		// A result counts as success only when it parses, its code is 1 and data is present. Any
		// other code shows the server message. Every path ends the refresh.
		if (pageInfo != null && pageInfo.getCode() == 1 && pageInfo.data != null) {
			if (pageNum == 1) {
				handleFirstPage(pageInfo.data);
			} else {
				handleNextPage(pageInfo.data);
			}
			pullRefreshListView.onRefreshComplete();
		} else if (pageInfo != null) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, pageInfo.getMessage(), Toast.LENGTH_LONG);
		}
		pullRefreshListView.onRefreshComplete();
	}

	/**
	 * Leaves pageNum and noMoreData unchanged, so the next pull-up asks for the same page again.
	 */
	public void requestFailure(Throwable arg0, String arg1) {
		arg0.printStackTrace();
		pullRefreshListView.onRefreshComplete();
		ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<TouchOperateListView> refreshView) {
		// Clears the end-of-list flag as well, so pull-up works again after a refresh.
		pageNum = 1;
		noMoreData = false;
		loadFavorites(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<TouchOperateListView> refreshView) {
		if (noMoreData) {
			pullRefreshListView.onRefreshComplete();
		} else {
			loadFavorites(true);
		}
	}
}
