/*
 * Shows one filtered tab of comments in a RecyclerView and pages through them. onViewCreated
 * builds the list, its spacing and a retry footer, then lazyLoad fires the first request once the
 * view exists and the tab is visible. Later pages are requested through loadPage when the list can
 * no longer scroll down. loadPage marks the adapter as loading and passes this fragment to
 * CommentRequestUtil as the result callback. onSuccess2 and onFailure2 append results, advance
 * pageIndex and set the adapter's loading state.
 */
package com.alsaria.comment.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.comment.R;
import com.alsaria.comment.adapter.RvCommentAdapter;

/**
 * @brief 按 filterKey 分类展示的点评列表
 */
public class CommentListFragment extends ScrollableContainerFragment implements ResultCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadingLayout1 loadingLayout;
    private RecyclerView commentsView;

    private RvCommentAdapter adapter;
    private int pageIndex = 1;
    private boolean loading = true;

    private String productId;       //产品Id
    private String destId;          //地点Id
    private String categoryId;      //产品类别Id
    private String subCategoryId;   //产品子类别Id
    private String bu;              //产品BU
    private String relatedCommentType;  //相关微评Type
    private String commentTypeCode;     //微评类型：普通/邮轮
    private String commentType;
    private String filterKey;
    private String targetType;      //PLACE/PRODUCT：普通/邮轮
    private String name;
    private String buName;
    private boolean isDomesticGroupPackage;//是否为国内跟团游的订单
    private CommentRequestUtil requestUtil;
    private String platform = "";

    /**
     * Adds filterKey to the caller's own bundle before attaching it, so the caller sees the change
     * too.
     */
    public static CommentListFragment newInstance(Bundle bundle, String filterKey) {
        CommentListFragment fragment = new CommentListFragment();
        bundle.putString("filterKey", filterKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_pullrefresh_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        productId = bundle.getString("productId");
        categoryId = bundle.getString("categoryId");
        subCategoryId = bundle.getString("subCategoryId");
        destId = bundle.getString("dest_id");

        commentTypeCode = bundle.getString("commentType");
        // Only the three ship codes give PRODUCT; any other code, null included, gives PLACE. For
        // example, "SHIP" gives PRODUCT and "HOTEL" gives PLACE.
        targetType = ("SPECIALCOM_SHIP".equals(commentTypeCode) || "COMBSHIP".equals(commentTypeCode) || "SHIP".equals(commentTypeCode)) ? "PRODUCT" : "PLACE";
        bu = bundle.getString("bu");
        relatedCommentType = bundle.getString("relatedCommentType");
        // Read from the same "commentType" key as commentTypeCode, so both fields hold the same
        // value.
        commentType = bundle.getString("commentType");

        name = bundle.getString("name");
        filterKey = bundle.getString("filterKey");
        buName = bundle.getString("buName");
        isDomesticGroupPackage = bundle.getBoolean("isDomesticGroupPackage");
        // The key here is "platForm". When it is absent, getString returns null, which replaces
        // the empty-string default.
        platform = bundle.getString("platForm");
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        commentsView = (RecyclerView) view.findViewById(R.id.comments_layout);
        // Overridden so that item views created without layout params fill the width and wrap
        // their height.
        commentsView.setLayoutManager(new LinearLayoutManager(view.getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        commentsView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 32dp above it except the first, which gets 16dp; the last item
                // also gets 32dp below.
                int position = parent.getChildAdapterPosition(view);
                int top = DisplayUtils.dp2px(32);
                if (position == 0) {
                    top = DisplayUtils.dp2px(16);
                }
                outRect.top = top;
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = DisplayUtils.dp2px(32);
                }
            }
        });

        // pageIndex only advances after a non-empty page, so a retry asks again for the page that
        // failed.
        adapter = new RvCommentAdapter(view.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分页加载之前失败，点击后如果还是第一页失败，则显示 LoadLayout 让原本动画显示
                loadPage(CommentListFragment.this.pageIndex == 1 ? loadingLayout : null,
                        CommentListFragment.this.pageIndex);
            }
        });
        commentsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // loading starts true, so no scroll fetch happens before a response clears it.
                if (loading) {
                    return;
                }
                // 加载状态：0 加载中，1 没有更多，2 还有更多，3 加载失败
                if (adapter.getLoadingState() == 0) {
                    //正在加载
                    return;
                }
                // canScrollVertically treats any positive argument as downward, so this fires at
                // the bottom of the list unless the state is 1. State 3 also passes, so scrolling
                // at the bottom retries a failed page.
                if (!commentsView.canScrollVertically(DisplayUtils.dp2px(8))
                        && adapter.getLoadingState() != 1) {
                    loadPage(CommentListFragment.this.pageIndex == 1 ? loadingLayout : null,
                            CommentListFragment.this.pageIndex);
                }
            }
        });

        commentsView.setAdapter(adapter);
        created = true;
        lazyLoad();
    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // Runs once, and only when the view exists and the fragment is visible. lazyLoaded blocks
        // later visibility changes from fetching again.
        if (!created || !userVisible) {
            return;
        }
        if (lazyLoaded) {
            return;
        }
        lazyLoaded = true;

        // requestUtil is created only here, so loadPage must not run before the first lazyLoad.
        if (requestUtil == null) {
            requestUtil = new CommentRequestUtil(getActivity());
        }

        LoadingLayout1 load = loadingLayout;
        int mPage = 1;
        // 第一次请求 loadingLayout 显示动画
        loadPage(load, mPage);
    }

    private void loadPage(LoadingLayout1 loadingLayout, int mPage) {
        // State 0 makes the scroll listener skip fetching while this request runs. loadingLayout
        // is non-null only for page 1, so later pages load without the full-screen view.
        adapter.setLoadingState(0);
        requestUtil.loadCommentListWithFilter(productId, destId, commentTypeCode, targetType, mPage, filterKey, platform, loadingLayout, this);
    }

    @Override
    public void onSuccess2(ApiEndpoint api, Object t) {
        RopResponseContent responseContent = (RopResponseContent) t;
        // An empty first page shows the no-comments message. An empty later page sets the state to
        // 1 (no more pages).
        if (pageIndex == 1 && (responseContent == null || responseContent.getList() == null || responseContent.getList().size() == 0)) {
            // This branch leaves loading true and the adapter at state 0, so the scroll listener
            // never requests again.
            loadingLayout.showMessage(activity.getString(R.string.no_comments));
        } else if (responseContent == null || responseContent.getList() == null || responseContent.getList().isEmpty()) {
            adapter.setLoadingState(1);
            loading = false;
        } else {
            // pageIndex advances only here, so it names the next page to request.
            pageIndex++;
            adapter.getComments().addAll(responseContent.getList());
            adapter.setShowRelatedProduct("related".equals(filterKey));
            // Only the appended range is announced. For example, with 10 comments already shown
            // and 5 new ones, the size is 15, so the range starts at 15 - 5 = 10 and spans 5
            // items.
            adapter.notifyItemRangeInserted(adapter.getComments().size() - responseContent.getList().size(), responseContent.getList().size());

            // hasNext picks state 2 (more) or state 1 (no more), which decides whether reaching
            // the bottom fetches again.
            adapter.setLoadingState(responseContent.isHasNext() ? 2 : 1);
            loading = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches the current pageIndex without the loading view; pull-down does nothing.
        loadPage(null, pageIndex);
    }

    @Override
    public void onFailure2(ApiEndpoint api) {
        // pageIndex is unchanged on failure, so the next retry or bottom scroll requests the same
        // page. Only a failure on the first page shows the network message.
        if (pageIndex == 1) {
            loadingLayout.showMessage(activity.getString(R.string.error_str_network_slow));
        }
        adapter.setLoadingState(3);
        loading = false;
    }
}
