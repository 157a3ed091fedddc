/*
 * Shows a place's comment summary and a paged list of its comments inside an outer scrolling page.
 * The constructor receives the score list, the total count and the outer MyScrollView. onCreate
 * reads productId, onCreateView finds the views, and onActivityCreated fills the score block and
 * asks for page 1. Each reply comes back through requestFinished, which fills the adapter,
 * attaches the pull-to-refresh list on the first page and advances pageIndex. Pull-down restarts
 * at page 1 and pull-up asks for pageIndex, while onScrollStateChanged hands scrolling between the
 * outer scroll view and the list by toggling setScrollable.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.TicketDetailFootRecommentAdapter;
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

@SuppressLint("ValidFragment")
public class TicketDetailFootRecommentFragment  extends BaseFragment implements AbsListView.OnScrollListener,OnRefreshListener2<ListView>{
	private LoadingLayout loadingLayout;
	/**
	 * Next 1-based page to request. requestFinished advances it only after a successful reply, so
	 * pull-up always asks for the page after the last one loaded; for example, after page 1 loads
	 * it becomes 2 and the next pull-up sends page=2.
	 */
	private  int pageIndex = 1;
	/**
	 * 分页Flag
	 */
	private boolean lastPage = false;
	private String productId;
	public Bundle arguments;
	private DisplayMetrics displayMetrics;
	/**
	 * 自定义listview
	 */
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TicketDetailFootRecommentAdapter adapter ;
	/**
	 * Latest parsed reply. onPullUpToRefresh reads its last-page flag, and while it is still null
	 * no further page is requested.
	 */
	private RecommentResponse response;
	
    private TextView countText;
	private TextView mainNameText;
	private TextView scoreText1;
	private TextView scoreText2;
	private TextView scoreText3;
	private TextView scoreText4;
	private StarView mainStar;
	private StarView starOne;
	private StarView starTwo;
	private StarView starThree;
	private StarView starFour;
	private TextView mainScoreText;
	
	private LinearLayout listContainer;
	private LinearLayout scoreContainer;
	private TextView nameText4;
	private TextView nameText3;
	private TextView nameText2;
	private TextView nameText1;
    
    private ArrayList<PlaceCmtScore> scores;
    private String totalCount;
	private com.tellevio.android.view.MyScrollView scrollView;
    /**
     * The fragment also needs arguments carrying a non-empty productId before onCreate, which
     * reads getArguments() without a null check.
     */
    public TicketDetailFootRecommentFragment(MyScrollView myScrollView ,ArrayList<PlaceCmtScore> scores,String totalCount){
    	this.scores  = scores;
    	this.totalCount = totalCount;
    	this.scrollView = myScrollView;
    }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the layout
    	loadingLayout = (LoadingLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ticket_detial_foot_recomments, null);
    	listContainer = (LinearLayout)loadingLayout.findViewById(R.id.lv_foot_item_parent);
    	mainStar = (StarView) loadingLayout.findViewById(R.id.sv_foot_main_item_star);
    	starOne = (StarView) loadingLayout.findViewById(R.id.sv_foot_item_one_star);
    	starTwo = (StarView) loadingLayout.findViewById(R.id.sv_foot_item_two_star);
    	starThree = (StarView) loadingLayout.findViewById(R.id.sv_foot_item_three_star);
    	starFour = (StarView) loadingLayout.findViewById(R.id.sv_foot_item_four_star);
    	
    	mainScoreText = (TextView) loadingLayout.findViewById(R.id.tv_foot_main_item_score);
    	scoreText1 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_score1);
    	scoreText2 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_score2);
    	scoreText3 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_score3);
    	scoreText4 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_score4);
    	countText = (TextView) loadingLayout.findViewById(R.id.tv_recomment_count);
    	
    	nameText4 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_title4);
    	nameText3 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_title3);
    	nameText2 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_title2);
    	nameText1 = (TextView) loadingLayout.findViewById(R.id.tv_foot_item_title1);
    	mainNameText = (TextView) loadingLayout.findViewById(R.id.tv_foot_main_item_title);
    	scoreContainer = (LinearLayout)loadingLayout.findViewById(R.id.ly_foot_main_item);
    	// The list is inflated here but stays detached; requestFinished adds it to listContainer
    	// once the first page of data arrives.
    	refreshListView  = (PullToRefreshListView) inflater.inflate(R.layout.pulltorefresh_listview, null);
		return loadingLayout;
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		productId = arguments.getString("productId");
		// An empty productId finishes the host activity, since every comment request here is built
		// from it as placeId.
		if(StringUtils.equalsNullOrEmpty(productId)){
			getActivity().finish();
		}
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		countText.setText( "(" + totalCount + "条)");
		if(scores != null && scores.size() > 0){
			// scoreCount counts the non-main entries seen so far and picks which of the four
			// sub-score rows gets each one; the main entry undoes its increment so it takes no
			// row. Example: [A, Main, B, C] puts A in row 1, Main in the main block, B in row 2
			// and C in row 3; a fifth non-main entry matches no branch and is not shown.
			int scoreCount = 0;
			for(PlaceCmtScore score: scores){
				scoreCount ++ ;
				if(score.isMain()){
			    	mainNameText.setText(score.getName() + "");
					mainStar.setRating(score.getScore());
					mainScoreText.setText(score.getScore() + "");
					scoreCount --;
				}else if(scoreCount == 1){
			    	nameText1.setText(score.getName() + "");
					starOne.setRating(score.getScore());
					scoreText1.setText(score.getScore() + "分");
				}else if(scoreCount == 2){
			    	nameText2.setText(score.getName() + "");
					starTwo.setRating(score.getScore());
					scoreText2.setText(score.getScore() + "分");
				}else if(scoreCount == 3){
			    	nameText3.setText(score.getName() + "");
					starThree.setRating(score.getScore());
					scoreText3.setText(score.getScore() + "分");
				}else if(scoreCount == 4){
			    	nameText4.setText(score.getName() + "");
					starFour.setRating(score.getScore());
					scoreText4.setText(score.getScore() + "分");
				}
			}				
		}else{
			// Null or empty scores hide the whole summary block.
			scoreContainer.setVisibility(View.GONE);
		}
		listView = refreshListView.getRefreshableView();
		adjustListHeight(listView);
		refreshListView.setOnRefreshListener(this);
		adapter = new TicketDetailFootRecommentAdapter(getActivity(),displayMetrics);
		listView.setAdapter(adapter);
		refreshListView.setOnScrollListener(this);
		pageIndex = 1;
		// The first page goes through loadingLayout, while refreshes and later pages go through
		// HttpUtils; both pass this fragment as the target for requestFinished or requestFailure.
		loadingLayout.requestGetWithUrl(null, "api.com.comment.getPlaceComment", 0, "placeId=" + productId + "&page="+ pageIndex, this);		
	}
    /**
     * 
     * @描述：调整刷新Listview的高度
     *
     * @param listView
     */
    private void adjustListHeight(ListView listView){
    	// The list is sized to the full screen height in pixels, for example 1920 on a 1080×1920
    	// display, not to its rows; requestFinished repeats this after page 1 loads.
    	ViewGroup.LayoutParams params= listView.getLayoutParams();
    	params.height=displayMetrics.heightPixels;
    	listView.setLayoutParams(params);
    }
    /**
     * 
     * @描述：滑动到顶部
     *
     */
    public final void scrollToTop(){
		// Does nothing until at least one comment row exists; otherwise jumps to the first row and
		// re-enables scrolling of the outer page.
		if(adapter != null && adapter.getCount() > 0){
			listView.setSelection(0);
    		scrollView.setScrollable(true);
		}
	}
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.getScrollY();
		// Index of the last visible child: first visible 8 with 3 children gives 10, and with 10
		// adapter rows, 10 >= 10 counts as reaching the end.
		int itemPosition = view.getFirstVisiblePosition();
		int lastItemPostion = itemPosition + view.getChildCount() -1;
		if(lastItemPostion >= adapter.getCount()){
			// Once scrolling stops at the end, the outer page is locked, and the pull-to-refresh
			// view gets setmIsBeingDragged(true) and isParamentMyScroll set.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollView.setScrollable(false);
				refreshListView.setmIsBeingDragged(true);
				refreshListView.isParamentMyScroll = true;
			}
		}
		// Stopping with the first row visible hands scrolling back to the outer page.
		if(itemPosition == 0  && scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			//返回到Listview顶部
			scrollView.setScrollable(true);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 1 makes requestFinished treat the reply as a first page, so the old
		// rows are cleared before the new ones are added.
		pageIndex = 1;
		lastPage = false;
		HttpUtils.getInstance().doGet(null, "api.com.comment.getPlaceComment", 0, "placeId=" + productId + "&page="+ pageIndex, this);		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex already points past the last loaded page, so this asks for the next one. With
		// no earlier reply, or on the last page, it only ends the refresh indicator.
		if(response != null && !response.isLastPage()){
			HttpUtils.getInstance().doGet(null, "api.com.comment.getPlaceComment", 0, "placeId=" + productId + "&page="+ pageIndex, this);		
		}else{
			// 加载完毕
			refreshListView.onRefreshComplete();
		}
	}
	public void requestFailure(Throwable t, String strMsg) {
		// Ends the refresh indicator, so the pull gesture completes even when the request fails.
		this.refreshListView.onRefreshComplete();
		
	}
	public void requestFinished(String responseInfo, String requestUrl) {
		S.p("---ticketrecomment---requestFinished:" + responseInfo);
		if(getActivity() != null){
			((TicketDetailActivity) getActivity()).messageHandler.sendEmptyMessage(2);
		}
		response = new Gson().fromJson(responseInfo, RecommentResponse.class);
		// Only code 1 is handled as success. Any other code leaves the rows and pageIndex
		// unchanged and just ends the refresh.
		if(response.getCode() == 1){
			// On page 1 the old rows are cleared first, so a refresh replaces the list. Empty data
			// is found by matching the exact raw text "\"datas\":[]". The return then skips
			// advancing pageIndex, after the refresh is completed.
			if(pageIndex == 1){
				adapter.getRecommentList().clear();
				adapter.notifyDataSetChanged();
				if(responseInfo.contains("\"datas\":[]")){
					loadingLayout.showMessage("暂无点评");
					this.refreshListView.onRefreshComplete();
					return;  
				}
			}
			if(response.getDatas() != null){
				adapter.getRecommentList().addAll(response.getDatas());
				adapter.notifyDataSetChanged();
				if(pageIndex == 1){
					listView.setAdapter(adapter);
					adjustListHeight(listView);
					// The parent check stops a later page-1 reply, such as after pull-down, from
					// adding the same view twice, which Android rejects with an exception.
					if(refreshListView.getParent() != listContainer){
					    listContainer.addView(refreshListView);
					}
				}
			}
			pageIndex ++;
			lastPage = response.isLastPage();
			refreshListView.setLastPage(lastPage);
		}
		response.isLastPage();
		this.refreshListView.onRefreshComplete();
	}
}
