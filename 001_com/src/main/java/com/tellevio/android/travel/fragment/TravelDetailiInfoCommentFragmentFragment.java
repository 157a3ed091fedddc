/*
 * Shows the comment list for one trip item and lets the user add or delete comments. onViewCreated
 * binds the views, then initData reads the arguments, configures the action bar and requests the
 * first comment page. Every network reply comes back through requestFinished or requestFailure,
 * which branch on the request's method string. Each first comment page also triggers a likes
 * request that fills the list header. commentCount is kept as a decimal string and counted up or
 * down locally; finishWithResult compares it with the value at open to decide whether to return a
 * result to the caller.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.CommentListAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.TravelDetailiInfoCommentHeader;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.manager.login.LoginUserStore;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 微游 详情 评论 Fragment
 *
 */
@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class TravelDetailiInfoCommentFragmentFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	public View rootView;
	private TextView commentDeleteView; //删除评论
	private String objectId;
	private String objectType;
	private String tripId;
	// Always a decimal string ("0" when no count was passed), because add and delete parse it with
	// Integer.parseInt.
	public String commentCount;	//评论数量
	// Snapshot of commentCount at open, compared in finishWithResult.
	public String originalCommentCount;
	private String imageUrl;
	private String imageMemo;
	public String segmentPath;
	private String praiseCount;
	// 1-based number of the next page to request; it is advanced only after a successful
	// comment-list reply.
	private int pageIndex= 1;
	private List<TravelList> comments = new ArrayList<TravelList>();
	private List<TravelList> likeList = new ArrayList<TravelList>();
	private PullToRefreshListView listView;
	private CommentListAdapter commentAdapter;
	private TravelDetailiInfoCommentHeader headerView;
	// Set by deleteComment and read when the delete reply arrives, to know which list entry to
	// remove.
	private int selectedPosition = -1;
	private TextView sendButton;
	private LinearLayout editLayout ;
	public boolean isLoadTravelDetails = false; //判断是否评论或点赞过，加载了游小记详情
	public String position = "-1"; // 返回游小记详情时，需要刷新的游小记详情的位置
	public TravelDetailiInfoCommentFragmentFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_comment_fragment_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addContentView(rootView);
		bindViews();
		initData();
		CmViewTracker.track(getActivity(), CmViews.PRODUCTDETAIL_RECOMMENT,"微游");
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A user who is no longer logged in on return has the flag cleared, so finishWithResult
		// does not report it.
		if(isLoadTravelDetails && !LoginUserStore.isLogin(getActivity())){
			isLoadTravelDetails = false; 
		}
	}
	
	
	private void initData(){
		Bundle bundle = null;
		bundle = getArguments();
		if(bundle == null){
			getActivity().finish();
		}
		String title = bundle.getString("title");
		objectId = bundle.getString("objectId");
		tripId = bundle.getString("tripId");
		commentCount = bundle.getString("commentCount");
		// Defaulting to "0" keeps the later Integer.parseInt calls from failing on an empty or
		// missing count.
		commentCount = TextUtils.isEmpty(commentCount) ? "0" : commentCount;
		// Taken after the "0" default, so an empty argument and a count that never changed compare
		// as equal.
		originalCommentCount = commentCount;
		segmentPath = bundle.getString("segmentPath");
		objectType = bundle.getString("objectType");
		imageUrl = bundle.getString("imageUrl");//头部分享图片
		imageMemo = bundle.getString("imageMemo");//头部分享标题
		praiseCount = bundle.getString("praiseCount");//头部点赞数
		String postion1 = bundle.getString("position");
		//可能位置，在传递时为-1 避免这种情况下替换掉 加判断。
		if(!TextUtils.isEmpty(postion1)){
			position = postion1;
		}
		
		//头部处理
		((LvmmBaseActivity)getActivity()).getSupportActionBar().show();
		ActionBarView bar = new ActionBarView((LvmmBaseActivity)getActivity(),true);
		bar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		
		// The LengthFilter also applies to setText, so the title shown is cut to at most 8
		// characters.
		bar.getTitleView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        bar.getTitleView().setText(title);
        bar.getRightButton().setVisibility(View.INVISIBLE);
        
		// The first page is loaded with the loading layout's bar; pull refreshes later load
		// without it.
		loadComments(true);
	}
	
		/**
	 * 结束界面，将重置结果传递回去
	 */
	public void finishWithResult(){
		// A result is set only when something changed; for example, opening with "3" and adding
		// one comment gives "4", so result code 400 carries changeCommentCount "4".
		if(!originalCommentCount.equals(commentCount) || isLoadTravelDetails){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("changeCommentCount", commentCount);
			bundle.putString("segmentPath", segmentPath);
			bundle.putBoolean("isLoadTravelDetails",isLoadTravelDetails);
			if(!"-1".equals(position)){//只有在不等于-1时才更新值
				bundle.putString("position",position);
			}
			intent.putExtras(bundle);
			getActivity().setResult(400,intent);
		}
		// Hides the soft keyboard first, when a focused view with a window token exists, so it
		// does not stay up after the activity closes.
		if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		getActivity().finish();
	}
	
	//初始化Header
	private void loadLikeList(boolean showLoadingBar){
		RequestParams params = new RequestParams();
		params.put("objectId", objectId);
		// The type is always "segment" here, whatever objectType was passed in the arguments.
		params.put("objectType", "segment");
		params.put("pageIndex", "1");
		// Only the first 6 likers are fetched; the header is built from this single page.
		params.put("pageSize", "6");
		if(showLoadingBar){
			loadingLayout.get(Urls.UrlEnum.TRIP_LIKE_LIST, params, new LikeListLoadingHandler(this));
		}else{
			HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_LIKE_LIST, params, new LikeListHandler(this));
		}
	}
	
	private void loadComments(boolean showLoadingBar){
		RequestParams params = new RequestParams();
		params.put("objectType", objectType);
		params.put("tripId", tripId);
		params.put("objectId", objectId);
		// Sends the current pageIndex with 15 items per page; because requestFinished increments
		// it on success, a pull-up asks for the following page.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 15);
		CommentListHandler callback = new CommentListHandler(this);
		if(showLoadingBar){
			loadingLayout.get(Urls.UrlEnum.TRIP_COMMENT_LIST, params,callback);
		}else{
			HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_COMMENT_LIST, params, callback);
		}
		
	}
	
	public void requestFinished(String response, String method){
		// Dispatch is by the method string of each Urls.UrlEnum, so every request type must keep a
		// distinct method.
		if(Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(method)){// 评论
			TravelJson travelComment = null;
			Gson gson = new Gson();
			travelComment = gson.fromJson(response, TravelJson.class);
			// A first-page reply collapses the header with a negative top padding and clears old
			// comments, so a pull-down refresh replaces the list instead of appending to it.
			if(pageIndex == 1){
				if(headerView != null && headerView.getVisibility() == View.VISIBLE){
					headerView.setVisibility(View.GONE);
					headerView.setPadding(0, -headerView.getHeight(), 0, 0);
				}
				comments.clear();
			}
			if(pageIndex == 1){
				// A like-list refresh follows every first page, silently, and it is what makes the
				// header visible again.
				loadLikeList(false);
			}
			if(travelComment != null && travelComment.code == 1 && travelComment.data != null){
				// The input bar appears only after a successful reply, even when that reply holds
				// no comments.
				editLayout.setVisibility(View.VISIBLE);
				if(travelComment.data.list != null && travelComment.data.list.size() > 0){
					commentInput.setVisibility(View.VISIBLE);
					travelComment.data.list.get(0).likeCount = commentCount;//把点赞数插入到第一条数据中，最后取
					comments.addAll(travelComment.data.list);
				}
				
				// Advances even when the page was empty, as long as the reply succeeded.
				pageIndex++;
				// Only the exact string "true" means more pages; null, empty or any other value
				// ends paging.
				if(TextUtils.isEmpty(travelComment.data.hasNext) 
						|| !"true".equals(travelComment.data.hasNext)){
					listView.setNoMoreData(true);
				}else{
					listView.setNoMoreData(false);
				}
			}else{//评论为空,或者出错了
				commentInput.setVisibility(View.GONE);
			}
			// The header and adapter are created on the first reply, success or not, and the
			// header is added before setAdapter, as ListView requires on older platform versions.
			if(commentAdapter == null){
				headerView = new TravelDetailiInfoCommentHeader(getActivity());
				((ListView)listView.getRefreshableView()).addHeaderView(headerView);
				commentAdapter = new CommentListAdapter(getActivity(),this,comments,2);
				listView.setAdapter(commentAdapter);
			}else{
				commentAdapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		}else if(Urls.UrlEnum.TRIP_LIKE_LIST.getMethod().equals(method)){
			TravelJson likeTravelList = null;
			Gson gson = new Gson();
			likeTravelList = gson.fromJson(response, TravelJson.class);
			// A failed or empty reply leaves the previous likeList untouched and shows that
			// instead.
			if(likeTravelList != null && likeTravelList.code == 1 && likeTravelList != null && likeTravelList.data != null && likeTravelList.data.list != null){
				likeList.clear();
				likeList.addAll(likeTravelList.data.list);
			}
			// Resetting the padding to 0 undoes the collapse from the comment branch; this branch
			// uses headerView and commentAdapter as created by that branch.
			headerView.setVisibility(View.VISIBLE);
			headerView.fillHeader(getActivity(), imageUrl, imageMemo, likeList,praiseCount);
			headerView.setPadding(0, 0, 0, 0);
			commentAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}else if(Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(method)){//添加评论
			dismissProgressDialog();
			// Re-enables the send button that sendComment disabled, whatever the reply holds.
			TravelUtils.setClickableAndFocusable(sendButton, true);
			TravelJson travelComment = null;
			Gson gson = new Gson();
			travelComment = gson.fromJson(response, TravelJson.class);
			if(travelComment != null && travelComment.code == 1 ){//提交成功，刷新列表
				// Local count update, for example "4" becomes "5", with no reload from the server.
				commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
				TravelList travelList = new TravelList();
				// Creation time is stored in seconds, by dividing the millisecond clock by 1000.
				travelList.createTime = String.valueOf(new Date().getTime()/1000);
				// Read before the input is cleared below, so the new entry keeps the text that was
				// sent.
				travelList.memo = commentInput.getText().toString();
				travelList.comment_id = travelComment.data.commentId;
				travelList.objectId = this.objectId;
				travelList.objectType = this.objectType;
				travelList.userImage = LoginUtils.getUserInfo(getActivity()).imageUrl;
				travelList.userName = LoginUtils.getUserInfo(getActivity()).getName();
				travelList.userId = LoginUtils.getUserInfo(getActivity()).userId;
				// The new entry becomes item 0, so it carries the count in likeCount, following
				// the first-item rule used for loaded pages.
				travelList.likeCount = commentCount;
				comments.add(0, travelList);
				commentAdapter.notifyDataSetChanged();
				commentInput.setText("");//清空
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				
			}else{
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "提交失败，请重试", Toast.LENGTH_SHORT);
			}
		}else if(Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(method)){
			dismissProgressDialog();
			TravelJson deleteJson = null;
			Gson gson = new Gson();
			deleteJson = gson.fromJson(response, TravelJson.class);
			// Re-enables the delete view that deleteComment disabled, before the result is
			// checked.
			TravelUtils.setClickableAndFocusable(commentDeleteView, true);
			if(deleteJson != null && deleteJson.code == 1){
				// Uses the position stored by deleteComment; the comments list must not have
				// changed since then.
				comments.remove(selectedPosition);
				commentCount = String.valueOf(Integer.parseInt(commentCount) - 1);
				if(comments.size() > 0){
					// The count is stored on the new first item again, since the removed comment
					// may have been the one that held it.
					comments.get(0).likeCount = commentCount;
				}
				commentAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), "评论已删除",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "提交失败，请重试",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void requestFailure(Throwable error, String method){
		if(Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(method)){
			if(listView != null){
				listView.onRefreshComplete();
			}
			// A failed first page shows no toast here; later pages show a network toast.
			if(pageIndex != 1){
				ToastUtil.showToast(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
			}
			
		}else if(Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(method)){//添加评论
			dismissProgressDialog();
			TravelUtils.setClickableAndFocusable(sendButton, true);
			ToastUtil.showToast(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
		}else if(Urls.UrlEnum.TRIP_LIKE_LIST.getMethod().equals(method)){
			headerView.setVisibility(View.VISIBLE);
			// On failure the header shows the last likeList with the praise count passed in.
			headerView.fillHeader(getActivity(), imageUrl, imageMemo, likeList,praiseCount);
			headerView.setPadding(0, 0, 0, 0);
			commentAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}else if(Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(method)){
			dismissProgressDialog();
			TravelUtils.setClickableAndFocusable(commentDeleteView, true);
			ToastUtil.showToast(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
		}
	}
	private void bindViews(){
		commentInput = (EditText)rootView.findViewById(R.id.sub_comment);
		commentInput.addTextChangedListener(commentTextWatcher);
		// Puts the cursor at the end of any existing text.
		commentInput.setSelection(commentInput.length());
		editLayout = (LinearLayout)rootView.findViewById(R.id.edit_comment_ll);
		// Hidden until a comment-list reply succeeds.
		editLayout.setVisibility(View.GONE);
		listView = (PullToRefreshListView)rootView.findViewById(R.id.sl_listview);
		listView.setOnRefreshListener(this);
		sendButton = (TextView)rootView.findViewById(R.id.send);
		sendButton.setOnClickListener(sendClickListener);
	}
	
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendComment();
		}
	};
	
	EditText commentInput;
	TextWatcher commentTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String commentText = commentInput.getText().toString();
			// Text that contains "@" anywhere but the start loses its last character; for example,
			// typing "@" after "ab" gives "ab@", which becomes "ab". setText calls this watcher
			// again, so trimming repeats until the rule no longer matches.
			if(!commentText.startsWith("@") && commentText.contains("@")){
				commentInput.setText(commentText.substring(0,commentText.length() -1));
				commentInput.setSelection(commentInput.length());
			}
			
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Restarts paging at page 1 so the reply clears the list and reloads the header.
			pageIndex= 1;
			loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When the last page is already loaded, only the refresh indicator is stopped,
				// without a new request.
				if(!listView.isNoMoreData()){
					loadComments(false);
				}else{
					listView.onRefreshComplete();
				}
				
			
	}
	
	
	/**
	 * 点击发送评论按钮
	 */
	final void sendComment(){
		// The button stays disabled until the create request either returns or fails; both
		// branches enable it again.
		TravelUtils.setClickableAndFocusable(sendButton, false);
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("objectType", objectType);
		params.put("tripId", tripId);
		params.put("objectId", objectId);
		// Spaces are sent as the literal string "%20"; other characters are sent unchanged.
		params.put("content",commentInput.getText().toString().replaceAll(" ", "%20"));
		params.put("username", LoginUtils.getUserInfo(getActivity()).getName());
		HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_CREATE, params, new CommentCreateHandler(this));
	}
	
	/**
	 * 删除评论
	 */
	public void deleteComment(String commentId, TextView view,final int selectedPosition) {
		showProgressDialog();
		
		// The view and position are kept in fields because the reply handler needs them to
		// re-enable the view and remove the entry.
		commentDeleteView = view;
		TravelUtils.setClickableAndFocusable(commentDeleteView, false);
		this.selectedPosition = selectedPosition;
		RequestParams params = new RequestParams();
		params.put("commentId", commentId);
		HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_REMOVE, params, new CommentRemoveHandler(this));
	}

}
