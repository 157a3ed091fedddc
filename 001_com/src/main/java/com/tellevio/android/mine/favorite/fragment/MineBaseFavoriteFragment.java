/*
 * Shows one category of the user's favorites as a paged pull-to-refresh list, and subclasses
 * supply the object type, the adapter and the empty-list text. Each onResume and each pull-down
 * reset pageNum to 1 and request that type's list, while a pull-up asks for the next page as long
 * as noMoreData is false. A parsed response with code 1 replaces the list when pageNum is 1 and
 * appends to it otherwise, and each non-empty page raises pageNum by one. pageNum, noMoreData, the
 * lazily built adapter and editMode are the state these steps share.
 */
package com.tellevio.android.mine.favorite.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.MineFavoritePageInfo;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TouchOperateListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshTouchListView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的收藏
 */
public abstract class MineBaseFavoriteFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<TouchOperateListView> {
	
	/**
	 * Object type code taken from the subclass in onCreate; it is sent as the objectType request
	 * parameter and picks the tracking title.
	 */
	private String favoriteType;
	private PullToRefreshTouchListView pullToRefreshListView;
	protected TouchOperateListView listView;
	private LoadingLayout1 loadingLayout;
	protected MineFavoriteBaseAdapter adapter;
	/**
	 * Next page to request: reset to 1 by onResume and pull-down, raised after each non-empty page
	 * is shown, and compared with 1 in handleResponse to choose between replacing and appending.
	 */
	private int pageNum = 1;// 页码
	private boolean noMoreData = false;
	/**
	 * Starts true; updateAdapter changes it, and subclasses copy it into a newly built adapter as
	 * its touch-scroll setting.
	 */
	protected boolean editMode = true;

