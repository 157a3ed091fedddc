/*
 * Shows the user's comment list as a paged pull-to-refresh list in one of two modes chosen by the
 * "query_type" argument: orders waiting for a comment ("WAIT_COMMENT") or comments already
 * written. onCreateView builds the views, picks the adapter mode and calls reload, which requests
 * page 1. Each response goes through handleResponse into showFirstPage or appendPage, which
 * advance currentPage and set noMoreData from the server's hasNext flag. Pull-down starts again
 * from page 1, and pull-up fetches currentPage unless noMoreData is set. Comment-change callbacks
 * come through CommentEventTracker from onCreateView until onDestroy.
 */
package com.alsaria.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.comment.pbc.api.callback.RequestResultListener;
import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.route.ActivityRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.CommentFeedbackActivity;
import com.alsaria.comment.activity.DraftsActivity;
import com.alsaria.comment.activity.MineCommentWriteActivity;
import com.alsaria.comment.adapter.CommentListAdapter;
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE;
import com.alsaria.comment.bean.RopResponseContent;
import com.alsaria.comment.observer.CommentChangeObserver;
import com.alsaria.comment.observer.CommentEventTracker;
import com.alsaria.comment.util.CommentBundleHelper;
import com.alsaria.comment.util.CommentEmptyTips;
import com.alsaria.storage.model.CommentDraftModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 我的点评--我的点评列表Fragment
 */
public class MineCommentFragment extends LvmmBaseFragment implements RequestResultListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, CommentChangeObserver {

    /** 列表控件 */
    private PullToRefreshListView listView;
    
    /** 列表适配器 */
    private CommentListAdapter adapter;

    // 加载布局
    private LoadingLayout1 loadView;
    
    /** 没有数据时整个内容布局 */
    private ScrollView noDataLayout;
    
    /** 没有数据时的提示布局 */
    private LoadingLayout1 noDataView;
    
    /** 草稿箱入口布局 */
    View draftLayout;
    /** 草稿箱入口右侧草稿计数 */
    TextView draftCountView;
    //是否加载了所有数据
    private boolean noMoreData;
    
    /** 当前页码 */
    private int currentPage = 1;
    
    /** 根布局 */
    private View rootView;
    
    /**
     * Filled in onCreate from the activity's default display and passed to the adapter in both
     * modes, so onCreate must run before onCreateView.
     */
    private DisplayMetrics displayMetrics;
    
    /** 空数据时底部提示 */
    private CommentEmptyTips bottomTips;
    
    /** 当前的查询类型："WAIT_COMMENT" 为待点评 */
    private String queryType;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// getArguments() must be non-null; a missing key leaves queryType null, which
		// isWaitComment treats as the already-commented mode and which is still sent as the
		// queryType request parameter.
		queryType = getArguments().getString("query_type");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for onCommentChanged and getCommentType callbacks; onDestroy removes the
        // registration.
        CommentEventTracker.getInstance().registerObserver(this);
        rootView = inflater.inflate(R.layout.mine_comment_list_layout, container, false);
        loadView = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        draftLayout = rootView.findViewById(R.id.draft_layout);
        draftCountView = (TextView) rootView.findViewById(R.id.draft_count_view);
        noDataLayout = (ScrollView) rootView.findViewById(R.id.nodata_layout);
        noDataView = (LoadingLayout1) rootView.findViewById(R.id.nodata_view);
        // The list is found inside loadView, which also issues the first-page request in
        // loadComments and shows the empty message for the already-commented mode.
        listView = (PullToRefreshListView)loadView.findViewById(R.id.mine_order_listview);
        listView.setOnRefreshListener(this);
        
