/*
 * Lists the comments on one trip with pull-to-refresh paging, and lets the user post and delete
 * comments. The view is inflated in onCreateView and added to the base fragment's content, then
 * bound and given its arguments once the activity exists. onResume calls loadComments, which
 * requests a page or reuses the cached one. Every network result, for listing, creating or
 * removing, comes back through requestFinished or requestFailure, which tell the three apart by
 * the request's method string. Fields such as pageIndex, isRefreshing, removePosition and
 * removingView carry state between a request and its callback.
 */
package com.tellevio.android.travel.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.CommentListAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.user.store.LoginUserStore;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游记评论列表
 */
@NBSInstrumented
public class TravelNotesCommentListFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	public View rootView;//根view
	private PullToRefreshListView commentListView;//评论列表View
	private List<TravelList> comments;//存储评论数据
	private TravelJson commentJson;//评论请求json
	private CommentListAdapter commentAdapter;//评论适配器
	private LoadingLayout1 loadingLayout4;
	private String tripId;
	/**
	 * Next page to request. It starts at 1, advances only after a page with items, and goes back
	 * to 1 on pull-to-refresh or when the view is destroyed.
	 */
	private int pageIndex = 1;//默认页数
	/**
	 * Set by refresh and load-more to force loadComments past its cache check, and cleared when
	 * the list request finishes or fails.
	 */
	private boolean isRefreshing = false;
	private LinearLayout editCommentLayout;//写评论布局
	EditText commentEdit;//评论输入框
	/**
	 * Row index and status view of the removal in progress. A second removal before the first
	 * returns overwrites both.
	 */
	private int removePosition = -1;
	private TextView removingView;
	private TextView sendButton;
	/**
	 * Set after a create response arrives. finishWithResult uses it to tell the caller to reload
	 * the trip details.
	 */
	public boolean isCommentChanged = false;//判断评论是否刚刚提交成功
	/**
	 * Trip position parsed from the arguments, or -1 when none was given, in which case no
	 * position is returned.
	 */
	private int travelId=-1;

	/**
	 * Stores the inflater for the base class and keeps rootView aside; the base fragment's view is
	 * returned and rootView goes into it in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_commentlist_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// rootView is added before super runs so the base class sees the content in place.
		addContentView(rootView);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before the arguments are read; readArguments may finish the activity
		// when no arguments were passed.
		initViews();
		readArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logging out drops a pending changed flag, so no reload result is returned.
		if(isCommentChanged && !LoginUserStore.isLogin(getActivity())) {
			isCommentChanged = false;
		}
		// Runs on every resume; loadComments decides whether a network call is needed.
		loadComments(true);
	}

	/**
	 * 关闭页面；评论有改动时设置返回结果
	 */
	public void finishWithResult() {
		// Result code 400 carries isLoadTravelDetails and, when known, the trip position.
		if(isCommentChanged) {
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isLoadTravelDetails", isCommentChanged);
			if (travelId!=-1){
				bundle.putString(TravelConstant.positionKey,String.valueOf(travelId));
			}
			i.putExtras(bundle);
			getActivity().setResult(400, i);
		}
		if(getActivity().getCurrentFocus()!=null && getActivity().getCurrentFocus().getApplicationWindowToken()!=null){
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}        
		getActivity().finish();
	}
	/**
	 * 读取传入的参数
	 */
	private void readArguments() {
		// Without arguments there is no trip id, so the activity is closed at once.
		Bundle arguments = getArguments();
		if (arguments == null) {
			getActivity().finish();
			return;
		}
		tripId = arguments.getString(TravelConstant.destIdKey);
		String position = arguments.getString(TravelConstant.positionKey);
		if(!TextUtils.isEmpty(position)){
			// A non-numeric position would throw here.
			travelId = Integer.parseInt(position);
		}
		// A page view is tracked only when the screen was opened from the web page's comment link.
		if("H5GOAPPCOMMENT".equals(arguments.getString("COMMENT"))){
			CmViewTracker.track(getActivity(), CmViews.TRWAPYJCOMMENT_772PAV,null,null,"PagePath",new Object[]{"游记类_游记详情_游记评论"});
		}
	}

	/**
	 * 初始化评论列表
	 */
	private void initViews() {
		// On a recreated view the existing adapter is reattached and the comment box shown, so
		// cached comments reappear without waiting for a response.
		commentListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrfealv); //评论列表
		commentListView.setOnRefreshListener(this);
		if(commentAdapter != null) {
			commentListView.setAdapter(commentAdapter);
		}
		commentEdit = (EditText) rootView.findViewById(R.id.sub_comment);
		commentEdit.addTextChangedListener(commentTextWatcher);
		commentEdit.setSelection(commentEdit.length());
		loadingLayout4 = (LoadingLayout1) rootView.findViewById(R.id.load_comment);
		editCommentLayout = (LinearLayout) rootView.findViewById(R.id.edit_comment_ll);
		editCommentLayout.setVisibility(commentAdapter != null ? View.VISIBLE : View.GONE);
		sendButton = (TextView) rootView.findViewById(R.id.send);
		sendButton.setOnClickListener(sendClickListener);
	}


	/**
	 * 发布监听事件
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitComment();
		}
	};

	//文本框监听
	TextWatcher commentTextWatcher = new TextWatcher() {

		// Send is enabled only while the box has text.
		public void afterTextChanged(Editable s) {
			String textEdit = commentEdit.getText().toString();
			if(StringUtils.isEmpty(textEdit)) {
				TravelUtils.setEnabled(sendButton, false); 
			} else {
				TravelUtils.setEnabled(sendButton, true); 
			}
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {

		}
	};

	/**
	 * 提交评论信息
	 */
	final void submitComment() {
		// Send stays disabled until requestFinished or requestFailure re-enables it, preventing a
		// double post.
		TravelUtils.setEnabled(sendButton, false); 
		showProgressDialog(); 
		RequestParams params = new RequestParams();
		params.put("objectType", "trip");
		// The trip id is sent both as tripId and as objectId.
		params.put("tripId", tripId);//游记id
		params.put("objectId", tripId);//游记id
		params.put("content", commentEdit.getText().toString());//评论内容
		params.put("username", LoginUtils.getUser(getActivity()).getName());//用户名
		// Callbacks pass the endpoint's method string, which routes the result to the create
		// branch.
		HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_CREATE, params, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				requestFinished(result, Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				requestFailure(error, Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod());
			}

		});
	}

	/**
	 * 删除评论信息
	 * @param comment_id
	 * @param statusView
	 * @param position
	 */
	public void removeComment(String comment_id, TextView statusView, int position) {
		showProgressDialog();
		// Saved for the callbacks: the view is re-enabled and the row at that position removed
		// when the server confirms.
		removingView = statusView;
		TravelUtils.setEnabled(removingView, false); 
		removePosition = position;
		RequestParams params = new RequestParams();
		params.put("commentId", comment_id);
		HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_REMOVE, params, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				requestFinished(result, Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				requestFailure(error, Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod());
			}

		});
	}

	/**
	 * 获取评论列表
	 */
	private void loadComments(boolean isStartLoading ) {
		// A request goes out when no successful list response is cached or when a refresh is
		// forced; otherwise the cached comments are redrawn.
		if(commentJson == null || (commentJson != null && commentJson.code != 1) || isRefreshing) {
			RequestParams params = new RequestParams();
			params.put("objectType", "trip");
			params.put("tripId", tripId); 
			params.put("pageIndex", pageIndex);
			params.put("pageSize", 15);
			HttpCallBack callBack = new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					requestFinished(result, Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
				}

				@Override
				public void onFailure(Throwable error, String content) {
					requestFailure(error, Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
				}
			};
			// The initial load goes through the loading layout, while refresh and load-more use
			// the plain client under the pull-to-refresh indicator.
			if(isStartLoading) {
				loadingLayout4.get(Urls.UrlEnum.TRIP_COMMENT_LIST, params, callBack);
			}else {
				HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_COMMENT_LIST, params, callBack);
			}
		} else {
			// Cache path: an empty cache shows the no-data message instead of the list.
			if(comments.size() > 0) {
				loadingLayout4.hideLoading();
				commentAdapter.notifyDataSetChanged();
			}else {
				loadingLayout4.showLoadingView();
				loadingLayout4.showEmpty(getResources().getString(R.string.no_list_data));
			}
		}
	}

	/**
	 * 请求完成
	 * @param result
	 * @param requestMethod
	 */
	public void requestFinished(String result, String requestMethod) {
		// Dispatches on the method string passed by each request's callback.
		Gson gson = new Gson();
		if(Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(requestMethod)) {
			if(comments == null) {
				comments = new ArrayList<TravelList>();
			}
			// The latest list response replaces the cached one, so a failed code makes the next
			// loadComments request again.
			commentJson = gson.fromJson(result, TravelJson.class);
			if(commentJson != null && commentJson.code==1 && commentJson.data != null) {
				if(commentJson.data.list != null && commentJson.data.list.size() > 0) {
					// Page 1 clears the list before appending, so a refresh replaces rather than
					// duplicates.
					if (pageIndex == 1) {
						editCommentLayout.setVisibility(View.VISIBLE);
						loadingLayout4.hideLoading();
						comments.clear();
					}
					// Example: page 1 returns 15 items, giving pageIndex 2 and 15 comments;
					// load-more then asks for page 2.
					pageIndex ++;
					comments.addAll(commentJson.data.list);
				} else {
					if (pageIndex == 1) {
						editCommentLayout.setVisibility(View.VISIBLE);
						loadingLayout4.showEmpty(getResources().getString(R.string.no_comment));
					}
				}
				// Only the exact string "true" keeps load-more enabled.
				if(!TextUtils.isEmpty(commentJson.data.hasNext) && "true".equals(commentJson.data.hasNext)) {
					commentListView.setLastPage(false);
				} else {
					commentListView.setLastPage(true);
				}
				// The adapter is built once on the comments list and this fragment; later pages
				// only mutate that list and notify.
				if(commentAdapter == null) {
					commentAdapter = new CommentListAdapter(getActivity(), this, comments, 1);
					commentListView.setAdapter(commentAdapter);
				} else {
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				if (pageIndex == 1) {
					loadingLayout4.showEmpty(getResources().getString(R.string.no_comment));
					editCommentLayout.setVisibility(View.GONE);
				}
			}
			isRefreshing = false;
			commentListView.onRefreshComplete();
		} else if(Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(requestMethod)) {
			dismissProgressDialog(); 
			// Set before the response code is checked, so a failed create also marks the comments
			// as changed.
			isCommentChanged = true;
			TravelJson json = gson.fromJson(result, TravelJson.class);
			TravelUtils.setEnabled(sendButton, true); 
			if(json != null && json.code ==1) {
				if(comments != null && comments.size() <= 0 || comments == null) {
					loadingLayout4.hideLoading();
				}
				TravelList commentBean = new TravelList();
				// Local copy of the new comment with the time in seconds, e.g. 12,345 ms becomes
				// "12".
				commentBean.createTime = String.valueOf(new Date().getTime() / 1000); 
				commentBean.memo = commentEdit.getText().toString();
				commentBean.comment_id = json.data.commentId;
				commentBean.objectId = tripId;
				commentBean.objectType = "trip";
				commentBean.userImage = LoginUtils.getUser(getActivity()).imageUrl;
				commentBean.userName = LoginUtils.getUser(getActivity()).getName();
				commentBean.userId = LoginUtils.getUser(getActivity()).userId;
				// The new comment is shown first without reloading the list.
				comments.add(0, commentBean);
				commentAdapter.notifyDataSetChanged();
				commentEdit.setText("");
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
			} else {
				com.alsaria.util.ToastUtil.showToast(getActivity(),R.drawable.face_fail,
						"提交失败，请重试",Toast.LENGTH_SHORT);
			}
		} else if(Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(requestMethod)) {
			dismissProgressDialog();
			TravelJson json = gson.fromJson(result, TravelJson.class);
			TravelUtils.setEnabled(removingView, true);
			if(json != null && json.code ==1) {
				// Removes by the position stored in removeComment.
				comments.remove(removePosition);
				commentAdapter.notifyDataSetChanged();
				if(comments != null && comments.size() <= 0) {
					loadingLayout4.showEmpty(getResources().getString(R.string.no_comment));
				}
				Toast.makeText(getActivity(), "评论已删除", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 请求失败
	 * @param error
	 * @param requestMethod
	 */
	public void requestFailure(Throwable error, String requestMethod) {
		// A list failure on the first page shows the no-data message from the base class's loading
		// layout and hides the comment box; later pages keep what is shown.
		if(Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(requestMethod)) {
			if (pageIndex == 1) {
				loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
				editCommentLayout.setVisibility(View.GONE);
			}
			if(commentListView != null) {
				commentListView.onRefreshComplete();
			}
			isRefreshing = false;
			com.alsaria.util.ToastUtil.showToast(getActivity(),R.drawable.face_fail,
					"哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
		} else if(Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(requestMethod)) {
			dismissProgressDialog(); 
			TravelUtils.setEnabled(sendButton, true); 
			com.alsaria.util.ToastUtil.showToast(getActivity(),R.drawable.face_fail,
					"哎呀，网络不给力\n请稍后再试试吧",Toast.LENGTH_SHORT);
		} else if(Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(requestMethod)) {
			dismissProgressDialog();
			TravelUtils.setEnabled(removingView, true);
			com.alsaria.util.ToastUtil.showToast(getActivity(),R.drawable.face_fail,
					"提交失败，请重试",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Starting again from page 1 and setting isRefreshing makes loadComments request even when a
	 * successful page is cached.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = true;
		pageIndex = 1;
		loadComments(false);
	}

	/**
	 * pageIndex already points past the last loaded page, so this fetches the next one.
	 */
	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
		// On the last page the indicator is just closed.
		if (!commentListView.isLastPage()) {
			// 加载下一页
			isRefreshing = true;
			loadComments(false);
		} else {
			commentListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroyView() {
		// A recreated view loads from page 1 again, while the comments list and adapter stay in
		// memory.
		pageIndex = 1;
		super.onDestroyView();
	}

}