	public MineBaseFavoriteFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// favoriteType must be set before getFavoriteTitle runs on the next line, because the
		// title is chosen from it.
		favoriteType = getFavoriteType();
		EventTracker.trackView(getActivity(), CmViews.MINEFAVORITEFRAGMENT, getFavoriteTitle());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_favorite_layout, null);
		initViews(view);
		return view;
	}

	/**
	 * 收藏标题
	 */
	private String getFavoriteTitle() {
		String title = "";
		// An empty or unrecognised type falls back to 门票; for example "HOTEL" gives 酒店 and "SHIP"
		// gives 邮轮.
		if (StringUtils.isEmpty(favoriteType)) {
			title = "门票";
		} else if (favoriteType.equals("PLACE")) {
			title = "门票";
		} else if (favoriteType.equals("PRODUCT")) {
			title = "线路";
		} else if (favoriteType.equals("SHIP")) {
			title = "邮轮";
		} else if (favoriteType.equals("HOTEL")) {
			title = "酒店";
		} else if (favoriteType.equals("VISA")) {
			title = "签证";
		} else if (favoriteType.equals("SECKILL")) {
			title = "特卖秒杀";
		} else {
			title = "门票";
		}
		return title;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading from page 1 on each resume makes the reply replace the list instead of being
		// appended to it.
		pageNum = 1;
		requestFavorites(false);
	}

	private void initViews(View view) {
		pullToRefreshListView = (PullToRefreshTouchListView) view.findViewById(R.id.favorite_tactic_listview);
		pullToRefreshListView.setOnRefreshListener(this);

		listView = (TouchOperateListView) pullToRefreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		listView.setDividerHeight(1);
		listView.setVerticalScrollBarEnabled(false);
		listView.setTouchScrollListener(new TouchScrollListener(this));
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
	}

	/**
	 * 更新适配器
	 */
	public boolean updateAdapter(boolean refresh) {
		// refresh true disables row touch-scrolling and false enables it; with no adapter yet the
		// mode is forced back to true and false is returned.
		editMode = !refresh;

		if (adapter == null) {
			editMode = true;
			return false;
		} else {
			if (refresh) {
				adapter.setTouchScrollEnabled(editMode);
				adapter.notifyDataSetChanged();
			} else {
				adapter.tags.clear();
				adapter.setTouchScrollEnabled(editMode);
				adapter.notifyDataSetChanged();
			}

			return true;
		}
	}

	/**
	 * 请求收藏列表
	 * 
	 * @param refresh
	 *            true 表示下拉刷新，false则表示初始化。
	 */
	private void requestFavorites(boolean refresh) {
		// 添加请求参数
		RequestParams params = new RequestParams();
		params.put("objectType", favoriteType);
		params.put("pageNum", pageNum);

		FavoriteListCallback callback = new FavoriteListCallback(this);
		// Pull gestures send the request directly; the initial load from onResume goes through the
		// loading layout, whose showEmpty is also used for an empty first page.
		if (refresh) {
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_FAVORITE_LIST, params, callback);
		} else {
			loadingLayout.load(ApiPaths.RequestType.MINE_FAVORITE_LIST, params, callback);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param pageInfo
	 */
	private void setFavoriteData(MineFavoritePageInfo pageInfo) {
		if (pageInfo.getFavoritesBeanList() != null && pageInfo.getFavoritesBeanList().size() > 0) {
			List<FavoriteData> dataList = pageInfo.getFavoritesBeanList();
			// The adapter is built on the first non-empty page and reused afterwards.
			if (adapter == null) {
				adapter = createAdapter();
			}
			adapter.getFavoriteList().clear();
			adapter.setFavoriteList(dataList);
			listView.setAdapter(adapter);
			pullToRefreshListView.onRefreshComplete();
			// Example: a first page with hasNext true leaves noMoreData false and pageNum at 2, so
			// the next pull-up requests page 2 and handleResponse appends it.
			noMoreData = pageInfo.isHasNext() ? false : true;
			pageNum++;
		} else {
			// An empty first page shows the subclass's empty message and stops further pull-ups;
			// pageNum stays unchanged.
			loadingLayout.showEmpty(getEmptyMessage());
			noMoreData = true;
		}
		pullToRefreshListView.setNoMoreData(noMoreData);
	}

	/**
	 * 添加列表数据
	 * 
	 * @param pageInfo
	 */
	private void appendFavoriteData(MineFavoritePageInfo pageInfo) {

		// Reached only when pageNum is above 1, which happens only after setFavoriteData has
		// created the adapter, so adapter is set here.
		if (pageInfo.getFavoritesBeanList() != null && pageInfo.getFavoritesBeanList().size() > 0) {
			List<FavoriteData> dataList = pageInfo.getFavoritesBeanList();
			adapter.getFavoriteList().addAll(dataList);
			adapter.notifyDataSetChanged();

			pullToRefreshListView.onRefreshComplete();
			noMoreData = pageInfo.isHasNext() ? false : true;
			pageNum++;
		} else {
			// An empty later page ends paging without changing the shown rows or pageNum.
			noMoreData = true;
		}
		pullToRefreshListView.setNoMoreData(noMoreData);
	}

	/**
	 * 处理响应
	 * 
	 * @param content
	 */
	public void handleResponse(String content) {
		Type type = new FavoritePageModelType(this).getType();
		CommonModel<MineFavoritePageInfo> commonModel = (CommonModel<MineFavoritePageInfo>) JsonUtil.fromJson(content, type);
		// A null model shows nothing; a parsed reply whose code is not 1 or whose data is null
		// shows the server's message. In every case the refresh indicator is finished below.
		if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
			if (pageNum == 1) {
				setFavoriteData(commonModel.data);
			} else {
				appendFavoriteData(commonModel.data);
			}
		} else if (commonModel != null) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, commonModel.getMessage(), 1);
		}
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * 请求失败
	 * 
	 * @param t
	 * @param strMsg
	 */
	public void requestFailure(Throwable t, String strMsg) {
		t.printStackTrace();
		pullToRefreshListView.onRefreshComplete();
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<TouchOperateListView> refreshView) { // 下拉刷新
		// Resetting pageNum makes handleResponse treat the reply as a fresh first page that
		// replaces the list.
		pageNum = 1;
		noMoreData = false;

		requestFavorites(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<TouchOperateListView> refreshView) { // 滑倒最底部
		// With noMoreData set, no request is sent and only the pull indicator is finished.
		if (!noMoreData) {
			requestFavorites(true);
		} else {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	protected abstract String getFavoriteType();

	public abstract MineFavoriteBaseAdapter createAdapter();

	protected abstract String getEmptyMessage();

}
