/*
 * Shows a destination's comments as a pull-to-refresh list that pages through the
 * TRIP_DETAIL_COMMENT request, 15 comments at a time. The view is a LinearLayout that inflates its
 * own layout, hides the comment-entry bar and fetches page 1 from its constructor under the
 * loading layout. pageIndex is the page to ask for next: requestFinished advances it after each
 * non-empty page, and pull-down resets it to 1 so the next reply replaces the list. Pull-up asks
 * again only while the list says more data is left. Every reply, good or failed, ends the list's
 * refresh state.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.alsaria.travelnote.fuck.adapter.CommentAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家的评论: the destination's comments, a page of the travel detail screen. A LinearLayout that
 * inflates its own layout and asks for page 1 as soon as it is built.
 */
public class TravelDetailiInfoCommentListFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private LoadingLayout1 loadingLayout;
	private PullToRefreshListView listView;
	private CommentAdapter adapter;
	private final Context context;
	private final String destId;
	/**
	 * Starts at 1, and after each page arrives it names the next page to fetch.
	 */
	private int pageIndex = 1;
	private final int pageSize = 15;
	/**
	 * Handed to the adapter, which shows this same list, so changes to it only need
	 * notifyDataSetChanged.
	 */
	private final List<TravelList> comments = new ArrayList<TravelList>();

	public TravelDetailiInfoCommentListFragment(Context context, String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		inflate(context, R.layout.microtravel_detaili_info_commentlist_fragment, this);
		listView = (PullToRefreshListView) findViewById(R.id.ptrfealv);
		listView.setOnRefreshListener(this);
		loadingLayout = (LoadingLayout1) findViewById(R.id.load_comment);
		findViewById(R.id.edit_comment_ll).setVisibility(View.GONE);
		loadComments(true);
	}

	private void loadComments(boolean showLoading) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("destId", destId);
		params.addIntParam("pageIndex", pageIndex);
		params.addIntParam("pageSize", pageSize);
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				requestFinished(response);
			}

			@Override
			public void onFailure(int code, Throwable error) {
				requestFailure(error);
			}
		};
		// Only the first load goes through the loading layout; refreshes and paging request
		// directly without it.
		if (showLoading) {
			loadingLayout.fetchData(Urls.UrlEnum.TRIP_DETAIL_COMMENT, params, callback);
		} else {
			ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_COMMENT, params, callback);
		}
	}

	/** A non-empty page is added (page 1 replaces the list); an empty or failed first page shows the empty state. */
	public void requestFinished(String response) {
		TravelJson json = new Gson().fromJson(response, TravelJson.class);
		// Only a reply with code 1 and at least one comment counts as data. Anything else,
		// including JSON that parses to null, falls to the empty branch.
		if (json != null && json.code == 1 && json.data != null && json.data.list != null && json.data.list.size() > 0) {
			// Page 1 means a first load or a pull-down, so old comments are dropped before the new
			// ones are added.
			if (pageIndex == 1) {
				comments.clear();
			}
			pageIndex++;
			comments.addAll(json.data.list);
			// More data is offered only when hasNext is the text "true"; an empty or any other
			// value ends paging. Example: page 1 with hasNext "true" leaves pageIndex at 2, and
			// pull-up then asks for page 2.
			listView.setNoMoreData(TextUtils.isEmpty(json.data.hasNext) || !"true".equals(json.data.hasNext));
			if (adapter == null) {
				// The adapter is built on the first non-empty page and reused afterwards.
				adapter = new CommentAdapter(context, null, comments, 1);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (pageIndex == 1) {
			// An empty or rejected reply after the first page leaves the shown list as it is.
			loadingLayout.showMessage(getResources().getString(R.string.no_comment));
		}
		listView.onRefreshComplete();
	}

	public void requestFailure(Throwable error) {
		listView.onRefreshComplete();
		ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the end of the list, pull-up fetches nothing but still ends the refresh so the
		// indicator stops.
		if (!listView.isNoMoreData()) {
			loadComments(false);
		} else {
			listView.onRefreshComplete();
		}
	}
}
