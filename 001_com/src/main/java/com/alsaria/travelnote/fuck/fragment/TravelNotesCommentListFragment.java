/*
 * Shows a trip's comments in a pull-to-refresh list, lets a logged-in user post a comment or
 * delete one, and tells the launching activity whether anything changed. The list, post and delete
 * requests all end in handleResponse or handleError, which branch on the request's URL method and
 * update the shared commentList, pageIndex and adapter. onCreateView inflates commentView,
 * onViewCreated adds it to the base layout, and onActivityCreated then binds the views and reads
 * arguments. onResume then loads the list. Pull-down resets to the first page and reloads, while
 * pull-up fetches the next page until the server reports no more.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.CommentAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游记评论列表
 */
public class TravelNotesCommentListFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pullRefreshListView;
	public View commentView;// 嵌套的fragment布局
	/**
	 * One-based page to request next; it is advanced only when a page returns items, so an empty
	 * or failed page is requested again with the same index.
	 */
	private int pageIndex = 1;// 评论页数
	/**
	 * Set by both pull gestures so loadCommentList requests again even when a successful response
	 * is cached; cleared once a list request succeeds or fails.
	 */
	private boolean isReloading = false;// 是否刷新
    /**
     * Last list response; while it holds code 1 and no reload is pending, loadCommentList skips
     * the network and redisplays commentList.
     */
    private TravelJson responseJson;
    /**
     * Created on the first list response and kept as the same instance, because the adapter is
     * built on it and shows changes after notifyDataSetChanged.
     */
    private List<TravelList> commentList;
    private CommentAdapter commentAdapter;// 评论界面适配器
    private LoadingLayout1 loadingLayout4;
    /** 评论输入布局 */
    private LinearLayout editCommentLayout;
    private EditText commentEditText;
    private String tripId;
    /**删除评论 待删除的item的position*/
    private int removePosition = -1;
    /** 删除评论 待删除的控件*/
    private TextView pendingRemoveView;
    /** 评论行为触发是否刷新详情页*/
    public boolean shouldReloadDetails= false;
	/**
	 * Disabled while a post request is in flight and re-enabled in both the success and failure
	 * branches.
	 */
	private TextView sendView;
	/**
	 * -1 means the argument was absent, and closeWithResult then leaves ITEM_INDEX out of the
	 * result.
	 */
	private int sourceIndex = -1;//详情跳转至评论时传入，随结果返回
    
    /**
     * Guests are sent to the login screen and nothing is posted; empty text and text over 150 by
     * StringUtils.getTextLength are refused with a toast. Each return path calls trackViewOnClick
     * itself.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
 		   @Override
 		   @SensorsDataInstrumented
 		   public void onClick(View v) {
 			   if(!UserManager.isLoggedIn(getActivity())){// 跳转进入登录界面
 				   Intent intent=new Intent();
 				   SchemaRouter.openSchemaWithIntent(getActivity(), "account/LoginActivity", intent);
 				   SensorsDataAutoTrackHelper.trackViewOnClick(v);
 				   return;}
 			   String srvFaceStr=commentEditText.getText().toString();
 				if(TextUtils.isEmpty(srvFaceStr)){
 					ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
 					SensorsDataAutoTrackHelper.trackViewOnClick(v);
 					return;
 				}else{
 					if(StringUtils.getTextLength(srvFaceStr) > 150){
 			            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "评论超过150个字限度", Toast.LENGTH_SHORT);
 			            SensorsDataAutoTrackHelper.trackViewOnClick(v);
 			            return;
 			        }
 				}
                Analytics.logEvent(getActivity(),"");
         	    submitComment();// 真正提交评论
 			SensorsDataAutoTrackHelper.trackViewOnClick(v);
 		   } 
 	   };
 	   
 	   /** 限制评论字数及输入字符 */
 	private TextWatcher commentTextWatcher = new TextWatcher() {
     	// Selection captured before any edit so the caret can be restored after characters are
     	// removed.
     	private int selStart;
     	private int selEnd;
 
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
           
         }
 
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                 int after) {
            
         }
 
         @Override
         public void afterTextChanged(Editable s) {
             selStart = commentEditText.getSelectionStart();
             selEnd = commentEditText.getSelectionEnd();
             // The watcher detaches itself while it edits s, since each delete would otherwise
             // re-enter afterTextChanged; it is attached again at the end.
             commentEditText.removeTextChangedListener(commentTextWatcher);
             // Deletes the character before the caret on each pass until the measured length is
             // within 150. Example: the caret is at 151 and the last key pushed the length over;
             // the loop deletes range 150 to 151 and moves the selection back to 150.
             while (StringUtils.getTextLength(commentEditText.getText().toString())
                     > 150) {
                 // 当输入字符个数超过限制的大小时，进行截断操作
                 s.delete(selStart - 1, selEnd);
                 --selStart;
                 --selEnd;
                 ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "评论超过150个字限度", Toast.LENGTH_SHORT);
             }
             
             char[] result = commentEditText.getText().toString().toCharArray();
         	// Scans from the end so a deletion never shifts indexes still to be checked; the
         	// selection moves back only for characters removed before it.
         	for(int index=result.length - 1;index >= 0; index--){
         		if(!TravelUtils.isValidXmlChar(result[index])){
 					s.delete(index, index + 1);
                     if (index < selStart) --selStart;
                     if (index < selEnd) --selEnd;
                     ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "不支持此输入类型",Toast.LENGTH_SHORT);
 				}
             }
             commentEditText.setSelection(selStart);
             commentEditText.addTextChangedListener(commentTextWatcher);
         }
     };
	
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
         // commentView is inflated without a parent here and placed into the base layout later by
         // addContent.
         this.layoutInflater =inflater;
         commentView = inflater.inflate(R.layout.microtravel_detaili_info_commentlist_fragment, null);
         return super.onCreateView(inflater, container, savedInstanceState);
     }
     
     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         // 添加内容区域
     	addContent(commentView);
         super.onViewCreated(view, savedInstanceState);
     }
     
     @Override
     public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         // Views are bound before arguments are read; tripId is set only by readArguments, and the
         // first list request comes later from onResume.
         initViews();
        readArguments();
     }
     
	@Override
     public void onResume() {
         super.onResume();
         //从登陆界面返回、退出登陆后不刷新
         if(shouldReloadDetails && !UserManager.isLoggedIn(getActivity())){	
         	shouldReloadDetails = false;
         }

        // Runs on every resume, but a cached successful response is only redisplayed, not fetched
        // again.
        loadCommentList(true);
    }
   
	public void closeWithResult() {
		// Result code 400 with isLoadTravelDetails is set only after a post callback set
		// shouldReloadDetails; otherwise the activity finishes with no result set here.
		if (shouldReloadDetails) {
			Intent data = new Intent();   
			Bundle bundle = new Bundle(); 
			bundle.putBoolean("isLoadTravelDetails", shouldReloadDetails);
			if(sourceIndex != -1){// 详情页跳转进入
				bundle.putString(TravelConstant.ITEM_INDEX, String.valueOf(sourceIndex));
			}
			data.putExtras(bundle);
			getActivity().setResult(400, data);
		}
		// The keyboard is hidden only when a focused view with a window token exists.
		if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
		getActivity().finish();
	}
   
 private void readArguments() {
   	Bundle args = getArguments();
   	// Without arguments there is no tripId to load or comment on, so the host activity is closed.
   	if(args == null){
   		getActivity().finish();
   		return;
   	}
   	//评论所需要的参数
   	 tripId = args.getString(TravelConstant.TRIP_ID);
   	 String index = args.getString(TravelConstant.ITEM_INDEX);
   	 if(!TextUtils.isEmpty(index)){
   		 // Integer.parseInt throws NumberFormatException for a non-empty, non-numeric index.
   		 sourceIndex = Integer.parseInt(index);
   	 }
  }
   
	/** 初始化控件 */
	private void initViews() {
		pullRefreshListView = (PullToRefreshListView) commentView.findViewById(R.id.ptrfealv);
		pullRefreshListView.setOnRefreshListener(this);
		// An adapter exists here only if a list response was handled earlier, as after the view is
		// recreated; it is reattached and the input row is shown.
		if (commentAdapter != null) {
			pullRefreshListView.setAdapter(commentAdapter);
		}
		commentEditText = (EditText) commentView.findViewById(R.id.sub_comment);
		commentEditText.addTextChangedListener(commentTextWatcher);
        commentEditText.setSelection(commentEditText.length());
        
        loadingLayout4 = (LoadingLayout1) commentView.findViewById(R.id.load_comment);
        editCommentLayout = (LinearLayout) commentView.findViewById(R.id.edit_comment_ll);
        // The input row stays hidden until a list response decides whether comments can be shown.
        editCommentLayout.setVisibility(commentAdapter != null ? View.VISIBLE : View.GONE);
        
        sendView = (TextView) commentView.findViewById(R.id.send);
    	sendView.setOnClickListener(sendClickListener);
	}
   
	private void submitComment() {
		// Blocks repeated posts until the request's callback re-enables the button.
		TravelUtils.setClickableAndFocusable(sendView, false);
		dialogShow();
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("objectType", "trip");
		params.addParam("tripId", tripId);
		// The trip id goes out both as tripId and as objectId.
		params.addParam("objectId", tripId);
		params.addParam("content", commentEditText.getText().toString());
	    // Reached only after sendClickListener has checked the login state.
	    params.addParam("username", UserManager.getLoginData(getActivity()).getName());
	    ApiProvider.request(getActivity(),Urls.UrlEnum.TRAVEL_COMMENT_CREATE, params, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				handleResponse(data, Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod());
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				handleError(strMsg, Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod());
			}
		});
	}

	/**
	 * 删除评论
	 * @param commentId 评论id
	 * @param removeView 删除按钮
	 * @param position	待删除的评论的position
	 */
	public void removeComment(String commentId,TextView removeView, int position) {
		dialogShow();
		// The view and position are stored because the callback only gets the raw response; a
		// second delete before the first returns overwrites both.
		pendingRemoveView = removeView;
		TravelUtils.setClickableAndFocusable(pendingRemoveView, false);
		removePosition = position;
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("commentId", commentId);
		ApiProvider.request(getActivity(),Urls.UrlEnum.TRAVEL_COMMENT_REMOVE, params, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				handleResponse(data, Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod());
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				handleError(strMsg, Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod());
			}
		});
	}
	/**
	 * 加载评论数据
	 * @param isPreLoad 是否通过加载布局发起请求
	 */
	private void loadCommentList(boolean isPreLoad) {
		// A request goes out when there is no response yet, the last one had a code other than 1,
		// or a pull set isReloading.
		if (responseJson == null || (responseJson != null && responseJson.code != 1)
				|| isReloading) {
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("objectType", "trip");
			params.addParam("tripId", tripId);
			params.addIntParam("pageIndex", pageIndex);
			// Fixed page size of 15 comments.
			params.addIntParam("pageSize", 15);

			ApiCallback callback = new ApiCallback() {
				@Override
				public void onSuccess(String data) {
					handleResponse(data, Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
				}

				@Override
				public void onFailure(int errorNo, Throwable strMsg) {
					handleError(strMsg, Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
				}
			};

			// The resume load goes through loadingLayout4.fetchData, while pull gestures call
			// ApiProvider directly and rely on the pull indicator.
			if (isPreLoad)
				loadingLayout4.fetchData(Urls.UrlEnum.TRIP_COMMENT_LIST, params,callback);
			else
				ApiProvider.request(getActivity(),Urls.UrlEnum.TRIP_COMMENT_LIST, params, callback);
		} else {
			// commentList is non-null here, since handleResponse assigns it before it stores any
			// responseJson.
			if (commentList.size() > 0) {
				loadingLayout4.hideLoading();
				commentAdapter.notifyDataSetChanged();
			} else {
				loadingLayout4.showLoading();
		        loadingLayout4.showMessage(getResources().getString(R.string.no_list_data));
			}
		}
	}
	
	 /**
     * 对成功回调的处理
     */
	    public void handleResponse(String response,String urlMethod) {
	    	Gson gson = new Gson();
	    	 if (Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(urlMethod)) {
	        commentList = commentList == null ? new ArrayList<TravelList>() : commentList;
	        responseJson = gson.fromJson(response, TravelJson.class);
	        if(responseJson != null && responseJson.code == 1){
	    		if(responseJson.data != null){//该行程有数据
	    			if(responseJson.data.list != null && responseJson.data.list.size() >0){
	    				 // The first page replaces the list and later pages append. Example: after
	    				 // pages 1 and 2, pageIndex is 3; pull-down sets it to 1, the next
	    				 // response clears and refills the list, and pageIndex becomes 2.
	    				 if(pageIndex == 1){
	    					 editCommentLayout.setVisibility(View.VISIBLE);
	    					 loadingLayout4.hideLoading();
	    					 commentList.clear();
	    				 }
	    				 pageIndex ++;
	    				 commentList.addAll(responseJson.data.list);
	    			}else{//该行程下暂无行程数据
	    				if(pageIndex == 1){
	    					editCommentLayout.setVisibility(View.VISIBLE);
	    					loadingLayout4.showMessage(getResources().getString(R.string.no_comment));
	    				}
	    			}
	    			// hasNext arrives as a string; only exactly "true" keeps pull-up loading
	    			// enabled.
	    			if(!TextUtils.isEmpty(responseJson.data.hasNext) && "true".equals(responseJson.data.hasNext)){
	    				pullRefreshListView.setNoMoreData(false);
	    			}else{
	    				pullRefreshListView.setNoMoreData(true);
	    			}
	    			// The adapter is built once, on the first response with data, and is only
	    			// notified after that.
	    			if(commentAdapter == null){
	    				commentAdapter = new CommentAdapter(getActivity(), this, commentList, 1);
	    				pullRefreshListView.setAdapter(commentAdapter);
	        		}else{
	        			commentAdapter.notifyDataSetChanged();
	        		}
	    		}else{//该行程无数据
	    			// Empty or failed pages change the screen only on page 1, so a later page
	    			// never hides comments already shown.
	    			if(pageIndex == 1){
	    				loadingLayout4.showMessage(getResources().getString(R.string.no_comment));
	    				editCommentLayout.setVisibility(View.GONE);
	    			}
	    		}
	    	}else{//该行程无数据
    			if(pageIndex == 1){
    				 loadingLayout4.showMessage(getResources().getString(R.string.no_comment));
    				 editCommentLayout.setVisibility(View.GONE);
    			}
    		}
			// Reset on every list response, whether or not it carried data.
			isReloading = false;
			pullRefreshListView.onRefreshComplete();
    	 
			}else if (Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(urlMethod)) {//评论回调
				dialogDismiss();
				// Set before the response code is checked, so even a rejected post asks the
				// details page to reload.
				shouldReloadDetails= true;
				TravelJson responseJson = gson.fromJson(response, TravelJson.class);
				TravelUtils.setClickableAndFocusable(sendView, true);
				if(responseJson != null && responseJson.code == 1){
					if(commentList == null || (commentList != null && commentList.size() <= 0)){
						loadingLayout4.hideLoading();
					}
					TravelList commentItem = new TravelList();
					// createTime is held as whole seconds since the epoch, formatted as a decimal
					// string.
					commentItem.createTime = String.valueOf(new Date().getTime()/1000);//新增评论以当前时间显示
					commentItem.memo = commentEditText.getText().toString();
					commentItem.comment_id = responseJson.data.commentId;//评论成功返回的评论id
					commentItem.objectId = tripId;
					commentItem.objectType = "trip";
					commentItem.userImage = UserManager.getLoginData(getActivity()).imageUrl;
					commentItem.userName = UserManager.getLoginData(getActivity()).getName();
					commentItem.userId = UserManager.getLoginData(getActivity()).userId;
					// The new comment is put at the top locally instead of reloading, so pageIndex
					// and paging are unchanged.
					commentList.add(0, commentItem);
					commentAdapter.notifyDataSetChanged();
					// Clearing the text runs the watcher on empty text, which removes nothing.
					commentEditText.setText("");
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
				}
			}else if (Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(urlMethod)) {
				dialogDismiss();
				TravelJson responseJson = gson.fromJson(response, TravelJson.class);
				TravelUtils.setClickableAndFocusable(pendingRemoveView, true);
				if(responseJson != null && responseJson.code == 1){
					//同步更新评论列表
					commentList.remove(removePosition);
					commentAdapter.notifyDataSetChanged();
					// After the last comment is removed, the empty-list message is shown.
					if(commentList != null && commentList.size() <= 0){
						loadingLayout4.showMessage(getResources().getString(R.string.no_comment));
					}
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				}
			}
		}
    
    /** 对于失败回调的处理*/
    public void handleError(Throwable error,String urlMethod) {
    	if(Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(urlMethod)){
    		// As with empty responses, only a failure on page 1 shows the message and hides the
    		// input row.
    		if(pageIndex == 1){
    			loadingLayout.showMessage(getResources().getString(
    				 R.string.no_list_data));
    				editCommentLayout.setVisibility(View.GONE);
    		}
    		if (pullRefreshListView != null)
    			pullRefreshListView.onRefreshComplete();
    		// Cleared so the next resume or pull is not forced into a reload by a stale flag.
    		isReloading = false;
    		ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    	  
    	}else if(Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(urlMethod)){
    		dialogDismiss();
    		TravelUtils.setClickableAndFocusable(sendView, true);
    		 ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    	}else if (Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(urlMethod)) {
    		dialogDismiss();
    		 TravelUtils.setClickableAndFocusable(pendingRemoveView, true);
    		 ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
		}
    
    }
    
    // 下拉刷新：从第一页重新加载
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// isReloading is set so a cached successful response does not skip the request.
    	isReloading = true;
        pageIndex = 1;
        loadCommentList(false);
    }

    // 上拉加载下一页
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// isNoMoreData reflects the last page's hasNext; when it is true the refresh indicator is
    	// closed without a request.
    	if (!pullRefreshListView.isNoMoreData()) {
    		isReloading = true;
            loadCommentList(false);
        } else {
        	pullRefreshListView.onRefreshComplete(); 
        }
    }
    
    
    @Override
    public void onDestroyView() {
    	// A recreated view starts again from page 1, while commentList and responseJson are kept
    	// for onResume to redisplay.
    	pageIndex = 1;
    	super.onDestroyView();
    }
    
}
