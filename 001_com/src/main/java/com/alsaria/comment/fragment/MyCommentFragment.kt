/*
 * Shows one page-by-page list of the user's order comments: items waiting for a comment, or items
 * already commented, chosen by the "query_type" argument. onCreateView registers with
 * CommentDataManager and picks the adapter. onViewCreated sets up the list and loads page 1.
 * requestData sends queryType, pageSize and page, and handleResponse either replaces or appends
 * items, then shows an empty message or hides the loading layout. pageIndex and isLastPage carry
 * the paging state between requests and pull gestures.
 */
package com.alsaria.comment.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.comment.pbc.bean.RopResponseContent
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.ui.ptr.PullToRefreshBase
import com.alsaria.android.ui.ptr.PullToRefreshListView
import com.alsaria.comment.R
import com.alsaria.comment.adapter.BaseCommentAdapter
import com.alsaria.comment.adapter.CommentedAdapter
import com.alsaria.comment.adapter.UnCommentAdapter
import com.alsaria.comment.service.CommentDataManager
import com.alsaria.comment.service.CommentService

class MyCommentFragment : LvmmBaseFragment(), PullToRefreshBase.OnRefreshListener<ListView>, CommentService {
    /**
     * Set when a response reports no next page or returns an empty list; it blocks pull-up loading
     * and drives setNoMoreData.
     */
    private var isLastPage: Boolean = false
    private lateinit var commentAdapter: BaseCommentAdapter
    /**
     * Read from arguments on first use; if it is absent it is null, so isWaitCommentType is false
     * and the commented adapter and name are used.
     */
    private val queryType by lazy {
        arguments?.getString("query_type")
    }
    /**
     * Page sent with the next request; 1 makes the response replace the list, and any higher value
     * appends to it. After a non-empty first page it becomes 2, so a pull-up asks for page 2.
     */
    private var pageIndex: Int = 1
    private fun isWaitCommentType(): Boolean = "WAIT_COMMENT" == queryType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with unregisterObserver in onDestroy.
        CommentDataManager.getInstance().registerObserver(this)
        val inflate = inflater.inflate(R.layout.my_comment_list, container, false)
        // UnCommentAdapter receives this fragment as its CommentService; CommentedAdapter gets
        // only the activity.
        commentAdapter = if (isWaitCommentType()) UnCommentAdapter(activity, this)
        else CommentedAdapter(activity)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view.findViewById<PullToRefreshListView>(R.id.comment_listview)
        listView.setOnRefreshListener(this)
        //configListView
        val refreshableView = view.findViewById<PullToRefreshListView>(R.id.comment_listview)
                .refreshableView as ListView
        DisplayUtils.setPadding(refreshableView, 6, 6, 6, 0, true)
        // With clipping off, items draw into the padding area while scrolling instead of being cut
        // at the padded edge.
        refreshableView.clipToPadding = false
        refreshableView.clipChildren = false
        refreshableView.divider = ColorDrawable(Color.TRANSPARENT)
        refreshableView.dividerHeight = DisplayUtils.dpToPx(2)
        refreshableView.isVerticalScrollBarEnabled = false
        refreshableView.cacheColorHint = Color.TRANSPARENT
        refreshableView.selector = ColorDrawable(Color.TRANSPARENT)
        refreshableView.adapter = commentAdapter
        // Retry keeps the current pageIndex, so it repeats the page that was last requested.
        view.findViewById<LoadingLayout1>(R.id.load_view).setRetryListener {
            requestData(false)
        }
        // First load is not silent, so the loading layout covers the list until a response
        // arrives.
        reload2()

    }

    /**
     * Resets paging before fetching, so the response goes through replaceItems.
     */
    fun reload2() {
        pageIndex = 1
        isLastPage = false
        requestData(false)
    }

    /**
     * Only redraws the adapter's current items; no request is made.
     */
    override fun reload() {
        commentAdapter.notifyDataSetChanged()
    }

    override fun getName(): String {
        return if (isWaitCommentType()) "unComment" else "comment"
    }

    /**
     * code == 1 counts as success. On any other code, or a parse that yields null, the list stays
     * unchanged, but the refresh still completes and the empty check runs on the existing items.
     */
    fun handleResponse(response: String) {
        val bean: CommonModel<RopResponseContent<CommentDetailVo>>? = JsonUtils.fromJsonType(response, CommentResponseType().getType())
        if (bean != null && bean.code == 1) {
            if (pageIndex == 1) replaceItems(bean.data) else appendItems(bean.data)
        }
        requireView().findViewById<PullToRefreshListView>(R.id.comment_listview).onRefreshComplete()
        // Checks the adapter after the merge, so a failed later page still leaves earlier items on
        // screen.
        if (commentAdapter.comments.size == 0) {
            val msg = if (isWaitCommentType()) "亲，你暂无待点评订单哦~" else "亲，你无已点评订单哦~"
            requireView().findViewById<LoadingLayout1>(R.id.load_view).showMessageWithIcon(msg, R.drawable.bg_none_comments)
        } else {
            requireView().findViewById<LoadingLayout1>(R.id.load_view).hideLoading()
        }
    }

    private fun replaceItems(content: RopResponseContent<CommentDetailVo>?) {
        val hasItems = content!!.list.isNotEmpty()
        if (hasItems) {
            // Wrapping the list in a new ArrayList gives the adapter its own list, which
            // appendItems later grows with addAll.
            commentAdapter.comments = ArrayList(content.list)
            isLastPage = !content!!.isHasNext
            pageIndex++
        } else {
            // An empty first page clears the old items and ends paging.
            commentAdapter.comments.clear()
            isLastPage = true
        }

        commentAdapter?.notifyDataSetChanged()
        requireView().findViewById<PullToRefreshListView>(R.id.comment_listview).setNoMoreData(isLastPage)
    }

    /**
     * An empty page only ends paging; pageIndex is not advanced.
     */
    private fun appendItems(content: RopResponseContent<CommentDetailVo>?) {
        val hasItems = content!!.list.isNotEmpty()
        if (hasItems) {
            commentAdapter.comments.addAll(content!!.list)
            isLastPage = !content!!.isHasNext
            pageIndex++
        } else isLastPage = true

        commentAdapter?.notifyDataSetChanged()
        requireView().findViewById<PullToRefreshListView>(R.id.comment_listview).setNoMoreData(isLastPage)
    }

    /**
     * A subclass of TypeToken keeps the full nested generic type at runtime for
     * JsonUtils.fromJsonType.
     */
    class CommentResponseType : TypeToken<CommonModel<RopResponseContent<CommentDetailVo>>>()

    /**
     * silent is true for pull gestures, where the pull header shows progress in place of the
     * loading layout.
     */
    private fun requestData(silent: Boolean) {
        if (!silent)
            requireView().findViewById<LoadingLayout1>(R.id.load_view).showLoading()
        val callback = object : ApiCallback(false) {
            override fun onSuccess(response: String) {
                handleResponse(response)
            }

            // The error view's retry listener re-requests the same page.
            override fun onFailure(status: Int, error: Throwable) {
                requireView().findViewById<LoadingLayout1>(R.id.load_view).showError(null)
                requireView().findViewById<PullToRefreshListView>(R.id.comment_listview).onRefreshComplete()
            }
        }
        val params = HttpRequestParams()
        params.addParam("queryType", queryType)
        params.addIntParam("pageSize", 10)
        params.addIntParam("page", pageIndex)
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_ORDER_SEARCH, params, callback)
    }


    /**
     * Resetting to 1 makes the response replace the list; replaceItems then recomputes isLastPage.
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        pageIndex = 1
        requestData(true)
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // On the last page it only closes the pull-up indicator, so it does not stay spinning.
        if (!isLastPage) requestData(true)
        else requireView().findViewById<PullToRefreshListView>(R.id.comment_listview).onRefreshComplete()

    }

    /**
     * Any result, whatever its request or result code, reloads from page 1 and refreshes
     * CommentDataManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reload2()
        CommentDataManager.getInstance().refresh()
        commentAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        CommentDataManager.getInstance().unregisterObserver(this)
        super.onDestroy()
    }

}
