/*
 * Shows a place's comment page: a header of rating stars and scores built from the PlaceCmtScore
 * list given to the constructor, and a pull-to-refresh list of comments fetched one page at a
 * time. onCreate reads the arguments and display metrics, onCreateView inflates the layout and
 * finds the views, and onActivityCreated fills the header, sets up the list and sends the
 * first-page request with this fragment as its target. requestFinished parses each reply into the
 * adapter and advances page, which the two pull handlers reuse for their requests, while
 * requestFailure only ends the refresh indicator. onScrollStateChanged hands scrolling back and
 * forth between the outer MyScrollView and the list.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.adapter.TicketDetailFootRecommentAdapter;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.model.PlaceCmtScore;
import com.tellevio.android.model.RecommentResponse;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyScrollView;
import com.alsaria.base.view.StarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is suppressed because the fragment receives its data through a
 * constructor with parameters.
 */
@SuppressLint("ValidFragment")
public class HolidayRecommentFragment extends BaseFragment implements
		OnScrollListener, OnRefreshListener2<ListView> {

	/**
	 * Set only by the constructor; read once in onActivityCreated to fill the header.
	 */
	private ArrayList<PlaceCmtScore> scores;
	private int commentCount;
	/**
	 * Last parsed reply; it stays null until the first reply arrives, and onPullUpToRefresh reads
	 * it to decide whether another page exists.
	 */
	private RecommentResponse response;
	private ListView listView;
	private TicketDetailFootRecommentAdapter adapter;
	/**
	 * Next page number to request: reset to 1 for the first load and on pull-down, and raised by
	 * one after each reply whose code is 1.
	 */
	private int page = 1;
	MyScrollView scrollView;
	private PageDataCache pageCache;
	private LoadingLayout loadingLayout;
	private LinearLayout emptyCommentLayout;
	private PullToRefreshListView commentList;
	private StarView totalStar, star1, star2, star3, star4;
	private TextView commentCountText;
	private TextView totalScoreText, score1Text, score2Text, score3Text,
			score4Text;
	private TextView name1Text, name2Text, name3Text, name4Text, totalNameText;
	private DisplayMetrics displayMetrics;
	public Bundle arguments;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a "placeId" string, because every request built later reads it
		// from here.
		arguments = getArguments();
		displayMetrics = new DisplayMetrics();
		// The screen metrics are filled here, before onActivityCreated runs, which needs them for
		// the list height and the adapter.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		pageCache = ((LvmmApplication) getActivity().getApplicationContext()).pageCache;
	}

	/**
	 * The score list must not be null, because onActivityCreated calls size() on it.
	 */
	public HolidayRecommentFragment(ArrayList<PlaceCmtScore> scores, int commentCount) {

		this.scores = scores;
		this.commentCount = commentCount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is a LoadingLayout, which later sends the first request and shows the
		// empty-list message.
		loadingLayout = (LoadingLayout) LayoutInflater.from(this.getActivity())
				.inflate(R.layout.place_detail_comment_layout, null);
		scrollView = (MyScrollView) loadingLayout
				.findViewById(R.id.ticket_comment_scrollview);
		totalStar = (StarView) loadingLayout.findViewById(R.id.sv_total);
		star1 = (StarView) loadingLayout.findViewById(R.id.sv_score1);
		star2 = (StarView) loadingLayout.findViewById(R.id.sv_score2);
		star3 = (StarView) loadingLayout.findViewById(R.id.sv_score3);
		star4 = (StarView) loadingLayout.findViewById(R.id.sv_score4);
		totalScoreText = (TextView) loadingLayout
				.findViewById(R.id.totalscoreText);
		score1Text = (TextView) loadingLayout.findViewById(R.id.score1Text);
		score2Text = (TextView) loadingLayout.findViewById(R.id.score2Text);
		score3Text = (TextView) loadingLayout.findViewById(R.id.score3Text);
		score4Text = (TextView) loadingLayout.findViewById(R.id.score4Text);
		commentCountText = (TextView) loadingLayout
				.findViewById(R.id.commentCountText);
		commentList = (PullToRefreshListView) loadingLayout
				.findViewById(R.id.commentList);
		name4Text = (TextView) loadingLayout.findViewById(R.id.name4Text);
		name3Text = (TextView) loadingLayout.findViewById(R.id.name3Text);
		name2Text = (TextView) loadingLayout.findViewById(R.id.name2Text);
		name1Text = (TextView) loadingLayout.findViewById(R.id.name1Text);
		totalNameText = (TextView) loadingLayout.findViewById(R.id.totalText);
		emptyCommentLayout = (LinearLayout) loadingLayout
				.findViewById(R.id.emptyCommentLayout);
		return loadingLayout;
	}
	boolean created=false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		created = true;
		// Returning false leaves every touch unconsumed, so the scroll view keeps its own
		// handling.
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		commentCountText.setText("(" + commentCount + ")");
		// The header is filled only when the constructor supplied at least one score.
		if (scores.size() <= 0) {
			emptyCommentLayout.setVisibility(View.GONE);
			
		} else {
			// i counts only the entries not named "总体" and picks one of the four header slots;
			// entries past the fourth are not shown.
			int i = 0;
			for (PlaceCmtScore score : scores) {
				i++;
				// The entry with this exact name fills the total row instead of a numbered slot.
				if (score.getName().equals("总体")) {
					totalNameText.setText("" + score.getName());
					totalStar.setRating(score.getScore());
					totalScoreText.setText("" + score.getScore());
					// Undoing the increment keeps the total entry from using up a slot: for [A,
					// 总体, B], A goes to slot 1 and B to slot 2.
					i--;
				} else {
					if (i == 1) {
						name1Text.setText("" + score.getName());
						// star1
						star1.setRating(score.getScore());
						score1Text.setText(score.getScore() + "分");
					} else if (i == 2) {
						name2Text.setText("" + score.getName());
						star2.setRating(score.getScore());
						score2Text.setText(score.getScore() + "分");
					} else if (i == 3) {
						name3Text.setText("" + score.getName());
						star3.setRating(score.getScore());
						score3Text.setText(score.getScore() + "分");
					} else if (i == 4) {
						name4Text.setText("" + score.getName());
						star4.setRating(score.getScore());
						score4Text.setText(score.getScore() + "分");
					}
				}
			}
		}
		// The refreshable view inside the pull-to-refresh widget is the ListView that gets the
		// adapter and scroll listener.
		listView = commentList.getRefreshableView();
		ListView lv = this.listView;
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		// The list is fixed at the full display height in pixels instead of its measured height.
		lp.height = displayMetrics.heightPixels;
		lv.setLayoutParams(lp);
		commentList.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		adapter = new TicketDetailFootRecommentAdapter(getActivity(), displayMetrics);
		listView.setAdapter(adapter);
		// The first request asks for page 1; its reply clears the adapter list before the new
		// items are added.
		page = 1;
		loadingLayout.requestGetWithUrl(null, "api.com.comment.getProductComment", 0,""
				+"productId="+this.arguments.getString("placeId")+"&page="+page, this);
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> listListPullToRefreshBase) {
		// Pull-down starts again from page 1, so requestFinished replaces the list instead of
		// appending to it.
		page = 1;
		HttpUtils.getInstance().doGet(null,
				"api.com.comment.getPlaceComment", 0, "placeId="+this.arguments.getString("placeId")+"&page=" + page, this);

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> listListPullToRefreshBase) {
		// Another page is requested only after a reply has arrived and it was not marked last;
		// otherwise the indicator simply closes.
		if (response != null && !response.isLastPage()) {
			HttpUtils.getInstance().doGet(null,
					"api.com.comment.getPlaceComment", 0, "placeId="+this.arguments.getString("placeId")+"&page=" + page, this);
		} else {
			commentList.onRefreshComplete();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.getScrollY();
		// The last visible row is firstVisibleItem + childCount - 1: with first 3, 8 children and
		// 10 adapter items, 3 + 8 - 1 = 10 >= 10 and the list takes over.
		int firstVisibleItem = view.getFirstVisiblePosition();
		// the list reached its end: let the list take over scrolling from the outer scroll view
		if (view.getChildCount() + firstVisibleItem - 1 >= adapter
				.getCount()) {
			scrollView.setScrollEnabled(false);
			commentList.setmIsBeingDragged(true);
			commentList.isParamentMyScroll = true;
		}
		// Back at the top row, the outer scroll view may scroll again.
		if (firstVisibleItem == 0) {
			scrollView.setScrollEnabled(true);

		}
	}
	public void requestFailure(Throwable error, String msg) {
		// A failed request leaves the list unchanged and only stops the refresh animation.
		commentList.onRefreshComplete();
	}

	public void requestFinished(String json, String p) {
		// The whole reply is parsed into RecommentResponse; only code 1 changes the list or the
		// page.
		response = new Gson().fromJson(json, RecommentResponse.class);
		if(response.getCode() == 1){
			if (page == 1) {
				// An empty data array on the first page shows a message in the loading layout; the
				// check matches the JSON text exactly.
				if (json.contains("\"datas\":[]")) {
					loadingLayout.showMessage("还没有点评呢");
				}
				// Clearing only on page 1 makes later pages append to what is already shown.
				adapter.getRecommentList().clear();
			}
			if (response.getDatas() != null) {
				adapter.getRecommentList().addAll(response.getDatas());
				adapter.notifyDataSetChanged();
				if (page == 1) {
					// The adapter is set again on the first page so the list shows the newly
					// filled data.
					listView.setAdapter(adapter);
				}
			}
			// After page n is handled, page holds n + 1, so the next pull-up fetches the following
			// page.
			page++;
			// The widget is told whether this was the last page.
			commentList.setLastPage(response.isLastPage());
			
		}
		response.isLastPage();
		// Called after every reply, whatever its code, so the pull indicator always closes.
		commentList.onRefreshComplete();

	}
}
