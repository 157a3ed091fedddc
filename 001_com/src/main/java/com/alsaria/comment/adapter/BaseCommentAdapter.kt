package com.alsaria.comment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.BaseAdapter

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams

/**
 * 自定义的适配器基类
 */
abstract class BaseCommentAdapter(context: Context) : BaseAdapter() {
    /**
     * 布局加载器
     *
     */
    val inflater: LayoutInflater

    /**
     * 数据
     *
     */
    var comments: ArrayList<CommentDetailVo>

    /**
     * 请求分享内容
     */
    fun requestShareContent(context: Context, httpRequestParams: HttpRequestParams, apiCallback: ApiCallback) {
        // The cast throws ClassCastException if SHARE_CONTENT_API does not implement ApiEndpoint;
        // the result reaches only apiCallback, not this adapter.
        ApiProvider.request(context, Urls.UrlEnum.SHARE_CONTENT_API as ApiEndpoint, httpRequestParams, apiCallback)
    }

    init {
        // The cast fails at construction if the service is unavailable; views inflate with the
        // constructor context's theme.
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Starts empty and is never null; the list can be filled or replaced later.
        this.comments = ArrayList()
    }

    /** The tag of a row view made for a placeholder row (no comments, drafts), so it is reused only as such. */
    class Placeholder

    companion object
}