        ListView lv = (ListView) listView.getRefreshableView();
        // Transparent 10dp dividers act as gaps between rows; the zero cache color hint and
        // transparent selector remove the scroll and press highlights.
        lv.setDivider(new ColorDrawable(0));
        lv.setDividerHeight(DisplayUtils.dpToPx(10));
        lv.setVerticalScrollBarEnabled(false);
        lv.setCacheColorHint(0);
        lv.setSelector(new ColorDrawable(0));
        if(isWaitComment()){
        	//待我点评
        	CmTracker.trackView(getActivity(), CmViews.MINECOMMONWAIT_COMMENT );
        	// true selects pending mode in the adapter; only this mode shows the feedback entry
        	// below.
        	adapter = new CommentListAdapter(getActivity(), this,true,displayMetrics);

            View feedbackView = rootView.findViewById(R.id.feedback_view);
            feedbackView.setVisibility(View.VISIBLE);
            feedbackView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				NBSActionInstrumentation.onClickEventEnter(v, this);
    				startActivity(new Intent(context, CommentFeedbackActivity.class));
    				NBSActionInstrumentation.onClickEventExit();
    			}
    		});
        }else{
        	//已点评
        	CmTracker.trackView(getActivity(), CmViews.MINECOMMONWAIT_HAVECOMMENT );
        	adapter = new CommentListAdapter(getActivity(), this,false,displayMetrics);
        }
        
        lv.setAdapter(adapter);
        // Requests page 1 through loadView each time the view is created.
        reload();
        return rootView;
    }
    
    /** 待我点评 */
    private boolean isWaitComment() {
    	// The constant comes first so a null queryType gives false instead of throwing.
    	return "WAIT_COMMENT".equals(queryType);
    }
    
    public void reload() {
        // Resetting paging state makes the response be handled as a first page, which replaces the
        // list, and re-enables pull-up loading.
        currentPage = 1;
        noMoreData = false;
        loadComments(false);
    }
    
    /***
     * 点评列表中再次购买按钮监听
     *
     */
    @NBSInstrumented
    public static class BuyAgainClickListener implements View.OnClickListener{
    	private Context context;
        private BaseAdapter adapter;
        private int position;
        /** 是否是待我点评 */
        private boolean isUnComment;
        
        /**
         * Built per row with that row's position; the adapter passed in must be a
         * CommentListAdapter because onClick casts it.
         */
        public BuyAgainClickListener(Context context,BaseAdapter adapter,int position,boolean isUnComment){
        	this.context = context;
        	this.adapter = adapter;
        	this.position = position;
        	this.isUnComment = isUnComment;
        }

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			CommentListAdapter ad =(CommentListAdapter)adapter;
			CommentDetailVo data = ad.getComment(position);
			if(isUnComment){
				CmTracker.trackButton(context, CmViews.MINECOMMENT_ONEBUY_BTNID,
						new Object[]{""} );
			}else{
				CmTracker.trackButton(context, CmViews.MINECOMMENT_ONEBUY_BTNID,
						new Object[]{""} );	
			}

			//该业务类型的订单提示订单不存在
			if("".equals(data.bizType)){
				// Reached only for an empty bizType string; a null bizType does not match and
				// falls through to the checks below.
				ToastUtils.showToast(context, R.drawable.comm_face_fail,
						context.getString(R.string.order_not_exist), Toast.LENGTH_SHORT);
				// Each early return calls onClickEventExit itself to pair with the
				// onClickEventEnter above.
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			// 团购/秒杀订单跳转至特卖详情
			if (("groupbuy".equals(data.saleChannel) || "seckill".equals(data.saleChannel))
					&& data.getMainClientOrderItemBaseVo() != null){
				// Group-buy and flash-sale orders with a main item open the special-sale detail
				// through the router, carrying the product, goods and branch IDs in a "bundle"
				// extra; all other orders go to openDetail.
				CommentDetailVo.MainProductVo orderItem = data.getMainClientOrderItemBaseVo();
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("productId", orderItem.productId);
				mBundle.putString("suppGoodsId", orderItem.suppGoodsId);
				mBundle.putString("branchType", orderItem.branchType);
				intent.putExtra("bundle", mBundle);
				ActivityRouter.open(context, "special/SpecialDetailActivity", intent);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			
			openDetail(data);
			NBSActionInstrumentation.onClickEventExit();
		}
		
		private void openDetail(CommentDetailVo data){
			// The category is derived from the comment data; when none matches, the result is null
			// and the click does nothing.
			COMMENT_CATEGORY_CODE mCategoryCode = COMMENT_CATEGORY_CODE.getCommentCategoryCode(data);
            if (mCategoryCode != null) {
                mCategoryCode.intent2DetailActivity(context, data);
            }
		}	
    	
    }
    
    /***
     * 评论按钮监听
     *
     */
    @NBSInstrumented
    public static class WriteCommentClickListener implements View.OnClickListener{
        private CommentDetailVo order;
        private Context context;
        private LvmmBaseFragment fragment;
        public WriteCommentClickListener(Context context,CommentDetailVo order,LvmmBaseFragment mFragment){
        	this.context = context;
        	this.order = order;
        	this.fragment = mFragment;
        }
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			EventTracker.onEvent(context,"" );
			Intent intent = new Intent();
			intent.setClass(context,MineCommentWriteActivity.class);
			Bundle ex = CommentBundleHelper.toBundle(order);
			intent.putExtra("bundle", ex);
			// Started from the fragment rather than the context so the result returns to that
			// fragment's onActivityResult; in this class that reloads the list whatever the
			// request or result code.
			fragment.startActivityForResult(intent, 0);
			NBSActionInstrumentation.onClickEventExit();
		}
    }


	/**
	 * Both RequestResultListener callbacks are empty; list data arrives through the ApiCallback
	 * built in loadComments.
	 */
	@Override
	public void onResult(ApiEndpoint urlEnum, Object result) {
	}

	@Override
	public void onRequest(ApiEndpoint urlEnum) {
	}
	@Override
	public void onCommentChanged() {
		// Redraws rows from the adapter's current data; the draft entry is refreshed only while
		// the empty layout is visible, matching showEmptyState, the other caller.
		adapter.notifyDataSetChanged();


		if (noDataLayout.getVisibility() == View.VISIBLE) {
			refreshDraftEntry();
		}
	}

	@Override
	public String getCommentType() {
		// Tells the tracker which list this observer shows.
		return isWaitComment() ? "unComment" : "comment";
	}

	/**
	 * 刷新草稿箱入口
	 */
	private void refreshDraftEntry() {
		// Reads every stored draft; null or empty hides the entry, otherwise the count shown is
		// the number of drafts, e.g. 3 drafts show "3".
		List<CommentDraftModel> list = CommentDraftModel.queryForAll(getActivity());
		if (list == null || list.isEmpty()) {
			draftLayout.setVisibility(View.GONE);
			return;
		}

		draftLayout.setVisibility(View.VISIBLE);
		draftCountView.setText(String.valueOf(list.size()));
		// The click listener is set again on each refresh; it only opens the drafts screen.
		draftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				startActivity(new Intent(getActivity(), DraftsActivity.class));
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * 待点评页面空状态
	 */
	private void showEmptyState() {
		// Used only in pending mode: hides the list container and shows the no-data scroll view
		// with the draft entry and bottom tips.
		loadView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		refreshDraftEntry();
		noDataView.showEmpty("暂无待点评的订单！");
		
		// bottomTips is created on the first empty result and reused afterwards.
		if (null == bottomTips) {
			bottomTips = new CommentEmptyTips(getActivity(), rootView.findViewById(R.id.bottom_layout));
		}
		// The cast picks the String overload of showTips for the null argument.
		bottomTips.showTips((String) null);
	}

	public void handleResponse(String response) {
		LogUtil.log("MineCommentFragment"+response);
		try {
			CommonModel<RopResponseContent<CommentDetailVo>> commonModel = (CommonModel) JsonUtil.fromJson(response, new TypeToken<CommonModel<RopResponseContent<CommentDetailVo>>>(){}.getType());
			// Code 1 means success; a null parse or any other code shows the empty state in
			// pending mode or a toast otherwise, even while loading a later page.
			if (commonModel != null && commonModel.getCode() == 1) {
				// currentPage stays 1 only until a non-empty page is shown; e.g. after page 1 with
				// items it becomes 2, so the next response is appended.
				if(currentPage == 1){
				    showFirstPage(commonModel.data);
				}else{
				    appendPage(commonModel.data);
				}
			} else {
				if (isWaitComment()) {
					showEmptyState();
				} else {
				    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail , "", Toast.LENGTH_LONG);
				}
			}
			// The refresh indicator is stopped on every path, including the exception path below.
			listView.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			listView.onRefreshComplete();
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail , "", Toast.LENGTH_LONG);
		}
	}

	public void handleError(Throwable t) {
		t.printStackTrace();
		// A network failure only stops the indicator; paging state is unchanged, so the next
		// pull-up asks for the same page again.
		listView.onRefreshComplete();
	}

    private void showFirstPage(RopResponseContent<CommentDetailVo> body) {
        if (body != null && body.getList() != null && body.getList().size() > 0) {
            adapter.setComments(body.getList());
            // e.g. page 1 with 10 items and hasNext true leaves noMoreData false and moves to page
            // 2; hasNext false ends paging.
            noMoreData = !body.isHasNext();
            currentPage++;
        }else{
        	// An empty first page ends paging and shows the mode's empty state instead of rows.
        	noMoreData = true;
        	if (isWaitComment()) {
				showEmptyState();
			} else {
				loadView.showEmpty("还没有发表过任何点评");
			}
        }
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(noMoreData);
    }
    
    private void appendPage(RopResponseContent<CommentDetailVo> body) {
        if (body != null && body.getList() != null && body.getList().size() > 0){
            // New items are added to the list the adapter returns, and notifyDataSetChanged below
            // redraws them.
            adapter.getComments().addAll(body.getList());
            noMoreData = !body.isHasNext();
            currentPage++;
        }else{
            // An empty later page ends paging without advancing currentPage.
            noMoreData = true;
        }
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(noMoreData);
    }
	
	/**
	 * 加载点评列表
	 * @param isRefresh 是否为刷新(若true,加载loading框不会显示)
	 */
	private void loadComments(boolean isRefresh) {
		ApiCallback responseCallback = new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				handleResponse(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				handleError(error);
			}
		};
		HttpRequestParams rp = new HttpRequestParams();
		rp.addParam("queryType", queryType);
		// Pages hold 10 items; the page sent is currentPage, which the handlers have already moved
		// past the last loaded page.
		rp.addIntParam("pageSize", 10);
		// Pull gestures go straight through ApiProvider so loadView's loading screen stays hidden;
		// the initial load goes through loadView.
		if (isRefresh) {
			rp.addIntParam("page", currentPage);
			ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_ORDER_SEARCH, rp, responseCallback);
		} else {
			rp.addIntParam("page", currentPage);
			loadView.request(Urls.UrlEnum.MINE_ORDER_SEARCH, rp, responseCallback);
		}
		
	}
	
	/**
	 * 列表数据刷新监听
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the page is reset here; noMoreData is recomputed when the first-page response
		// arrives.
		currentPage = 1;
		loadComments(true);
	}
	
	/**
	 * 列表加载更多监听
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!noMoreData){
            loadComments(true);
        }else{
            // At the end of the data the pull is completed at once so the indicator does not keep
            // spinning.
            listView.onRefreshComplete();
        }

	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity reloads page 1 and notifies every registered
        // observer, so other comment lists update too.
        reload();
        CommentEventTracker.getInstance().notifyCommentChanged(new String[0]);
    }

    @Override
	public void onDestroy() {
		// Matches the registration made in onCreateView.
		CommentEventTracker.getInstance().unregisterObserver(this);
		super.onDestroy();
	}
}
